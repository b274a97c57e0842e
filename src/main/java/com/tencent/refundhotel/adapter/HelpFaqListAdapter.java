/*
 * Shows the titles of a list of FAQ entries as single-line text rows built in code rather than
 * inflated. The list is copied at construction and rows are recycled, with only the title text
 * replaced on reuse.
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
import com.tencent.refundhotel.bean.FaqBean;

import java.util.ArrayList;

public class HelpFaqListAdapter extends BaseAdapter {
    /**
     * Filled once from the constructor's list, so later changes to the caller's list don't appear
     * here.
     */
    private ArrayList<FaqBean> mFaqBeanList = new ArrayList<FaqBean>();
    private Context mContext;
    private int labelColor = 0x000000;

    public HelpFaqListAdapter(Context context, ArrayList<FaqBean> faqBeanList) {
        mFaqBeanList.addAll(faqBeanList);
        mContext = context;
        // Read once from resources and applied to each new row.
        labelColor = mContext.getResources().getColor(R.color.label_color);
    }

    @Override
    public int getCount() {
        return mFaqBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFaqBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaqBean bean = mFaqBeanList.get(position);
        TextView tv;
        if (convertView == null) {
            // A new row is styled once: 75 px high, 17 sp text, vertically centred with 20 px left
            // padding.
            tv = new TextView(mContext);
            tv.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 75));
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(17);
            tv.setTextColor(labelColor);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(20, 0, 0, 0);
        } else {
            // A recycled row is already styled, so only its text changes below.
            tv = (TextView) convertView;
        }

        tv.setText(bean.getTitle());

        return tv;
    }

}
