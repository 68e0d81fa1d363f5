/*
 * Copies data out of the older URL_DATA, CATEGORIES and CONTENT tables during onUpgrade and then
 * drops those tables. Content rows go straight into CONTENT_TABLE, which must already exist, while
 * category rows come back as RequestInfo objects that DatabaseHelper turns into category and
 * refresh rows. A missing legacy table makes a query throw, and onUpgrade answers that by
 * resetting the schema.
 */
package com.nornevan.jadooplus.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornevan.jadooplus.cache2.RequestInfo;

import java.util.ArrayList;

class LegacyDatabaseMigrator {

    /**
     * Returns the first Category_Names value stored for the URL, or null when CATEGORIES has no
     * row for it.
     */
    private static String getCategoryNames(SQLiteDatabase writableDatabase, String url){
        String categoryName = null;

        Cursor cursor = writableDatabase.query(
                "CATEGORIES",
                new String[]{"Category_Names"},
                "URL=?",
                new String[]{url},
                null,
                null,
                null);

        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            categoryName = cursor.getString(0);
        }
        cursor.close();

        return categoryName;
    }

    /**
     * Returns a raw list with one RequestInfo per URL_DATA row; each row's name comes from
     * CATEGORIES by matching on URL.
     */
    static ArrayList migrateLegacyData(SQLiteDatabase writableDatabase){
        // Stays empty when URL_DATA has no rows.
        ArrayList requestInfoList = new ArrayList();

        Cursor cursor = writableDatabase.query(
                "URL_DATA",
                null,
                null,
                null,
                null,
                null,
                null);

        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            for(int i = 0; i < cursor.getCount(); ++i) {
                String url = cursor.getString(cursor.getColumnIndex("URL"));
                String data = cursor.getString(cursor.getColumnIndex("JSON_DATA"));
                // Only a stored 1 counts as M3U; any other value gives false.
                boolean is_m3u = (cursor.getInt(cursor.getColumnIndex("is_m3u")) == 1);
                String category_name = getCategoryNames(writableDatabase,url);
                requestInfoList.add(new RequestInfo(category_name,url,data,is_m3u));
                cursor.moveToNext();
            }
        }

        cursor.close();

        cursor = writableDatabase.query(
                "CONTENT",
                null,
                null,
                null,
                null,
                null,
                null);

        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            for(int i = 0; i < cursor.getCount(); ++i) {
                ContentValues values = new ContentValues();
                values.put("CONTENT_URL", cursor.getString(cursor.getColumnIndex("Content_URL")));
                values.put("CONTENT_DATA", cursor.getString(cursor.getColumnIndex("Content_JSON_Data")));
                values.put("BASE_CATEGORY_NAME", cursor.getString(cursor.getColumnIndex("Content_Category")));
                values.put("BASE_CATEGORY_SRC_PATH", cursor.getString(cursor.getColumnIndex("Content_Category_Url")));
                // insert returns -1 rather than throwing when a row breaks the key or a NOT NULL
                // rule, so such legacy rows are skipped.
                writableDatabase.insert("CONTENT_TABLE", null, values);
                cursor.moveToNext();
            }
        }

        cursor.close();

        // The drops come last, after both tables have been read, so nothing is removed before it
        // has been copied.
        writableDatabase.execSQL("DROP TABLE IF EXISTS URL_DATA");
        writableDatabase.execSQL("DROP TABLE IF EXISTS CATEGORIES");
        writableDatabase.execSQL("DROP TABLE IF EXISTS CONTENT");

        return requestInfoList;
    }
}
