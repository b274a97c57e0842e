/*
 * Shows a drop-down popup that lets the user adjust how the hotel list is displayed and filtered:
 * view type, sort order, business area, district, brand and grade. The popup is built once on
 * first show. On every show, refreshItemState copies the current choices from the activity and
 * preferences into public fields and the row labels. Tapping a row pushes a new detail page onto
 * the ViewFlipper, and Back pops pages one at a time. Only the dismiss button writes the pending
 * fields back to the activity and asks it to redraw or reload.
 */
package com.tencent.refundhotel.activity;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tencent.refundhotel.AppPreference;
import com.tencent.refundhotel.R;

public class ListHotelSetting {

	/**
	 * 上下文
	 */
	private Context mContext;

	/**
	 * 弹出层父view
	 */
	private View parentContainer;
	/**
	 * 记住自己
	 */
	private ListHotelSetting mListHotelSetting;
	
	/**
	 * 属性设置项列表容器
	 */
	private LinearLayout mSettingLayout;

	/**
	 * 条件设置气泡popwindow
	 */
	private PopupWindow mSettingPopWindow;
	/**
	 * 对应的ListHotelActivity
	 */
	private ListHotelActivity mListHotelActivity;
	/**
	 * 属性类型列表
	 */
	public ViewFlipper mSettingFlipper;
	
	/**
	 * Each holds the detail page built by the most recent tap on its row; every tap creates a new
	 * instance and replaces the previous one.
	 */
	private SettingItemViewType mSettingItemViewType;
	private SettingItemSortType mSettingItemSortType;
	private SettingItemCbd mSettingItemCbd;
	private SettingItemDistrict mSettingItemDistrict;
	private SettingItemBrand mSettingItemBrand;
	private SettingItemGrade mSettingItemGrade;
	
	/**
	 * The category browser row and its separator line are hidden only in local mode.
	 */
	private View mCategoryBrowserLayout;
	private View mCategoryBrowserSeparateLineView;
	/**
	 * 显示格式选择
	 */
	private View mViewTypeLayout;
	/**
	 * 显示格式选择的TextView
	 */
	public TextView mViewTypeText;
	/**
	 * 显示格式选择的Line
	 */
	private View mViewTypeLine;
	/**
	 * 查询方式的选择
	 */
	private View mSortTypeLayout;
	/**
	 * 查询方式的选择的TextView
	 */
	public TextView mSortTypeText;
	private View mSortTypeLine;
	/**
	 * 商圈的选择
	 */
	private View mCbdLayout;
	/**
	 * 商圈的选择的TextView
	 */
	public TextView mCbdText;
	private View mCbdLine;
	/**
	 * 行政区的选择
	 */
	private View mDistrictLayout;
	/**
	 * 行政区的选择的的个textView
	 */
	public TextView mDistrictText;
	private View mDistrictLine;
	/**
	 * 品牌选择
	 */
	private View mBrandLayout;
	/**
	 * 品牌的选择的textView
	 */
	public TextView mBrandText;
	private View mBrandLine;
	/**
	 * 等级的选择
	 */
	private View mGradeLayout;
	/**
	 * textview
	 */
	public TextView mGradeText;
	/**
	 * 退出查询项设置
	 */
	private ImageView dismissSettingImg;
	/**
	 * 各项的选择值
	 */
	public String mViewTypeId = "0";
	/**
	 * These defaults apply only until refreshItemState overwrites them from the activity. The view
	 * type id is the exception, because it is read from preferences.
	 */
	public String mSortId = "0";
	public String mCbdId = "-1";
	public String mDistrictId = "-1";
	public String mBrandId = "-1";
	public String mGradeId = "-1";

	/**
	 * Display names shown in the row text views. Each is copied together with its id, so a name
	 * always travels with its matching id.
	 */
	public String mViewType = "";
	public String mSort = "";
	public String mCbd = "";
	public String mDistrict = "";
	public String mBrand = "";
	public String mGrade = "";
	
