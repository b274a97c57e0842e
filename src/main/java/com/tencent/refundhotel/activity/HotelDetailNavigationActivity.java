/*
 * Shows a hotel's position on a map and plans a driving route to it from the device's current
 * location. onCreate reads the hotel coordinates from the launching intent, centres the map there,
 * pins the hotel and adds a my-location overlay. onResume turns that overlay on and, while no
 * position is known, posts a delayed message that starts location updates. The first update stops
 * further updates and starts a driving search, whose callback shows distance and estimated time,
 * draws the route and fits both points on screen. The location listener reaches the UI only
 * through mHandler messages.
 */
package com.tencent.refundhotel.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.utils.L;
import com.tencent.mapapi.service.AddrInfo;
import com.tencent.mapapi.service.LocationListener;
import com.tencent.mapapi.service.LocationManager;
import com.tencent.mapapi.service.PoiInfo;
import com.tencent.mapapi.service.Search;
import com.tencent.mapapi.service.TaxiFeeInfo;
import com.tencent.mapapi.service.businfo.BusLineDetail;
import com.tencent.mapapi.service.businfo.BusLineInfo;
import com.tencent.mapapi.service.businfo.BusStopDetail;
import com.tencent.mapapi.service.businfo.BusStopInfo;
import com.tencent.mapapi.service.routeplan.BusPlan;
import com.tencent.mapapi.service.routeplan.DrivingPlan;
import com.tencent.mapapi.service.routeplan.DrivingPlanOverlay;
import com.tencent.mapapi.tiles.GeoPoint;
import com.tencent.mapapi.tiles.MapActivity;
import com.tencent.mapapi.tiles.MapView;
import com.tencent.mapapi.tiles.MyLocationOverlay;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.data.DataManager;
import com.tencent.refundhotel.data.DataManagerHelper;

import java.util.List;

public class HotelDetailNavigationActivity extends MapActivity {
    public static final String TAG = "HotelDetailNavigationActivity";
    private MapView mMapView;
    private MyLocationOverlay myLocationOverlay;//我的位置
    private DataManager mDataManager;// DataManager 对象的引用
    private GeoPoint myPoint;// 本地的地理坐标点
    private GeoPoint hotelPoint;// 酒店的地理坐标点
    /**
     * Reset in onPause to true only while myPoint is still null, so a later resume asks for a
     * location again only until a position has been found.
     */
    private boolean isFirst = true;//判断是否是第一次启动定位
    private ProgressDialog progressDialog;
    private DrivingPlanOverlay drivingPlanOverlay;//驾车规划路线
    private TextView mDistanceView;

    private static final int DEFAULT_ZOOM_LEVEL = 16;
    /**
     * Used only for the time estimate: a 15 km route at 30 km/h gives (int)(60 * 15 / 30) = 30
     * minutes.
     */
    private static final int DEFAULT_SPEED = 30;//默认时速30公里每小时
    private static final int KILOMETER = 1000;//1公里=1000米
    /**
     * A planned route longer than this is neither shown nor drawn, and no message is given for it.
     */
    private static final int MAX_DISTANCE = 30;//最大导航距离（公里）

    /**
     * Message codes for mHandler; the listener posts the search or error messages and onResume
     * posts the location start.
     */
    private static final int MSG_START_DRIVER_SEARCH = 2;
    private static final int MSG_LOCATION_ERROR = 3;
    private static final int MSG_DRIVER_SEARCH_ERROR = 4;
    private static final int MSG_START_LOCATION = 5;

    private Button mBackButton;//后退按钮
    private TextView mTitleTxtTv;//标题头

