/*
 * Shows the signed-in user's saved guests as a checkable list and returns the names the user ticks
 * to the calling screen. onCreate builds the views, keeps OK disabled, reads uin and skey from the
 * login account and calls loadData, which sends one request through the DataManager with the
 * response callback. That callback clears isLoading, picks the overlay state and installs a fresh
 * adapter whose isSelected map is changed by row clicks. The OK listener walks mGuests against
 * that map and returns the chosen names under KEY_SELECTED_GUEST.
 */
package com.tencent.refundhotel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.elife.asyn.BaseManager;
import com.tencent.elife.asyn.Command;
import com.tencent.elife.asyn.DataResponse;
import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.elife.utils.L;
import com.tencent.refundhotel.AppConfig;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.bean.MyGuestBean;
import com.tencent.refundhotel.data.DataManager;
import com.tencent.refundhotel.data.DataManagerHelper;
import com.tencent.refundhotel.widget.HotelProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择常住人Activity
 */
@SuppressWarnings({ "unused", "unchecked" })
public class SelectGuestActivity extends BaseActivity {

	public static final String TAG = "SelectGuestActivity";
	// Intent extra key for the ArrayList of chosen guest name strings that is returned to the
	// caller.
	public static final String KEY_SELECTED_GUEST = "selected_guest";

