/*
 * Stores categories, their refresh settings and cached content in three SQLite tables, each keyed
 * by a category name plus a source path. Callers pass these as source and path, so source lands in
 * BASE_CATEGORY_NAME and path in BASE_CATEGORY_SRC_PATH. SQLiteOpenHelper runs onCreate, onUpgrade
 * or onDowngrade on the first open, and onUpgrade can pull rows from older tables through
 * LegacyDatabaseMigrator. Each operation opens a handle, either in the shared database field or in
 * a local variable, runs its query or update and closes it again. insertCategory is the only code
 * that fills both the category table and the refresh table.
 */
package com.nornevan.jadooplus.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.nornevan.jadooplus.cache2.CacheEntry;
import com.nornevan.jadooplus.cache2.RequestInfo;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * DatabaseManager deletes a file by this same name when it detects corruption, so the two
     * names must stay equal.
     */
    private static final String DATABASE_NAME = "EMEDIA_DATABASE.db";
    /**
     * A file stored at version 1, 2 or 3 goes through onUpgrade's migration, and a file stored at
     * a higher version is emptied by onDowngrade.
     */
    private static final int DATABASE_VERSION = 4;
    /**
     * Set by openReadableDatabase or openWritableDatabase and used by the method that opened it;
     * close() afterwards releases it, so it is only valid inside one such call.
     */
    private SQLiteDatabase database = null;



    /**
     * No file is opened here; the file is created or upgraded on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    DatabaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        // Builds the current schema on an empty file; recreateTables also calls this, which only
        // works once the tables are gone, because the statements have no IF NOT EXISTS.
        createCategoryTable(db, "CATEGORIES_TABLE");
        createCategoryRefreshInfoTable(db, "BASE_CATEGORY_REFRESH_INFO");
        createContentTable(db, "CONTENT_TABLE");
    }

    private static void createCategoryTable(SQLiteDatabase db, String tableName){
        // The key pairs name with source path, so one source path may appear under several names;
        // inserting an existing pair through insert fails for that row and returns -1 instead of
        // throwing.
        db.execSQL("CREATE TABLE " + tableName + "("
                + "BASE_CATEGORY_SRC_PATH VARCHAR NOT NULL, "
                + "BASE_CATEGORY_NAME VARCHAR NOT NULL, "
                + "JSON_DATA VARCHAR NOT NULL, "
                + "CAT_SRC_TYPE VARCHAR, "
                + "PRIMARY KEY(BASE_CATEGORY_NAME , BASE_CATEGORY_SRC_PATH))");
    }

    private static void createCategoryRefreshInfoTable(SQLiteDatabase db, String tableName){
        // Holds one row per category pair; REFRESH_DELAY and LAST_UPDATE_TIME default to 0 when no
        // value is given.
        db.execSQL("CREATE TABLE " + tableName + "("
                + "BASE_CATEGORY_SRC_PATH VARCHAR NOT NULL, "
                + "BASE_CATEGORY_NAME VARCHAR NOT NULL, "
                + "BASE_URL VARCHAR NOT NULL, "
                + "REFRESH_TYPE VARCHAR, "
                + "REFRESH_DELAY INTEGER DEFAULT 0, "
                + "LAST_UPDATE_TIME INTEGER DEFAULT 0, "
                + "PRIMARY KEY(BASE_CATEGORY_SRC_PATH, BASE_CATEGORY_NAME))");
    }

    private static void createContentTable(SQLiteDatabase db, String tableName){
        // The same CONTENT_URL can be cached once per category pair, because the URL is only part
        // of the key.
        db.execSQL("CREATE TABLE " + tableName + "("
                + "CONTENT_URL VARCHAR NOT NULL, "
                + "CONTENT_DATA VARCHAR NOT NULL, "
                + "BASE_CATEGORY_NAME VARCHAR NOT NULL,  "
                + "BASE_CATEGORY_SRC_PATH VARCHAR NOT NULL,   "
                + "PRIMARY KEY(CONTENT_URL , BASE_CATEGORY_NAME , BASE_CATEGORY_SRC_PATH))");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion){
        dropTables(db);
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        try{
            // Versions 1 to 3 fall through to one shared migration; any other old version is
            // discarded.
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                    // Older versions used the legacy tables; move their rows into the current schema.
                    createCategoryTable(db, "CATEGORIES_TABLE");
                    createCategoryRefreshInfoTable(db, "BASE_CATEGORY_REFRESH_INFO");
                    createContentTable(db, "CONTENT_TABLE");
                    // The tables created just above must already exist here, because the migrator
                    // inserts legacy content rows straight into CONTENT_TABLE before it returns
                    // the category rows.
                    ArrayList categoryUpdateInfoList = LegacyDatabaseMigrator.migrateLegacyData(db);
                    for (int i = 0; i < categoryUpdateInfoList.size(); ++i) {
                        RequestInfo info = (RequestInfo) categoryUpdateInfoList.get(i);
                        // Each legacy row becomes a category row plus a refresh row; cacheable is
                        // written as source type M3U, and anything else as URL, which are the
                        // values getCategories later reads back.
                        insertCategory(db, info.name, info.path, info.token, info.cacheable ? "M3U" : "URL");
                    }
                    break;
                default:
                    dropTables(db);
                    onCreate(db);
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
            dropTables(db);
            onCreate(db);
        }
    }

    /**
     * IF EXISTS keeps these drops from failing when a table is absent, such as after an
     * interrupted migration.
     */
    private static void dropTables(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS CATEGORIES_TABLE");
        db.execSQL("DROP TABLE IF EXISTS BASE_CATEGORY_REFRESH_INFO");
        db.execSQL("DROP TABLE IF EXISTS CONTENT_TABLE");
    }

    /**
     * Looks up the refresh row for the pair and returns null when there is none; the key allows at
     * most one row. The CacheEntry gets path as its key and source as its label, next to the
     * stored columns.
     */
    private CacheEntry queryRefreshInfo(SQLiteDatabase db, String source, String path) {
        CacheEntry info = null;
        Cursor cursor = db.query("BASE_CATEGORY_REFRESH_INFO", new String[]{
                        "BASE_URL", "REFRESH_TYPE",
                        "REFRESH_DELAY", "LAST_UPDATE_TIME"},
                "BASE_CATEGORY_NAME=? AND BASE_CATEGORY_SRC_PATH=?", new String[]{source, path}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            info = new CacheEntry();
            info.key = path;
            info.label = source;
            info.source = cursor.getString(cursor.getColumnIndex("BASE_URL"));
            info.refreshMode = cursor.getString(cursor.getColumnIndex("REFRESH_TYPE"));
            info.maxAgeSeconds = cursor.getInt(cursor.getColumnIndex("REFRESH_DELAY"));
            info.fetchedAt = cursor.getLong(cursor.getColumnIndex("LAST_UPDATE_TIME"));
        }
        cursor.close();
        return info;
    }

    /**
     * First sets the REFRESH_TYPE column, then rewrites refresh_type inside xml.channel of the
     * category's JSON so both copies agree. If a JSONException occurs, JSON_DATA keeps its old
     * text while the column has already changed.
     */
    private void updateCategoryRefreshType(SQLiteDatabase db, String type, String source, String path) {
        ContentValues values = new ContentValues();
        values.put("REFRESH_TYPE", type);
        db.update("BASE_CATEGORY_REFRESH_INFO", values, "BASE_CATEGORY_NAME =? AND BASE_CATEGORY_SRC_PATH =?", new String[]{source, path});

        // The refresh type is also stored inside the category's JSON data
        String jsonData = null;
        Cursor cursor = db.query("CATEGORIES_TABLE", new String[]{"JSON_DATA"},
                "BASE_CATEGORY_NAME =? AND BASE_CATEGORY_SRC_PATH =?",
                new String[]{source, path}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            jsonData = cursor.getString(0);
        }
        cursor.close();

        if (jsonData != null) {
            // The values object is reused; clearing it keeps REFRESH_TYPE out of the
            // CATEGORIES_TABLE update, since that table has no such column.
            values.clear();
            try {
                org.b.JSONObject root = new org.b.JSONObject(jsonData);
                org.b.JSONObject channel = root.getJSONObject("xml").getJSONObject("channel");
                channel.remove("refresh_type");
                channel.put("refresh_type", type);
                // Removing and re-adding channel puts the edited copy back under xml before the
                // whole document is turned into text.
                root.getJSONObject("xml").remove("channel");
                root.getJSONObject("xml").put("channel", channel);
                values.put("JSON_DATA", root.toString());
                db.update("CATEGORIES_TABLE", values, "BASE_CATEGORY_NAME =? AND BASE_CATEGORY_SRC_PATH =?", new String[]{source, path});
            } catch (org.b.JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
    }

    /**
     * Writes the category row first, then builds the refresh row from the base_url, refresh_type
     * and refresh_delay fields under xml.channel of the same JSON. LAST_UPDATE_TIME starts at the
     * current time in seconds; for example 1234567890123 ms is stored as 1234567890.
     */
    private void insertCategory(SQLiteDatabase db, String source, String path, String jsonData, String type){
        ContentValues values = new ContentValues();
        values.put("BASE_CATEGORY_NAME", source);
        values.put("BASE_CATEGORY_SRC_PATH", path);
        values.put("JSON_DATA", jsonData);
        values.put("CAT_SRC_TYPE", type);
        db.insert("CATEGORIES_TABLE", null, values);
        // Clearing is needed because JSON_DATA and CAT_SRC_TYPE are not columns of the refresh
        // table.
        values.clear();
        try{
            org.b.JSONObject json = new org.b.JSONObject(jsonData);
            json = json.optJSONObject("xml");
            json = json.optJSONObject("channel");
            values.put("BASE_URL", json.optString("base_url"));
            values.put("REFRESH_TYPE", json.optString("refresh_type"));
            // refresh_delay is put in as text; SQLite's INTEGER affinity stores numeric text such
            // as "3600" as an integer.
            values.put("REFRESH_DELAY", json.optString("refresh_delay"));
            values.put("LAST_UPDATE_TIME", System.currentTimeMillis()/1000);
            values.put("BASE_CATEGORY_NAME", source);
            values.put("BASE_CATEGORY_SRC_PATH", path);
        }catch(org.b.JSONException jex){
            jex.printStackTrace();
        }
        // values stays empty only when a JSONException is thrown before the first put, for example
        // when the text does not parse; in that case no refresh row is written.
        if(values.size() > 0){
            db.insert("BASE_CATEGORY_REFRESH_INFO", null, values);
        }else{
            Log.w("E_MEDIA_DATABASE", "Unable to add refresh info for " + source);
        }
    }

    private void openReadableDatabase(){
        database = getReadableDatabase();
    }

    private void openWritableDatabase(){
        database = getWritableDatabase();
    }

    /**
     * Returns the cached data for one URL within a category pair, or null when nothing is stored
     * for it.
     */
    String getContent(String url, String source, String path) {
        String content = null;

        openReadableDatabase();

        Cursor cursor = database.query("CONTENT_TABLE",
                new String[] {"CONTENT_DATA"},
                "CONTENT_URL=? AND "
                        + "BASE_CATEGORY_NAME=? AND "
                        + "BASE_CATEGORY_SRC_PATH=?",
                new String[] {url,source,path},
                null,
                null,
                null);

        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            content = cursor.getString(cursor.getColumnIndex("CONTENT_DATA"));
        }

        cursor.close();

        // Closing here means each call reopens the database; the cursor has already been read and
        // closed by this point.
        close();

        return content;
    }

    /**
     * Returns null rather than an empty list when the table has no rows, so callers must check for
     * it. Each row's CAT_SRC_TYPE sets the flags: "usb" in any case marks USB, "m3u" marks M3U,
     * and URL or null leaves both false. BASE_CATEGORY_NAME is not carried into Category.
     */
    ArrayList getCategories(){
        ArrayList categories = null;

        openReadableDatabase();

        Cursor dataCursor = database.query("CATEGORIES_TABLE",
                null,
                null,
                null,
                null,
                null,
                null);

        if(dataCursor.getCount() > 0) {
            categories = new ArrayList();
            dataCursor.moveToFirst();
            // Rows are walked by count from the first row, with moveToNext after each read.
            for(int i = 0; i < dataCursor.getCount(); ++i) {
                String data = dataCursor.getString(dataCursor.getColumnIndex("JSON_DATA"));
                String src = dataCursor.getString(dataCursor.getColumnIndex("BASE_CATEGORY_SRC_PATH"));
                String type = dataCursor.getString(dataCursor.getColumnIndex("CAT_SRC_TYPE"));
                categories.add(new Category(src,data,type != null && type.equalsIgnoreCase("USB"), type != null && type.equalsIgnoreCase("M3U")));
                dataCursor.moveToNext();
            }
        }

        dataCursor.close();

        close();

        return categories;
    }

    /**
     * Deletes every cached content row for the pair and leaves its category and refresh rows in
     * place.
     */
    void removeContent(String source, String path){
        openWritableDatabase();

        database.delete("CONTENT_TABLE",
                "BASE_CATEGORY_NAME=? AND "
                        + "BASE_CATEGORY_SRC_PATH=?",
                new String[] {source, path});

        close();
    }

    /**
     * Forwards to updateLastUpdateTime2; the time is stored as given, and DatabaseManager passes
     * it in seconds.
     */
    void updateLastUpdateTime(String source, String path, long updateTime){
        updateLastUpdateTime2(source, path, updateTime);
    }

    /**
     * Uses a local handle and closes it directly instead of going through the shared field.
     */
    void addCategory(String source, String path, String json, String type){
        SQLiteDatabase db = getWritableDatabase();
        insertCategory(db, source, path, json, type);
        db.close();
    }

    /**
     * Matches on source path only, so a path stored under any category name counts.
     */
    boolean hasCategory(String path){
        boolean hasUrlData = false;

        openReadableDatabase();

        Cursor urlDataCursor = database.query("CATEGORIES_TABLE",
                new String[] {"BASE_CATEGORY_SRC_PATH"},
                "BASE_CATEGORY_SRC_PATH=?",
                new String[] {path},
                null,
                null,
                null);

        hasUrlData = urlDataCursor.getCount() > 0;

        urlDataCursor.close();

        close();

        return hasUrlData;
    }

    CacheEntry getRefreshInfo(String source, String path){
        CacheEntry info = null;

        openReadableDatabase();

        info = queryRefreshInfo(database, source, path);

        close();

        return info;
    }

    /**
     * Returns the name from the first row with this source path, or null; when one path has
     * several names and there is no ORDER BY, SQLite decides which one comes first.
     */
    String getCategoryName(String path){
        String name = null;
        SQLiteDatabase db = getReadableDatabase();
        String[] columns = {"BASE_CATEGORY_NAME"};
        String[] params = {path};
        Cursor cursor = db.query("CATEGORIES_TABLE", columns, "BASE_CATEGORY_SRC_PATH=?", params, null, null, null);
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            name = cursor.getString(cursor.getColumnIndex("BASE_CATEGORY_NAME"));
        }
        if(cursor != null) {
            cursor.close();
        }
        db.close();
        return name;
    }

    /**
     * Leaves the file without tables; recreateTables must follow before any other query, as
     * DatabaseManager.reset does.
     */
    void dropAllTables(){
        openWritableDatabase();

        dropTables(database);

        close();
    }

    void updateLastUpdateTime2(String source, String path, long updateTime){
        SQLiteDatabase db = getWritableDatabase();
        String[] params = {source, path};
        ContentValues values = new ContentValues();
        values.put("LAST_UPDATE_TIME", updateTime);
        db.update("BASE_CATEGORY_REFRESH_INFO", values, "BASE_CATEGORY_NAME=? AND BASE_CATEGORY_SRC_PATH=?", params);
        db.close();
    }

    void updateRefreshType(String type, String source, String path){
        openReadableDatabase();
        updateCategoryRefreshType(database, type, source, path);
        close();
    }

    /**
     * insertOrThrow turns a duplicate key into an SQLException, which is printed here; the
     * existing row stays and callers are not told.
     */
    void insertContent(String url,String content,String source,String path){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("CONTENT_URL", url);
        values.put("CONTENT_DATA",content);
        values.put("BASE_CATEGORY_NAME", source);
        values.put("BASE_CATEGORY_SRC_PATH", path);
        try {
            db.insertOrThrow("CONTENT_TABLE", null, values);
        }catch (SQLException sqex){
            sqex.printStackTrace();
        }
        db.close();
    }

    /**
     * Runs onCreate on the open file, so the tables must already be dropped.
     */
    void recreateTables(){
        openWritableDatabase();

        onCreate(database);

        close();
    }

    /**
     * Removes the pair's content, refresh and category rows; other pairs that share only the name
     * or only the path are left untouched.
     */
    void removeCategory(String source, String path){
        openWritableDatabase();

        database.delete("CONTENT_TABLE",
                "BASE_CATEGORY_NAME=? AND "
                        + "BASE_CATEGORY_SRC_PATH=?",
                new String[] {source, path});

        database.delete("BASE_CATEGORY_REFRESH_INFO",
                "BASE_CATEGORY_NAME=? AND "
                    + "BASE_CATEGORY_SRC_PATH=?",
        new String[] {source, path});

        database.delete("CATEGORIES_TABLE",
                "BASE_CATEGORY_NAME=? AND "
                    + "BASE_CATEGORY_SRC_PATH=?",
        new String[] {source, path});

        close();
    }
}
