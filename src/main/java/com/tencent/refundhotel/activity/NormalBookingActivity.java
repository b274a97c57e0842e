/*
 * Runs the hotel search form. It gathers a city, a check-in/check-out pair, a location filter,
 * sort/brand/grade/hotel-name options and a price range, then passes them all as Intent extras to
 * ListHotelActivity. Each filter is edited in its own activity started for a result.
 * onActivityResult copies the returned extras back into paired name and ID fields and rebuilds the
 * summary labels from them. City code "0000" is the nearby mode, and searching in it needs a GPS
 * fix from LBSManager. Without a fix, the query button registers mLocateReceiver and the search
 * resumes when the locate broadcast arrives.
 */
package com.tencent.refundhotel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.asyn.BaseManager;
import com.tencent.elife.asyn.Command;
import com.tencent.elife.asyn.DataResponse;
import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.LoginPreference;
import com.tencent.elife.login.WtAccount;
import com.tencent.elife.utils.L;
import com.tencent.refundhotel.AppConfig;
import com.tencent.refundhotel.AppPreference;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.bean.CityBrandBean;
import com.tencent.refundhotel.bean.CityNameBean;
import com.tencent.refundhotel.bean.GPSInfo;
import com.tencent.refundhotel.bean.ReportAppResultBean;
import com.tencent.refundhotel.data.DataManager;
import com.tencent.refundhotel.utils.AppUpdateUtils;
import com.tencent.refundhotel.utils.BrandUtils;
import com.tencent.refundhotel.utils.CityUtils;
import com.tencent.refundhotel.utils.DateUtils;
import com.tencent.refundhotel.utils.LBSManager;
import com.tencent.refundhotel.widget.HotelProgressDialog;
import com.tencent.refundhotel.widget.SlidingDrawer;
import com.tencent.refundhotel.widget.calendar.PopCal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 普通预定界面
 */
public class NormalBookingActivity extends Activity {
	// 请求码
    public static final int REQ_SELECT_CITY = 1000;
    /**
     * Request codes for startActivityForResult. onActivityResult branches on them, so each must
     * differ from the others, including the login codes 13000 and 13001 further down.
     */
    public static final int REQ_SELECT_POSITION = 2000;
    public static final int REQ_ADVANCED_QUERY = 3000;
    /**
     * Extra name under which the city picker returns a serializable CityNameBean; onActivityResult
     * reads it only on RESULT_OK.
     */
    public static final String KEY_CITY = "city";
    public static final int SHOW_LIST = 0;
    public static final int SHOW_MAP = 1;
    /**
     * Dialog id built by onCreateDialog and shown through showDialog when the locate broadcast
     * reports a failed fix.
     */
    public static final int DIALOG_MANUAL_SELECT_CITY = 1002;
    public static final String TAG = "NormalBookingActivity";

    /**
     * Set to this activity in onCreate and used for the progress dialog, toasts and DateUtils
     * calls.
     */
    private Context mContext;
    
    /* 日期选择 */
    public static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");

    /** 入住离开日期 */
    private String mCheckinDate = ""; // 入住日期 2011-10-10
    /**
     * Both dates are kept as yyyy-MM-dd strings written by setCheckDate, and read back through
     * DateUtils.stringToCalendar when the calendar popup is reopened.
     */
    private String mCheckoutDate = ""; // 离开日期 2011-10-30

    /** 更多搜索条件 */
    private String mSort = ""; // 排序名 评分从高到低
    /**
     * Display names for the advanced options, each paired with an ID field below;
     * getAdvanceQueryName shows a name only when its paired ID is not "-1".
     */
    private String mBrand = ""; // 品牌名 7天
    private String mGrade = ""; // 档次名 经济型
    
    /** 筛选条件 */
    private String mDistrict = ""; // 区域名
    /**
     * Location filter names for getAreaQueryName: mAddress shows whenever non-empty, while mCbd
     * and mDistrict show only when their IDs are set.
     */
    private String mCbd = ""; // 商圈名
    private String mAddress = ""; // 街道名
    
    /** 发送到服务器搜索的ID */
    private String mSortID = "0";
    /**
     * "-1" means no restriction for each ID and price field here, but mSortID starts at "0", so
     * getAdvanceQueryName treats the default sort as chosen and relies on its recommended-text
     * check to fall back to the generic label.
     */
    private String mBrandID = "-1";
    private String mGradeID = "-1";
    private String mPriceLow = "-1"; // 价格最低
    /**
     * Stays "-1" when the slider's upper end sits at AppConfig.SETTING.MAX_PRICE, so the top of
     * the slider means an open-ended range.
     */
    private String mPriceUp = "-1"; // 价格最高
    private String mDistrictId = "-1"; //区域ID
    private String mCbdId = "-1"; //商圈ID
    /**
     * Sent as the "hotel" extra and cleared on every city change and whenever nearby is picked.
     */
    private String mHotelName = "";//酒店名称

