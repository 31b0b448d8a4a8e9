/*
 * Keeps a local SQLite store of three tables: the signed-in user's profile, app config values, and
 * records of downloaded videos with their playback state. onCreate builds the version-3 schema,
 * and onUpgrade brings older files up by appending columns. Writers fill ContentValues keyed by
 * the column constants. Readers turn the first matching cursor row into a HashMap or a Download,
 * while getDownloadList builds a page of Downloads. Many methods close the helper's shared handle
 * when they finish, so getDownloadByVid takes a keepOpen flag that lets saveDownload look a row up
 * and then write with the same handle.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvitra.pro.models.Download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    // Database Name
    private static final String DATABASE_NAME = "cyvitra_app";
    // User table name
    private static final String TABLE_USER = "user";
    // Config table name
    private static final String TABLE_CNF = "config";
    // Download table name
    private static final String TABLE_DLS = "downloads";
    // Config Table Columns names
    public static String DPO_KEY = "app_dpo";
    /**
     * These public names are both the config table's column names and the keys of the map
     * getConfig returns, so a value saved by saveConfig is read back with the same constant.
     */
    public static String AUTH_KEY = "app_auth";
    public static String ENDPOINT_KEY = "app_endpoint";
    public static String REDIRECT_KEY = "app_redirect";
    public static String AIRTEL_KEY = "app_airtel";
    public static String MTN_KEY = "app_mtn";
    /**
     * Set by every getDownloadByVid and getDownloadByUrl call to the row just found, or to null
     * when nothing matched, and then returned.
     */
    Download cachedDownload;
    // Database Version
    private static final int DATABASE_VERSION = 3;
    /**
     * KEY_ID names the primary key in all three tables, KEY_UID appears in both the user and
     * downloads tables, and KEY_TIME appears in both downloads and config.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_UID = "uid";
    private static final String KEY_CREATED_AT = "created_at";
    private static final String KEY_SESSID = "sessionid";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_FNAME = "fname";
    private static final String KEY_LNAME = "lname";
    private static final String KEY_PNUM = "pnumber";
    private static final String KEY_VERSION = "app_version";
    private static final String KEY_EXP = "download_expiry";
    private static final String KEY_VNUM = "vid";
    private static final String KEY_VTITLE = "title";
    private static final String KEY_VDESC = "description";
    private static final String KEY_VLEN = "duration";
    private static final String KEY_VJ = "vj";
    private static final String KEY_PURL = "playingurl";
    private static final String KEY_DIMG = "image";
    private static final String KEY_DIMG2 = "image2";
    private static final String KEY_SIZE = "size";
    private static final String KEY_STATE = "state";
    private static final String KEY_SERIESID = "series_code";
    private static final String KEY_LDUR = "ldur";
    private static final String KEY_CATEGORY = "category_id";
    private static final String KEY_STYPE = "type";
    private static final String KEY_SUBSCR = "subscriber";
    private static final String KEY_PAYD = "paid";
    private static final String KEY_TIME = "timestamp";
    /**
     * SQLiteOpenHelper opens the file lazily, so onCreate or onUpgrade runs on the first
     * getReadableDatabase or getWritableDatabase call, not here.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // getUser reads this table by column name, so columns that onUpgrade appends at the end
        // are read the same. SQLite allows several NULLs in a UNIQUE
        // column, but a second row with the same non-null email, session or phone number is
        // rejected.
        String CREATE_USERS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_USER + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_NAME + " TEXT,"
                + KEY_EMAIL + " TEXT UNIQUE,"
                + KEY_UID + " TEXT,"
                + KEY_SESSID + " TEXT UNIQUE,"
                + KEY_AVATAR + " TEXT UNIQUE,"
                + KEY_CREATED_AT + " TEXT,"
                + KEY_FNAME + " TEXT UNIQUE,"
                + KEY_LNAME + " TEXT UNIQUE,"
                + KEY_PNUM + " TEXT UNIQUE"
                + ")";

        // Create TABLE 2
        String CREATE_DLS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_DLS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_UID + " TEXT,"
                + KEY_VNUM + " INTEGER UNIQUE,"
                + KEY_VTITLE + " TEXT,"
                + KEY_VDESC + " TEXT ,"
                + KEY_VJ + " TEXT,"
                + KEY_DIMG + " TEXT,"
                + KEY_DIMG2 + " BLOB ,"
                + KEY_VLEN + " TEXT,"
                + KEY_PURL + " TEXT ,"
                + KEY_SIZE + " TEXT ,"
                + KEY_STATE + " TEXT ,"
                + KEY_SERIESID + " TEXT ,"
                + KEY_LDUR + " TEXT ,"
                + KEY_CATEGORY + " TEXT ,"
                + KEY_STYPE + " TEXT ,"
                + KEY_SUBSCR + " TEXT ,"
                + KEY_PAYD + " TEXT ,"
                + KEY_TIME + " DATETIME "
                + ")";

        // Create TABLE 3
        String CREATE_CNF_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_CNF + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_VERSION + " TEXT ,"
                + KEY_EXP + " TEXT ,"
                + DPO_KEY + " TEXT,"
                + AUTH_KEY + " TEXT ,"
                + ENDPOINT_KEY + " TEXT,"
                + REDIRECT_KEY + " TEXT ,"
                + AIRTEL_KEY + " TEXT ,"
                + MTN_KEY + " TEXT ,"
                + KEY_TIME + " DEFAULT CURRENT_TIMESTAMP" + " )";

        db.execSQL(CREATE_USERS_TABLE);
        // vid is UNIQUE in downloads, so a video can be stored only once; saveDownload therefore
        // looks the vid up first and updates or deletes rather than inserting a second row.
        db.execSQL(CREATE_DLS_TABLE);
        // saveConfig never sets timestamp, so each config row takes its insert time from the
        // CURRENT_TIMESTAMP default.
        db.execSQL(CREATE_CNF_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // for older installations, add columns without losing existing data
        if (oldVersion < 2) {
            // ADD COLUMN appends each column at the end as plain nullable TEXT, so an upgraded
            // user table lacks the UNIQUE constraints onCreate gives these columns on a fresh
            // install, and existing rows hold NULL in them.
            db.execSQL("ALTER TABLE " + TABLE_USER + " ADD COLUMN " + KEY_FNAME + " TEXT");
            db.execSQL("ALTER TABLE " + TABLE_USER + " ADD COLUMN " + KEY_LNAME + " TEXT");
            db.execSQL("ALTER TABLE " + TABLE_USER + " ADD COLUMN " + KEY_PNUM + " TEXT");
        }
        // From version 1 both blocks run, adding fname, lname and pnumber, then avatar; from
        // version 2 only avatar is added. The else branch runs only when oldVersion is 3 or more,
        // which needs DATABASE_VERSION raised past 3, and it drops all three tables with every
        // stored row before onCreate rebuilds them empty.
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE " + TABLE_USER + " ADD COLUMN " + KEY_AVATAR + " TEXT");
        } else {
            // Drop older table if existed
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_DLS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CNF);
        }
        // Create tables again if we dropped them; otherwise no-op due to IF NOT EXISTS
        onCreate(db);
    }

    /**
     * Storing user details in database
     */
    public void insertUser(String name, String email, String fname, String lname, String pnum, Integer uid, String avatar, String session, String created_at) {
        // insert returns -1 instead of throwing when a value repeats a non-null value in a UNIQUE
        // column of another row. That result is not passed back, so the caller cannot tell that
        // the row was not stored.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name); // Name
        values.put(KEY_EMAIL, email); // Email
        // uid arrives as an Integer, but the column's TEXT affinity makes SQLite store it as text,
        // which is what lets updateUser match it with a String argument.
        values.put(KEY_UID, uid); // Uid
        values.put(KEY_SESSID, session); // Session
        values.put(KEY_AVATAR, avatar); // Avatar
        values.put(KEY_CREATED_AT, created_at); // Created At
        values.put(KEY_FNAME, fname); // First Name
        values.put(KEY_LNAME, lname); // Last Name
        values.put(KEY_PNUM, pnum); // Phone Number

        // Inserting Row
        db.insert(TABLE_USER, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Rewrites name, email, first and last name, avatar and phone number on every row whose uid
     * equals the argument, leaving session, created_at and id unchanged. It returns true when at
     * least one row matched and false when none did, for example while the table is empty.
     */
    public Boolean updateUser(String name, String email, String uid, String fname, String lname, String avatar, String pnum) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_UID, uid); // Uid
        values.put(KEY_NAME, name); // Name
        values.put(KEY_EMAIL, email); // Email
        values.put(KEY_FNAME, fname); // First Name
        values.put(KEY_LNAME, lname); // Last Name
        values.put(KEY_AVATAR, avatar); // Avatar
        values.put(KEY_PNUM, pnum); // Phone Number

        // Updating Row
        int rows = db.update(TABLE_USER, values, KEY_UID + " = ?", new String[]{uid});
        return rows > 0;
    }

    /**
     * Storing download details in database
     */
    public long saveDownload(String uid, Integer vid, String vtitle, String vdesc, String vj, String image, byte[] image2, String vlen, String purl, String size, String state, String seriesID, String ldur, String category, String vtype, String subscr, String paid, String time) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_UID, uid);
        values.put(KEY_VNUM, vid);
        values.put(KEY_VTITLE, vtitle); // Title
        values.put(KEY_VDESC, vdesc); // Desc
        values.put(KEY_VJ, vj); // VJ
        values.put(KEY_DIMG, image); // Image
        values.put(KEY_DIMG2, image2); // image2x
        values.put(KEY_VLEN, vlen); // Length
        values.put(KEY_PURL, purl); // Url
        values.put(KEY_SIZE, size); // Size
        values.put(KEY_STATE, state); // State
        values.put(KEY_SERIESID, seriesID); // Series
        values.put(KEY_LDUR, ldur); // Last Duration
        values.put(KEY_CATEGORY, category); // Category ID
        values.put(KEY_STYPE, vtype); // Type
        values.put(KEY_SUBSCR, subscr); // Subscrb
        values.put(KEY_PAYD, paid); // Paid
        values.put(KEY_TIME, time); // DTimestamp

        // Update or delete an existing row, else insert a new one
        long id;
        // keepOpen=true keeps the lookup from closing the shared database handle that the update,
        // delete or insert below still uses. vid and state must be non-null, since both are
        // dereferenced.
        if (getDownloadByVid(vid.intValue(), true, false, seriesID) != null) {
            // state is compared with the literal text "Download.STATE_NONE". On a match the stored
            // row for this vid is removed; any other state overwrites every column of that row.
            if (!state.contentEquals("Download.STATE_NONE")) {
                id = db.update(TABLE_DLS, values, KEY_VNUM + " = ?", new String[]{String.valueOf(vid)});
            } else {
                id = db.delete(TABLE_DLS, KEY_VNUM + " = ?", new String[]{String.valueOf(vid)});
            }

        } else {
            // Reached only when no row has this vid, and the insert happens whatever the state, so
            // a first save with the "Download.STATE_NONE" text still creates a row.
            id = db.insert(TABLE_DLS, null, values);
        }

        db.close(); // Closing database connection

        // The meaning of the result depends on the path taken. insert gives the new row id (say 7)
        // or -1, while update and delete give the count of rows changed, which is 1 for an
        // existing vid.
        return id;
    }

    /**
     * Returns the count of rows removed, either 0 or 1 because vid is UNIQUE.
     */
    public long deleteDownload(int vid) {
        SQLiteDatabase db = this.getWritableDatabase();
        long id = db.delete(TABLE_DLS, KEY_VNUM + " = ?", new String[]{String.valueOf(vid)});
        db.close(); // Closing database connection
        return id;
    }

    /**
     * With findOther false, finds the row for vid. With findOther true and vid different from sid,
     * finds a download of series sid with a higher vid; with vid equal to sid, picks a
     * random completed download other than vid. Only the first row becomes a Download; null when
     * nothing matches.
     */
    public Download getDownloadByVid(long vid, Boolean keepOpen, Boolean findOther, String sid) {
        String selectQuery;
        SQLiteDatabase database = this.getReadableDatabase();

        if (findOther) {
            // sid is parsed only when findOther is true; a null or non-numeric sid then throws
            // NumberFormatException.
            if (vid != Long.parseLong(sid)) {
                // Example: vid 12 with sid "10" matches rows of series 10 whose vid is above 12.
                // With no ORDER BY, SQLite does not define which of several matches comes first
                // and is returned. sid has already passed Long.parseLong, so only an integer
                // literal enters the SQL text.
                selectQuery = "SELECT  * FROM " + TABLE_DLS + " WHERE " + KEY_VNUM + " > ?" + " AND " + KEY_SERIESID + " = " + sid;

            } else {
                // Example: vid 10 with sid "10" picks, in random order, a row whose state is the
                // literal text 'Download.STATE_COMPLETED' and whose vid is not 10, from any
                // series.
                selectQuery = "SELECT  * FROM " + TABLE_DLS + " WHERE " + KEY_VNUM + " != ?" + " AND " + KEY_STATE + " = " + "'Download.STATE_COMPLETED'" + " ORDER BY RANDOM()";
            }

        } else {
            selectQuery = "SELECT  * FROM " + TABLE_DLS + " WHERE " + KEY_VNUM + " =?";
        }

        // Each query has one placeholder, and it always takes vid. The value is bound as text, but
        // the vid column's INTEGER affinity makes SQLite compare it as a number, so > and != work
        // numerically.
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(vid)});
        if (cursor != null && cursor.moveToFirst()) {
            // The values are read in the downloads column order, from id through timestamp.
            // getDownloadByUrl repeats this same call, so a column change must be made in both
            // places.
            cachedDownload = new Download(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_UID)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(KEY_VNUM)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_VTITLE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_VDESC)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_VJ)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_DIMG)),
                    cursor.getBlob(cursor.getColumnIndexOrThrow(KEY_DIMG2)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_VLEN)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_PURL)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_SIZE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_STATE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_SERIESID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_LDUR)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_CATEGORY)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_STYPE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_SUBSCR)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_PAYD)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_TIME))

            );
            cursor.close();

        } else {
            cachedDownload = null;
            if (cursor != null) cursor.close();

        }

        // The database is closed only when keepOpen is false; callers that keep writing afterwards
        // pass true.
        if (!keepOpen) {
            database.close();
        }

        // Each match builds a new Download, so a later lookup that reassigns cachedDownload does
        // not alter an object already returned.
        return cachedDownload;

    }

    /**
     * Sets only the last-duration column and returns the count of rows changed: 1 when a download
     * has this vid, 0 otherwise. The String vid matches the INTEGER column because of its numeric
     * affinity, so "12" matches 12.
     */
    public int updateLdur(String vid, String duration) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_LDUR, duration);
        // updating row
        return db.update(TABLE_DLS, values, KEY_VNUM + " = ?",
                new String[]{vid});
    }

    public Download getDownloadByUrl(String url) {
        SQLiteDatabase database = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_DLS + " WHERE " + KEY_PURL + " =?";
        // String.valueOf turns a null url into the text "null", which matches only a row holding
        // that text and never one holding SQL NULL. playingurl is not UNIQUE, so when urls repeat
        // only the first row returned is used.
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(url)});

        if (cursor != null && cursor.moveToFirst()) {
            cachedDownload = new Download(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_UID)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(KEY_VNUM)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_VTITLE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_VDESC)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_VJ)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_DIMG)),
                    cursor.getBlob(cursor.getColumnIndexOrThrow(KEY_DIMG2)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_VLEN)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_PURL)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_SIZE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_STATE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_SERIESID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_LDUR)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_CATEGORY)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_STYPE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_SUBSCR)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_PAYD)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_TIME))
            );
            cursor.close();

        } else {
            cachedDownload = null;
            if (cursor != null) cursor.close();

        }

        // There is no keepOpen choice here and the handle is always closed, so this lookup cannot
        // sit between opening a writable handle and writing with it.
        database.close();

        return cachedDownload;
    }

    /**
     * Getting user data from database
     */
    public HashMap<String, String> getUser() {
        // Returns an empty map when no user is stored. The keys match the column names except
        // "session_id", which holds the sessionid column.
        HashMap<String, String> user = new HashMap<>();
        String selectQuery = "SELECT  * FROM " + TABLE_USER;

        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        // Only the first row is read, so any further user rows added without clearUsers are
        // ignored.
        if (cursor.getCount() > 0) {

            user.put("name", cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME)));
            user.put("email", cursor.getString(cursor.getColumnIndexOrThrow(KEY_EMAIL)));
            user.put("uid", cursor.getString(cursor.getColumnIndexOrThrow(KEY_UID)));
            user.put("session_id", cursor.getString(cursor.getColumnIndexOrThrow(KEY_SESSID)));
            user.put("avatar", cursor.getString(cursor.getColumnIndexOrThrow(KEY_AVATAR)));
            user.put("created_at", cursor.getString(cursor.getColumnIndexOrThrow(KEY_CREATED_AT)));
            user.put("fname", cursor.getString(cursor.getColumnIndexOrThrow(KEY_FNAME)));
            user.put("lname", cursor.getString(cursor.getColumnIndexOrThrow(KEY_LNAME)));
            user.put("pnumber", cursor.getString(cursor.getColumnIndexOrThrow(KEY_PNUM)));

        }
        // close the cursor and database to prevent leaks
        cursor.close();
        database.close();

        // return user
        return user;
    }

    /**
     * Getting config data from database
     */
    public HashMap<String, String> getConfig() {
        HashMap<String, String> config = new HashMap<>();
        String selectQuery = "SELECT  * FROM " + TABLE_CNF;

        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        // Only the first row is read. saveConfig always inserts, so without clearConfig in between
        // the table holds several rows, and this unordered query decides which one is used.
        if (cursor.getCount() > 0) {

            // Values are read by position, not by name: 0 is id, 1 app_version, 2 download_expiry,
            // and so on up to 8 for the MTN column, following the CREATE order in onCreate.
            // Inserting or reordering a column there shifts every index.
            config.put("app_version", cursor.getString(1));
            config.put("download_expiry", cursor.getString(2));
            config.put(DPO_KEY, cursor.getString(3));
            config.put(AUTH_KEY, cursor.getString(4));
            config.put(ENDPOINT_KEY, cursor.getString(5));
            config.put(REDIRECT_KEY, cursor.getString(6));
            config.put(AIRTEL_KEY, cursor.getString(7));
            config.put(MTN_KEY, cursor.getString(8));

        }
        // close the cursor; the database stays open
        cursor.close();

        // return config
        return config;
    }



    /**
     * Delete all rows of the user table
     */
    public void clearUsers() {
        // AUTOINCREMENT keeps counting after this delete, so the next insertUser gets an id above
        // any used before.
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete All Rows
        db.delete(TABLE_USER, null, null);
        db.close();

    }

    /**
     * saveConfig adds a row instead of replacing one, so clearing first keeps getConfig reading
     * the values saved last.
     */
    public void clearConfig() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete All Rows
        db.delete(TABLE_CNF, null, null);
        db.close();

    }

    public void clearDownloads() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete All Rows
        db.delete(TABLE_DLS, null, null);
        db.close();

    }

    public void saveConfig(String appv, String dexp, String dpo, String auth, String endpoint, String redirect, String airtel, String mtn) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_VERSION, appv); // App version
        values.put(KEY_EXP, dexp); // Download expiry
        values.put(DPO_KEY, dpo);
        values.put(AUTH_KEY, auth);
        values.put(ENDPOINT_KEY, endpoint);
        values.put(REDIRECT_KEY, redirect);
        values.put(AIRTEL_KEY, airtel); // seventh argument
        values.put(MTN_KEY, mtn); // eighth argument

        db.insert(TABLE_CNF, null, values);
        db.close(); // Closing database connection

    }

    /**
     * Returns pages of at most 20 rows for one user, newest timestamp first. A beforeId above 0
     * adds a keyset bound: 120 returns only rows with id below 120. "eps" lists the episodes of
     * one series; any other action returns one row per series_code. action must be non-null.
     */
    public List getDownloadList(int beforeId, String action, int series, String userId) {
        String idBound = "";
        if (beforeId > 0) {
            // beforeId is an int, so only a number enters the SQL text. With 0 or below there is
            // no bound, and the first page is returned.
            idBound = " AND id < " + beforeId;
        }
        List list = new ArrayList();

        String selectQuery;
        // Example: "eps" with series 5 returns up to 20 of this user's rows whose series_code is
        // 5. The number is compared with the TEXT column as the text '5', so a stored "05" would
        // not match.
        if (action.equals("eps")) {
            selectQuery = "SELECT  * FROM " + TABLE_DLS + " WHERE " + KEY_UID + "=?" + " AND " + KEY_SERIESID + " = " + series + "  " + idBound + "   ORDER BY " + KEY_TIME + " DESC LIMIT 20";

        } else {
            // Other actions group by series_code to give one row per series, and the id bound is
            // applied before grouping. Because SELECT * has no aggregate, each group's columns
            // come from one row that SQLite picks without a defined choice, and rows with a NULL
            // series_code form a single group.
            selectQuery = "SELECT  * FROM " + TABLE_DLS + " WHERE " + KEY_UID + "=?" + " " + idBound + "  GROUP BY " + KEY_SERIESID + " ORDER BY " + KEY_TIME + " DESC LIMIT 20";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
        //Loop through the table rows
        if (cursor.moveToFirst()) {
            do {
                // Rows here are filled through setters rather than the constructor used by the
                // single-row lookups, so a new column has to be added to this list as well.
                Download download = new Download();
                download.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
                download.setUid(cursor.getString(cursor.getColumnIndexOrThrow(KEY_UID)));
                download.setVid(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_VNUM)));
                download.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(KEY_VTITLE)));
                download.setDescription(cursor.getString(cursor.getColumnIndexOrThrow(KEY_VDESC)));
                download.setVj(cursor.getString(cursor.getColumnIndexOrThrow(KEY_VJ)));
                download.setImage(cursor.getString(cursor.getColumnIndexOrThrow(KEY_DIMG)));
                download.setImage2(cursor.getBlob(cursor.getColumnIndexOrThrow(KEY_DIMG2)));
                download.setDuration(cursor.getString(cursor.getColumnIndexOrThrow(KEY_VLEN)));
                download.setPlayingurl(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PURL)));
                download.setSize(cursor.getString(cursor.getColumnIndexOrThrow(KEY_SIZE)));
                download.setState(cursor.getString(cursor.getColumnIndexOrThrow(KEY_STATE)));
                download.setSeries_code(cursor.getString(cursor.getColumnIndexOrThrow(KEY_SERIESID)));
                download.setLdur(cursor.getString(cursor.getColumnIndexOrThrow(KEY_LDUR)));
                download.setCategory_id(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CATEGORY)));
                // In "eps" mode the stored type is replaced with "episodes"; other actions keep
                // it.
                download.setType((action.equals("eps")) ? "episodes" : cursor.getString(cursor.getColumnIndexOrThrow(KEY_STYPE)));
                download.setSubscriber(cursor.getString(cursor.getColumnIndexOrThrow(KEY_SUBSCR)));
                download.setPaid(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PAYD)));
                download.setTimestamp(cursor.getString(cursor.getColumnIndexOrThrow(KEY_TIME)));

                // Add download details to list
                list.add(download);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // Return download list
        return list;
    }


}
