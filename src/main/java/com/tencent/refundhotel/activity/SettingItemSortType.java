/*
 * Shows a secondary settings page in the ListHotelSetting flipper where the user picks a sort
 * order from the sort_type string array. The constructor builds the page and starts a worker
 * thread that reads the array, then sends message 0 to mHandler. The handler attaches a
 * SortTypeAdapter that ticks the saved sort. A tap stores the row index as the sort id, together
 * with the label, in ListHotelSetting and calls goBack, which returns to the previous page and
 * removes this one.
 */
package com.tencent.refundhotel.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.refundhotel.R;

import java.util.HashMap;

public class SettingItemSortType {
	public static final String TAG = "SettingItemSortType";
	
	private Context mContext;
	private ListHotelSetting mListHotelSetting;
	private LinearLayout mSettingLayout;
	protected Button mBackButton;
	protected TextView mTitleTxtTv;
	private ListView mListView;
	private SortTypeAdapter mAdapter;
	/**
	 * Filled by the worker thread from resources; its order defines the sort ids, so reordering
	 * the array changes what each stored id means.
	 */
	private String[] mSortTypes = null; 
	/**
	 * The Handler belongs to the constructing thread's Looper, so the adapter is set on that
	 * thread after the array is read.
	 */
	private Handler mHandler = new Handler(){
		 public void handleMessage(Message msg){
			 switch(msg.what){
			 case 0:
				 // The adapter ticks the index whose decimal string equals mSortId; a saved "2"
				 // checks the third label.
				 mAdapter = new SortTypeAdapter(mContext, mSortTypes,mListHotelSetting.mSortId);
				 mListView.setAdapter(mAdapter);
		         mListView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								// Clearing every flag first leaves only the tapped index checked.
								int iSize = mSortTypes.length;
								for (int i = 0; i < iSize; i++) {
									mAdapter.isSelected.put(i, false);
								}
								ViewHolder holder = (ViewHolder) view.getTag(R.id.tag_object);
								holder.cb.setChecked(true);
								mAdapter.isSelected.put(position, holder.cb.isChecked());
								mAdapter.notifyDataSetChanged();
								
								// the sort id is the index in the sort_type array
								mListHotelSetting.mSortId = position+"";
								// The label stored here is the same text shown in the row, read
								// from the array at that position.
								mListHotelSetting.mSort =  mSortTypes[position];
								mListHotelSetting.mSortTypeText.setText(mSortTypes[position]);
								
								goBack();
							}
		        	 
		         });
			 break;
			 default:
			 break;
			 }
		 }
	};
	
	private SettingItemSortType mSettingItem = this;

	public SettingItemSortType(Context context, ListHotelSetting listHotelSetting){
		this.mContext = context;
		this.mListHotelSetting = listHotelSetting;
		
		mSettingLayout = (LinearLayout) ((LayoutInflater)mContext.getSystemService("layout_inflater"))
					.inflate(R.layout.ht_layout_setting_secondary_item, null);
		
		mBackButton = (Button) mSettingLayout.findViewById(R.id.ht_title_bar_back);
		mTitleTxtTv = (TextView) mSettingLayout.findViewById(R.id.ht_title_bar_txt);
		mBackButton.setOnClickListener(new OnClickListener() {
			@Override             
			public void onClick(View v) {
				goBack();
			}
		});
		mTitleTxtTv.setText(R.string.sort_type);
		
		mListView = (ListView) mSettingLayout.findViewById(R.id.select_list_view);
		
		// Reading the array off the calling thread means the list view stays empty until message 0
		// is handled.
		new Thread(new Runnable(){
			@Override
			public void run() {
				mSortTypes = mContext.getResources().getStringArray(R.array.sort_type);
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}


	private void goBack() {
		// Setting the animations before showPrevious makes the page slide back, and removing the
		// root view means the page is rebuilt on the next visit.
		mListHotelSetting.mSettingFlipper.setInAnimation(mContext, R.anim.slide_left_in);
		mListHotelSetting.mSettingFlipper.setOutAnimation(mContext, R.anim.slide_right_out);
        mListHotelSetting.mSettingFlipper.showPrevious();
        mListHotelSetting.mSettingFlipper.removeView(mSettingItem.getRootView());
	}
	
	 public View getRootView(){
			return mSettingLayout;
	 }
	 
	 class SortTypeAdapter extends BaseAdapter {

			private String[] mItems;
			private Context mContext;
			private HashMap<Integer, Boolean> isSelected;

			public SortTypeAdapter(Context context, String[] items, String id) {
				this.mContext = context;
				this.mItems = items;
				isSelected = new HashMap<Integer, Boolean>();
				for(int i=0; i < mItems.length; i++){
					// The saved id is compared as text with the index, so an id such as "02" or
					// one beyond the array's length leaves every row unchecked.
					if( (i+"").equals(id)){
						 isSelected.put(i, true);
					}else{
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
				ViewHolder vh = null;
				// A new row is inflated only when there is no view to recycle; otherwise the
				// holder stored on the old view is reused.
				if (convertView == null) {
					vh = new ViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.ht_item_list_setting_secondary, null);
					vh.sortTypeName = (TextView) convertView.findViewById(R.id.ht_my_guest_name);
					vh.cb = (CheckBox) convertView.findViewById(R.id.ht_my_guest_delete);
					
					convertView.setTag(R.id.tag_object, vh);
				}else{
					vh = (ViewHolder) convertView.getTag(R.id.tag_object);
				}
				convertView.setBackgroundResource(R.drawable.selector_list_setting_line);
				
				
				vh.sortTypeName.setText(mItems[position]);
				vh.cb.setTag(position);
				// The tick is restored from isSelected on every bind, so a recycled row shows its
				// own state and not that of the row it last displayed.
				vh.cb.setChecked(isSelected.get(position));
				vh.cb.setButtonDrawable(R.drawable.selector_listview_checkbox_single);
				return convertView;
			}
		}
	 
	public class ViewHolder {  
	        public CheckBox cb;  
	        public TextView sortTypeName;  
	}
}
