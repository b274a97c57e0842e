/*
 * Holds the app's fixed settings as public static fields grouped into nested classes, so callers
 * read values such as AppConfig.HOTEL_SEARCH.KEY_SELECT_SORT without creating any object. Most
 * entries are string keys or small integer codes. A few fields, PREFIX_URL and NEWVER, are not
 * final and can change at run time. Several groups are read elsewhere: TIME.READ_TIME_OUT,
 * SETTING.DEF_RANGE and ID.APPID by RefundHotelApp, and the LIST_HOTEL value "0" matches the
 * default view type in AppPreference.
 */
package com.tencent.refundhotel;

public class AppConfig {

    public static class SERVERINFO {
        
        /**
         * Not final, so any code can point it elsewhere at run time, and every later reader sees
         * the new value.
         */
        public static String PREFIX_URL = "http://api.hotel-service.example/";
    }

    public static class TIME_OUT {
        
        public static final int IMAGE = 108000000;
    }
    
    public static class HOTEL_SEARCH {

        public static final String KEY_SELECT_CITY_CODE = "city_code";
        public static final String KEY_QUERY_HOTEL_NAME = "query_hotel_name";
        public static final String KEY_QUERY_BUILDING_NAME = "query_building_name";

        public static final String KEY_SELECT_POSITION = "position";
        public static final String KEY_SELECT_SORT = "sort";
        public static final String KEY_SELECT_BRAND = "brand";
        public static final String KEY_SELECT_GRADE = "grade";
        public static final String KEY_SELECT_PRICE = "price";
        public static final String KEY_SELECT_ADDRESS = "address";
        public static final String KEY_SELECT_HOTEL_NAME = "hotel";

        public static final String KEY_SELECT_CBD = "cbd_name";
        public static final String KEY_SELECT_DISTRICT = "district_name";

        public static final String KEY_SELECT_CBD_ID = "cbd_id";
        /**
         * The value is "section_id", not a string built from the field name, so anything reading
         * this key must use the constant.
         */
        public static final String KEY_SELECT_DISTRICT_ID = "section_id";

        public static final String KEY_SELECT_SORT_ID = "sort_id";
        public static final String KEY_SELECT_BRAND_ID = "brand_id";
        public static final String KEY_SELECT_GRADE_ID = "grade_id";
        public static final String KEY_SELECT_PRICE_LOW = "price_low";
        public static final String KEY_SELECT_PRICE_UP = "price_up";
        /**
         * This is a String, not an int, so compare it with equals rather than by parsing it as a
         * number.
         */
        public static final String SELECT_VALUE_NOT_LIMIT = "-1";
        public static final String KEY_POSITION_TYPE = "position_type";
        
        public static final String KEY_FROM_NEARBY = "from_nearby";
        public static final String KEY_FROM_LIST_HOTEL = "list_hotel";

        /**
         * The string values do not spell the same words as the constant names (PRICE_LOWER2HIGH
         * holds "priceupper"), so always pass and match the constant, never a hand-typed literal.
         */
        public static final String SORT_TYPE_PRICE_LOWER2HIGH = "priceupper";
        public static final String SORT_TYPE_PRICE_HIGH2LOWER = "pricelower";
        public static final String SORT_TYPE_LEVEL_HIGH2LOWER = "levellower";
        public static final String SORT_TYPE_LEVEL_LOWER2HIGH = "levelupper";

    }

    public static class HOTEL_DETAIL {

        public static final String KEY_DETAIL_HOTEL_ID = "hotel_id";

        public static final String KEY_DETAIL_CHECK_IN = "check_in";
        public static final String KEY_DETAIL_CHECK_OUT = "check_out";
        public static final String KEY_CURRENCY_CODE = "currency_code";
        // 酒店信息
        public static final String KEY_DETAIL_GOOD_COMMENT_COUNT = "good_comment_count";
        public static final String KEY_DETAIL_MIDDLE_COMMENT_COUNT = "middle_comment_count";
        public static final String KEY_DETAIL_BAD_COMMENT_COUNT = "bad_comment_count";
        public static final String KEY_DETAIL_TOTAL_COMMENT_COUNT = "total_comment_count";
        public static final String KEY_DETAIL_GOOD_COMMENT_RATE = "comment_good_rate";
        public static final String KEY_DETAIL_HOTEL_NAME = "hotel_name";
        public static final String KEY_DETAIL_HOTEL_INTRODUCE = "hotel_introduce";
        public static final String KEY_DETAIL_CITY = "city";
        public static final String KEY_DETAIL_LAT = "lat";
        public static final String KEY_DETAIL_LON = "lon";

        /**
         * Comment filter codes: BAD is 2 and MIDDLE is 3, so code that walks good, middle and bad
         * in that order must not assume the numbers follow it.
         */
        public static final int VALUE_COMMENT_TYPE_ALL = 0;
        public static final int VALUE_COMMENT_TYPE_GOOD = 1;
        public static final int VALUE_COMMENT_TYPE_BAD = 2;
        public static final int VALUE_COMMENT_TYPE_MIDDLE = 3;

        /**
         * The codes 1, 10 and -1 are not consecutive and include a negative, so they cannot be
         * used as array indexes.
         */
        public static final int VALUE_ORDER_TYPE_UNCHECKIN = 1;
        public static final int VALUE_ORDER_TYPE_WAITING_REFUND = 10;
        public static final int VALUE_ORDER_TYPE_ALL = -1;

    }
    
