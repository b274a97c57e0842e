/*
 * Lists city district names from a CityDistrictBean as text rows built in code with the same
 * styling as the other selection lists. A null bean is replaced by a newly constructed
 * CityDistrictBean, so mDistrict is never null after construction. getItem returns the district
 * entry at the given position.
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
import com.tencent.refundhotel.bean.CityDistrictBean;

public class SelectCityDistrictListAdapter extends BaseAdapter {

	private CityDistrictBean mDistrict = null;

	private Context mContext = null;

	public SelectCityDistrictListAdapter(Context context,
			CityDistrictBean district) {
		this.mDistrict = district;
		this.mContext = context;

		if (mDistrict == null) {
			mDistrict = new CityDistrictBean();
		}

	}

	@Override
	public int getCount() {
		return this.mDistrict.getDistrictList().size();
	}

	@Override
	public Object getItem(int position) {
		return this.mDistrict.getDistrictList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CityDistrictBean.DistrictBean bean = this.mDistrict
				.getDistrictList().get(position);

		TextView textView = null;

		// Only a brand-new row gets its size, colour, gravity, padding and background. These are
		// 80 pixels high, 16 sp text, and 15 pixels of left padding.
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
			// Recycled rows keep that styling, so binding only has to set the district name.
			textView = (TextView) convertView;
		}

		textView.setText(bean.getDistrictName());

		return textView;
	}

}
