/*
 * Lists grade names as text rows built in code. The constructor copies the given grades into a
 * list of its own, so later changes to the caller's list do not reach the adapter. gradeList must
 * not be null, because addAll would throw.
 */
package com.tencent.refundhotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.refundhotel.R;
import com.tencent.refundhotel.bean.GradeBean;

import java.util.ArrayList;

public class SelectGradeListAdapter extends BaseAdapter {

	private ArrayList<GradeBean> mGradeList = null;

	private Context mContext = null;

	public SelectGradeListAdapter(Context context,
			ArrayList<GradeBean> gradeList) {

		this.mContext = context;

		// mGradeList is still null at this point in construction, so a new list is always created
		// before the copy.
		if (mGradeList == null) {
			mGradeList = new ArrayList<GradeBean>();
		}

		this.mGradeList.addAll(gradeList);

	}

	@Override
	public int getCount() {
		return this.mGradeList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mGradeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GradeBean bean = this.mGradeList.get(position);

		TextView textView = null;

		// New rows are 80 pixels high with 16 sp black text and 15 pixels of left padding. A
		// recycled row is reused as is, with only its text changed.
		if (convertView == null) {
			textView = new TextView(this.mContext);

			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 80);

			textView.setLayoutParams(param);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(16);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(15, 0, 0, 0);
			textView.setBackgroundResource(R.drawable.selector_list_bg);
		} else {
			textView = (TextView) convertView;
		}

		textView.setText(bean.getGradeName());

		return textView;
	}

}