    /** 城市信息 */
    private CityNameBean mCityNameBean;
    /** 城市对应的品牌 */
    private CityBrandBean mCityBrand = null;
    /**
     * Maps city codes and names to CityNameBean entries, including the "0000" nearby entry used as
     * the start city.
     */
    private CityUtils cityUtils;
    
    /* 基本功能选择 */
    private View mSelectCity;
    private View mCheckDate;
    private View mPositionSelect;
    private View mAdvancedQuery;
    private Button mQueryButton;
    private TextView mCityText;
    private TextView mCheckinDateView;
    private TextView mCheckoutDateView;
    private TextView mPositionText;
    private TextView mAdvancedQueryText;

    private PopCal mPopCal;
    /**
     * Read only in startSearchHotel, for the price range.
     */
    SlidingDrawer mSlidingDrawer;
    
    //GPS（lbs）
	private boolean mRegistered = false;
    /**
     * Shared location source: started in onCreate and again when a nearby action finds no fix, and
     * stopped once a successful locate broadcast arrives.
     */
    private LBSManager lbsManager;
    /**
     * Built anew by each showGpsLocatingProgress call and dismissed by the locate receiver.
     */
    private HotelProgressDialog mProgressDlg;    
    //登录类
    private LoginManager loginManager;
    private AppPreference mAppPreference;
    
    private ScrollView mScrollView;
    
    /**
     * The switch layout's selected state tracks whether mBottomFuncLayout is visible.
     */
    private View mSwitchFuncLayout;
    private View mBottomFuncLayout; 
    private ImageView mSwitchFuncText;
    
    private View mFootFanliLayout;
    private View mFootFanliBtn;
    private View mFootFanliText;
    
    private View mFootPersonalLayout;
    private View mFootPersonalBtn;
    private View mFootPersonalText;
    
    private View mFootMoreLayout;
    private View mFootMoreBtn;
    private View mFootMoreText;

    /**
     * onActivityResult opens FanliActivity or PersonalActivity only when LoginActivity returns
     * result code 1.
     */
    public static final int REQ_LOGIN_RESULT_FANLI = 13000;
    public static final int REQ_LOGIN_RESULT_PERSONAL = 13001;
    
