/*
 * Shows a paged hotel search either as a list or as price pins on a map, with a ViewFlipper
 * holding the list as child 0 and the map as child 1. init reads the search criteria from the
 * intent and from preferences, resets state and calls loadData. loadData either sends a URL built
 * by makePageUrl to the data manager or, when no network is active, sends a SQL where clause to
 * the local database helper. Both paths answer through the shared response callback, which filters
 * the hotels, appends them to the adapter, advances mCurrentPage and updates the footer, map pins
 * and error panel. A long press on the map, detected by the touch listener and a delayed handler
 * message, clears the results and searches around the pressed point through makeLongClickUrl.
 * isLoading stops overlapping requests, and nothing in this class sets isLocalMode back to false
 * once it is true.
 */
package com.tencent.refundhotel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.tencent.elife.asyn.BaseManager;
import com.tencent.elife.asyn.Command;
import com.tencent.elife.asyn.DataResponse;
import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.elife.net.NetUtils;
import com.tencent.elife.utils.L;
import com.tencent.mapapi.service.LocationManager;
import com.tencent.mapapi.tiles.GeoPoint;
import com.tencent.mapapi.tiles.MapActivity;
import com.tencent.mapapi.tiles.MapView;
import com.tencent.mapapi.tiles.MyLocationOverlay;
import com.tencent.refundhotel.AppConfig;
import com.tencent.refundhotel.AppPreference;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.RefundHotelApp;
import com.tencent.refundhotel.adapter.HotelListAdapter;
import com.tencent.refundhotel.bean.HotelDetailBean;
import com.tencent.refundhotel.bean.HotelDetailListsBean;
import com.tencent.refundhotel.data.DataManager;
import com.tencent.refundhotel.data.DataManagerHelper;
import com.tencent.refundhotel.data.ImageManager;
import com.tencent.refundhotel.database.DatabaseHelper;
import com.tencent.refundhotel.utils.DateUtils;
import com.tencent.refundhotel.widget.HotelProgressDialog;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Extends MapActivity so the embedded MapView can run; SHOW_LIST and SHOW_MAP are the flipper
 * child indexes that switchViewType and the response callback compare against.
 */
public class ListHotelActivity extends MapActivity {

	public static final String TAG = "ListHotelActivity";

	public static final String KEY_DISTANCE = "distance";
	public static final String KEY_LAT = "lat";
	public static final String KEY_LON = "lon";
	public static final int REQ_ADVANCED_QUERY = 3000;

	private ListHotelActivity mContext;
	
	// 搜索参数
	public String mCityName = "";// 城市名称
	public String mCheckIn = "";// 入住日期
	public String mCheckOut = "";// 离店日期
	/**
	 * The lower bound is always sent to the server, even when it is "-1". In local mode
	 * toSqlNumber("-1") returns "-1", which gives the clause lowestPrice>=-1.
	 */
	public String mPriceLow = "-1";// 最小房间价格
	public String mPriceUp = "-1";// 最大房间价格
	public String mPrice;
	public String mAddress = "";// 地址
	/**
	 * "-1" means no filter: getPositionQueryString and getPositionQueryStringForLocalData add no
	 * clause for it.
	 */
	public String mCbdId = "-1";// 商业区id
	public String mDistrictId = "-1";// 行政区id
	public String mCbd = "";// 商业区，界面显示
	public String mDistrict = "";// 行政区，界面显示
	
	public String mHotelName = "";// 酒店名称
	/**
	 * getSortTypeCondition maps "0" to an empty string, so the default sort adds no order
	 * parameter.
	 */
	public String mSortId = "0";// 排序id
	public String mBrandId = "-1";// 品牌连锁id
	public String mGradeId = "-1";// 酒店级别id

	/**
	 * "2" selects map mode in switchViewType, switchConditions and the response callback; onCreate
	 * parses the id as an index into the view_type array.
	 */
	public String mViewTypeId = "0";// 视图模式id:列表模式，地图模式
	public String mSort;// 排序，界面显示
	public String mBrand;// 品牌连锁，界面显示
	public String mGrade;// 酒店级别，界面显示
	public String mViewType;// 视图模式，界面显示

	/**
	 * Chooses which loader the footer and the try-again button call. onMapLongClick sets it, and
	 * resetDataState clears it.
	 */
	private boolean mLongPress = false;
	private boolean mNearBy = false;

	/**
	 * init always writes these from doubles (at least "0.0"), so after init the isEmpty checks on
	 * them pass.
	 */
	private String mLat = "";
	private String mLon = "";
	/**
	 * init defaults this to 10000 when the intent has no "distance" extra. It is sent as the
	 * distance parameter in nearby and long-press queries.
	 */
	private int mDistance = 0;// 查看附近范围
	
	// 数据变量
	private ArrayList<View> mapChildViews;
	private HotelListAdapter mHotelListAdapter;

	/**
	 * Server page size. It is also used by the no-more-data test: on page 2 with a total of 48,
	 * 2*25 = 50 >= 48 removes the footer.
	 */
	private int mPageSize = 25; // 默认每页显示数
	
	/**
	 * Map paging slices the adapter's loaded list into groups of mPageSizeOnMap. Page 2 covers
	 * list indexes 20 to 29.
	 */
	private int mCurrentPageOnMap = 0;// 地图模式的当前页码
	private int mPageSizeOnMap = 10; // 地图模式下 默认每页显示个数
	
	/**
	 * Hotels currently pinned on the map. MSG_ZOOM_MAP recentres on this list.
	 */
	private ArrayList<HotelDetailBean> mMapHotelList = new ArrayList<HotelDetailBean>();

	// 数据管理相关变量
	private DataManager mDataManager;
	private DatabaseHelper databaseHelper;
	private ImageManager mImageManager;
	/**
	 * The next server page to request. It starts at FIRST_PAGE and is incremented in the response
	 * callback after each non-null result.
	 */
	private int mCurrentPage;

	/**
	 * Set before every request and cleared in both onResponse and onError. While it is set,
	 * loadData, loadLongClickData and loadLocalHotelData return without doing anything.
	 */
	private boolean isLoading = false; // 数据加载中...标识

	// 标题栏相关按钮
	private Button mBackButton;
	private TextView mTitleTxtTv;
	private ImageView mTitleCityIcon;
	private TextView mTitleCityTv;

	// 刷新标题栏的控件
	private TextView mSearchKeyView;

	private TextView mMapPreviousPageView;
	private TextView mMapNextPageView;
	private ImageButton mSettingButton;
	
	// 列表相关元素
	private ListHotelSetting mListHotelSetting;

	private ListView mListHotel;
	private View mFootView;
	private TextView moreText;
	private LinearLayout mLoadingLayout;

	private HotelProgressDialog mProgressDlg;
	private ViewFlipper mFlipper;
	private View mLocationHintLayout;
	private View mLocationHintButton;
	private View mRefundHintLayout;
	private ImageView mRefundHintButton;
	private TextView mRefundHintTxt;
	private View parentContainer;

	// 图标相关元素
	private MapView mMapView;
	/**
	 * Either the long-pressed point or the map centre given in the first page's result.
	 * showDestination pins it.
	 */
	private GeoPoint mDestinationPoint;

	//错误消息
	private View mErrorLog;
	private View mTryAgain;
	private TextView mErrorMsgText;
	private ImageView mErrorMsgIcon;

	//系统偏好
	private AppPreference mAppPreference;

	//页码与视图状态
	public static final int FIRST_PAGE = 1;
	public static final int SHOW_LIST = 0;
	public static final int SHOW_MAP = 1;

	//震动 Vibrator
	private static final int VIBRATOR_MILLISECONDS = 100;
	private Vibrator  vibrator;

	 //定位图层
	private MyLocationOverlay myLocationOverlay;

	/**
	 * The location hint is hidden this long after a switch to the map. A touch must be held for
	 * LONG_CLICK_TIME, without moving, to count as a long press.
	 */
	private static final int DELAY_TIME = 4000;
	private static final int LONG_CLICK_TIME = 2000;
	//提示相关消息 Message
	private static final int MSG_HIDE_LOCATION_INPUT = 1001;
	private static final int MSG_ZOOM_MAP = 1002;
	private static final int MSG_LONG_CLICK = 1003;
  
