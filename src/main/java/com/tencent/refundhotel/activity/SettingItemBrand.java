/*
 * Builds the brand-selection page that ListHotelSetting shows inside its mSettingFlipper. The
 * constructor inflates the page and wires the back button. It then loads the current city's brands
 * on a background thread through BrandUtils, which posts message 0 to mHandler. On the main thread
 * the handler builds a BrandAdapter with ListHotelSetting's current mBrandId checked. A tap makes
 * that row the only checked one, writes its id and name back into ListHotelSetting, and goBack
 * slides the previous page in and removes this one.
 */
package com.tencent.refundhotel.activity;

import android.content.Context;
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
import com.tencent.refundhotel.bean.CityBrandBean;
import com.tencent.refundhotel.utils.BrandUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 酒店列表筛选设置中的品牌选择页
 */
public class SettingItemBrand {

	// 日志TAG
	public static final String TAG = "SettingItemCbd";

	private LinearLayout mSettingLayout;
	protected Button mBackButton;
	protected TextView mTitleTxtTv;

	private ListView mListView;
	private BrandAdapter mAdapter;
	private Context mContext;

	private AppPreference mAppPreference;
	private CityBrandBean mCityBrand = null;

	// 当前用户选择的城市Code
	private String mSelCityCode;
	
	private ListHotelSetting mListHotelSetting;
	/**
	 * This self reference is used inside anonymous listeners, where `this` would mean the
	 * listener.
	 */
	private SettingItemBrand mSettingItem = this;

	private BrandUtils brandUtils;
	public SettingItemBrand(Context context, ListHotelSetting listHotelSetting) {
		this.mContext = context;
		
		this.mListHotelSetting = listHotelSetting;
		mAppPreference = AppPreference.getInstance();
		// The city code is read once, at construction. A later city change does not affect an
		// existing page.
		mSelCityCode = mAppPreference.getCity().getCityCode();
		brandUtils = new BrandUtils();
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
		mTitleTxtTv.setText(R.string.brand_select);

		mListView = (ListView) mSettingLayout.findViewById(R.id.select_list_view);
        // 后台线程加载品牌列表
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs off the UI thread. mCityBrand is assigned here and read only after
                // message 0 reaches mHandler.
                brandUtils.initCityBrandXML(mContext, mSelCityCode);
                mCityBrand = brandUtils.getCityBrandBean();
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

				List<CityBrandBean.BrandBean> brandList = mCityBrand.getBrandList();

				mAdapter = new BrandAdapter(mContext, brandList, mListHotelSetting.mBrandId);
				mListView.setAdapter(mAdapter);

				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Every flag is cleared before the tapped one is set, so exactly one row
						// stays checked. For example, with brand 2 selected and row 5 tapped, 2
						// becomes false and 5 becomes true.
						int iSize = mCityBrand.getBrandList().size();
						for (int i = 0; i < iSize; i++) {
							mAdapter.isSelected.put(i, false);
						}
						ViewHolder holder = (ViewHolder) view.getTag(R.id.tag_object);
						holder.cb.setChecked(true);
						mAdapter.isSelected.put(position, holder.cb.isChecked());
						mAdapter.notifyDataSetChanged();

						// 赋值
						mListHotelSetting.mBrandId = mCityBrand.getBrandList().get(position).getBrandID();
						mListHotelSetting.mBrand = mCityBrand.getBrandList().get(position).getBrandName();
						mListHotelSetting.mBrandText.setText(mCityBrand.getBrandList().get(position).getBrandName());
						goBack();
					}
				});
			}
		}
	};

	public View getRootView() {
		return mSettingLayout;
	}

	class BrandAdapter extends BaseAdapter {
		private Context mContext;
		private List<CityBrandBean.BrandBean> mItems;
		/**
		 * Maps row position to checked state. The constructor fills an entry for every index from
		 * 0 to size-1, so getView's isSelected.get never unboxes a missing value.
		 */
		private HashMap<Integer, Boolean> isSelected;

		public BrandAdapter(Context context, List<CityBrandBean.BrandBean> items, String id) {
			this.mContext = context;
			this.mItems = items;
			this.isSelected = new HashMap<Integer, Boolean>();

			for (int i = 0; i < mItems.size(); i++) {
				// getBrandID() is called on each item, so item ids must be non-null. A null
				// selected id leaves every row unchecked.
				if (mItems.get(i).getBrandID().equals(id)) {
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
				vh.brandName = (TextView) convertView.findViewById(R.id.ht_my_guest_name);
				vh.cb = (CheckBox) convertView.findViewById(R.id.ht_my_guest_delete);
				convertView.setTag(R.id.tag_object, vh);
			} else {
				vh = (ViewHolder) convertView.getTag(R.id.tag_object);
			}
			convertView.setBackgroundResource(R.drawable.selector_list_setting_line);
			CityBrandBean.BrandBean brandBean = mItems.get(position);
			if (null == brandBean) {
				convertView = null;
			} else {
				vh.brandName.setText(brandBean.getBrandName());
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
		public TextView brandName;
		public CheckBox cb;
	}
}
