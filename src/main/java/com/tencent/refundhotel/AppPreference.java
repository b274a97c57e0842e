/*
 * Stores user settings and state in two private SharedPreferences files, one for configuration and
 * one for login data, behind a lazily created singleton. init must run before any read or write.
 * Until it does, every save does nothing and every getter returns its fallback. Beans are saved as
 * their toString() text and rebuilt with the bean's parseFromJsonStr, so those two must stay
 * compatible. The check-in and check-out getters move stale stored dates forward. The login
 * options are passed on to LoginPreference instead of being stored here.
 */
package com.tencent.refundhotel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.elife.login.LoginPreference;
import com.tencent.refundhotel.bean.CityNameBean;
import com.tencent.refundhotel.bean.GPSInfo;
import com.tencent.refundhotel.bean.SuoJiBean;
import com.tencent.refundhotel.utils.DateUtils;

public class AppPreference {

    public static final String HOTEL_CFG_XML = "refundhotel_config.xml";
    public static final String HOTEL_DATA_XML = "refundhotel_data.xml";

    /**
     * Holds GPS info, beans, the city, dates, phone numbers and UI hints; it stays null until
     * init.
     */
    private SharedPreferences    mCfgPreference;
    /**
     * Holds only the raw login string, in a file separate from the configuration.
     */
    private SharedPreferences    mDataPreference;

    private static AppPreference mInstance;

    private AppPreference() {
    }

    /**
     * Each file is opened only while its field is still null, so repeated init calls keep the
     * preferences from the first Context.
     */
    public void init(Context context) {
        if (mCfgPreference == null) {
            mCfgPreference = context.getSharedPreferences(HOTEL_CFG_XML,
                    Context.MODE_PRIVATE);
        }
        if (mDataPreference == null) {
            mDataPreference = context.getSharedPreferences(HOTEL_DATA_XML,
                    Context.MODE_PRIVATE);
        }
    }

    /**
     * Creates the instance on the first call without touching storage; callers still need init
     * before the data methods do anything.
     */
    public static AppPreference getInstance() {
        if (mInstance == null) {
            mInstance = new AppPreference();
        }
        return mInstance;
    }

    public synchronized void saveGPSInfo(GPSInfo gpsInfo) {
        if (gpsInfo == null) {
            return;
        }

        if (mCfgPreference == null) {
            return;
        }
        SharedPreferences.Editor editor = mCfgPreference.edit();
        // Stored as toString() text; getGPSInfo turns it back into a bean with
        // GPSInfo.parseFromJsonStr.
        editor.putString("gpsinfo", gpsInfo.toString());
        // commit writes synchronously, so the calling thread waits until the file is written.
        editor.commit();
    }

    public synchronized GPSInfo getGPSInfo() {

        if (mCfgPreference == null) {
            return null;
        }
        String gpsInfoStr = mCfgPreference.getString("gpsinfo", "");
        return GPSInfo.parseFromJsonStr(gpsInfoStr);
    }
    
    public synchronized void saveSuoJiBean(SuoJiBean suoJiBean) {
        if (suoJiBean == null) {
            return;
        }

        if (mCfgPreference == null) {
            return;
        }
        SharedPreferences.Editor editor = mCfgPreference.edit();
        // Read back by getSuoJiBean through SuoJiBean.parseFromJsonStr.
        editor.putString("suojibean", suoJiBean.toString());
        editor.commit();
    }

    public synchronized SuoJiBean getSuoJiBean() {

        if (mCfgPreference == null) {
            return null;
        }
        String suoJiBeanStr = mCfgPreference.getString("suojibean", "");
        return SuoJiBean.parseFromJsonStr(suoJiBeanStr);
    }

    public synchronized void saveLoginData(String dataStr) {
        // A null string is ignored, so this method cannot clear stored login data.
        if (dataStr == null) {
            return;
        }

        if (mDataPreference == null) {
            return;
        }
        SharedPreferences.Editor editor = mDataPreference.edit();
        // The login text is the only value written to the data file.
        editor.putString("login", dataStr);
        editor.commit();
    }

    public synchronized String getLoginData() {
        if (mDataPreference == null) {
            // Returns "" both before init and when nothing was saved, so callers cannot tell the
            // two cases apart.
            return "";
        }
        return mDataPreference.getString("login", "");
    }

    public synchronized void saveAutoLoginSetting(boolean autoLogin) {
        // Delegates to LoginPreference, which RefundHotelApp.onCreate initialises separately;
        // AppPreference.init does not touch it.
        LoginPreference.getInstance().saveAutoLoginSetting(autoLogin);
    }

    public synchronized boolean getAutoLoginSetting() {
        return LoginPreference.getInstance().getAutoLoginSetting();
    }

    public synchronized void saveSavePwdSetting(boolean savePwd) {
        LoginPreference.getInstance().saveSavePwdSetting(savePwd);
    }

    public synchronized boolean getSavePwdSetting() {
        return LoginPreference.getInstance().getSavePwdSetting();
    }

    public synchronized void saveCity(CityNameBean cityName) {
        // A null city, or a call before init, leaves the previously saved city in place.
        if (mCfgPreference == null || cityName == null) {
            return;
        }
        SharedPreferences.Editor editor = mCfgPreference.edit();
        editor.putString("last_city", cityName.toString());
        editor.commit();
    }

