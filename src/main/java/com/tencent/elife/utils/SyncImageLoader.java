package com.tencent.elife.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.tencent.elife.cache.CacheManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * 用法:
 * 		  1. 调用构造方法new 一个SyncImageLoader的示例，如果在listview中使用则需要
 * 		     使用SyncImageLoader(AbsListView absListView)，如果在别的控件中使用则直接
 *           调用SyncImageLoader不需要传递参数。
 *  
 * 		  2. 如果是在listview中使用则把这个实例传给listview控件的setOnScrollListener方法。
 *            
 *        3. 调用loadImage去加载需要显示到某个控件上的图片, 在此之前根据具体
 *                   情况调用其他接口，如 setMaxCacheNum等, 或根据实际需求调用setBitmapCacheTime。
 *        
 *        加载完图片后根据setImageMode设置为控件的图片或背景。
 */
public class SyncImageLoader implements AbsListView.OnScrollListener {
	private final static String TAG = "elife.SyncImageLoader";
	/**
	 * Load threads wait on this while loading is locked; unlock, reset and clear wake them.
	 */
	private Object mLock = new Object();//加锁 
	private volatile boolean isAllowLoad = true; //图片是否允许加载
	private volatile boolean isFirstLoad = true;//第一次加载  
	private volatile boolean isSetImgBackGround = false; // 是否填充背景buffer
	
	/**
	 * The window is consulted only after the first lock; until then every position loads.
	 */
	private volatile int     mBeginPos = 0; // 用于第一次时加载当前可见项
	private volatile int     mEndPos = 0; 
	private int mRadiusPx   = 0; // 图片圆角半径
	/**
	 * Number of bitmaps held with strong references before the oldest moves to mSoftCache.
	 */
	private int mMaxCacheNum = 20; // 最大硬缓存数目
	private long mCacheTime = 0; // xx milli seconds, static cache
	
	/**
	 * Counts evictions so that System.gc runs on every tenth.
	 */
	private int mGCIndex = 0;
	private final Handler mHandler = new Handler();
	/**
	 * All three caches are keyed by list position, not by URL, and are guarded by the mHardCache
	 * monitor.
	 */
	private HashMap<Integer, SoftReference<Bitmap>> mSoftCache = null;
	private HashMap<Integer, Bitmap>                mHardCache = null;
	/**
	 * Insertion order of mHardCache keys; index 0 is evicted first.
	 */
	private ArrayList<Integer>                      mHardCacheIndexList = null;
	private AbsListView mAbsListView = null;
	
	
    public SyncImageLoader() {
    	init();
    }
    
    public SyncImageLoader(AbsListView absListView) {
    	mAbsListView = absListView;
    	if(mAbsListView == null) throw new RuntimeException("AbsListView is null in SyncImageLoader(AbsListView absListView)");
    	init();
    }
    
    
    private void init() {
    	mSoftCache = new HashMap<Integer, SoftReference<Bitmap>>();
    	// Capacity uses the value at construction; setMaxCacheNum later changes only the eviction
    	// threshold.
    	mHardCache = new HashMap<Integer, Bitmap>(mMaxCacheNum);
		mHardCacheIndexList = new ArrayList<Integer>(mMaxCacheNum);
    }

    /**
     * listview中使用的时候，需要传递被加载的第一张图片和最后一张图片的index用于优化用户体验
     * 调用位置--onScrollStateChanged
     * 
     * @param beginPos The index of the first item visible
     * @param endPos The index of the last item visible
     */
    public synchronized void setLoadLimit(int beginPos, int endPos) {
        // Example: visible items 5 to 9 give a load window of 3 to 11.
        if (beginPos > endPos) return;
        
        // 多加载两个显示，防止刚刚滑过的图片被取消
    	mBeginPos = beginPos - 2;
    	mEndPos = endPos + 2;	
    	L.D(TAG,"setLoadLimit:"+beginPos+" "+endPos);
    }
    
    /**
     * 判断图片是否可以显示
     * 
     * @param position The index of item
     * @return whether the image can show
     */
    private synchronized boolean isImgCanShow(int position) {
        if(!isAllowLoad) return false;
        boolean canShow = true;
        
        // Before the first lock every position passes; afterwards only positions inside the
        // window.
        if(isFirstLoad || (position <= mEndPos && position >= mBeginPos)) {
    		canShow = true;
    	}
    	else {
    		canShow = false;
    	}
    	L.D(TAG,"isImgCanShow:"+position+" "+mBeginPos+" "+mEndPos+" "+canShow);
        return canShow;
    }
    
