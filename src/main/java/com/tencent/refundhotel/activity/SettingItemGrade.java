/*
 * Shows a secondary settings page in the ListHotelSetting flipper where the user picks one hotel
 * grade. The constructor builds the page and starts a worker thread that fetches the grade list
 * from GradeUtils. The worker then sends message 0 to mHandler, which attaches a GradeAdapter with
 * the saved grade ticked. A tap writes the chosen grade id and name into ListHotelSetting and
 * calls goBack, which returns to the previous page and removes this one.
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
import com.tencent.refundhotel.bean.GradeBean;
import com.tencent.refundhotel.utils.GradeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingItemGrade {
	public static final String TAG = "SettingItemCbd";
	
	private Context mContext;
	private ListHotelSetting mListHotelSetting;
	private LinearLayout mSettingLayout;
	protected Button mBackButton;
	protected TextView mTitleTxtTv;
	private ListView mListView;
	private GradeAdapter mAdapter;
	/**
	 * Set by the worker thread and read only by the handler and click listener, after message 0.
	 */
	private ArrayList<GradeBean> mGrades = null; 
	/**
	 * Bound to the Looper of the constructing thread, so the adapter is built back on that thread
	 * once the worker posts message 0.
	 */
	private Handler mHandler = new Handler(){
		 public void handleMessage(Message msg){
			 switch(msg.what){
			 case 0:
				 // The row whose grade id equals the saved mGradeId starts checked; with ids "1",
				 // "2", "3" and a saved "2", only index 1 is true.
				 mAdapter = new GradeAdapter(mContext, mGrades,mListHotelSetting.mGradeId);
				 mListView.setAdapter(mAdapter);
		         mListView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								// All flags are reset before the tapped position is set, keeping a
								// single selection.
								int iSize = mGrades.size();
								for (int i = 0; i < iSize; i++) {
									mAdapter.isSelected.put(i, false);
								}
								ViewHolder holder = (ViewHolder) view.getTag(R.id.tag_object);
								holder.cb.setChecked(true);
								mAdapter.isSelected.put(position, holder.cb.isChecked());
								mAdapter.notifyDataSetChanged();
								
								// The chosen grade id and name are written straight into the
								// shared ListHotelSetting fields, and its text view shows the
								// name.
								mListHotelSetting.mGradeId = mGrades.get(position).getGradeID();
								mListHotelSetting.mGrade =  mGrades.get(position).getGradeName();
								mListHotelSetting.mGradeText.setText( mGrades.get(position).getGradeName());
								
								goBack();
							}
		        	 
		         });
			 break;
			 default:
			 break;
			 }
		 }
	};
	
	private SettingItemGrade mSettingItem = this;

	public SettingItemGrade(Context context, ListHotelSetting listHotelSetting){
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
		mTitleTxtTv.setText(R.string.grade_select);
		
		mListView = (ListView) mSettingLayout.findViewById(R.id.select_list_view);
		
		// Fetching the grades off the calling thread leaves the list empty until the handler runs.
		new Thread(new Runnable(){
			@Override
			public void run() {
				GradeUtils gradeUtils = GradeUtils.getInstance();
				mGrades = gradeUtils.getGradeList();
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}


	private void goBack() {
		// The slide animations must be set before showPrevious; removeView then drops this page so
		// it is not shown again.
		mListHotelSetting.mSettingFlipper.setInAnimation(mContext, R.anim.slide_left_in);
		mListHotelSetting.mSettingFlipper.setOutAnimation(mContext, R.anim.slide_right_out);
        mListHotelSetting.mSettingFlipper.showPrevious();
        mListHotelSetting.mSettingFlipper.removeView(mSettingItem.getRootView());
	}
	
	 public View getRootView(){
			return mSettingLayout;
	 }
	 
	 class GradeAdapter extends BaseAdapter {

			private ArrayList<GradeBean> mItems;
			private Context mContext;
			private HashMap<Integer, Boolean> isSelected;

			/**
			 * Creates a flag for every index, so isSelected.get in getView finds an entry for each
			 * row.
			 */
			public GradeAdapter(Context context, ArrayList<GradeBean> items, String id) {
				this.mContext = context;
				this.mItems = items;
				isSelected = new HashMap<Integer, Boolean>();
				for(int i=0; i < mItems.size(); i++){
					if( mItems.get(i).getGradeID().equals(id)){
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
				// A recycled row keeps its holder under R.id.tag_object, which the click listener
				// also reads.
				if (convertView == null) {
					vh = new ViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.ht_item_list_setting_secondary, null);
					vh.gradeName = (TextView) convertView.findViewById(R.id.ht_my_guest_name);
					vh.cb = (CheckBox) convertView.findViewById(R.id.ht_my_guest_delete);
					
					convertView.setTag(R.id.tag_object, vh);
				}else{
					vh = (ViewHolder) convertView.getTag(R.id.tag_object);
				}
				convertView.setBackgroundResource(R.drawable.selector_list_setting_line);
				
				GradeBean gradeBean = mItems.get(position);
				if ( gradeBean == null ){
					convertView = null;
				}else{
					vh.gradeName.setText(gradeBean.getGradeName());
					vh.cb.setTag(position);
					// Each row's tick is restored from isSelected, which keeps recycled rows from
					// showing stale check states.
					vh.cb.setChecked(isSelected.get(position));
					vh.cb.setButtonDrawable(R.drawable.selector_listview_checkbox_single);
				}
				return convertView;
			}
		}
	 
	public class ViewHolder {  
	        public CheckBox cb;  
	        public TextView gradeName;  
	}
}
