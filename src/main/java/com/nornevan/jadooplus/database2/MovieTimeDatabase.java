/*
 * Stores per-name playback times in one SQLite table through SQLiteOpenHelper, kept to at most ten
 * rows. saveMovieTime inserts only positive times and, once ten rows exist, first removes one row
 * with trimOldest on its own open handle. updateMovieTime rewrites a row by id, or, for a zero or
 * negative time, looks the row up by name with findByName and removes it with deleteMovieTime.
 * findByName, saveMovieTime, updateMovieTime and deleteMovieTime close any handle they open;
 * trimOldest only uses the handle it is given.
 */
package com.nornevan.jadooplus.database2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nornevan.jadooplus.player.channels.MovieTimeEntry;

public class MovieTimeDatabase extends SQLiteOpenHelper {

    /**
     * File name the helper opens; a different name opens a different, initially empty store.
     */
    private static final String DATABASE_NAME = "MovieTimeseekManager1";

    /**
     * Raising this makes onUpgrade drop and recreate the table, discarding every saved time.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_NAME = "moviesTimeInfo";


    protected static final String KEY_ID = "id";

    protected static final String KEY_TV_CHANNEL_NAME = "name";

    protected static final String KEY_MOVIe_TIME = "movie_time";


    /**
     * Column order matters: findByName reads index 0 as the id, 1 as the name and 2 as the time.
     */
    private static final String[] COLUMNS = {KEY_ID, KEY_TV_CHANNEL_NAME, KEY_MOVIe_TIME};

    public MovieTimeDatabase(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Counts rows by running a full select and reading the cursor's row count; saveMovieTime
     * compares this with ten.
     */
    public int getMovieCount() {


        SQLiteDatabase db = this.getReadableDatabase();

        String countQuery = "SELECT  * FROM " + TABLE_NAME;
        Cursor cursor = db.rawQuery(countQuery, null);


        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Returns the first row whose name equals channelName exactly, or null when none matches; the
     * name is bound as a query argument rather than joined into the SQL.
     */
    public MovieTimeEntry findByName(String channelName) {

        SQLiteDatabase db = this.getWritableDatabase();

        String query = " " + KEY_TV_CHANNEL_NAME + " = ?";

        Cursor cursor = db.query(TABLE_NAME,//a. table
                COLUMNS, // b. column names
                query, // c. selections
                new String[]{channelName}, // d. selections args
                null, // e. group by
                null, // f. having
                null, // g. order by
                null); // h. result limit

        MovieTimeEntry entry = null;

        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();

            // The id is read as text and parsed back to an int, while the time is read directly as
            // an int.
            entry = new MovieTimeEntry(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getInt(2));

            db.close();
        } else {

            db.close();
        }

        if (cursor != null) {
            cursor.close();
        }

        return entry;
    }


    /**
     * Deletes one row, the first one the unfiltered, unordered query returns, picked by its id; an
     * empty table is left as is. The caller owns db and must keep it open for the call.
     */
    public void trimOldest(SQLiteDatabase db) {


        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();

            int deleteIndex = cursor.getColumnIndex(KEY_ID);

            String seekTimeID = cursor.getString(deleteIndex);

            db.delete(TABLE_NAME, KEY_ID + "=?", new String[]{seekTimeID});

        }

        if (cursor != null) {
            cursor.close();
        }

    }


    /**
     * A time of zero or less writes nothing. With ten rows present, one row is trimmed first: 10
     * rows, trim to 9, insert back to 10.
     */
    public void saveMovieTime(MovieTimeEntry entry) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TV_CHANNEL_NAME, entry.getName());
        values.put(KEY_MOVIe_TIME, entry.getMovieTime());

        if (entry.getMovieTime() > 0) {


            // getMovieCount opens its own readable handle and runs before the insert, so the cap
            // counts only existing rows.
            if (this.getMovieCount() >= 10) {

                trimOldest(db);
            }

            db.insert(TABLE_NAME,
                    null, values);
        }

        db.close();
    }


    /**
     * Returns the number of rows changed by id, which is 0 on the delete path or when no row has
     * the entry's id. A time of zero or less clears the position: the row is found by name and
     * deleted instead of updated.
     */
    public int updateMovieTime(MovieTimeEntry entry) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TV_CHANNEL_NAME, entry.getName());
        values.put(KEY_MOVIe_TIME, entry.getMovieTime());

        int result = 0;


        if (entry.getMovieTime() <= 0) {

            MovieTimeEntry ent = this.findByName(entry.getName());

            if (ent != null) {

                this.deleteMovieTime(ent);
            }


        } else {

            result = db.update(TABLE_NAME,
                    values, // column/value

                    KEY_ID + " = ?",
                    new String[]{String.valueOf(entry.getId())});


        }

        db.close();

        return result;
    }


    /**
     * Deletes by the entry's id; a null entry does nothing and opens no handle.
     */
    public void deleteMovieTime(MovieTimeEntry entry) {

        String selectionArgs[] = null;

        if (entry != null) {

            selectionArgs = new String[]{String.valueOf(entry.getId())};

            if (selectionArgs != null) {

                SQLiteDatabase db = this.getWritableDatabase();

                db.delete(TABLE_NAME, KEY_ID + " = ?", selectionArgs);

                db.close();
            }
        }

    }

    /**
     * Schema: integer primary key id, required text name and a numeric time.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

		/*
         * create movie time table
		 */
        String CREATE_BOOK_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
                KEY_ID + " INTEGER PRIMARY KEY, " +
                KEY_TV_CHANNEL_NAME + " TEXT NOT NULL, " +
                KEY_MOVIe_TIME + " NUMERIC)";
        db.execSQL(CREATE_BOOK_TABLE);

    }

    /**
     * Any version change drops the table, losing all rows, then rebuilds it through onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        //drop the table if it exists
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        //create fresh table
        this.onCreate(db);
    }

}