    /**
     * Builds a managed dialog on its first request, which showDialog reuses for the same id. Only
     * DIALOG_MANUAL_SELECT_CITY is handled, and any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_MANUAL_SELECT_CITY:
            // Not cancelable, so the user must tap a button: OK opens the city picker, Cancel only
            // closes the dialog.
            dialog = new AlertDialog.Builder(this).setTitle(R.string.locate_fail_manual_select_city)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // 启动选择城市的Activity
                            startSelectCity();
                        }
                    }).setNegativeButton(R.string.cancel, null).setCancelable(false).create();
            break;
        }
        return dialog;
    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ht_layout_normal);
        mContext = this;
        // Every option name starts as the "unlimited" text and the sort starts as the recommended
        // text, which getAdvanceQueryName maps back to the generic prompt when it is the only
        // part.
        mDistrict = getString(R.string.unlimit);
        mCbd = getString(R.string.unlimit);
        mSort = getString(R.string.sort_type_recommend);
        mBrand = getString(R.string.unlimit);
        mGrade = getString(R.string.unlimit);
        mSelectCity = findViewById(R.id.select_city);
        mCheckDate = findViewById(R.id.normal_check_date);
        mPositionSelect = findViewById(R.id.normal_positon_select);
        mAdvancedQuery = findViewById(R.id.normal_advanced_query);
        mQueryButton = (Button)findViewById(R.id.query_normal_btn);
        mCityText = (TextView)findViewById(R.id.city_text);
        mCheckinDateView = (TextView)findViewById(R.id.normal_checkin_day);
        mCheckoutDateView = (TextView)findViewById(R.id.normal_checkout_day);
        mPositionText = (TextView)findViewById(R.id.normal_positon_select_text);
        mAdvancedQueryText = (TextView)findViewById(R.id.normal_advanced_query_text);
        mSlidingDrawer = (SlidingDrawer)findViewById(R.id.price_slide_drawer);
        
        // Tapping the switch shows or hides the bottom function bar.
        mSwitchFuncText = (ImageView)findViewById(R.id.switch_func);
        mSwitchFuncText.setOnClickListener(onSwitchFuncClickListener);
        mSwitchFuncLayout = findViewById(R.id.switch_func_layout);
        mBottomFuncLayout = findViewById(R.id.bottom_func_layout);
        
        mScrollView = (ScrollView)findViewById(R.id.scroll_view);
        
        mFootFanliLayout = findViewById(R.id.foot_fanli_layout);
        mFootFanliBtn = findViewById(R.id.btn_foot_fanli);
        mFootFanliText = findViewById(R.id.foot_fanli_text);
        
        mFootPersonalLayout = findViewById(R.id.foot_personal_layout);
        mFootPersonalBtn = findViewById(R.id.btn_foot_personal);
        mFootPersonalText = findViewById(R.id.foot_personal_text);
        
        mFootMoreLayout = findViewById(R.id.foot_more_layout);
        mFootMoreBtn = findViewById(R.id.btn_foot_more);
        mFootMoreText = findViewById(R.id.foot_more_text);
        
        // Each footer item's layout, button and text share one listener, which switches on the
        // view ID, so tapping any part of an item does the same thing.
        mFootFanliLayout.setOnClickListener(onFuncClickListener);
        mFootFanliBtn.setOnClickListener(onFuncClickListener);
        mFootFanliText.setOnClickListener(onFuncClickListener);
        
        mFootPersonalLayout.setOnClickListener(onFuncClickListener);
        mFootPersonalBtn.setOnClickListener(onFuncClickListener);
        mFootPersonalText.setOnClickListener(onFuncClickListener);
        
        mFootMoreLayout.setOnClickListener(onFuncClickListener);
        mFootMoreBtn.setOnClickListener(onFuncClickListener);
        mFootMoreText.setOnClickListener(onFuncClickListener);
        
        mSelectCity.setOnClickListener(onSelectCityClickListener);
        mCheckDate.setOnClickListener(onCheckinClickListener);
        mPositionSelect.setOnClickListener(onPositionSelectClickListener);
        mAdvancedQuery.setOnClickListener(onNormalAdvancedQueryClickListener);
        mQueryButton.setOnClickListener(onQueryNormalClickListener);
        
        // The start city is nearby mode, where the location filter is off; onActivityResult turns
        // it back on once a real city is chosen.
        mPositionSelect.setEnabled(false);
        mPositionText.setTextColor(getResources().getColor(R.color.disable_color));
        
        // Location starts at once so a fix may already exist when the user first searches.
        lbsManager = LBSManager.getInstance();
        lbsManager.init(this);
        lbsManager.startLocation();
        
        loginManager = LoginManager.getInstance();
        mAppPreference = AppPreference.getInstance();
        cityUtils = CityUtils.getInstance();
        
        // 默认城市为GPS定位（我的附近）
        mCityNameBean = cityUtils.findCityByCode("0000");
        
        // Default stay is today to tomorrow. setCheckDate also saves to preferences, so
        // mAppPreference must be assigned before this call.
        Calendar startCalc = Calendar.getInstance();
        Calendar endCalc = Calendar.getInstance();
        endCalc.add(Calendar.DATE, 1); // 离开日期在入住日期1天后
        setCheckDate(startCalc, endCalc);
        
        //检查版本更新
        AppUpdateUtils.checkUpdate(this);
        
        // 自动登陆
        if (AppPreference.getInstance().getAutoLoginSetting()) {
        	autoLogin();
        }
        
        // 活跃度统计
        String reportUrl = AppConfig.SERVERINFO.PREFIX_URL + "app-bin/hotel/operate/app_report.fcg?" ;
        // The usage report is sent once per create: with the stored account's uin when the saved
        // login data parses, otherwise with an empty string.
        boolean bInitialized = false;
        String data = LoginPreference.getInstance().getLoginData();
        if(data != null) {
        	WtAccount account = WtAccount.parseFromJsonStr(data);
        	if(account != null) {
            	DataManager.getInstance().reportAppData(getApplicationContext(), reportUrl, account.getUin(), response);
                bInitialized = true;
        	}
        }
        if(!bInitialized) {
        	DataManager.getInstance().reportAppData(getApplicationContext(), reportUrl, "", response);
        }
        
    }

    /**
     * A new dialog is built on each call, and its message is set after show().
     */
    private void showGpsLocatingProgress() {
        mProgressDlg = new HotelProgressDialog(mContext);
        mProgressDlg.show();
        mProgressDlg.setMessage(getString(R.string.locating));
    }

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    private void hideGpsLocatingProgress() {
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
    }
    
