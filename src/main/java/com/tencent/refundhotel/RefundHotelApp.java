/*
 * Sets up shared services when the process starts and reports uncaught exceptions. onCreate
 * initialises data, cache, network, preferences, login and city data in order, then uploads crash
 * reports left on disk if the network is up. onException builds a report and posts it; if that
 * fails, it writes the report to a crash- prefixed file, which sendLocalErrorsToServer later
 * uploads and deletes. The class also keeps an in-memory key/object map shared between components
 * and caches the channel id read from assets.
 */
package com.tencent.refundhotel;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.elife.app.ELifeApplication;
import com.tencent.elife.cache.CacheManager;
import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.LoginPreference;
import com.tencent.elife.net.NetUtils;
import com.tencent.elife.utils.L;
import com.tencent.refundhotel.data.DataManager;
import com.tencent.refundhotel.database.DatabaseHelper;
import com.tencent.refundhotel.utils.CityUtils;
import com.tencent.refundhotel.utils.IniReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class RefundHotelApp extends ELifeApplication {

    public static final String TAG = "RefundHotelApp";
    // 数据库文件名
    public static final String DB_NAME = "refundhotel.db";

    private AppPreference appPreference;

    /**
     * One object per key, held for the life of the application object.
     */
    private HashMap<String, Object> mCommData = new HashMap<String, Object>();

    /**
     * 应用类型
     */
    private static final int APP_TYPE = 41;

    private LoginManager loginManager;
    public static final String PREFIX_ERROR_FILE = "crash-";

    // 网络连接读超时时间
    private static int mReadTimeOut = AppConfig.TIME.READ_TIME_OUT;
    /**
     * Passed to NetUtils.setTimeOut in onCreate along with mReadTimeOut, connect first and read
     * second.
     */
    private static int mConnectTimeOut = 20000;
    
    public static boolean mShowMapTips = true;

    // 状态数据
    public static int mNearbyRange = AppConfig.SETTING.DEF_RANGE;

    public static final String KEY_HOTEL_IMAGES_BEAN_DATA = "hotel_images_bean";
    /**
     * Stays empty until getChannelId reads a non-empty value from channel.ini; after that the
     * cached value is returned without reading the file again.
     */
    private static String mChannelId = "";
    private static DatabaseHelper databaseHelper;
    @Override
    public void onCreate() {
        super.onCreate();

        // NetUtils must be initialised before setTimeOut and before the isNetworkActive check
        // below.
        DataManager.getInstance().init(getApplicationContext());
        CacheManager.init(this.getApplicationContext(), ".refundhotel/");
        NetUtils.init(this.getApplicationContext());
        NetUtils.setTimeOut(mConnectTimeOut, mReadTimeOut);

        // AppPreference gets its Context here; before this point its data methods do nothing or
        // return fallbacks.
        appPreference = AppPreference.getInstance();
        appPreference.init(this.getApplicationContext());

        loginManager = LoginManager.getInstance();
        if (loginManager != null) {
            loginManager.init(this.getApplicationContext(), AppConfig.ID.APPID);
        }
        // AppPreference passes its login options on to LoginPreference, which is initialised here.
        LoginPreference.getInstance().init(this.getApplicationContext());

        CityUtils.getInstance().initCityNameXML(getApplicationContext());

        if (NetUtils.isNetworkActive()) {
            // 发送本地缓存的错误
            sendLocalErrorsToServer();
        }
        
        // 数据库
        databaseHelper = DatabaseHelper.getInstance(this.getApplicationContext());
    }
    
    /**
     * Replaces any earlier object stored under the same key; getCommData returns null for a key
     * that was never set.
     */
    public void setCommData(String key, Object obj) {
        if (mCommData.containsKey(key)) {
            mCommData.remove(key);
        }
        mCommData.put(key, obj);
    }

    public Object getCommData(String key) {
        return mCommData.get(key);
    }
    public static String getChannelId(Context context) {
        String cid = "";
        if (!TextUtils.isEmpty(mChannelId)) {
        	cid = mChannelId;
        } else {
	        try {
	             // Reads CHANNEL with "" as the section argument. On IOException the error is
	             // logged, "" is returned and the cache stays empty, so the next call reads the
	             // file again.
	             IniReader r = IniReader.getFromAssets("channel.ini",context);
	             cid = r.getValue("", "CHANNEL");
	             mChannelId = cid;
	        } catch (IOException e) {
	            L.E("getChannelId", e.getMessage());
	        }
        }
        return cid;
    }
    @Override
    public void onException(String time, String prettyReport, String tag,
            String errorInfo, Thread t, Throwable e) {
        L.E(TAG, "some exception happened, " + errorInfo);
        // The same report string is either posted or saved to a file.
        String strError = buildReportParams(tag, prettyReport, APP_TYPE,
                errorInfo);
        // 发送错误
        if (NetUtils.isNetworkActive() && sendErrorToServer(strError)) {
            // 发送本地缓存的错误
            sendLocalErrorsToServer();
        } else {
            // 没有网络或发送失败，先保存到本地
            String strFileName = PREFIX_ERROR_FILE + System.currentTimeMillis()
                    + ".log";
            // The name is crash- plus the current millisecond count plus .log, placed in the
            // private files directory that sendLocalErrorsToServer scans for that prefix.
            File file = getFileStreamPath(strFileName);
            try {
                // Opened in append mode, so a name that already exists gets the new report added
                // to its end.
                FileOutputStream fos = new FileOutputStream(file, true);
                fos.write(strError.getBytes());
                fos.flush();
                fos.close();
            } catch (Exception ex) {
                L.E(TAG, "save error, " + ex.getMessage());
            }
        }
        // Runs whether the report was sent or saved, passing the thread and throwable to
        // mDefaultErrHandler.
        mDefaultErrHandler.uncaughtException(t, e);
        return;
    }

    /**
     * Skips directories and names without the crash- prefix. A file is deleted only after its post
     * succeeds, so failed files are retried on a later call. An exception on one file is printed,
     * and the loop moves on.
     */
    private void sendLocalErrorsToServer() {
        File path = getFilesDir();
        File file;
        String[] files = path.list();
        int iSize = files.length;

        for (int i = 0; i < iSize; i++) {
            file = getFileStreamPath(files[i]);
            if (!file.isDirectory() && files[i].startsWith(PREFIX_ERROR_FILE)) {
                try {
                    FileInputStream fis = new FileInputStream(file);
                    byte[] byteError = new byte[fis.available()];
                    fis.read(byteError);
                    fis.close();
                    String strMoreError = new String(byteError);
                    if (sendErrorToServer(strMoreError)) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    // True when the server took the report: a reply other than 200 or an exception is a failure.
    private boolean sendErrorToServer(String strError) {
        // With no active network this returns false without trying, so onException falls through
        // to saving the report to a file.
        if (NetUtils.isNetworkActive()) {
            try {
                return NetUtils
                        .fetchByteArrayFromPost(
                                "http://report.hotel-service.example/cgi-bin/crash_report.fcg",
                                strError) != null;
            } catch (Exception e) {
                L.E(TAG, "report error, " + e.getMessage());
            }
        }
        return false;
    }
}
