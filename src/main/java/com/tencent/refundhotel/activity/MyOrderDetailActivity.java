/*
 * Shows one hotel order's details, lets the user cancel it, and opens a map of the hotel. onCreate
 * reads the account, the order id from the Intent and the stored stay dates, then calls loadData.
 * Three requests go through one DataManager: order detail, cancellation and hotel room list. Each
 * has its own DataResponse callback, and every callback writes into the view fields. A single
 * isLoading flag lets only one of these requests run at a time, and each callback clears it and
 * hides the progress dialog before doing anything else.
 */
package com.tencent.refundhotel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.asyn.BaseManager;
import com.tencent.elife.asyn.Command;
import com.tencent.elife.asyn.DataResponse;
import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.elife.utils.L;
import com.tencent.refundhotel.AppConfig;
import com.tencent.refundhotel.AppPreference;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.bean.CancelOrderResultBean;
import com.tencent.refundhotel.bean.HotelRoomsBean;
import com.tencent.refundhotel.bean.OrderDetailBean;
import com.tencent.refundhotel.data.DataManager;
import com.tencent.refundhotel.data.DataManagerHelper;
import com.tencent.refundhotel.utils.DateUtils;
import com.tencent.refundhotel.widget.HotelProgressDialog;

import java.text.NumberFormat;
import java.util.ArrayList;

public class MyOrderDetailActivity extends BaseActivity{
	public static final String TAG = "MyOrderDetailActivity";
	public static final String ORDER_ID = "order_id";
	/**
	 * The arrival times in the order detail carry a date prefix, so the text from index 11 onward
	 * is the time part shown to the user.
	 */
	private static final int TIME_START_POS = 11;//从下标11开始是时间
	public static final int DIALOG_SHOW_WEB_MAP = 6001;
	public static final int DIALOG_SURE_TO_CANCEL = 6002;
	private TextView mHotelOrderID;
	private TextView mHotelOrderStatus;
	private TextView mPayType;
	private TextView mCheckInDate;
	private TextView mCheckOutTime;
	private View mNeedGarantee;
	private TextView mRoomType;
	private TextView mCustomer;
	private TextView mPhoneNo;
	private TextView mRoomCurrency;//货币类型
	private TextView mRoomTotalPrice;//合计价格
	private TextView mRefundPrice;//返利
	private TextView mHotelName;
	private TextView mHotelAddress;
	private TextView mRoomInfo;//包含房型
	private View mCannotCancelOrder;
	private View mCancelOrder;
	private View mErrorLog;// 错误日志
	private ImageView mErrorMsgIcon;
	private TextView mErrorMsgText;
	private View mTryAgain;
	private HotelProgressDialog mProgressDlg;
	/**
	 * Resolved once in onCreate and used as the highlight colour for the awaiting-check-in status.
	 */
	private int tryAgainColor;
	private String mArriveTime = "";
	private String mUin = "";
	private String mSKey = "";
	private String mOrderID = "";
	private String mHotelID = "";
	private DataManager mDataManager;
	/**
	 * Shared by loadData, cancelOrderData and loadHotelData. While it is true, a second request
	 * returns early, so a repeated tap or retry is ignored until a callback resets it.
	 */
	private boolean isLoading = false;
	private Context mContext = null;// 上下文
	private double mLat = 0;//纬度
	private double mLon = 0;//经度
	/**
	 * Holds the last status code from the detail response; the two switches in onResponse map it
	 * to a label and to the visibility of the cancel controls.
	 */
	private int mStatus = 0;
	/**
	 * Configured in onCreate to show at most two decimals with no grouping, so 12345 cents becomes
	 * "123.45" rather than a grouped figure.
	 */
	private NumberFormat decimalFormat = NumberFormat.getNumberInstance();
	private String mStrCheckInDate;//入住时间
	private String mStrCheckOutDate;//离店时间
	private AppPreference mAppPreference;

