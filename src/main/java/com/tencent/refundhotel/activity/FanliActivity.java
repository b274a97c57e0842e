/*
 * Shows the signed-in user's refund records as a paged list with a running total, and lets the
 * user claim one refund from a row. onCreate wires the views, reads uin and key from the login
 * account, then calls loadData. The reply to loadData arrives in response, which builds or extends
 * the adapter, advances mPageId and decides whether the footer "more" row stays. A row button
 * stores its bean and position in mFanliBean and mPosition before calling receiveRefund, and
 * receiveFanliResponse later reads both fields. Amounts arrive as integers in hundredths and are
 * divided by 100 before formatting.
 */
package com.tencent.refundhotel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.tencent.elife.utils.L;
import com.tencent.refundhotel.AppConfig;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.bean.FanliBean;
import com.tencent.refundhotel.bean.FanliResultBean;
import com.tencent.refundhotel.bean.ReceiveFanliResultBean;
import com.tencent.refundhotel.data.DataManager;
import com.tencent.refundhotel.data.DataManagerHelper;
import com.tencent.refundhotel.widget.HotelProgressDialog;

import java.text.NumberFormat;
import java.util.ArrayList;

public class FanliActivity extends BaseActivity {
	public static final String TAG = "FanliActivity";
	public static final int FIRST_PAGE=1;
	// 错误提示区域的显示状态
	private static final int LOADING=0;
	private static final int LOAD_ERROR=1;
	private static final int NO_NETWORK=2;
	private static final int NO_DATA=3;
	private static final int LOAD_FAIL=4;
	private static final int HIDDEN=5;
	private Context mContext;
	private ListView mFanliList;
	private int mPageSize=25;
	private String mUin="";
	private String mSKey="";
	/**
	 * Next page to request, starting at FIRST_PAGE; the error handlers compare it with FIRST_PAGE
	 * to choose between the full-panel error and a toast.
	 */
	private int mPageId=1;
	/**
	 * Stays 1 until the first non-empty page arrives; then the flipper advances once and this
	 * becomes 2, so later pages never flip again.
	 */
	private int mCurrentFlip=1;
	private boolean isLoading=false;
	/**
	 * Set together with mPosition by the row button's click and read back when the claim reply
	 * arrives, so both always describe the last row tapped.
	 */
	private FanliBean mFanliBean;
	private int mPosition=0;
	private MyFanliAdapter myFanliAdapter;
	private View mErrorLog;
	private TextView mErrorMsgText;
	private View mTryAgain;
	private TextView mTotalRefundCash;
	private ImageView mErrorMsgIcon;
	private ViewFlipper mFlipper;
	private ViewFlipper mBottomTextFlipper;
	private DataManager mDataManager;
	private HotelProgressDialog mProgressDlg;
	private ImageButton mChargeButton;
	/**
	 * Total in whole currency units, already divided by 100 from the server's hundredths.
	 */
	private double mTotalRefund=0.0f;
	private NumberFormat decimalFormat=NumberFormat.getNumberInstance();
	private TextView moreText;
	private LinearLayout mFooterList;
	private LinearLayout mLoadingLayout;
	/**
	 * Parallel to mErrorMsgs: index i of the codes pairs with index i of the messages.
	 */
	private String[] mErrorCodes;
	private String[] mErrorMsgs;