    //处理handler的所有消息
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START_DRIVER_SEARCH://开始驾车路线规划
                    startDriverSearch();
                    break;
                case MSG_LOCATION_ERROR://定位错误
                    Toast.makeText(HotelDetailNavigationActivity.this, R.string.locate_error, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_DRIVER_SEARCH_ERROR://路线规划错误
                    Toast.makeText(HotelDetailNavigationActivity.this, R.string.driving_search_error, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_START_LOCATION:
                    // The listener is registered before the provider is enabled and a location is
                    // requested; it removes itself after its first callback.
                    LocationManager.getInstance().requestLocationUpdates(listener);
                    LocationManager.getInstance().enableProvider(HotelDetailNavigationActivity.this);
                    LocationManager.getInstance().setNoitifyInternal(2, 1);
                    LocationManager.getInstance().getLocationInfo();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    private Search search;//地图搜索对象

    Search.SearchListener searchListener = new Search.SearchListener() {
        @Override
        public void onGetReverseGeocode(int resultCode, AddrInfo addr) {
        }

        @Override
        public void onGetPoiSearch(int resultCode, List<PoiInfo> poiList) {
        }

        @Override
        public void onGetDrivingSearch(int resultCode, DrivingPlan plan) {
            // Cancelled before the result code is checked, so the loading dialog closes on success
            // and on failure.
            progressDialog.cancel();
            L.D(TAG, "onGetDrivingSearch resultCode = " + resultCode);
            if (resultCode == 0) {
                // plan.distance is a string of metres, e.g. "12500" gives 12.5 km and a time of
                // (int)(60 * 12.5 / 30) = 25 minutes; a non-numeric string makes parseFloat throw
                // NumberFormatException.
                float kilometerDistance = Float.parseFloat(plan.distance) / KILOMETER;
                int time = (int) (60 * kilometerDistance / DEFAULT_SPEED);//计算出使用时间（分钟）
                if (kilometerDistance <= MAX_DISTANCE) {

                    mDistanceView.setText(getString(R.string.distance_and_time_hint, kilometerDistance, time));
                    mDistanceView.setVisibility(View.VISIBLE);

                    // The overlay is built once and reused; each later plan replaces its content
                    // through setPlan.
                    if (drivingPlanOverlay == null) {
                        drivingPlanOverlay = new DrivingPlanOverlay(HotelDetailNavigationActivity.this, mMapView);
                    }
                    drivingPlanOverlay.setPlan(plan);
                    mMapView.getOverlays().add(drivingPlanOverlay);
                    // Called after the route is drawn so the view is refit around the start and
                    // the hotel.
                    moveMapToCenter();
                }
            } else {
                // A failed search reaches the user only as a short toast; no overlay or distance
                // text is changed.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_DRIVER_SEARCH_ERROR));
            }

        }

        @Override
        public void onGetBusSearch(int resultCode, List<BusPlan> plans) {
        }

        @Override
        public void onGetBusLineSearch(int resultCode, List<BusLineInfo> lineInfo) {
        }

        @Override
        public void onGetBusLineDetailSearch(int resultCode, BusLineDetail lineDetail) {
        }

        @Override
        public void onGetBusStopSearch(int resultCode, List<BusStopInfo> stopInfo) {
        }

        @Override
        public void onGetBusStopDetailSearch(int resultCode, BusStopDetail stopDetail) {
        }

        @Override
        public void onGettaxiFeeSearch(int resultCode, List<TaxiFeeInfo> feeInfo) {

        }
    };

    /**
     * The position is read from myLocationOverlay rather than from the Location passed in, so a
     * callback that arrives before the overlay has a fix leads to the location error toast instead
     * of a search.
     */
    LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LocationManager.getInstance().removeUpdates(listener);
            myPoint = myLocationOverlay.getMyLocation();
            if (myPoint != null) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_START_DRIVER_SEARCH));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_LOCATION_ERROR));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ht_layout_hotel_detail_navigation);
        mBackButton = (Button) findViewById(R.id.ht_title_bar_back);
        mTitleTxtTv = (TextView) findViewById(R.id.ht_title_bar_txt);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleTxtTv.setText(R.string.hotel_address);
        mMapView = (MapView) findViewById(R.id.list_hotel_naviagtor);//mapview
        mDistanceView = (TextView) findViewById(R.id.ht_hotel_navigator_distance);//距离与时间提示
        // Kept only so onStop can call reset(true) on it.
        mDataManager = DataManagerHelper.createDataManager(getApplicationContext());
        Intent intent = getIntent();
        // All map set-up, including the dialog and the my-location overlay, happens only when an
        // intent is present.
        if (intent != null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            // Missing extras default to 0 degrees.
            double hotelLat = intent.getDoubleExtra("lat", 0);
            double hotelLon = intent.getDoubleExtra("lon", 0);
            // Degrees are converted to integer microdegrees, e.g. 22.54 becomes 22540000; the cast
            // truncates any finer fraction.
            hotelPoint = new GeoPoint((int) (hotelLat * 1E6), (int) (hotelLon * 1E6));
            mMapView.getController().setCenter(hotelPoint);
            mMapView.getController().setZoom(DEFAULT_ZOOM_LEVEL);
            showHotel();

            // Added after the hotel pin view; onPause and onResume switch it off and on.
            myLocationOverlay = new MyLocationOverlay(this, mMapView);
            mMapView.getOverlays().add(myLocationOverlay);


        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A location request still to be posted or not yet answered by a fix is dropped here and
        // started again on resume.
        mHandler.removeMessages(MSG_START_LOCATION);
        // If a fix was already found, isFirst stays false and resuming will not start location
        // again.
        isFirst = myPoint == null;
        LocationManager.getInstance().removeUpdates(listener);
        myLocationOverlay.disableCompass();
        myLocationOverlay.disableMyLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        myLocationOverlay.enableCompass();
        myLocationOverlay.enableMyLocation();//开启我的位置
        // The location request is posted 1500 ms after the my-location overlay is enabled, until a
        // fix has given the position.
        if (isFirst) {
            isFirst = false;
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_START_LOCATION), 1500);
        }
    }


    /**
     * 展示酒店点
     */
    public void showHotel() {
        // The pin is a plain TextView child of the MapView rather than an overlay item.
        TextView popTv = new TextView(mMapView.getContext());
        popTv.setTextSize(20);
        popTv.setGravity(Gravity.CENTER);
        popTv.setBackgroundResource(R.drawable.ht_destination_pin);
        // 将marker所在的地理坐标设置为MapView泡泡的属性
        mMapView.addView(popTv, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, hotelPoint, 0, 0,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The hotel point is also stored on the view under R.id.tag_first.
        popTv.setTag(R.id.tag_first, hotelPoint);
    }


    /**
     * 开始驾车路线规划
     */
    public void startDriverSearch() {
        // A new Search is made for each request, but all share searchListener, so results arrive
        // in onGetDrivingSearch.
        search = new Search(searchListener);
        progressDialog.show();
        search.setPoiPageCapacity(0);  // 设置每页容量
        search.setPoiPageCapacity(10); // 设置每页容量
        // Asynchronous: the dialog shown above stays up until onGetDrivingSearch cancels it.
        search.drivingSearch(myPoint, hotelPoint);
    }

    /**
     * 移动到本地定位与酒店点的中心
     */
    public void moveMapToCenter() {
        // Both points are needed for the bounding box; without them the map keeps its current
        // centre and zoom.
        if (myPoint == null || hotelPoint == null) return;
        // Builds the bounding box of the two points, e.g. me at (22500000, 113900000) and the
        // hotel at (22540000, 113950000) give lat 22500000..22540000 and lon 113900000..113950000.
        int iMinLat = myPoint.getLatitudeE6();
        int iMinLon = myPoint.getLongitudeE6();
        int iMaxLat = myPoint.getLatitudeE6();
        int iMaxLon = myPoint.getLongitudeE6();
        if (iMinLat > hotelPoint.getLatitudeE6()) {
            iMinLat = hotelPoint.getLatitudeE6();
        }
        if (iMaxLat < hotelPoint.getLatitudeE6()) {
            iMaxLat = hotelPoint.getLatitudeE6();
        }
        if (iMinLon > hotelPoint.getLongitudeE6()) {
            iMinLon = hotelPoint.getLongitudeE6();
        }
        if (iMaxLon < hotelPoint.getLongitudeE6()) {
            iMaxLon = hotelPoint.getLongitudeE6();
        }
        // The midpoint of that example is (22520000, 113925000); the sums stay within int range
        // because E6 values are at most 180000000 in magnitude.
        int iLatitude = (iMinLat + iMaxLat) / 2;
        int iLongitude = (iMinLon + iMaxLon) / 2;
        GeoPoint point = new GeoPoint(iLatitude, iLongitude);
        if (mMapView != null && mMapView.getController() != null) {
            mMapView.getController().setCenter(point);
        }
        // zoomOutMap raises the level while the box still fits, then zoomInMap lowers it until the
        // box fits again, ending at the highest level that shows both points, with the lowest
        // level capped at 6.
        zoomOutMap(iMinLat, iMaxLat, iMinLon, iMaxLon);
        zoomInMap(iMinLat, iMaxLat, iMinLon, iMaxLon);
    }

    /**
     * 升高地图级别，直到两点超出可视范围或达到最大级别
     */
    private void zoomOutMap(int iMinLat, int iMaxLat, int iMinLon, int iMaxLon) {
        GeoPoint leftTopPoint = mMapView.getProjection().fromPixels(0, 0);
        GeoPoint rightBottomPoint = mMapView.getProjection().fromPixels(mMapView.getWidth(), mMapView.getHeight());
        // Top latitude minus bottom latitude gives the visible north-south span in microdegrees;
        // longitude is right minus left.
        int latDistance = leftTopPoint.getLatitudeE6() - rightBottomPoint.getLatitudeE6();
        int lonDistance = rightBottomPoint.getLongitudeE6() - leftTopPoint.getLongitudeE6();
        int level = mMapView.getZoomLevel();
        L.D(TAG, "zoomOut level=" + level);
        // Both spans must be strictly smaller than the visible ones; each step re-reads the
        // projection after setZoom and recurses, stopping at getMaxZoomLevel.
        if (((iMaxLat - iMinLat) < latDistance) && ((iMaxLon - iMinLon) < lonDistance)) {
            if (level < mMapView.getMaxZoomLevel()) {
                level = level + 1;
                mMapView.getController().setZoom(level);
                zoomOutMap(iMinLat, iMaxLat, iMinLon, iMaxLon);
            }
        }
    }

    /**
     * 降低地图级别，直到两点都在可视范围内或级别降到6
     */
    private void zoomInMap(int iMinLat, int iMaxLat, int iMinLon, int iMaxLon) {
        GeoPoint leftTopPoint = mMapView.getProjection().fromPixels(0, 0);
        GeoPoint rightBottomPoint = mMapView.getProjection().fromPixels(mMapView.getWidth(), mMapView.getHeight());
        int latDistance = leftTopPoint.getLatitudeE6() - rightBottomPoint.getLatitudeE6();
        int lonDistance = rightBottomPoint.getLongitudeE6() - leftTopPoint.getLongitudeE6();
        boolean isZoomIn = false;

        // Either span being wider than the view is enough to step down a level.
        if ((iMaxLat - iMinLat) > latDistance) {
            isZoomIn = true;
        } else if ((iMaxLon - iMinLon) > lonDistance) {
            isZoomIn = true;
        }
        int level = mMapView.getZoomLevel();
        L.D(TAG, "zoomIn level=" + level);
        if (isZoomIn) {
            // Level 6 is the floor; if the points still do not fit there, the map is left at 6.
            if (level > 6) {
                level = level - 1;
                mMapView.getController().setZoom(level);
                zoomInMap(iMinLat, iMaxLat, iMinLon, iMaxLon);
            }
        }
    }

    @Override
    protected void onStop() {
        // Runs before super.onStop on every stop, not only when the activity finishes.
        if (mDataManager != null) {
            mDataManager.reset(true);
        }
        super.onStop();
    }


}