	/**
	 * 切换错误UI
	 * 
	 * @param errorCode
	 *            0-正在加载 1-系统繁忙，稍后再试 2-网络无连接，请重试
	 */
	private void switchErrorViewState(int errorCode) {
		// Codes that match no case leave the views as they are. STATE_GONE hides only the
		// container and leaves the text, icon and retry button as they were.
		switch (errorCode) {
		case AppConfig.ERROR_VIEW.STATE_LOADING:
			if (this.mErrorLog != null) {
				this.mErrorLog.setVisibility(View.VISIBLE);
			}
			if (mErrorMsgText != null) {
				mErrorMsgText.setText(R.string.loading);
			}
			if (this.mTryAgain != null) {
				this.mTryAgain.setVisibility(View.GONE);
			}
			if (this.mErrorMsgIcon != null) {
				this.mErrorMsgIcon.setVisibility(View.GONE);
			}
			break;
		case AppConfig.ERROR_VIEW.STATE_BUSY:// 提示服务器繁忙
			if (this.mErrorLog != null) {
				this.mErrorLog.setVisibility(View.VISIBLE);
			}
			if (mErrorMsgText != null) {
				mErrorMsgText.setText(R.string.system_busy_try_again);
			}
			if (this.mTryAgain != null) {
				this.mTryAgain.setVisibility(View.VISIBLE);
			}
			if (this.mErrorMsgIcon != null) {
				this.mErrorMsgIcon.setBackgroundResource(R.drawable.ico_error);
				this.mErrorMsgIcon.setVisibility(View.VISIBLE);
			}
			break;
		case AppConfig.ERROR_VIEW.STATE_NO_NET:// 提示请求不到服务器
			if (this.mErrorLog != null) {
				this.mErrorLog.setVisibility(View.VISIBLE);
			}
			if (mErrorMsgText != null) {
				mErrorMsgText.setText(R.string.network_error_tips);
			}
			if (this.mTryAgain != null) {
				this.mTryAgain.setVisibility(View.VISIBLE);
			}
			if (this.mErrorMsgIcon != null) {
				this.mErrorMsgIcon.setBackgroundResource(R.drawable.ico_error);
				this.mErrorMsgIcon.setVisibility(View.VISIBLE);
			}
			break;
		case AppConfig.ERROR_VIEW.STATE_NO_DATA:// 提示没有相应历史订单数据
			if (this.mErrorLog != null) {
				this.mErrorLog.setVisibility(View.VISIBLE);
			}
			if (mErrorMsgText != null) {
				mErrorMsgText.setText(R.string.cannot_find_order_detail_data);
			}
			if (this.mTryAgain != null) {
				this.mTryAgain.setVisibility(View.GONE);
			}
			if (this.mErrorMsgIcon != null) {
				this.mErrorMsgIcon.setBackgroundResource(R.drawable.ico_nodata);
				this.mErrorMsgIcon.setVisibility(View.VISIBLE);
			}
			break;
		case AppConfig.ERROR_VIEW.STATE_FAIL:// load fail
			if (this.mErrorLog != null) {
				this.mErrorLog.setVisibility(View.VISIBLE);
			}
			if (mErrorMsgText != null) {
				mErrorMsgText.setText(R.string.load_fail);
			}
			if (this.mTryAgain != null) {
				this.mTryAgain.setVisibility(View.VISIBLE);
			}
			if (this.mErrorMsgIcon != null) {
				this.mErrorMsgIcon.setBackgroundResource(R.drawable.ico_error);
				this.mErrorMsgIcon.setVisibility(View.VISIBLE);
			}
			break;
		case AppConfig.ERROR_VIEW.STATE_GONE:// 加载成功
			if (this.mErrorLog != null) {
				this.mErrorLog.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Builds a new dialog on every call and overwrites the reference, so hideProgress can dismiss
	 * only the most recently shown one.
	 */
	private void showProgress() {
		this.mProgressDlg = new HotelProgressDialog(this);
		this.mProgressDlg.setMessage(getString(R.string.loading));
		this.mProgressDlg.show();
	}

	private void hideProgress() {
		if ((this.mProgressDlg != null) && this.mProgressDlg.isShowing()) {
			this.mProgressDlg.dismiss();
		}
	}
	/**
	 * Callback for the order-detail request issued by loadData; it fills every detail view or
	 * switches to an error state.
	 */
	private DataResponse<OrderDetailBean> response = new DataResponse<OrderDetailBean>() {
		@Override
		public void onError(int errorCode, String errorInfo, Command<?> command,
				BaseManager manager) {
			// Clearing the flag first lets the retry button start loadData again; otherwise the
			// guard in loadData would block it.
			isLoading = false;
			hideProgress();
			L.E(TAG, "getOrderListData error, "
					+ "errorCode=" + errorCode + ", " + "errorInfo="
					+ errorInfo);
			// Codes 1001, 1003 and 1004 show the network-error view, and code 1000 changes nothing
			// on screen. Every other code shows the busy view, which offers retry.
			if (errorCode == BaseManager.ErrorCode.CODE_UNKNOWN_HOST
					|| errorCode == BaseManager.ErrorCode.CODE_REQUEST_TIME_OUT
					|| errorCode == BaseManager.ErrorCode.CODE_CONNECT_ERROR) {
				switchErrorViewState(AppConfig.ERROR_VIEW.STATE_NO_NET);
			}else if(errorCode != BaseManager.ErrorCode.CODE_SUCCESS){
				switchErrorViewState(AppConfig.ERROR_VIEW.STATE_BUSY);
			}
		}

		// A null bean is treated as a load failure and shows the retry view; any non-null bean is
		// rendered and the error overlay is hidden.
		@Override
		public void onResponse(OrderDetailBean data, int requestCode,
				Object param1, Object param2) {
			isLoading = false;
			hideProgress();
			boolean needGarantee;
			int payType;
			String strPayType;
			if (data != null) {
				mStatus = data.getStatus();
				mHotelID = data.getHotelID();
				// Statuses 0 and 5 show as unconfirmed, the group 10 to 60 as cancelled, 20 as
				// awaiting check-in in the highlight colour, and 30, 100 and 110 with their own
				// labels. Any other code leaves the label text unchanged.
				switch (mStatus) {// 根据不同的状态进行不同文字描述与显示颜色
				case 0:
				case 5:
					mHotelOrderStatus.setText(R.string.order_status_unconfirm);
					mHotelOrderStatus.setTextColor(Color.BLACK);
					break;

				case 10:
				case 15:
				case 40:
				case 50:
				case 60:
					mHotelOrderStatus.setText(R.string.order_status_canceled);
					mHotelOrderStatus.setTextColor(Color.BLACK);
					break;

				case 20:
					mHotelOrderStatus.setText(R.string.order_status_waiting_checkin);
					mHotelOrderStatus.setTextColor(tryAgainColor);
					break;

				case 30:
					mHotelOrderStatus.setText(R.string.order_status_checkin);
					mHotelOrderStatus.setTextColor(Color.BLACK);
					break;

				case 100:
					mHotelOrderStatus.setText(R.string.order_status_waiting_refund);
					mHotelOrderStatus.setTextColor(Color.BLACK);
					break;

				case 110:
					mHotelOrderStatus.setText(R.string.order_status_refunded);
					mHotelOrderStatus.setTextColor(Color.BLACK);
					break;
				}
				// Cancelling is offered only for statuses 0, 5 and 20, and only when no guarantee
				// fee is due. With a fee the "cannot cancel" view appears instead, and every other
				// status hides both.
				switch (mStatus) {// 根据不同状态判断是否显示取消订单按钮
				case 0:
				case 5:
				case 20:
					int guarantFee = data.getGuaranteeFee();
					if (guarantFee == 0) {
						mCancelOrder.setVisibility(View.VISIBLE);
						mCannotCancelOrder.setVisibility(View.GONE);
					}else {
						mCancelOrder.setVisibility(View.GONE);
						mCannotCancelOrder.setVisibility(View.VISIBLE);
					}
					break;
				default:
					mCancelOrder.setVisibility(View.GONE);
					mCannotCancelOrder.setVisibility(View.GONE);
					break;
				}
				// Wraps the order number in full-width parentheses to match the surrounding
				// Chinese text.
				String orderID = "（订单号：" + data.getSpOrderID();
				orderID = orderID + "）";
				mHotelOrderID.setText(orderID);
				mHotelName.setText(data.getHotelName()+"  ");
				mHotelAddress.setText(data.getAddr());
				mRoomInfo.setText(getRoomInfo(data));// 房型信息
				strPayType = "";
				payType = data.getPayType();
				// Only pay type 0 gets a label; it depends on the rebate type being 10 or not. Any
				// other pay type leaves the field empty.
				if(payType == 0){
					if(10 == data.getFanliType()){
					strPayType = getString(R.string.pay_type_checkin);
					}else{
						strPayType = getString(R.string.pay_type_checkin_caibei);
					}
				}
				mPayType.setText(strPayType);
				//计算入住时间与离店时间
				String strDays = new StringBuilder().append(
						DateUtils.calcDateSpan(data.getCheckin(),
								data.getCheckout())).toString();
				// The format string takes check-in, check-out and the number of nights from
				// DateUtils.calcDateSpan, converted to text first.
				String strCheckInDate = getString(
						R.string.check_in_date_for_order_confirm,
						data.getCheckin(),//入住时间
						data.getCheckout(),//退房时间
						strDays);//停留天数
				mCheckInDate.setText(strCheckInDate);//入住时间
				String arriveEarly = data.getArrivalEarly();
				String arriveLate = data.getArrivalLate();
				String arriveTimeEarly = "";
				String arriveTimeLate = "";
				// A value shorter than 11 characters, or null, throws here. The exception is
				// swallowed, so that end of the arrival window is shown as an empty string.
				try {
					arriveTimeEarly = arriveEarly
							.substring(TIME_START_POS);
				} catch (Exception e) {
				}
				try {
					arriveTimeLate = arriveLate.substring(TIME_START_POS);
				} catch (Exception e) {
				}
				int days = DateUtils.calcDateSpan(arriveEarly,
						arriveLate);
				// When the window ends on a later day than it starts, the "next day" marker goes
				// before the late time, e.g. a window from evening to early morning reads "early -
				// next day late".
				if (days <= 0) {
					mArriveTime = getString(
							R.string.arrive_time_for_order_confirm,
							arriveTimeEarly + " " + mContext.getString(R.string.dash)
							+" " + arriveTimeLate);
				} else {
					mArriveTime = getString(
							R.string.arrive_time_for_order_confirm,
							arriveTimeEarly + " " + mContext.getString(R.string.dash)
								+" " +mContext.getString(R.string.next_day)
								+ arriveTimeLate);
				}
				mCheckOutTime.setText(mArriveTime);//到店时间
				// A positive guarantee fee makes the guarantee marker visible; this code never
				// hides it again.
				if(data.getGuaranteeFee()>0){
					needGarantee = true;
				}else {
					needGarantee = false;
				}
				if (needGarantee) {
					mNeedGarantee.setVisibility(View.VISIBLE);
				}
				String strRoomTypeAndNumber = getString(
						R.string.room_type_and_number,
						data.getRoomTypeName(),
						data.getRoomAmount());
				mRoomType.setText(strRoomTypeAndNumber);//房间数量
				String strCustomerName = "";
				// Guest names are joined with single spaces. The first non-empty name starts the
				// string, so leading empty names do not produce a leading space.
				ArrayList<OrderDetailBean.GuestBean> customers = data.getGuestList();
				int iSize = customers.size();
				for(int i = 0; i < iSize; i++){
					if(TextUtils.isEmpty(strCustomerName)){
						strCustomerName = customers.get(i).getGuestName();
					}else{
						strCustomerName = strCustomerName 
								+ " " + customers.get(i).getGuestName();
					}
				}
				mCustomer.setText(strCustomerName);//入住人
				mPhoneNo.setText(data.getContactMobile());//联系手机
				// Only MOP and HKD get their own currency symbol; any other value, including null,
				// falls back to the default symbol.
				if("MOP".equals(data.getCurrency())){//货币类型
					mRoomCurrency.setText(getString(R.string.dollar_mop));
				}else if("HKD".equals(data.getCurrency())){
					mRoomCurrency.setText(getString(R.string.dollar_hkd));
				}else{
					mRoomCurrency.setText(getString(R.string.dollar));
				}
				// Amounts arrive in hundredths of the currency unit, e.g. 12345 becomes 123.45
				// before formatting.
				double dTotalPrice = data.getTotalPrice()* 1.0 / 100;
				mRoomTotalPrice.setText(decimalFormat.format(dTotalPrice));//预定价格
				double fTotalRefund = data.getFanli()* 1.0 / 100;
				if(10 == data.getFanliType()){
					mRefundPrice.setText(getString(R.string.refund_money_order_detail,
						decimalFormat.format(fTotalRefund)));//返现
				}else{
						// For any rebate type other than 10 the raw amount is shown without
						// dividing by 100, e.g. 500 is shown as "500" rather than 5.00.
						mRefundPrice.setText(getString(R.string.refund_caibei,
							decimalFormat.format(data.getFanli())));//返现
					
				}
				switchErrorViewState(AppConfig.ERROR_VIEW.STATE_GONE);// 加载成功
			} else {
				switchErrorViewState(AppConfig.ERROR_VIEW.STATE_FAIL);// 提示加载失败
			}
		}

	};

	/**
	 * Callback for cancelOrderData. Success is judged by ret == 0 in the result bean; a null bean
	 * or a transport error both show the generic failure toast.
	 */
	private DataResponse<CancelOrderResultBean> cancelOrderResponse = new DataResponse<CancelOrderResultBean>() {
		@Override
		public void onError(int errorCode, String errorInfo, Command<?> command,
				BaseManager manager) {
			isLoading = false;
			hideProgress();
			L.E(TAG, "cancelOrder error, " + "errorCode=" + errorCode + ", "
					+ "errorInfo=" + errorInfo);
			Toast.makeText(mContext, R.string.cancel_order_fail, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onResponse(CancelOrderResultBean data, int requestCode,
				Object param1, Object param2) {
			isLoading = false;
			hideProgress();
			if (data == null) {
				Toast.makeText(mContext, R.string.cancel_order_fail, Toast.LENGTH_LONG).show();
			}else {
				// On success the screen is updated locally to the cancelled state instead of
				// reloading the detail, and both cancel controls are hidden so the order cannot be
				// cancelled twice.
				if (data.getRet() == 0) {
					Toast.makeText(mContext, R.string.cancel_order_success, Toast.LENGTH_LONG).show();
					mCancelOrder.setVisibility(View.GONE);
					mCannotCancelOrder.setVisibility(View.GONE);
					mHotelOrderStatus.setText(R.string.order_status_canceled);
					mHotelOrderStatus.setTextColor(Color.BLACK);
				}else {
					Toast.makeText(mContext, getString(R.string.cancel_order_fail) + "," 
							+ data.getMsg(), Toast.LENGTH_LONG).show();
				}
			}
			
		}

	};
	
	/**
	 * Callback for loadHotelData, which is used only to get the hotel's coordinates and open a
	 * map.
	 */
	private DataResponse<HotelRoomsBean> hotelResponse = new DataResponse<HotelRoomsBean>() {
		@Override
		public void onError(int errorCode, String errorInfo, Command<?> command,
				BaseManager manager) {
			isLoading = false;
			hideProgress();
			L.E(TAG, "getHotelRoomListData error, " + "errorCode=" + errorCode
					+ ", " + "errorInfo=" + errorInfo);
			Toast.makeText(mContext, R.string.load_map_error, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onResponse(HotelRoomsBean data, int requestCode,
				Object param1, Object param2) {
			isLoading = false;
			hideProgress();
			if (data == null) {
				Toast.makeText(mContext, R.string.load_map_error, Toast.LENGTH_LONG).show();
			}else {
				// The coordinates are kept in fields because the web-map dialog in onCreateDialog
				// reads them later.
				mLat = data.getLat();
				mLon = data.getLon();
				String uriStr = "http://ditu.google.cn/maps?hl=zh&mrt=yp&q="
					+ mLat + "," + mLon;
				Uri uri = Uri.parse(uriStr);
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
				intent.addFlags(0);
				// Pins the Intent to a specific maps activity by package and class name, so
				// startActivity fails with ActivityNotFoundException when that app is not
				// installed.
				intent.setClassName("com.google.android.apps.maps",
								"com.google.android.maps.MapsActivity");
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					// Fallback: the in-app navigation screen receives the same coordinates as the
					// extras "lat" and "lon".
					Intent navigationIntent = new Intent(mContext, HotelDetailNavigationActivity.class);
					navigationIntent.putExtra("lat", mLat);
					navigationIntent.putExtra("lon", mLon);
					mContext.startActivity(navigationIntent);
				}
			}
			
		}
	};
	/**
	 * 酒店地址点击监听器
	 */
	View.OnClickListener onAddressClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			loadHotelData();
		}
	};
	/**
	 * 电话点击监听器
	 */
	private View.OnClickListener onPhoneClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog lists a single number, so only index 0 can be chosen.
			String[] phoneNumbers = {"400 123 4567"};
			AlertDialog dialog = 
					new AlertDialog.Builder(v.getContext())
				.setTitle("立即拨打")
				.setItems(phoneNumbers, 
					new DialogInterface.OnClickListener() {			
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								// ACTION_DIAL opens the dialer with the number filled in; the user
								// still has to place the call.
								Intent phoneIntent = new Intent("android.intent.action.DIAL", 
										Uri.parse("tel:" + "400 123 4567"));
								startActivity(phoneIntent);
							}
						}
				}).create();
			dialog.show();	

		}
	};
	private View.OnClickListener onLinkHotelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Intent intent = new Intent(MyOrderDetailActivity.this,
						HotelDetailRoomTypeActivity.class);//跳转到底层页
				// mHotelID is set only by a successful detail response, so a tap before that
				// passes an empty id.
				intent.putExtra("hotel_id", mHotelID);
				startActivity(intent);
			} catch (Exception e) {
				L.E(TAG, "OnClickListener error, " + "exception=" + e.getMessage());
			}
		}
	};
	
	/**
	 * 取消订单
	 */
	private View.OnClickListener onCancelOrderClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the confirmation dialog; the cancel request is sent only from its positive
			// button.
			showDialog(DIALOG_SURE_TO_CANCEL);
		}
	};
	
	/**
	 * 重试按钮点击监听器
	 */
	private View.OnClickListener onTryAgainClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Shows the loading state before loadData; if a request is already running, loadData
			// returns and the loading text stays until that request's callback.
			switchErrorViewState(AppConfig.ERROR_VIEW.STATE_LOADING);
			loadData();
		}
	};
	
	/**
	 * Builds a "/"-separated summary of rate plan, broadband and bed type, skipping empty parts so
	 * there is no leading slash, e.g. plan "Standard" with free broadband and no bed type gives
	 * "Standard/" followed by the free-broadband text.
	 */
	private String getRoomInfo(OrderDetailBean bean) {
		String strRoomInfo = "";
		if(!TextUtils.isEmpty(bean.getRatePlanName())){
			strRoomInfo = bean.getRatePlanName();
		}
		String strBroadNet = "";
		int hasBroadNet = bean.getHasBroadnet();
		// hasBroadnet 1 means broadband is present, and a zero fee selects the free label; 0 means
		// none. Any other value adds no broadband text.
		if(hasBroadNet == 1){
			int broadNetFee = bean.getBroadnetFee();		
			if(broadNetFee == 0){
				strBroadNet = getString(R.string.broad_net_fee_free);
			}else{
				strBroadNet = getString(R.string.have_broad_net_fee);
			}
		}else if(hasBroadNet == 0){
			strBroadNet = getString(R.string.broad_net_none);
		}
		if(!TextUtils.isEmpty(strBroadNet)){
			if(!TextUtils.isEmpty(strRoomInfo)){
				strRoomInfo =  strRoomInfo + "/" + strBroadNet;
			}else{
				strRoomInfo += strBroadNet;
			}
		}
		if(!TextUtils.isEmpty(bean.getBedType())){
			if(!TextUtils.isEmpty(strRoomInfo)){
				strRoomInfo =  strRoomInfo + "/" + bean.getBedType();
			}else{
				strRoomInfo += bean.getBedType();
			}
		}
		return strRoomInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		tryAgainColor = mContext.getResources().getColor(R.color.try_again);
		// The number format must be configured before any response is rendered, so it is set
		// before loadData is reached at the end of onCreate.
		this.decimalFormat.setMaximumFractionDigits(2);
		this.decimalFormat.setGroupingUsed(false);
		setContentView(R.layout.ht_layout_my_order_detail);
		superInit(getString(R.string.order_detail));
		setRightIcon(R.drawable.btn_call, onPhoneClickListener);//右上角打打电话
		// The call icon is set on the right button, and the text is cleared so only the icon
		// shows.
		if(mRightButton!=null){
			mRightButton.setText("");
		}
		// Must exist before loadData runs; loadHotelData later replaces it with a new instance.
		mDataManager = DataManagerHelper.createDataManager(getApplicationContext());
		mHotelOrderStatus = (TextView)findViewById(R.id.ht_hotel_order_status);
		mHotelOrderID = (TextView)findViewById(R.id.ht_hotel_order_id);//订单号
		mPayType = (TextView)findViewById(R.id.ht_order_detail_pay_type_value);//支付类型
		mCheckInDate = (TextView)findViewById(R.id.ht_order_detail_check_in_date_value);//入住于离店时间
		mCheckOutTime = (TextView)findViewById(R.id.ht_order_detail_check_out_time_value);
		mNeedGarantee = (ImageView)findViewById(R.id.ht_order_detail_need_garantee);//是否需要担保
		mRoomType = (TextView)findViewById(R.id.ht_order_detail_room_type_value);//房间
		mCustomer = (TextView)findViewById(R.id.ht_order_detail_customer_value);//用户名
		mPhoneNo =  (TextView)findViewById(R.id.ht_order_detail_phone_no_value);//电话
		mRoomCurrency =  (TextView)findViewById(R.id.ht_order_detail_room_total_price_dollor);//货币类型
		mRoomTotalPrice =  (TextView)findViewById(R.id.ht_order_detail_room_total_price_value);//房间总价
		mRefundPrice =  (TextView)findViewById(R.id.ht_order_detail_refund_price_value);//返现
		mHotelName = (TextView)findViewById(R.id.ht_hotel_name);//酒店名字
		mHotelName.setOnClickListener(onLinkHotelClickListener);
		mHotelAddress = (TextView)findViewById(R.id.ht_hotel_address);//酒店地址
		mHotelAddress.setOnClickListener(onAddressClickListener);
		mRoomInfo = (TextView)findViewById(R.id.ht_order_confirm_room_info);//房间信息
		mCannotCancelOrder = findViewById(R.id.ht_cannot_cancel_order);
		mCancelOrder = findViewById(R.id.ht_cancel_order);
		mCancelOrder.setOnClickListener(onCancelOrderClickListener);
		// 错误日志
		this.mErrorLog = findViewById(R.id.ht_error_msg_layout);
		this.mTryAgain = findViewById(R.id.ht_error_msg_try_again);
		this.mTryAgain.setOnClickListener(onTryAgainClickListener);
		this.mErrorMsgText = (TextView) findViewById(R.id.ht_error_msg_txt);
		this.mErrorMsgIcon = (ImageView) findViewById(R.id.ht_my_error_msg_icon);
		// Shows the loading message inside the page while the first request runs.
		switchErrorViewState(AppConfig.ERROR_VIEW.STATE_LOADING);
		LoginManager manager = LoginManager.getInstance();
		// Without a logged-in account, uin and skey stay empty strings and are sent empty in every
		// request URL.
		if ( manager != null) {
			WtAccount account = manager.getAccount();
			if( account != null ) {
				mUin = account.getUin();//qq
				mSKey = account.getLsKey();
			}
		}
		// The stored check-in and check-out dates are used only for the room-list request behind
		// the map link.
		this.mAppPreference = AppPreference.getInstance();
		//入住时间于离店时间
		mStrCheckInDate = this.mAppPreference.getCheckInDate();
		mStrCheckOutDate = this.mAppPreference.getCheckOutDate();
		Intent intent = getIntent();
		if(intent != null ){
			// If the extra is missing, getStringExtra returns null and the URL is built with the
			// text "null" as the order id.
			mOrderID = intent.getStringExtra(ORDER_ID);//获取订单号
		}
		// Called last because the URL needs the order id, the account fields and mDataManager set
		// above.
		loadData();
	}
	
	/**
	 * Managed dialogs: showDialog builds each id once through this method and reuses it
	 * afterwards. Both dialogs cannot be dismissed with the back button, only through their
	 * buttons.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		case DIALOG_SHOW_WEB_MAP: {
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.show_map_tip)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Builds a web map query from the coordinates stored by
									// hotelResponse; before that response they are both 0.
									String map = "http://maps.google.com/maps?q="
										+ "loc:" + mLat + "," + mLon;
									Intent webIntent = new Intent(android.content.Intent.ACTION_VIEW,
											Uri.parse(map));
									webIntent.addFlags(0);
									startActivity(webIntent);
								}
							})
					.setNegativeButton(R.string.cancel,
							null)
					.setCancelable(false)
					.create();
			break;
		}
		case DIALOG_SURE_TO_CANCEL: {
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.sure_to_cancel_order)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Goes through cancelOrderData, so the request is skipped if
									// another one is still loading.
									cancelOrderData();
								}
							})
					.setNegativeButton(R.string.cancel,
							null)
					.setCancelable(false)
					.create();
			break;
		}
		}
		return dialog;
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Prevents a second detail request while any of the three requests is still outstanding.
		if (this.isLoading) {
			return;
		}
		this.isLoading = true;
		showProgress();
		// The query is built by plain concatenation with no encoding, so the id and account values
		// go into the URL as they are.
		String url = AppConfig.SERVERINFO.PREFIX_URL + "app-bin/hotel/order/detail.fcg?";// 连接的url
		url += "orderid=" + mOrderID;
		url += "&uin=" + mUin;
		url += "&skey=" + mSKey;
		// Clears the manager's previous work before the new request is queued.
		this.mDataManager.reset();
		this.mDataManager.getOrderDetailData(url, this.response);
	}
	
	/**
	 * 取消订单
	 */
	private void cancelOrderData() {
		if (this.isLoading) {
			return;
		}
		this.isLoading = true;
		showProgress();
		// Uses the same parameters as the detail request, only a different endpoint.
		String url = AppConfig.SERVERINFO.PREFIX_URL + "app-bin/hotel/order/cancel.fcg?";// 连接的url
		url += "orderid=" + mOrderID;
		url += "&uin=" + mUin;
		url += "&skey=" + mSKey;
		L.D(TAG, "cancelOrderData, " + "orderid=" + mOrderID);
		this.mDataManager.reset();
		this.mDataManager.cancelOrderData(url, this.cancelOrderResponse);
	}
	
	/**
	 * 加载浏览酒店数据
	 */
	private void loadHotelData() {
		// Shares the isLoading guard with the other requests, so tapping the address during a
		// detail load or a cancellation does nothing.
		if (this.isLoading) {
			return;
		}
		this.isLoading = true;
		showProgress();
		String url = AppConfig.SERVERINFO.PREFIX_URL + "app-bin/hotel/room/list.fcg?";// 连接的url
		url += "hotel="+mHotelID;
		url += "&checkin=" + mStrCheckInDate;
		url += "&checkout=" + mStrCheckOutDate;
		// A new manager is created for this request and replaces the field, so later loadData and
		// onStop calls work on this instance.
		this.mDataManager = DataManagerHelper.createDataManager(getApplicationContext());
		this.mDataManager.reset();
		this.mDataManager.getHotelRoomListData(mContext, url, mUin, this.hotelResponse);
	}
	@Override
	protected void onStop() {
		// reset(true) clears the manager's pending work when the screen stops. A request it
		// cancels delivers nothing, so onRestart loads the detail again.
		if (this.mDataManager != null) {
			this.mDataManager.reset(true);//上页数据去除
		}
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// isLoading is still true only if a request was outstanding when onStop cleared the
		// manager. The flag is cleared and the order detail is loaded again, even when the stopped
		// request was a cancellation or a room-list request.
		if (this.isLoading) {
			this.isLoading = false;
			hideProgress();
			loadData();
		}
	}
	
}
