/*
 * Shows the signed-in user's saved guests in a list loaded from the server, and lets the user
 * delete one or open the adding screen. loadData and deleteGuest each build a query URL with the
 * account's uin and key and pass it to mDataManager with a callback. response swaps in a new
 * adapter for the returned list, and delResponse removes one row. The isLoading flag is shared by
 * both requests, so only one is sent at a time, and each callback clears it and dismisses the
 * progress dialog. Deletion runs in order: the edit button reveals row buttons, a row button
 * stores currentPos, the confirm dialog reads it, and delResponse removes that position.
 */
package com.tencent.refundhotel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.asyn.BaseManager;
import com.tencent.elife.asyn.Command;
import com.tencent.elife.asyn.DataResponse;
import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.elife.utils.L;
import com.tencent.refundhotel.AppConfig;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.bean.DelMyGuestResultBean;
import com.tencent.refundhotel.bean.MyGuestBean;
import com.tencent.refundhotel.data.DataManager;
import com.tencent.refundhotel.data.DataManagerHelper;
import com.tencent.refundhotel.widget.HotelProgressDialog;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 
 * 预订人列表
 * 
 */
public class MyGuestActivity extends BaseActivity {

    public static final String TAG = "MyGuestActivity";

    /** 添加预订人的请求码 */
    public static final int REQ_ADDING_MYGUEST = 11000;

    /**
     * Id passed to showDialog; onCreateDialog builds the confirm dialog for it once, and the
     * activity reuses that dialog on later calls.
     */
    public static final int DIALOG_DELETE_GUEST = 6001;

    private Context mContext;

    private ListView mMyGuestList;

    private HotelProgressDialog mProgressDlg;

    private View mErrorLog;

    private TextView mErrorMsgText;

    private ImageView mErrorMsgIcon;

    private View mTryAgain;

    private MyGuestsAdapter myGuestsAdapter;

    /**
     * Set when a list or delete request is sent and cleared by each callback and by onRestart;
     * while true, loadData and deleteGuest return without sending anything.
     */
    private boolean isLoading = false;

    /**
     * Set only by a non-empty list response.
     */
    private ArrayList<MyGuestBean> mGuests;

    /**
     * Stays empty; the adapter gets it when the server returns no guests, so the ListView has a
     * zero-row adapter.
     */
    private ArrayList<MyGuestBean> mEmptyItemBeans = new ArrayList<MyGuestBean>();

    private View mEmptyView;
    
    private View mAddGuest;
    
    private RelativeLayout mListFooter;

    private DataManager mDataManager;

    /**
     * Account uin and key; they stay empty strings when no login account is available, and the
     * URLs are built with them either way.
     */
    private String mUin = "";

    private String mSKey = "";

    /**
     * Toggled by the edit button; getView shows each row's delete button only while it is true.
     */
    private boolean canDelete = false;

    /**
     * Row index picked for deletion, written by a row's delete button before the confirm dialog
     * opens and read again by the dialog and by delResponse; -1 until a row is picked.
     */
    private int currentPos = -1;

