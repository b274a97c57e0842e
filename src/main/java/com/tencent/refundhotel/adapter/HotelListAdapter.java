/*
 * Feeds a ListView with hotel rows. Callers append pages of HotelDetailBean through
 * addHotelDetailBeanList, and getView binds each row's name, good-comment rate, zone or distance,
 * price with currency label, and rebate into a recycled layout. Row images go through one
 * SyncImageLoader, which is shared by getView and the scroll listener that the constructor
 * installs. The listener locks the loader while the list is touched or flung, and on idle unlocks
 * it for the visible range. The listener also clears the isImgFirst flag that getView reads. Local
 * mode and view type "1" hide the logo, and local mode also swaps the rebate text for the
 * reference view.
 */
package com.tencent.refundhotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.elife.utils.SyncImageLoader;
import com.tencent.refundhotel.AppConfig;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.bean.HotelDetailBean;
import com.tencent.refundhotel.data.ImageManager;

import java.util.ArrayList;

public class HotelListAdapter extends BaseAdapter {

	/**
	 * Caches the row's child views so a recycled row skips findViewById. It is stored on the row
	 * under the R.id.tag_object key, apart from the row's untagged position tag.
	 */
	public static class ViewHolder {
		public TextView hotelRate;
		public TextView hotelStar;

		public ImageView hotelLogo;

		public TextView hotelCurrencyCode;
		public TextView hotelName;
		public TextView hotelPrice;
		public TextView hotelFanli;
		public TextView hotelReference;

	}

	// 酒店列表数据
	private ArrayList<HotelDetailBean> mHotelDetailBeanList = null;

	LayoutInflater inflater = null;

	private Context mContext = null;

	private ListView mListView = null;

	/**
	 * Only the value "1" changes behaviour: getView then uses the text-only form with no logo. Any
	 * other value shows images.
	 */
	private String mViewTypeId = "0";

	// 是否本地数据
	private boolean mLocalMode = false;

	// 是否附近模式
	private boolean mNearbyFlag = false;

	// 地址描述
	private String mAddress = "";

	/**
	 * Registers the adapter's own scroll listener on listView, replacing any listener set there
	 * before. This is needed because image loading is locked and unlocked from scroll-state
	 * changes.
	 */
	public HotelListAdapter(Context context, ListView listView,
			ImageManager imageManager, String viewTypeId, boolean nearbyFlag,
			String address) {

		this.mContext = context;
		this.mListView = listView;
		this.inflater = LayoutInflater.from(mContext);
		this.mHotelDetailBeanList = new ArrayList<HotelDetailBean>();

		this.mImageLoader = new SyncImageLoader();
		// Cache time in milliseconds, 30 hours.
		this.mImageLoader.setBitmapCacheTime(AppConfig.TIME_OUT.IMAGE);

		this.mListView.setOnScrollListener(mOnScrollListener);

		// isImgFirst stays true until the first idle, touch-scroll or fling state, which marks the
		// list's initial fill.
		isImgFirst = true;
		mViewTypeId = viewTypeId;
		mNearbyFlag = nearbyFlag;
		mAddress = address;
	}

	// 设置当前view展现形态
	public void setViewType(String key) {

		mViewTypeId = key;
		// 更新展示
		this.notifyDataSetChanged();

	}

	// 设置是否本地数据
	public void setLocalMode(boolean localMode) {

		mLocalMode = localMode;
		// 更新展示
		this.notifyDataSetChanged();

	}

