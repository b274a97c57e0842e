/*
 * Shows the signed-in user's favorite hotels under city headings and lets the user delete one.
 * onCreate reads the account's uin and key, shows the loading message and calls loadData, whose
 * callback groups the hotels by city id into mMapList and builds the rows in mFavorHotelLay. The
 * edit icon toggles the delete buttons; a delete button saves its hotel id in currentHotelId and
 * opens a confirm dialog, and OK sends the remove request, after which delResponse drops the
 * matching row. Both requests share the isLoading flag, and onStop resets the data manager while
 * onRestart reloads if a request was still pending.
 */
package com.tencent.refundhotel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.tencent.refundhotel.bean.DeleteFavorHotelResultBean;
import com.tencent.refundhotel.bean.FavorHotelBean;
import com.tencent.refundhotel.data.DataManager;
import com.tencent.refundhotel.data.DataManagerHelper;
import com.tencent.refundhotel.utils.CityUtils;
import com.tencent.refundhotel.widget.HotelProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class MyFavorHotelActivity extends BaseActivity{
	
	public static final String TAG = "MyFavourHotelActivity";
    /**
     * Id passed to showDialog and matched in onCreateDialog for the delete confirmation.
     */
    public static final int DIALOG_DELETE_HOTEL = 6001;
	
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * City id to that city's favorites, rebuilt on each successful list response.
	 */
	private HashMap<String, ArrayList<FavorHotelBean>> mMapList = null; 	

	private LinearLayout mFavorHotelLay = null;
	private String mUin = "";
	private String mSKey = "";
    private HotelProgressDialog mProgressDlg;
    private DataManager mDataManager;
    /**
     * Set when a list or delete request starts and cleared in every callback; loadData and
     * deleteFavorHotel do nothing while it is set, so a second request can't start until the first
     * one answers.
     */
    private boolean isLoading = false;
    private int labelColor = 0;
    private int disableColor = 0;
    /**
     * Edit mode flag flipped by the right icon; it decides whether delete buttons are shown.
     */
    private boolean canDelete = false;
    /**
     * Hotel id of the last delete button tapped, read by the dialog's OK button and by delResponse
     * to find the row to remove.
     */
    private String currentHotelId = "";
    
    private View mErrorLog; // 错误提示布局
    private TextView mErrorMsgText; // 错误出现的文字信息
    private View mTryAgain; // 错误出现的重新加载按钮
    private ImageView mErrorMsgIcon;
    /**
     * These two states share a switch with the AppConfig.ERROR_VIEW constants, so their values
     * must differ from those or the duplicate case labels won't compile.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_NO_FAVOR = 3;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ht_layout_my_favor_hotel);
		superInit(R.string.my_favor_hotel);
		setRightIcon(R.drawable.btn_edit, onSwitchEditClickListener);
		mContext = this;
		
		mInflater = LayoutInflater.from(mContext);
	   	labelColor = getResources().getColor(R.color.label_color);
	   	disableColor = getResources().getColor(R.color.disable_color);
        mMapList = new HashMap<String, ArrayList<FavorHotelBean>>();
		// The data manager belongs to the application context, which is why onStop must reset it
		// when the activity stops.
		mDataManager = DataManagerHelper.createDataManager(getApplicationContext()); 
		
		// If there is no login manager or account, mUin and mSKey keep their initial values and
		// are sent in the request unchanged.
		LoginManager loginManager = LoginManager.getInstance();
		if (loginManager != null) {
			WtAccount account = loginManager.getAccount();
			if (account != null) {
				mUin = account.getUin();
				mSKey = account.getLsKey();
			}
		}
		
		mFavorHotelLay = (LinearLayout) findViewById(R.id.my_favor_hotel_linear_lay);
		
        mErrorLog = findViewById(R.id.ht_error_msg_layout);

        mTryAgain = findViewById(R.id.ht_error_msg_try_again);
        mTryAgain.setOnClickListener(onTryAgainClickListener);
        mErrorMsgText = (TextView) findViewById(R.id.ht_error_msg_txt);
        mErrorMsgIcon = (ImageView) findViewById(R.id.ht_my_error_msg_icon);
        
        // The message layout shows the loading text until the response picks another state.
        switchErrorViewState(STATE_LOADING);
        
        loadData();
	}
	
    /**
     * The Activity creates this dialog once and reuses it, so OK reads currentHotelId when it is
     * tapped rather than when the dialog is built; a later tap on another hotel's delete button
     * therefore deletes that hotel.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_DELETE_HOTEL: {
                dialog = new AlertDialog.Builder(this).setTitle(R.string.sure_to_delete_hotel)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteFavorHotel(currentHotelId);
                                    }
                                }).setNegativeButton(R.string.cancel, null).setCancelable(false)
                                .create();
                break;
            }
            default:
                break;
        }
        return dialog;
    }
    
    /**
     * Sets the shared message layout, its text, icon and retry button for one state; any value
     * without a case leaves the views unchanged. Only the busy, no-network and fail states show
     * the retry button, and STATE_GONE hides the whole layout but leaves the text and icon as they
     * were.
     */
    private void switchErrorViewState(int type) {
        switch (type) {
            case STATE_LOADING: { // 数据加载过程中
                if (mErrorLog != null) {
                    mErrorLog.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgText != null) {
                    mErrorMsgText.setText(R.string.loading);
                }
                if (mTryAgain != null) {
                    mTryAgain.setVisibility(View.GONE);
                }
                if(mErrorMsgIcon != null){
                	mErrorMsgIcon.setVisibility(View.GONE);
                }
                break;
            }
            case AppConfig.ERROR_VIEW.STATE_BUSY: { // 显示系统忙重新加载界面
                if (mErrorLog != null) {
                    mErrorLog.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgText != null) {
                    mErrorMsgText.setText(R.string.system_busy_try_again);
                }
                if (mTryAgain != null) {
                    mTryAgain.setVisibility(View.VISIBLE);
                }
                if(mErrorMsgIcon != null){
                	mErrorMsgIcon.setBackgroundResource(R.drawable.ico_error);
                	mErrorMsgIcon.setVisibility(View.VISIBLE);
                }
                break;
            }
            case AppConfig.ERROR_VIEW.STATE_NO_NET: { // 联通网络受阻，重新加载
                if (mErrorLog != null) {
                    mErrorLog.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgText != null) {
                    mErrorMsgText.setText(R.string.network_error_tips);
                }
                if (mTryAgain != null) {
                    mTryAgain.setVisibility(View.VISIBLE);
                }
                if(mErrorMsgIcon != null){
                	mErrorMsgIcon.setBackgroundResource(R.drawable.ico_error);
                	mErrorMsgIcon.setVisibility(View.VISIBLE);
                }
                break;
            }
            case STATE_NO_FAVOR: { // 加载没有我的收藏酒店
                if (mErrorLog != null) {
                    mErrorLog.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgText != null) {
                    mErrorMsgText.setText(R.string.no_favor_hotel);
                }
                if (mTryAgain != null) {
                    mTryAgain.setVisibility(View.GONE);
                }
                if(mErrorMsgIcon != null){
                	mErrorMsgIcon.setBackgroundResource(R.drawable.ico_nodata);
                	mErrorMsgIcon.setVisibility(View.VISIBLE);
                }
                break;
            }
            case AppConfig.ERROR_VIEW.STATE_FAIL: {// 加载数据失败
                if (mErrorLog != null) {
                    mErrorLog.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgText != null) {
                    mErrorMsgText.setText(R.string.load_fail);
                }
                if (mTryAgain != null) {
                    mTryAgain.setVisibility(View.VISIBLE);
                }
                if(mErrorMsgIcon != null){
                	mErrorMsgIcon.setBackgroundResource(R.drawable.ico_error);
                	mErrorMsgIcon.setVisibility(View.VISIBLE);
                }
                break;
            }
            case AppConfig.ERROR_VIEW.STATE_GONE: { // 显示其他内容
                if (mErrorLog != null) {
                    mErrorLog.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
    
    /**
     * Used for an empty result: it adds a centered line of text, pushed down 100 pixels, inside
     * the list layout itself, because the response hides the message layout.
     */
    private void addHint() {
    	TextView hintTv = new TextView(MyFavorHotelActivity.this);
        hintTv.setLayoutParams(
        		new LayoutParams(LayoutParams.FILL_PARENT,
                                            LayoutParams.FILL_PARENT));
        hintTv.setGravity(Gravity.CENTER_HORIZONTAL);
        hintTv.setPadding(0, 100, 0, 0);
        hintTv.setText(R.string.no_favor_hotel);
        hintTv.setTextSize(17.0f);
        hintTv.setTextColor(disableColor);
        mFavorHotelLay.addView(hintTv);
    }
    
    private OnClickListener onSwitchEditClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
        	// Toggles edit mode, then applies it to every row already in the list.
        	if(canDelete){
        		canDelete = false;
        	}else{
        		canDelete = true;
        	}
        	
            int childCount = mFavorHotelLay.getChildCount();
            for(int i=0; i<childCount; i++){
            	View childI = mFavorHotelLay.getChildAt(i);
            	// Only Buttons that are direct children of a LinearLayout child are shown or
            	// hidden, so the city heading TextViews and divider ImageViews are skipped by
            	// these checks.
            	if(childI instanceof LinearLayout){
            		LinearLayout layoutI = (LinearLayout) childI;
            		int cc = layoutI.getChildCount();
            		for(int j=0; j<cc; j++){
            			View btnJ = layoutI.getChildAt(j);
            			if(btnJ instanceof Button){
	    	            	if(canDelete){
	    	            		btnJ.setVisibility(View.VISIBLE);
	    	            	}else{
	    	            		btnJ.setVisibility(View.GONE);
	    	            	}
            			}
            		}
            	}
            }
        }
    };
    
	/**
	 * Appends one heading per city followed by its hotel rows, each row followed by a thin
	 * divider. HashMap iteration order is undefined, so the cities need not appear in the order
	 * the server sent them.
	 */
	private void addHotelItem(){
		if(mMapList != null){
			 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					 LinearLayout.LayoutParams.FILL_PARENT, 40);
			 //布局迭代
			 for (Iterator<Entry<String, ArrayList<FavorHotelBean>>> iter = mMapList.entrySet().iterator(); iter.hasNext();) {
				Entry<String, ArrayList<FavorHotelBean>> entry =  iter.next();
				String cityId = entry.getKey();
				// The heading text comes from CityUtils looking up the city id key.
				String cityName = CityUtils.getInstance().findCityNameByCode(cityId);
				ArrayList<FavorHotelBean> favorHotelBeanList = entry.getValue();
				//城市
				TextView cityNameTv = new TextView(MyFavorHotelActivity.this);
				cityNameTv.setLayoutParams(params);
				cityNameTv.setGravity(Gravity.CENTER_VERTICAL);
				cityNameTv.setText(cityName);
				cityNameTv.setTextSize(15.0f);
				cityNameTv.setTextColor(labelColor);
				cityNameTv.setBackgroundResource(R.drawable.bg_people_title);
				mFavorHotelLay.addView(cityNameTv);
				// The heading height is fixed at 40 pixels and the text is inset 16 pixels from
				// the left.
				cityNameTv.setPadding(16, 0, 0, 0);
				//城市酒店
				for(int i=0; i<favorHotelBeanList.size(); i++){
				    View convertView = mInflater.inflate(R.layout.ht_item_my_favor_hotel, null);
				    // The row and its delete button both carry the bean as their tag; the click
				    // listeners read it back, and delResponse matches rows by its hotel id.
				    convertView.setTag(favorHotelBeanList.get(i));
				    convertView.setOnClickListener(onFavorHotelClickListener);
				    View deleteBtn = convertView.findViewById(R.id.ht_item_delete);
				    deleteBtn.setOnClickListener(onDeleteClickListener);
				    deleteBtn.setTag(favorHotelBeanList.get(i));
				    //显示名称
				    TextView hotelNameTv = (TextView)convertView.findViewById(R.id.hotel_name);
				    hotelNameTv.setText(favorHotelBeanList.get(i).getHotelName());
				    hotelNameTv.setTextSize(17.0f);
				    hotelNameTv.setTextColor(labelColor);
				    mFavorHotelLay.addView(convertView);
					//划线
			        ImageView dividerImage = new ImageView(this);
			        dividerImage.setLayoutParams(
				        		new LayoutParams(LayoutParams.FILL_PARENT,
				                                            LayoutParams.WRAP_CONTENT));
			        dividerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			        dividerImage.setBackgroundResource(R.drawable.line_thin);
			        mFavorHotelLay.addView(dividerImage);
				}
			 }
		}
	}
	
	/**
	 * Builds the list URL as PREFIX_URL plus list.fcg with uin and skey as query values, resets
	 * the data manager and hands the request to it, with response as the callback.
	 */
	private void loadData(){
		if(!isLoading){
			isLoading = true;
			this.showProgress();
			
			String uriString = AppConfig.SERVERINFO.PREFIX_URL + "app-bin/hotel/myfavorite/list.fcg?";
			uriString += "uin=" + mUin;
			uriString += "&skey=" + mSKey;
			mDataManager.reset();
			mDataManager.getFavorHotelData(uriString, response);
		}
	}
	
	/**
	 * Sends the remove request for one hotel id, with the same uin and skey plus hotelid and type,
	 * with delResponse as the callback; it is skipped while any other request is pending.
	 */
	private void deleteFavorHotel(String hotelId){
		if(!isLoading){
			isLoading = true;
			this.showProgress();
			
			String uriString = AppConfig.SERVERINFO.PREFIX_URL + "app-bin/hotel/myfavorite/remove.fcg?";
			uriString += "uin=" + mUin;
			uriString += "&skey=" + mSKey;
			uriString += "&hotelid=" + hotelId;
			uriString += "&type=" + 0;
			mDataManager.reset();
			mDataManager.delFavorHotelData(uriString, delResponse);
		}
	}
	
	private DataResponse<ArrayList<FavorHotelBean>> response = new DataResponse<ArrayList<FavorHotelBean>>() {
		@Override
		public void onError(int errorCode, String errorInfo, Command<?> command, BaseManager mgr) {
			// Clearing the flag first lets the retry button call loadData again.
			isLoading = false;
			hideProgress();
			// The edit icon is disabled because no rows exist to edit after a failed load.
			if(mRightButton != null){
				mRightButton.setEnabled(false);
			}
			L.E(TAG, "getFavorHotelData error, errorCode=" + errorCode + ", errorInfo=" + errorInfo);
			// 1001/1003/1004: network errors, 1000: ignored
			if (errorCode == BaseManager.ErrorCode.CODE_UNKNOWN_HOST
					|| errorCode == BaseManager.ErrorCode.CODE_REQUEST_TIME_OUT
					|| errorCode == BaseManager.ErrorCode.CODE_CONNECT_ERROR) {
				switchErrorViewState(AppConfig.ERROR_VIEW.STATE_NO_NET);
                return;
            } else if (errorCode == BaseManager.ErrorCode.CODE_SUCCESS) {
        		return;
            }
			// Any other error code shows the system-busy message with a retry button.
			switchErrorViewState(AppConfig.ERROR_VIEW.STATE_BUSY);
		}

		@Override
		public void onResponse(ArrayList<FavorHotelBean> favorHotels, int responseCode, Object extra1, Object extra2) {
			isLoading = false;
			hideProgress();
			
			// A null list means the load failed and shows the fail state below, while an empty
			// list shows the no-favorites hint.
			if(favorHotels != null){
				mMapList.clear();
				// Groups hotels by city id: for hotels A (city 1), B (city 2), C (city 1),
				// mMapList becomes {1: [A, C], 2: [B]}, keeping server order within each city.
				for(int i=0; i<favorHotels.size(); i++){
					ArrayList<FavorHotelBean> favorHotelList = null;
					if(mMapList.containsKey(favorHotels.get(i).getCityid())){
						favorHotelList = mMapList.get(favorHotels.get(i).getCityid());
						favorHotelList.add(favorHotels.get(i));
					}else{
						favorHotelList = new ArrayList<FavorHotelBean>();
						favorHotelList.add(favorHotels.get(i));
					}
				
					// For a city already present this puts back the same list object, so the map
					// is unchanged apart from the added hotel.
					mMapList.put(favorHotels.get(i).getCityid(), favorHotelList);
				}
				// Hides the message layout before filling the list, so an empty result shows the
				// hint text from addHint, not message state 3.
				switchErrorViewState(AppConfig.ERROR_VIEW.STATE_GONE);
                // The edit icon is enabled only when there is at least one hotel to delete.
                if (favorHotels.size() == 0) {
                	if(mRightButton != null){
                		mRightButton.setEnabled(false);
                	}
                    addHint();
                } else {
                	if(mRightButton != null){
                		mRightButton.setEnabled(true);
                	}
                	addHotelItem();
                }
			}else{
				if(mRightButton != null){
					mRightButton.setEnabled(false);
				}
				switchErrorViewState(AppConfig.ERROR_VIEW.STATE_FAIL);
			}
		}
	};
	
	private DataResponse<DeleteFavorHotelResultBean> delResponse = new DataResponse<DeleteFavorHotelResultBean>() {
		@Override
		public void onError(int errorCode, String errorInfo, Command<?> command, BaseManager mgr) {
			// Unlike the list callback, errors here only show a toast; the list and the edit icon
			// are left as they are.
			isLoading = false;
			hideProgress();
			
			L.E(TAG, "getFavorHotelData error, errorCode=" + errorCode + ", errorInfo=" + errorInfo);
			// 1001/1003/1004: network errors, 1000: ignored
			if (errorCode == BaseManager.ErrorCode.CODE_UNKNOWN_HOST
					|| errorCode == BaseManager.ErrorCode.CODE_REQUEST_TIME_OUT
					|| errorCode == BaseManager.ErrorCode.CODE_CONNECT_ERROR) {
				Toast.makeText(MyFavorHotelActivity.this, R.string.network_error_tips, Toast.LENGTH_LONG).show();
                return;
            } else if (errorCode != BaseManager.ErrorCode.CODE_SUCCESS) {
            	Toast.makeText(MyFavorHotelActivity.this, R.string.delete_hotel_fail, Toast.LENGTH_LONG).show();
        		return;
            }
		}

		@Override
		public void onResponse(DeleteFavorHotelResultBean bean, int responseCode, Object extra1, Object extra2) {
			isLoading = false;
			hideProgress();
			if(bean == null){
				Toast.makeText(mContext, R.string.delete_hotel_fail, Toast.LENGTH_LONG).show();
			}else{
				// A ret of 0 means the server removed the hotel; any other value shows the server
				// message after the failure text.
				if(bean.getRet() == 0){
					Toast.makeText(mContext, R.string.delete_hotel_success, Toast.LENGTH_LONG).show();
                    int childCount = mFavorHotelLay.getChildCount();
                    // Finds the first LinearLayout row whose tagged bean has the deleted hotel id
                    // and removes only that view; the city heading and the divider after it stay
                    // in the layout.
                    for (int i = 0; i < childCount; i++) {
                        View childI = mFavorHotelLay.getChildAt(i);
                        if (childI instanceof LinearLayout) {
                            LinearLayout layoutI = (LinearLayout) childI;
                            if (layoutI.getTag() != null) {
                                String tempHotelId = ((FavorHotelBean) layoutI.getTag()).getHotelID();
                                if (currentHotelId.equals(tempHotelId)) {
                                	mFavorHotelLay.removeView(layoutI);
                                    // Returning at once also avoids reading past the end, since
                                    // removing a view shrinks the child count captured before the
                                    // loop.
                                    return;
                                }
                            }
						}
					}
				}else{
					Toast.makeText(mContext, getString(R.string.delete_hotel_fail) + "," + bean.getMsg(), Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	/**
	 * Opens the hotel detail screen for the tapped row, passing the bean's hotel id and city id as
	 * extras; any exception, such as from a missing tag, is logged and the tap does nothing.
	 */
	private OnClickListener onFavorHotelClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			try{
				Intent intent = new Intent(MyFavorHotelActivity.this, HotelDetailRoomTypeActivity.class);
				intent.putExtra("hotel_id", ((FavorHotelBean)v.getTag()).getHotelID());
                intent.putExtra("city", ((FavorHotelBean)v.getTag()).getCityid());
				startActivity(intent);		
			} catch (Exception e) {
                L.E(TAG, "onItemClick error, exception=" + e.getMessage());
            }
		}
	};
	
    private OnClickListener onDeleteClickListener = new OnClickListener(){
        @Override
        public void onClick(View v) {
        	// Buttons with no tag are ignored, so no dialog opens without a hotel id to delete.
        	if(v.getTag() != null){
	            currentHotelId = ((FavorHotelBean)v.getTag()).getHotelID();
	            showDialog(DIALOG_DELETE_HOTEL);
        	}
        }
    };
	
	/**
	 * A new dialog is made on each call, and mProgressDlg keeps only the latest one, which is the
	 * one hideProgress dismisses.
	 */
	private void showProgress() {
		mProgressDlg = new HotelProgressDialog(this);
		mProgressDlg.setMessage(getString(R.string.loading));
		mProgressDlg.show();
	}

	private void hideProgress() {
		// Dismisses only when the dialog exists and is still showing, so callbacks may call this
		// more than once.
		if (mProgressDlg != null && mProgressDlg.isShowing()) {
			mProgressDlg.dismiss();
		}
	}
	
    private OnClickListener onTryAgainClickListener = new OnClickListener() {
    	
        @Override
        public void onClick(View v) {
            // The loading message comes back first; if a request is already pending, loadData does
            // nothing and the message stays until that request answers.
            switchErrorViewState(STATE_LOADING);
            loadData();
        }
    };
    
    @Override
    protected void onStop() {
        // Resets the data manager each time the activity stops. A request it cancels delivers
        // nothing, so onRestart loads the list again.
        if (mDataManager != null) {
        	mDataManager.reset(true);
        }
        
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A flag still set here means the request was dropped by the reset in onStop. It is
        // cleared so loadData's guard lets the list request go out again, and the list is reloaded
        // even if the dropped request was a delete.
        if (isLoading) {
            isLoading = false;
            hideProgress();
            loadData();
        }
    }
}
