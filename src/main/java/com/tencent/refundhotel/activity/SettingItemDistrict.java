/*
 * Shows a secondary settings page inside the ListHotelSetting flipper where the user picks one
 * district of the current city. The constructor builds the page and starts a worker thread that
 * loads the districts from the database, always with an "unlimited" entry first. The worker then
 * posts message 0 to mHandler, which attaches a DistrictAdapter with the currently saved district
 * ticked. Tapping a row writes the district id and name back into ListHotelSetting and calls
 * goBack, which slides back to the previous page and removes this one from the flipper.
 */
package com.tencent.refundhotel.activity;

import android.content.Context;
import android.database.Cursor;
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

import com.tencent.refundhotel.AppPreference;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.bean.CityDistrictBean;
import com.tencent.refundhotel.bean.CityDistrictBean.DistrictBean;
import com.tencent.refundhotel.database.DatabaseHelper;
import com.tencent.refundhotel.database.Tables;

import java.util.HashMap;
import java.util.List;

public class SettingItemDistrict {
	public static final String TAG = "SettingItemDistrict";
	
	private Context mContext;
	private ListHotelSetting mListHotelSetting;
	/**
	 * Written by the worker thread in initCityDistrictListFromDb and read only after message 0
	 * arrives, so it is null until the load has finished.
	 */
	private CityDistrictBean mCityDistrictList = null;
	