    public static class CHANNEL_INFO {
        
        public static final String ID_FOR_ORDER = "qqlvyou_110_13_0";
    }

    public static class LOCATION {
        public static final double DEFAULT_LAT = 0;
        public static final double DEFAULT_LON = 0;
    }

    public static class ERROR_VIEW {
        /**
         * The six view states use the distinct values 0 to 5; a new state needs a number not used
         * here.
         */
        public static final int STATE_LOADING = 0;
        public static final int STATE_BUSY = 1;
        public static final int STATE_NO_NET = 2;
        public static final int STATE_NO_DATA = 3;        
        public static final int STATE_FAIL = 4;
        public static final int STATE_GONE = 5;        
    }

    public static class LOG {
        /**
         * Console logging is on and file logging is off. LOG_FILE names a fixed path on external
         * storage.
         */
        public static final boolean IS_LOG_TO_CONSOLE = true;
        public static final boolean IS_LOG_TO_FILE = false;
        public static final String LOG_FILE = "/sdcard/refundhotel_log.txt";
    }

    public static class TAB {
        /**
         * TAB_DEF and TAB_ROOM_TYPE share the value "list", so a received tab string "list" cannot
         * tell them apart and both select the same tab.
         */
        public static final String TAB_DEF = "list";
        public static final String TAB_ROOM_TYPE = "list";
        public static final String TAB_COMMENT = "feedback";
        public static final String TAB_NAVIGATION = "navigator";
        public static final String TAB_AROUND = "around";
        public static final String TAB_IMAGES = "gallery";
    }

    public static class ORDER {
        // ordering 
        public static final String KEY_ARRIVE_TIME = "arrive_time";
        /**
         * Same value as HOTEL_DETAIL.KEY_CURRENCY_CODE, so either constant reads the same entry.
         */
        public static final String KEY_CURRENCY_CODE = "currency_code";
        public static final String KEY_FIRST_NIGHT_FEE = "first_night_fee";
        public static final String KEY_NEED_GARANTEE = "need_garantee";
        public static final String KEY_ORDER_BEAN = "order_bean";
    }
    
    public static class SETTING {
        public static final String CURRENT_CITY = "0000";
        /**
         * DEF_RANGE 3 lies inside MIN_RANGE 0 to MAX_RANGE 10 and is the starting value of
         * RefundHotelApp.mNearbyRange.
         */
        public static final int DEF_RANGE = 3;
        public static final int MAX_RANGE = 10;
        public static final int MIN_RANGE = 0;
        public static final int MAX_PRICE = 2100;
    }

    public static class TIME {
        
        /**
         * READ_TIME_OUT reaches NetUtils.setTimeOut through RefundHotelApp.mReadTimeOut.
         */
        public static final int READ_TIME_OUT = 30000;
        public static final int CONNECT_TIME_OUT = 30000;
        /**
         * 10 * 60 * 1000 evaluates to 600000 and fits in an int before it is widened to long.
         */
        public static final long GPS_VALID_MILLIS = 10 * 60 * 1000;
        public static final int LOCATION_TIME_OUT = 10;
        public static final int LOADING_PAGE_DELAY_ANIM_TIME = 200;
        public static final int LOADING_PAGE_DELAY_TIME = 500;
    }
    
    public static class URL {
        /**
         * Ends in "?", so query parameters are appended straight after it with no separator added.
         */
        public static final String GET_APPUP_URL = "http://update.hotel-service.example/public/upapp.php?";

    }
    
    public static class ACTION {
        
        /**
         * Same string as Manifest.permission.LBS_CHANGED; if one changes, the other must change
         * with it.
         */
        public static final String PERMISSION_LBS_CHANGED = "com.tencent.refundhotel.permission.LBS_CHANGED";
        public static final String LOGIN_SUCCESS_ACTION = "com.tencent.refundhotel.LOGIN_SUCCESS.ACTION";
        public static final String LOCATE_ACTION = "com.tencent.refundhotel.LOCATE.ACTION";
        public static final String LOCATE_FROM_NEARBY_ACTION = "com.tencent.refundhotel.ACTION.LBS_NEARBY_LOCATION";
        public static final String LOGOUT_ACTION = "com.tencent.refundhotel.LOGOUT.ACTION";
    }
    
    public static class VER {
        /**
         * Not final, so it works as a run-time flag that any code can flip.
         */
        public static boolean NEWVER = false;
    }
    
    public static class LIST_HOTEL {
        /**
         * The values are the strings "0" to "2". AppPreference.getViewTypeId falls back to "0",
         * which is VIEWTYPE_LIST.
         */
        public static final String VIEWTYPE_LIST = "0";
        public static final String VIEWTYPE_SIMPLE = "1";
        public static final String VIEWTYPE_MAP = "2";
    }
    
    public static class ID {
        /**
         * APPID is passed to LoginManager.init in RefundHotelApp.onCreate.
         */
        public static final long APPID = 10001L;
        public static final String BARGAINOR_ID = "YOUR_BARGAINOR_ID";
        public static final int STAT_SUB_SRC_ID = 30050000;
    }
    
    /**
     * 设置电话号码
     */
    public static final String DAIL_PHONE_NO = "tel:400 000 0000";

}
