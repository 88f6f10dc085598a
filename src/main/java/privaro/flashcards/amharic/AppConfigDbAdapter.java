/*
 * Stores the app settings as one row of an SQLite table and maps it to and from AppConfig. open
 * must be called before any query, since it creates the helper and the writable database every
 * method uses, and close releases them. Reads use a fixed column projection whose order the INDEX_
 * constants mirror, and booleans are kept as 0/1 integers. fetchSingleton is the usual entry
 * point: it loads the first row and inserts a default one when the table is empty. DatabaseHelper
 * creates the table when the database file is first created.
 */
package privaro.flashcards.amharic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.sql.SQLException;

public class AppConfigDbAdapter {

    /**
     * Each INDEX_ value is the position of its column in the projections built by fetchEntryById
     * and fetchAllEntries; if one order changes, the other must follow, or getters read the wrong
     * column.
     */
    public static final String COL_Id = "_id";
    public static final int INDEX_Id = 0;

    public static final String COL_DbVersion = "DbVersion";
    public static final int INDEX_DbVersion = 1;

    public static final String COL_TextColour = "TextColour";
    public static final int INDEX_TextColour = 2;
    public static final String COL_ShuffleCards = "ShuffleCards";
    public static final int INDEX_ShuffleCards = 3;
    public static final String COL_TestingEnabled = "TestingEnabled";
    public static final int INDEX_TestingEnabled = 4;
    public static final String COL_AppStartCount = "AppStartCount";
    public static final int INDEX_AppStartCount= 5;
    public static final String COL_AskToRate = "AskToRate";
    public static final int INDEX_AskToRate = 6;
    public static final String COL_SwitchLanguages = "SwitchLanguages";
    public static final int INDEX_SwitchLanguages = 7;
    public static final String COL_TestType = "TestType";
    public static final int INDEX_TestType = 8;
    public static final String COL_LastFCMessageId = "LastFCMessageId";
    public static final int INDEX_LastFCMessageId = 9;
    public static final String COL_AdsRemovePurchased = "AdsRemovePurchased";
    public static final int INDEX_AdsRemovePurchased = 10;
    public static final String COL_ShowPrimaryLanguageOnly = "ShowPrimaryLanguageOnly";
    public static final int INDEX_ShowPrimaryLanguageOnly = 11;

    private static final String TAG = "AppConfigDbAdapter";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the previous number as oldVersion.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "dba_fc";
    private static final String TABLE_NAME = "tbl_appcfg";

    private DatabaseHelper _dbHelper;
    private SQLiteDatabase _db;
    private final Context _ctx;

    /**
     * The if-not-exists clause lets onUpgrade rerun this statement on a database that already has
     * the table without an error.
     */
    private static final String DATABASE_CREATE =
    "CREATE TABLE if not exists " + TABLE_NAME + " (" +
            "_id INTEGER PRIMARY KEY autoincrement, " +
            COL_DbVersion + " INTEGER, " +
            COL_TextColour+ " TEXT, " +
            COL_ShuffleCards+ " INTEGER, " +
            COL_TestingEnabled+ " INTEGER, " +
            COL_AppStartCount + " INTEGER, " +
            COL_AskToRate+ " INTEGER, " +
            COL_SwitchLanguages+ " INTEGER, " +
            COL_TestType+ " TEXT, " +
            COL_LastFCMessageId+ " INTEGER, " +
            COL_AdsRemovePurchased + " INTEGER, " +
            COL_ShowPrimaryLanguageOnly + " INTEGER" +
            "  ); ";

    public AppConfigDbAdapter(Context ctx) {
        this._ctx = ctx;
    }

    /**
     * Each call builds a new helper; the database it returns stays open until close.
     */
    public void open() throws SQLException {
        _dbHelper = new DatabaseHelper(_ctx);
        _db = _dbHelper.getWritableDatabase();
    }

    /**
     * Closing the helper closes its database, but _db keeps the old reference, so open must run
     * again before any other method is used.
     */
    public void close() {
        if (_dbHelper != null) {
            _dbHelper.close();
            _dbHelper = null;
        }
    }

    /**
     * Inserts a row of fixed defaults instead of AppConfig's own, for example DbVersion 0 here
     * against -1 in a new AppConfig, and does not check whether a row already exists.
     */
    public void createAppConfig()
    {
        ContentValues values = new ContentValues();
        values.put(COL_DbVersion, 0);
        values.put(COL_TextColour,"Red");
        values.put(COL_ShuffleCards, 0); // false
        values.put(COL_TestingEnabled, 0); // false
        values.put(COL_AppStartCount,0);
        values.put(COL_AskToRate, 1); //true initially
        values.put(COL_SwitchLanguages, 0);//false initially
        values.put(COL_TestType, AppConfig.__Test_QuestionAnswer_CorrectSpelling);
        values.put(COL_LastFCMessageId,0);
        values.put(COL_AdsRemovePurchased,0);
        values.put(COL_ShowPrimaryLanguageOnly,0);

        _db.insert(TABLE_NAME, null, values);
    }

