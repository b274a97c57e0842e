/*
 * Lists business-district names from a CityCbdBean as text rows created in code. A null bean is
 * replaced by a newly constructed CityCbdBean, so later calls always have an object to read the
 * list from. Positions index straight into the bean's district list.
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
import com.tencent.refundhotel.bean.CityCbdBean;

public class SelectCityCBDListAdapter extends BaseAdapter {

	private CityCbdBean mCbd = null;

	private Context mContext = null;

	public SelectCityCBDListAdapter(Context context, CityCbdBean cbd) {
		this.mCbd = cbd;
		this.mContext = context;

		if (mCbd == null) {
			mCbd = new CityCbdBean();
		}

	}

	@Override
	public int getCount() {
		return this.mCbd.getCbdList().size();
	}

	@Override
	public Object getItem(int position) {
		return this.mCbd.getCbdList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityCbdBean.CbdBean bean = this.mCbd
				.getCbdList().get(position);

		TextView textView = null;

		// New rows are styled once: full width, 80 pixels high, 16 sp black text, vertically
		// centred with 15 pixels of left padding.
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
			// A recycled row is already a styled TextView from this adapter, so only its text is
			// replaced below.
			textView = (TextView) convertView;
		}

		textView.setText(bean.getCbdName());

		return textView;

	}

}
