/*
 * Builds the business-district selection page that ListHotelSetting shows inside its
 * mSettingFlipper. The constructor inflates the page and wires the back button. A background
 * thread then fills mCityCbdList from the local database for the current city, with an "unlimited"
 * entry (id "-1") placed first, and posts message 0 to mHandler. On the main thread the handler
 * builds a CbdAdapter with ListHotelSetting's current mCbdId checked. A tap makes that row the
 * only checked one, writes its id and name back into ListHotelSetting, and goBack slides the
 * previous page in and removes this one.
 */
package com.tencent.refundhotel.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.refundhotel.AppPreference;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.bean.CityCbdBean;
import com.tencent.refundhotel.database.DatabaseHelper;
import com.tencent.refundhotel.database.Tables;

import java.util.HashMap;
import java.util.List;

/*
 * 酒店列表筛选设置中的商圈选择页
 */
public class SettingItemCbd {

	// 日志TAG
	public static final String TAG = "SettingItemCbd";

	private LinearLayout mSettingLayout;
	protected Button mBackButton;
	protected TextView mTitleTxtTv;

	private ListView mListView;
	private CbdAdapter mAdapter;
	private Context mContext;

	private AppPreference mAppPreference;
	private CityCbdBean mCityCbdList = null;

	// 当前用户选择的城市Code
	private String mSelCityCode;
	
	private ListHotelSetting mListHotelSetting;
	/**
	 * This self reference is used inside anonymous listeners, where `this` would mean the
	 * listener.
	 */
	private SettingItemCbd mSettingItem = this;

	public SettingItemCbd(Context context, ListHotelSetting listHotelSetting) {
		this.mContext = context;
		
		this.mListHotelSetting = listHotelSetting;

		mAppPreference = AppPreference.getInstance();
		// The city code is read once, at construction. A later city change does not affect an
		// existing page.
		mSelCityCode = mAppPreference.getCity().getCityCode();

		LayoutInflater layout = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSettingLayout = (LinearLayout) layout.inflate(R.layout.ht_layout_setting_secondary_item, null);
		
		mBackButton = (Button) mSettingLayout.findViewById(R.id.ht_title_bar_back);
		mTitleTxtTv = (TextView) mSettingLayout.findViewById(R.id.ht_title_bar_txt);
		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		mTitleTxtTv.setText(R.string.cbd_select);

		mListView = (ListView) mSettingLayout.findViewById(R.id.select_list_view);
        // 后台线程加载商圈列表
        new Thread(new Runnable() {
            // The database read happens here, off the UI thread. mCityCbdList is handed to the UI
            // thread only through message 0.
            @Override
            public void run() {
                // 初始化城市商圈列表
                initCityCBDListFromDb(mSelCityCode);
                // 发消息给UI Thread
                mHandler.sendEmptyMessage(0);
            }
        }).start();
	}

	private void goBack() {
		// 左进右出动画
		mListHotelSetting.mSettingFlipper.setInAnimation(mContext, R.anim.slide_left_in);
		mListHotelSetting.mSettingFlipper.setOutAnimation(mContext, R.anim.slide_right_out);
		mListHotelSetting.mSettingFlipper.showPrevious();
		// Runs after showPrevious so that this page's root view is detached from the flipper once
		// it is hidden.
		mListHotelSetting.mSettingFlipper.removeView(mSettingItem.getRootView());
	}

