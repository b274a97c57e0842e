/*
 * Binds a list of orders into rows showing the hotel name, a state label coloured by status code,
 * and a check-in line with the stay length. The constructor keeps the caller's list by reference,
 * so the caller changes that list and then calls notifyDataSetChanged to refresh. Row views are
 * recycled through a ViewHolder stored under R.id.tag_object.
 */
package com.tencent.refundhotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.refundhotel.R;
import com.tencent.refundhotel.bean.OrderListBean;
import com.tencent.refundhotel.utils.DateUtils;

import java.util.ArrayList;

public class MyOrdersAdapter extends BaseAdapter {

	public static class ViewHolder {
		public TextView hotelName;
		public TextView checkInfo;
		public TextView orderState;
	}

	// 订单列表
	private ArrayList<OrderListBean.OrderBean> mOrderBeanList;

	private Context mContext = null;

	private int disableColor;
	private int tryAgainColor;

	private LayoutInflater inflater;

	public MyOrdersAdapter(Context context,
			ArrayList<OrderListBean.OrderBean> orderBeanList) {

		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);

		// Both colours are resolved once here rather than on every bind.
		this.tryAgainColor = mContext.getResources()
				.getColor(R.color.try_again);
		this.disableColor = mContext.getResources().getColor(
				R.color.disable_color);

		this.mOrderBeanList = orderBeanList;

	}

	@Override
	public int getCount() {
		return this.mOrderBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mOrderBeanList.get(position);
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

			convertView = inflater.inflate(R.layout.ht_item_list_my_order, null);
			holder.hotelName = (TextView) convertView
					.findViewById(R.id.ht_my_order_hotel);
			holder.checkInfo = (TextView) convertView
					.findViewById(R.id.ht_my_order_id);
			holder.orderState = (TextView) convertView
					.findViewById(R.id.ht_my_order_state);

			convertView.setTag(R.id.tag_object, holder);
		} else {

			holder = (ViewHolder) convertView.getTag(R.id.tag_object);

		}

		OrderListBean.OrderBean bean = this.mOrderBeanList.get(position);

		if (bean == null) {
			return null;
		}

		holder.hotelName.setText(bean.getHotelName());

		// 0 and 5 are unconfirmed; 10, 15, 40, 50 and 60 are canceled; 20 is waiting for check-in
		// and is the only status in the try-again colour. 30 is checked in, 100 is waiting for
		// refund, and 110 is refunded. A code with no case sets neither label nor colour.
		switch (bean.getStatus()) {

		case 0:
		case 5:
			holder.orderState.setText(R.string.order_status_unconfirm);
			holder.orderState.setTextColor(disableColor);
			break;
		case 10:
		case 15:
		case 40:
		case 50:
		case 60:
			holder.orderState.setText(R.string.order_status_canceled);
			holder.orderState.setTextColor(disableColor);
			break;
		case 20:
			holder.orderState.setText(R.string.order_status_waiting_checkin);
			holder.orderState.setTextColor(tryAgainColor);
			break;
		case 30:
			holder.orderState.setText(R.string.order_status_checkin);
			holder.orderState.setTextColor(disableColor);
			break;
		case 100:
			holder.orderState.setText(R.string.order_status_waiting_refund);
			holder.orderState.setTextColor(disableColor);
			break;
		case 110:
			holder.orderState.setText(R.string.order_status_refunded);
			holder.orderState.setTextColor(disableColor);
			break;
		}

		String strCheckIn = bean.getCheckIn();
		String strCheckOut = bean.getCheckOut();
		// The check-in string is shown as given, and the span is passed as text. For example, a
		// span of 2 fills the format's second argument with "2".
		int days = DateUtils.calcDateSpan(strCheckIn, strCheckOut);

		String strCheckInInfo = mContext.getString(
				R.string.check_in_date_information_for_order,
				strCheckIn, String.valueOf(days));

		holder.checkInfo.setText(strCheckInInfo);

		return convertView;
	}

}
