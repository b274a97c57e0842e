package com.tencent.elife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Every child but the last is a tab of equal width. The last child is the sliding indicator. At
 * least two children are required.
 */
public class SlideTabBar extends FrameLayout{

	/**
	 * 获取子View的个数, 其中最后一个子view是slideHorizon显示的
	 */
	private int mCount = 0;
	
	/**
	 * 现在指向第几个道标
	 */
	private int mCurIndex = 0;
	
	/**
	 * 滑动时间
	 */
	private int mDuration = 350;
			 
	/**
	 * 自己高度
	 */
	private int mHeight = 0;
	
	/**
	 * 自己宽度
	 */
	private int mWidth = 0; 
	
	/**
	 * item宽度
	 */
	private int mItemWidth = 0;
	
	/**
	 * item高度
	 */
	private int mItemHeight = 0;
	
	/**
	 * 菜单条高度
	 */
    private int mSlideViewHeight = 0; 

    /**
     * 菜单条宽度
     */
    private int mSlideViewWidth = 0;
    
    /**
     * 滑动条在一个item内离左边的距离
     */
    private int mSlideLeft = 0;
    
    /**
     * 是否设置了长宽
     */
    private boolean isSizeInited = false;
	
	/**
	 * 滑动的条
	 */
	private View mSlideView = null;
	private FrameLayout.LayoutParams mSlideViewLp = null;
	
	private FrameLayout mSlideFrame = null;
	
	/**
	 * 滑动控件
	 */
	private Scroller mScroller = null; 
	
	/**
	 * 上下文
	 */
	private Context mContext = null;
	
	/**
	 * 在顶部滑动
	 */
	private boolean isTopSlide = true;
	
	
	//================== Listener ======
	private OnTabSwitchListener mOnTabSwitchListener = null;
	
	/**
	 * Reads attributes with no namespace, so attrs must not be null. A negative duration falls
	 * back to 500.
	 */
	public SlideTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		mScroller = new Scroller(context);
		
		// index
		mCurIndex = attrs.getAttributeIntValue(null, "index", 0);
		
		mDuration = attrs.getAttributeIntValue(null, "durition", 500);
		if (mDuration < 0) {
			mDuration = 500;
		}
		isTopSlide = attrs.getAttributeBooleanValue(null, "topSlide", false);
		isBottomSlide = attrs.getAttributeBooleanValue(null, "bottomSlide", false);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		mCount = getChildCount();
		if (mCount < 2) {
			throw new RuntimeException("must have 2 child star view or more~~");
		}
		
		// 修正index
		if (mCurIndex < 0) {
			// Clamps the start index to the tab range 0 .. mCount-2.
			mCurIndex = 0;
		} else if (mCurIndex > mCount - 2) {
			mCurIndex = mCount - 2;
		}
		
		// 获取滑动条子View
		mSlideView = getChildAt(mCount - 1);
		// The indicator moves into its own frame so that scrolling the frame moves only the
		// indicator. Its layout params must be FrameLayout ones.
		mSlideViewLp  = (LayoutParams) mSlideView.getLayoutParams();
		removeView(mSlideView);
		mSlideFrame = new FrameLayout(mContext);
		mSlideFrame.addView(mSlideView);
		
        // The frame is now the last child, so indices below mCount-1 still name tabs.
        addView(mSlideFrame);
		
