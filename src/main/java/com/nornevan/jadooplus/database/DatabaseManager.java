/*
 * Static front for DatabaseHelper that the rest of the app calls; initialize must run first to
 * store the Context and create the one helper. Each operation forwards to the helper and turns any
 * failure into a default result of null or false. A SQLiteDatabaseCorruptException, or an
 * SQLException whose message contains "not a database", makes recreateDatabase delete the file and
 * build a new helper; other SQLExceptions are dropped silently and all remaining exceptions are
 * printed. Calls made before initialize either skip the work where helper is checked or raise a
 * NullPointerException that the generic catch prints.
 */
package com.nornevan.jadooplus.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.nornevan.jadooplus.cache2.CacheEntry;
import com.nornevan.jadooplus.download.FileUtils;

import java.util.ArrayList;

public class DatabaseManager {
   /**
    * Kept so that recreateDatabase can delete the file and rebuild the helper later; null until
    * initialize runs.
    */
   private static Context context = null;
   /**
    * The single shared helper; only recreateDatabase replaces it.
    */
   private static DatabaseHelper helper = null;

   /**
    * Returns null when not initialized, when either argument is null, when no row exists, or on
    * failure; name is passed on as the path.
    */
   public static CacheEntry getRefreshInfo(String source, String name){
      CacheEntry result = null;
      try{
         if(helper != null && source != null && name != null){
            result = helper.getRefreshInfo(source, name);
         }
      }catch(SQLiteDatabaseCorruptException sqex){
         recreateDatabase();
      }catch(SQLException sqex){
         // Only SQLExceptions mentioning "not a database" trigger a rebuild; all others are
         // dropped without any output.
         if(sqex.getMessage().contains("not a database")){
            recreateDatabase();
         }
      }catch(Exception e){
         e.printStackTrace();
      }
      return result;
   }

   public static String getSourceText() {
      return FileUtils.extractEvenBytes("B%C#hzEcx[9+m)q&d>6.j;n{t;p{B=A+X3r/K>k,BoD067Y5Vs0wDr0y/rQuJoA9ThufGaawazbvIn3lM(f&T%W@n$C@+xzvx=W_q(M&5<s,g;Q]f7j5T2K/L<Z,+}B]");
   }

   /**
    * All three keys must be non-null, otherwise null is returned without touching the database.
    */
   public static String getContent(String url, String source, String path){
      String result = null;
      if(url != null && source != null && path != null) {
         try {
            result = helper.getContent(url, source, path);
         }catch(SQLiteDatabaseCorruptException sqex){
            recreateDatabase();
         }catch(SQLException sqex){
            if(sqex.getMessage().contains("not a database")){
               recreateDatabase();
            }
         }catch (Exception e) {
            e.printStackTrace();
         }
      }
      return result;
   }

   /**
    * Repeated calls replace the stored Context but keep the existing helper.
    */
   public static void initialize(Context context){
      DatabaseManager.context = context;
      if(helper == null){
         helper = new DatabaseHelper(context);
      }
   }

   /**
    * type is stored as CAT_SRC_TYPE; getCategories recognizes "USB" and "M3U" in any case and sets
    * both flags false for anything else.
    */
   public static void insertCategory(String source, String path, String jsonData, String type){
      try {
         helper.addCategory(source, path, jsonData, type);
      }catch(SQLiteDatabaseCorruptException sqex){
         recreateDatabase();
      }catch(SQLException sqex){
         if(sqex.getMessage().contains("not a database")){
            recreateDatabase();
         }
      }catch(Exception e){
         e.printStackTrace();
      }
   }

   /**
    * Looks categories up by source path only.
    */
   public static boolean hasCategory(String url){
      boolean result = false;
      try{
         result = helper.hasCategory(url);
      }catch(SQLiteDatabaseCorruptException sqex){
         recreateDatabase();
      }catch(SQLException sqex){
         if(sqex.getMessage().contains("not a database")){
            recreateDatabase();
         }
      }catch(Exception e){
         e.printStackTrace();
      }
      return result;
   }

   public static String getCategoryName(String url){
      String result = null;
      try{
         result = helper.getCategoryName(url);
      }catch(SQLiteDatabaseCorruptException sqex){
         recreateDatabase();
      }catch(SQLException sqex){
         if(sqex.getMessage().contains("not a database")){
            recreateDatabase();
         }
      }catch(Exception e){
         e.printStackTrace();
      }
      return result;
   }

   /**
    * null means either that there are no categories or that a failure occurred; the two cases
    * cannot be told apart.
    */
   public static ArrayList getCategories(){
      ArrayList list = null;
      try{
         list = helper.getCategories();
      }catch(SQLiteDatabaseCorruptException sqex){
         recreateDatabase();
      }catch(SQLException sqex){
         if(sqex.getMessage().contains("not a database")){
            recreateDatabase();
         }
      }catch(Exception e){
         e.printStackTrace();
      }
      return list;
   }