    /**
     * Handles the list request: onError picks an error view by kind of failure, and onResponse
     * installs a new adapter.
     */
    private DataResponse<ArrayList<MyGuestBean>> response = new DataResponse<ArrayList<MyGuestBean>>() {

        @Override
        public void onError(int errcode, String errmsg, Command<?> command,
                BaseManager manager) {
            isLoading = false;
            hideProgress();
            // The edit button is disabled on failure because there are no rows to delete.
            if (mRightButton != null) {
                mRightButton.setEnabled(false);
            }
            L.E(TAG, "getMyGuestListData error, errorCode=" + errcode
                    + ", errorInfo=" + errmsg);
            // Unknown host, timeout and connect errors show the no-network view; CODE_SUCCESS
            // changes no view; any other code shows the busy view. Both of those views show the
            // retry button.
            switch (errcode) {
                case BaseManager.ErrorCode.CODE_UNKNOWN_HOST:
                case BaseManager.ErrorCode.CODE_REQUEST_TIME_OUT:
                case BaseManager.ErrorCode.CODE_CONNECT_ERROR:// 网络错误
                    switchErrorViewState(AppConfig.ERROR_VIEW.STATE_NO_NET);
                    break;
                case BaseManager.ErrorCode.CODE_SUCCESS:
                    break;
                default:
                    switchErrorViewState(AppConfig.ERROR_VIEW.STATE_BUSY);
                    break;
            }
        }

        @Override
        public void onResponse(ArrayList<MyGuestBean> data, int errCode,
                Object arg1, Object arg2) {
            isLoading = false;
            hideProgress();
            // A null list returns early, so the failure view stays up instead of being hidden by
            // the final call below.
            if (data == null) {// 加载失败
                if (mRightButton != null) {
                    mRightButton.setEnabled(false);
                }
                switchErrorViewState(AppConfig.ERROR_VIEW.STATE_FAIL);
                return;
            } else if (data.size() == 0) {
                if (mRightButton != null) {
                    mRightButton.setEnabled(false);
                }
                // Example: the server returns a zero-size list; the adapter gets mEmptyItemBeans,
                // getCount returns 0, and the edit button stays disabled.
                myGuestsAdapter = new MyGuestsAdapter(mContext, mEmptyItemBeans);
                mMyGuestList.setAdapter(myGuestsAdapter);
            } else {
                if (mRightButton != null) {
                    mRightButton.setEnabled(true);
                }
                mGuests = data;
                myGuestsAdapter = new MyGuestsAdapter(mContext,
                        mGuests);
                mMyGuestList.setAdapter(myGuestsAdapter);
            }
            // Reached for both empty and non-empty lists; hides the overlay left from the loading
            // state.
            switchErrorViewState(AppConfig.ERROR_VIEW.STATE_GONE);
        }
    };

