/*
 * Keeps a local SQLite cache of categories, news items, profile rows (the wadhuwar table) and
 * districts. Callers load fetched data through upsert methods and read it back as pojo lists or
 * plain string arrays. They also set text flags for read, viewed and downloaded, and prune rows
 * whose ids are missing from a supplied id list. Upserts look a row up by its natural key (cat_pk;
 * news_cat_id with news_id; cat_pk with profile_pk; dist_id with state_id) and insert it when
 * absent. News and profile rows are rewritten only when the stored date string differs from the
 * incoming one. Flags are stored as the literals "y", "n" and "no" and are later compared
 * literally, so writers and readers must agree on them. Unread counts follow the category tree two
 * levels down through self joins of the category table.
 */
package com.ed.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ed.pojo.P_Category;
import com.ed.pojo.P_News;
import com.ed.pojo.P_SubCategory;
import com.ed.pojo.P_WadhuWar;

import java.util.ArrayList;

/**
 * Each method opens the database and closes it when done. The methods are synchronized, so a
 * screen's reads and its background task's writes through one helper never close the connection
 * under each other.
 */
public class SqliteHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this with the version stored in the file. Raising it makes the
     * framework call onUpgrade, which drops every table, so all cached rows are lost and must be
     * fetched again.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Name of the database file in the app's private database directory. Changing it makes the app
     * start on a new, empty file and leaves the previous file on disk.
     */
    private static final String DATABASE_NAME = "dhangarmaza_fina_thre";

    /**
     * No CursorFactory is passed, so default cursors are used. The file is not opened or created
     * until the first getReadableDatabase or getWritableDatabase call.
     */
    public SqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the file does not exist yet. Every table gets an autoincrement _id, but
     * natural keys such as cat_pk, news_id and profile_pk are plain text without UNIQUE
     * constraints. One row per key therefore depends on the insert methods checking for the row
     * before they insert.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        //Category Table
        String CREATE_CATEGORY_TABLE = "CREATE TABLE category(_id INTEGER PRIMARY KEY AUTOINCREMENT,cat_pk text,cat_icon TEXT,cat_nm text,cat_desc text,cat_par_fk text,cat_disp_on_left text,cat_disp_seq INTEGER,ad_small text,ad_large text,cat_ad_date text,extra_one text,extra_two text,extra_three text)";
        // One table holds top-level and child categories alike: cat_par_fk holds the parent's
        // cat_pk, and cat_disp_on_left "Y" selects the rows getAllCategoryList returns.
        // cat_disp_seq has INTEGER affinity, so numeric strings passed by insertAllRecords are
        // stored as numbers and ORDER BY sorts them numerically ("10" after "9").
        sqLiteDatabase.execSQL(CREATE_CATEGORY_TABLE);

        //STORE ALL NEWS DATA
        String allNews_table_query = "CREATE TABLE news(_id INTEGER PRIMARY KEY AUTOINCREMENT,news_cat_id text,news_id text,news_name text,ads_type text ,news_desc text,news_image text," +
                "news_image_large text, news_upload_date text,news_video text,read_status text,dis_seq INTEGER, video_download_status text,ad_small text,ad_large text,news_created_date text,hit_count text,extra_one text,extra_two text,extra_three text)";
        // Holds one news row per (news_cat_id, news_id). read_status and hit_count hold "y"/"n",
        // and video_download_status holds "no" until changedownloadstatus writes another value.
        // dis_seq has INTEGER affinity for numeric ordering in getAllNews.
        sqLiteDatabase.execSQL(allNews_table_query);

        //All News Category ID table
        String store_news_id_table_query = "CREATE TABLE store_news_category_id(_id INTEGER PRIMARY KEY AUTOINCREMENT,category_id text,extra_one text,extra_two text,extra_three text)";
        sqLiteDatabase.execSQL(store_news_id_table_query);

        //Store All Wadhu war List
        String wadhuwar = "CREATE TABLE wadhuwar(_id INTEGER PRIMARY KEY AUTOINCREMENT,cat_pk text,profile_pk text,ads_type text,profile_name text,profile_parent_name text," +
                "profile_gender_type text,profile_education text,profile_perment_address text," +
                "profile_current_address text,profile_mobile_no text,profile_birth_date text," +
                "profile_height text,profile_color text,profile_caste text,profile_sub_caste text," +
                "profile_blood_group text,profile_uncle_name text,profile_uncle_address text,profile_uncle_mobile_no text," +
                "profile_job_or_business text,profile_expectation text,profile_photo text," +
                "profile_created_by text,profile_created_date text," +
                "profile_updated_by text,profile_updated_date text," +
                "adv_photo_small text,adv_photo_large text,pageno text,pro_read text," +
                "pro_hight_inch text," +
                "extra_one text,extra_two text,extra_three text)";
        // Profile rows are keyed by (cat_pk, profile_pk) and grouped by pageno for paged reads.
        // insertAllWadhuWarList writes only some of these columns, so the rest stay NULL.
        // extra_one is read back as an integer string by getMaxPageId.
        sqLiteDatabase.execSQL(wadhuwar);

        //State Table
        String state = "CREATE TABLE state(_id INTEGER PRIMARY KEY AUTOINCREMENT,state_id text,state_name text)";
        sqLiteDatabase.execSQL(state);

        //District Table
        String district = "CREATE TABLE district(_id INTEGER PRIMARY KEY AUTOINCREMENT,state_id text,dist_id text,dist_name text)";
        // Every district read in this class filters on state_id, comparing it with the decimal
        // string of an int passed by the caller.
        sqLiteDatabase.execSQL(district);
    }

    /**
     * The old and new version numbers (i, i1) are not consulted. Any version increase rebuilds the
     * whole schema from scratch instead of migrating rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // IF EXISTS lets the upgrade run even when a table is already absent, so onCreate below
        // never meets a leftover table and fails on CREATE TABLE.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "news");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "store_news_category_id");
        // onCreate makes every table, so the cached ones are dropped too and all are made anew
        for (String table : new String[]{"category", "wadhuwar", "state", "district"}) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + table);
        }
        // Recreating through onCreate keeps the schema in one place, so a new column only needs
        // adding there plus a version increase.
        onCreate(sqLiteDatabase);
    }

    //Insert Category Data into database
    public synchronized void insertAllRecords(String cat_pk, String cat_nm, String cat_desc, String cat_par_fk, String cat_disp_on_left, String cat_disp_seq, String cat_image, String ad_small, String ad_large, String cat_upd_date) {

        // Once the connection is open, both getters return the helper's single cached
        // SQLiteDatabase, so the handle used below is the same one the first call opened.
        getReadableDatabase();
        SQLiteDatabase databases = getWritableDatabase();
        //First Check data present
        Cursor cursor = databases.rawQuery("select * from category where cat_pk=?", new String[]{cat_pk});
        // Example: the first sync of cat_pk "5" inserts a row. A later sync with "5" rewrites all
        // ten columns in place, so the row keeps its _id, and the update applies to every row that
        // has that cat_pk.
        if (cursor.moveToFirst()) {
            //THIS MEANS FOUND RECORDS
            ContentValues contentValues = new ContentValues();
            contentValues.put("cat_pk", cat_pk);
            contentValues.put("cat_icon", cat_image);
            contentValues.put("cat_nm", cat_nm);
            contentValues.put("cat_desc", cat_desc);
            contentValues.put("cat_par_fk", cat_par_fk);
            contentValues.put("cat_disp_on_left", cat_disp_on_left);
            // Passed as a String but stored as an integer by column affinity when it is numeric,
            // which the ORDER BY in getAllCategoryList depends on.
            contentValues.put("cat_disp_seq", cat_disp_seq);
            contentValues.put("ad_small", ad_small);
            contentValues.put("ad_large", ad_large);
            contentValues.put("cat_ad_date", cat_upd_date);
            databases.update("category", contentValues, "cat_pk=?", new String[]{cat_pk});
            Log.e("Update info", cat_pk);
            Log.e("Update ImageView", ad_large);
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("cat_pk", cat_pk);
            contentValues.put("cat_icon", cat_image);
            contentValues.put("cat_nm", cat_nm);
            contentValues.put("cat_desc", cat_desc);
            contentValues.put("cat_par_fk", cat_par_fk);
            contentValues.put("cat_disp_on_left", cat_disp_on_left);
            contentValues.put("cat_disp_seq", cat_disp_seq);
            contentValues.put("ad_small", ad_small);
            contentValues.put("ad_large", ad_large);
            contentValues.put("cat_ad_date", cat_upd_date);
            databases.insert("category", null, contentValues);
            databases.close();
            Log.e("Insert info", cat_pk);
            Log.e("Insert ImageView", ad_large);
        }
        cursor.close();
    }

    //Extract all category from database
    public synchronized ArrayList<P_Category> getAllCategoryList() {

        // Returns only categories flagged for the left-hand list, mapped to P_Category objects
        // built as (icon, name, pk).
        getReadableDatabase();
        SQLiteDatabase databases = getWritableDatabase();
        ArrayList<P_Category> oneLists = new ArrayList<P_Category>();

        // Ordering is by cat_disp_seq ascending, with ties broken by cat_ad_date newest first.
        // Example: rows (seq 2), (seq 1, older date) and (seq 1, newer date) come back as seq 1
        // newer, seq 1 older, seq 2. DATETIME yields NULL for text it cannot parse, and such rows
        // fall to the end of their seq group under DESC.
        Cursor cursor = databases.rawQuery("select cat_icon,cat_nm ,cat_pk from category where cat_disp_on_left=? ORDER BY cat_disp_seq ASC,DATETIME(cat_ad_date) DESC", new String[]{"Y"});

        if (cursor.moveToFirst()) {
            do {
                String sub_category_image = cursor.getString(cursor.getColumnIndex("cat_icon"));
                String sub_category_title = cursor.getString(cursor.getColumnIndex("cat_nm"));
                String sub_category_id = cursor.getString(cursor.getColumnIndex("cat_pk"));
                P_Category oneObject = new P_Category(sub_category_image, sub_category_title, sub_category_id);
                oneLists.add(oneObject);
            } while (cursor.moveToNext());
            databases.close();
            cursor.close();
            return oneLists;
        } else {
            // When no row is flagged "Y", a fresh empty list is returned rather than null, so
            // callers can iterate without a null check.
            return new ArrayList<P_Category>();
        }

    }

    /**
     * Returns true as soon as one category names cat_pk as its parent. Only the first row is
     * looked at, so the number of children does not matter.
     */
    public synchronized boolean getAllSubRecords(String cat_pk) {
        getReadableDatabase();
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery("select cat_nm from category where cat_par_fk=?", new String[]{cat_pk});
        if (cursor.moveToFirst()) {
            database.close();
            cursor.close();
            return true;
        } else {
            database.close();
            cursor.close();
            return false;
        }
    }

    //Insert All news based on category id
    public synchronized void inSertAllNews(String cat_id, String news_id, String news_name, String news_desc, String news_image, String news_upload_date, String news_image_large, String news_video, String dis_seq, String ad_small, String ad_large, String news_created_date, String ads_type) {
        // Upsert for server-fetched news. A new item is stored as unread ("n"), not yet counted
        // (hit_count "n") and not downloaded ("no").
        getReadableDatabase();
        SQLiteDatabase databases = getWritableDatabase();
        //Check all Details using Category Id
        Cursor cursor = databases.rawQuery("select * from news where news_cat_id=? AND news_id=?", new String[]{cat_id, news_id});
        Log.i(" information", " Topic info" + news_id);
        // An existing row is left untouched when its upload date is unchanged. A repeated sync of
        // the same data therefore keeps the user's read and hit flags.
        if (cursor.moveToFirst()) {
            //Check date as well
            String getDate = "";
            boolean b = false;
            // Re-reads only the date for the same key. With duplicate rows the loop ends holding
            // the last row's date, and b records that at least one row was found.
            Cursor cursor1 = databases.rawQuery("select news_upload_date from news where news_cat_id=? AND news_id=?", new String[]{cat_id, news_id});
            if (cursor1.moveToFirst()) {
                do {
                    b = true;
                    getDate = cursor1.getString(cursor1.getColumnIndex("news_upload_date"));
                } while (cursor1.moveToNext());

            }
            cursor1.close();

            if (b) {
                // Only the stored value is trimmed. For example, a stored "A " compared with an
                // incoming "A" counts as unchanged, while an incoming "A " against a stored "A"
                // counts as changed and triggers the update.
                if (!getDate.trim().equals(news_upload_date)) {
                    ContentValues insert_post_value = new ContentValues();
                    insert_post_value.put("news_cat_id", cat_id);
                    insert_post_value.put("news_id", news_id);
                    insert_post_value.put("news_name", news_name);
                    insert_post_value.put("ads_type", ads_type);
                    insert_post_value.put("news_desc", news_desc);
                    insert_post_value.put("news_image", news_image);
                    insert_post_value.put("news_image_large", news_image_large);
                    insert_post_value.put("news_upload_date", news_upload_date);
                    insert_post_value.put("news_video", news_video);
                    // A changed item is reset to unread and uncounted (hit_count "n" below), so it
                    // reappears in the unread totals and CheckNewsStatus returns true for it
                    // again. video_download_status is not in this update, so a recorded download
                    // survives.
                    insert_post_value.put("read_status", "n");
                    insert_post_value.put("dis_seq", dis_seq);
                    insert_post_value.put("ad_small", ad_small);
                    insert_post_value.put("ad_large", ad_large);
                    insert_post_value.put("news_created_date", news_created_date);
                    insert_post_value.put("hit_count", "n");
                    databases.update("news", insert_post_value, "news_cat_id=? AND news_id=?", new String[]{cat_id, news_id});
                    databases.close();
                    Log.i("Update information", "update news inforamation and Topic info");
                }

            }

        } else {
            ContentValues insert_post_value = new ContentValues();
            insert_post_value.put("news_cat_id", cat_id);
            insert_post_value.put("news_id", news_id);
            insert_post_value.put("news_name", news_name);
            insert_post_value.put("ads_type", ads_type);
            insert_post_value.put("news_desc", news_desc);
            insert_post_value.put("news_image", news_image);
            insert_post_value.put("news_image_large", news_image_large);
            insert_post_value.put("news_upload_date", news_upload_date);
            insert_post_value.put("news_video", news_video);
            insert_post_value.put("read_status", "n");
            // Only the insert path sets "no"; checkdownloadstatus treats exactly this literal as
            // not downloaded.
            insert_post_value.put("video_download_status", "no");
            insert_post_value.put("dis_seq", dis_seq);
            insert_post_value.put("ad_small", ad_small);
            insert_post_value.put("ad_large", ad_large);
            insert_post_value.put("news_created_date", news_created_date);
            insert_post_value.put("hit_count", "n");
            databases.insert("news", null, insert_post_value);
            databases.close();
            Log.i("Insert information", "insert news inforamation and Topic info");
        }
        cursor.close();
        databases.close();
    }

    //Extract all news based on category id
    public synchronized ArrayList<P_News> getAllNews(String cat_id) {

        // Lists at most 21 items of one category as P_News, ordered by dis_seq ascending and then
        // by upload date newest first.
        getReadableDatabase();
        SQLiteDatabase database = getWritableDatabase();
        P_News oneObject;
        ArrayList<P_News> oneLists = new ArrayList<>();
        int limit = 0;
        Cursor cursor = database.rawQuery("select * from news where news_cat_id=? ORDER BY dis_seq ASC,DATETIME(news_upload_date) DESC", new String[]{cat_id});

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String main_topic_id = cursor.getString(cursor.getColumnIndex("news_id"));
                String main_topic_title = cursor.getString(cursor.getColumnIndex("news_name"));
                String main_topic_desc = cursor.getString(cursor.getColumnIndex("news_desc"));
                String main_topic_image = cursor.getString(cursor.getColumnIndex("news_image"));
                String main_topic_image_large = cursor.getString(cursor.getColumnIndex("news_image_large"));
                String main_topic_news_created_date = cursor.getString(cursor.getColumnIndex("news_created_date"));
                String main_topic_video = cursor.getString(cursor.getColumnIndex("news_video"));
                String ads_types = cursor.getString(cursor.getColumnIndex("ads_type"));
                String read_status = cursor.getString(cursor.getColumnIndex("read_status"));
                // Any read_status other than "n" after trimming counts as read, including "y" set
                // by updateNewsStatus or by the notification inserts.
                boolean b = !read_status.trim().equals("n");
                oneObject = new P_News(main_topic_id, main_topic_title, main_topic_desc, main_topic_image, main_topic_news_created_date, main_topic_image_large, main_topic_video, ads_types, b);
                // limit starts at 0 and the test is <= 20, so indexes 0 to 20 (21 rows) are
                // returned. Example: 25 matching rows give a list of 21, and the ids of the last 4
                // in sort order go to deleterecoreds.
                if (limit <= 20) {
                    oneLists.add(oneObject);
                } else {
                    deleterecoreds(cat_id, main_topic_id);
                }
                limit++;
            } while (cursor.moveToNext());

            database.close();
            cursor.close();
            return oneLists;

        } else {
            database.close();
            cursor.close();
            return new ArrayList<P_News>();
        }
    }

    /**
     * Follows the same pattern and 21-item limit as getAllNews, but sorts by news_video ascending
     * as text, then newest upload date. SQLite places NULL news_video rows first under ASC.
     */
    public synchronized ArrayList<P_News> getAllTopics(String cat_id) {

        getReadableDatabase();
        SQLiteDatabase database = getWritableDatabase();
        P_News oneObject;
        ArrayList<P_News> oneLists = new ArrayList<>();
        int limit = 0;
        Cursor cursor = database.rawQuery("select * from news where news_cat_id=? order by news_video ASC,DATETIME(news_upload_date) DESC", new String[]{cat_id});

        if (cursor.moveToFirst()) {
            do {
                String main_topic_id = cursor.getString(cursor.getColumnIndex("news_id"));
                String main_topic_title = cursor.getString(cursor.getColumnIndex("news_name"));
                String main_topic_desc = cursor.getString(cursor.getColumnIndex("news_desc"));
                String main_topic_image = cursor.getString(cursor.getColumnIndex("news_desc"));
                String main_topic_image_large = cursor.getString(cursor.getColumnIndex("news_image_large"));
                String main_topic_news_created_date = cursor.getString(cursor.getColumnIndex("news_created_date"));
                String main_topic_video = cursor.getString(cursor.getColumnIndex("news_video"));
                String read_status = cursor.getString(cursor.getColumnIndex("read_status"));
                String ads_types = cursor.getString(cursor.getColumnIndex("ads_type"));
                // Read flag derived the same way as in getAllNews: anything but "n" means read.
                boolean b = !read_status.trim().equals("n");
                Log.i("Topic details", "Boolean value" + b);
                oneObject = new P_News(main_topic_id, main_topic_title, main_topic_desc, main_topic_image, main_topic_news_created_date, main_topic_image_large, main_topic_video, ads_types, b);
                if (limit <= 20) {
                    oneLists.add(oneObject);
                } else {
                    deleterecoreds(cat_id, main_topic_id);
                }
                limit++;
            } while (cursor.moveToNext());

            database.close();
            cursor.close();
            return oneLists;

        } else {
            database.close();
            cursor.close();
            return new ArrayList<P_News>();
        }
    }

    //Called for news beyond the first entries of a category; only runs a lookup, nothing is removed
    private void deleterecoreds(String cat_id, String main_topic_id) {
        // Runs on the connection shared with the caller's open cursor, because the helper hands
        // out a single cached database.
        SQLiteDatabase databases = getWritableDatabase();
        databases.rawQuery("select * from news where news_cat_id=? AND news_id=?", new String[]{cat_id, main_topic_id});
        databases.close();
    }

    //Extract News Details based on the row id
    public synchronized String[] getNewsDetails(String cat_id, String news_id) {

        // The query matches the table's autoincrement _id against the first parameter. The second
        // parameter does not enter the query, so callers must pass a row _id first.
        getReadableDatabase();
        SQLiteDatabase databases = getWritableDatabase();

        // Fixed positional layout that callers index into: 0 name, 1 description, 2 large image, 3
        // upload date, 4 video, 5 ads type.
        String[] newsDetails = new String[6];

        Cursor cursor = databases.rawQuery("select * from news where _id=?", new String[]{cat_id + ""});

        // _id is the primary key, so the loop runs at most once. On a miss, six empty strings are
        // returned instead of nulls, so callers can use the fields directly.
        if (cursor.moveToFirst()) {
            do {
                newsDetails[0] = cursor.getString(cursor.getColumnIndex("news_name"));
                newsDetails[1] = cursor.getString(cursor.getColumnIndex("news_desc"));
                newsDetails[2] = cursor.getString(cursor.getColumnIndex("news_image_large"));
                newsDetails[3] = cursor.getString(cursor.getColumnIndex("news_upload_date"));
                newsDetails[4] = cursor.getString(cursor.getColumnIndex("news_video"));
                newsDetails[5] = cursor.getString(cursor.getColumnIndex("ads_type"));
            } while (cursor.moveToNext());
            databases.close();
            cursor.close();
            return newsDetails;
        } else {
            return new String[]{"", "", "", "", "", ""};
        }
    }

    //Extract All news count based on category id
    public synchronized int getTotalCount(String cat_id) {
        // Counts every news row of the category, read or unread. getCount makes the cursor step
        // through the whole result before returning the number.
        getReadableDatabase();
        SQLiteDatabase databases = getWritableDatabase();
        Cursor cursor = databases.rawQuery("select * from news where news_cat_id=?", new String[]{cat_id});
        int count = cursor.getCount();
        cursor.close();
        databases.close();
        return count;
    }

    //Extract all sub_category based on parent category id
    public synchronized ArrayList<P_SubCategory> getAllSubCategory(String parent_cat_id) {

        // Builds P_SubCategory entries for the direct children of parent_cat_id. Each entry
        // carries its count of unread news and whether any exist.
        getReadableDatabase();
        SQLiteDatabase databases = getWritableDatabase();

        ArrayList<P_SubCategory> oneLists = new ArrayList<P_SubCategory>();
        P_SubCategory oneObject;

        Cursor cursor = databases.rawQuery("select cat_nm,cat_pk,cat_icon from category where cat_par_fk=?", new String[]{parent_cat_id});

        if (cursor.moveToFirst()) {
            do {
                String sub_category_title = cursor.getString(cursor.getColumnIndex("cat_nm"));
                String sub_category_id = cursor.getString(cursor.getColumnIndex("cat_pk"));
                String sub_category_image = cursor.getString(cursor.getColumnIndex("cat_icon"));
                // cat is the child category; child_1 are its children and child_2 their children.
                // The left joins yield one row per path, and ifnull keeps the deepest pk present.
                // Example: child A with children B (which has child C) and D gives paths (A,B,C)
                // to C and (A,D,null) to D. A itself is matched only when it has no children. Only
                // news filed under those leaf ids with read_status "n" are counted.
                // getAllcountDown repeats this exact query, so the two must change together.
                Cursor q = databases.rawQuery("select * from news where news_cat_id in ( select ifnull(child_2.cat_pk, ifnull(child_1.cat_pk,cat.cat_pk)) as cat_pk from category cat left join category child_1 on cat.cat_pk = child_1.cat_par_fk left join category child_2 on child_1.cat_pk = child_2.cat_par_fk where cat.cat_pk=?) AND read_status=?", new String[]{sub_category_id, "n"});
                // The count is passed on as a decimal string, and foundRecord is true exactly when
                // that count is above zero.
                String total_count = q.getCount() + "";
                boolean foundRecord = q.moveToFirst();
                q.close();
                oneObject = new P_SubCategory(sub_category_image, sub_category_title, sub_category_id, total_count, foundRecord);
                oneLists.add(oneObject);
            } while (cursor.moveToNext());
            databases.close();
            cursor.close();
            return oneLists;
        } else {
            return new ArrayList<P_SubCategory>();
        }
    }

    //Extract all sub category from category table
    public synchronized ArrayList<P_SubCategory> getAllWaduWarList(String parent_cat_id) {

        // Lists the direct children of parent_cat_id with the same query as getAllSubCategory, but
        // skips counting: every entry gets "0" and false.
        getReadableDatabase();
        SQLiteDatabase databases = getWritableDatabase();

        ArrayList<P_SubCategory> oneLists = new ArrayList<P_SubCategory>();
        P_SubCategory oneObject;

        Cursor cursor = databases.rawQuery("select cat_nm,cat_pk,cat_icon from category where cat_par_fk=?", new String[]{parent_cat_id});

        if (cursor.moveToFirst()) {
            do {
                String sub_category_title = cursor.getString(cursor.getColumnIndex("cat_nm"));
                String sub_category_id = cursor.getString(cursor.getColumnIndex("cat_pk"));
                String sub_category_image = cursor.getString(cursor.getColumnIndex("cat_icon"));
                String total_count = "0";
                boolean foundRecord = false;
                oneObject = new P_SubCategory(sub_category_image, sub_category_title, sub_category_id, total_count, foundRecord);
                oneLists.add(oneObject);
            } while (cursor.moveToNext());
            databases.close();
            cursor.close();
            return oneLists;
        } else {
            return new ArrayList<P_SubCategory>();
        }
    }

    //Check Based on category id news is present or not
    public synchronized boolean checkIdNews(String cat_id) {
        // Returns true when at least one news row is stored under cat_id, whatever its read
        // status.
        getReadableDatabase();
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from news where news_cat_id=?", new String[]{cat_id});
        if (cursor.moveToFirst()) {
            database.close();
            cursor.close();
            return true;
        } else {
            database.close();
            cursor.close();
            return false;
        }
    }

    //Get all ads Based on news and cat id
    public synchronized String[] getCatAds(String cat_id, String news_id) {
        // Returns [ad_small, ad_large] from the first news row matching the category and news id.
        // When none matches, both slots are null.
        getReadableDatabase();
        SQLiteDatabase database = getWritableDatabase();
        String[] getValue = new String[2];
        Cursor cursor = database.rawQuery("select * from news where news_cat_id=? AND news_id=?", new String[]{cat_id, news_id});
        if (cursor.moveToFirst()) {
            String ad_small = cursor.getString(cursor.getColumnIndex("ad_small"));
            String ad_large = cursor.getString(cursor.getColumnIndex("ad_large"));
            getValue[0] = ad_small;
            getValue[1] = ad_large;
            return getValue;
        } else {
            cursor.close();
            database.close();
            return new String[2];
        }
    }

    /**
     * Returns one unread count per id, where cunt[i] belongs to cat_idList[i], using the same
     * two-level leaf query as getAllSubCategory. An empty input yields an empty array.
     */
    public synchronized int[] getAllcountDown(String[] cat_idList) {
        int[] cunt = new int[cat_idList.length];
        getReadableDatabase();
        SQLiteDatabase database = getWritableDatabase();
        for (int i = 0; i < cat_idList.length; i++) {
            String id = cat_idList[i];
            Cursor q = database.rawQuery("select * from news where news_cat_id in ( select ifnull(child_2.cat_pk, ifnull(child_1.cat_pk,cat.cat_pk)) as cat_pk from category cat left join category child_1 on cat.cat_pk = child_1.cat_par_fk left join category child_2 on child_1.cat_pk = child_2.cat_par_fk where cat.cat_pk=?) AND read_status=?", new String[]{id, "n"});
            int total_count = q.getCount();
            cunt[i] = total_count;
        }
        database.close();
        return cunt;
    }

    //check whether the category has child categories
    public synchronized boolean isThirdCategoryPersetnt(String cat_id) {
        // Returns true when any category has cat_id as its parent, the same test as
        // getAllSubRecords with a wider SELECT.
        getReadableDatabase();
        SQLiteDatabase databse = getWritableDatabase();
        Cursor cursor = databse.rawQuery("select * from category where cat_par_fk=?", new String[]{cat_id});
        if (cursor.moveToFirst()) {
            databse.close();
            cursor.close();
            return true;
        } else {
            databse.close();
            cursor.close();
            return false;
        }


    }

    /**
     * Marks one item read. getAllNews then reports it as read, and it drops out of the unread
     * totals until an upsert sees a changed upload date and resets it to "n".
     */
    public synchronized void updateNewsStatus(String cat_id, String news_id) {
        getReadableDatabase();
        SQLiteDatabase databse = getWritableDatabase();
        // New value for one column
        ContentValues values = new ContentValues();
        values.put("read_status", "y");

        // Which row to update, based on the ID
        String selection = "news_id = ? AND news_cat_id = ?";
        // The argument order must follow the placeholders in selection: news_id first, then the
        // category id.
        String[] selectionArgs = {news_id, cat_id};

        databse.update("news", values, selection, selectionArgs);
        databse.close();
    }

    //Check category count in database
    public synchronized boolean checkCategoryCount() {
        // Returns true if the category table holds any row at all; isCatPresent performs the same
        // check.
        getReadableDatabase();
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from category", null);
        if (cursor.moveToFirst()) {
            database.close();
            cursor.close();
            return true;
        } else {
            database.close();
            cursor.close();
            return false;
        }

    }

    //Check News table download status based on catID and newsId
    public synchronized boolean checkdownloadstatus(String cat_id, String news_id) {

        // Only the literal "no" written at insert means not downloaded; any other stored value,
        // including NULL-free custom statuses, counts as downloaded.
        getReadableDatabase();
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from news where news_id=? AND news_cat_id=?", new String[]{news_id, cat_id});
        // Precondition: the row must exist. The result of moveToFirst is not checked, and reading
        // a column from an empty cursor throws CursorIndexOutOfBoundsException.
        cursor.moveToFirst();
        if (cursor.getString(cursor.getColumnIndex("video_download_status")).equals("no")) {
            database.close();
            cursor.close();
            return false;
        } else {
            database.close();
            cursor.close();
            return true;
        }


    }

    //Change video download status
    public synchronized void changedownloadstatus(String cat_id, String news_id, String status) {
        // Stores status verbatim for the matching item. Passing "no" makes checkdownloadstatus
        // report it as not downloaded again; any other string makes it report downloaded.
        getReadableDatabase();
        SQLiteDatabase database = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("video_download_status", status);

        // Which row to update, based on the ID
        String selection = "news_id = ? AND news_cat_id = ?";
        String[] selectionArgs = {news_id, cat_id};

        database.update("news", values, selection, selectionArgs);
        database.close();
    }

    //Delete records News records based on category Id
    public synchronized void deleterRecords(String cat_id) {
        // Removes every news row of one category. Exceptions reach the caller, unlike
        // deleteCategoryRecords, which does the same delete inside a catch.
        getReadableDatabase();
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM news WHERE news_cat_id=?", new Object[]{cat_id});
        database.close();
    }

    //Delete news of the category whose ids are not in the given list
    public synchronized void deleteUnloadedTopic(String[] ids, String newsCatId) {
        // Deletes the category's news whose ids are not in ids. Any exception, including the one
        // makePlaceholders throws for an empty list, is caught and printed, so an empty list
        // deletes nothing.
        try {
            getReadableDatabase();
            SQLiteDatabase database = getWritableDatabase();

            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < ids.length; i++) {
                stringBuffer.append(ids[i] + ",");
            }

            // The bind array must follow placeholder order: all ids, then the category id last.
            // Example: ids {"7","9"} and newsCatId "3" give ["7","9","3"] for "news_id NOT IN(?,?)
            // AND news_cat_id=?". That deletes every news row of category 3 except items 7 and 9.
            String[] s = new String[ids.length + 1];
            for (int i = 0; i < s.length; i++) {
                if (ids.length > i) {
                    s[i] = ids[i];
                } else {
                    s[i] = newsCatId;
                }
            }
            // SQLite limits the number of ? parameters in one statement. A list past that limit
            // makes delete throw, which the catch below absorbs, leaving all rows in place.
            database.delete("news", "news_id NOT IN(" + makePlaceholders(ids.length) + ") AND news_cat_id=?", s);

            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a comma-separated list of len question marks for an IN clause. The StringBuilder is
     * sized exactly len*2-1; for example, len 3 gives "?,?,?", 5 characters. Zero or a negative
     * length throws instead of returning an empty string, which would produce "IN()".
     */
    String makePlaceholders(int len) {
        if (len < 1) {
            // It will lead to an invalid query anyway ..
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }


    /**
     * Category-level counterpart of getCatAds(cat_id, news_id). It returns [ad_small, ad_large]
     * from the first category row with this pk, or two nulls when none matches.
     */
    public synchronized String[] getCatAds(String cat_id) {
        getReadableDatabase();
        SQLiteDatabase database = getWritableDatabase();
        String[] getValue = new String[2];

        Cursor cursor = database.rawQuery("select * from category where cat_pk=?", new String[]{cat_id});
        if (cursor.moveToFirst()) {
            String ad_small = cursor.getString(cursor.getColumnIndex("ad_small"));
            String ad_large = cursor.getString(cursor.getColumnIndex("ad_large"));
            getValue[0] = ad_small;
            getValue[1] = ad_large;
            return getValue;
        } else {
            cursor.close();
            database.close();
            return new String[2];
        }
    }

    /**
     * Keeps only categories whose cat_pk is in ids, removing the rest. Their news rows are not
     * touched here; deleteUnloadedCategoryNewsRecords handles those. An empty ids array throws
     * inside makePlaceholders and is caught, so the table is never emptied by an empty list.
     */
    public synchronized void deleteUnloadedCategory(String[] ids) {
        try {
            getReadableDatabase();
            SQLiteDatabase database = getWritableDatabase();
            database.delete("category", "cat_pk NOT IN(" + makePlaceholders(ids.length) + ")", ids);
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes news of every category absent from catIds. As with the other NOT IN deletes, an
     * empty array deletes nothing because the placeholder builder throws and the exception is
     * caught.
     */
    public synchronized void deleteUnloadedCategoryNewsRecords(String[] catIds) {
        try {
            getReadableDatabase();
            SQLiteDatabase database = getWritableDatabase();
            database.delete("news", "news_cat_id NOT IN(" + makePlaceholders(catIds.length) + ")", catIds);
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the name of the first category with this pk, or "" when none matches. It can be null
     * when the stored cat_nm is NULL.
     */
    public synchronized String getCatName(String cat_id) {
        getReadableDatabase();
        SQLiteDatabase database = getWritableDatabase();
        String catTitle = "";
        Cursor cursor = database.rawQuery("select * from category where cat_pk=?", new String[]{cat_id});
        if (cursor.moveToFirst()) {
            catTitle = cursor.getString(cursor.getColumnIndex("cat_nm"));
        }
        cursor.close();
        database.close();

        return catTitle;
    }


    //Insert All news based on category id From Push Notification
    public synchronized void inSertAllNewsFromPushNotification(String cat_id, String news_id, String news_name, String news_desc, String news_image, String news_upload_date, String news_image_large, String news_video, String dis_seq, String ad_small, String ad_large, String news_created_date, String ads_types) {

        // Same lookup and date-compare upsert as inSertAllNews, but the item is stored and updated
        // as already read ("y"). On update, hit_count is reset to "n" and video_download_status is
        // kept.
        getReadableDatabase();
        SQLiteDatabase databases = getWritableDatabase();

        //Check all Details using Category Id
        Cursor cursor = databases.rawQuery("select * from news where news_cat_id=? AND news_id=?", new String[]{cat_id, news_id});
        if (cursor.moveToFirst()) {
            //Check date as well
            String getDate = "";
            boolean b = false;
            Cursor cursor1 = databases.rawQuery("select news_upload_date from news where news_cat_id=? AND news_id=?", new String[]{cat_id, news_id});
            if (cursor1.moveToFirst()) {
                do {
                    b = true;
                    getDate = cursor1.getString(cursor1.getColumnIndex("news_upload_date"));
                } while (cursor1.moveToNext());

            }
            cursor1.close();

            if (b) {
                if (!getDate.trim().equals(news_upload_date)) {
                    ContentValues insert_post_value = new ContentValues();
                    insert_post_value.put("news_cat_id", cat_id);
                    insert_post_value.put("news_id", news_id);
                    insert_post_value.put("news_name", news_name);
                    insert_post_value.put("news_desc", news_desc);
                    insert_post_value.put("news_image", news_image);
                    insert_post_value.put("news_image_large", news_image_large);
                    insert_post_value.put("news_upload_date", news_upload_date);
                    insert_post_value.put("news_video", news_video);
                    insert_post_value.put("read_status", "y");
                    insert_post_value.put("dis_seq", dis_seq);
                    insert_post_value.put("ad_small", ad_small);
                    insert_post_value.put("ad_large", ad_large);
                    insert_post_value.put("news_created_date", news_created_date);
                    insert_post_value.put("ads_type", ads_types);
                    insert_post_value.put("hit_count", "n");
                    databases.update("news", insert_post_value, "news_cat_id=? AND news_id=?", new String[]{cat_id, news_id});
                    databases.close();
                }

            }

        } else {
            ContentValues insert_post_value = new ContentValues();
            insert_post_value.put("news_cat_id", cat_id);
            insert_post_value.put("news_id", news_id);
            insert_post_value.put("news_name", news_name);
            insert_post_value.put("news_desc", news_desc);
            insert_post_value.put("news_image", news_image);
            insert_post_value.put("news_image_large", news_image_large);
            insert_post_value.put("news_upload_date", news_upload_date);
            insert_post_value.put("news_video", news_video);
            insert_post_value.put("read_status", "y");
            insert_post_value.put("video_download_status", "no");
            insert_post_value.put("dis_seq", dis_seq);
            insert_post_value.put("ad_small", ad_small);
            insert_post_value.put("ad_large", ad_large);
            insert_post_value.put("news_created_date", news_created_date);
            insert_post_value.put("ads_type", ads_types);
            insert_post_value.put("hit_count", "n");
            databases.insert("news", null, insert_post_value);
            databases.close();

        }
        cursor.close();
    }

    /**
     * Returns true while the item's hit_count is still "n", taken from the last matching row, and
     * false when no row exists. After updateHitCount the same item returns false until an upsert
     * with a changed date resets the flag.
     */
    public synchronized boolean CheckNewsStatus(String cat_id, String news_id) {
        getReadableDatabase();
        SQLiteDatabase databases = getWritableDatabase();
        Cursor cursor = databases.rawQuery("select * from news where news_id=? AND news_cat_id=?", new String[]{news_id, cat_id});
        boolean hitCount = false;
        if (cursor.moveToFirst()) {
            do {
                hitCount = cursor.getString(cursor.getColumnIndex("hit_count")).equals("n");
            } while (cursor.moveToNext());
        }
        cursor.close();
        databases.close();
        return hitCount;
    }

    /**
     * Sets hit_count to "y" for one item, which makes CheckNewsStatus return false for it.
     */
    public synchronized void updateHitCount(String cat_id, String news_id) {
        getReadableDatabase();
        SQLiteDatabase databses = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("hit_count", "y");
        Log.e("cat id and topic id", cat_id + news_id);
        String selection = "news_id = ? AND news_cat_id = ?";
        String[] selectionArgs = {news_id, cat_id};
        databses.update("news", values, selection, selectionArgs);
        databses.close();
    }

    /**
     * Returns true when at least one profile row is cached for this category and page number.
     * pageno is compared as text, so "2" does not match "02".
     */
    public synchronized boolean checkDataPresent(String cat_pk, String page_no) {
        getReadableDatabase();
        SQLiteDatabase databases = getWritableDatabase();
        Cursor cursor = databases.rawQuery("select * from wadhuwar where cat_pk=? AND pageno=?", new String[]{cat_pk, page_no});
        if (cursor.moveToFirst()) {
            databases.close();
            cursor.close();
            return true;
        } else {
            databases.close();
            cursor.close();
            return false;
        }


    }

    /**
     * Profile upsert keyed by (cat_pk, profile_pk). A new row is inserted, and an existing row is
     * rewritten only when profile_updated_date differs from the stored value after trimming.
     */
    public synchronized void insertAllWadhuWarList(String cat_pk,
                                      String profile_pk, String profile_name, String profile_education,
                                      String profile_mobile_no, String profile_birth_date, String profile_photo,
                                      String profile_created_by, String profile_created_date, String profile_updated_by,
                                      String profile_updated_date, String adv_photo_small, String adv_photo_large,
                                      String pageno, String pro_read, String extra_one, String ads_type) {
        Log.i("insert page no", pageno);
        getReadableDatabase();
        SQLiteDatabase databases = getWritableDatabase();

        Cursor cursor = databases.rawQuery("select * from wadhuwar where cat_pk=? AND profile_pk=?", new String[]{cat_pk, profile_pk});
        if (cursor.moveToFirst()) {
            String getDate = "";
            boolean b = false;
            cursor = databases.rawQuery("select * from wadhuwar where cat_pk=? AND profile_pk=?", new String[]{cat_pk, profile_pk});
            if (cursor.moveToFirst()) {
                do {
                    b = true;
                    getDate = cursor.getString(cursor.getColumnIndex("profile_updated_date"));
                } while (cursor.moveToNext());

            }
            cursor.close();

            if (b) {
                Log.i("Str Date" + profile_pk, getDate);
                Log.i("Update date" + cat_pk, profile_updated_date);
                // Because pageno is written only inside this branch, a profile fetched again on
                // another page with an unchanged update date keeps its old pageno. It then still
                // appears in getWadhuWarListFromDatabase for the old page.
                if (!getDate.trim().equals(profile_updated_date)) {
                    ContentValues values = new ContentValues();
                    values.put("cat_pk", cat_pk);
                    values.put("profile_pk", profile_pk);
                    values.put("profile_name", profile_name);
                    values.put("profile_education", profile_education);
                    values.put("profile_mobile_no", profile_mobile_no);
                    values.put("profile_birth_date", profile_birth_date);
                    values.put("profile_photo", profile_photo);
                    values.put("profile_created_by", profile_created_by);
                    values.put("profile_created_date", profile_created_date);
                    values.put("profile_updated_by", profile_updated_by);
                    values.put("profile_updated_date", profile_updated_date);
                    values.put("adv_photo_small", adv_photo_small);
                    values.put("adv_photo_large", adv_photo_large);
                    // On update, pro_read takes the caller's value, so a read flag set by
                    // updateReadStatusProfile is replaced whenever the profile's update date
                    // changes.
                    values.put("pro_read", pro_read);
                    values.put("pageno", pageno);
                    values.put("extra_one", extra_one);
                    values.put("ads_type", ads_type);
                    databases.update("wadhuwar", values, "cat_pk=? AND profile_pk=?", new String[]{cat_pk, profile_pk});
                    Log.e("Wadhu War Data Updated", cat_pk);
                    databases.close();
                }

            }

        } else {
            ContentValues insert_wadhuwar_value = new ContentValues();
            insert_wadhuwar_value.put("cat_pk", cat_pk);
            insert_wadhuwar_value.put("profile_pk", profile_pk);
            insert_wadhuwar_value.put("profile_name", profile_name);
            insert_wadhuwar_value.put("profile_education", profile_education);
            insert_wadhuwar_value.put("profile_mobile_no", profile_mobile_no);
            insert_wadhuwar_value.put("profile_birth_date", profile_birth_date);
            insert_wadhuwar_value.put("profile_photo", profile_photo);
            insert_wadhuwar_value.put("profile_created_by", profile_created_by);
            insert_wadhuwar_value.put("profile_created_date", profile_created_date);
            insert_wadhuwar_value.put("profile_updated_by", profile_updated_by);
            insert_wadhuwar_value.put("profile_updated_date", profile_updated_date);
            insert_wadhuwar_value.put("adv_photo_small", adv_photo_small);
            insert_wadhuwar_value.put("adv_photo_large", adv_photo_large);
            insert_wadhuwar_value.put("pro_read", pro_read);
            insert_wadhuwar_value.put("pageno", pageno);
            insert_wadhuwar_value.put("extra_one", extra_one);
            insert_wadhuwar_value.put("ads_type", ads_type);
            databases.insert("wadhuwar", null, insert_wadhuwar_value);
        }
        databases.close();
    }

    /**
     * Returns the cached profiles of one category and page. Without ORDER BY, the list follows
     * whatever row order SQLite returns.
     */
    public synchronized ArrayList<P_WadhuWar> getWadhuWarListFromDatabase(String cat_pk, String Pageid) {
        getReadableDatabase();
        SQLiteDatabase database = getWritableDatabase();
        ArrayList<P_WadhuWar> wadhuWarArrayList = new ArrayList<P_WadhuWar>();
        Cursor cursor = database.rawQuery("select * from wadhuwar where cat_pk=? AND pageno=?", new String[]{cat_pk, Pageid});
        Log.i("Get value with id" + cat_pk, "this page no" + Pageid);
        if (cursor.moveToFirst()) {
            do {
                String profile_pk = cursor.getString(cursor.getColumnIndex("profile_pk"));
                String profile_name = cursor.getString(cursor.getColumnIndex("profile_name"));
                String profile_education = cursor.getString(cursor.getColumnIndex("profile_education"));
                String profile_mobile_no = cursor.getString(cursor.getColumnIndex("profile_mobile_no"));
                String profile_birth_date = cursor.getString(cursor.getColumnIndex("profile_birth_date"));
                String profile_photo = cursor.getString(cursor.getColumnIndex("profile_photo"));
                String profile_created_by = cursor.getString(cursor.getColumnIndex("profile_created_by"));
                String profile_created_date = cursor.getString(cursor.getColumnIndex("profile_created_date"));
                String profile_updated_by = cursor.getString(cursor.getColumnIndex("profile_updated_by"));
                String profile_updated_date = cursor.getString(cursor.getColumnIndex("profile_updated_date"));
                String adv_photo_small = cursor.getString(cursor.getColumnIndex("adv_photo_small"));
                String adv_photo_large = cursor.getString(cursor.getColumnIndex("adv_photo_large"));
                String ads_type = cursor.getString(cursor.getColumnIndex("ads_type"));
                String pro_read = cursor.getString(cursor.getColumnIndex("pro_read"));
                // Any pro_read other than "n" after trimming counts as read, including "y" from
                // updateReadStatusProfile.
                boolean b = !pro_read.trim().equals("n");
                Log.i("Get value with id" + profile_pk, profile_name + "");
                // An empty string is passed in the 13th constructor position; the other values
                // come from the row.
                P_WadhuWar p_wadhuWar = new P_WadhuWar(profile_pk, profile_name, profile_education, profile_mobile_no, profile_birth_date, profile_photo, profile_created_by, profile_created_date, profile_updated_by, profile_updated_date, adv_photo_small, adv_photo_large, "", ads_type, b);
                wadhuWarArrayList.add(p_wadhuWar);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return wadhuWarArrayList;
    }

    /**
     * Parses extra_one of every profile row in the category and keeps the value from the last row
     * visited, since no MAX is taken in SQL. It returns 0 when the category has no rows. Every
     * extra_one must be an integer string, because a NULL or non-numeric value makes
     * Integer.parseInt throw.
     */
    public synchronized int getMaxPageId(String cat_pk) {
        int maxPageID = 0;
        getReadableDatabase();
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery("select extra_one from wadhuwar where cat_pk=?", new String[]{cat_pk});
        if (cursor.moveToFirst()) {
            do {
                String pageidget = cursor.getString(cursor.getColumnIndex("extra_one"));
                maxPageID = Integer.parseInt(pageidget);
            } while (cursor.moveToNext());
        }
        database.close();
        cursor.close();
        return maxPageID;
    }

    //Insert All news based on category id From Notification
    public synchronized void inSertAllNewsFromNotification(String cat_id, String news_id, String news_name, String news_desc, String news_image, String news_upload_date, String news_image_large, String news_video, String dis_seq, String ad_small, String ad_large, String news_created_date) {

        // Same lookup and date-compare upsert as inSertAllNews, keyed by category and news id,
        // with the differences noted inside the update branch.
        getReadableDatabase();
        SQLiteDatabase databases = getWritableDatabase();

        //Check all Details using Category Id
        Cursor cursor = databases.rawQuery("select * from news where news_cat_id=? AND news_id=?", new String[]{cat_id, news_id});

        if (cursor.moveToFirst()) {
            //Check date as well
            String getDate = "";
            boolean b = false;
            Cursor cursor1 = databases.rawQuery("select news_upload_date from news where news_cat_id=? AND news_id=?", new String[]{cat_id, news_id});
            if (cursor1.moveToFirst()) {
                do {
                    b = true;
                    getDate = cursor1.getString(cursor1.getColumnIndex("news_upload_date"));
                } while (cursor1.moveToNext());

            }
            cursor1.close();

            if (b) {
                if (!getDate.trim().equals(news_upload_date)) {
                    // Neither ads_type nor hit_count is written here: new rows leave ads_type NULL
                    // and start hit_count at "n"; updates keep the stored values. Items are stored
                    // as read ("y").
                    ContentValues insert_post_value = new ContentValues();
                    insert_post_value.put("news_cat_id", cat_id);
                    insert_post_value.put("news_id", news_id);
                    insert_post_value.put("news_name", news_name);
                    insert_post_value.put("news_desc", news_desc);
                    insert_post_value.put("news_image", news_image);
                    insert_post_value.put("news_image_large", news_image_large);
                    insert_post_value.put("news_upload_date", news_upload_date);
                    insert_post_value.put("news_video", news_video);
                    insert_post_value.put("read_status", "y");
                    insert_post_value.put("dis_seq", dis_seq);
                    insert_post_value.put("ad_small", ad_small);
                    insert_post_value.put("ad_large", ad_large);
                    insert_post_value.put("news_created_date", news_created_date);
                    databases.update("news", insert_post_value, "news_cat_id=? AND news_id=?", new String[]{cat_id, news_id});
                    databases.close();
                    Log.i("Update information", "update news inforamation");
                }

            }

        } else {
            ContentValues insert_post_value = new ContentValues();
            insert_post_value.put("news_cat_id", cat_id);
            insert_post_value.put("news_id", news_id);
            insert_post_value.put("news_name", news_name);
            insert_post_value.put("news_desc", news_desc);
            insert_post_value.put("news_image", news_image);
            insert_post_value.put("news_image_large", news_image_large);
            insert_post_value.put("news_upload_date", news_upload_date);
            insert_post_value.put("news_video", news_video);
            insert_post_value.put("read_status", "y");
            insert_post_value.put("video_download_status", "no");
            insert_post_value.put("dis_seq", dis_seq);
            insert_post_value.put("ad_small", ad_small);
            insert_post_value.put("ad_large", ad_large);
            insert_post_value.put("news_created_date", news_created_date);
            insert_post_value.put("hit_count", "n");
            databases.insert("news", null, insert_post_value);
            databases.close();

        }
        cursor.close();
    }

    /**
     * Returns true when the category table has any row; this is the same query and result as
     * checkCategoryCount.
     */
    public synchronized boolean isCatPresent() {
        getReadableDatabase();
        SQLiteDatabase database = getWritableDatabase();
        String total = "select * from category";
        Cursor cursor = database.rawQuery(total, null);
        if (cursor.moveToFirst()) {
            database.close();
            cursor.close();
            return true;
        } else {
            database.close();
            cursor.close();
            return false;
        }

    }

    /**
     * Checks whether page i is cached for any category, since there is no cat_pk filter. The int
     * is bound as its decimal string to match the text pageno column.
     */
    public synchronized boolean checkPageIsAvailable(int i) {
        getReadableDatabase();
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from wadhuwar where pageno=?", new String[]{i + ""});
        if (cursor.moveToFirst()) {
            database.close();
            cursor.close();
            return true;
        } else {
            database.close();
            cursor.close();
            return false;
        }
    }

    /**
     * Marks one profile read ("y"), which getWadhuWarListFromDatabase reports as true until an
     * upsert writes a different pro_read.
     */
    public synchronized void updateReadStatusProfile(String cat_pk, String profile_pk) {
        getReadableDatabase();
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("pro_read", "y");
        // Which row to update, based on the ID
        String selection = "cat_pk = ? AND profile_pk = ?";
        String[] selectionArgs = {cat_pk, profile_pk};
        database.update("wadhuwar", values, selection, selectionArgs);
        database.close();
    }

    /**
     * Removes the category row or rows with this pk only. Its news and any child categories that
     * point to it stay in their tables.
     */
    public synchronized void deletePerticularCategory(String cat_pk) {
        try {
            getReadableDatabase();
            SQLiteDatabase database = getWritableDatabase();
            database.delete("category", "cat_pk=?", new String[]{cat_pk});
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes all news of one category, the same statement effect as deleterRecords, with failures
     * caught and printed instead of thrown.
     */
    public synchronized void deleteCategoryRecords(String id) {
        try {
            getReadableDatabase();
            SQLiteDatabase database = getWritableDatabase();
            database.delete("news", "news_cat_id=?", new String[]{id});
            database.close();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Inserts a district only when (dist_id, state_id) is not stored yet. An existing district is
     * never updated, so a renamed district keeps its old name.
     */
    public synchronized void addDistDataIntoDatabase(String id, String name, String sid) {

        getReadableDatabase();
        SQLiteDatabase databases = getWritableDatabase();
        //First Check data present
        Cursor cursor = databases.rawQuery("select * from district where dist_id=? AND state_id=?", new String[]{id, sid});
        if (!cursor.moveToFirst()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("dist_id", id);
            contentValues.put("state_id", sid);
            contentValues.put("dist_name", name);
            databases.insert("district", null, contentValues);
            databases.close();
            Log.e(name, sid);
        }
        cursor.close();
    }

    /**
     * Returns true when any district is stored for this state. pos is bound as its decimal string,
     * so state 3 matches state_id "3" but not "03".
     */
    public synchronized boolean isDistPresent(int pos) {
        getReadableDatabase();
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from district where state_id=?", new String[]{pos + ""});
        if (cursor.moveToFirst()) {
            database.close();
            cursor.close();
            return true;
        } else {
            database.close();
            cursor.close();
            return false;
        }
    }

    /**
     * Returns the names of the state's districts, or an empty array when none are stored.
     */
    public synchronized String[] getDistData(int pos) {
        getReadableDatabase();
        SQLiteDatabase database = getWritableDatabase();
        String[] listValues = new String[0];
        ArrayList<String> strings = new ArrayList<String>();
        Cursor cursor = database.rawQuery("select * from district where state_id=?", new String[]{pos + ""});
        if (cursor.moveToFirst()) {
            do {
                String str = cursor.getString(cursor.getColumnIndex("dist_name"));
                strings.add(str);
            } while (cursor.moveToNext());
            listValues = strings.toArray(new String[strings.size()]);
        }
        return listValues;
    }

    /**
     * Returns the ids of the state's districts through the same query as getDistData. Callers that
     * pair names with ids by index rely on SQLite returning the rows in the same order on both
     * calls, since neither query has an ORDER BY.
     */
    public synchronized String[] getDistNData(int pos) {
        getReadableDatabase();
        SQLiteDatabase database = getWritableDatabase();
        String[] listValues = new String[0];
        ArrayList<String> strings = new ArrayList<String>();
        Cursor cursor = database.rawQuery("select * from district where state_id=?", new String[]{pos + ""});
        if (cursor.moveToFirst()) {
            do {
                String str = cursor.getString(cursor.getColumnIndex("dist_id"));
                strings.add(str);
            } while (cursor.moveToNext());
            listValues = strings.toArray(new String[strings.size()]);
        }
        return listValues;
    }

    /**
     * Deletes profiles on one page of one category whose ids are absent from profileIds. An empty
     * array throws inside makePlaceholders, which the outer catch absorbs, so nothing is deleted.
     */
    public synchronized void deleteUnloadedProfiles(String[] profileIds, String catid, String pageno) {
        Log.e("Delete catgory id", catid);
        Log.e("Delete Page id", pageno);

        try {
            getReadableDatabase();
            SQLiteDatabase database = getWritableDatabase();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < profileIds.length; i++) {
                stringBuffer.append(profileIds[i] + ",");
            }
            Log.i("Ids", stringBuffer.toString());
            // Bind array layout: all profile ids, then catid at length-2, then pageno last,
            // matching the placeholder order of the query. Example: ids {"11","12"}, catid "4" and
            // pageno "2" give ["11","12","4","2"]. This deletes every profile on page 2 of
            // category 4 except 11 and 12.
            String[] s = new String[profileIds.length + 2];
            for (int i = 0; i < s.length; i++) {

                if (profileIds.length > i) {
                    s[i] = profileIds[i];
                } else if (i == s.length - 2) {
                    s[i] = catid;
                } else {
                    s[i] = pageno;
                }
                Log.e("String array value", s[i]);
            }

            String query = "profile_pk NOT IN(" + makePlaceholders(profileIds.length) + ") AND cat_pk=? AND pageno=?";
            Log.i("query of delete profiles" + stringBuffer, query);
            try {
                // The inner catch handles only SQLite failures of the delete, so the close on the
                // next line still runs after one.
                database.delete("wadhuwar", query, s);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }

            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
