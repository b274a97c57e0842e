/*
 * Shows one hotel's room types for the saved check-in and check-out dates, and leads from there to
 * comments, map navigation, the introduction, a photo gallery or booking. onCreate reads the hotel
 * id, city, currency, comment counts and coordinates from the launching Intent and the dates from
 * AppPreference, then calls loadData, which asks a new DataManager for the room list. The response
 * callback overwrites those fields with server values, starts a background photo fetch and
 * installs RoomTypeListAdapter. The fields are shared state: every listener that starts another
 * screen sends whatever the last response or the Intent left in them. Booking stores the tapped
 * room in mRoomBean and either books at once or goes through login, and onActivityResult resumes
 * the booking.
 */
package com.tencent.refundhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.asyn.BaseManager;
import com.tencent.elife.asyn.Command;
import com.tencent.elife.asyn.DataResponse;
import com.tencent.elife.cache.CacheManager;
import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.elife.utils.L;
import com.tencent.elife.utils.SyncImageLoader;
import com.tencent.elife.view.ExpandView;
import com.tencent.refundhotel.AppConfig;
import com.tencent.refundhotel.AppPreference;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.bean.HotelImageBean;
import com.tencent.refundhotel.bean.HotelRoomsBean;
import com.tencent.refundhotel.data.DataManager;
import com.tencent.refundhotel.data.DataManagerHelper;
import com.tencent.refundhotel.utils.DateUtils;
import com.tencent.refundhotel.widget.CustomScrollView;
import com.tencent.refundhotel.widget.HotelProgressDialog;
import com.tencent.refundhotel.widget.calendar.PopCal;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 房间类型界面
 */
public class HotelDetailRoomTypeActivity extends BaseActivity {
	// log tag
	public static final String TAG = "HotelDetailRoomTypeActivity";
	
	// 请求登录返回码
	public static final int REQ_LOGIN_RESULT = 4000;
	
	private View mSummaryLayout;
	private View mGoodCommentRateLayout;
	private View mAddressLayout;
	private TextView mCheckinDateView;
	private TextView mCheckoutDateView;
	private ListView mRoomTypeList;
	private AppPreference mAppPreference;
	/**
	 * Check-in and check-out dates as strings; they are sent in the room-list URL and written back
	 * to AppPreference whenever they change.
	 */
	private String mCheckinDate;
	private String mCheckoutDate;
	/**
	 * Pattern used to turn the Calendar values picked in PopCal into mCheckinDate and
	 * mCheckoutDate.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private PopCal mPopCal;
	private ImageView mHotelPhoto;
	private String mHotelImgUrl = "";
	private TextView mHotelAddress;
	private View mCheckDate;
	private HotelProgressDialog mProgressDlg;
	/**
	 * Currency code for the price symbol; it is replaced first by the Intent extra and then by the
	 * server response.
	 */
	private String mCurrencyCode = "RMB"; 
	private String mHotelId;
	private String mCityId;
	/**
	 * Replaced on every room-list or image request; onStop resets whichever manager was assigned
	 * last.
	 */
	private DataManager mDataManager;
	/**
	 * This activity, kept so that the anonymous listeners and callbacks can start activities and
	 * show toasts.
	 */
	private HotelDetailRoomTypeActivity mContext;
	private ImageView mErrorMsgIcon;
	private TextView mErrorMsgText;
	private View mTryAgain;
	private View mErrorLog;
	
	/**
	 * These values are filled from the Intent and then from the response; they are sent to the
	 * comment, navigation and introduction screens.
	 */
	private String mHotelIntroduce = "";
	private int mGoodCommentCount = 0;
	private int mMiddleCommentCount = 0;
	private int mBadCommentCount = 0;
	private int mGoodCommentRate = 0;
	private int mTotalCommentCount = 0;
	private double mLat = 0;
	private double mLon = 0;
	
	private TextView mGoodCommentRateView;
	private String mHotelName = "";
	
	/**
	 * Room picked by the last tap on a booking button; it is kept across the login round trip so
	 * that onActivityResult can book it.
	 */
	private HotelRoomsBean.RoomsBean mRoomBean = null;
	
	private CustomScrollView mScrollView;

	/**
	 * 显示登陆提示
	 */
	public static final int SHOW_ORDERTIP = 101;
	private SyncImageLoader mImageLoader;
	