	private Context mContext;
	private ListView mMyGuestList;
	private MyGuestsAdapter myGuestsAdapter;
	private HotelProgressDialog mProgressDlg;
	// List from the last non-null response; it stays null until one arrives, and the OK listener
	// relies on that to return RESULT_CANCELED.
	private ArrayList<MyGuestBean> mGuests;
	// ************************数据请求 S******************
	private DataManager mDataManager;
	// Left empty when there is no login account; the empty values are still appended to the
	// request URL.
	private String mUin = "";
	private String mSKey = "";
	// Set by loadData and cleared by both callbacks and onRestart; it blocks duplicate requests
	// and tells onRestart that a request was in flight when the activity stopped.
	private boolean isLoading = false;
	// ************************数据请求 E******************
	private View mErrorLog;
	private View mTryAgain;
	private TextView mErrorMsgText;
	private ImageView mErrorMsgIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		this.setContentView(R.layout.ht_layout_select_guest_list);
		superInit(getString(R.string.select_customer_name));
		setRightIcon(R.drawable.selector_btn_ok, okClickListener);
		// OK stays disabled until onResponse gets a non-null list, so it cannot be pressed before
		// an adapter exists.
		if (mRightButton != null) {
			mRightButton.setEnabled(false);
		}
		mMyGuestList = (ListView) findViewById(R.id.ht_my_guest_list);
		mMyGuestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getView stores the holder under R.id.tag_object, so the tapped row's checkbox
				// can be found here.
				ViewHolder vh = (ViewHolder) view.getTag(R.id.tag_object);
				vh.cb.toggle();
				// Recording the toggled state by position keeps the map in line with the screen,
				// because getView re-applies the map whenever a recycled row is bound.
				myGuestsAdapter.isSelected.put(position, vh.cb.isChecked());
			}
		});
		mErrorLog = findViewById(R.id.ht_error_msg_layout);
		mTryAgain = findViewById(R.id.ht_error_msg_try_again);
		mTryAgain.setOnClickListener(onTryAgainClickListener);
		mErrorMsgText = (TextView) findViewById(R.id.ht_error_msg_txt);
		mErrorMsgIcon = (ImageView) findViewById(R.id.ht_my_error_msg_icon);
		switchErrorViewState(AppConfig.ERROR_VIEW.STATE_LOADING);
		// *******************数据请求 S******************
		mDataManager = DataManagerHelper.createDataManager(getApplicationContext());
		// 获取用户基本信息
		LoginManager loginMgr = LoginManager.getInstance();
		// With no manager or no account, mUin and mSKey keep their empty defaults.
		if (loginMgr != null) {
			WtAccount account = loginMgr.getAccount();
			if (account != null) {
				mUin = account.getUin();
				mSKey = account.getLsKey();
			}
		}
		// *******************数据请求 E******************
		Intent intent = getIntent();
		if (intent != null) {
			loadData();
		}
	}

	// A new dialog is created on each call, and hideProgress only dismisses the one most recently
	// stored.
	private void showProgress() {
		// 加载
		this.mProgressDlg = new HotelProgressDialog(mContext);
		mProgressDlg.setMessage(getString(R.string.loading));
		mProgressDlg.show();
	}

	private void hideProgress() {
		if (mProgressDlg != null && mProgressDlg.isShowing()) {
			mProgressDlg.dismiss();
		}
	}

	// Each state sets the message, the icon and whether retry is visible; STATE_GONE hides only
	// the overlay, and unknown values change nothing. The null checks make the method safe to call
	// before the views are looked up.
	private void switchErrorViewState(int state) {
		switch (state) {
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
		case AppConfig.ERROR_VIEW.STATE_NO_DATA:
			if (mErrorLog != null) {
				mErrorLog.setVisibility(View.VISIBLE);
			}
			if (mErrorMsgText != null) {
				mErrorMsgText.setText(R.string.cannot_find_guest_data);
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

	@Override
	protected void onStop() {
		if (mDataManager != null) {
			// Runs every time the activity stops, so a request in flight is cancelled by the data
			// manager's reset and delivers nothing; onRestart sends it again.
			mDataManager.reset(true);
		}
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Example: the activity stops mid-request with isLoading true; here the flag is cleared so
		// loadData's guard passes, the old dialog is dismissed and the request is sent again.
		if (isLoading) {
			isLoading = false;
			hideProgress();
			loadData();
		}
	}

	/**
	 * 重新加载
	 */
	private View.OnClickListener onTryAgainClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The overlay shows the loading state again before the new request goes out.
			switchErrorViewState(AppConfig.ERROR_VIEW.STATE_LOADING);
			loadData();
		}
	};

	/**
	 * 加载数据
	 */
	private void loadData() {
		// A second call while a request is pending does nothing, so repeated retry taps send only
		// one request.
		if (!isLoading) {
			isLoading = true;
			showProgress();
			// The result looks like PREFIX_URL +
			// "app-bin/hotel/myguest/list.fcg?uin=<uin>&skey=<skey>", and the values are appended
			// without encoding.
			String url = AppConfig.SERVERINFO.PREFIX_URL + "app-bin/hotel/myguest/list.fcg?";
			url += ("uin=" + mUin);
			url += ("&skey=" + mSKey);
			mDataManager.reset();
			mDataManager.getMyGuestListData(url, response);
		}
	}

	/**
	 * 数据响应
	 */
	private DataResponse<ArrayList<MyGuestBean>> response = new DataResponse<ArrayList<MyGuestBean>>() {

		@Override
		public void onError(int errorCode, String errorInfo, Command<?> cmd, BaseManager dataManager) {
			// The flag is cleared first so that a retry tap can issue a new request.
			isLoading = false;
			hideProgress();
			L.E(TAG, "getMyGuestListData error, errorCode=" + errorCode + ", errorInfo=" + errorInfo);
			switch (errorCode) {
			// 网络类错误
			case BaseManager.ErrorCode.CODE_UNKNOWN_HOST:
			case BaseManager.ErrorCode.CODE_REQUEST_TIME_OUT:
			case BaseManager.ErrorCode.CODE_CONNECT_ERROR:
				switchErrorViewState(AppConfig.ERROR_VIEW.STATE_NO_NET);
				break;
			// 请求被取消，不提示
			case BaseManager.ErrorCode.CODE_SUCCESS:
				break;
			default:
				switchErrorViewState(AppConfig.ERROR_VIEW.STATE_BUSY);
				break;
			}
		}

		@Override
		public void onResponse(ArrayList<MyGuestBean> responseData, int count, Object extra, Object tag) {
			isLoading = false;
			hideProgress();
			if (responseData == null) {
				// This state offers retry; OK stays disabled because no list was stored.
				switchErrorViewState(AppConfig.ERROR_VIEW.STATE_FAIL);
			} else {
				if (mRightButton != null) {
					mRightButton.setEnabled(true);
				}
				mGuests = responseData;
				// Each response builds a new adapter, so any earlier ticks are reset to unchecked.
				myGuestsAdapter = new MyGuestsAdapter(mContext, mGuests);
				mMyGuestList.setAdapter(myGuestsAdapter);
				// getCount here is the adapter's list size; an empty list shows the no-data
				// message without retry.
				if (mMyGuestList.getCount() == 0) {
					switchErrorViewState(AppConfig.ERROR_VIEW.STATE_NO_DATA);
				} else {
					switchErrorViewState(AppConfig.ERROR_VIEW.STATE_GONE);
				}
			}
		}
	};

	private View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ArrayList<String> selectedGuests = new ArrayList<String>();
			Intent intent = new Intent();
			// mGuests and myGuestsAdapter are set together in onResponse, so the adapter exists
			// whenever this branch runs.
			if (mGuests != null) {
				int iSize = mGuests.size();
				for (int i = 0; i < iSize; i++) {
					// The constructor put an entry for every index from 0 to size-1, so unboxing
					// the value here finds a Boolean for each i.
					boolean isSelected = myGuestsAdapter.isSelected.get(i);
					if (isSelected == true) {
						selectedGuests.add(mGuests.get(i).getGuest());
					}
				}
				intent.putStringArrayListExtra(KEY_SELECTED_GUEST, selectedGuests);
				// Even when nothing is ticked, the empty list is still attached and the result is
				// RESULT_CANCELED.
				if (selectedGuests.size() > 0) {
					setResult(RESULT_OK, intent);
				} else {
					setResult(RESULT_CANCELED, intent);
				}
				SelectGuestActivity.this.finish();
			} else {
				// No list was ever loaded, so the caller gets an empty list and RESULT_CANCELED.
				intent.putStringArrayListExtra(KEY_SELECTED_GUEST, selectedGuests);
				setResult(RESULT_CANCELED, intent);
				SelectGuestActivity.this.finish();
			}
		}
	};

	/**
	 * 常住人列表adapter
	 */
	class MyGuestsAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<MyGuestBean> mGuestList;
		/**
		 * Maps row position to its checked state; the activity reads and writes it directly from
		 * the row click and OK listeners.
		 */
		private HashMap<Integer, Boolean> isSelected;

		public MyGuestsAdapter(Context context, ArrayList<MyGuestBean> guestList) {
			this.mContext = context;
			this.mGuestList = guestList;
			isSelected = new HashMap<Integer, Boolean>();
			// Every position starts unchecked, which gives the OK loop a value for each index.
			for (int i = 0; i < mGuestList.size(); i++) {
				isSelected.put(i, false);
			}
		}

		@Override
		public int getCount() {
			return mGuestList.size();
		}

		@Override
		public Object getItem(int position) {
			return mGuestList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.ht_item_list_select_guest, null);
				vh.guest = (TextView) convertView.findViewById(R.id.ht_my_guest_name);
				vh.cb = (CheckBox) convertView.findViewById(R.id.ht_my_guest_delete);
				convertView.setTag(R.id.tag_object, vh);
			} else {
				vh = (ViewHolder) convertView.getTag(R.id.tag_object);
			}
			MyGuestBean myGuestBean = mGuestList.get(position);
			if (myGuestBean == null) {
				convertView = null;
			} else {
				// The checked state is always taken from the map, so a recycled row does not keep
				// the previous row's tick.
				vh.guest.setText(myGuestBean.getGuest());
				vh.cb.setTag(position);
				vh.cb.setChecked(isSelected.get(position));
			}

			return convertView;
		}
	}

	// Holds one row's name view and checkbox; it is stored on the row view so both getView and the
	// item click listener can reach them without searching the views again.
	public class ViewHolder {
		public TextView guest;
		public CheckBox cb;
	}
}