    /**
     * Handles the delete request sent from the confirm dialog.
     */
    private DataResponse<DelMyGuestResultBean> delResponse = new DataResponse<DelMyGuestResultBean>() {

        @Override
        public void onError(int errcode, String errmsg, Command<?> command,
                BaseManager manager) {
            isLoading = false;
            hideProgress();
            // Only a non-success code shows the failure toast; the list is left as it was.
            switch (errcode) {
                case BaseManager.ErrorCode.CODE_SUCCESS:
                    break;
                default:// 删除预订人失败，请稍后重试
                    L.E(TAG, "getMyGuestListData error, errorCode=" + errcode
                            + ", errorInfo=" + errmsg);
                    Toast.makeText(mContext, R.string.delete_guest_fail,
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }

        @Override
        public void onResponse(DelMyGuestResultBean data, int errCode,
                Object arg1, Object arg2) {
            isLoading = false;
            hideProgress();
            // A non-zero ret leaves the list unchanged and shows the failure message.
            if (data == null || data.getRet() != 0) {// 删除预订人失败，请稍后重试
                Toast.makeText(mContext, R.string.delete_guest_fail,
                        Toast.LENGTH_LONG).show();
            } else if (data.getRet() == 0) {
                // Removes the position chosen before the request was sent. The adapter holds the
                // same list object as mGuests, so both shrink together.
                myGuestsAdapter.removeItem(currentPos);
                Toast.makeText(mContext, R.string.delete_guest_success,
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads on any return from the adding screen, whatever resultCode is, so a back press
        // also fetches the list again.
        if (REQ_ADDING_MYGUEST == requestCode) {
            loadData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = MyGuestActivity.this;
        setContentView(R.layout.ht_layout_my_guest_list);
        superInit(R.string.my_guest);
        setRightIcon(R.drawable.btn_edit, onSwitchEditClickListener);
        mMyGuestList = (ListView) findViewById(R.id.list);
        mEmptyView = findViewById(R.id.empty);
        //设置添加预订人监听
        mAddGuest = findViewById(R.id.add_my_guest_layout);
        mAddGuest.setOnClickListener(onClickListener);
        // The footer is inflated with no parent and added below the last row; it opens the adding
        // screen just like mAddGuest.
        mListFooter = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ht_my_guest_list_footer, null);
        mListFooter.setOnClickListener(onClickListener);
        mMyGuestList.addFooterView(mListFooter);
        mMyGuestList.setEmptyView(mEmptyView);
        // 错误提示视图
        mErrorLog = findViewById(R.id.ht_error_msg_layout);
        mTryAgain = findViewById(R.id.ht_error_msg_try_again);
        mTryAgain.setOnClickListener(onTryAgainClickListener);
        mErrorMsgText = (TextView) findViewById(R.id.ht_error_msg_txt);
        mErrorMsgIcon = (ImageView) findViewById(R.id.ht_my_error_msg_icon);
        // The loading overlay covers the list area until a callback switches it to another state.
        switchErrorViewState(AppConfig.ERROR_VIEW.STATE_LOADING);
        // 初始化数据管理器
        mDataManager = DataManagerHelper
                .createDataManager(getApplicationContext());
        // 获得登录信息
        LoginManager loginManager = LoginManager.getInstance();
        // Login info is read once here; if there is no manager or no account, mUin and mSKey stay
        // empty.
        if (loginManager != null) {
            WtAccount account = loginManager.getAccount();
            if (account != null) {
                mUin = account.getUin();
                mSKey = account.getLsKey();
            }
        }
        // 加载预订人列表
        Intent intent = getIntent();
        if (intent != null) {
            loadData();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_DELETE_GUEST:// 是否确定删除预订人
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.sure_to_delete_people)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        // Reads currentPos when OK is tapped, not when the dialog
                                        // was built, so the reused dialog acts on the row picked
                                        // most recently.
                                        MyGuestBean myGuestBean = (MyGuestBean) myGuestsAdapter
                                                .getItem(currentPos);
                                        if (myGuestBean != null) {
                                            deleteGuest(myGuestBean.getGuest());
                                        }
                                    }
                                }).setNegativeButton(R.string.cancel, null)
                        .setCancelable(false).create();
                break;
            default:
                break;
        }
        return dialog;
    }

    private View.OnClickListener onSwitchEditClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Flips between edit and view mode; notifyDataSetChanged makes getView rebind the
            // visible rows with the new button visibility.
            if (canDelete) {
                canDelete = false;
            } else {
                canDelete = true;
            }
            if (myGuestsAdapter != null) {
                myGuestsAdapter.notifyDataSetChanged();
            }
        }
    };

    private View.OnClickListener onDeleteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the row position written by getView; the dialog opens only for a non-null
            // item at that position.
            if (v.getTag() != null) {
                currentPos = (Integer) v.getTag();
                MyGuestBean myGuestBean = (MyGuestBean) myGuestsAdapter
                        .getItem(currentPos);
                if (myGuestBean != null) {
                    showDialog(DIALOG_DELETE_GUEST);
                }
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Shared by mAddGuest and the list footer; the request code routes the return to
            // onActivityResult.
            Intent intent = new Intent(MyGuestActivity.this, MyGuestAddingActivity.class);
            startActivityForResult(intent, REQ_ADDING_MYGUEST);
        }

    };

    private View.OnClickListener onTryAgainClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Shows the loading state first; loadData then sends only if no request is pending.
            switchErrorViewState(AppConfig.ERROR_VIEW.STATE_LOADING);
            loadData();
        }
    };

    private void loadData() {
        if (!isLoading) {
            isLoading = true;
            showProgress();
            String url = AppConfig.SERVERINFO.PREFIX_URL;
            url += "app-bin/hotel/myguest/list.fcg?";
            url += "uin=" + mUin;
            url += "&skey=" + mSKey;
            mDataManager.reset();
            mDataManager.getMyGuestListData(url, response);
        }
    }

    private void showProgress() {
        // Builds a new dialog on each call and overwrites mProgressDlg, so hideProgress dismisses
        // only the most recent one.
        mProgressDlg = new HotelProgressDialog(mContext);
        mProgressDlg.setMessage(getString(R.string.loading));
        mProgressDlg.show();
    }

    private void hideProgress() {
        // Does nothing when no dialog was made or it is no longer showing, so callbacks can call
        // it without checking.
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
    }

    /**
     * Drives the overlay mErrorLog: each state sets its message, the retry button and the icon.
     * STATE_GONE only hides the overlay and leaves its children as they were last set.
     */
    private void switchErrorViewState(int state) {
        switch (state) {
            // Loading hides both the retry button and the icon.
            case AppConfig.ERROR_VIEW.STATE_LOADING: // 加载中...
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
            case AppConfig.ERROR_VIEW.STATE_BUSY:// 系统繁忙，请稍后重试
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
            case AppConfig.ERROR_VIEW.STATE_NO_NET://连接失败，请检查网络连接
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
            // Same layout as the error states, but with the no-data icon and no retry button.
            case AppConfig.ERROR_VIEW.STATE_NO_DATA:// 没有预订人
                if (mErrorLog != null) {
                    mErrorLog.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgText != null) {
                    mErrorMsgText.setText(R.string.no_my_guest);
                }
                if (mTryAgain != null) {
                    mTryAgain.setVisibility(View.GONE);
                }
                if (mErrorMsgIcon != null) {
                    mErrorMsgIcon.setBackgroundResource(R.drawable.ico_nodata);
                    mErrorMsgIcon.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_FAIL:// 加载失败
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
            case AppConfig.ERROR_VIEW.STATE_GONE:// 显示数据
                if (mErrorLog != null) {
                    mErrorLog.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the list passed in without copying it, so removeItem and addGuestList change the
     * caller's list.
     */
    class MyGuestsAdapter extends BaseAdapter {
        private Context mContext;

        private ArrayList<MyGuestBean> mGuestList;

        public MyGuestsAdapter(Context context,
                ArrayList<MyGuestBean> guestList) {
            mContext = context;
            mGuestList = guestList;
        }

        public void addGuestList(
                ArrayList<MyGuestBean> guests) {
            if (mGuestList != null) {
                mGuestList.addAll(guests);
                notifyDataSetChanged();
            }
        }

        /**
         * A position at or past the end removes nothing, but the list is redrawn either way.
         */
        public void removeItem(int position) {
            if (mGuestList != null) {
                if (position < mGuestList.size()) {
                    mGuestList.remove(position);
                }
                notifyDataSetChanged();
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
            // The position serves as the id, so ids shift after a removal.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ViewHolder holder = null;
            // New rows are inflated and their ViewHolder is stored under the R.id.tag_object key;
            // recycled rows reuse it, which leaves the delete button's plain tag free for the
            // position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.ht_item_list_my_guest, null);
                holder.guest = (TextView) convertView.findViewById(R.id.ht_my_guest_name);
                holder.delete = (Button) convertView.findViewById(R.id.ht_my_guest_delete);
                convertView.setTag(R.id.tag_object, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.tag_object);
            }
            MyGuestBean myGuestBean = mGuestList.get(position);
            if (myGuestBean != null) {
                holder.guest.setText(myGuestBean.getGuest());
                // Rewritten on each bind because recycled rows move to other positions;
                // onDeleteClickListener reads it back.
                holder.delete.setTag(position);
                holder.delete.setOnClickListener(onDeleteClickListener);
                if (canDelete) {
                    holder.delete.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the button's space, so the row layout does not shift when
                    // edit mode toggles.
                    holder.delete.setVisibility(View.INVISIBLE);
                }
            } else {
                return null;
            }
            return convertView;
        }

        // 缓存列表项中的控件
        public class ViewHolder {
            public Button delete;

            public TextView guest;
        }
    }

    /**
     * Same guard and URL shape as loadData plus the guest name; the one-argument URLEncoder.encode
     * uses the platform default charset.
     */
    private void deleteGuest(String guest) {
        if (!isLoading) {
            isLoading = true;
            showProgress();
            String newGuest = URLEncoder.encode(guest);
            String url = AppConfig.SERVERINFO.PREFIX_URL;
            url += "app-bin/hotel/myguest/remove.fcg?";
            url += "uin=" + mUin;
            url += "&skey=" + mSKey;
            url += "&guest=" + newGuest;
            mDataManager.reset();
            mDataManager.delMyGuestData(url, delResponse);
        }
    }

    @Override
    protected void onStop() {
        if (mDataManager != null){
            // Passes true here, while each request passes no argument. Runs before super.onStop.
            // A request it cancels delivers nothing, so onRestart loads the list again.
            mDataManager.reset(true);
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // loadData does nothing while isLoading is true, so the flag is cleared first. A pending
        // request is then replaced by a fresh list load, whether it was a list load or a delete.
        if (isLoading) {
            isLoading = false;
            hideProgress();
            loadData();
        }
    }
}
