/*
 * Binds hotel comments to inflated rows showing member name, creation time and content. The
 * adapter keeps the caller's list itself, and addCommentItemBeanList appends further comments to
 * it and refreshes the list. Row views are cached in a ViewHolder stored on each row under
 * R.id.tag_object.
 */
package com.tencent.refundhotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.refundhotel.R;
import com.tencent.refundhotel.bean.HotelCommentBean;

import java.util.ArrayList;

public class HotelCommentsAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<HotelCommentBean.CommentItemBean> mCommentItemBeanList;

	public HotelCommentsAdapter(Context context, ArrayList<HotelCommentBean.CommentItemBean> commentItemBeanList) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// The caller's list is held directly, not copied, so appends here also change the caller's
		// list.
		mCommentItemBeanList = commentItemBeanList;
	}

	/**
	 * A null batch is ignored. Otherwise the items are appended after the current ones and the
	 * view is told to redraw.
	 */
	public void addCommentItemBeanList(ArrayList<HotelCommentBean.CommentItemBean> commentItemBeanList) {
        if (commentItemBeanList != null) {
            mCommentItemBeanList.addAll(commentItemBeanList);
            notifyDataSetChanged();
        }
    }
	
	@Override
	public int getCount() {
		return mCommentItemBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentItemBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.ht_item_list_hotel_comment, null);

			vh.itemContainer = convertView.findViewById(R.id.ht_hotel_comment);
			vh.memberName = (TextView) convertView.findViewById(R.id.ht_hotel_comment_user);
			vh.createdTime = (TextView) convertView.findViewById(R.id.ht_hotel_comment_date);
			vh.content = (TextView) convertView.findViewById(R.id.ht_hotel_comment_content);
			
			convertView.setTag(R.id.tag_object,vh);
		} else {
			// The holder was attached under R.id.tag_object when this row was first inflated.
			vh = (ViewHolder) convertView.getTag(R.id.tag_object);
		}

		HotelCommentBean.CommentItemBean comment = mCommentItemBeanList.get(position);
		// A null entry in the list returns null instead of a row.
		if (comment == null) {
			return null;
		}

		vh.memberName.setText(comment.getMemberName());
		vh.createdTime.setText(comment.getCreatedTime());
		vh.content.setText(comment.getContent());

		return convertView;
	}

	/**
	 * Holds the row's views, looked up once when the row is inflated.
	 */
	public static class ViewHolder {
		public View itemContainer;
		public TextView memberName;
		public TextView createdTime;
		public TextView content;
	}
}