	/**
	 * Appends the page after the rows already held. A null page is ignored and triggers no redraw.
	 */
	public void addHotelDetailBeanList(
			ArrayList<HotelDetailBean> hotelDetailBeanList) {

		if (hotelDetailBeanList != null) {

			this.mHotelDetailBeanList.addAll(hotelDetailBeanList);

			// 更新展示
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Empties the rows and resets the shared image loader before the list redraws with zero rows.
	 */
	public void removeAllData() {

		this.mHotelDetailBeanList.clear();
		mImageLoader.reset();
		// 更新展示
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy. Changes made through it show only after
	 * notifyDataSetChanged.
	 */
	public ArrayList<HotelDetailBean> getHotelDetailBeanList() {
		return this.mHotelDetailBeanList;
	}

	@Override
	public int getCount() {

		return this.mHotelDetailBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mHotelDetailBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HotelDetailBean bean = this.mHotelDetailBeanList.get(position);

		if (bean == null) {
			return null;
		}

		ViewHolder holder = null;

		// A fresh row inflates the layout and, when images are shown, always requests its image. A
		// recycled row reuses its holder and may skip the request during the initial fill.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ht_item_list_hotel, null);

			holder.hotelLogo = (ImageView) convertView
					.findViewById(R.id.ht_list_hotel_small_img);
			holder.hotelName = (TextView) convertView
					.findViewById(R.id.ht_list_hotel_name);

			holder.hotelStar = (TextView) convertView
					.findViewById(R.id.ht_list_hotel_star);
			holder.hotelRate = (TextView) convertView
					.findViewById(R.id.ht_list_hotel_rate);

			holder.hotelCurrencyCode = (TextView) convertView
					.findViewById(R.id.ht_list_hotel_rmb);
			holder.hotelPrice = (TextView) convertView
					.findViewById(R.id.ht_list_hotel_money);

			holder.hotelFanli = (TextView) convertView
					.findViewById(R.id.ht_list_hotel_fanli);

			holder.hotelReference = (TextView) convertView
					.findViewById(R.id.ht_list_hotel_reference);

			convertView.setTag(R.id.tag_object, holder);

			final String url = bean.getImg();
			// The untagged slot holds the row's current position. It is rewritten on every bind so
			// it follows the row through recycling.
			convertView.setTag(Integer.valueOf(position));

			// 本地数据或纯文字形态时不显示图片
			if (mLocalMode
					|| "1".equals(mViewTypeId)) {
				holder.hotelLogo.setVisibility(View.GONE);
				convertView.setBackgroundResource(R.drawable.bg_text_item);
			} else {
				holder.hotelLogo.setVisibility(View.VISIBLE);
				// 获取图片
				mImageLoader.loadImage(url, holder.hotelLogo, position);

				convertView.setBackgroundResource(R.drawable.bg_list_item);
			}

		} else {

			holder = (ViewHolder) convertView.getTag(R.id.tag_object);
			final String url = bean.getImg();
			convertView.setTag(Integer.valueOf(position));

			if (mLocalMode
					|| "1".equals(mViewTypeId)) {
				holder.hotelLogo.setVisibility(View.GONE);
				convertView.setBackgroundResource(R.drawable.bg_text_item);
			} else {
				holder.hotelLogo.setVisibility(View.VISIBLE);

				// Before the first scroll-state change a recycled row requests its image only when
				// its logo was not requested for this image, so the initial fill is not loaded twice.
				if (!isImgFirst || !url.equals(holder.hotelLogo.getTag())) {
					// 获取图片
					mImageLoader.loadImage(url, holder.hotelLogo, position);
				}

				convertView.setBackgroundResource(R.drawable.bg_list_item);
			}

		}

		// 好评度
		String commentGoodRateStr = bean
				.getCommentGoodRate() + "%";
		// The rate is suffixed with a percent sign before formatting. For example, 92 becomes
		// "92%" inside good_comment_rate.
		holder.hotelRate.setText(this.mContext.getString(
				R.string.good_comment_rate, commentGoodRateStr));

		// 距离
		if (mLocalMode) {
			holder.hotelStar.setText(bean.getBusinessZoneName());
		} else {
			// Outside local mode, distance replaces the business zone when nearby mode is on or an
			// address was given. With nearby off and no address, the zone name is shown.
			if (mNearbyFlag || !TextUtils.isEmpty(mAddress)) {

				// The distance is shown as String.valueOf of the bean's value, with no rounding or
				// unit change here.
				String distance = String.valueOf(bean.getDistance());

				holder.hotelStar.setText(this.mContext.getString(
						R.string.far_away_from_you, distance));
			} else {
				holder.hotelStar.setText(bean.getBusinessZoneName());
			}
		}

		// 酒店名称
		holder.hotelName.setText(bean.getHotelName());

		// 价格与货币
		holder.hotelPrice.setText(String.valueOf(bean.getLowestPrice()));
		// 货币单位
		if ("MOP".equals(bean.getCurrencyCode())) {
			// MOP and HKD get their own labels. Any other code, including null, falls to the plain
			// dollar string, because the literal's equals handles null.
			holder.hotelCurrencyCode.setText(this.mContext
					.getString(R.string.dollar_mop));
		} else if ("HKD".equals(bean.getCurrencyCode())) {
			holder.hotelCurrencyCode.setText(this.mContext
					.getString(R.string.dollar_hkd));
		} else {
			holder.hotelCurrencyCode.setText(this.mContext
					.getString(R.string.dollar));
		}

		// 返利
		if (mLocalMode) {
			// Local mode shows the reference view in place of the rebate. Both visibilities are
			// set on every bind because a recycled row may still carry the other mode's state.
			holder.hotelFanli.setVisibility(View.GONE);
			holder.hotelReference.setVisibility(View.VISIBLE);

		} else {
			holder.hotelFanli.setVisibility(View.VISIBLE);
			holder.hotelReference.setVisibility(View.GONE);
			holder.hotelFanli.setText(this.mContext.getString(
					R.string.refund_money, bean.getFanli()));
		}

		return convertView;
	}

	/**
	 * Only the field initializer and the constructor set this to true. Any idle, touch-scroll or
	 * fling state clears it.
	 */
	boolean isImgFirst = true;

	// 图片加载
	private SyncImageLoader mImageLoader;

	// 滚动监听
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

				// On idle, loading is limited to the rows now on screen, and then the loader is
				// unlocked.
				int start = HotelListAdapter.this.mListView
						.getFirstVisiblePosition();
				int end = HotelListAdapter.this.mListView
						.getLastVisiblePosition();
				// The last visible position can reach getCount(). For example, with 20 rows and
				// last visible 20, end is clamped to 19 so it stays a valid adapter index.
				if (end >= getCount()) {
					end = getCount() - 1;
				}

				HotelListAdapter.this.mImageLoader.setLoadLimit(start, end);
				HotelListAdapter.this.mImageLoader.unlock();
				isImgFirst = false;

				break;
			// Touch scroll falls through to fling, so both states lock the loader while the list
			// moves.
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				// 触摸滚动时不加载图片
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				// 手指离开的时候就不让加载图片
				HotelListAdapter.this.mImageLoader.lock();
				isImgFirst = false;
				break;
			default:
				break;
			}

		}

		// Only state changes drive image loading; per-frame scroll callbacks do nothing.
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
}