    /**
     * Writes every field except the id, letting autoincrement assign it; returns the new row id,
     * or -1 as SQLiteDatabase.insert reports on failure.
     */
    public long createEntry ( AppConfig entity)
    {
        ContentValues values = new ContentValues();
        values.put(COL_DbVersion, entity.getDbVersion());
        values.put(COL_TextColour,entity.getTextColour());
        values.put(COL_ShuffleCards, entity.getShuffleCards()? 1: 0);
        values.put(COL_TestingEnabled, entity.getTestingEnabled()? 1:0);
        values.put(COL_AppStartCount,entity.getAppStartCount());
        values.put(COL_AskToRate, entity.getAskToRate()?1:0);
        values.put(COL_SwitchLanguages, entity.getSwitchLanguages()?1:0);
        values.put(COL_TestType, entity.getTestType());
        values.put(COL_LastFCMessageId,entity.getLastFCMessageId());
        values.put(COL_AdsRemovePurchased, entity.getAdsRemovePurchased()?1:0);
        values.put(COL_ShowPrimaryLanguageOnly, entity.getShowPrimaryLanguageOnly()?1:0);

        return _db.insert(TABLE_NAME, null, values);
    }

    /**
     * Assumes the id exists; on no match the cursor stays before the first row and getInt throws.
     */
    public AppConfig fetchEntryById(int entityId) {
        Log.w(TAG, "fetchEntryById");
        Cursor mCursor = _db.query(TABLE_NAME, new String[]{
                COL_Id,
                COL_DbVersion,COL_TextColour,
                COL_ShuffleCards, COL_TestingEnabled, COL_AppStartCount,
                COL_AskToRate, COL_SwitchLanguages, COL_TestType,
                COL_LastFCMessageId,COL_AdsRemovePurchased,COL_ShowPrimaryLanguageOnly}
                ,  COL_Id + "=?",new String[] {String.valueOf(entityId)},null,null,null,null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        AppConfig entity = new AppConfig();
        entity.setId(mCursor.getInt(INDEX_Id));
        entity.setDbVersion(mCursor.getInt(INDEX_DbVersion));
        entity.setTextColour(mCursor.getString(INDEX_TextColour));
        entity.setShuffleCards(mCursor.getInt(INDEX_ShuffleCards)==0? false: true);
        entity.setTestingEnabled(mCursor.getInt(INDEX_TestingEnabled)==0?false:true);
        entity.setAppStartCount(mCursor.getInt(INDEX_AppStartCount));
        entity.setAskToRate(mCursor.getInt(INDEX_AskToRate)==0?false:true);
        entity.setSwitchLanguages(mCursor.getInt(INDEX_SwitchLanguages)==0?false:true);
        entity.setTestType(mCursor.getString(INDEX_TestType));
        entity.setLastFCMessageId(mCursor.getInt(INDEX_LastFCMessageId));
        // The literal 10 is the same position as INDEX_AdsRemovePurchased.
        entity.setAdsRemovePurchased(mCursor.getInt(10)==0?false:true);
        entity.setShowPrimaryLanguageOnly(mCursor.getInt(INDEX_ShowPrimaryLanguageOnly)==0?false:true);
        mCursor.close();

        Log.w(TAG, entity.toStringEx());
        return entity;
    }

    /**
     * Loads the first row and, when none exists, inserts a default entity and then calls itself
     * once to read that row back with its real id.
     */
    public AppConfig fetchSingleton()
    {
        // Only one configuration row is expected.
        Log.w(TAG, "fetchSingleton");
        // fetchAllEntries has already moved to the first row; moveToFirst here also reports
        // whether any row exists. With several rows only the first is read.
        Cursor mCursor = fetchAllEntries();

        AppConfig entity = new AppConfig();
        if(mCursor != null && mCursor.moveToFirst() == true) {
            entity.setId(mCursor.getInt(INDEX_Id));
            entity.setDbVersion( mCursor.getInt(INDEX_DbVersion));
            entity.setTextColour(mCursor.getString(INDEX_TextColour));
            entity.setShuffleCards(mCursor.getInt(INDEX_ShuffleCards)==0? false: true);
            entity.setTestingEnabled(mCursor.getInt(INDEX_TestingEnabled)==0?false:true);
            entity.setAppStartCount(mCursor.getInt(INDEX_AppStartCount));
            entity.setAskToRate(mCursor.getInt(INDEX_AskToRate)==0?false:true);
            entity.setSwitchLanguages(mCursor.getInt(INDEX_SwitchLanguages)==0?false:true);
            entity.setTestType(mCursor.getString(INDEX_TestType));
            entity.setLastFCMessageId(mCursor.getInt(INDEX_LastFCMessageId));
            entity.setAdsRemovePurchased(mCursor.getInt(10)==0?false:true);
            entity.setShowPrimaryLanguageOnly(mCursor.getInt(INDEX_ShowPrimaryLanguageOnly)==0?false:true);


            Log.w(TAG, entity.toStringEx());
        }
        mCursor.close();

        // An empty table leaves the id at its default 0. The new AppConfig defaults are inserted,
        // and the recursive call finds that row, whose id is at least 1, so it returns without
        // inserting again.
        if (entity.getId() ==0) // not found, so create it from scratch
        {
            Log.w(TAG, "fetchSingleton - create from scratch");
            Log.w(TAG, Long.toString(createEntry(entity)));
            entity = fetchSingleton();
            Log.w(TAG, entity.toStringEx());
        }

        Log.w(TAG, entity.toStringEx());
        return entity;
    }

    /**
     * Returns an open cursor over all rows positioned on the first one; the caller must close it.
     */
    public Cursor fetchAllEntries() {
      Log.w(TAG, "fetchAllEntries");
        Cursor mCursor = _db.query(TABLE_NAME,  new String[]{
                COL_Id,
                COL_DbVersion,COL_TextColour,
                COL_ShuffleCards, COL_TestingEnabled, COL_AppStartCount,
                COL_AskToRate, COL_SwitchLanguages, COL_TestType,
                COL_LastFCMessageId,COL_AdsRemovePurchased,COL_ShowPrimaryLanguageOnly},
                null,
                null, null, null, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return  mCursor ;
    }

    /**
     * Matches by id, so an entity whose id is still 0 updates no rows; the count is only logged,
     * not returned.
     */
    public void updateEntry(AppConfig entity)
    {
        Log.w(TAG, "updateEntry");
        Log.w(TAG, entity.toStringEx());

        ContentValues values = new ContentValues();
        values.put(COL_DbVersion, entity.getDbVersion());
        values.put(COL_TextColour,entity.getTextColour());
        values.put(COL_ShuffleCards, entity.getShuffleCards()? 1:0);
        values.put(COL_TestingEnabled, entity.getTestingEnabled()? 1:0);
        values.put(COL_AppStartCount,entity.getAppStartCount());
        values.put(COL_AskToRate, entity.getAskToRate()?1:0);
        values.put(COL_SwitchLanguages, entity.getSwitchLanguages()?1:0);
        values.put(COL_TestType, entity.getTestType());
        values.put(COL_LastFCMessageId,entity.getLastFCMessageId());
        values.put(COL_AdsRemovePurchased, entity.getAdsRemovePurchased()?1:0);
        values.put(COL_ShowPrimaryLanguageOnly, entity.getShowPrimaryLanguageOnly()?1:0);

        int rowsUpdated = _db.update(TABLE_NAME, values, COL_Id + "=?", new String[] { String.valueOf(entity.getId())});
        Log.w(TAG, "Updated "+ Integer.toString(rowsUpdated) + " rows");
    }

    public void ssd()
    {
    }

    public void deleteEntryById(int id) {
        _db.delete(TABLE_NAME,  COL_Id + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Empties the table, so the next fetchSingleton creates a fresh default row.
     */
    public void deleteAllEntries()
    {
        _db.delete(TABLE_NAME, null, null);
    }

    /**
     * Opens the dba_fc database at DATABASE_VERSION and creates the settings table when the
     * database file is first created.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            Log.w (TAG,DATABASE_CREATE);
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only an upgrade from version 1 acts, by rerunning the create statement, which leaves
            // an existing table untouched; any other old version does nothing.
            switch (oldVersion)
            {
                case 1:
                {
                    Log.w (TAG,"onCreate 1");
                    onCreate(db);
                    break;
                }
            }
        }

        public boolean isFieldExist(SQLiteDatabase db, String tableName, String fieldName) {
            Log.w(TAG, "isFieldExist  " + tableName + " " + fieldName);
            boolean isExist = false;
            Cursor res = db.rawQuery("PRAGMA table_info("+tableName+")", null);

            // Each row of table_info describes one column; its name is in the "name" field.
            if (res.moveToFirst()) {
                int nameIndex = res.getColumnIndex("name");
                do {
                    String name = res.getString(nameIndex);
                    if (name != null && name.equalsIgnoreCase(fieldName)) {
                        isExist = true;
                        break;
                    }
                } while (res.moveToNext());
            }
            res.close();

            if (!isExist)
            {Log.w(TAG, "isFieldExist false");}

            return isExist;
        }


    }

}