	/**
	 * Account uin taken once in onCreate and sent with the room-list request; it stays empty if
	 * nobody was logged in then.
	 */
	private String mUin = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set first, because setCheckDate and the listeners below use mContext.
		mContext = this;
		
		setContentView(R.layout.ht_layout_hotel_detail_roomtype);
		mAppPreference = AppPreference.getInstance();
		
		mHotelPhoto = (ImageView)findViewById(R.id.ht_hotel_photo);
		mHotelAddress = (TextView)findViewById(R.id.ht_hotel_address);
		mCheckDate = findViewById(R.id.ht_check_date);
		mCheckinDateView = (TextView)findViewById(R.id.ht_check_in_date);
		mCheckoutDateView = (TextView)findViewById(R.id.ht_check_out_date);
		mRoomTypeList = (ListView)findViewById(R.id.ht_hotel_roomtype_list);
		mScrollView = (CustomScrollView)findViewById(R.id.roomtype_scroll_view);
		
		mHotelPhoto.setOnClickListener(onHotelPhotoClickListener);
		mCheckDate.setOnClickListener(onCheckinClickListener);
		
		mGoodCommentRateLayout = findViewById(R.id.ht_good_comment_rate_layout);
		mSummaryLayout = findViewById(R.id.ht_summary_layout);
		mAddressLayout = findViewById(R.id.ht_hotel_address_layout);
		mGoodCommentRateLayout.setOnClickListener(onGoodCommentRateClickListener);
		mSummaryLayout.setOnClickListener(onSummaryClickListener);
		mAddressLayout.setOnClickListener(onAddressClickListener);
		
		mImageLoader = new SyncImageLoader();
		mImageLoader.setBitmapCacheTime(AppConfig.TIME_OUT.IMAGE);
		
		// The saved dates must be loaded before setCheckDate, which formats them and calculates
		// the number of nights.
		mCheckinDate = mAppPreference.getCheckInDate();
		mCheckoutDate = mAppPreference.getCheckOutDate();
		setCheckDate();
		
		mErrorLog = findViewById(R.id.ht_error_msg_layout);
		mTryAgain = findViewById(R.id.ht_error_msg_try_again);
		mTryAgain.setOnClickListener(onTryAgainClickListener);
		mErrorMsgText = (TextView)findViewById(R.id.ht_error_msg_txt);
		mErrorMsgIcon = (ImageView)findViewById(R.id.ht_my_error_msg_icon);
		// The panel shows the loading message until the response hides it or an error state
		// replaces it.
		switchErrorViewState(AppConfig.ERROR_VIEW.STATE_LOADING);
		