	/**
	 * Applied at the end of every init, after the first query has been started.
	 */
	private static final int DEFAULT_ZOOM_LEVEL = 14;

	/**
	 * Makes sure the location provider is started only on the first onResume.
	 */
	private boolean isFirst = true;
	
	/**
	 * Holds isLocalMode as it was before loadData checked the network. loadLocalHotelData compares
	 * the two values so the switched-to-local dialog appears only on the change.
	 */
	private boolean preNetMode = false;
	private boolean isLocalMode = false;

	public static final int OPERATION_TYPE_PAGE = 0;//点击分页
	public static final int OPERATION_TYPE_LONG = 1;//长按查询
	public static final int OPERATION_TYPE_SEARCH = 2;//搜索查询
	
	//Dialog
	public static final int DIALOG_HAVE_SWITCHED_TO_LOCAL_MODE = 5001; 
	public static final int DIALOG_NEED_SWITCHED_TO_LOCAL_MODE = 5002;
	public static final int DIALOG_DIAL_HINT = 5003;
	private String[] mViewTypes = null;

	//用户UIN
	private String mUin = "";

	//requestUrl
	private String  mRequestUrl = AppConfig.SERVERINFO.PREFIX_URL
		+ "app-bin/hotel/info/list.fcg?";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ht_layout_list_hotel);
		mContext = this;

		// 震动
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// 初始化 View Type辅助变量
		mViewTypes = mContext.getResources().getStringArray(R.array.view_type);
		// 初始化偏好
		mAppPreference = AppPreference.getInstance();
		
		// The stored id must parse to a valid index into the view_type array. Text that is not a
		// number falls back to index 0.
		mViewTypeId = mAppPreference.getViewTypeId();
		
		int iViewTypeId = 0;
		try{
			iViewTypeId= Integer.parseInt(mViewTypeId);
		}catch(NumberFormatException e){
			// JUST IGNORE THIS
		}
		mViewType = mViewTypes[iViewTypeId];

		mBackButton = (Button) findViewById(R.id.ht_title_bar_back);
		mTitleCityIcon = (ImageView)findViewById(R.id.ht_title_geo_icon);
		mTitleCityTv = (TextView)findViewById(R.id.ht_title_city);
		mTitleTxtTv = (TextView)findViewById(R.id.ht_title_bar_txt);

		// 绑定后退按钮
		mBackButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
					finish();
			}
		});

		parentContainer = findViewById(R.id.list_hotel_parent_container);
		mRefundHintLayout = findViewById(R.id.list_hotel_refund_hint_layout);
		mRefundHintTxt = (TextView)findViewById(R.id.list_hotel_refund_hint_text);
		mRefundHintButton = (ImageView)findViewById(R.id.list_hotel_refund_hint_close);
		mRefundHintButton.setOnClickListener(onRefundHintCloseClick);
		// The refund hint stays hidden once its close button has saved false to preferences.
		if (mAppPreference.getShowRefundHint()) {
			mRefundHintLayout.setVisibility(View.VISIBLE);
		} else {
			mRefundHintLayout.setVisibility(View.GONE);
		}

		mSearchKeyView = (TextView) findViewById(R.id.list_hotel_search_key);
		mMapPreviousPageView =(TextView)findViewById(R.id.ht_map_previous_page);
		mMapNextPageView = (TextView)findViewById(R.id.ht_map_next_page);
		// Both pager views share one listener, which tells them apart by view id.
		mMapPreviousPageView.setOnClickListener(onMapNextClick);
		mMapNextPageView.setOnClickListener(onMapNextClick);

		mSettingButton = (ImageButton) findViewById(R.id.ht_setting);
		mSettingButton.setOnClickListener(onSettingClickListener);
		
		mListHotel = (ListView) findViewById(R.id.list_hotel_view);
		mListHotel.setOnItemClickListener(hotelListItemClickListener);
		
		mFlipper = (ViewFlipper)findViewById(R.id.list_hotel_view_filpper);
		mMapView = (MapView)findViewById(R.id.list_hotel_mapView);
		// 初始化更多按钮
		mFootView = LayoutInflater.from(this).inflate(R.layout.ht_list_footer, null);
		moreText = (TextView) mFootView.findViewById(R.id.tv_msg);
		moreText.setText(R.string.more_hotel);
		mLoadingLayout = (LinearLayout) mFootView.findViewById(R.id.loading);
		// 初始化错误处理View
		mErrorLog = findViewById(R.id.ht_error_msg_layout);
		mTryAgain = findViewById(R.id.ht_error_msg_try_again);
		mTryAgain.setOnClickListener(onTryAgainClickListener);
		mErrorMsgText = (TextView)findViewById(R.id.ht_error_msg_txt);
		mErrorMsgIcon = (ImageView)findViewById(R.id.ht_my_error_msg_icon);
		// The error panel starts in its loading state until the first response arrives.
		switchErrorViewState(AppConfig.ERROR_VIEW.STATE_LOADING);
		// The footer repeats whichever kind of query was last used: the long-press search or the
		// normal filtered search.
		mFootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if(mLongPress){
					loadLongClickData();
				}else{
					loadData();
				}				
			}
		});
		
		// Feeds long-press detection. The listener returns false, so the map still receives every
		// touch for panning.
		mMapView.setOnTouchListener(onMapTouchListener);
		mapChildViews = new ArrayList<View>();
		
		mLocationHintLayout = findViewById(R.id.ht_search_box_bar);
		mLocationHintButton = findViewById(R.id.list_hotel_location_hint_close);
		mLocationHintButton.setOnClickListener(onLocationHintCloseClick);
		// The location tip needs both the saved preference and the app-wide flag. The flag is
		// cleared just below, so later instances see false unless it is set true again.
		if (mAppPreference.getShowLocationHint() && RefundHotelApp.mShowMapTips) {
			mLocationHintLayout.setVisibility(View.VISIBLE);
		}
		RefundHotelApp.mShowMapTips = false;

		// 初始化变量
		mDataManager = DataManagerHelper.createDataManager(getApplicationContext());
		mImageManager = DataManagerHelper.createImgManager(getApplicationContext());
		// 隐藏更多按钮
		mFootView.setVisibility(View.GONE);

		databaseHelper = DatabaseHelper.getInstance(getApplicationContext());

		// The overlay is added once here; onResume enables it and onPause disables it.
		myLocationOverlay = new MyLocationOverlay(this, mMapView);
		mMapView.getOverlays().add(myLocationOverlay);

		//获得用户UIN
		LoginManager loginManager = LoginManager.getInstance();
		if(loginManager != null){
			WtAccount account = loginManager.getAccount();
			if(account != null){
				mUin = account.getUin();
			}
		}
		
		// Fills in the search fields and starts the first query.
		init(getIntent());
	}

	@Override
	protected void onPause(){
		super.onPause();
		// Turned off here to match the enabling in onResume.
		myLocationOverlay.disableCompass();
		myLocationOverlay.disableMyLocation();
	}

	@Override
	protected void onResume(){
		super.onResume();
	    myLocationOverlay.enableCompass();
	    myLocationOverlay.enableMyLocation();

	    // Only the first onResume starts the location provider and requests location info.
	    if(isFirst){
	    	isFirst = false;
	    	
	    	LocationManager.getInstance().enableProvider(this);
		    LocationManager.getInstance().setNoitifyInternal(2, 1);
    		LocationManager.getInstance().getLocationInfo();
	    }
	}
	
	   /**
     * 切换错误消息View的状态
     * @param state:0-加载状态
     * @         1-系统繁忙
     * @         2-网络错误
     * @         3-无酒店数据
     * @         4-加载失败
     * @         5-隐藏错误消息
     */
    private void switchErrorViewState(int state){
			// Every state except STATE_GONE shows the panel and sets its text. Try-again appears
			// only for the busy, no-network and fail states. STATE_GONE only hides the panel and
			// leaves its text and icon as they were.
			switch(state){
				case AppConfig.ERROR_VIEW.STATE_LOADING: if(mErrorLog != null){//加载数据
									mErrorLog.setVisibility(View.VISIBLE);
								}
								
								if(mErrorMsgText != null){
									mErrorMsgText.setText(R.string.loading);
								}
								
								if(mTryAgain != null){
									mTryAgain.setVisibility(View.GONE);
								}
								
								if(mErrorMsgIcon != null){
									mErrorMsgIcon.setVisibility(View.GONE);
								}
								
								break;
								
				case AppConfig.ERROR_VIEW.STATE_BUSY: if(mErrorLog != null){//系统繁忙
									mErrorLog.setVisibility(View.VISIBLE);
								}
								
								if(mErrorMsgText != null){
									mErrorMsgText.setText(R.string.system_busy_try_again);
								}

								if(mTryAgain != null){
									mTryAgain.setVisibility(View.VISIBLE);
								}

								if(mErrorMsgIcon != null){
									mErrorMsgIcon.setBackgroundResource(R.drawable.ico_error);
									mErrorMsgIcon.setVisibility(View.VISIBLE);
								}
								
							break;

				case AppConfig.ERROR_VIEW.STATE_NO_NET:if(mErrorLog != null){//网络异常
									mErrorLog.setVisibility(View.VISIBLE);
								}
								
								if(mErrorMsgText != null){
									mErrorMsgText.setText(R.string.network_error_tips);
								}
								
								if(mTryAgain != null){
									mTryAgain.setVisibility(View.VISIBLE);
								}
								
								if(mErrorMsgIcon != null){
									mErrorMsgIcon.setBackgroundResource(R.drawable.ico_error);
									mErrorMsgIcon.setVisibility(View.VISIBLE);
								}
								
							break;
				case AppConfig.ERROR_VIEW.STATE_NO_DATA:if(mErrorLog != null){//无酒店数据
									mErrorLog.setVisibility(View.VISIBLE);
					       }
								
								if(mErrorMsgText != null){
									mErrorMsgText.setText(R.string.cannot_find_hotel_data);
								}
								
								if(mTryAgain != null){
									mTryAgain.setVisibility(View.GONE);
								}
								
							
								if(mErrorMsgIcon != null){
									mErrorMsgIcon.setBackgroundResource(R.drawable.ico_nodata);
									mErrorMsgIcon.setVisibility(View.VISIBLE);
								}
								
							break;
							
				case AppConfig.ERROR_VIEW.STATE_FAIL:if(mErrorLog != null){//加载失败
									mErrorLog.setVisibility(View.VISIBLE);
								}
								
								if(mErrorMsgText != null){
									mErrorMsgText.setText(R.string.load_fail);
								}
								
								if(mTryAgain != null){
									mTryAgain.setVisibility(View.VISIBLE);
								}
								
								if(mErrorMsgIcon != null){
									mErrorMsgIcon.setBackgroundResource(R.drawable.ico_error);
									mErrorMsgIcon.setVisibility(View.VISIBLE);
								}
				
							break;
							
				case AppConfig.ERROR_VIEW.STATE_GONE://无错误消息
								if(mErrorLog != null){
									mErrorLog.setVisibility(View.GONE);
								}
								
				                break;
				default:
								break;
			}
    }

    /*长按地图的State Machine*/
    private void onMapLongClick(){
		// Drops any pending long-click message and clears the flag, so the handler cannot fire
		// this method a second time for the same press.
		mHandler.removeMessages(MSG_LONG_CLICK);
		longPressFlag = false;
		
		vibrator.vibrate(VIBRATOR_MILLISECONDS);
		// resetDataState clears mLongPress, so mLongPress must be set true after this call, as it
		// is below.
		resetDataState();
		// Converts the pixel recorded at touch-down into a map point.
		GeoPoint clickPoint = mMapView.getProjection().fromPixels(mPoint_X, mPoint_Y);
		mDestinationPoint = clickPoint;
		showDestination();

		mTitleCityTv.setVisibility(View.GONE);
		mTitleCityIcon.setVisibility(View.VISIBLE);

		// Converts E6 integers to degrees: 39916000 becomes 39.916.
		float lon = clickPoint.getLongitudeE6() / 1e6f;
		float lat = clickPoint.getLatitudeE6() / 1e6f;

		// Stored as strings, which makeLongClickUrl appends as lat and lng.
		mLat = lat + "";
		mLon = lon + "";

		mLongPress = true;
		loadLongClickData();
    }

	/**
	 * Network query. lowerprice is always sent, even as "-1", while upperprice, area, brand, grade
	 * and sort are added only when not "-1". The city comes from preferences, not from mCityName.
	 */
	public String makePageUrl(){
		String url = mRequestUrl;
		url += "city=" + mAppPreference.getCity().getCityCode();

		
		// Latitude, longitude and distance are added only for a nearby search.
		if(mNearBy){
			// 查看附近酒店
			String strLatLon = "";
			if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLon)) {
				strLatLon += "&lat=" + mLat;
				strLatLon += "&lng=" + mLon;
				strLatLon += "&distance=" + mDistance;
			}
			url += strLatLon;
		}

		url += "&checkin=" + mAppPreference.getCheckInDate();
		url += "&checkout=" + mAppPreference.getCheckOutDate();
		url += "&lowerprice=" + mPriceLow;
		
		if (!("-1").equals(mPriceUp)) {
			url += "&upperprice=" + mPriceUp;
		}
		url += getPositionQueryString();
		url += getAdvanceQueryString();
		
		// For the third page this appends "&page=3&pagelimit=25".
		url += "&page=" + mCurrentPage;
		url += "&pagelimit=" + mPageSize;

		return url;
	}
    
	/**
	 * The one-argument URLEncoder.encode uses the platform's default charset.
	 */
	private String getPositionQueryString(){
		String queryString = "";
		if(!("-1").equals(mCbdId)){
			queryString += "&busisection="+mCbdId;
		}

		if(!("-1").equals(mDistrictId)){
			queryString+="&section="+mDistrictId;
		}
		
		if(!TextUtils.isEmpty(mAddress)){
			queryString += "&location=" + URLEncoder.encode(mAddress);
		}
		return queryString;
	}

	/**
	 * Adds the same position filters as SQL clauses, each starting with " and ", with single
	 * quotes doubled. An address of O'Hare becomes  and address like '%O''Hare%' .
	 */
	private String getPositionQueryStringForLocalData(){
		String queryStringForLocalData = "";
		if(!("-1").equals(mCbdId)){
			queryStringForLocalData += " and businessZone=\'" + mCbdId.replace("'", "''") + "\' ";
		}

		if(!("-1").equals(mDistrictId)){
			queryStringForLocalData += " and district=\'" + mDistrictId.replace("'", "''") + "\' ";
		}
		
		if(!TextUtils.isEmpty(mAddress)){
			// 转义单引号，避免破坏SQL语句
			queryStringForLocalData += " and address like \'%"+ mAddress.replace("'", "''") +"%\' ";
		}
		return queryStringForLocalData;
	}
	
	/**
	 * Adds the order, brand, class and word parameters. Those still at "-1" or empty are left out.
	 */
	private String getAdvanceQueryString(){
		String queryString = "";
		if(!("-1").equals(mSortId)){
			queryString+= getSortTypeCondition(mSortId);
		}
		
		if(!("-1").equals(mBrandId)){
			queryString += "&brand=" + mBrandId;
		}
		
		if(!("-1").equals(mGradeId)){
			queryString += "&class=" + mGradeId;
		}
		
		if (!TextUtils.isEmpty(mHotelName)) {
			queryString += "&word=" + URLEncoder.encode(mHotelName);
		}

		return queryString;
	}

	/**
	 * Of these fields, only a non-empty hotel name adds a clause: "Inn" becomes  and name like
	 * '%Inn%' .
	 */
	private String getAdvanceQueryStringForLocalData(){
		String queryStringForLocalData = "";
		if(!("-1").equals(mSortId)){
			
		}
		
		if(!("-1").equals(mBrandId)){
			
		}
		
		if(!("-1").equals(mGradeId)){
			
		}
		
		if (!TextUtils.isEmpty(mHotelName)) {
				// 转义单引号，避免破坏SQL语句
				queryStringForLocalData+= " and name like \'%"+ mHotelName.replace("'", "''") +"%\' ";
		}

		return queryStringForLocalData;
	}

	/**
	 * Rebuilds the pins for the current map page from the adapter's loaded list. With
	 * mCurrentPageOnMap 1 it takes indexes 10 to 19, stopping at the end of the list, then
	 * recentres and updates the pager buttons.
	 */
	public void showToMapList(){
		ArrayList<HotelDetailBean> hotelList = mHotelListAdapter.getHotelDetailBeanList();
		
		mMapHotelList.clear();
		for (int i = mCurrentPageOnMap * mPageSizeOnMap;
			 i < ((mCurrentPageOnMap + 1) * mPageSizeOnMap); i++) {
			if (i < hotelList.size()) {
				mMapHotelList.add(hotelList.get(i));
			}
		}
		
		for (int i = 0; i < mMapHotelList.size(); i++) {
			showToMap(mMapHotelList.get(i));
		}
		//移动界面到中心位置
		moveMapToCenter(mMapHotelList);

		// 处理前后翻页
		// Counted as in onMapNextClick: while the footer is present, a page past the loaded hotels counts.
		int pageCount = (mHotelListAdapter.getCount() + mPageSizeOnMap
				- (mListHotel.getFooterViewsCount() == 0 ? 1 : 0)) / mPageSizeOnMap;
		// 无更多数据
		if (mCurrentPageOnMap >= pageCount - 1) {
			if(mListHotel.getFooterViewsCount() == 0){
				//禁止翻页
				mMapNextPageView.setEnabled(false);
				mMapNextPageView.setTextColor(getResources().getColor(R.color.disable_color));
			}
		} else {
			// 允许翻页
			mMapNextPageView.setEnabled(true);
			mMapNextPageView.setTextColor(getResources().getColor(R.color.label_color));
		}

		if (mCurrentPageOnMap <= 0) {
			// 禁止翻页
			mMapPreviousPageView.setEnabled(false);
			mMapPreviousPageView.setTextColor(getResources().getColor(R.color.disable_color));
		} else {
			// 允许翻页
			mMapPreviousPageView.setEnabled(true);
			mMapPreviousPageView.setTextColor(getResources().getColor(R.color.label_color));
		}
	}

	/**
	 * Centres the map on the midpoint of the hotels' bounding box, then adjusts the zoom so the
	 * box fits. An empty or null list leaves the map as it is.
	 */
	public void moveMapToCenter(ArrayList<HotelDetailBean> hotelList){
		if(hotelList== null || hotelList.size() == 0){
			return;
		}

		//获取经纬度范围
		double minLat = hotelList.get(0).getLat();
		double minLon = hotelList.get(0).getLon();
		double maxLat = hotelList.get(0).getLat();
		double maxLon = hotelList.get(0).getLon();
		
		for(int i = 0; i<hotelList.size(); i++){
			if(minLat > hotelList.get(i).getLat()){
				minLat = hotelList.get(i).getLat();
			}

			if(maxLat < hotelList.get(i).getLat()){
				maxLat = hotelList.get(i).getLat();
			}

			if(minLon > hotelList.get(i).getLon()){
				minLon = hotelList.get(i).getLon();
			}

			if(maxLon < hotelList.get(i).getLon()){
				maxLon = hotelList.get(i).getLon();
			}
		}

		//移动地图
		double midLat = (minLat + maxLat)/2;
		double midLon = (minLon + maxLon)/2;
		
		GeoPoint centerPoint = new GeoPoint((int)(midLat * 1e6),
				                            (int)(midLon * 1e6));
		if(mMapView != null 
		   && mMapView.getController() != null){
		  mMapView.getController().setCenter(centerPoint);
		}
		
		int iMinLat = (int)(1e6 * minLat);
		int iMaxLat = (int)(1e6 * maxLat);
		int iMinLon = (int)(1e6 * minLon);
		int iMaxLon = (int)(1e6 * maxLon);

   	    // 按minLat，maxLat，minLon，maxLon大小来调整地图元素的展示范围
		zoomOutMap(iMinLat, iMaxLat, iMinLon, iMaxLon);
		zoomInMap(iMinLat, iMaxLat, iMinLon, iMaxLon);
	}

   
	//将四个点置身于当前页面中
	private void zoomOutMap(int iMinLat, int iMaxLat, int iMinLon, int iMaxLon){
		// 计算现在的经纬度跨度
		GeoPoint leftTopPoint = mMapView.getProjection().fromPixels(0, 0);
		GeoPoint rightBottomPoint = mMapView.getProjection().fromPixels(mMapView.getWidth(), mMapView.getHeight());

		// Latitude decreases down the screen, so top minus bottom gives a positive span.
		int latDistance = leftTopPoint.getLatitudeE6() -  rightBottomPoint.getLatitudeE6();
		int lonDistance = rightBottomPoint.getLongitudeE6() - leftTopPoint.getLongitudeE6();

		int zoomLevel = mMapView.getZoomLevel();

		L.D(TAG, "zoomOut level=" + zoomLevel);
		//现在的经纬度跨度仍能包含所需范围
		if(iMaxLat - iMinLat < latDistance
		   && iMaxLon - iMinLon < lonDistance){
			//到了最大的Zoom Level
			if(zoomLevel >= mMapView.getMaxZoomLevel()){
			  return;
			}else{
			  zoomLevel += 1;
			  mMapView.getController().setZoom(zoomLevel);
			  zoomOutMap(iMinLat, iMaxLat, iMinLon, iMaxLon);
			}
		}
	}

	/**
	 * Lowers the zoom level one step at a time, re-measuring after each step, until the box fits
	 * the visible span in both directions or the level reaches 6.
	 */
	private void zoomInMap(int iMinLat, int iMaxLat, int iMinLon, int iMaxLon){
	    // 计算现在的经纬度跨度
		GeoPoint leftTopPoint = mMapView.getProjection().fromPixels(0, 0);
		GeoPoint rightBottomPoint = mMapView.getProjection().fromPixels(mMapView.getWidth(), mMapView.getHeight());
	
		int latDistance = leftTopPoint.getLatitudeE6() - rightBottomPoint.getLatitudeE6();
		int lonDistance = rightBottomPoint.getLongitudeE6() - leftTopPoint.getLongitudeE6();
	
		boolean needZoomIn = false;
		//所需范围超出现在的经纬度跨度
		if(iMaxLat - iMinLat > latDistance){
			needZoomIn = true;
		}else if(iMaxLon - iMinLon > lonDistance){
			needZoomIn = true;
		}

		int zoomLevel = mMapView.getZoomLevel();
		L.D(TAG, "zoomIn level=" + zoomLevel);
		//现在的经纬度跨度无法包含所需范围
		if(needZoomIn){
			if(zoomLevel <= 6){
				return;
			}else{
				//缩小一级后继续检查
				zoomLevel -= 1;
				mMapView.getController().setZoom(zoomLevel);
				zoomInMap(iMinLat, iMaxLat, iMinLon, iMaxLon);
			}
		}
  }
	
	/**
	 * 将酒店信息图标展示在地图上
	 * 
	 * @param hotel 酒店信息
	 */
	public void showToMap(HotelDetailBean hotel) {
		// The cast truncates: 22.54 degrees becomes 22540000.
		int latitude = (int) (hotel.getLat() * 1e6);
		int longitude = (int) (hotel.getLon() * 1e6);
		GeoPoint hotelPoint = new GeoPoint(latitude, longitude);
		
		TextView popTv = new TextView(mMapView.getContext());
		popTv.setTextSize(20);
		popTv.setGravity(Gravity.CENTER_HORIZONTAL);
		popTv.setBackgroundResource(R.drawable.ht_hotel_price_pin);
		popTv.setText(mContext.getString(R.string.roomtype_price, hotel
				.getLowestPrice()));
		popTv.setTextColor(Color.WHITE);
		popTv.setPadding(15, 0, 15, 15);

		// The pin's bottom centre sits on the hotel's point.
		mMapView.addView(
				popTv,
				new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, hotelPoint, 0, 0,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		
		// onHotelTvClickListener reads the point and the hotel back from these tags.
		popTv.setTag(R.id.tag_first, hotelPoint);
		popTv.setTag(R.id.tag_second, hotel);
		
		popTv.setOnClickListener(onHotelTvClickListener);
	}

    /*地图点击监听*/
	View.OnClickListener onHotelTvClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			for(int i = 0; i<mapChildViews.size(); i++){
				View tipView = mapChildViews.get(i);
				if(tipView != null){
				  mMapView.removeView(tipView);
				}
			}
			
			v.bringToFront();
			GeoPoint hotelPoint = (GeoPoint) v.getTag(R.id.tag_first);
			HotelDetailBean hotel = (HotelDetailBean) v.getTag(R.id.tag_second);
			String hotelName = hotel.getHotelName();

			// addView时要用此值
			int priceTvHeight = v.getHeight();

			View hotelInfoLay = LayoutInflater.from(ListHotelActivity.this)
					.inflate(R.layout.tip_hotel_map, null);
			TextView hotelNameTv = (TextView) hotelInfoLay
					.findViewById(R.id.map_hotel_name);
			ImageView arrow = (ImageView) hotelInfoLay
					.findViewById(R.id.map_hotel_detail_arrow);
			
			hotelInfoLay.setTag(hotel);
			arrow.setTag(hotel);
			
			hotelNameTv.setText(hotelName);
			hotelInfoLay.setOnClickListener(viewhotelDetailClick);
			arrow.setOnClickListener(viewhotelDetailClick);

			Animation fadeInAnimation = AnimationUtils.loadAnimation(
					ListHotelActivity.this, android.R.anim.fade_in);
			fadeInAnimation.setDuration(1000);
			hotelInfoLay.setAnimation(fadeInAnimation);
			mMapView.addView(
					hotelInfoLay,
					new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, hotelPoint, 0, -2 - priceTvHeight,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
			mapChildViews.add(hotelInfoLay);
		}
	};

	/**
	 * 酒店详情
	 */
	private View.OnClickListener viewhotelDetailClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The hotel comes from the tag set on both the bubble layout and its arrow in
			// onHotelTvClickListener.
			HotelDetailBean hotel = (HotelDetailBean) v.getTag();
			Intent intent = new Intent(ListHotelActivity.this,
					HotelDetailRoomTypeActivity.class);
			intent.putExtra("hotel_id", hotel.getHotelId());
			intent.putExtra("hotel_name", hotel.getHotelName());
			intent.putExtra("comment_good_rate", hotel.getCommentGoodRate());
			intent.putExtra("city", hotel.getCityId());
			intent.putExtra("lat", hotel.getLat());
			intent.putExtra("lon", hotel.getLon());
			intent.putExtra("currency_code", hotel.getCurrencyCode());
			intent.putExtra("good_comment_count", hotel.getCommentGoodCount());
			intent.putExtra("middle_comment_count", hotel.getCommentMiddleCount());
			intent.putExtra("bad_comment_count", hotel.getCommentBadCount());
			intent.putExtra("comment_good_rate", hotel.getCommentGoodRate());
			intent.putExtra("total_comment_count", hotel.getCommentTotalCount());

			startActivity(intent);
		}
	};

	/**
	 * Runs on the main thread. MSG_LONG_CLICK acts only if longPressFlag is still true when the
	 * delay ends, since a move or a lift clears the flag.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);

			switch(msg.what){
			case MSG_HIDE_LOCATION_INPUT:
				if(mLocationHintLayout != null){
					mLocationHintLayout.setVisibility(View.GONE);
				}
				break;
			case MSG_ZOOM_MAP:
				moveMapToCenter(mMapHotelList);
				break;
			case MSG_LONG_CLICK :
				if(longPressFlag){
					onMapLongClick();
				}
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};
	
	/**
	 * Pixel position recorded at touch-down. It is both the start point for the movement test and
	 * the point that onMapLongClick converts to coordinates.
	 */
	private int mPoint_X = 0;
	private int mPoint_Y = 0;
	private boolean longPressFlag = false;
	
  //触发长按的State Machine
  private View.OnTouchListener onMapTouchListener = new View.OnTouchListener(){
	  
		 @Override
		 public boolean onTouch(View v,MotionEvent event) {
			 L.D(TAG, "onTouch event=" + event.getAction());
			 switch(event.getAction()){
				 case MotionEvent.ACTION_DOWN : //按下的时候
					 mPoint_X = (int)event.getX();
					 mPoint_Y = (int)event.getY();
					 longPressFlag = true;
					 mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_LONG_CLICK),LONG_CLICK_TIME);
					 break;
					  
				 case MotionEvent.ACTION_MOVE ://滑动的时候
					 int tempPoint_X = (int)event.getX();
					 int tempPoint_Y = (int)event.getY();
					  
					 if(Math.abs(tempPoint_X - mPoint_X)>10 || Math.abs(tempPoint_Y - mPoint_Y)>10){
						 longPressFlag = false;
						 mHandler.removeMessages(MSG_LONG_CLICK);
					 }
					 break;
					  
				 case MotionEvent.ACTION_UP : //抬起
					 longPressFlag = false;
					 mHandler.removeMessages(MSG_LONG_CLICK);
					 break;
				 default :
					 break;
			 }
			 return false;
		 }
	 };

	/**
	 * Always queries the network with makeLongClickUrl and never checks isLocalMode.
	 */
	private void loadLongClickData(){	
		if (!isLoading) {
			isLoading= true;
		
			showProgress();
			mDataManager.getCityHotelListData(mContext, makeLongClickUrl(), mUin, response);
		}
	}

	
    /**
     * Re-runs init with the new criteria on the existing instance.
     */
    @Override
    public void onNewIntent(Intent newIntent){    	
    	super.onNewIntent(newIntent);
    	init(newIntent);
    }

    
	/**
	 * String filters are replaced only when the new intent carries a non-empty value. After
	 * onNewIntent, a filter the new intent leaves out keeps its earlier value. Latitude, longitude
	 * and distance are always overwritten, with defaults 0, 0 and 10000.
	 */
	private void init(Intent intent) {
		mNearBy = intent.getBooleanExtra("from_nearby", false);
		
		double dLat = intent.getDoubleExtra("lat", 0);
		mLat = dLat+"";
		
		double dLon = intent.getDoubleExtra("lon", 0);
		mLon = dLon + "";
		
		mDistance = intent.getIntExtra("distance", 10000);
		mCityName = mAppPreference.getCity().getCityCName();

		if (mNearBy) {
			mTitleCityTv.setVisibility(View.GONE);
			mTitleCityIcon.setVisibility(View.VISIBLE);
		} else {
			mTitleCityTv.setText(mCityName);
			mTitleCityTv.setVisibility(View.VISIBLE);
			mTitleCityIcon.setVisibility(View.GONE);
		}

		mCheckIn = mAppPreference.getCheckInDate();
		// The title combines the check-in day text with the span that calcDateSpan computes
		// between the stored check-in and check-out dates.
		String strCheckIn = DateUtils.getCheckInDay(mContext, mCheckIn);	
		
		mCheckOut = mAppPreference.getCheckOutDate();
		int reserverDays = DateUtils.calcDateSpan(mCheckIn, mCheckOut);//预定天数
		mTitleTxtTv.setText(getString(R.string.check_in_date_information, strCheckIn,reserverDays+""));

		String strPriceLow = intent.getStringExtra("price_low");
		String strPriceUp = intent.getStringExtra("price_up");
		if (!TextUtils.isEmpty(strPriceLow)) {
			mPriceLow = strPriceLow;
		}
		if (!TextUtils.isEmpty(strPriceUp)) {
			mPriceUp = strPriceUp;
		}
		// 地址位置信息
		String strAddress = intent.getStringExtra("address");
		String strCbdID = intent.getStringExtra("cbd_id");
		String strDistrictID = intent.getStringExtra("section_id");
		String strCbd = intent.getStringExtra("cbd_name");
		String strDistrict = intent.getStringExtra("district_name");
		
		if (!TextUtils.isEmpty(strAddress)) {
			mAddress = strAddress;
		}
		if (!TextUtils.isEmpty(strCbdID)) {
			mCbdId= strCbdID;
		}
		if (!TextUtils.isEmpty(strDistrictID)) {
			mDistrictId = strDistrictID;
		}
		// Display names fall back to the "unlimit" string when the intent has none.
		if(!TextUtils.isEmpty(strCbd)){
			mCbd = strCbd;
		}else{
			mCbd = getString(R.string.unlimit);
		}
		if(!TextUtils.isEmpty(strDistrict)) {
			mDistrict = strDistrict;
		}else{
			mDistrict = getString(R.string.unlimit);
		}
		// 搜索位置信息
		String strHotelName = intent.getStringExtra("hotel");
		String strSortID = intent.getStringExtra("sort_id");
		String strBrandID = intent.getStringExtra("brand_id");
		String strGradeID = intent.getStringExtra("grade_id");
		String strSort = intent.getStringExtra("sort");
		String strBrand = intent.getStringExtra("brand");
		String strGrade = intent.getStringExtra("grade");
		// 搜索信息记录
		if (!TextUtils.isEmpty(strHotelName)) {
			mHotelName= strHotelName;
		}
		if (!TextUtils.isEmpty(strSortID)) {
			mSortId = strSortID;
		}
		if (!TextUtils.isEmpty(strBrandID)) {
			mBrandId = strBrandID;
		}
		if (!TextUtils.isEmpty(strGradeID)) {
			mGradeId = strGradeID;
		}
		if (!TextUtils.isEmpty(strSort)) {
			mSort = strSort;
		}else{
			mSort = getString(R.string.sort_type_recommend);
		}
		if (!TextUtils.isEmpty(strBrand)) {
			mBrand = strBrand;
		}else{
			mBrand = getString(R.string.unlimit);
		}
		if (!TextUtils.isEmpty(strGrade)) {
			mGrade = strGrade;
		}else{
			mGrade = getString(R.string.unlimit);
		}
		
		// A fresh adapter for every intent, carrying the current view type, nearby flag and
		// address. The first reply sets it on the list only when no footer is there, so a footer
		// left by the former result goes first.
		mListHotel.removeFooterView(mFootView);
		mHotelListAdapter = new HotelListAdapter(mContext, mListHotel,
				mImageManager,mViewTypeId,mNearBy, mAddress);		
		
		// The page is set here, and resetDataState sets it again, before loadData builds the first
		// query.
		mCurrentPage = FIRST_PAGE;
		// 先数据复位
		resetDataState();
		loadData();
		// 以默认缩放级别展示
		mMapView.getController().setZoom(DEFAULT_ZOOM_LEVEL );
	}
	
	/**
	 * Creates a new dialog on every call. hideProgress dismisses only the one most recently
	 * created.
	 */
	private void showProgress() {
		mProgressDlg = new HotelProgressDialog(mContext);
		mProgressDlg.setMessage(getString(R.string.loading));
		mProgressDlg.show();
	}

	private void hideProgress() {
		if ((null != mProgressDlg) && mProgressDlg.isShowing()) {
			mProgressDlg.dismiss();
		}
	}

	/**
	 * When not yet in local mode, the network is checked first. If it is inactive, isLocalMode
	 * becomes true while preNetMode is still false, so loadLocalHotelData shows the
	 * switched-to-local dialog. Once local, the network is never checked again here.
	 */
	public void loadData(){		
		if (!isLoading) {
			preNetMode = isLocalMode;
			if(!isLocalMode){
				isLocalMode = !NetUtils.isNetworkActive();
			}		
			
			if(isLocalMode){
				loadLocalHotelData();
			}else{
				isLoading = true;
				showProgress();
				switchFooterState(true); 
				mDataManager.getCityHotelListData(mContext, makePageUrl(),mUin, response);
			}
			
		}
	}

	/**
	 * Builds a where clause and queries the local database for the same page and page size. The
	 * result comes back through the shared response callback.
	 */
	private void loadLocalHotelData(){		
		if (!isLoading) {
			isLoading = true;
			showProgress();
			switchFooterState(true);
			mTitleTxtTv.setText(R.string.local_hotel_mode);
			mRefundHintTxt.setText(R.string.local_mode_refund_hint);
			
			isLocalMode = true;
			//更新HotelListAdapter模式
			mHotelListAdapter.setLocalMode(isLocalMode);
			//构造where condition
			String condition = " 1=1 ";
			condition += (" and city=\'" + String.valueOf(mAppPreference.getCity().getCityCode()).replace("'", "''")+ "\' ");
			// toSqlNumber(" 150 ") returns "150". An unparsable value returns null, and that
			// clause is dropped.
			String priceLow = toSqlNumber(mPriceLow);
			if (priceLow != null) {
				condition += " and lowestPrice>=" + priceLow;
			}
			// An upper price of "-1" adds no clause, but a lower price of "-1" still becomes
			// lowestPrice>=-1.
			if (!("-1").equals(mPriceUp)) {
				String priceUp = toSqlNumber(mPriceUp);
				if (priceUp != null) {
					condition += " and lowestPrice<=" + priceUp;
				}
			}

			condition += getPositionQueryStringForLocalData();
			condition += getAdvanceQueryStringForLocalData();
			
			databaseHelper.getLocalHotelData(condition, response, mCurrentPage, mPageSize);
			
			if(preNetMode != isLocalMode){
				showDialog(DIALOG_HAVE_SWITCHED_TO_LOCAL_MODE);
			}
			
			//本地模式不支持按距离搜索
			if(mNearBy){
				mSettingButton.setVisibility(View.INVISIBLE);
			}
		}
	}
	

	/**
	 * Passes a value into SQL only after BigDecimal has parsed it. toPlainString writes "1E+3" as
	 * "1000". Null or unparsable input returns null.
	 */
	private static String toSqlNumber(String value) {
		if (value == null) {
			return null;
		}
		try {
			return new BigDecimal(value.trim()).toPlainString();
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Shared by the network and local queries. Each call handles one page and advances
	 * mCurrentPage only when the result is non-null.
	 */
	private DataResponse<HotelDetailListsBean> response = new DataResponse<HotelDetailListsBean>() {	
		@Override
		public void onResponse(HotelDetailListsBean result, int status,
				Object data, Object extra) {
			// Cleared first so the next request, such as a footer click, is accepted.
			isLoading = false;
			hideProgress();
			
			// Captured before any view switch further down, so every later test uses the view that
			// was showing when the reply arrived.
			int displayChildId = mFlipper.getDisplayedChild();
			if (result != null) {
				refreshSearchHint(result.getHotelTotalCount());
				// Only the first reply after init or a reset finds no footer. It adds the footer
				// before setting the adapter, the order that older platform versions need for
				// footer views.
				if (mListHotel.getFooterViewsCount() == 0) {
					mListHotel.addFooterView(mFootView);
					mListHotel.setAdapter(mHotelListAdapter);
				}
				
				mFootView.setVisibility(View.VISIBLE);
				mListHotel.setVisibility(View.VISIBLE);
				//过滤无价格的酒店
				ArrayList<HotelDetailBean> tempHotelList = result.getHotelList();
				// Walks backwards so that removing an item does not skip the one after it. Prices
				// [0, 200, -1] leave only [200].
				for(int i = tempHotelList.size() - 1; i >= 0; i--){
					HotelDetailBean tempHotel = tempHotelList.get(i);
					if(tempHotel.getLowestPrice() <= 0){
						tempHotelList.remove(i);
					}
				}
				
				mHotelListAdapter.addHotelDetailBeanList(tempHotelList);
				// Only the first page can set the destination pin, and only when both coordinates
				// are positive.
				if(mCurrentPage == FIRST_PAGE){
					if(result.getMapLat() > 0 
					   && result.getMapLon()>0){
						mDestinationPoint = new GeoPoint((int)(result.getMapLat()*1e6),
								                         (int)(result.getMapLon()*1e6));
					    showDestination();
					}
				}

				//没有更多數據
				if (mCurrentPage * mPageSize >= result
						.getHotelTotalCount()) {
						mListHotel.removeFooterView(mFootView);
				}
				
				
				// Pins are redrawn for the first page, or for any page while the map is showing,
				// for example after the map pager loads more data.
				if (mCurrentPage == FIRST_PAGE || displayChildId == SHOW_MAP) {
					showToMapList();
				}
				// Incremented after this page's URL has already been used, so the next request
				// asks for the following page.
				mCurrentPage++;
				switchFooterState(false);			

				if (mHotelListAdapter.getCount() == 0) {
					if (displayChildId == SHOW_LIST) {
						switchErrorViewState(AppConfig.ERROR_VIEW.STATE_NO_DATA);
					}
				} else {					
						switchErrorViewState(AppConfig.ERROR_VIEW.STATE_GONE);

						if(displayChildId == SHOW_LIST){
							//地图模式 数据就绪后 切换到地图
							if(mViewTypeId.equals("2") && !isLocalMode){
								switchViewType();
							}
						}
						else {
							//列表模式 数据就绪后切换到列表
							if(!mViewTypeId.equals("2")){
								switchViewType();
							}
						}
				}				
			}else{
				// A null result shows a count of 0. The error panel or a toast appears only when
				// nothing at all has been loaded.
				refreshSearchHint(0);	
				if(mHotelListAdapter.getCount() <= 0){
					mListHotel.setVisibility(View.VISIBLE);

					if(displayChildId == SHOW_MAP){
						Toast.makeText(mContext, R.string.cannot_find_hotel_data, Toast.LENGTH_SHORT).show();
						
						switchErrorViewState(AppConfig.ERROR_VIEW.STATE_FAIL);
					}else if(mCurrentPage == FIRST_PAGE){
						switchErrorViewState(AppConfig.ERROR_VIEW.STATE_FAIL);
					}else{
						//提示无酒店数据
						Toast.makeText(mContext, R.string.cannot_find_hotel_data, Toast.LENGTH_SHORT).show();
					}					
				}	
			}
		}
		
		@Override
		public void onError(int errorCode, String errorInfo,Command<?> cmd,BaseManager manager) {	
			isLoading = false;
			hideProgress();

			L.E(TAG, "getCityHotelListData error, errorCode=" + errorCode + ", errorInfo=" + errorInfo);
			// Host, timeout and connection errors offer a switch to local mode. Other non-success
			// codes show a toast on the map or on later pages, and the busy panel on the first
			// list page.
			if(errorCode == BaseManager.ErrorCode.CODE_UNKNOWN_HOST
					|| errorCode == BaseManager.ErrorCode.CODE_REQUEST_TIME_OUT
					|| errorCode == BaseManager.ErrorCode.CODE_CONNECT_ERROR){
				switchFooterState(false);
				showDialog(DIALOG_NEED_SWITCHED_TO_LOCAL_MODE);
			}else if(errorCode != BaseManager.ErrorCode.CODE_SUCCESS){
				//点击更多的时候，切换footer状态
				switchFooterState(false);
				
				int displayChildId = mFlipper.getDisplayedChild();
				if(displayChildId == SHOW_MAP){
					 //展示加载错误
					 Toast.makeText(mContext, R.string.load_data_error, Toast.LENGTH_SHORT).show();
				}else if(mCurrentPage == FIRST_PAGE){
					//展示加载错误
					switchErrorViewState(AppConfig.ERROR_VIEW.STATE_BUSY);
				}else{
					//展示加载错误
					 Toast.makeText(mContext, R.string.load_data_error, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Builds a radius query around the long-pressed point, with no city, position or advanced
	 * filters. It starts like "&lat=39.9&lng=116.4&distance=10000".
	 */
	public String makeLongClickUrl(){
		String url = mRequestUrl;
		
		String strLatLon = "";
		if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLon)) {
			strLatLon += "&lat=" + mLat;
			strLatLon += "&lng=" + mLon;
			strLatLon += "&distance=" + mDistance;
		}
		
		url += strLatLon;
		url += "&checkin=" + mAppPreference.getCheckInDate();
		url += "&checkout=" + mAppPreference.getCheckOutDate();
		url += "&lowerprice=" + mPriceLow;
		
		if (!("-1").equals(mPriceUp)) {
			url += "&upperprice=" + mPriceUp;
		}
		
		url += "&page=" + mCurrentPage;
		url += "&pagelimit=" + mPageSize;
		return url;
	}

	/**
	 * Adds the destination pin as a TextView, so the TextView sweep in resetMapData removes it
	 * along with the price pins.
	 */
	public void showDestination(){
		TextView popTv = new TextView(mMapView.getContext());
		popTv.setTextSize(20);
		popTv.setGravity(Gravity.CENTER);
		popTv.setBackgroundResource(R.drawable.ht_destination_pin);

		mMapView.addView(
				popTv,
				new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, mDestinationPoint, 0, 0,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

		popTv.setTag(R.id.tag_first, mDestinationPoint);
	}

	//根据排序字段 返回排序模式
	private String getSortTypeCondition(String sortType){
		
		int iSortType = 0;
		try{
			iSortType = Integer.parseInt(sortType);
		}catch(NumberFormatException e){
			//just ignore it
		}
		
		String strSortType = "";
		switch(iSortType){
			case 1 :strSortType = "&order=priceupper";//价格-高到低
					break;

			case 2 :strSortType = "&order=pricelower";//价格-低到高
					break;	

			case 3 :strSortType = "&order=levelupper";//级别-高到低
					break;

			case 4 :strSortType = "&order=levellower";//级别-低到高
					break;

			default: strSortType = "";
					break;

		}
		
		return strSortType;
	}

	/**
	 * Shows the loading state, then repeats the last kind of query.
	 */
	private View.OnClickListener onTryAgainClickListener= new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				    switchErrorViewState(AppConfig.ERROR_VIEW.STATE_LOADING);
					if(mLongPress){
						loadLongClickData();
					}else{
						loadData();
					}
			}		
	};

	/*页面标题下方状态提示栏 根据数据请求变化*/
	private void refreshSearchHint(int  hotelCount){
		if(!mNearBy
		   && TextUtils.isEmpty(mHotelName)
		   && TextUtils.isEmpty(mAddress)){
			mSearchKeyView.setVisibility(View.GONE);
		}else{
			String strSearchKey = "";
			
			if(mNearBy){
				String splitStr = "<font color=#433C33>\"</font>";
				String keywordStr = "<font color=#FF6600>" + getString(R.string.current_city)+ "</font>";
				String tipTxt = getString(R.string.near_hotel);
				strSearchKey = splitStr + keywordStr + splitStr + "<font color=#433C33>" + tipTxt + "</font>";
			}
			
			if(!TextUtils.isEmpty(mAddress)){
				String splitStr = "<font color=#433C33>\"</font>";
				String keywordStr = "<font color=#FF6600>" + mAddress  + "</font>";
				String tipTxt = getString(R.string.near_hotel);
				strSearchKey += splitStr + keywordStr + splitStr + "<font color=#433C33>" + tipTxt + "</font>";
			}
			
			if(!TextUtils.isEmpty(mHotelName)){		
				String splitStr = "<font color=#433C33>\"</font>";
				String keywordStr = "<font color=#FF6600>" + mHotelName  + "</font>";
				String tipTxt = getString(R.string.relate_hotel);
				strSearchKey += splitStr + keywordStr + splitStr + "<font color=#433C33>" + tipTxt + "</font>";
			}

			strSearchKey += "<font color=#433C33>"+ getString(R.string.local_hotel_count, hotelCount ) + "</font>";
			mSearchKeyView.setText(Html.fromHtml(strSearchKey));
			
			mSearchKeyView.setVisibility(View.VISIBLE);
		}
	
	}
	/**
	 * Switches the footer between its loading row and its "more" text.
	 */
	private void switchFooterState(boolean loading){
		if(loading){
			moreText.setVisibility(View.GONE);
			mLoadingLayout.setVisibility(View.VISIBLE);
		}else{
			mLoadingLayout.setVisibility(View.GONE);
			moreText.setVisibility(View.VISIBLE);		
		}
		
	}

	/**
	 * Flips between the list and the map to match mViewTypeId. Map centring is posted as a handler
	 * message, so it runs after the flip instead of during it. In list mode the adapter gets the
	 * view type.
	 */
	public void switchViewType(){
		int displayChildId = mFlipper.getDisplayedChild();
		if(mViewTypeId.equals("2")){
			//地图模式
			if(displayChildId == SHOW_LIST){
				mFlipper.showNext();
				mMapView.requestFocus();
				//调整地图中心与缩放
				mHandler.sendMessage(mHandler.obtainMessage(MSG_ZOOM_MAP));
				
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_HIDE_LOCATION_INPUT),DELAY_TIME);
			}
		}else{
			//列表模式
			if(SHOW_MAP == displayChildId){
				mFlipper.showPrevious();
			}
			mHotelListAdapter.setViewType(mViewTypeId);
		}
	}
	
	/*筛选条件被更新*/
	public void switchConditions(){	
		//do reset stuff
		resetDataState();
		
		int displayChildId = mFlipper.getDisplayedChild();
		if(mViewTypeId.equals("2")){
			//地图模式
			if(displayChildId == SHOW_LIST){
				mFlipper.showNext();
				mMapView.requestFocus();
				//调整地图中心与缩放
				mHandler.sendMessage(mHandler.obtainMessage(MSG_ZOOM_MAP));
				
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_HIDE_LOCATION_INPUT),DELAY_TIME);
			}
		}else{
			//列表模式
			if(SHOW_MAP == displayChildId){
				mFlipper.showPrevious();
			}
			mHotelListAdapter.setViewType(mViewTypeId);
		}
		
		loadData();
	}

	//将原始数据置为初始态
	private void resetDataState(){	
		mLongPress = false;
		resetMapData();
		mHotelListAdapter.removeAllData();
		
		mFootView.setVisibility(View.GONE);
		mCurrentPage = FIRST_PAGE;
		mCurrentPageOnMap = 0;
	}
	
	//复位地图到初始态
	private void resetMapData(){
		for(int i =  mMapView.getChildCount()-1; i >= 0; i--){
			if(mMapView.getChildAt(i) instanceof TextView){
			  mMapView.removeViewAt(i);
			}
		}
	
		for(int i = 0; i<mapChildViews.size(); i++){
		  View tipView = mapChildViews.get(i);
		  if(tipView != null){
			  mMapView.removeView(tipView);
		  }
		}

		mMapHotelList.clear();
	}
	
	/**
	 * Dialogs managed by the activity are built once per id and then reused by later showDialog
	 * calls.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog alertDialog= null;
		switch (id) {
		case DIALOG_HAVE_SWITCHED_TO_LOCAL_MODE:
			alertDialog = new AlertDialog.Builder(this).setTitle(
					R.string.have_switched_to_local_mode).setPositiveButton(
					 R.string.i_know, null).setCancelable(false).create();			
			break;
		case DIALOG_NEED_SWITCHED_TO_LOCAL_MODE:
			alertDialog = new AlertDialog.Builder(this).setTitle(
					R.string.need_switch_to_local_mode).setPositiveButton(
							R.string.switch_it, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Moves to the local database for the same page.
									loadLocalHotelData();
								}
							}).setNegativeButton(R.string.keep_waiting,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											// Retries through loadData. isLocalMode is still false
											// here, so the network is checked again.
											loadData();
										}
									}).setCancelable(false).create();	
			break;
		case DIALOG_DIAL_HINT:
			alertDialog = new AlertDialog.Builder(this).setTitle(
					R.string.local_mode_dial_hint).setPositiveButton(
							R.string.phone_booking, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// ACTION_DIAL only opens the dialer with the number filled in;
									// it needs no call permission.
									Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400 000 0000"));
									startActivity(intent);
								}
							}).setNegativeButton(R.string.cancel,
									null).setCancelable(false).create();	
			break;
		default:
			break;
		}

		return alertDialog;
	}

	
	@Override
	protected void onStop() {
		if(mDataManager != null){
			mDataManager.reset(true);
		}

		if(mImageManager != null){
			mImageManager.reset(true);
		}
		super.onStop();
	}

	private View.OnClickListener onRefundHintCloseClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mRefundHintLayout.setVisibility(View.GONE);
			// Saves the choice, so later instances start with the hint hidden.
			mAppPreference.saveShowRefundHint(false);
		}

	};

	private View.OnClickListener onLocationHintCloseClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mLocationHintLayout.setVisibility(View.GONE);
			mAppPreference.saveShowLocationHint(false);
		}

	};

	private View.OnClickListener onSettingClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Created on first use and reused afterwards. Each time it opens, it receives the
			// current local-mode and nearby flags.
			if(mListHotelSetting == null){
				mListHotelSetting = new ListHotelSetting(mContext, parentContainer, mContext);
			}

		 	mListHotelSetting.showSettingWindow(isLocalMode,mNearBy);	
		}
	};

	/**
	 * Moving onto a page past the loaded hotels calls loadData when the footer is present. With 25
	 * loaded and the footer present there are (25+10)/10 = 3 pages, and moving to page 2 needs 30
	 * >= 25, which triggers the load. The response then draws the pins because the map is showing.
	 */
	private View.OnClickListener onMapNextClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// While the footer is present the server has more, so a page past the loaded hotels
			// counts: moving onto it loads the next server page.
			int pageCount =  (mHotelListAdapter.getCount() + mPageSizeOnMap
					- (mListHotel.getFooterViewsCount() == 0 ? 1 : 0)) / mPageSizeOnMap;
			switch(v.getId()){
						case R.id.ht_map_previous_page:
							 // Going back always redraws from data already loaded.
							 if(mCurrentPageOnMap > 0){
								resetMapData();
								mCurrentPageOnMap--;
								showToMapList();
							}
							break;
						case R.id.ht_map_next_page : 
							
							 if(mCurrentPageOnMap < pageCount - 1){
				                 resetMapData();
								 mCurrentPageOnMap++;
								 
								 if((mCurrentPageOnMap + 1) * mPageSizeOnMap >= mHotelListAdapter.getCount()){
									 if(mListHotel.getFooterViewsCount() == 0){			 
										 showToMapList();
									 }else{
										 loadData();
									 }
								 }else{
									 showToMapList();
								 }
							}
							break;
						default:
							break;
			}

		}
	};

	/**
	 * The bounds check excludes the footer, whose position equals the adapter count. In local mode
	 * a tap shows the phone-booking hint instead of opening details.
	 */
	private AdapterView.OnItemClickListener hotelListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			if (mHotelListAdapter != null && position >= 0 && position < mHotelListAdapter.getCount()) {
				
				if(!isLocalMode){
					try {
						HotelDetailBean hotelDetailBean = (HotelDetailBean) mHotelListAdapter.getItem(position);
						Intent intent = new Intent(ListHotelActivity.this,
								HotelDetailRoomTypeActivity.class);
						intent.putExtra("hotel_id", hotelDetailBean.getHotelId());
						intent.putExtra("hotel_name", hotelDetailBean.getHotelName());
						intent.putExtra("city", hotelDetailBean.getCityId());
						intent.putExtra("lat", hotelDetailBean.getLat());
						intent.putExtra("lon", hotelDetailBean.getLon());
						intent.putExtra("currency_code", hotelDetailBean.getCurrencyCode());
						intent.putExtra("comment_good_rate", hotelDetailBean.getCommentGoodRate());
						intent.putExtra("good_comment_count", hotelDetailBean.getCommentGoodCount());
						intent.putExtra("total_comment_count", hotelDetailBean.getCommentTotalCount());

						startActivity(intent);
					} catch (Exception e) {
						L.E(TAG, "onItemClick error, exception=" + e.getMessage());
					}					
				}else{
					showDialog(DIALOG_DIAL_HINT);
				}		
			}
		}
		
	};
}