    /**
     * @param isSetBackground The image is set background or not
     */
    public void setImageMode(boolean isSetBackground){
    	isSetImgBackGround = isSetBackground;
    }
    
    /**
     * lock when scroll the listview
     */
    public synchronized void lock(){
        // Also ends first-load mode until reset.
        isAllowLoad = false; 
        isFirstLoad = false;
    }
    
    /**
     * call after lock, do load image look
     */
    public void unlock(){
        // Set before notifyAll so that woken threads see loading allowed.
        isAllowLoad = true; 
        synchronized (mLock) {
           mLock.notifyAll();
        }
    }
    
    /**
     * default 20, 
     * @param cacheNum
     */
    public void setMaxCacheNum(int cacheNum) {
    	if(cacheNum >= 0) 
    		mMaxCacheNum = cacheNum;
    }
    
    /**
     * in milli second, negative values are treated as 0
     * @param cacheTimeMills max time limited
     */
    public void setBitmapCacheTime(long cacheTimeMills) {
    	mCacheTime = (cacheTimeMills < 0) ? 0 : cacheTimeMills;
    }
    
    /**
     * 设置圆角, 根据像素确定
     * @param radiusPx The radius of corner
     */
    public void setCornerRadius(int radiusPx) {
    	mRadiusPx = (radiusPx < 0) ? 0 : radiusPx;
    }
    
    /**
     * reset, enter some new page can use it
     */
    public void reset() {
        synchronized (mLock) {
           mLock.notifyAll(); // maybe some image is waitting
        }
        
        synchronized (this) {
    		isAllowLoad = true;
    		isFirstLoad = true;
    		mBeginPos = 0;
    		mEndPos = 0;
        }
        
        synchronized (mHardCache) {
        	mSoftCache.clear();
        	mHardCache.clear();
        	mHardCacheIndexList.clear();
        }
        
        System.gc();
    }
    
    /**
     * clear cache, besure you will not use it after call this fun
     */
    public void clear() {        
        // Loading is disabled before waiters are woken, so they return from isImgCanShow without
        // fetching. It stays disabled until unlock or reset.
        synchronized (this) {
	    	isAllowLoad = false;
	    	mBeginPos = -1;
	        mEndPos = -1;
        }
    	
        synchronized (mLock) {
           mLock.notifyAll(); // maybe some image is waitting
        }
        
        synchronized (mHardCache) {
        	mSoftCache.clear();
        	mHardCache.clear();
        	mHardCacheIndexList.clear();
        }
        // Without the list view, an idle scroll no longer updates the window.
        mAbsListView = null;
        System.gc();
    }
    
    /**
     * 加载此url对应的图片
     * 
     * @param imageUrl The url of the image
     * @param view The view of the image 
     * @param position The index of item which the view in
     */
    public void loadImage(final String imageUrl, final ImageView view, final int position) {
    	// The tag is compared after download. If the view was reused for another URL, the bitmap
    	// is cached but not shown.
    	view.setTag(imageUrl);// setting tag of view, use to compare if the image will be reused by other positon img
    	// A hit returns whatever bitmap was cached for this position, whichever URL it came from.
    	Bitmap bmp = loadBmpFromCache(position);
    	if( bmp != null ) {// 从缓存器加载图片
    		if (isSetImgBackGround){
    			Drawable dr = new BitmapDrawable(bmp);
    			view.setBackgroundDrawable(dr);
    		}
    		else
    			view.setImageBitmap(bmp);
    	} 
    	else {// 缓存中没有 	
    		// 先设置为空
    		view.setImageDrawable(null);
    		
    		new Thread(new Runnable() {
	            @Override
	            public void run() {
		            // Waits only once; isImgCanShow checks isAllowLoad again after waking.
		            if(!isAllowLoad) {
		                synchronized (mLock) {
		                   try {
		                      if(!isAllowLoad) mLock.wait();
		                   } catch (InterruptedException e) {}
		                }
		            }
		            	
		            if(isImgCanShow(position)) {
			    		loadBmpFromNet(imageUrl, view, position);
		            }
        		}
		    }).start();
    	}
    }