		// 初始化标题栏
		Intent intent = getIntent();
		// Without an Intent, loadData is never called, so the screen stays in the loading state.
		if (intent == null) {
			L.E(TAG, "onCreate,intent == null");
			
		} else {
			mHotelName = intent.getStringExtra("hotel_name");
			// The Intent's hotel name titles the screen until the response calls superInit again
			// with the server's name.
			superInit(mHotelName);
			
			mHotelId = intent.getStringExtra("hotel_id"); 
			mCityId = intent.getStringExtra("city");
			// If this extra is missing the field becomes null, and the adapter then falls back to
			// the default currency symbol, because "MOP".equals(null) and "HKD".equals(null) are
			// both false.
			mCurrencyCode = intent.getStringExtra("currency_code");

			
			// A missing comment extra gives 0; these numbers are shown until the response replaces
			// them.
			mGoodCommentCount = intent.getIntExtra("good_comment_count", 0);
			mMiddleCommentCount = intent.getIntExtra("middle_comment_count",0);
			mBadCommentCount = intent.getIntExtra("bad_comment_count", 0);
			mTotalCommentCount = intent.getIntExtra("total_comment_count", 0);
			mGoodCommentRate = intent.getIntExtra("comment_good_rate", 0);
			mGoodCommentRateView = (TextView)findViewById(R.id.ht_good_comment_rate);
			mGoodCommentRateView.setText(mGoodCommentRate + "");
			
			mLat = intent.getDoubleExtra("lat", 0);
			mLon = intent.getDoubleExtra("lon", 0);
			
			// A null LoginManager or a null account leaves mUin empty.
			LoginManager loginManager= LoginManager.getInstance();
			if (loginManager != null) {
				WtAccount account = loginManager.getAccount();
				if (account != null) {
					mUin = account.getUin();
				}
			}
			
			loadData();
		}
	}
	
	@Override
	protected void onPause() {
		// hide the progress dialog in case it was not dismissed yet
		hideProgress();
		super.onPause();
	}
	
	/**
	 * Updates both date views and saves the dates again, so the next getCheckInDate and
	 * getCheckOutDate calls return the dates on screen.
	 */
	public void setCheckDate(){
		mCheckinDateView.setText(DateUtils.getCheckInDay(mContext, mCheckinDate));
		
		// Number of nights between the two date strings; for example, a span of 2 fills the
		// reserver_nights string with "2".
		int reserverDays = DateUtils.calcDateSpan(mCheckinDate, mCheckoutDate);
		mCheckoutDateView.setText(getString(R.string.reserver_nights,reserverDays+""));
		
		mAppPreference.saveCheckInDate(mCheckinDate);
		mAppPreference.saveCheckOutDate(mCheckoutDate);
	}
	
	/**
	 * Sets the status panel for a state: text, whether the retry button is shown, and an icon.
	 * Retry is shown only for BUSY, NO_NET and FAIL. STATE_GONE hides only the panel, and any
	 * other value changes nothing.
	 */
	private void switchErrorViewState(int state) {
		 // 0:正在加载, 1:系统繁忙，请稍后再试！, 2:网络不给力，请稍后再试, 3:暂无酒店数据，换个搜索条件吧, 4:加载失败，请重试, 5:正常加载完毕
		switch (state) {
		// The loading state hides both the icon and the retry button, so retrying does not start
		// another load while one is running.
		case AppConfig.ERROR_VIEW.STATE_LOADING:
			if (mErrorLog != null) {
				mErrorLog.setVisibility(View.VISIBLE);
			}
			if (mErrorMsgText != null) {
				mErrorMsgText.setText(R.string.loading);
			}
			if (mTryAgain != null) {
				mTryAgain.setVisibility(View.GONE);
			}
			if (mErrorMsgIcon != null) {
				mErrorMsgIcon.setVisibility(View.GONE);
			}
			break;
		case AppConfig.ERROR_VIEW.STATE_BUSY:
			if (mErrorLog != null) {
				mErrorLog.setVisibility(View.VISIBLE);
			}
			if (mErrorMsgText != null) {
				mErrorMsgText.setText(R.string.system_busy_try_again);
			}
			if (mTryAgain != null) {
				mTryAgain.setVisibility(View.VISIBLE);
			}
			if (mErrorMsgIcon != null) {
				mErrorMsgIcon.setBackgroundResource(R.drawable.ico_error);
				mErrorMsgIcon.setVisibility(View.VISIBLE);
			}
			break;
		case AppConfig.ERROR_VIEW.STATE_NO_NET:
			if (mErrorLog != null) {
				mErrorLog.setVisibility(View.VISIBLE);
			}
			if (mErrorMsgText != null) {
				mErrorMsgText.setText(R.string.network_error_tips);
			}
			if (mTryAgain != null) {
				mTryAgain.setVisibility(View.VISIBLE);
			}
			if (mErrorMsgIcon != null) {
				mErrorMsgIcon.setBackgroundResource(R.drawable.ico_error);
				mErrorMsgIcon.setVisibility(View.VISIBLE);
			}
			break;
		// An empty result offers no retry button, because reloading with the same dates would
		// return the same result.
		case AppConfig.ERROR_VIEW.STATE_NO_DATA:
			if (mErrorLog != null) {
				mErrorLog.setVisibility(View.VISIBLE);
			}
			if (mErrorMsgText != null) {
				mErrorMsgText.setText(R.string.cannot_find_hotel_data);
			}
			if (mTryAgain != null) {
				mTryAgain.setVisibility(View.GONE);
			}
			if (mErrorMsgIcon != null) {
				mErrorMsgIcon.setBackgroundResource(R.drawable.ico_nodata);
				mErrorMsgIcon.setVisibility(View.VISIBLE);
			}
			break;
		case AppConfig.ERROR_VIEW.STATE_FAIL:
			if (mErrorLog != null) {
				mErrorLog.setVisibility(View.VISIBLE);
			}
			if (mErrorMsgText != null) {
				mErrorMsgText.setText(R.string.load_fail);
			}
			if (mTryAgain != null) {
				mTryAgain.setVisibility(View.VISIBLE);
			}
			if (mErrorMsgIcon != null) {
				mErrorMsgIcon.setBackgroundResource(R.drawable.ico_error);
				mErrorMsgIcon.setVisibility(View.VISIBLE);
			}
			break;
		case AppConfig.ERROR_VIEW.STATE_GONE:
			if (mErrorLog != null) {
				mErrorLog.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Coming back to the screen does not reload, so the list loaded last stays on screen.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		// Both managers are reset when the screen stops; reset(true) is the same call loadData
		// makes on the previous manager before replacing it.
		if (mDataManager != null) {
			mDataManager.reset(true);
		}
		if (mImageLoader != null) {
			mImageLoader.reset();
		}
		super.onStop();
	}


	/**
	 * Reuses the dialog if it still exists; hideProgress drops it, so a new one is built after
	 * each hide.
	 */
	private void showProgress() {
		if(mProgressDlg == null) {
			mProgressDlg = new HotelProgressDialog(mContext);
		}

		mProgressDlg.setMessage(getString(R.string.loading));
		mProgressDlg.show();
	}

	private void hideProgress() {
		// The dialog is dismissed and dropped only while it is showing; a dialog that exists but
		// is not showing is kept.
		if (mProgressDlg != null && mProgressDlg.isShowing()) {
			mProgressDlg.dismiss();
			mProgressDlg = null;
		}
	}
	
	private void loadData() {
		showProgress();
		
		// The URL ends up as PREFIX_URL +
		// "app-bin/hotel/room/list.fcg?hotel=<id>&checkin=<date>&checkout=<date>", with the
		// current field values inserted.
		String url = AppConfig.SERVERINFO.PREFIX_URL + "app-bin/hotel/room/list.fcg?";
		url = url + "hotel=" + mHotelId;
		url = url + "&checkin=" + mCheckinDate;
		url = url + "&checkout=" + mCheckoutDate;

		// The previous manager is reset with true before a new one replaces it; the new one is
		// reset and then sent the request, whose result comes back through response.
		if (mDataManager != null) {
			mDataManager.reset(true);
		}
		mDataManager = DataManagerHelper.createDataManager(getApplicationContext());
		mDataManager.reset();
		mDataManager.getHotelRoomListData(mContext, url, mUin, response);
			
	}
	
	/**
	 * Sends the comment counts and the good-comment rate, which hold the latest response values
	 * once a response has arrived.
	 */
	View.OnClickListener onGoodCommentRateClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent commentIntent = new Intent(mContext,
					HotelDetailCommentActivity.class);
			commentIntent.putExtra("hotel_id", mHotelId);
			commentIntent.putExtra("city", mCityId);
			commentIntent.putExtra("good_comment_count", mGoodCommentCount);
			commentIntent.putExtra("middle_comment_count", mMiddleCommentCount);
			commentIntent.putExtra("bad_comment_count", mBadCommentCount);
			commentIntent.putExtra("comment_good_rate", mGoodCommentRate);
			commentIntent.putExtra("total_comment_count", mTotalCommentCount);
			mContext.startActivity(commentIntent);
		}
	};
	
	/**
	 * Shows the loading state before requesting again; this is reached only from the BUSY, NO_NET
	 * and FAIL states, where the retry button is visible.
	 */
	private View.OnClickListener onTryAgainClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switchErrorViewState(AppConfig.ERROR_VIEW.STATE_LOADING);
			loadData();
		}
	};

	View.OnClickListener onAddressClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 跳转到导航界面
			Intent navigationIntent = new Intent(mContext,
					HotelDetailNavigationActivity.class);
			// The coordinates are 0 if neither the Intent nor a response supplied them.
			navigationIntent.putExtra("lat", mLat);
			navigationIntent.putExtra("lon", mLon);
			mContext.startActivity(navigationIntent);
		}
	};

	/**
	 * 加载图片
	 */
	private void loadHotelImages() {
		// The URL is PREFIX_URL + "app-bin/hotel/img/list.fcg?hotel=<id>".
		String url = AppConfig.SERVERINFO.PREFIX_URL + "app-bin/hotel/img/list.fcg?";
		url = url + "hotel=" + mHotelId;
		
		// This also assigns mDataManager, so onStop and the next loadData reset the image manager.
		mDataManager = DataManagerHelper.createDataManager(getApplicationContext());
		mDataManager.reset();
		mDataManager.getHotelImageListData(url, hotelImagesResponse);
	}

	
	/**
	 * 给酒店图片加加载监听
	 */
	private View.OnClickListener onHotelPhotoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//点击查看酒店图片
			loadHotelImages();
		}
	};
	
	/**
	 * 图片加载请求的LISTENER
	 */
	private DataResponse<HotelImageBean> hotelImagesResponse =  new DataResponse<HotelImageBean>(){
		@Override
		public void onError(int errorCode, String errorInfo, Command<?> cmd,BaseManager manager) {
			L.E(TAG, "getHotelImageListData error, errorCode=" + errorCode + ", errorInfo=" + errorInfo);
			// Unknown-host, timeout and connect errors show the network toast; any other code
			// except CODE_SUCCESS shows the image error toast.
			if (errorCode == BaseManager.ErrorCode.CODE_UNKNOWN_HOST ||
					errorCode == BaseManager.ErrorCode.CODE_REQUEST_TIME_OUT ||
					errorCode == BaseManager.ErrorCode.CODE_CONNECT_ERROR) {
				Toast.makeText(mContext, R.string.network_error_tips, Toast.LENGTH_SHORT).show();
			} else if (errorCode != BaseManager.ErrorCode.CODE_SUCCESS) {
				Toast.makeText(mContext, R.string.load_image_error, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onResponse(HotelImageBean hotelImageBean,int position, Object extra, Object token) {
			if (hotelImageBean == null) {
				Toast.makeText(mContext, R.string.load_image_error, Toast.LENGTH_SHORT).show();
				
			} else {
				// The big-image URLs are collected in server order and the gallery opens at index
				// 0; an empty list opens nothing.
				ArrayList<HotelImageBean.ImagesBean> hotelImages =hotelImageBean.getImages();
				if ( hotelImages.size() > 0 ) {
					ArrayList<String> bigImageList = new ArrayList<String>();
					for ( int i=0,iSize=hotelImages.size();i<iSize;i++ ) {
						bigImageList.add(hotelImages.get(i).getUrlBig());
					}
					HotelDetailImagesGalleryActivity.startHotelImagesGalleryActivity(mContext, bigImageList, 0);
				}
			}
		}
    }; 
	
	
	/**
	 * 房型列表的适配器
	 */
	class RoomTypeListAdapter extends BaseAdapter {
		/**
		 * The list comes straight from the response; getCount, getItem and getView all index it by
		 * position.
		 */
		private ArrayList<HotelRoomsBean.RoomsBean> mRoomList;
		private LayoutInflater inflater;
		/**
		 * Shows at most two decimal places without grouping, e.g. 12.5 becomes "12.5" and 1234.567
		 * becomes "1234.57".
		 */
		private NumberFormat decimalFormat = NumberFormat.getNumberInstance();
		private Activity mContext;
		/**
		 * One expanded flag per room, kept across row recycling; it stays null for an empty list.
		 */
		private boolean[] mExpandState;

		public RoomTypeListAdapter(Activity context,
				ArrayList<HotelRoomsBean.RoomsBean> roomTypeList) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
			decimalFormat.setMaximumFractionDigits(2);
			decimalFormat.setGroupingUsed(false);
			mRoomList = roomTypeList;
			// 第一个展开状态
			if (mRoomList.size() > 0) {
				mExpandState = new boolean[mRoomList.size()];
				for (int i = 0; i < mExpandState.length; i++) {
					mExpandState[i] = false;
				}
				mExpandState[0] = true;
			}
		}

		@Override
		public int getCount() {
			return mRoomList.size();
		}

		@Override
		public Object getItem(int position) {
			return mRoomList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder vh;
			// New rows look up their child views once and store them in a ViewHolder under
			// R.id.tag_object; recycled rows read the ViewHolder back.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_hotel_roomtype, null);
				vh.expandView = (ExpandView)convertView.findViewById(R.id.item_expand_txtview);
				vh.roomTypeName = (TextView) convertView.findViewById(R.id.ht_roomtype_name);
				vh.roomTypeRefundMoney = (TextView)convertView.findViewById(R.id.ht_roomtype_refund_money);
				vh.roomTypePrice = (TextView)convertView.findViewById(R.id.ht_roomtype_price);
				vh.dollar = (TextView)convertView.findViewById(R.id.ht_roomtype_dallor);
				vh.roomTypeBooking = (Button)convertView.findViewById(R.id.ht_roomtype_booking);

				// 下拉动作开始
				vh.bedType = (TextView)convertView.findViewById(R.id.ht_roomtype_bedtype);
				vh.broadNetFee = (TextView)convertView.findViewById(R.id.ht_roomtype_broadnetfee);
				vh.area = (TextView)convertView.findViewById(R.id.ht_roomtype_area);
				vh.breakfast = (TextView)convertView.findViewById(R.id.ht_roomtype_breakfirst);
				vh.floor = (TextView)convertView.findViewById(R.id.ht_roomtype_floor);
				vh.note = (TextView)convertView.findViewById(R.id.ht_roomtype_note);
				// 下拉动作结束
				convertView.setTag(R.id.tag_object, vh);

			} else {
				vh = (ViewHolder) convertView.getTag(R.id.tag_object);
			}
			
			// The current position goes on the expand view, because a recycled row's listener must
			// read the position it is showing now.
			vh.expandView.setTag(position);
			HotelRoomsBean.RoomsBean room = mRoomList.get(position);
			if (room == null) {
				return null;
			}

			// 预订按钮，满房的话全部置灰，不能点击
			if ("0".equals(room.getInvStatusCode())) {
				vh.roomTypeBooking.setEnabled(true);
				vh.roomTypeBooking.setText(R.string.booking);
			} else {
				vh.roomTypeBooking.setEnabled(false);
				vh.roomTypeBooking.setText(R.string.full);
			}
			
			// The room goes on the button tag so that onBookingClickListener can find which room
			// was tapped.
			vh.roomTypeBooking.setTag(room);
			vh.roomTypeName.setText(room.getRoomName());

			int validDays = room.getValidOrderDays(); // 预订天数
			// A room with 0 valid days is treated as 1 day, so the per-night division below never
			// divides by zero.
			validDays = validDays == 0 ? 1 : validDays;

			// Per-night values: a total of 600 over 3 days shows 200, and a rebate of 45 over 3
			// days shows 15.
			float dayFanli = (float)(room.getFanli() / validDays);
			float dayPrice = (float)(room.getTotalPrice() / validDays);
			
			// The price is rounded to a whole number, e.g. 333.33 shows 333; the rebate keeps up
			// to two decimals through decimalFormat.
			int iDayPrice = Math.round(dayPrice) ;
			// MOP and HKD get their own symbols; every other code, null included, uses the default
			// symbol.
			if("MOP".equals(mCurrencyCode)){
				vh.dollar.setText(mContext.getString(R.string.dollar_mop));
			}else if ("HKD".equals(mCurrencyCode)){
				vh.dollar.setText(mContext.getString(R.string.dollar_hkd));
			}else{
				vh.dollar.setText(mContext.getString(R.string.dollar));
			}
			vh.roomTypePrice.setText(iDayPrice + "");
			vh.roomTypeRefundMoney.setText(mContext.getString(R.string.refund_money,decimalFormat.format(dayFanli)));
			vh.roomTypeBooking.setOnClickListener(onBookingClickListener);

			// 下拉动作开始
			vh.bedType.setText(room.getBedType());
			// With broadband, a fee of 0 shows the free text and any other fee shows the
			// custom-fee text; without broadband the none text is shown.
			if (room.getHasBroadnet() == 1) {
				int broadNetFee = room.getBroadnetFee();
				if (broadNetFee == 0) {
					vh.broadNetFee.setText(R.string.broad_net_fee_free);
				} else {
					vh.broadNetFee.setText(R.string.broad_net_fee_custom);
				}
			} else {
				vh.broadNetFee.setText(R.string.broad_net_none);
			}

			vh.area.setText(mContext.getString(R.string.area, room.getArea()));
			vh.breakfast.setText(room.getBreakfast());
			vh.floor.setText(room.getFloor() + "");
			vh.note.setText(room.getNote() + "");
			// 下拉动作结束

			vh.expandView.setOnExpandListener(new ExpandView.OnExpandListener() {

				@Override
				public void onExpand(View v, boolean isExpand) {
					int pos = (Integer) v.getTag();
					// Ignores positions outside the array.
					if (mExpandState == null || pos >= mExpandState.length) {
						return;
					}
					mExpandState[pos] = isExpand;

					// 展开可展开视图自动折叠其它可展开视图
					if (isExpand) {
						for (int i = 0; i < mExpandState.length; i++) {
							if (i != pos) {
								mExpandState[i] = false;
							}
						}
						mScrollView.setScrollToTop(false);
						notifyDataSetChanged();
					}
				}
			});

			// The stored state is applied on every bind, because a recycled view may still be
			// expanded from another position.
			vh.expandView.setExpand(mExpandState[position]);

			return convertView;
		}
	}

	private View.OnClickListener onBookingClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag was set in getView to the room shown in that row.
			mRoomBean = (HotelRoomsBean.RoomsBean)(v.getTag());
			
			boolean needLogin = true;
			LoginManager loginManager = LoginManager.getInstance();
			// A null LoginManager counts as not logged in.
			if (loginManager != null && loginManager.isLogined()) {
				needLogin = false;
			}
			if (needLogin) {
				// 如果没有登录，转到登录界面
				Intent intent = new Intent(mContext,LoginActivity.class);
				intent.putExtra("show_tip", SHOW_ORDERTIP);
				// The login result comes back to onActivityResult with REQ_LOGIN_RESULT.
				mContext.startActivityForResult(intent,REQ_LOGIN_RESULT);
			} else {
				// 如果已经登录，转到预订界面
				startBookingRoom();
			}
		}
	};
	
	private View.OnClickListener onCheckinClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The calendar is built on first use and is given the current dates before each
			// showing.
			initPopupCalendar();
			mPopCal.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	};
	
	private DataResponse<HotelRoomsBean> response = new DataResponse<HotelRoomsBean>() {
		@Override
		public void onError(int errorCode, String errorInfo, Command<?> cmd,BaseManager manager) {
			hideProgress();
			L.E(TAG, "getHotelRoomListData error, errorCode=" + errorCode + ", errorInfo=" + errorInfo);
			// Unknown-host, timeout and connect errors show the no-network state; any other code
			// except CODE_SUCCESS shows the busy state.
			if (errorCode == BaseManager.ErrorCode.CODE_UNKNOWN_HOST ||
					errorCode == BaseManager.ErrorCode.CODE_REQUEST_TIME_OUT ||
					errorCode == BaseManager.ErrorCode.CODE_CONNECT_ERROR) {
				switchErrorViewState(AppConfig.ERROR_VIEW.STATE_NO_NET);
			} else if (errorCode != BaseManager.ErrorCode.CODE_SUCCESS) {
				switchErrorViewState(AppConfig.ERROR_VIEW.STATE_BUSY);
			}
		}

		@Override
		public void onResponse(HotelRoomsBean hotelRoomsEntity,
				int position, Object extra, Object token) {
			hideProgress();
			if (hotelRoomsEntity == null) {
				switchErrorViewState(AppConfig.ERROR_VIEW.STATE_BUSY);

			} else {
				// Server values replace the ones from the Intent, so the listeners and
				// startBookingRoom send these from now on.
				mCurrencyCode = hotelRoomsEntity.getCurrencyCode();
				mGoodCommentCount = hotelRoomsEntity.getCommentGoodCount();
				mMiddleCommentCount = hotelRoomsEntity.getCommentMiddleCount();
				mBadCommentCount = hotelRoomsEntity.getCommentBadCount();
				mTotalCommentCount = hotelRoomsEntity.getCommentTotalCount();
				mGoodCommentRate = hotelRoomsEntity.getCommentGoodRate();
				mGoodCommentRateView.setText(mGoodCommentRate + "");
				
				mLat = hotelRoomsEntity.getLat();
				mLon = hotelRoomsEntity.getLon();
				mHotelName = hotelRoomsEntity.getHotelName();
				superInit(mHotelName);
				mHotelAddress.setText(hotelRoomsEntity.getHotelAddress());
				mHotelIntroduce = hotelRoomsEntity.getIntroduce();

				///////////////////////////////////////////////////////
				mHotelImgUrl = hotelRoomsEntity.getImgBig();
				// The photo is fetched off the main thread and sent to mHandler; an exception, or
				// an empty URL, leaves the current photo unchanged.
				if(!TextUtils.isEmpty(mHotelImgUrl)){
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Bitmap bitmap = CacheManager.fetchBitmapFromGet(mHotelImgUrl,AppConfig.TIME_OUT.IMAGE);
								Message message= mHandler.obtainMessage(MSG_LOAD_HOTEL_PHOTO);
								message.obj = bitmap;
								mHandler.sendMessage(message);

							} catch (Exception e) {
							}
						}
					}).start();
				}
				///////////////////////////////////////////////////////
				RoomTypeListAdapter roomTypeListAdapter = new RoomTypeListAdapter(
						HotelDetailRoomTypeActivity.this, hotelRoomsEntity.getRooms());
				mRoomTypeList.setAdapter(roomTypeListAdapter);
				switchErrorViewState(AppConfig.ERROR_VIEW.STATE_GONE);
			}
		}
		
	};
	private static final int MSG_LOAD_HOTEL_PHOTO = 1001;
	/**
	 * Created while the activity is being built on the main thread, so handleMessage runs on that
	 * thread and may set the ImageView; a null bitmap is ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_LOAD_HOTEL_PHOTO:
				if(msg.obj != null){
					mHotelPhoto.setImageBitmap((Bitmap)msg.obj);
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
	
	
	/**
	 * 这里采用静态类，不要修改
	 */
    static class ViewHolder{
		public ExpandView expandView;
		public TextView roomTypeName;
		public TextView roomTypeRefundMoney;
		public TextView roomTypePrice;
		public TextView dollar;
		public Button roomTypeBooking;
		// 下来收缩内容开始
		public TextView bedType;
		public TextView broadNetFee;
		public TextView area;
		public TextView breakfast;
		public TextView floor;
		public TextView note;
		// 下来收缩内容结束
	}

	/**
	 * The listener is attached only when the calendar is first built, and the same calendar object
	 * is reused on later openings.
	 */
	private void initPopupCalendar() {
		if (mPopCal == null) {
			mPopCal = new PopCal(this);
			mPopCal.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopCal.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopCal.setDatePickListener(new PopCal.DatePickListener() {
				@Override
				public void onDatePick(Calendar from, Calendar to) {
					// The picked dates are formatted, shown and saved, and the room list is then
					// requested again for the new stay.
					mCheckinDate = sdf.format(from.getTime());
					mCheckoutDate = sdf.format(to.getTime());
					setCheckDate();
					mAppPreference.saveCheckInDate(mCheckinDate);
					mAppPreference.saveCheckOutDate(mCheckoutDate);
					loadData();
				}
			});
		}

		mPopCal.setDatePicked(DateUtils.stringToCalendar(mCheckinDate),
				DateUtils.stringToCalendar(mCheckoutDate));
	}
	
	/**
	 * 登录返回后，登录成功则继续预订
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		L.D(TAG, "onActivityResult");
		// Result code 1 counts as a successful login and books the room tapped before login;
		// RESULT_CANCELED is only logged, and any other code is ignored.
		if (requestCode == REQ_LOGIN_RESULT) {
			if (resultCode == 1) {
				L.D(TAG, "onActivityResult, login success");
				startBookingRoom();
				
			}else if (resultCode == Activity.RESULT_CANCELED) {
				L.D(TAG, "onActivityResult, login failure");
			}
		} 
	}
	
	private void startBookingRoom() {
		// Does nothing until a booking button has been tapped.
		if (mRoomBean != null) {
			Intent intent = new Intent(HotelDetailRoomTypeActivity.this, BookingRoomActivity.class);
			intent.putExtra("room_bean", mRoomBean);
			intent.putExtra("hotel_id", mHotelId);
			intent.putExtra("hotel_name", mHotelName);
			// The address is taken from the text view, so it is empty until a response has filled
			// it.
			intent.putExtra("hotel_address", mHotelAddress.getText());
			intent.putExtra("hotel_img", mHotelImgUrl);
			intent.putExtra("currency_code", mCurrencyCode);
			intent.putExtra("checkin_date", mCheckinDate);
			intent.putExtra("checkout_date", mCheckoutDate);
			startActivity(intent);
		}
	}
	
	View.OnClickListener onSummaryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 跳转到介绍界面
			Intent introduceIntent = new Intent(mContext,HotelDetailIntroduceActivity.class);
			// The introduction is an empty string until a room-list response has arrived.
			introduceIntent.putExtra("hotel_introduce", mHotelIntroduce);
			mContext.startActivity(introduceIntent);
		}
	};

}
