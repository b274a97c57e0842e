/*
 * Vertical list of tappable rows built from SettingItem values. setItems replaces all rows, and
 * makeItemView inflates each row with a background chosen by its position. Each row carries an
 * ItemTag holding its index and extra, so a single onClick can tell the listener from
 * setOnItemClickListener which row was tapped.
 */
package com.tencent.refundhotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.refundhotel.R;

import java.util.ArrayList;

public class QueryListView extends LinearLayout implements View.OnClickListener {
	
	/**
	 * 设置点击事件接口
	 * 
	 * **/
	public interface SettingItemClickListener {
		void onClick(View item, int index, Object extra);
	}
	/**
	 * Row data: the title fills the left text, a false showIcon hides the icon, and extra is shown
	 * on the right only when it is a String but is passed back on click in every case. The
	 * constructors default showIcon to true unless it is given.
	 */
	public static class SettingItem {		
		public SettingItem(String title){
			this.title = title;
			extra = null;
			showIcon = true;
		}
		public SettingItem(String title,Object extra){
			this.title = title;
			this.extra = extra;
			showIcon = true;
		}
		public SettingItem(String title,Object extra,boolean showIcon){
			this.title = title;
			this.extra = extra;
			this.showIcon = showIcon;
		}
		public String title;
		public boolean showIcon;
		public Object extra;		
	}
	
	protected LayoutInflater mInflater;
	/**
	 * Read from a dimension resource in the constructor; every row gets this fixed height.
	 */
	protected int mItemHeight;
	protected int mItemWdith;
	protected SettingItemClickListener mSettingItemClickListener;
	
	
	public QueryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		setOrientation(VERTICAL);
		mItemWdith = (int)getResources().getDimension(R.dimen.query_list_item_w);
		mItemHeight = (int)getResources().getDimension(R.dimen.query_list_item_h);
	}
	
	/**
	 * Rows are rebuilt from scratch, so an empty list leaves the view empty. The count is passed
	 * so each row knows whether it is first, middle, last or alone.
	 */
	public void setItems(ArrayList<SettingItem> items){
		removeAllViews();
		
		int count = items.size();
		for(int idx=0; idx<count; ++idx){
			SettingItem item = items.get(idx);
			addView(makeItemView(idx,count,item));
		}
	}
	
	public View makeItemView(int index,int count,SettingItem itemVo){
		RelativeLayout item = (RelativeLayout) mInflater.inflate(R.layout.ht_item_advanced_query_list, null);
		
		LayoutParams itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight);
		// Rows after the first get a top margin of minus one, so each overlaps the row above it by
		// a pixel.
		if (index != 0) {
			itemLayoutParams.setMargins(0, -1, 0, 0);
		}
		item.setLayoutParams(itemLayoutParams);
		
		// Example: three items get up, mid and bottom backgrounds; two items get up and bottom; a
		// single item gets the single background.
		if(count>1){
			if(index==0){
				item.setBackgroundResource(R.drawable.selector_btn_up);
			} else if (index == count-1) {
				item.setBackgroundResource(R.drawable.selector_btn_bottom);
			} else{
				item.setBackgroundResource(R.drawable.selector_btn_mid);
			}
		} else{
			item.setBackgroundResource(R.drawable.selector_btn_single);
		}
		
		TextView leftText = (TextView) item.findViewById(R.id.item_query_list_leftTxt);
		leftText.setText(itemVo.title);
		
		if(!itemVo.showIcon){
			View icon = item.findViewById(R.id.item_query_list_icon);
			icon.setVisibility(View.INVISIBLE);
		}
		
		// Only a String extra fills the right text. Other types leave that text as laid out, but
		// they are still passed to the listener on click.
		if(itemVo.extra instanceof String){
			final TextView rightTxt = (TextView) item.findViewById(R.id.item_query_list_rightTxt);
			rightTxt.setText((String)itemVo.extra);
		}
		
		// The two-argument constructor is used, so extra2 is null for every row made here.
		ItemTag tag = new ItemTag(index,itemVo.extra);
		item.setTag(tag);
		item.setOnClickListener(this);
		return item;
	}
	
	
	@Override
	public void onClick(View v) {
		// Clicks before a listener is set are dropped. The tag read back here is the ItemTag that
		// makeItemView set on the row.
		if(mSettingItemClickListener!=null){
			ItemTag tag = (ItemTag) v.getTag();
			mSettingItemClickListener.onClick(v, tag.index, tag.extra);
		}
	}
	
	public void setOnItemClickListener(SettingItemClickListener l){
		mSettingItemClickListener = l;
	}
	
	protected class ItemTag {
		public int index;
		public Object extra;
		public Object extra2;
		
		public ItemTag(int index,Object extra){
			this.index = index;
			this.extra = extra;
			this.extra2 = null;
		}
		
		public ItemTag(int index,Object extra,Object extra2){
			this.index = index;
			this.extra = extra;
			this.extra2 = extra2;
		}
	}
}