    /**
     * 是否在缓存中有
     * @param position
     * @return
     */
    private Bitmap loadBmpFromCache(int position) {
    	Bitmap bmp = null;
    	synchronized (mHardCache) {
	    	if(mHardCache.containsKey(position)) {
	    		bmp = mHardCache.get(position);
	    	}
	    	else {
	    		if(mSoftCache.containsKey(position)) {
		    		SoftReference<Bitmap> sr = mSoftCache.get(position);
					bmp = sr.get();
					if(bmp == null){
						// Drops the entry once the soft reference has been cleared.
						mSoftCache.remove(position);
					}
		    	}
	    	}
    	}
    	return bmp;
    }
    
    /**
     * Load the image from net top a view
     * 
     * @param imageUrl The url of the image
     * @param view The view of the image
     * @param position The index of item which the view in
     */
    private void loadBmpFromNet(final String imageUrl, final ImageView view, final int position) {
        Bitmap rawBmp = null;
        try {
        	L.D(TAG,"loadBmpFromNet:"+position);

        	// Blocking fetch; it runs on the worker thread started by loadImage.
        	rawBmp = CacheManager.fetchStaticBitmap(imageUrl, mCacheTime);
        	if(rawBmp != null) {
        		Bitmap bmp = rawBmp;
        		// The rounded copy, not rawBmp, is what gets cached and shown.
        		if(mRadiusPx > 0 ) bmp = AppUtils.toRoundCorner(rawBmp, mRadiusPx);
        		
        		if(bmp == null) return;

        		// some shared var, need sync
        		synchronized (mHardCache) {
         			int count = mHardCache.size();
        			// FIFO eviction: with the default of 20, storing a 21st bitmap first moves the
        			// oldest position to mSoftCache.
        			if(count >= mMaxCacheNum && count > 0) {
        				int idOldest = mHardCacheIndexList.get(0);
        				Bitmap oldestBmp = mHardCache.get(idOldest);
        				mHardCache.remove(idOldest);
        				mHardCacheIndexList.remove(0);
        				mSoftCache.put(idOldest, new SoftReference<Bitmap>(oldestBmp));
        				mGCIndex++;
        				if(mGCIndex % 10 == 0) {
        					System.gc();
        					L.D(TAG,"--call System.gc--:"+mGCIndex);
        					mGCIndex = 0;
        				}
        				int countsoft = mSoftCache.size();
        				L.D(TAG,"hardCache:"+count+" max:"+mMaxCacheNum+" move first to softcahce:"+countsoft);
        			}
        			mHardCache.put(position, bmp);
        			mHardCacheIndexList.remove(Integer.valueOf(position));
        			mHardCacheIndexList.add(position);
        		}
        		
    			String curUrl = (String) view.getTag();
    			if(!imageUrl.equals(curUrl)){
    				return;
    			}
    			L.D(TAG,"setBmp:"+position);
    			setBmp(imageUrl, view, bmp);
        	}
        	
        } catch (Exception e) {
            e.printStackTrace();
            L.E(TAG, e.toString());
        }   
    }
    
    private void setBmp(final String imageUrl, final ImageView view, final Bitmap bmp) {
    	// The Handler belongs to the thread that constructed the loader, so the view is updated on
    	// that thread's looper. Construct the loader on the UI thread.
    	mHandler.post(new Runnable() {
			@Override
			public void run() {
    			if (isSetImgBackGround){
    				Drawable dr = new BitmapDrawable(bmp);
    				view.setBackgroundDrawable(dr);	
    			}
    			else
    				view.setImageBitmap(bmp);	
			}
    	});
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    	switch (scrollState) {
	    	// 如果停止滑动listview，则开始刷新图片   
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:  
        	// With the no-argument constructor the window is not updated, but loading is still
        	// unlocked.
        	if(mAbsListView != null) {
        		
        		final int start = mAbsListView.getFirstVisiblePosition();
	            final int end = mAbsListView.getLastVisiblePosition();	
	            setLoadLimit(start, end);
            }
            unlock();     
            break;  
  	    // 正在滚动时，停止加载图片   
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:   
           lock();  
           break;   
        // 正在惯性滚动时,停止加载图片    
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:  
            lock();  
            break;  
        default:  
            break;  
        }  
    }

    /**
     * Required by the interface; not used.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
  
}
