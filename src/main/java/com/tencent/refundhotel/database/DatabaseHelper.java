/*
 * Ships a prebuilt read-only SQLite database as an app asset, copies it into the app's database
 * directory when no readable copy exists, and serves two kinds of reads from it. getInstance
 * drives setup in a fixed order: the constructor sets DB_PATH, createDataBase copies the asset
 * only when checkDataBase cannot open an existing file, and openDataBase then opens it read-only.
 * getLocalHotelData runs a raw, paged search of the HotelDetail table and hands a list bean to a
 * DataResponse callback. query maps a content URI built from Tables to one table or left join,
 * limits the columns to a per-URI map and returns a cursor. DB_PATH and the singleton are static,
 * so every instance shares them.
 */
package com.tencent.refundhotel.database;

import static com.tencent.refundhotel.database.Tables.AUTHORITY;

import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.elife.asyn.BaseManager;
import com.tencent.elife.asyn.DataResponse;
import com.tencent.elife.utils.L;
import com.tencent.refundhotel.bean.HotelDetailBean;
import com.tencent.refundhotel.bean.HotelDetailListsBean;
import com.tencent.refundhotel.database.Tables.City;
import com.tencent.refundhotel.database.Tables.CommercialLocations;
import com.tencent.refundhotel.database.Tables.CommercialLocationsWithHot;
import com.tencent.refundhotel.database.Tables.District;
import com.tencent.refundhotel.database.Tables.DistrictWithHot;
import com.tencent.refundhotel.database.Tables.HotCommercialLocations;
import com.tencent.refundhotel.database.Tables.HotDistrict;
import com.tencent.refundhotel.database.Tables.LocalHotel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Log tag passed to L.E for both error paths in this class.
     */
    public static final String TAG = "DatabaseHelper";

    private static DatabaseHelper databaseHelper;

    // The Android's default system path of your application database.
    private static String DB_PATH = "/data/data/com.tencent.refundhotel/databases/";

    /**
     * One name serves as the asset file inside the package, the copied database file and the name
     * given to SQLiteOpenHelper, so getReadableDatabase opens the copied file.
     */
    private static String DB_NAME = "refundhotel.db";

    /**
     * Read-only handle set by openDataBase; query and getLocalHotelData use getReadableDatabase
     * instead, and this handle is closed only in close().
     */
    private SQLiteDatabase myDataBase;

    /**
     * Needed for the asset stream in copyDataBase and for the content resolver in query.
     */
    private Context myContext;

    /* 获取该类的实例，只有一个实例 */
    public static DatabaseHelper getInstance(Context context)
    {
        // The first call that creates, copies and opens the database keeps its instance. Later
        // calls return that same instance and ignore their context. On any exception it is logged,
        // the database file is deleted and the instance, which may be partly set up, is returned
        // but not kept, so the next call copies and opens again.
        try
        {
            if (databaseHelper == null)
            {
                databaseHelper = new DatabaseHelper(context);

                databaseHelper.myContext = context;
                databaseHelper.createDataBase();
                databaseHelper.openDataBase();
            }
        } catch (Exception e)
        {
            L.E(TAG, "getInstance error, " + e.getMessage());
            context.deleteDatabase(DB_NAME);
            DatabaseHelper helper = databaseHelper;
            databaseHelper = null;
            return helper;
        }
        return databaseHelper;
    }

    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     * 
     * @param context
     */
    public DatabaseHelper(Context context)
    {
        // Version 1 with empty onCreate and onUpgrade means the helper never builds or migrates a
        // schema itself; all tables come from the asset.
        super(context, DB_NAME, null, 1);
        this.myContext = context;
        // Replaces the fixed default with the directory Android reports for this database, plus a
        // trailing slash so that DB_PATH + DB_NAME is the full file path; because the field is
        // static, every later instance sees the new value.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     */
    public void createDataBase() throws IOException
    {
        boolean dbExist = checkDataBase();
        if (!dbExist)
        {
            //By calling this method, an empty database will be created into the default system path of your application
            //so we are gonna be able to overwrite that database with our database.
            this.getReadableDatabase();
            // Overwrites the empty file in place; an IOException from the asset or the write goes
            // up to getInstance, which deletes the database file.
            copyDataBase();
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     * 
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase()
    {
        SQLiteDatabase checkDB = null;
        try
        {
            String myPath = DB_PATH + DB_NAME;
            // Opening read-only makes a missing file throw rather than be created; the exception
            // is swallowed, so a missing or unreadable file both count as absent and lead to a
            // fresh copy.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e)
        {
        }
        if (checkDB != null)
        {
            // The probe handle is closed straight away so it is not left open alongside the
            // helper's own connection.
            checkDB.close();
        }
        return checkDB != null ? true : false;
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring bytestream.
     */
    private void copyDataBase() throws IOException
    {
        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        //Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        try
        {
            // read returns -1 at end of stream, which ends the loop; if each read fills the
            // buffer, a 2500-byte asset is written as 1024, 1024 and 452 bytes.
            while ((length = myInput.read(buffer)) > 0)
            {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } finally
        {
            //Close the streams
            myOutput.close();
            // Runs from finally, so the asset stream is closed even if a write throws.
            myInput.close();
        }
    }

    public void openDataBase() throws SQLException
    {
        //Open the database
        String myPath = DB_PATH + DB_NAME;
        // Throws SQLException if the file cannot be opened, which getInstance catches.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close()
    {
        // Null when openDataBase never ran or failed.
        if (myDataBase != null)
            myDataBase.close();
        // The superclass closes the connection opened through getReadableDatabase.
        super.close();
    }

    /**
     * Nothing is created; the empty file made in createDataBase is overwritten by the asset copy.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {}

    /**
     * No migration is done; the schema is whatever the asset file holds.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {}

    /* 以下代码用本地搜索酒店 */

    public void getLocalHotelData(String where, DataResponse<HotelDetailListsBean> response, int currentPage, int pageSize)
    {
        // Runs two queries with the same filter: a count of every match, then one page of rows.
        // where is raw SQL placed after the keyword where; null or empty means no filter.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor curHotelCount = null;
        Cursor cursor = null;
        int iHotelCount = 0;

        // This block has no catch, so a failed count query throws to the caller instead of
        // reaching response.onError; finally only closes the cursor.
        try
        {
            String sql = " select count(*) as HotelCount from HotelDetail ";
            if (!TextUtils.isEmpty(where))
            {
                sql += (" where " + where);
            }
            curHotelCount = db.rawQuery(sql, null);
            // count(*) always yields exactly one row, so moveToFirst then getInt(0) reads the
            // total, which is 0 when nothing matches.
            curHotelCount.moveToFirst();
            iHotelCount = curHotelCount.getInt(0);
        } finally
        {
            if (curHotelCount != null && !curHotelCount.isClosed())
                curHotelCount.close();
        }

        try
        {
            String sql = " select * from HotelDetail ";
            if (!TextUtils.isEmpty(where))
            {
                sql += (" where " + where);
            }

            // 以下用到了分页的知识
            sql = sql + " limit " + pageSize + " offset " + (currentPage - 1) * pageSize;

            // currentPage is 1-based: page 3 with pageSize 20 gives limit 20 offset 40, which is
            // rows 41 to 60.
            cursor = db.rawQuery(sql, null);

            // 将查询结果转换成酒店列表
            HotelDetailListsBean hotelList = new HotelDetailListsBean();
            // Both counts hold the full match count, not the rows on this page; with 45 matches,
            // pageSize 20 and page 3, they are 45 while the list gets 5 rows.
            hotelList.setHotelCount(iHotelCount);
            hotelList.setHotelTotalCount(iHotelCount);

            while (cursor.moveToNext())
            {
                HotelDetailBean hotelBean = new HotelDetailBean();
                hotelBean.setBusinessZone(cursor.getString(cursor.getColumnIndex("businessZone")));
                hotelBean.setBusinessZoneName(cursor.getString(cursor.getColumnIndex("businessZoneName")));
                hotelBean.setCityId(cursor.getString(cursor.getColumnIndex("city")));
                // Always set to the fixed value rather than read from the CurrencyCode column.
                hotelBean.setCurrencyCode("RMB");
                hotelBean.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
                hotelBean.setHotelId(cursor.getString(cursor.getColumnIndex("id")));
                hotelBean.setHotelName(cursor.getString(cursor.getColumnIndex("name")));
                hotelBean.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
                hotelBean.setLon(cursor.getDouble(cursor.getColumnIndex("lon")));
                hotelBean.setLowestPrice(cursor.getInt(cursor.getColumnIndex("lowestPrice")));

                float commentGoodRate = cursor.getFloat(cursor.getColumnIndex("commentGoodRate"));
                // The int cast truncates toward zero, so 92.7 is stored as 92.
                hotelBean.setCommentGoodRate((int) commentGoodRate);

                hotelList.getHotelList().add(hotelBean);
            }
            // Success is reported with code 0; a page past the end still responds, with an empty
            // list.
            response.onResponse(hotelList, 0, null, null);
        } catch (Exception e)
        {
            L.E(TAG, "parserHotelDetailListBean error, exception=" + e.getMessage());
            // A column missing from the table makes getColumnIndex return -1 and the getter throw,
            // which lands here along with SQL errors; the return still runs finally, so the cursor
            // is closed.
            response.onError(BaseManager.ErrorCode.CODE_UNCAUGHT_ERROR, e.getMessage(), null, null);
            return;
        } finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    //以下代码用于数据库查询
    private static final UriMatcher sUriMatcher;

    /**
     * Codes returned by sUriMatcher and switched on in query; they only need to be distinct from
     * each other and from NO_MATCH.
     */
    private static final int CITY = 1;

    private static final int HOT_DISTRICT = 7;
    private static final int HOT_COMMERCIALLOCATIONS = 9;

    private static final int DISTRICT = 3;
    private static final int COMMERCIALLOCATIONS = 5;

    private static final int DISTRICT_WITH_HOT = 11;
    private static final int COMMERCIALLOCATIONS_WITH_HOT = 13;
    
    private static final int LOCALHOTEL = 15;
    
    /**
     * Each map sends a column name to itself, so SQLiteQueryBuilder accepts only the listed
     * columns and a null projection selects all of them.
     */
    private static HashMap<String, String> sCityProjectionMap;

    private static HashMap<String, String> sDistrictProjectionMap;
    private static HashMap<String, String> sCommercialLocationsProjectionMap;

    private static HashMap<String, String> sDistrictWithHotProjectionMap;
    private static HashMap<String, String> sCommercialLocationsWithHotProjectionMap;

    private static HashMap<String, String> sHotDistrictProjectionMap;
    private static HashMap<String, String> sHotCommercialLocationsProjectionMap;

    private static HashMap<String, String> sLocalHotelProjectionMap;
    
    static
    {
        // Each registered path is one TABLE_NAME with no id segment, matching exactly the
        // CONTENT_URI of that Tables class; a URI with an extra segment such as /5 falls to the
        // default case.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITY, City.TABLE_NAME, CITY);
        sUriMatcher.addURI(AUTHORITY, District.TABLE_NAME, DISTRICT);
        sUriMatcher.addURI(AUTHORITY, CommercialLocations.TABLE_NAME, COMMERCIALLOCATIONS);
        sUriMatcher.addURI(AUTHORITY, DistrictWithHot.TABLE_NAME, DISTRICT_WITH_HOT);
        sUriMatcher.addURI(AUTHORITY, CommercialLocationsWithHot.TABLE_NAME, COMMERCIALLOCATIONS_WITH_HOT);
        sUriMatcher.addURI(AUTHORITY, HotDistrict.TABLE_NAME, HOT_DISTRICT);
        sUriMatcher.addURI(AUTHORITY, HotCommercialLocations.TABLE_NAME, HOT_COMMERCIALLOCATIONS);
        sUriMatcher.addURI(AUTHORITY, LocalHotel.TABLE_NAME, LOCALHOTEL);

        sCityProjectionMap = new HashMap<String, String>();
        sCityProjectionMap.put(City.ID, City.ID);
        sCityProjectionMap.put(City.CITY_NAME, City.CITY_NAME);
        sCityProjectionMap.put(City.CITY_CODE, City.CITY_CODE);
        sCityProjectionMap.put(City.PINYIN, City.PINYIN);
        sCityProjectionMap.put(City.SIMPLE, City.SIMPLE);

        sDistrictProjectionMap = new HashMap<String, String>();
        sDistrictProjectionMap.put(District.ID, District.ID);
        sDistrictProjectionMap.put(District.CITY_CODE, District.CITY_CODE);
        sDistrictProjectionMap.put(District.CITY_NAME, District.CITY_NAME);

        sCommercialLocationsProjectionMap = new HashMap<String, String>();
        sCommercialLocationsProjectionMap.put(CommercialLocations.ID, CommercialLocations.ID);
        sCommercialLocationsProjectionMap.put(CommercialLocations.CITY_CODE, CommercialLocations.CITY_CODE);
        sCommercialLocationsProjectionMap.put(CommercialLocations.CITY_NAME, CommercialLocations.CITY_NAME);

        // The with-hot maps use table-qualified names such as District.id, because both tables in
        // the join have a cityCode column.
        sDistrictWithHotProjectionMap = new HashMap<String, String>();
        sDistrictWithHotProjectionMap.put(DistrictWithHot.ID, DistrictWithHot.ID);
        sDistrictWithHotProjectionMap.put(DistrictWithHot.CITY_CODE, DistrictWithHot.CITY_CODE);
        sDistrictWithHotProjectionMap.put(DistrictWithHot.CITY_NAME, DistrictWithHot.CITY_NAME);

        sCommercialLocationsWithHotProjectionMap = new HashMap<String, String>();
        sCommercialLocationsWithHotProjectionMap.put(CommercialLocationsWithHot.ID, CommercialLocationsWithHot.ID);
        sCommercialLocationsWithHotProjectionMap.put(CommercialLocationsWithHot.CITY_CODE, CommercialLocationsWithHot.CITY_CODE);
        sCommercialLocationsWithHotProjectionMap.put(CommercialLocationsWithHot.CITY_NAME, CommercialLocationsWithHot.CITY_NAME);

        // The two hot-rate maps have no id column, so id cannot be requested for these URIs.
        sHotDistrictProjectionMap = new HashMap<String, String>();
        sHotDistrictProjectionMap.put(HotDistrict.CITY_CODE, HotDistrict.CITY_CODE);
        sHotDistrictProjectionMap.put(HotDistrict.CITY_NAME, HotDistrict.CITY_NAME);
        sHotDistrictProjectionMap.put(HotDistrict.DISTRICT_CODE, HotDistrict.DISTRICT_CODE);
        sHotDistrictProjectionMap.put(HotDistrict.DISTRICT_NAME, HotDistrict.DISTRICT_NAME);
        sHotDistrictProjectionMap.put(HotDistrict.HOT_RATE, HotDistrict.HOT_RATE);

        sHotCommercialLocationsProjectionMap = new HashMap<String, String>();
        sHotCommercialLocationsProjectionMap.put(HotCommercialLocations.CITY_CODE, HotCommercialLocations.CITY_CODE);
        sHotCommercialLocationsProjectionMap.put(HotCommercialLocations.CITY_NAME, HotCommercialLocations.CITY_NAME);
        sHotCommercialLocationsProjectionMap.put(HotCommercialLocations.COMMERCIAL_LOCATIONS_CODE, HotCommercialLocations.COMMERCIAL_LOCATIONS_CODE);
        sHotCommercialLocationsProjectionMap.put(HotCommercialLocations.COMMERCIAL_LOCATIONS_NAME, HotCommercialLocations.COMMERCIAL_LOCATIONS_NAME);
        sHotCommercialLocationsProjectionMap.put(HotCommercialLocations.HOT_RATE, HotCommercialLocations.HOT_RATE);

        // city and businessZoneName are not listed, so this URI cannot return them although
        // getLocalHotelData reads both.
        sLocalHotelProjectionMap = new HashMap<String, String>();
        sLocalHotelProjectionMap.put(LocalHotel.ID, LocalHotel.ID);
        sLocalHotelProjectionMap.put(LocalHotel.HOTEL_NAME, LocalHotel.HOTEL_NAME);
        sLocalHotelProjectionMap.put(LocalHotel.LOWEST_PRICE, LocalHotel.LOWEST_PRICE);
        sLocalHotelProjectionMap.put(LocalHotel.LAT, LocalHotel.LAT);
        sLocalHotelProjectionMap.put(LocalHotel.LON, LocalHotel.LON);
        sLocalHotelProjectionMap.put(LocalHotel.BUSINESS_ZONE, LocalHotel.BUSINESS_ZONE);
        sLocalHotelProjectionMap.put(LocalHotel.DISTRICT, LocalHotel.DISTRICT);
        sLocalHotelProjectionMap.put(LocalHotel.DISTRICT_NAME, LocalHotel.DISTRICT_NAME);
        sLocalHotelProjectionMap.put(LocalHotel.CURRENCY_CODE, LocalHotel.CURRENCY_CODE);
        sLocalHotelProjectionMap.put(LocalHotel.COMMENT_GOOD_RATE, LocalHotel.COMMENT_GOOD_RATE);
    }
    
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String orderBy;
        // An empty or null sortOrder becomes the empty string, which the builder treats as no
        // ORDER BY clause.
        if (TextUtils.isEmpty(sortOrder))
        {
            orderBy = "";
        } else
        {
            orderBy = sortOrder;
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (sUriMatcher.match(uri))
        {
        case CITY:
            qb.setTables(City.TABLE_NAME);
            qb.setProjectionMap(sCityProjectionMap);

            break;

        case DISTRICT:
            qb.setTables(District.TABLE_NAME);
            qb.setProjectionMap(sDistrictProjectionMap);
            break;

        case COMMERCIALLOCATIONS:
            qb.setTables(CommercialLocations.TABLE_NAME);
            qb.setProjectionMap(sCommercialLocationsProjectionMap);
            break;

        case DISTRICT_WITH_HOT:
            // Gives "District left join HotDistrict on (District.cityCode=HotDistrict.cityCode and
            // District.id=HotDistrict.districtCode)"; every district row is kept, with NULL hot
            // columns when no hot row matches.
            qb.setTables(District.TABLE_NAME + " left join "
                    + HotDistrict.TABLE_NAME
                    + " on ("
                    + DistrictWithHot.CITY_CODE
                    + "=" 
                    + HotDistrict.TABLE_NAME + "." + HotDistrict.CITY_CODE
                    + " and "
                    + DistrictWithHot.ID
                    + "="
                    + HotDistrict.TABLE_NAME + "." + HotDistrict.DISTRICT_CODE
                    + ")");
            qb.setProjectionMap(sDistrictWithHotProjectionMap);
            // The caller's sortOrder is replaced by "HotDistrict.hotRate desc"; SQLite sorts NULL
            // lowest, so districts without a hot row come after all rated ones.
            orderBy = HotDistrict.TABLE_NAME + "." + HotDistrict.DEFAULT_SORT_ORDER;
            break;

        case COMMERCIALLOCATIONS_WITH_HOT:
            qb.setTables(CommercialLocations.TABLE_NAME + " left join "
                    + HotCommercialLocations.TABLE_NAME
                    + " on ("
                    + CommercialLocationsWithHot.CITY_CODE
                    + "=" 
                    + HotCommercialLocations.TABLE_NAME + "." + HotCommercialLocations.CITY_CODE
                    + " and "
                    + CommercialLocationsWithHot.ID
                    + "="
                    + HotCommercialLocations.TABLE_NAME + "." + HotCommercialLocations.COMMERCIAL_LOCATIONS_CODE
                    + ")");
            qb.setProjectionMap(sCommercialLocationsWithHotProjectionMap);
            // Same pattern as the district join, ordering by "HotCommercialLocations.hotRate desc"
            // and ignoring the caller's sortOrder.
            orderBy = HotCommercialLocations.TABLE_NAME + "." + HotCommercialLocations.DEFAULT_SORT_ORDER;
            break;

        case HOT_DISTRICT:
            qb.setTables(HotDistrict.TABLE_NAME);
            qb.setProjectionMap(sHotDistrictProjectionMap);
            break;

        case HOT_COMMERCIALLOCATIONS:
            qb.setTables(HotCommercialLocations.TABLE_NAME);
            qb.setProjectionMap(sHotCommercialLocationsProjectionMap);
            break;
            
        case LOCALHOTEL:
            qb.setTables(LocalHotel.TABLE_NAME);
            qb.setProjectionMap(sLocalHotelProjectionMap);
            break;
            
        default:
            // Thrown before any database is opened.
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Get the database and run the query
        SQLiteDatabase db = this.getReadableDatabase();
        // No GROUP BY or HAVING; selectionArgs fill any ? placeholders in selection.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

        // Tell the cursor what uri to watch, so it knows when its source data
        // changes
        c.setNotificationUri(myContext.getContentResolver(), uri);

        // The caller owns the cursor and must close it.
        return c;
    }

}
