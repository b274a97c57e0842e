/*
 * Personal centre screen. It shows the current account as nickname and uin, and opens the orders,
 * favourites and guests screens directly when logged in. When not logged in, it first opens
 * LoginActivity with a request code for each destination, and onActivityResult opens that
 * destination once login returns result code 1. The display row round-trips the stored view type
 * index through SelectStringActivity into AppPreference. Logout asks for confirmation, calls
 * logout on the LoginManager field set in onCreate, and closes the screen.
 */
package com.tencent.refundhotel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.refundhotel.AppPreference;
import com.tencent.refundhotel.R;

public class PersonalActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult; each login code is matched in onActivityResult to
     * the screen to open after a successful login.
     */
    public static final int REQ_LOGIN_RESULT_ORDERS = 6000;
    public static final int REQ_LOGIN_RESULT_FAVOURS = 7000;
    public static final int REQ_LOGIN_RESULT_GUESTS = 8000;
    public static final int REQ_LOGIN_RESULT_FEEDBACK = 10000;
    public static final int REQ_VIEW_TYPE_SELECT = 10001;

    private View    mOrderView;
    private View    mFavourView;
    private View    mGuestView;
    private View    mDisplayView;
    private View    mLogoutView;
    private TextView mNickNameView;
    private AppPreference mAppPreference;
    /**
     * Views are looked up only after setContentView, since findViewById searches the inflated
     * layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ht_layout_personal_center);
        superInit(R.string.personal);
        mAppPreference = AppPreference.getInstance();
        mOrderView = findViewById(R.id.my_orders);
        mFavourView = findViewById(R.id.my_favours);
        mGuestView = findViewById(R.id.my_guests);
        mDisplayView = findViewById(R.id.my_display);
        mLogoutView = findViewById(R.id.ht_btn_logout);
        mNickNameView = (TextView)findViewById(R.id.nick_name);
        
        mOrderView.setOnClickListener(onOrderClickListener);
        mFavourView.setOnClickListener(onFavourClickListener);
        mGuestView.setOnClickListener(onGuestClickListener);
        mDisplayView.setOnClickListener(onDisplayClickListener);
        mLogoutView.setOnClickListener(onLogoutClickListener);
        
        // Assigns the shared field, which the logout dialog reads later; it stays null if
        // getInstance returned null.
        loginManager = LoginManager.getInstance();
        if (loginManager != null) {
            WtAccount account = loginManager.getAccount();
            if (account != null) {
                // Formats as nickname(uin), e.g. nickname "abc" and uin 10001 give "abc(10001)";
                // with no account the layout's own text stays.
                mNickNameView.setText(account.getNickName() + "(" + account.getUin() + ")");
            }
        }
       
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_LOGIN_RESULT_ORDERS) {
            // Only result code 1 counts as a finished login; RESULT_OK (-1) and RESULT_CANCELED
            // (0) open nothing.
            if (resultCode == 1) {
                startActivity(new Intent(this, MyOrderListActivity.class));
            }
        } else if (requestCode == REQ_LOGIN_RESULT_FAVOURS) {
            if (resultCode == 1) {
                startActivity(new Intent(this, MyFavorHotelActivity.class));
            }
        } else if (requestCode == REQ_LOGIN_RESULT_GUESTS) {
            if (resultCode == 1) {
                startActivity(new Intent(this, MyGuestActivity.class));
            }
        } else if (requestCode == REQ_LOGIN_RESULT_FEEDBACK) {
            if (resultCode == 1) {
                startActivity(new Intent(this, FeedBackActivity.class));
            }
        } else if (requestCode == REQ_VIEW_TYPE_SELECT) {
            if (resultCode == RESULT_OK) {
                // Defaults to 0 if the extra is missing; the position is stored as a string, e.g.
                // 2 becomes "2", which the display click parses back.
                int position = data.getIntExtra("selected_position", 0);
                
                mAppPreference.saveViewTypeId(String.valueOf(position));
            }
        }
    }
    
    /**
     * Declared after use but is an instance field; set once in onCreate and read by the logout
     * confirm button.
     */
    private LoginManager loginManager;
    
    private View.OnClickListener onOrderClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // needLogin stays true when there is no LoginManager,
            // so the login screen opens.
            boolean needLogin = true;
            // Fetched fresh on every click, so the check sees the login state at tap time rather
            // than at onCreate.
            LoginManager loginManager = LoginManager.getInstance();
            if (loginManager != null) {
                needLogin = !loginManager.isLogined();
            }
            if (needLogin) {
                startActivityForResult(new Intent(PersonalActivity.this, LoginActivity.class), REQ_LOGIN_RESULT_ORDERS);
            } else {
                startActivity(new Intent(PersonalActivity.this, MyOrderListActivity.class));
            }
        }
    };
    
    /**
     * Same login gate as orders, using the favourites request code so the result branch opens
     * MyFavorHotelActivity.
     */
    private View.OnClickListener onFavourClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            boolean needLogin = true;
            LoginManager loginManager = LoginManager.getInstance();
            if (loginManager != null) {
                needLogin = !loginManager.isLogined();
            }
            if (needLogin) {
                startActivityForResult(new Intent(PersonalActivity.this, LoginActivity.class), REQ_LOGIN_RESULT_FAVOURS);
            } else {
                startActivity(new Intent(PersonalActivity.this, MyFavorHotelActivity.class));
            }
        }
    };
    
    /**
     * Same login gate for the guests screen with its own request code.
     */
    private View.OnClickListener onGuestClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            boolean needLogin = true;
            LoginManager loginManager = LoginManager.getInstance();
            if (loginManager != null) {
                needLogin = !loginManager.isLogined();
            }
            if (needLogin) {
                startActivityForResult(new Intent(PersonalActivity.this, LoginActivity.class), REQ_LOGIN_RESULT_GUESTS);
            } else {
                startActivity(new Intent(PersonalActivity.this, MyGuestActivity.class));
            }
        }
    };
    
    private View.OnClickListener onDisplayClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            String id = mAppPreference.getViewTypeId();
            int index = 0;
            
            // Integer.parseInt throws NumberFormatException for null or non-numeric text, so a
            // missing or bad stored id leaves index 0.
            try {
                index = Integer.parseInt(id);
            } catch (NumberFormatException e) {
                //Nothing to do 
            }
            
            Intent intent = new Intent(PersonalActivity.this, SelectStringActivity.class);
            
            // These extras carry resource ids, not resolved strings.
            intent.putExtra("activity_title", R.string.view_type);
            intent.putExtra("list_array_id", R.array.view_type);
            intent.putExtra("selected_position", index);
            // The chosen position comes back through the REQ_VIEW_TYPE_SELECT branch of
            // onActivityResult.
            startActivityForResult(intent, REQ_VIEW_TYPE_SELECT);
            
        }
    };
    
    private View.OnClickListener onLogoutClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PersonalActivity.this);
            // Not cancelable, so the back key does not dismiss it; only OK or Cancel close it.
            builder.setMessage(R.string.quit_message)
                   .setCancelable(false)
                   .setPositiveButton(R.string.ok,
                                    new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int id) {
                                   // Uses the field from onCreate; finish() runs whether or not a
                                   // manager was present.
                                   if (loginManager!=null) {
                                        loginManager.logout();
                                   }
                                   finish();
                               }
                           })
                   .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                               }
                           });
            AlertDialog alert = builder.create();
            
            alert.show();
        }
    };
}