	/**
	 * 用户偏好
	 */
	private AppPreference mAppPreference;
	/**
	 * View type names, indexed by the numeric value of mViewTypeId.
	 */
	private String[] mViewTypes = null;
	/**
	 * Keeps a reference to this instance so the anonymous click listener can hand it to each
	 * detail page it creates.
	 */
	public ListHotelSetting(Context context,View container,ListHotelActivity activity) {
		mContext  = context;
		parentContainer = container;
		mListHotelSetting = this;
		mListHotelActivity = activity;
		mAppPreference = AppPreference.getInstance();
		mViewTypes = mContext.getResources().getStringArray(R.array.view_type);
	}
	/**
	 * Synchronized, like refreshItemState, because both read and write the shared pending fields.
	 */
	public synchronized void showSettingWindow(boolean isLocalMode,boolean isNearBy) {
		// The layout and popup are built only on the first call, so isLocalMode and isNearBy take
		// effect only then; later calls reuse the popup with its rows already hidden.
		if(mSettingPopWindow == null){
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mSettingLayout = (LinearLayout) inflater.inflate(R.layout.ht_layout_list_hotel_setting, null);
			mSettingFlipper = (ViewFlipper) mSettingLayout.findViewById(R.id.setting_flipper);
			
			mCategoryBrowserLayout = mSettingLayout.findViewById(R.id.category_browser_layout);
			mCategoryBrowserSeparateLineView = mSettingLayout.findViewById(R.id.category_browser_sperate_line);
			
			mViewTypeLayout = mSettingLayout.findViewById(R.id.view_type_layout);
			mViewTypeLayout.setOnClickListener(onClick);
			mViewTypeLine = mSettingLayout.findViewById(R.id.view_type_line);
			
			mSortTypeLayout = mSettingLayout.findViewById(R.id.sort_type_layout);
			mSortTypeLayout.setOnClickListener(onClick);
			mSortTypeLine = mSettingLayout.findViewById(R.id.sort_type_line);
			
			mCbdLayout = mSettingLayout.findViewById(R.id.cbd_select_layout);
			mCbdLayout.setOnClickListener(onClick);
			mCbdLine = mSettingLayout.findViewById(R.id.cbd_select_line);
			mDistrictLayout = mSettingLayout.findViewById(R.id.district_select_layout);
			mDistrictLayout.setOnClickListener(onClick);
			mDistrictLine = mSettingLayout.findViewById(R.id.district_select_line);
			mBrandLayout = mSettingLayout.findViewById(R.id.brand_select_layout);
			mBrandLayout.setOnClickListener(onClick);
			mBrandLine = mSettingLayout.findViewById(R.id.brand_select_line);
			mGradeLayout = mSettingLayout.findViewById(R.id.grade_select_layout);
			mGradeLayout.setOnClickListener(onClick);
			
			mViewTypeText = (TextView) mSettingLayout.findViewById(R.id.view_type_text);
			mSortTypeText = (TextView) mSettingLayout.findViewById(R.id.sort_type_text);
			mCbdText = (TextView) mSettingLayout.findViewById(R.id.cbd_select_text);
			mDistrictText = (TextView) mSettingLayout.findViewById(R.id.district_select_text);
			mBrandText = (TextView) mSettingLayout.findViewById(R.id.brand_select_text);
			mGradeText = (TextView) mSettingLayout.findViewById(R.id.grade_select_text);
			
			dismissSettingImg = (ImageView) mSettingLayout.findViewById(R.id.dismiss_setting);
			dismissSettingImg.setOnClickListener(onClick);
			if (isLocalMode) {
				mCategoryBrowserLayout.setVisibility(View.GONE);
				mCategoryBrowserSeparateLineView.setVisibility(View.GONE);
				
				mViewTypeLayout.setVisibility(View.GONE);
				mViewTypeLine.setVisibility(View.GONE);
				
				mSortTypeLayout.setVisibility(View.GONE);
				mSortTypeLine.setVisibility(View.GONE);
				
				mBrandLayout.setVisibility(View.GONE);
				mBrandLine.setVisibility(View.GONE);
				
				mGradeLayout.setVisibility(View.GONE);
			}
			// In nearby mode the business area, district and brand rows are hidden. The brand row
			// is also hidden in local mode, so it disappears if either flag is set.
			if (isNearBy) {
				mCbdLayout.setVisibility(View.GONE);
				mCbdLine.setVisibility(View.GONE);
				
				mDistrictLayout.setVisibility(View.GONE);
				mDistrictLine.setVisibility(View.GONE);
				
				mBrandLayout.setVisibility(View.GONE);
				mBrandLine.setVisibility(View.GONE);
			}
			// The popup spans the full width and wraps its content height.
			mSettingPopWindow = new PopupWindow(mSettingLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			
			mSettingPopWindow.update();
			// Focusable so the popup receives key events, which the key listener below needs to
			// catch Back.
			mSettingPopWindow.setFocusable(true);
			mSettingPopWindow.setTouchable(true);
			mSettingLayout.setOnKeyListener(new View.OnKeyListener() 
			{ 
				public boolean onKey(View v, int keyCode, KeyEvent event) 
				{ 
					// A Back press on key-down goes through goBack. Every other key event,
					// including the Back key-up, is also reported as handled.
					if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) 
					{ 
						return goBack();
					} 

					return true; 
				} 

			});
		}
		// Runs on every show, so any choices left from an earlier opening that was closed without
		// the dismiss button are replaced by the activity's current values.
		refreshItemState();
		Rect frame = new Rect();
		// The top of the visible display frame equals the status bar height; the popup is offset
		// by it so it appears just below the status bar.
		mListHotelActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		mSettingPopWindow.setAnimationStyle(R.style.setting_popwindow_anim_style);
		mSettingPopWindow.showAtLocation(parentContainer, Gravity.RIGHT | Gravity.TOP, 0, statusBarHeight);
	}
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Each row tap adds a fresh page as a new flipper child and slides forward to it. The
			// flipper gains one child per tap, and goBack removes them one at a time.
			case R.id.view_type_layout:
				mSettingItemViewType = new SettingItemViewType(mContext, mListHotelSetting);
				mSettingFlipper.addView(mSettingItemViewType.getRootView());
				mSettingFlipper.setInAnimation(mContext,R.anim.slide_right_in);
				mSettingFlipper.setOutAnimation(mContext, R.anim.slide_left_out);
				mSettingFlipper.showNext();
				break;
			case R.id.sort_type_layout:
				mSettingItemSortType = new SettingItemSortType(mContext, mListHotelSetting);
				mSettingFlipper.addView(mSettingItemSortType.getRootView());
				mSettingFlipper.setInAnimation(mContext,R.anim.slide_right_in);
				mSettingFlipper.setOutAnimation(mContext, R.anim.slide_left_out);
				mSettingFlipper.showNext();
				break;
			case R.id.cbd_select_layout:
				mSettingItemCbd = new SettingItemCbd(mContext, mListHotelSetting);
				mSettingFlipper.addView(mSettingItemCbd.getRootView());
				mSettingFlipper.setInAnimation(mContext,R.anim.slide_right_in);
				mSettingFlipper.setOutAnimation(mContext, R.anim.slide_left_out);
				mSettingFlipper.showNext();
				break;
			case R.id.district_select_layout:
				mSettingItemDistrict = new SettingItemDistrict(mContext, mListHotelSetting);
				mSettingFlipper.addView(mSettingItemDistrict.getRootView());
				mSettingFlipper.setInAnimation(mContext,R.anim.slide_right_in);
				mSettingFlipper.setOutAnimation(mContext, R.anim.slide_left_out);
				mSettingFlipper.showNext();
				break;
			case R.id.brand_select_layout:
				mSettingItemBrand = new SettingItemBrand(mContext, mListHotelSetting);
				mSettingFlipper.addView(mSettingItemBrand.getRootView());
				mSettingFlipper.setInAnimation(mContext,R.anim.slide_right_in);
				mSettingFlipper.setOutAnimation(mContext, R.anim.slide_left_out);
				mSettingFlipper.showNext();
				break;
			case R.id.grade_select_layout:
				mSettingItemGrade = new SettingItemGrade(mContext, mListHotelSetting);
				mSettingFlipper.addView(mSettingItemGrade.getRootView());
				mSettingFlipper.setInAnimation(mContext,R.anim.slide_right_in);
				mSettingFlipper.setOutAnimation(mContext, R.anim.slide_left_out);
				mSettingFlipper.showNext();
				break;
			// Commits the pending choices to the activity, then picks the cheapest refresh that
			// covers what changed.
			case R.id.dismiss_setting:
				if (mSettingPopWindow != null && mSettingPopWindow.isShowing()) {
					boolean needRefreshTypeView = false;
					boolean needRefreshViewEveryItem = false;
					// The comparison must read the activity's old value before the assignment
					// below overwrites it.
					if (!TextUtils.equals(mListHotelActivity.mViewTypeId, mViewTypeId)) {
						needRefreshTypeView = true;
					}
					mListHotelActivity.mViewTypeId = mViewTypeId;
					mListHotelActivity.mViewType = mViewType;
					// Only the view type is saved to preferences; the other values live only in
					// the activity fields.
					mAppPreference.saveViewTypeId(mViewTypeId);
					
					if (!TextUtils.equals(mListHotelActivity.mSortId, mSortId)) {
						needRefreshViewEveryItem = true;
					}
					mListHotelActivity.mSortId = mSortId;
					mListHotelActivity.mSort = mSort;
					
					if (!TextUtils.equals(mListHotelActivity.mCbdId, mCbdId)) {
						needRefreshViewEveryItem = true;
					}
					mListHotelActivity.mCbdId = mCbdId;
					mListHotelActivity.mCbd = mCbd;
					
					if (!TextUtils.equals(mListHotelActivity.mDistrictId, mDistrictId)) {
						needRefreshViewEveryItem = true;
					}
					mListHotelActivity.mDistrictId = mDistrictId;
					mListHotelActivity.mDistrict = mDistrict;
					
					if (!TextUtils.equals(mListHotelActivity.mBrandId, mBrandId)) {
						needRefreshViewEveryItem = true;
					}
					mListHotelActivity.mBrandId = mBrandId;
					mListHotelActivity.mBrand = mBrand;
					
					if (!TextUtils.equals(mListHotelActivity.mGradeId, mGradeId)) {
						needRefreshViewEveryItem = true;
					}
					mListHotelActivity.mGradeId = mGradeId;
					mListHotelActivity.mGrade = mGrade;
					
					// Example: if view type goes from "0" to "1" and nothing else changes, only
					// switchViewType runs. If the sort changes as well, switchConditions runs
					// instead. If nothing changed at all, the else branch still calls
					// switchConditions.
					if (needRefreshTypeView == true && needRefreshViewEveryItem == false) {
						mListHotelActivity.switchViewType();
					}else {
						mListHotelActivity.switchConditions();
					}
					mSettingPopWindow.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
	//逐级返回，如果已经是最上层，则退出窗口
	private boolean goBack() {
		// Example: with the root page and one detail page, child index 1 is displayed. The flipper
		// slides back to index 0 and removes the detail page.
		int childNumber = mSettingFlipper.getDisplayedChild();
		if (childNumber > 0) {
			mSettingFlipper.setInAnimation(mContext, R.anim.slide_left_in);
			mSettingFlipper.setOutAnimation(mContext, R.anim.slide_right_out);
			// The current view is captured before showPrevious so that the page just left, not the
			// new current one, is removed afterwards.
			View tempView = mSettingFlipper.getCurrentView();
			mSettingFlipper.showPrevious();
			mSettingFlipper.removeView(tempView);
		}else{
			// At the root page Back closes the popup without committing any pending choices to the
			// activity.
			mSettingPopWindow.dismiss();
		}
		return true;
	}
	/**
	 * 从启动的Activity中更新各项的属性状态
	 */
	public synchronized void refreshItemState(){
		// The view type comes from saved preferences; every other value is copied from the
		// activity below.
		mViewTypeId = mAppPreference.getViewTypeId();
		int iViewTypeId = 0;
		try {
			// If the stored id does not parse, iViewTypeId stays 0, so the first name in the view
			// type array is used.
			iViewTypeId = Integer.parseInt(mViewTypeId);
		} catch (NumberFormatException e) {
		}
		mViewType = mViewTypes[iViewTypeId];
		
		mSortId = mListHotelActivity.mSortId;
		mSort =mListHotelActivity. mSort;
		
		mCbdId = mListHotelActivity.mCbdId;
		mCbd = mListHotelActivity.mCbd;
		
		mDistrictId = mListHotelActivity.mDistrictId;
		mDistrict = mListHotelActivity.mDistrict;
		
		mBrandId = mListHotelActivity.mBrandId;
		mBrand = mListHotelActivity.mBrand;
		
		mGradeId = mListHotelActivity.mGradeId;
		mGrade = mListHotelActivity.mGrade;
		
		// The text views are assigned only in showSettingWindow, so this method must not run
		// before the popup has been built once.
		mViewTypeText.setText(mViewType);
		mSortTypeText.setText(mSort);
		mCbdText.setText(mCbd);
		mDistrictText.setText(mDistrict);
		mBrandText.setText(mBrand);
		mGradeText.setText(mGrade);
	}
}