	private LinearLayout mSettingLayout;
	protected Button mBackButton;
	protected TextView mTitleTxtTv;
	private AppPreference mAppPreference;
	private ListView mListView;
	private DistrictAdapter mAdapter;
	private String mSelCityCode;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so
	 * message 0 posted by the loader thread is handled back on that thread, where the list view
	 * can be touched.
	 */
	private Handler mHandler = new Handler(){
		 public void handleMessage(Message msg){
			 switch(msg.what){
			 case 0:
				 List<DistrictBean> districtList = mCityDistrictList.getDistrictList();
		         // The adapter ticks the row whose id equals the saved mDistrictId; with rows
		         // "-1", "12", "15" and a saved "15", only index 2 starts checked, and if no id
		         // matches, no row is checked.
		         mAdapter = new DistrictAdapter(mContext, districtList,mListHotelSetting.mDistrictId);
		         mListView.setAdapter(mAdapter);
		         mListView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								// Every flag is cleared before the tapped row is set, so at most
								// one row stays checked; tapping row 1 in the example above leaves
								// only index 1 true.
								int iSize = mCityDistrictList.getDistrictList().size();
								for (int i = 0; i < iSize; i++) {
									mAdapter.isSelected.put(i, false);
								}
								// The holder was stored on the row view under R.id.tag_object by
								// getView, so the tapped row's check box can be reached here.
								ViewHolder holder = (ViewHolder) view.getTag(R.id.tag_object);
								holder.cb.setChecked(true);
								mAdapter.isSelected.put(position, holder.cb.isChecked());
								mAdapter.notifyDataSetChanged();
								
								// The result goes straight into the shared ListHotelSetting fields
								// and its text view; picking the first row stores the id "-1".
								mListHotelSetting.mDistrictId = mCityDistrictList.getDistrictList().get(position).getDistrictID();
								mListHotelSetting.mDistrict =  mCityDistrictList.getDistrictList().get(position).getDistrictName();
								mListHotelSetting.mDistrictText.setText( mCityDistrictList.getDistrictList().get(position).getDistrictName());
								
								goBack();
							}
		        	 
		         });
			 break;
			 default:
			 break;
			 }
		 }
	};
	
	/**
	 * Lets goBack name this page's root view from inside the anonymous listeners.
	 */
	private SettingItemDistrict mSettingItem = this;

	public SettingItemDistrict(Context context, ListHotelSetting listHotelSetting){
		this.mContext = context;
		this.mListHotelSetting = listHotelSetting;
		
		mAppPreference = AppPreference.getInstance();
		// The city code is read once, here, so the list reflects the city chosen when the page was
		// built.
		mSelCityCode = mAppPreference.getCity().getCityCode();
		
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
		mTitleTxtTv.setText(R.string.district_select);
		
		mListView = (ListView) mSettingLayout.findViewById(R.id.select_list_view);
		
		// The load runs off the calling thread; the list view stays empty until the handler
		// receives message 0.
		new Thread(new Runnable(){
			@Override
			public void run() {
				initCityDistrictListFromDb(mSelCityCode);
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void goBack() {
		// The animations are set before showPrevious so the move back slides the other way, and
		// removeView drops this page, so a new instance must be built for the next visit.
		mListHotelSetting.mSettingFlipper.setInAnimation(mContext, R.anim.slide_left_in);
		mListHotelSetting.mSettingFlipper.setOutAnimation(mContext, R.anim.slide_right_out);
        mListHotelSetting.mSettingFlipper.showPrevious();
        mListHotelSetting.mSettingFlipper.removeView(mSettingItem.getRootView());
	}
	
	protected void initCityDistrictListFromDb(String selCityCode ) {
		
		mCityDistrictList = new CityDistrictBean();
		mCityDistrictList.setCityCode(selCityCode);
		
		// first entry "-1" stands for no district restriction
		{
			DistrictBean cb = mCityDistrictList.new DistrictBean();
			cb.setDistrictID("-1");
			cb.setDistrictName(mContext.getString(R.string.unlimit));
			// Added before the query, so this entry is always at position 0 even when the query
			// fails or returns no rows.
			mCityDistrictList.getDistrictList().add(cb);
		}
		
		Cursor cursor = null;
		DatabaseHelper databaseHelper = null;
		try {
			databaseHelper = DatabaseHelper.getInstance(mContext);
			final String selectString = "District.cityCode=?";

			// The selection argument binds the city code to the single placeholder in
			// District.cityCode=?.
			cursor = databaseHelper.query(Tables.DistrictWithHot.CONTENT_URI, new String[]{
							"District.id",
							"District.name"}, 
					selectString, new String[]{selCityCode}, null);
		
			while (cursor.moveToNext()) {
				DistrictBean cb = mCityDistrictList.new DistrictBean();
				// Columns are looked up by the unqualified names "id" and "name".
				String districtId = cursor.getString(cursor.getColumnIndex("id"));
				cb.setDistrictID(districtId);
				String districtName = cursor.getString(cursor.getColumnIndex("name"));
				cb.setDistrictName(districtName);
				mCityDistrictList.getDistrictList().add(cb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// Closing in finally releases the cursor on both the normal and the exception path.
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
	}
	
	 public View getRootView(){
			return mSettingLayout;
	 }
	 
	 class DistrictAdapter extends BaseAdapter {

			private List<DistrictBean> mItems;
			private Context mContext;
			private HashMap<Integer, Boolean> isSelected;

			/**
			 * Builds one selection flag per index from 0 to size minus 1, so getView can read a
			 * flag for every row.
			 */
			public DistrictAdapter(Context context, List<DistrictBean> items, String id) {
				this.mContext = context;
				this.mItems = items;
				isSelected = new HashMap<Integer, Boolean>();
				for(int i=0; i < mItems.size(); i++){
					if( mItems.get(i).getDistrictID().equals(id)){
						 isSelected.put(i, true);
					}else{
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
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder vh = null;
				// Rows are recycled: a new row is inflated only when no old view is offered,
				// otherwise its stored holder is reused.
				if (convertView == null) {
					vh = new ViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.ht_item_list_setting_secondary, null);
					vh.districtName = (TextView) convertView.findViewById(R.id.ht_my_guest_name);
					vh.cb = (CheckBox) convertView.findViewById(R.id.ht_my_guest_delete);
					
					convertView.setTag(R.id.tag_object, vh);
				}else{
					vh = (ViewHolder) convertView.getTag(R.id.tag_object);
				}
				convertView.setBackgroundResource(R.drawable.selector_list_setting_line);
				
				DistrictBean districtBean = mItems.get(position);
				if ( districtBean == null ){
					convertView = null;
				}else{
					vh.districtName.setText(districtBean.getDistrictName());
					vh.cb.setTag(position);
					// The check state comes from isSelected rather than from the recycled view, so
					// a reused row never shows another row's tick.
					vh.cb.setChecked(isSelected.get(position));
					vh.cb.setButtonDrawable(R.drawable.selector_listview_checkbox_single);
				}
				return convertView;
			}
		}
	 
	public class ViewHolder {  
	        public CheckBox cb;  
	        public TextView districtName;  
	}
}
