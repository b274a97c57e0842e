/*
 * Shows an array of strings as inflated rows, each with a label and a checkbox whose state comes
 * from a position-to-Boolean map. The constructor seeds the map with one entry per index, true
 * only at defaultIndex. A defaultIndex outside 0 to length minus 1 therefore leaves every box
 * unchecked. getView writes each row's position into its checkbox tag.
 */
package com.tencent.refundhotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.refundhotel.R;

import java.util.HashMap;

public class SelectStringListAdapter extends BaseAdapter {

	public static class ViewHolder {

		TextView tv = null;
		public CheckBox cb;
	}

	private String[] mStringList = null;

	private Context mContext = null;

	LayoutInflater inflater;

	// 各项的选中状态
	private HashMap<Integer, Boolean> isSelected;

	public SelectStringListAdapter(Context context, String[] stringList,
			int defaultIndex) {

		mContext = context;
		mStringList = stringList;

		inflater = LayoutInflater.from(mContext);
		
		// Every index from 0 to length minus 1 gets an entry. getView unboxes the stored value, so
		// it relies on each position having a key.
		isSelected = new HashMap<Integer, Boolean>();

		// 初始化数据
		for (int i = 0; i < mStringList.length; i++) {

			if (i == defaultIndex) {
				isSelected.put(i, true);
			} else {
				isSelected.put(i, false);
			}

		}

	}

	@Override
	public int getCount() {
		return this.mStringList.length;
	}

	@Override
	public Object getItem(int position) {
		return this.mStringList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.ht_item_list_select_guest,
					null);
			holder.tv = (TextView) convertView
					.findViewById(R.id.ht_my_guest_name);

			holder.cb = (CheckBox) convertView
					.findViewById(R.id.ht_my_guest_delete);


			convertView.setTag(R.id.tag_object, holder);
		} else {

			// A recycled row reuses the holder stored under R.id.tag_object.
			holder = (ViewHolder) convertView.getTag(R.id.tag_object);
			
		}

		String text = this.mStringList[position];
		holder.tv.setText(text);

		// The tag and checked state are set on every bind because a recycled checkbox still holds
		// the previous row's values. For example, with defaultIndex 2, only the row at position 2
		// shows as checked.
		holder.cb.setTag(Integer.valueOf(position));
		holder.cb.setChecked(isSelected.get(position));
		return convertView;
	}

}
