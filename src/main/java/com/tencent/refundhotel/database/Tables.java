package com.tencent.refundhotel.database;

import android.net.Uri;

/**
 * Holds only constants; the private constructor blocks instances.
 */
public final class Tables {

    private Tables()
    {}

    /**
     * Authority used by the helper's UriMatcher and built into every CONTENT_URI.
     */
    public static final String AUTHORITY = "com.tencent.refundhotel";

    public static final class City {
        // 具体表名
        public static final String TABLE_NAME = "Geo";

        // 内容提供者Uri的常量
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        // 列定义
        public static final String ID = "id";
        /**
         * Column names of the Geo table; the helper's city projection map lists exactly these and
         * ID.
         */
        public static final String CITY_NAME = "cityName";
        public static final String CITY_CODE = "cityCode";
        public static final String PINYIN = "pinyin";
        public static final String SIMPLE = "simple";

        // 表的默认排序
        public static final String DEFAULT_SORT_ORDER = "id";

        private City()
        {}
    }
    
    public static final class District {
        public static final String TABLE_NAME = "District";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        public static final String ID = "id";
        /**
         * Despite its name, CITY_NAME holds the column "name"; CITY_CODE is the column joined to
         * HotDistrict.cityCode.
         */
        public static final String CITY_NAME = "name";
        public static final String CITY_CODE = "cityCode";

        public static final String DEFAULT_SORT_ORDER = "id";

        private District()
        {}
    }    

    public static final class DistrictWithHot {
        /**
         * Used only as a URI path; no table of this name is queried, since the helper joins
         * District to HotDistrict instead.
         */
        public static final String TABLE_NAME = "DistrictWithHot";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        /**
         * Qualified with the table name, such as "District.id", so the columns stay unambiguous in
         * the join where HotDistrict also has cityCode.
         */
        public static final String ID = District.TABLE_NAME + "." + District.ID;
        public static final String CITY_NAME = District.TABLE_NAME + "." + District.CITY_NAME;
        public static final String CITY_CODE = District.TABLE_NAME + "." + District.CITY_CODE;

        /**
         * query orders this URI by HotDistrict's DEFAULT_SORT_ORDER, not by this value.
         */
        public static final String DEFAULT_SORT_ORDER = "District.id";

        private DistrictWithHot()
        {}
    }
    
    public static final class CommercialLocations {
        public static final String TABLE_NAME = "CommercialLocations";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        public static final String ID = "id";
        public static final String CITY_NAME = "name";
        public static final String CITY_CODE = "cityCode";

        public static final String DEFAULT_SORT_ORDER = "id";

        private CommercialLocations()
        {}
    }
    
    public static final class CommercialLocationsWithHot {
        /**
         * Like DistrictWithHot, a URI path for the CommercialLocations left join
         * HotCommercialLocations query, with columns qualified as "CommercialLocations.id" and so
         * on.
         */
        public static final String TABLE_NAME = "CommercialLocationsWithHot";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        public static final String ID = CommercialLocations.TABLE_NAME + "." + CommercialLocations.ID;
        public static final String CITY_NAME = CommercialLocations.TABLE_NAME + "." + CommercialLocations.CITY_NAME;
        public static final String CITY_CODE = CommercialLocations.TABLE_NAME + "." + CommercialLocations.CITY_CODE;

        public static final String DEFAULT_SORT_ORDER = "CommercialLocations.id";

        private CommercialLocationsWithHot()
        {}
    }
    
    public static final class HotDistrict {
        public static final String TABLE_NAME = "HotDistrict";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        public static final String CITY_CODE = "cityCode";
        public static final String CITY_NAME = "cityName";
        
        /**
         * districtCode is compared with District.id in the join condition.
         */
        public static final String DISTRICT_CODE = "districtCode";
        public static final String DISTRICT_NAME = "districtName";
        
        public static final String HOT_RATE = "hotRate";

        /**
         * Yields "hotRate desc" unqualified; the helper prefixes the table name before using it on
         * the join.
         */
        public static final String DEFAULT_SORT_ORDER = HOT_RATE + " desc";

        private HotDistrict()
        {}
    }
    
    public static final class HotCommercialLocations {
        public static final String TABLE_NAME = "HotCommercialLocations";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        public static final String CITY_CODE = "cityCode";
        public static final String CITY_NAME = "cityName";
        /**
         * commercialLocationsCode is compared with CommercialLocations.id in the join condition.
         */
        public static final String COMMERCIAL_LOCATIONS_CODE = "commercialLocationsCode";
        public static final String COMMERCIAL_LOCATIONS_NAME = "commercialLocationsName";
        public static final String HOT_RATE = "hotRate";

        public static final String DEFAULT_SORT_ORDER = HOT_RATE + " desc";

        private HotCommercialLocations()
        {}
    }

    public static final class LocalHotel {
        /**
         * The same table getLocalHotelData reads with raw SQL.
         */
        public static final String TABLE_NAME = "HotelDetail";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        public static final String ID = "id";
        public static final String HOTEL_NAME = "name";
        public static final String LOWEST_PRICE = "lowestPrice";
        public static final String LAT = "lat";
        public static final String LON = "lon";

        /**
         * CITY_ID and BUSINESS_ZONE_NAME are read by getLocalHotelData but are not in the helper's
         * projection map for this URI.
         */
        public static final String CITY_ID = "city";
        public static final String BUSINESS_ZONE = "businessZone";
        public static final String BUSINESS_ZONE_NAME = "businessZoneName";
        public static final String DISTRICT = "district";
        public static final String DISTRICT_NAME = "districtName";
        
        /**
         * Spelled with a capital C, unlike the other columns; getLocalHotelData does not read it.
         */
        public static final String CURRENCY_CODE = "CurrencyCode";

        public static final String COMMENT_GOOD_RATE = "commentGoodRate";
        
        public static final String DEFAULT_SORT_ORDER = "id";

        private LocalHotel()
        {}
    }
}