	/**
	 * A Handler built with the no-argument constructor binds to the looper of the constructing
	 * thread. This object must therefore be created on the UI thread for handleMessage to touch
	 * views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {

				// The list always holds at least the leading "unlimited" entry, because that entry
				// is added before the query runs.
				List<CityCbdBean.CbdBean> cbdList = mCityCbdList.getCbdList();

				mAdapter = new CbdAdapter(mContext, cbdList, mListHotelSetting.mCbdId);
				mListView.setAdapter(mAdapter);

				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Every flag is cleared before the tapped one is set, so exactly one row
						// stays checked. For example, with row 0 ("unlimited") checked and row 3
						// tapped, 0 becomes false and 3 becomes true.
						int iSize = mCityCbdList.getCbdList().size();
						for (int i = 0; i < iSize; i++) {
							mAdapter.isSelected.put(i, false);
						}
						ViewHolder holder = (ViewHolder) view.getTag(R.id.tag_object);
						holder.cb.setChecked(true);
						mAdapter.isSelected.put(position, holder.cb.isChecked());
						mAdapter.notifyDataSetChanged();

						// 赋值
						mListHotelSetting.mCbdId = mCityCbdList.getCbdList().get(position).getCbdID();
						mListHotelSetting.mCbd = mCityCbdList.getCbdList().get(position).getCbdName();
						mListHotelSetting.mCbdText.setText(mCityCbdList.getCbdList().get(position).getCbdName());
						goBack();
					}
				});
			}
		}
	};

	/**
	 * 从数据库读取城市的商圈列表
	 */
	protected void initCityCBDListFromDb(String selCityCode) {
	    // 转义单引号，避免拼接到SQL条件中出错
	    String safeCityCode = selCityCode == null ? null : selCityCode.replace("'", "''");
	    // The code is embedded as a quoted SQL literal, so single quotes were doubled first; a
	    // code 0'1 becomes '0''1'. A null code is concatenated as the text null.
	    String where = "CommercialLocations.cityCode='" + safeCityCode + "'";
		// A fresh bean is created on each call, replacing any earlier list.
		mCityCbdList = new CityCbdBean();
		
		//第一个是不限
		CityCbdBean.CbdBean startBean = mCityCbdList.new CbdBean();
		// The id "-1" marks "no district restriction". It is the row that appears checked when
		// ListHotelSetting.mCbdId is "-1".
		startBean.setCbdID("-1");
		startBean.setCbdName(mContext.getString(R.string.unlimit));
		mCityCbdList.getCbdList().add(startBean);

		Cursor cursor = null;
		try {
			DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);
			// The projection uses table-qualified column names. The loop below reads them back by
			// the short names id and name.
			cursor = databaseHelper.query(Tables.CommercialLocationsWithHot.CONTENT_URI, new String[] {"CommercialLocations.id",
					"CommercialLocations.name" },where, null, null);
			while (cursor.moveToNext()) {
				CityCbdBean.CbdBean cbdBean = mCityCbdList.new CbdBean();
				String cbdId = cursor.getString(cursor.getColumnIndex("id"));
				cbdBean.setCbdID(cbdId);
				String cbdName = cursor.getString(cursor.getColumnIndex("name"));
				cbdBean.setCbdName(cbdName);
				mCityCbdList.getCbdList().add(cbdBean);
			}
		} catch (Exception e) {
			// The exception is printed and swallowed. The list keeps whatever entries were added
			// before the failure, and message 0 is still sent afterwards.
			e.printStackTrace();
		} finally {
			// The cursor is closed in finally, whether the loop finishes or throws.
			if (cursor != null && (!cursor.isClosed())) {
				cursor.close();
			}
		}
	}

	public View getRootView() {
		return mSettingLayout;
	}

	class CbdAdapter extends BaseAdapter {
		private Context mContext;
		private List<CityCbdBean.CbdBean> mItems;
		/**
		 * Maps row position to checked state. The constructor fills an entry for every index, so
		 * getView's isSelected.get never unboxes a missing value.
		 */
		private HashMap<Integer, Boolean> isSelected;

		public CbdAdapter(Context context, List<CityCbdBean.CbdBean> items, String id) {
			this.mContext = context;
			this.mItems = items;
			this.isSelected = new HashMap<Integer, Boolean>();

			for (int i = 0; i < mItems.size(); i++) {
				// getCbdID() is called on each item, so item ids must be non-null. The prepended
				// entry always has "-1".
				if (mItems.get(i).getCbdID().equals(id)) {
					isSelected.put(i, true);
				} else {
					isSelected.put(i, false);
				}
			}
		}

		@Override
		public int getCount() {

			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (null == convertView) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.ht_item_list_setting_secondary, null);
				vh.cbdName = (TextView) convertView.findViewById(R.id.ht_my_guest_name);
				vh.cb = (CheckBox) convertView.findViewById(R.id.ht_my_guest_delete);
				convertView.setTag(R.id.tag_object, vh);
			} else {
				vh = (ViewHolder) convertView.getTag(R.id.tag_object);
			}
			convertView.setBackgroundResource(R.drawable.selector_list_setting_line);
			CityCbdBean.CbdBean cbdBean = mItems.get(position);
			if (null == cbdBean) {
				convertView = null;
			} else {
				vh.cbdName.setText(cbdBean.getCbdName());
				vh.cb.setTag(position);
				// The check state is re-read from the map on each bind, so a recycled row does not
				// keep the previous row's state.
				vh.cb.setChecked(isSelected.get(position));
				vh.cb.setButtonDrawable(R.drawable.selector_listview_checkbox_single);
			}
			return convertView;
		}
	}

	/**
	 * Caches a row's views. It is attached to the row under R.id.tag_object and read back both in
	 * getView and in the click listener.
	 */
	public class ViewHolder {
		public TextView cbdName;
		public CheckBox cb;
	}
}
