/*
 * Lets the user type a guest name and save it to the server, then closes and returns to the list
 * screen. The save button checks the text with AppUtils.containSpecialChar; if that returns true,
 * it shows a warning dialog, otherwise addGuest sends the encoded name with the account's uin and
 * key. isLoading blocks a second send while one is pending, and each addResponse callback clears
 * it and hides the progress dialog. Any reply closes the screen, whether the add worked or not,
 * while an onError callback leaves it open.
 */
package com.tencent.refundhotel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.elife.asyn.BaseManager;
import com.tencent.elife.asyn.Command;
import com.tencent.elife.asyn.DataResponse;
import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.elife.utils.L;
import com.tencent.refundhotel.AppConfig;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.bean.AddMyGuestResultBean;
import com.tencent.refundhotel.data.DataManager;
import com.tencent.refundhotel.data.DataManagerHelper;
import com.tencent.refundhotel.utils.AppUtils;
import com.tencent.refundhotel.widget.HotelProgressDialog;

import java.net.URLEncoder;

/**
 * 
 * 添加预订人
 */
public class MyGuestAddingActivity extends BaseActivity{

    public static final String TAG = "MyGuestAddingActivity";

    /**
     * Dialog id for the invalid-name warning built in onCreateDialog.
     */
    public static final int DIALOG_INVALID_CUSTOMER_NAME = 6004;
    
    private EditText mEditTextMyGuest;

    private DataManager mDataManager;

    private HotelProgressDialog mProgressDlg;
    
    /**
     * Stay empty strings when no login account exists and go into the URL as they are.
     */
    private String mUin = "";

    private String mSKey = "";
    
    /**
     * True from sending until a callback runs; save taps in between send nothing.
     */
    private boolean isLoading = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ht_layout_my_guest_adding);
        superInit(R.string.add_guest);
        setRightIcon(R.drawable.btn_save, onAddMyGuestClickListener);
        // 初始化数据管理器
        mDataManager = DataManagerHelper
                .createDataManager(getApplicationContext());
        mEditTextMyGuest = (EditText) findViewById(R.id.my_guest_name_edittext);
        // 获得登录信息
        LoginManager loginManager = LoginManager.getInstance();
        if (loginManager != null) {
            WtAccount account = loginManager.getAccount();
            if (account != null) {
                mUin = account.getUin();
                mSKey = account.getLsKey();
            }
        }
    }
    
    private View.OnClickListener onAddMyGuestClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            String newMyGuest = mEditTextMyGuest.getText().toString();
            // Focus returns to the field before the warning, so the user can edit the name after
            // closing it.
            if (AppUtils.containSpecialChar(newMyGuest)) {
                mEditTextMyGuest.requestFocus();
                showDialog(DIALOG_INVALID_CUSTOMER_NAME);
            } else {
                addGuest(newMyGuest);
            }
        }
        
    };
    
    private void addGuest(String guest) {
        if (!isLoading) {
            isLoading = true;
            showProgress();
            // The one-argument encode uses the platform default charset; the name is the only
            // value encoded in the URL.
            String newGuest = URLEncoder.encode(guest);
            String url = AppConfig.SERVERINFO.PREFIX_URL;
            url += "app-bin/hotel/myguest/add.fcg?";
            url += "uin=" + mUin;
            url += "&skey=" + mSKey;
            url += "&guest=" + newGuest;
            mDataManager.reset();
            mDataManager.addMyGuestData(url, addResponse);
        }
    }
    
    private DataResponse<AddMyGuestResultBean> addResponse = new DataResponse<AddMyGuestResultBean>() {

        @Override
        public void onError(int errcode, String errmsg, Command<?> command,
                BaseManager manager) {
            isLoading = false;
            hideProgress();
            L.E(TAG, "addMyGuestListData error, errorCode=" + errcode
                    + ", errorInfo=" + errmsg);
            // Network failures and other codes get different toasts, and CODE_SUCCESS shows none.
            // The screen stays open, so the user can tap save again.
            switch (errcode) {
                case BaseManager.ErrorCode.CODE_UNKNOWN_HOST:
                case BaseManager.ErrorCode.CODE_REQUEST_TIME_OUT:
                case BaseManager.ErrorCode.CODE_CONNECT_ERROR:// 网络错误
                    Toast.makeText(MyGuestAddingActivity.this,
                            R.string.network_error_tips, Toast.LENGTH_SHORT)
                            .show();
                    break;
                case BaseManager.ErrorCode.CODE_SUCCESS:
                    break;
                default:
                    Toast.makeText(MyGuestAddingActivity.this,
                            R.string.add_guest_fail, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        public void onResponse(AddMyGuestResultBean data, int errCode,
                Object arg1, Object arg2) {
            isLoading = false;
            hideProgress();
            // A null body and a non-zero getiRet both show the failure toast.
            if (data == null) {// 添加预订人失败
                Toast.makeText(MyGuestAddingActivity.this,
                        R.string.add_guest_fail, Toast.LENGTH_SHORT).show();
            } else if (data.getiRet() != 0) {
                Toast.makeText(MyGuestAddingActivity.this,
                        R.string.add_guest_fail, Toast.LENGTH_SHORT).show();
            }
            // Runs on success and on failure; the list screen reloads in its onActivityResult when
            // this one closes.
            finish();
        }
    };
    
    private void showProgress() {
        mProgressDlg = new HotelProgressDialog(this);
        mProgressDlg.setMessage(getString(R.string.guest_adding));
        mProgressDlg.show();
    }

    private void hideProgress() {
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_INVALID_CUSTOMER_NAME:// 请输入非特殊字符的预定人
                dialog = new AlertDialog.Builder(this).setTitle(R.string.please_invalid_customer_name)
                        .setPositiveButton(R.string.alert_dialog_ok,
                                new DialogInterface.OnClickListener() {
                                    // Empty handler: the button only dismisses the dialog, and
                                    // because setCancelable(false) makes the back key ignore it,
                                    // the button is the only way to close it.
                                    public void onClick(DialogInterface dialog,
                                            int whichButton) {
                                    }
                                }).setCancelable(false).create();
                break;
            default:
                break;
        }
        return dialog;
    }
}