   /**
    * Stores the current time in seconds; for example 1234567890123 ms becomes 1234567890.
    */
   public static void updateLastUpdateTime(String source, String path){
      try{
         if (helper != null) {
            helper.updateLastUpdateTime2(source, path, System.currentTimeMillis() / 1000);
         }
      }catch(SQLiteDatabaseCorruptException sqex){
         recreateDatabase();
      }catch(SQLException sqex){
         if(sqex.getMessage().contains("not a database")){
            recreateDatabase();
         }
      }catch(Exception e){
         e.printStackTrace();
      }
   }

   /**
    * A null or empty type, or a missing source or path, skips the update entirely.
    */
   public static void updateRefreshType(String type, String source, String path){
      try{
         if (helper != null && type != null && !type.isEmpty() && source != null && path != null) {
            helper.updateRefreshType(type, source, path);
         }
      }catch(SQLiteDatabaseCorruptException sqex){
         recreateDatabase();
      }catch(SQLException sqex){
         if(sqex.getMessage().contains("not a database")){
            recreateDatabase();
         }
      }catch(Exception e){
         e.printStackTrace();
      }
   }

   /**
    * A duplicate URL within the pair is rejected and printed inside the helper, so none of these
    * catches ever sees it.
    */
   public static void insertContent(String url, String content, String source, String path){
      try {
         helper.insertContent(url, content, source, path);
      }catch (SQLiteDatabaseCorruptException sqex){
         recreateDatabase();
      }catch(SQLException sqex){
         if(sqex.getMessage().contains("not a database")){
            recreateDatabase();
         }
      }catch (Exception e){
         e.printStackTrace();
      }
   }

   /**
    * Dropping must come before recreating, because onCreate's CREATE TABLE statements fail on
    * tables that already exist.
    */
   public static void reset(){
      try{
         helper.dropAllTables();
         helper.recreateTables();
      }catch(SQLiteDatabaseCorruptException sqex){
         recreateDatabase();
      }catch(SQLException sqex){
         if(sqex.getMessage().contains("not a database")){
            recreateDatabase();
         }
      }catch(Exception e){
         e.printStackTrace();
      }
   }

   /**
    * Writes the same value as updateLastUpdateTime, routed through the helper's forwarding method.
    */
   public static void markRefreshed(String source, String path){
      try{
         if (helper != null) {
            // LAST_UPDATE_TIME is kept in seconds, as CacheEntry compares it.
            helper.updateLastUpdateTime(source, path, System.currentTimeMillis() / 1000);
         }
      }catch(SQLiteDatabaseCorruptException sqex){
         recreateDatabase();
      }catch(SQLException sqex){
         if(sqex.getMessage().contains("not a database")){
            recreateDatabase();
         }
      }catch(Exception e){
         e.printStackTrace();
      }
   }

   // Deletes the corrupt database file and opens a fresh helper.
   private static void recreateDatabase(){
      // When the file cannot be deleted, for example because no Context is stored, the old helper
      // is kept unchanged.
      if(deleteDatabaseFile()) {
         // initialize builds a new helper only while helper is null, so it has to be closed and
         // cleared first.
         if(helper != null) {
            helper.close();
         }
         helper = null;
         // The new helper opens lazily, so the next call builds a fresh file through onCreate; the
         // operation that failed is not retried and returns its default.
         initialize(context);
      }
   }

   private static boolean deleteDatabaseFile(){
      // This name must match DatabaseHelper's DATABASE_NAME.
      return ((context != null) && context.deleteDatabase("EMEDIA_DATABASE.db"));
   }

   /**
    * Clears the cached content for the pair but keeps its category and refresh rows.
    */
   public static void removeContent(String source, String path){
      try {
         helper.removeContent(source, path);
      }catch(SQLiteDatabaseCorruptException sqex){
         recreateDatabase();
      }catch(SQLException sqex){
         if(sqex.getMessage().contains("not a database")){
            recreateDatabase();
         }
      }catch(Exception e){
         e.printStackTrace();
      }
   }

   /**
    * Deletes the pair from the content, refresh and category tables in a single helper call.
    */
   public static void removeCategory(String source, String path){
      try {
         helper.removeCategory(source, path);
      }catch (SQLiteDatabaseCorruptException sqex){
         recreateDatabase();
      }catch(SQLException sqex){
         if(sqex.getMessage().contains("not a database")){
            recreateDatabase();
         }
      }catch (Exception e){
         e.printStackTrace();
      }
   }

}