    public synchronized CityNameBean getCity() {
        CityNameBean cityName = null;
        if (mCfgPreference != null) {
            String key = "last_city";
            String cityJsonStr = mCfgPreference.getString(key, "");
            cityName = CityNameBean.parseFromJsonStr(cityJsonStr);
        }
        // Falls back to a fixed default city both before init and when the stored text does not
        // parse into a bean.
        if (cityName == null) {
            cityName = new CityNameBean("0101", "北京");
        }
        return cityName;
    }

    public synchronized void saveCheckInDate(String checkinDate) {
        if (mCfgPreference == null) {
            return;
        }
        SharedPreferences.Editor editor = mCfgPreference.edit();
        // Android treats putString with null as removing the key, and getCheckInDate then falls
        // back to today.
        editor.putString("check_in_date", checkinDate);
        editor.commit();
    }

    public synchronized String getCheckInDate() {
        String checkinDate="";
        if (mCfgPreference != null) {
            String key = "check_in_date";
             checkinDate = mCfgPreference.getString(key, "");
        }
        String today = DateUtils.today();
        if (TextUtils.isEmpty(checkinDate)) {
            // 为空，返回今天日期
            checkinDate = today;
        }else{
            // Only a negative span replaces the stored date, so a date equal to today or later is
            // returned unchanged.
            int spann = DateUtils.calcDateSpan(today, checkinDate);
            // 早于今天日期，返回今天日期
            if (spann < 0) {
                checkinDate = today;
            }

        }
        return checkinDate;
    }
    
    public synchronized void saveCheckOutDate(String checkoutDate) {
        if (mCfgPreference == null) {
            return;
        }
        SharedPreferences.Editor editor = mCfgPreference.edit();
        editor.putString("check_out_date", checkoutDate);
        editor.commit();
    }

    public synchronized String getCheckOutDate() {
        String checkoutDate="";
        if (mCfgPreference != null) {
            String key = "check_out_date";
            checkoutDate = mCfgPreference.getString(key, "");
        }
        
        // Built from the effective check-in date rather than today. A stale check-in that was
        // moved to today therefore pushes the earliest check-out to the next day. Calling the
        // synchronized getCheckInDate from here works because the lock is reentrant.
        String tomorrow = DateUtils.nextDay(getCheckInDate());
        if (TextUtils.isEmpty(checkoutDate)) {
            // 为空，返回明天日期
            checkoutDate = tomorrow;
        }else{
            // 早于明天日期,返回明天日期
            int spann = DateUtils.calcDateSpan(tomorrow, checkoutDate);

            // A check-out equal to the day after check-in gives a span of 0 and is kept. Only
            // earlier dates are replaced, and later dates are never capped.
            if (spann < 0) {
                checkoutDate = tomorrow;
            }

        }
        return checkoutDate;
    }
    
    public synchronized void saveContactPhoneNos(String contactPhoneNos) {
        if (mCfgPreference == null) {
            return;
        }
        SharedPreferences.Editor editor = mCfgPreference.edit();
        // Kept under its own key, separate from latest_contact_phone_no, so the two phone values
        // change independently.
        editor.putString("contact_phone_no", contactPhoneNos);
        editor.commit();
    }

    public synchronized String getContactPhoneNos() {
        String phoneNos="";
        if (mCfgPreference != null) {
            String key = "contact_phone_no";
            phoneNos = mCfgPreference.getString(key, "");
        }
        
        return phoneNos;
    }
    
    public synchronized void saveLatestContactPhoneNos(String contactPhoneNos) {
        if (mCfgPreference == null) {
            return;
        }
        SharedPreferences.Editor editor = mCfgPreference.edit();
        editor.putString("latest_contact_phone_no", contactPhoneNos);
        editor.commit();
    }

    public synchronized String getLatestContactPhoneNos() {
        String phoneNos="";
        if (mCfgPreference != null) {
            String key = "latest_contact_phone_no";
            phoneNos = mCfgPreference.getString(key, "");
        }
        
        return phoneNos;
    }
    
    public void saveShowRefundHint(boolean isShow) {
        if (mCfgPreference == null) {
            return;
        }
        SharedPreferences.Editor editor = mCfgPreference.edit();
        editor.putBoolean("show_refund_hint", isShow);
        editor.commit();
    }
    
    public boolean getShowRefundHint() {
        // Defaults to true both before init and when nothing was saved, so the hint shows until
        // saveShowRefundHint(false) is called.
        boolean isShow=true;
        if (mCfgPreference != null) {
            isShow = mCfgPreference.getBoolean("show_refund_hint", true);
        }
        
        return isShow;
    }
    
    public void saveShowLocationHint(boolean isShow) {
        if (mCfgPreference == null) {
            return;
        }
        SharedPreferences.Editor editor = mCfgPreference.edit();
        editor.putBoolean("show_location_hint", isShow);
        editor.commit();
    }
    
    public boolean getShowLocationHint() {
        // Same default rule as the refund hint: true until false has been saved.
        boolean isShow=true;
        if (mCfgPreference != null) {
            isShow = mCfgPreference.getBoolean("show_location_hint", true);
        }
        
        return isShow;
    }
    
    public void saveViewTypeId(String type) {
        if (mCfgPreference == null) {
            return;
        }
        SharedPreferences.Editor editor = mCfgPreference.edit();
        editor.putString("view_type_id", type);
        editor.commit();
    }
    
    public String getViewTypeId() {
        // The default "0" equals AppConfig.LIST_HOTEL.VIEWTYPE_LIST.
        String viewType="0";
        if (mCfgPreference != null) {
            viewType = mCfgPreference.getString("view_type_id", "0");
        }
        
        return viewType;
    }
}
