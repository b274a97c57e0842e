/*
 * City picker with a letter side index and a floating letter overlay. City rows and group header
 * rows come from CityUtils, and the adapter checks the row whose city code equals the incoming
 * "city_code". Tapping a city row returns its bean under "city" with RESULT_OK; taps on header
 * rows are ignored. SideBar index changes show mDialogText in a window added through
 * WindowManager, and RemoveWindow hides it again 3 seconds after the last change. mReady gates the
 * overlay: it turns true once the window is added and on resume, and false on pause and destroy.
 */
package com.tencent.refundhotel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tencent.refundhotel.R;
import com.tencent.refundhotel.bean.CityListBean;
import com.tencent.refundhotel.utils.CityUtils;
import com.tencent.refundhotel.widget.SideBar;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectCityActivity extends BaseActivity {
	private SideBar  mSideBar = null;  //拼音索引
	private SelectCityListAdapter mAdapter = null; //列表中的数据
	private ListView       mListView = null;
	private WindowManager  mWindowManager;
	/**
	 * Starts at the zero char so the first index letter always differs and shows the overlay.
	 */
	private char               mPrevLetter = Character.MIN_VALUE;
	private RemoveWindow mRemoveWindow = new RemoveWindow();  //隐藏索引提示
	private TextView        mDialogText;
	private boolean             mShowing;
	private boolean             mReady;
	private String[]          mIndexList = null;
	/**
	 * Kept only when there is no intent; an intent without the extra yields null, and then no row
	 * is pre-checked.
	 */
	private String    mSelCityCode = "0000";  //选择的城市的编码
	private Handler     mHandler      = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == 0) {
				mAdapter = new SelectCityListAdapter(SelectCityActivity.this,
						CityUtils.getInstance().getCityList(), mIndexList, mSelCityCode);
				//配置Adapter
				mListView.setAdapter(mAdapter);
				// The adapter is also the scroll listener; its scroll callbacks do nothing.
				mListView.setOnScrollListener(mAdapter);
			}
		}
	};
	

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ht_layout_select_city);
		superInit("城市列表");
		
		//拿到该页面传过来的值
		Intent i = getIntent();
		if(i != null) {
			mSelCityCode = i.getStringExtra("city_code");
		}
		
		mListView = (ListView)findViewById(R.id.select_city_list_view);
		mSideBar = (SideBar)findViewById(R.id.select_city_side_bar);
		mSideBar.setListView(mListView);
		mSideBar.setOnIndexChangeListener(new SideBar.OnIndexChangeListener() {
			public void onChange(String strIndex) {
				// Ignored until the posted runnable has added the overlay window, and again after
				// pause.
				if (mReady && strIndex != null) {
					char   firstLetter = strIndex.charAt(0);
					// The overlay is made visible only when hidden and the letter changed, but its
					// text is updated on every call.
					if (!mShowing && firstLetter != mPrevLetter) {
						mShowing = true;
						mDialogText.setVisibility(View.VISIBLE);
					}
					mDialogText.setText(strIndex);

					// Cancelling the pending hide before reposting makes the overlay vanish 3000
					// ms after the last change, e.g. changes at 0 and 1000 ms hide at 4000 ms.
					mHandler.removeCallbacks(mRemoveWindow);
					mHandler.postDelayed(mRemoveWindow, 3000);
					mPrevLetter = firstLetter;
				}
			}
		});
		//拼音索引加了热门
		mIndexList = new String[]{
				getString(R.string.hot), "A", "B", "C", "D", "E", "F",
				"G",   "H", "I",  "J", "K",  "L",  "M", 
				"N",   "O", "P", "Q", "R", "S", "T",
				 "U", "V", "W", "X", "Y", "Z", 
		};

		mSideBar.setIndexList(mIndexList);
		mWindowManager     = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		mDialogText          = (TextView)((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ht_item_list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		// Runs on the main looper after onCreate returns, adding the overlay as a non-focusable,
		// non-touchable window and only then enabling mReady.
		mHandler.post(new Runnable() {
			public void run() {
				mReady = true;
				WindowManager.LayoutParams   lp  = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
				mWindowManager.addView(mDialogText, lp);
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows are skipped, so only a real city closes the picker.
				if(mAdapter.getItem(position).isIsGroup() == false) {
					// The holder is the tag getView set on each row; checking it shows the choice
					// just before finishing.
					ViewHolder  holder = (ViewHolder) view.getTag();
		            holder.cb.setChecked(true);  
		           
					Intent i = new Intent();
					i.putExtra("city", mAdapter.getItem(position).getCityNameBean());
					
					setResult(RESULT_OK, i);
					
					//关闭当前activity
					finish();
				}
				
			}
		});
		// The thread only sends message 0; the adapter is built on the main thread, after
		// mIndexList is set.
		new Thread(new Runnable() {
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	protected void onResume() {
		super.onResume();
		mReady = true;
	}
	
	protected void onPause() {
		super.onPause();
		// Hides a visible overlay so it does not stay on screen while paused.
		removeWindow();
		mReady = false;
	}
	 
	protected void onDestroy() {
		super.onDestroy();
		// The overlay window added in onCreate's posted runnable is removed here.
		if(mDialogText != null)
			mWindowManager.removeView(mDialogText);
		mReady = false;
	}
	
	private final class RemoveWindow implements Runnable {
		public void run(){
			removeWindow();
		}
	}
	
	/**
	 * Hides by visibility only; the view stays attached to the window manager until onDestroy.
	 */
	private void removeWindow() {
		
		if(mShowing) {
			mShowing = false;
			mDialogText.setVisibility(View.INVISIBLE);
		}
	}
		
	/**
	 * Rows mix group headers and cities from one list; the adapter also answers section lookups
	 * for the side index.
	 */
	class SelectCityListAdapter                         //为每行Item传入适配的数据
		      extends BaseAdapter implements SectionIndexer,AbsListView.OnScrollListener {
		    
		    LayoutInflater     layoutInflater ; //载入item布局工具
		    private Context      mContext;
		    private ArrayList<CityListBean>  mCityList = null; 
		    private int      		mGPSOffset= 0;
		    private HashMap<Integer,Boolean>   isSelected;  
		    private String[]          mIndexList = null;
		   
		    
		    /**
		     * Marks each non-header row whose city code equals id as checked, e.g. id "A1" checks
		     * only rows whose code is "A1"; every other row maps to false.
		     */
		    public SelectCityListAdapter(Context context, ArrayList<CityListBean> list, String[] indexList, String id) {
		    	mContext = context;
		    	mCityList = list;
		    	mIndexList = indexList;                  //拼音索引
		    
		    	layoutInflater = (LayoutInflater)mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		    	
		    	isSelected = new HashMap<Integer, Boolean>();
		  	  	// 初始化数据  
		  	  	for (int i = 0; i < mCityList.size(); i++) {  //记录当前选中的城市
		  	  		CityListBean cityList = mCityList.get(i);
		  	  		if(cityList.isIsGroup() == false && cityList.getCityNameBean().getCityCode().equals(id)) {
		  	  			isSelected.put(i, true);
		  	  		}else {
		  	  			isSelected.put(i, false);
		  	  		}	  	  		
		  	  	}	  	  	
		    }
		    
		    public int getCount() {
		   	 return ( (mCityList == null) ? 0 :mCityList.size());
		    }

		   
		    public CityListBean getItem(int position) {
		   	CityListBean listBean = null;
		   	 // A position past the end returns null instead of throwing.
		   	 if (position >= mCityList.size())
		          listBean = null;
		    else
		        listBean = mCityList.get(position);
		 
		   	 return listBean;
		   }
		
		   
		   public long getItemId(int position) {
		   	 return position;
		    }
		
		    
		    public View  getView(int position, View convertView, ViewGroup parent) {
		   	 ViewHolder holder;
		   	 // A new row builds its holder once and stores it as the tag; a recycled row reuses
		   	 // that holder.
		   	 if (convertView == null) {
		   		holder = new ViewHolder();
		      	convertView = layoutInflater.inflate(
		      		R.layout.ht_item_list_city, null);
		           
		      	holder.mGroupName = (TextView) convertView.findViewById(R.id.group_name);                         //城市首个字母或者GPS城市名字
		        holder.mCityName = (TextView) convertView.findViewById(R.id.city_name);                            //城市名字
		        holder.cb = (CheckBox) convertView.findViewById(R.id.ht_item_select);                           //选框  	
		        convertView.setTag(holder);
		   	 } else {
		   		 holder = (ViewHolder) convertView.getTag();     
		   	 }
		   	 

		           
		        CityListBean cityBean = getItem(position);
		        
		        if (cityBean == null)
		            convertView = null;
		        else {
		            // Headers show only the group name on the title background; cities show name
		            // and checkbox, and the background is cleared because a recycled header view
		            // may arrive here.
		            if (cityBean.isIsGroup()) {
		                holder.mGroupName.setVisibility(View.VISIBLE);                       //显示GPS或者拼音字母
		                holder.mCityName.setVisibility(View.GONE);
		                holder.cb.setVisibility(View.GONE);                                                 //不含选择框
		       
		                holder.mGroupName.setText(cityBean.getGroupName());
		                convertView
		                        .setBackgroundResource(R.drawable.bg_itemtitle);     //标题的背景
		            } else {
		            	holder.mGroupName.setVisibility(View.GONE);                        //item下面的具体城市
		            	holder.mCityName.setVisibility(View.VISIBLE);                            //具体城市出现
		            	holder.cb.setVisibility(View.VISIBLE);                                              //显示选框
		          
		            	holder.mCityName.setText(cityBean.getCityNameBean().getCityCName());
		                convertView.setBackgroundDrawable(null);
		            }
		        
		        	holder.cb.setTag(position);
		        	// The checked state is reset from isSelected for every bind, so a recycled row
		        	// does not keep the previous row's check.
		        	holder.cb.setChecked(isSelected.get(position));         //保持被选中的item
		        	holder.cb.setButtonDrawable(R.drawable.selector_listview_checkbox_single);       //Java直接配置checkbox的drawable
		        }
		          
		        
		        return convertView;
		   }
		
		   public Object[] getSections() {
		   	 return null;
		    }
		    
		    //相对于拼音索引是第几个Item
		    public int getPositionForSection(int i) {
		   	 String indexValue = mIndexList[i];
		   	 for (int j = mGPSOffset + 0; j < mCityList.size(); j++) {
		   	    CityListBean cityBean = mCityList.get(j);
		           if (cityBean.isIsGroup()) {
		               if (cityBean.getGroupName().contains(indexValue)) return j;
		               String groupName = cityBean.getGroupName().toUpperCase();
		               groupName = groupName.substring(0, 1);
		               if (groupName.equals(indexValue))
		                   return j;
		           }
		       }
		   	 return -1;
		   }
		
		    public int getSectionForPosition(int position) {
		    	int sectionIndex = -1;
		        // Counts headers up to and including position, starting from -1; e.g. headers at 0
		        // and 5 give section 1 for position 6, and a position before any header gives -1.
		        for (int i = 0; i <= position; i++) {
		            if (mCityList.get(i).isIsGroup())
		                sectionIndex++;
		        }
		        
		        return sectionIndex;	   		
		   	 
		    }
		
		    
		    
		    public void onScrollStateChanged(AbsListView view, int scrollState) {}
		
		    
		    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
		            int totalItemCount) {
		    }

		    }
	
	/**
	 * Caches a row's child views in its tag; onItemClick reads cb from it to check the tapped row.
	 */
	static class ViewHolder {                                                                                            //将item的每个控件都放入holder
	    public CheckBox cb;                    //复选框  
	    TextView   mGroupName = null;     //首个拼音/GPS城市
	    TextView   mCityName = null;    //具体城市
	   } 

}
