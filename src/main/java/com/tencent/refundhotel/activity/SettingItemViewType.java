/*
 * Builds a secondary settings page that lets the user pick one view type from a single-choice list
 * and writes the choice back into the owning ListHotelSetting. The constructor inflates the page,
 * wires the back button and title, then loads the R.array.view_type strings on a worker thread,
 * which posts message 0 to mHandler. The handler builds the adapter from those strings and the
 * saved mViewTypeId, and installs the item click listener. A tap checks only that row, stores its
 * index, name and label text in ListHotelSetting, then goBack slides the flipper back and removes
 * this page's root view from it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.refundhotel.R;

import java.util.HashMap;

/**
 * 设置显示方式
 *
 */
public class SettingItemViewType {
	public static final String TAG = "SettingItemViewType";
	/**
	 * Stays null until mHandler handles message 0, so nothing may use it before the list has been
	 * populated.
	 */
	private ViewTypeAdapter mAdapter;

	private Context mContext;
	private ListHotelSetting mListHotelSetting;
	private LinearLayout mSettingLayout;
	protected Button mBackButton;
	protected TextView mTitleTxtTv;

	private ListView mListView;
	/**
	 * Null until the worker thread in the constructor assigns it. It is read only after that
	 * thread has sent message 0.
	 */
	private String[] mViewTypes = null;

	/**
	 * Created with the object, so it is bound to the constructing thread's looper. The adapter and
	 * click listener are attached here only after the worker thread has loaded the array, so
	 * mViewTypes is already set when they read it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mAdapter = new ViewTypeAdapter(mContext, mViewTypes, mListHotelSetting.mViewTypeId);
				mListView.setAdapter(mAdapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Every row is cleared before the tapped one is set, which keeps the
						// choice single: tapping row 2 of three gives {0:false, 1:false, 2:true}.
						int iSize = mViewTypes.length;
						for (int i = 0; i < iSize; i++) {
							mAdapter.isSelected.put(i, false);
						}
						// The holder was stored on the row under R.id.tag_object by
						// ViewTypeAdapter.getView, so the tapped view's own checkbox is reached
						// here.
						ViewHolder holder = (ViewHolder) view.getTag(R.id.tag_object);
						holder.cb.setChecked(true);
						// The box was just checked, so this records true for the tapped position;
						// notifyDataSetChanged then redraws the other rows as unchecked.
						mAdapter.isSelected.put(position, holder.cb.isChecked());
						mAdapter.notifyDataSetChanged();
						// Stored as the decimal index ("0", "1", ...), the same form
						// ViewTypeAdapter compares against when it restores the checked row.
						mListHotelSetting.mViewTypeId = position + "";
						mListHotelSetting.mViewType = mViewTypes[position];
						mListHotelSetting.mViewTypeText.setText(mViewTypes[position]);
						goBack();
					}
				});

			}
		}
	};

	/**
	 * Refers to this outer instance so that goBack, also called from inner classes, can remove
	 * this page's root view.
	 */
	private SettingItemViewType mSettingItem = SettingItemViewType.this;

	/**
	 * Returns before the list is filled: the adapter arrives later on the looper thread through
	 * mHandler, so an empty list can show briefly.
	 */
	public SettingItemViewType(Context context, ListHotelSetting listHotelSetting) {
		mContext = context;
		mListHotelSetting = listHotelSetting;

		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSettingLayout = (LinearLayout) layoutInflater.inflate(R.layout.ht_layout_setting_secondary_item, null);
		mBackButton = (Button) mSettingLayout.findViewById(R.id.ht_title_bar_back);
		mTitleTxtTv = (TextView) mSettingLayout.findViewById(R.id.ht_title_bar_txt);
		
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		mTitleTxtTv.setText(R.string.view_type);

		// Must be assigned before the worker thread starts, because the handler that the thread
		// triggers calls setAdapter on it.
		mListView = (ListView) mSettingLayout.findViewById(R.id.select_list_view);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker thread only reads the resource array; all view changes wait for the
				// handler.
				mViewTypes = mContext.getResources().getStringArray(R.array.view_type);
				mHandler.sendEmptyMessage(0);
			}
		}).start();

	}

	/**
	 * The animations are set before showPrevious so the pages slide in the backward direction. The
	 * page is then removed from the flipper, so each instance is left behind after one use.
	 */
	private void goBack() {
		mListHotelSetting.mSettingFlipper.setInAnimation(mContext, R.anim.slide_left_in);
		mListHotelSetting.mSettingFlipper.setOutAnimation(mContext, R.anim.slide_right_out);
		mListHotelSetting.mSettingFlipper.showPrevious();
		mListHotelSetting.mSettingFlipper.removeView(mSettingItem.getRootView());
	}

	/**
	 * Keeps a checked flag for each position in isSelected, which the outer click listener
	 * rewrites directly.
	 */
	class ViewTypeAdapter extends BaseAdapter {
		private Context mContext;
		private String[] mItems;
		private HashMap<Integer,Boolean> isSelected;

		/**
		 * The saved id is compared with each index written as a decimal string: id "1" checks only
		 * row 1, and a null or unmatched id leaves every row unchecked. Every index gets an entry,
		 * so the lookups in getView always find a value.
		 */
		public ViewTypeAdapter(Context context, String[] items, String id) {
			mContext = context;
			mItems = items;
			isSelected = new HashMap<Integer, Boolean>();  
			for (int i = 0; i < mItems.length ; i++) {  
				if((i+"").equals(id)){
					isSelected.put(i, true);
				}
				else{
					isSelected.put(i, false);
				}
			}
		}

		@Override
		public int getCount() {
			return mItems.length;
		}

		@Override
		public Object getItem(int position) {
			return mItems[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.ht_item_list_setting_secondary, null);

				vh.viewTypeIcon = (ImageView) convertView.findViewById(R.id.ht_my_guest_icon);
				vh.viewTypeName = (TextView) convertView.findViewById(R.id.ht_my_guest_name);
				vh.cb = (CheckBox) convertView.findViewById(R.id.ht_my_guest_delete);
				
				convertView.setTag(R.id.tag_object,vh);
			} else {
				vh = (ViewHolder) convertView.getTag(R.id.tag_object);
			}

		    vh.viewTypeName.setHeight(110);
		    convertView.setBackgroundResource(R.drawable.selector_list_setting_line);
		    vh.viewTypeIcon.setVisibility(View.VISIBLE);
		    // Only the first three positions get an icon here, in the order of the resource array.
		    if (position == 0) {
		    	vh.viewTypeIcon.setBackgroundResource(R.drawable.ico_mode_list);
			}
		    else if (position == 1) {
		    	vh.viewTypeIcon.setBackgroundResource(R.drawable.ico_mode_text);
			}
		    else if (position == 2) {
		    	vh.viewTypeIcon.setBackgroundResource(R.drawable.ico_mode_maps);
			}
		    
		    vh.viewTypeName.setText(mItems[position]);
		    vh.cb.setTag(position);
	        // Restores the checked state from the map on each bind, so recycled rows don't keep a
	        // stale check.
	        vh.cb.setChecked(isSelected.get(position));
	        vh.cb.setButtonDrawable(R.drawable.selector_listview_checkbox_single);


			return convertView;
		}

	}
	
	/**
	 * The page's inflated layout, which goBack later removes from the flipper.
	 */
	public View getRootView() {
		return mSettingLayout;
	}
	
    /**
     * Caches a row's icon, name and checkbox so findViewById runs once for each inflated row.
     */
    public class ViewHolder {
        public ImageView viewTypeIcon;
        public TextView viewTypeName;
        public CheckBox cb;
    }
}
