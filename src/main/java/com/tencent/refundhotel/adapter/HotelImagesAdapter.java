/*
 * Fills a grid with hotel thumbnail images, each fetched through a SyncImageLoader using the
 * entry's small URL and its position. The constructor registers a scroll listener on the grid:
 * while the user drags or flings, the loader is locked, and when scrolling stops the first and
 * last visible positions are passed as its load limit before it is unlocked. Rows are plain
 * ImageViews reused between positions.
 */
package com.tencent.refundhotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.tencent.elife.utils.SyncImageLoader;
import com.tencent.refundhotel.AppConfig;
import com.tencent.refundhotel.bean.HotelImageBean;

import java.util.ArrayList;

public class HotelImagesAdapter extends BaseAdapter {
    private ArrayList<HotelImageBean.ImagesBean> mHotelImagesBeanList;
    private Context mContext;
    private GridView mHotelImageGridView;
    /**
     * One loader per adapter, with its bitmap cache time taken from AppConfig.TIME_OUT.IMAGE.
     */
    private SyncImageLoader mImageLoader;

    public HotelImagesAdapter(
            Context context,
            ArrayList<HotelImageBean.ImagesBean> imageBeanList,
            GridView hotelImageGridView) {
        mContext = context;
        mHotelImageGridView = hotelImageGridView;
        mHotelImagesBeanList = imageBeanList;
        mImageLoader = new SyncImageLoader();
        mImageLoader.setBitmapCacheTime(AppConfig.TIME_OUT.IMAGE);
        // Installing the listener here replaces any scroll listener already set on the grid.
        mHotelImageGridView.setOnScrollListener(mOnScrollListener);
    }

    @Override
    public int getCount() {
        return mHotelImagesBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mHotelImagesBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotelImageBean.ImagesBean imageBean = mHotelImagesBeanList.get(position);
        // A null entry returns null instead of a cell.
        if (imageBean == null) {
            return null;
        }

        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // New cells are fixed at 150 by 150 px and cropped to fill.
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    150, 150));
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }

        String url = imageBean.getUrlSmall();
        // A reused cell is retagged with the new position's URL before the load is requested.
        imageView.setTag(url);
        mImageLoader.loadImage(url, imageView, position);

        return imageView;
    }

    // 屏幕监听，处理图片加载
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    int start = mHotelImageGridView.getFirstVisiblePosition();
                    int end = mHotelImageGridView.getLastVisiblePosition();
                    // Keeps the range inside the data: with 10 items, a last visible position of
                    // 10 becomes 9.
                    if (end >= getCount()) {
                        end = getCount() - 1;
                    }
                    // The loader receives the visible range first and is unlocked only after that.
                    mImageLoader.setLoadLimit(start, end);
                    mImageLoader.unlock();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    // Fling and touch scroll both lock the loader, and only the idle state unlocks
                    // it.
                    mImageLoader.lock();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    mImageLoader.lock();
                    break;
                default:
                    break;
            }
        }
    };
}