		// 为子View设置入口下标
		for (int i = 0; i < mCount - 1; i++) {
    		View child = getChildAt(i);
    		child.setTag(i);
    		child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					if (index !=  mCurIndex) {
						// Frame scroll is the negative of the indicator's left edge. With item
						// width 120, inset 20 and index 2, the start is -260. Going to index 0
						// adds 240, ending at -20.
						int startPos = - (mCurIndex  * mItemWidth + mSlideLeft);
						int toXDelta = (mCurIndex  - index) * mItemWidth;
						mCurIndex = index;
						// A running slide is dropped. The new one starts from the old tab's
						// resting spot, not from the current frame position.
						mScroller.forceFinished(true);
						mScroller.startScroll(startPos, 0, toXDelta, 0, mDuration);
						invalidate();
						// The listener fires at the tap, before the slide finishes, and only when
						// the index changes.
						if (mOnTabSwitchListener != null) {
							mOnTabSwitchListener.onTabSwitch(index);
						}
					}
				}
			});
    	}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Sizes are fixed on the first measure pass. Later width changes are not picked up.
		if (!isSizeInited) { 
			//大概只来一次~~
			View child = getChildAt(0);
			mWidth = MeasureSpec.getSize(widthMeasureSpec);
			// For example, 480 px with 4 tabs gives 120 each. An indicator with no width of its
			// own gets inset 15 and width 90.
			mItemWidth =  mWidth/(mCount - 1);
			mItemHeight = child.getMeasuredHeight();
			mHeight = mItemHeight;
			mSlideViewWidth = mSlideView.getMeasuredWidth();
			if (mSlideViewWidth > 0) {
				mSlideLeft = (mItemWidth - mSlideViewWidth)/2;
			} else {
				mSlideLeft = mItemWidth/8;
				mSlideViewWidth = mItemWidth - mSlideLeft*2;
			}
			mSlideViewHeight = mSlideView.getMeasuredHeight();
			if (isTopSlide || isBottomSlide) {
				mHeight += mSlideViewHeight;
			}
			// slideView的尺寸
			mSlideViewLp.width = mSlideViewWidth;
			mSlideViewLp.height = mSlideViewHeight;
			mSlideView.setLayoutParams(mSlideViewLp);
			
			int initPos = - (mCurIndex  * mItemWidth + mSlideLeft);
			mSlideFrame.scrollTo(initPos, 0);
			isSizeInited = true;
		}
	    // Height is one tab row, plus the indicator strip when it sits above or below.
	    setMeasuredDimension(mWidth, mHeight);

	    int count = mCount -1;
        for (int i = 0; i < count; i++) {
    		View child = getChildAt(i);
    		int wspec = MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY);
    		int hspec = MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY);
    		child.measure(wspec, hspec);
    	}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		int count = mCount -1;
        int vLeft = 0;
        // Top placement wins if both flags are set. With neither flag, the frame covers the tabs
        // at full height.
        if (isTopSlide || isBottomSlide) {
        	if (isTopSlide) {
        		mSlideFrame.layout(0, 0, mWidth, mSlideViewHeight);
        		for (int i = 0; i < count; i++) {
            		View v = getChildAt(i);
            		v.layout(vLeft, mSlideViewHeight, vLeft + mItemWidth, mSlideViewHeight + mItemHeight);
            		vLeft += mItemWidth;
            	}
        	} else if (isBottomSlide) {
        		for (int i = 0; i < count; i++) {
            		View v = getChildAt(i);
            		v.layout(vLeft, 0, vLeft + mItemWidth, mItemHeight);
            		vLeft += mItemWidth;
            	}
        		mSlideFrame.layout(0, mItemHeight, mWidth, mItemHeight + mSlideViewHeight);
        	}
        } else {
        	for (int i = 0; i < count; i++) {
        		View v = getChildAt(i);
        		v.layout(vLeft, 0, vLeft + mItemWidth, mItemHeight);
        		vLeft += mItemWidth;
        	}
        	mSlideFrame.layout(0, 0, mWidth, mHeight);
        }
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int curPosX = mScroller.getCurrX();
			mSlideFrame.scrollTo(curPosX, 0);
			// Keeps requesting frames until the Scroller reports the slide is finished.
			invalidate();
		}
	}
	
	/**
	 * 菜单切换监听
	 * @param listener
	 */
	public void setOnTabSwitchListener(OnTabSwitchListener listener) {
		mOnTabSwitchListener = listener;
	}
	
	/**
	 * tabView切换
	 *
	 */
	public static interface OnTabSwitchListener {
		void onTabSwitch (int index);
	}
	
	private boolean isBottomSlide = false;

}