	private OnClickListener onTryAgainClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switchErrorViewState(LOADING);
			loadData();
		}
	};
	
	private DataResponse<FanliResultBean> response = new DataResponse<FanliResultBean>() {
		@Override
		public void onError(int errorCode, String errorInfo,
				Command<?> command, BaseManager manager) {
			hideProgress();
			L.E(TAG,"getFanLiListData error, errorCode=" + errorCode
					+ ", errorInfo=" + errorInfo);
			// Connection-level failures show the no-network panel on the first page, because no
			// list exists yet; later pages keep the list and only toast.
			if(errorCode == BaseManager.ErrorCode.CODE_UNKNOWN_HOST
					|| errorCode==BaseManager.ErrorCode.CODE_REQUEST_TIME_OUT
					|| errorCode==BaseManager.ErrorCode.CODE_CONNECT_ERROR) {
				// Resets the footer from spinner back to the "more" text so the user can tap it
				// again to retry the same page.
				switchFooterState(false);
				if(mPageId == FIRST_PAGE){
					switchErrorViewState(NO_NETWORK);
				}else {
					Toast.makeText(mContext, R.string.network_error_tips, Toast.LENGTH_SHORT).show();
				}
			} else if(errorCode!=BaseManager.ErrorCode.CODE_SUCCESS ){
				L.E(TAG,"getFanLiListData error, errorCode=" + errorCode
						+ ", errorInfo=" + errorInfo);	
				switchFooterState(false);
				if(mPageId == FIRST_PAGE){
					switchErrorViewState(LOAD_ERROR);
				}else {
					Toast.makeText(mContext, R.string.load_data_error, Toast.LENGTH_SHORT).show();
				}
			}
		}
		@Override
		public void onResponse(FanliResultBean fanliResult, int requestType, Object dataTag,
				Object dataExtra) {
			hideProgress();
			if (fanliResult == null) {
				switchFooterState(false);
				if(mPageId == FIRST_PAGE){
					switchErrorViewState(LOAD_FAIL);
				}else {
					Toast.makeText(mContext, R.string.cannot_find_hotel_data, Toast.LENGTH_SHORT).show();
				}
				return;
			}
			// A result with no rows only hides the loading panel (further down) and does not
			// advance mPageId.
			if (fanliResult.getTotalRow() > 0) {
				if (mCurrentFlip == 1) {
					mFlipper.showNext();
					mCurrentFlip++;
				}
				// The server total replaces any locally summed value, e.g. 12345 hundredths
				// becomes 123.45.
				mTotalRefund=(fanliResult.getTotalCrash()*1.0)/100.0;
				mTotalRefundCash.setText(getString(R.string.roomtype_price, decimalFormat.format(mTotalRefund)));
				ArrayList<FanliBean> fanliBeans = fanliResult.getFanliList();
				// A list without the footer is treated as the first page: the footer is added
				// before setAdapter, and a new adapter wraps the returned list. Later pages append
				// to the adapter and scroll to the first new row, whose index is the old count.
				if(mFanliList.getFooterViewsCount()==0){
					mFanliList.addFooterView(mFooterList);
					myFanliAdapter = new MyFanliAdapter(mContext, fanliBeans);
					mFanliList.setAdapter(myFanliAdapter);
				}else {
					int preItemCount=myFanliAdapter.getCount();
					myFanliAdapter.addFanliBeanList(fanliBeans);
					mFanliList.setSelection(preItemCount);
				}
				// Detects the last page, e.g. page 2 with size 25 gives 50, which is at least a
				// total of 43 rows, so the footer is removed and no further "more" taps are
				// possible.
				if(mPageId*mPageSize>=fanliResult.getTotalRow()){
					mFanliList.removeFooterView(mFooterList);
				}
				// Advanced only after a successful page, so a failed request is retried for the
				// same page number.
				mPageId++;
				switchFooterState(false);
				switchErrorViewState(HIDDEN);
			} else {
				// Only while the flipper is still on its first child is the loading panel hidden;
				// otherwise the visible list is left as it is.
				if(mCurrentFlip == 1){
					switchErrorViewState(HIDDEN);
				}
				return;
			}
		}
	};
	
	private DataResponse<ReceiveFanliResultBean> receiveFanliResponse = new DataResponse<ReceiveFanliResultBean>() {
		@Override
		public void onError(int errorCode, String errorInfo,
				Command<?> command, BaseManager manager) {
			// Cleared in both callbacks so showProgress can open a dialog for the next request.
			isLoading=false;
			hideProgress();
			L.E(TAG,"ReceiveFanli error, errorCode=" + errorCode
					+ ", errorInfo=" + errorInfo);
			Toast.makeText(mContext, R.string.receive_refund_fail, Toast.LENGTH_LONG).show();
		}
		@Override
		public void onResponse(ReceiveFanliResultBean receiveFanliBean, int requestType, Object dataTag,
				Object dataExtra) {
			isLoading=false;
			hideProgress();
			if (receiveFanliBean == null) {
				Toast.makeText(mContext, R.string.receive_refund_fail, Toast.LENGTH_LONG).show();
				return;
			}
			
			if(receiveFanliBean.getRet()!=0){
				L.E(TAG, "receive fanli error, exception="+receiveFanliBean.getMsg());
				// The numeric ret is turned into a string so it can be compared with the string
				// codes. The last matching index wins, and with no match the plain failure text is
				// shown; e.g. if ret 5 equals mErrorCodes[2], the toast reads the failure text, a
				// comma, then mErrorMsgs[2].
				String strRet=receiveFanliBean.getRet()+"";
				String strErrorMsg = getString(R.string.receive_refund_fail);
				int iSize=mErrorCodes.length;
				for(int i=0;i<iSize;i++){
					if(strRet.equals(mErrorCodes[i])){
						strErrorMsg=getString(R.string.receive_refund_fail)+","+mErrorMsgs[i];
					}
				}
				Toast.makeText(mContext, strErrorMsg, Toast.LENGTH_LONG).show();
			}else {
				Toast.makeText(mContext, R.string.receive_refund_success, Toast.LENGTH_LONG).show();
				// mFanliBean and mPosition come from the row button last clicked, so the claimed
				// amount is added to the total and that row is marked as status 1.
				if(null != myFanliAdapter){
					// Adds the claimed amount to the shown total, e.g. 10.00 plus a fanli of 250
					// gives 12.50.
					mTotalRefund=mTotalRefund+(mFanliBean.getFanli()*1.0)/100.0;
					mTotalRefundCash.setText(getString(R.string.roomtype_price, decimalFormat.format(mTotalRefund)));
					mFanliBean.setFanliStatus(1);
					myFanliAdapter.updateFanliBean(mPosition,mFanliBean);
				}
			}
		}
	};
	
	/**
	 * True swaps the footer's "more" text for the loading spinner; false restores the text.
	 */
	private void switchFooterState(boolean loading){
		if(loading){
			moreText.setVisibility(View.GONE);
			mLoadingLayout.setVisibility(View.VISIBLE);
		}else {
			mLoadingLayout.setVisibility(View.GONE);
			moreText.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ht_layout_fanli);
		superInit(R.string.my_refund_account);
		// At most two decimals and no grouping separators, so 123456 hundredths displays as
		// 1234.56.
		decimalFormat.setMaximumFractionDigits(2);
		decimalFormat.setGroupingUsed(false);
		mContext = this;
		mErrorCodes=getResources().getStringArray(R.array.receive_fanli_error_code);
		mErrorMsgs=getResources().getStringArray(R.array.receive_fanli_error_msg);
		mFanliList = (ListView) findViewById(R.id.list_hotel_view);
		mTotalRefundCash=(TextView)findViewById(R.id.total_refund_money);
		mChargeButton=(ImageButton)findViewById(R.id.ht_charge_btn);
		// Inflated once and reused for every page; the response handler adds it to the list on the
		// first page and removes it after the last page.
		mFooterList=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.ht_list_footer, null);
		moreText=(TextView)mFooterList.findViewById(R.id.tv_msg);
		mLoadingLayout=(LinearLayout) mFooterList.findViewById(R.id.loading);
		// Tapping the footer text shows its spinner and requests page mPageId.
		moreText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchFooterState(true);
				loadData();
			}
		});
		mFlipper=(ViewFlipper)findViewById(R.id.list_hotel_view_filpper);
		mBottomTextFlipper=(ViewFlipper)findViewById(R.id.bottom_text_flipper);
		mBottomTextFlipper.startFlipping();
		mErrorLog = findViewById(R.id.ht_error_msg_layout);
		mTryAgain = findViewById(R.id.ht_error_msg_try_again);
		mTryAgain.setOnClickListener(onTryAgainClickListener);
		mErrorMsgText = (TextView) findViewById(R.id.ht_error_msg_txt);
		mErrorMsgIcon = (ImageView) findViewById(R.id.ht_my_error_msg_icon);
		// The loading panel is shown before the first request so the empty list is never visible
		// on its own.
		switchErrorViewState(LOADING);
		mDataManager=DataManagerHelper.createDataManager(getApplicationContext());
		LoginManager loginMgr = LoginManager.getInstance();
		// Without a login manager or account, mUin and mSKey stay empty strings and are still sent
		// in the request.
		if(loginMgr != null){
			WtAccount account = loginMgr.getAccount();
			if(account!=null){
				mUin = account.getUin();
				mSKey = account.getLsKey();
			}
		}
		mChargeButton.setOnClickListener(onChargeClickListener);
		Intent intent=getIntent();
		if(intent!=null){
			loadData();
		}
	}
	
	private OnClickListener onReceiveFanliClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reads the two tags getView put on the button: the bean as the plain tag and the
			// position under tag_object.
			mFanliBean=(FanliBean)v.getTag();
			mPosition=(Integer)v.getTag(R.id.tag_object);
			receiveRefund(mFanliBean);
		}
	};

	
	/**
	 * Each visible state sets the message, the retry button and the icon; LOADING and NO_DATA hide
	 * the retry button, and HIDDEN hides the whole panel. The null checks let it run even if a
	 * view was not found, and an unknown flag changes nothing.
	 */
	private void switchErrorViewState(int flag) {
		switch (flag) {
		case HIDDEN:
			if (mErrorLog != null) {
				mErrorLog.setVisibility(View.GONE);
			}
			break;
		case LOADING:
			if (mErrorLog != null) {
				mErrorLog.setVisibility(View.VISIBLE);
			}
			if(mErrorMsgText != null){
				mErrorMsgText.setText(R.string.loading);
			}
			if(mTryAgain != null){
				mTryAgain.setVisibility(View.GONE);
			}
			if(mErrorMsgIcon!=null){
				mErrorMsgIcon.setVisibility(View.GONE);
			}
			break;
		case LOAD_ERROR:
			if (mErrorLog != null) {
				mErrorLog.setVisibility(View.VISIBLE);
			}
			if(mErrorMsgText != null){
				mErrorMsgText.setText(R.string.system_busy_try_again);
			}
			if(mTryAgain != null){
				mTryAgain.setVisibility(View.VISIBLE);
			}
			if(mErrorMsgIcon!=null){
				mErrorMsgIcon.setBackgroundResource(R.drawable.ico_error);
				mErrorMsgIcon.setVisibility(View.VISIBLE);
			}
			break;
			
		case NO_NETWORK:
			if (mErrorLog != null) {
				mErrorLog.setVisibility(View.VISIBLE);
			}
			if(mErrorMsgText != null){
				mErrorMsgText.setText(R.string.network_error_tips);
			}
			if(mTryAgain != null){
				mTryAgain.setVisibility(View.VISIBLE);
			}
			if(mErrorMsgIcon!=null){
				mErrorMsgIcon.setBackgroundResource(R.drawable.ico_error);
				mErrorMsgIcon.setVisibility(View.VISIBLE);
			}
			break;
			
		case NO_DATA:
			if (mErrorLog != null) {
				mErrorLog.setVisibility(View.VISIBLE);
			}
			if(mErrorMsgText != null){
				mErrorMsgText.setText(R.string.cannot_find_hotel_data);
			}
			if(mTryAgain != null){
				mTryAgain.setVisibility(View.GONE);
			}
			if(mErrorMsgIcon!=null){
				mErrorMsgIcon.setBackgroundResource(R.drawable.ico_nodata);
				mErrorMsgIcon.setVisibility(View.VISIBLE);
			}
			break;
			
		case LOAD_FAIL:
			if (mErrorLog != null) {
				mErrorLog.setVisibility(View.VISIBLE);
			}
			if(mErrorMsgText != null){
				mErrorMsgText.setText(R.string.load_fail);
			}
			if(mTryAgain != null){
				mTryAgain.setVisibility(View.VISIBLE);
			}
			if(mErrorMsgIcon!=null){
				mErrorMsgIcon.setBackgroundResource(R.drawable.ico_error);
				mErrorMsgIcon.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	/**
	 * Builds the list request from uin, key, page and page size, then gets a new data manager and
	 * resets it before sending. The reply goes to response, which reads the same mPageId.
	 */
	private void loadData(){
		showProgress();
		String url=AppConfig.SERVERINFO.PREFIX_URL;
		url+=("app-bin/hotel/mycash/list.fcg?");
		url+=("uin="+mUin);
		url+=("&skey="+mSKey);
		url+=("&page="+mPageId);
		url+=("&pageLimit="+mPageSize);
		mDataManager = DataManagerHelper.createDataManager(getApplicationContext());
		mDataManager.reset();
		mDataManager.getFanLiListData(url, response);
	}
	
	/**
	 * Same pattern for a single claim keyed by the order ID; the reply goes to
	 * receiveFanliResponse, which uses mFanliBean and mPosition set by the click.
	 */
	private void receiveRefund(FanliBean fanliBean){
		showProgress();
		String url=AppConfig.SERVERINFO.PREFIX_URL;
		url+=("app-bin/hotel/mycash/extract.fcg?");
		url+=("uin="+mUin);
		url+=("&skey="+mSKey);
		url+=("&orderid="+fanliBean.getOrderID());
		mDataManager = DataManagerHelper.createDataManager(getApplicationContext());
		mDataManager.reset();
		mDataManager.receiveFanliData(url, receiveFanliResponse);
	}
	
	/**
	 * Opens a fixed web page through ACTION_VIEW, leaving the choice of app to the system.
	 */
	private OnClickListener onChargeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {	
			Intent oIntent=new Intent(); 
			oIntent.setAction(Intent.ACTION_VIEW); 
			Uri chargeUri = Uri.parse("http://wap.tenpay.com/cgi-bin/wapmainv2.0/wm_mobilecharge.cgi?chv=2");  
			oIntent.setData(chargeUri);
			startActivity(oIntent);
		}
	};
	
	/**
	 * Cached on each row view under tag_object so getView skips findViewById on recycled rows.
	 */
	public static class ViewHolder {
		public TextView hotelName;
		public TextView arriveDate;
		public TextView refundMoney;
		public Button receiveRefund;
		public TextView receiveRefundText;
	}
	
	/**
	 * Keeps the list it is given and appends to it, so the adapter and the first response's list
	 * are the same object.
	 */
	public class MyFanliAdapter extends BaseAdapter{
		
		private ArrayList<FanliBean> mFanLiBeanList;
		
		private Context mContext;
		
		private int disableColor;
		
		public MyFanliAdapter(Context context,ArrayList<FanliBean> fanliBeanList){
			mContext=context;
			disableColor=mContext.getResources().getColor(R.color.disable_color);
			mFanLiBeanList=fanliBeanList;
		}
		
		public void addFanliBeanList(ArrayList<FanliBean> fanliBeanList){
			if(fanliBeanList != null){
				mFanLiBeanList.addAll(fanliBeanList);
				notifyDataSetChanged();
			}
		}
		
		public ArrayList<FanliBean> getAll() {
			return mFanLiBeanList;
		}

		/**
		 * Copies only the status onto the stored bean; a position past the end is ignored.
		 */
		public void updateFanliBean(int position, FanliBean fanliBean){
			if(position<mFanLiBeanList.size()){
				FanliBean tempFanliBean= mFanLiBeanList.get(position);
				tempFanliBean.setFanliStatus(fanliBean.getFanliStatus());
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return mFanLiBeanList.size();
		}

		@Override
		public Object getItem(int  position) {
			return mFanLiBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if(convertView==null){
				vh=new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.ht_item_list_my_fanli,null);
				vh.hotelName =(TextView)convertView.findViewById(R.id.ht_my_order_hotel);
				vh.arriveDate = (TextView) convertView.findViewById(R.id.ht_my_order_arrive);
				vh.refundMoney =(TextView)convertView.findViewById(R.id.ht_my_order_refund);
				vh.receiveRefund=(Button)convertView.findViewById(R.id.ht_receive_refund);
				vh.receiveRefundText=(TextView)convertView.findViewById(R.id.ht_receive_refund_text);
				// The row view's tag_object slot holds the holder, separate from the button's own
				// tags set below.
				convertView.setTag(R.id.tag_object, vh);
			}else {
				vh=(ViewHolder)convertView.getTag(R.id.tag_object);
			}
			
			FanliBean fanLiBean = mFanLiBeanList.get(position);
			if(fanLiBean==null){
				convertView=null;
				return convertView;
			}
			vh.hotelName.setText(fanLiBean.getHotelName());
			int iFanli = fanLiBean.getFanli();
			int fanliStatus=fanLiBean.getFanliStatus();
			// Status 1 shows the check-in time in the disabled color and a received label. Status
			// 2 shows the red expiry time with the claim button, and is the only status with the
			// button. Status 0 shows a registration prompt and status 3 an expired label. Any
			// other value leaves a recycled row as it was.
			switch (fanliStatus) {
			case 1:
				vh.arriveDate.setText(mContext.getString(R.string.checkin_time, fanLiBean.getCheckinTime()));
				vh.arriveDate.setTextColor(disableColor);
				vh.receiveRefundText.setVisibility(View.VISIBLE);
				vh.receiveRefundText.setText(R.string.have_received_refund);
				vh.receiveRefund.setVisibility(View.GONE);
				break;

			case 2:
				vh.arriveDate.setText(mContext.getString(R.string.expire_time, fanLiBean.getExpireTime()));
				vh.arriveDate.setTextColor(Color.RED);
				vh.receiveRefundText.setVisibility(View.GONE);
				vh.receiveRefund.setVisibility(View.VISIBLE);
				break;
				
			case 0:
				vh.arriveDate.setText(mContext.getString(R.string.expire_time, fanLiBean.getExpireTime()));
				vh.arriveDate.setTextColor(Color.RED);
				vh.receiveRefundText.setVisibility(View.VISIBLE);
				vh.receiveRefundText.setText(R.string.registry_tenpay_first);
				vh.receiveRefund.setVisibility(View.GONE);
				break;
				
			case 3:
				vh.arriveDate.setText(mContext.getString(R.string.expire_time, fanLiBean.getExpireTime()));
				vh.arriveDate.setTextColor(Color.RED);
				vh.receiveRefundText.setVisibility(View.VISIBLE);
				vh.receiveRefundText.setText(R.string.refund_expired);
				vh.receiveRefund.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		
			// Converts hundredths to currency, e.g. 1999 becomes 19.99 and is shown after the
			// currency sign.
			double dRefund=(iFanli*1.0)/100.0;
			vh.refundMoney.setText(getString(R.string.dollar)+decimalFormat.format(dRefund));
			// Tags and listener are set on every bind because rows are recycled, so the button
			// must point at the bean now shown.
			vh.receiveRefund.setTag(fanLiBean);
			vh.receiveRefund.setTag(R.id.tag_object, position);
			vh.receiveRefund.setOnClickListener(onReceiveFanliClickListener);
			return convertView;
		}
	}
	
	
	/**
	 * Builds a new dialog on each call while isLoading is false.
	 */
	private void showProgress() {
		if (!isLoading) {//isLoading 为 false 时才显示进度框
			mProgressDlg = new HotelProgressDialog(mContext);
			mProgressDlg.setMessage(getString(R.string.loading));
			mProgressDlg.show();
		}
	}

	private void hideProgress() {
		isLoading = false;
		if (mProgressDlg != null && mProgressDlg.isShowing()) {
			mProgressDlg.dismiss();
		}
	}
	
	@Override
	protected void onStop() {
		// Resets only the data manager created most recently, since loadData and receiveRefund
		// each replace mDataManager.
		if (mDataManager != null) {
			mDataManager.reset(true);
		}
		super.onStop();
	}
}