    /**
     * Runs LoginManager.autoLogin on a worker thread that prepares its own Looper, giving handlers
     * created there a message queue off the UI thread. Looper.loop() keeps the thread running
     * after the call returns.
     */
    private void autoLogin() {
	    new Thread() {
	
	        @Override
	        public void run() {
	            Looper.prepare();
	            L.D(TAG, "before Autologin");   
	            LoginManager.getInstance().autoLogin();
	            L.D(TAG, "after Autologin");
	            Looper.loop();
	        }
	
	    }.start();
    }
    
    // 按【返回键】弹出退出确认
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so Back never finishes the activity; a quit dialog appears
        // instead. A pending locate receiver is dropped first, so no search starts behind the
        // dialog.
        boolean bEat = true;
        if(KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if(mRegistered) {
                mRegistered = false;
                try{
                	unregisterReceiver(mLocateReceiver);
                } catch(Exception e) {
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.quit_title);
            builder.setMessage(R.string.quit_info);
            builder.setPositiveButton(R.string.quit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Quitting kills the whole process instead of finishing the activity, so
                        // onStop and onDestroy, including its logout, do not run on this path.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        } else {
            bEat = super.onKeyDown(keyCode, event);
        }
        return bEat;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    /**
     * Formats both Calendars as yyyy-MM-dd and shows the check-in text from
     * DateUtils.getCheckInDay. The check-out view shows the span from DateUtils.calcDateSpan
     * through R.string.reserver_nights, and both strings are then stored in AppPreference. This
     * keeps the fields, the two labels and the stored copy in step.
     */
    public void setCheckDate(Calendar start, Calendar end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        mCheckinDate = format.format(start.getTime());
        String strCheckIn = DateUtils.getCheckInDay(mContext, mCheckinDate);
        mCheckinDateView.setText(strCheckIn);
        
        mCheckoutDate = format.format(end.getTime());
        int reserverDays = DateUtils.calcDateSpan(mCheckinDate, mCheckoutDate);
        String strCheckOut = getString(R.string.reserver_nights, String.valueOf(reserverDays));
        mCheckoutDateView.setText(strCheckOut);

        mAppPreference.saveCheckInDate(mCheckinDate);
        mAppPreference.saveCheckOutDate(mCheckoutDate);
    }

    /**
     * Creates the popup once and keeps it. Later calls only reset its picked range from the stored
     * strings, so reopening shows the last choice. The pick callback ends in setCheckDate, which
     * updates the labels and preferences.
     */
    private void initPopupCalendar() {
        if (mPopCal == null) {
            mPopCal = new PopCal(this);
            mPopCal.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopCal.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopCal.setDatePickListener(new PopCal.DatePickListener() {
                @Override
                public void onDatePick(Calendar start, Calendar end) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    mCheckinDate = sdf.format(start.getTime());
                    mCheckoutDate = sdf.format(end.getTime());
                    setCheckDate(start, end);
                }
            });
        } else {
            mPopCal.setDatePicked(DateUtils.stringToCalendar(mCheckinDate), DateUtils
                    .stringToCalendar(mCheckoutDate));
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch handles one request code, and every path reaches the super call at the end.
        if (REQ_SELECT_CITY == requestCode) {
            if (RESULT_OK == resultCode) {
            	// Keeps the previous city so the filter reset below runs only when the code
            	// actually changes.
            	CityNameBean tempCityNameBean = mCityNameBean;
            	
                // 选择城市
                mCityNameBean = (CityNameBean)data.getSerializableExtra(KEY_CITY);
                mCityText.setText(mCityNameBean.getCityCName());
                mAppPreference.saveCity(mCityNameBean);
                
                String selCityCode = "";
                // In nearby mode, the brand list comes from the city GPS reports, with the 市
                // suffix stripped to match the city table. With no fix, selCityCode stays empty
                // and the brand check below is skipped.
                if ("0000".equals(mCityNameBean.getCityCode())) {
                    // 选择我的附近
                	mPositionSelect.setEnabled(false);
                	mPositionText.setTextColor(getResources().getColor(R.color.disable_color));
                	
                    GPSInfo gps = lbsManager.getGPSData();
                    if (gps != null) {
                        CityNameBean gpsCityNameBean = cityUtils.findCityByName(gps.getCityName()
                                .replace("市", ""));
                        selCityCode = gpsCityNameBean.getCityCode();
                    }

                    //清空品牌搜索条件
                    mBrand = "";
                    mBrandID = "-1";
                    mHotelName = "";
                } else {
                	mPositionSelect.setEnabled(true);
                	mPositionText.setTextColor(getResources().getColor(R.color.label_color));
                	
                    selCityCode = mCityNameBean.getCityCode();
                }
                
                //如果城市有更换
                if(!TextUtils.equals(tempCityNameBean.getCityCode(), mCityNameBean.getCityCode())) {
                	//清空条件
                    mDistrictId = "-1";
                    mCbdId = "-1";
                    mDistrict = "";
                    mCbd = "";
                    mAddress = "";
                    mPositionText.setText(getAreaQueryName());
                    
                    if(!TextUtils.isEmpty(selCityCode)) {
	                    //初始化品牌列表
	                    initCityBrandXML(selCityCode);
	                    
	                    //判断品牌ID是否还在列表中
	                    boolean isContain = false;
	                    // The brand survives only if the list initCityBrandXML just loaded for the
	                    // new city holds an entry whose ID equals mBrandID; otherwise it is reset
	                    // below.
	                    List<CityBrandBean.BrandBean> brandList = mCityBrand.getBrandList();
	        	        int iSize = brandList.size();
	        	        for (int i = 0; i < iSize; i++) {
	        	            CityBrandBean.BrandBean brand = brandList.get(i);
	        	            if (brand.getBrandID().equals(mBrandID)) {
	        	                isContain = true;
	        	                break;
	        	            }
	        	        }
	        	        
	        	        //如果品牌ID不再该城市的列表中，则重置
	        	        mHotelName = "";
	        	        if(!isContain) {
	        	        	mBrand = "";
	        	        	mBrandID = "-1";
	        	        }
                    }
                    mAdvancedQueryText.setText(getAdvanceQueryName());
                }
            }
            
        } else if (requestCode == REQ_ADVANCED_QUERY) {
            // 高级搜索
            if (data != null) {
                mSort = data.getStringExtra("sort");
                mBrand = data.getStringExtra("brand");
                mGrade = data.getStringExtra("grade");
                mSortID = data.getStringExtra("sort_id");
                mBrandID = data.getStringExtra("brand_id");
                mGradeID = data.getStringExtra("grade_id");
                mHotelName = data.getStringExtra("hotel");
                mAdvancedQueryText.setText(getAdvanceQueryName());
            }
        } else if (requestCode == REQ_SELECT_POSITION) {
            // 选择位置
            if (RESULT_OK == resultCode) {
                // Copies the chosen district, business area and street, then rebuilds the position
                // label from them.
                mDistrictId = data.getStringExtra("section_id");
                mCbdId = data.getStringExtra("cbd_id");
                mDistrict = data.getStringExtra("district_name");
                mCbd = data.getStringExtra("cbd_name");
                mAddress = data.getStringExtra("address");
                mPositionText.setText(getAreaQueryName());
                
            }
        } else if(requestCode == REQ_LOGIN_RESULT_FANLI) {
        	// LoginActivity signals success with result code 1; any other code leaves the user on
        	// this screen.
        	if(resultCode == 1) {
        		startActivity(new Intent(this, FanliActivity.class));
        	}
        } else if(requestCode == REQ_LOGIN_RESULT_PERSONAL) {
        	if(resultCode == 1) {
        		startActivity(new Intent(NormalBookingActivity.this, PersonalActivity.class));
        	}
        }
        // Runs for every request code after the branch above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the brand list for one city code through a new BrandUtils on each call and keeps its
     * CityBrandBean; onActivityResult reads mCityBrand right after calling this.
     */
    protected void initCityBrandXML(String selCityCode) {
		BrandUtils brandUtils = new BrandUtils();
		brandUtils.initCityBrandXML(this, selCityCode);
		mCityBrand = brandUtils.getCityBrandBean();
	}
    
    /**
     * Joins hotel name, sort, brand and grade with commas, in that order, skipping parts whose ID
     * is "-1". Example: empty hotel name, mSortID "0" with mSort set to the recommended text, and
     * brand and grade both "-1" give just the recommended text, which the last check replaces with
     * the generic prompt.
     */
    private String getAdvanceQueryName() {
        String queryName = "";
        
        //检测搜索名称
        if(!TextUtils.isEmpty(mHotelName)) {
            queryName = mHotelName;
        }
        
        //检测排序名称
        if(!"-1".equals(mSortID)) {
        	if(TextUtils.isEmpty(queryName)) {
        		queryName = mSort;
        	} else {
        		queryName += "," + mSort;
        	}
        }
        
        //检测品牌名称
        if (!"-1".equals(mBrandID)) {
        	if(TextUtils.isEmpty(queryName)) {
        		queryName = mBrand;
        	} else {
        		queryName += "," + mBrand;
        	}
        }
        
        //检测档次名称
        if (!"-1".equals(mGradeID)) {
        	if(TextUtils.isEmpty(queryName)) {
        		queryName = mGrade;
        	} else {
        		queryName += "," + mGrade;
        	}
        }
        
        if(TextUtils.isEmpty(queryName)) {
        	queryName = getString(R.string.more_search_condition);
        	
        } else if(queryName.equals(getString(R.string.sort_type_recommend))) {
        	queryName = getString(R.string.more_search_condition);
        }

        return queryName;
    }

    /**
     * Joins address, business area and district with commas, in that order. Example: address "Main
     * St", mCbdId "5" with mCbd "C", and mDistrictId "-1" give "Main St,C". With nothing set, the
     * position prompt is shown.
     */
    private String getAreaQueryName() {
        String queryName = "";
        
        //检测搜索名称
        if(!TextUtils.isEmpty(mAddress)) {
            queryName = mAddress;
        }
        
        //检测商圈名称
        if(!"-1".equals(mCbdId)) {
        	if(TextUtils.isEmpty(queryName)) {
        		queryName = mCbd;
        	} else {
        		queryName += "," + mCbd;
        	}
        }
        
        //检测区域名称
        if (!"-1".equals(mDistrictId)) {
        	if(TextUtils.isEmpty(queryName)) {
        		queryName = mDistrict;
        	} else {
        		queryName += "," + mDistrict;
        	}
        }
        
        if(TextUtils.isEmpty(queryName)) {
        	queryName = getString(R.string.position_select);
        }
        
        return queryName;
    }

    /**
     * Passes the current city code; the result returns through REQ_SELECT_CITY.
     */
    private void startSelectCity() {
        Intent intent = new Intent(NormalBookingActivity.this, SelectCityActivity.class);
        intent.putExtra("city_code", mCityNameBean.getCityCode());
        startActivityForResult(intent, REQ_SELECT_CITY);
    }
    
    /**
     * In nearby mode with no fix it returns without opening anything, so callers that need
     * feedback must check the fix first, as onQueryNormalClickListener does.
     */
    private void startSearchHotel() {
        Intent intent = new Intent(NormalBookingActivity.this, ListHotelActivity.class);
        if ("0000".equals(mCityNameBean.getCityCode())) {
            // 选择我的附近
            GPSInfo gps = lbsManager.getGPSData();
            if (gps == null) {
                return;
            }
            intent.putExtra("from_nearby", true);

            CityNameBean gpsCityNameBean = cityUtils.findCityByName(gps.getCityName().replace("市",
                    ""));
            // Nearby searches save the GPS-derived city instead of the "0000" entry, so later
            // AppPreference.getCity calls return a concrete city.
            mAppPreference.saveCity(gpsCityNameBean);
            intent.putExtra("city_code", gpsCityNameBean.getCityCode());
            intent.putExtra("lat", gps.getLat());
            intent.putExtra("lon", gps.getLon());
            intent.putExtra("distance", 10000);
            
        } else {
            intent.putExtra("from_nearby", false);
            mAppPreference.saveCity(mCityNameBean);
            intent.putExtra("city_code", mCityNameBean.getCityCode());
        }

        //价格范围
        mPriceLow = "" + mSlidingDrawer.getPriceStart();
        if (mSlidingDrawer.getPriceEnd() == AppConfig.SETTING.MAX_PRICE) {
            mPriceUp = "-1";
        } else {
            mPriceUp = "" + mSlidingDrawer.getPriceEnd();
        }
        intent.putExtra("price_low", mPriceLow);
        intent.putExtra("price_up", mPriceUp);
        
        //搜索条件
        intent.putExtra("section_id", mDistrictId);
        intent.putExtra("district_name", mDistrict);
        intent.putExtra("cbd_id", mCbdId);
        intent.putExtra("cbd_name", mCbd);
        intent.putExtra("address", mAddress);        

        intent.putExtra("sort", mSort);
        intent.putExtra("brand", mBrand);
        intent.putExtra("grade", mGrade);
        intent.putExtra("sort_id", mSortID);
        intent.putExtra("brand_id", mBrandID);
        intent.putExtra("grade_id", mGradeID);
        intent.putExtra("hotel", mHotelName);
        startActivity(intent);
    }
    
    private OnClickListener onSelectCityClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            startSelectCity();

        }

    };
    
    /**
     * Rebate and personal screens need a login; without one, LoginActivity opens for a result and
     * onActivityResult continues to the target. The More screen needs no login.
     */
    private OnClickListener onFuncClickListener = new OnClickListener() {

        
        @Override
        public void onClick(View v) {
        	boolean isLogined = false;
        	switch (v.getId()) {
        	case R.id.foot_fanli_layout: //返利墙
        	case R.id.btn_foot_fanli:
        	case R.id.foot_fanli_text:
        		isLogined = (loginManager!=null && loginManager.isLogined());
        		if(isLogined) {
            		startActivity(new Intent(NormalBookingActivity.this, FanliActivity.class));
        		} else {
        			startActivityForResult(new Intent(NormalBookingActivity.this, LoginActivity.class), REQ_LOGIN_RESULT_FANLI);
        		}
        		break;
        		
        	case R.id.foot_personal_layout: //个人中心
        	case R.id.btn_foot_personal:
        	case R.id.foot_personal_text:
        		isLogined = (loginManager!=null && loginManager.isLogined());
        		if(isLogined) {
            		startActivity(new Intent(NormalBookingActivity.this, PersonalActivity.class));
        		} else {
        			startActivityForResult(new Intent(NormalBookingActivity.this, LoginActivity.class), REQ_LOGIN_RESULT_PERSONAL);
        		}
        		break;
        		
        	case R.id.foot_more_layout: //更多
    		case R.id.btn_foot_more:
    		case R.id.foot_more_text:
    			
        		startActivity(new Intent(NormalBookingActivity.this, MoreActivity.class));
        		break;
        	}
        }

    };
    
    
	/**
	 * Hiding the bar also scrolls back to the top, and the selected flag is flipped after each
	 * tap.
	 */
	private OnClickListener onSwitchFuncClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
        	boolean isSelected = mSwitchFuncLayout.isSelected();
        	
        	if(isSelected) {
        		mBottomFuncLayout.setVisibility(View.GONE);
        		mScrollView.scrollTo(0, 0);
        		
        	} else {
        		mBottomFuncLayout.setVisibility(View.VISIBLE);
        	}
        	
        	mSwitchFuncLayout.setSelected(isSelected ? false : true);
        }
	};


	/**
	 * city_code is first set from the preference city, then overwritten below with the current
	 * choice. In nearby mode without a fix, it shows a toast, restarts location and opens nothing.
	 */
	private OnClickListener onPositionSelectClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(NormalBookingActivity.this, SelectPositionActivity.class);
            intent.putExtra("city_code", mAppPreference.getCity().getCityCode());
            intent.putExtra("price_low", mPriceLow);
            intent.putExtra("price_up", mPriceUp);
            intent.putExtra("section_id", mDistrictId);
			intent.putExtra("district_name", mDistrict);
			intent.putExtra("cbd_id", mCbdId);
			intent.putExtra("cbd_name", mCbd);
			intent.putExtra("address", mAddress);
			
			if("0000".equals(mCityNameBean.getCityCode())) {
                // 选择我的附近
                GPSInfo gps = lbsManager.getGPSData();
                if (gps == null) {
                	Toast.makeText(mContext, R.string.cannot_find_my_location, Toast.LENGTH_SHORT).show();
                	lbsManager.startLocation();
                	return;
                }
                intent.putExtra("from_nearby", true);

                CityNameBean gpsCityNameBean = cityUtils.findCityByName(gps.getCityName().replace("市",
                        ""));
                mAppPreference.saveCity(gpsCityNameBean);
                intent.putExtra("city_code", gpsCityNameBean.getCityCode());
			} else {
                intent.putExtra("from_nearby", false);
                mAppPreference.saveCity(mCityNameBean);
                intent.putExtra("city_code", mCityNameBean.getCityCode());
			}
			
			startActivityForResult(intent, REQ_SELECT_POSITION);
        }

    };

    /**
     * Same nearby handling as the position listener. The current option names and IDs go out so
     * the query screen can start from them, and they come back through REQ_ADVANCED_QUERY.
     */
    private OnClickListener onNormalAdvancedQueryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(NormalBookingActivity.this, NormalAdvancedQueryActivity.class);
            intent.putExtra("city_code", mAppPreference.getCity().getCityCode());
            intent.putExtra("price_low", mPriceLow);
            intent.putExtra("price_up", mPriceUp);
            
            intent.putExtra("sort", mSort);
            intent.putExtra("brand", mBrand);
            intent.putExtra("grade", mGrade);
            intent.putExtra("sort_id", mSortID);
            intent.putExtra("brand_id", mBrandID);
            intent.putExtra("grade_id", mGradeID);
            intent.putExtra("hotel", mHotelName);
            
            if("0000".equals(mCityNameBean.getCityCode())) {
                // 选择我的附近
                GPSInfo gps = lbsManager.getGPSData();
                if (gps == null) {
                	Toast.makeText(mContext, R.string.cannot_find_my_location, Toast.LENGTH_SHORT).show();
                	lbsManager.startLocation();
                	return;
                }
                intent.putExtra("from_nearby", true);

                CityNameBean gpsCityNameBean = cityUtils.findCityByName(gps.getCityName().replace("市",
                        ""));
                mAppPreference.saveCity(gpsCityNameBean);
                intent.putExtra("city_code", gpsCityNameBean.getCityCode());
			} else {
                intent.putExtra("from_nearby", false);
                mAppPreference.saveCity(mCityNameBean);
                intent.putExtra("city_code", mCityNameBean.getCityCode());
			}
			
			startActivityForResult(intent, REQ_ADVANCED_QUERY);
        }

    };

    /**
     * Reuses or builds the popup, then shows it at the bottom centre of the window.
     */
    private OnClickListener onCheckinClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            initPopupCalendar();
            mPopCal.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    };

    private OnClickListener onQueryNormalClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            
            // 保存日期
            mAppPreference.saveCheckInDate(mCheckinDate);
            mAppPreference.saveCheckOutDate(mCheckoutDate);
            
            // Dates are saved again before searching; in nearby mode without a fix, the search is
            // deferred to mLocateReceiver.
            if("0000".equals(mCityNameBean.getCityCode())) {
                // 选择我的附近
                GPSInfo gps = lbsManager.getGPSData();
                if (gps == null) {
                	showGpsLocatingProgress();
                    
                    // 等待定位结果广播
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.tencent.refundhotel.LOCATE.ACTION");
                    // Only broadcasts from holders of this permission are delivered. The search
                    // resumes in mLocateReceiver, not here.
                    registerReceiver(mLocateReceiver, filter, "com.tencent.refundhotel.permission.LBS_CHANGED", null);
                    // mRegistered marks the pending receiver, so each exit path (receipt, Back,
                    // onStop, onDestroy) unregisters it at most once.
                    mRegistered = true;
                    lbsManager.startLocation();
                    return;
                }
            }
            startSearchHotel();
        }

    };
    
    /**
     * One-shot receiver: it unregisters itself first, then hides the progress dialog. A flag of 0,
     * also the default when the extra is absent, opens the manual city dialog. Any other value
     * stops location and runs startSearchHotel, which reads the new fix from lbsManager.
     */
    private BroadcastReceiver mLocateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        	L.D(TAG, "onReceive");
        	
            mRegistered = false;
            try {
                unregisterReceiver(mLocateReceiver);
            } catch(Exception e) {
            }
            hideGpsLocatingProgress();
            if(intent != null && intent.getAction().equals("com.tencent.refundhotel.LOCATE.ACTION")) {
                int iFlag = intent.getIntExtra("flag", 0);
                
                if(iFlag == 0) {
                    showDialog(DIALOG_MANUAL_SELECT_CITY);
                    
                } else {
                	// 关闭GPS
                	lbsManager.stopLocation();
                    startSearchHotel();
                }
            }
        }
    };
    
    /**
     * A successful report is ignored; errors are logged with their code and text.
     */
    private DataResponse<ReportAppResultBean> response = new DataResponse<ReportAppResultBean>() {
        @Override
        public void onResponse(ReportAppResultBean rtnData, int errorCode, Object attach, Object data) {
        }
        
        @Override
        public void onError(int errorCode, String errorInfo, Command<?> cmd, BaseManager mgr) {  
            // 错误码1000不记录
            if(errorCode != BaseManager.ErrorCode.CODE_SUCCESS) {
            	L.E(TAG, "reportAppData error"
            	        + ", errorCode=" + errorCode
            	        + ", errorInfo=" + errorInfo);
            }
        }
    };

    @Override
    protected void onStop() {
    	// Leaving the screen drops a pending nearby search by unregistering the receiver, so it
    	// cannot fire later; the empty catch absorbs a failed unregister.
    	if(mRegistered) {
            mRegistered = false;
            try {
            	unregisterReceiver(mLocateReceiver);
            } catch(Exception e) {
            }
    	}
    	
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        // Drops any pending receiver, then logs out, so a login does not outlast this screen
        // unless the process is killed from the quit dialog.
        if(mRegistered) {
            mRegistered = false;
            try {
                unregisterReceiver(mLocateReceiver);
            } catch(Exception e) {
            }
        }

        // 退出时注销登录
        if(LoginManager.getInstance().isLogined()) {
        	LoginManager.getInstance().logout();
        }

        super.onDestroy();
    }
}
