/*
 * A two-handle price range slider built as a ViewGroup that creates, measures, lays out and draws
 * its own children. Each layout outside a drag turns mKeyNodeValues, mStepLengths and the key node
 * centres into mNodeInfos, which holds contiguous pixel intervals, one per selectable value, and
 * then places the handles from the stored values. onInterceptTouchEvent picks a handle or a tapped
 * key node, moveHandle drags it while keeping a minimum gap to the other handle, and release snaps
 * it to an interval centre. calcValue maps handle centres back to values through the same
 * intervals, so touch handling needs a prior layout.
 */
package com.tencent.refundhotel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.refundhotel.R;

import java.util.ArrayList;

/**
 * 带价格提示并能联动的滑动条，带价格提示框
 */
public class SlidingDrawer extends ViewGroup {
    public static final String TAG = "SlidingDrawer";

    /**
     * 默认的关键节点数目
     */
    private static final int DEFAULT_NODECOUNT = 2;

    /**
     * 默认的节点背景
     */
    private static final int DEFAULT_NODEBG = R.drawable.selector_bar_slider_node;

    /**
     * 默认的把手背景
     */
    private static final int DEFAULT_HANDLEBG = R.drawable.btn_price_drag;

    /**
     * 文字，字体大小
     */
    private static final int PRICE_FONT_SIZE = 12;

    /**
     * 价值文字宽度
     */
    private static final int PRICE_LABEL_WIDTH = 54;

    /**
     * 浮动文字距离节点，节点距离关键值文字，的间距
     */
    private static final int PRICE_LABEL_SPAN = 6;

    /**
     * Reused hit rectangle, filled by getHitRect or View.getHitRect on each touch event, so no
     * Rect is allocated per event.
     */
    private final Rect mFrame = new Rect();

    /**
     * Reused dirty region that moveHandle grows to cover both the old and the new handle position
     * before invalidating.
     */
    private final Rect mInvalidate = new Rect();

    /**
     * 可选背景(关键节点)
     */
    private View[] mKeyNodes;

    /**
     * 可选背景上的关键值文字
     */
    private TextView[] mKeyPrices;

    /**
     * 可选背景
     */
    private View mUnselectedBG;

    /**
     * 已选背景
     */
    private TextView mSelectedBG;

    /**
     * 定义各级节点之间的步长单位: 10, 10, 20, 100.
     * 请注意与keyNodeValues的关系, 每一个 (keyNodeValues[i + 1] - keyNodeValues[i]) / stepLengths[i] 为整数
     */
    private int[] mStepLengths = { 10, 10, 20, 100 };

    /**
     * 定义各级节点的权值 - 可选背景上的关键节点会与该数组对应([0] ~ [4])
     */
    private int[] mKeyNodeValues = { 0, 150, 300, 600, 2100 };

    /**
     * 定义每级节点在keyNodeBGs中的像素[0] ~ [4] 此值需初始化时动态计算
     */
    private int[] mKeyNodeCenterPixels = { 0, 150, 300, 600, 2100 };

    /**
     * 左把手
     */
    private View mLeftHandle;

    /**
     * 右把手
     */
    private View mRightHandle;

    /**
     * 当前被移动的把手
     */
    private View mMoveHandle;

    /**
     * 左把手的值
     */
    private int mLeftHandleValue = 0;

    /**
     * 右把手的值
     */
    private int mRightHandleValue = 2100;

    /**
     * 节点宽度的一半
     */
    private int mNodeHalfWidth = 10;

    /**
     * 把手宽度的一半
     */
    private int mHandleHalfWidth = 10;

    /**
     * 节点信息组
     */
    private ArrayList<Node> mNodeInfos = new ArrayList<Node>();

    /**
     * 把手上方提示文字的顶部位置
     */
    private int mHintPriceTop;

    /**
     * 文字，最小价格
     */
    private TextView mPriceStart;

    /**
     * 文字，最大价格
     */
    private TextView mPriceEnd;

    /**
     * 文字画笔
     */
    private TextPaint mTextPaint;

    /**
     * 画笔
     */
    private Paint mPaint = new Paint();

    /**
     * True from a touch-down on a handle or key node until up or cancel; while set, onLayout does
     * nothing, so a layout during a drag cannot move the handles back to their stored values.
     */
    private boolean mTracking;

    private boolean mAnimating;

    /**
     * Horizontal offset from the finger to the moving handle's centre at touch-down, subtracted
     * from each move's x.
     */
    private int mTouchDelta;

    /**
     * 节点宽度
     */
    private int mNodeWidth = 20;

    /**
     * 节点高度
     */
    private int mNodeHeight = 20;

    private OnMoveListener mOnMoveListener;

    /**
     * Receives values recomputed from the handle pixels after each layout, tap, drag step and snap.
     */
    public interface OnMoveListener {
        /**
         * Both values come from calcValue, so they are always values of entries in mNodeInfos; the
         * right value equals the last key value when the right label shows the unlimited text.
         */
        void onMoved(int leftValue, int rightValue);
    }

    /**
     * One selectable value and its pixel interval [beginPixel, endPixel); each node's beginPixel
     * is the previous node's endPixel, and the first keeps 0, so the intervals cover the track
     * without gaps.
     */
    private class Node {
        /**
         * 开始像素
         */
        public int beginPixel = 0;

        /**
         * 中间像素
         */
        public int centerPixel = 0;

        /**
         * 结束像素
         */
        public int endPixel = 0;

        /**
         * 节点的权值
         */
        public int value = 0;
    }

    /**
     * 构造器
     * 
     * @param context
     */
    public SlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Every styleable entry must be read before recycle.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingDrawer, defStyle, 0);

        /**
         * 获取XML里面配置的各参数信息
         */
        // 可选背景 (styleable 下标 3)
        int bgUnselectedId = a.getResourceId(R.styleable.SlidingDrawer_unselectedBackground, DEFAULT_NODEBG);
        // The unselected track is added as a child and laid out in onLayout across the padded
        // width.
        mUnselectedBG = new ImageView(context);
        mUnselectedBG.setBackgroundResource(bgUnselectedId);
        addView(mUnselectedBG);

        // 已选背景 (styleable 下标 4)
        int bgSelectedId = a.getResourceId(R.styleable.SlidingDrawer_selectedBackground, DEFAULT_NODEBG);
        // Not passed to addView; dispatchDraw lays it out and draws it itself.
        mSelectedBG = new TextView(context);
        mSelectedBG.setBackgroundResource(bgSelectedId);

        // 获取节点背景，并创建显示节点 (styleable 下标 0 为节点背景，1 为节点数目)
        // *****************************************************
        int nodeId = a.getResourceId(R.styleable.SlidingDrawer_nodeBackground, DEFAULT_NODEBG);
        // Key node i is labelled with mKeyNodeValues[i] and the segment after it uses
        // mStepLengths[i], so this count indexes into those fixed arrays.
        int nodeCount = a.getInt(R.styleable.SlidingDrawer_nodeCount, DEFAULT_NODECOUNT);

        mKeyNodes = new ImageView[nodeCount];

        for (int i = 0; i < nodeCount; i++) {
            mKeyNodes[i] = new ImageView(context);
            mKeyNodes[i].setBackgroundResource(nodeId);
            addView(mKeyNodes[i]);
        }

        // *****************************************************

        // 备选背景的权值
        mKeyPrices = new TextView[nodeCount];

        for (int i = 0; i < nodeCount; i++) {
            mKeyPrices[i] = new TextView(context);
            mKeyPrices[i].setTextSize(PRICE_FONT_SIZE);
            mKeyPrices[i].setGravity(Gravity.CENTER);// 居中对齐
            // Placeholder text; onLayout replaces it with the key value, or with the unlimited
            // string for the last label.
            mKeyPrices[i].setText("    ");

            addView(mKeyPrices[i]);
        }

        // 创建开始与结束的权值
        mPriceStart = getPriceView(context);
        addView(mPriceStart);

        mPriceEnd = getPriceView(context);
        addView(mPriceEnd);

        // The hint labels and key labels share PRICE_FONT_SIZE, so this paint measures label text
        // widths in onLayout, syncPriceStart and syncPriceEnd.
        mTextPaint = mPriceStart.getPaint();

        // 获取拖动把手的背景并创建拖动把手 (styleable 下标 2)
        // *****************************************************
        int handleBgId = a.getResourceId(R.styleable.SlidingDrawer_handleBackground, DEFAULT_HANDLEBG);

        mLeftHandle = new ImageView(context);
        mLeftHandle.setBackgroundResource(handleBgId);
        addView(mLeftHandle);

        mRightHandle = new ImageView(context);
        mRightHandle.setBackgroundResource(handleBgId);
        addView(mRightHandle);

        // *****************************************************

        // 资源使用完需要释放所有配置资源
        a.recycle();

        // Handles and labels are moved with offsetLeftAndRight between layouts, so children are
        // drawn directly rather than through a cached drawing.
        setAlwaysDrawnWithCacheEnabled(false);

        // 定义文字的画笔
        mPaint.setTextSize(PRICE_FONT_SIZE);
        mPaint.setColor(R.color.title_color);
    }

    public SlidingDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private TextView getPriceView(Context context) {
        TextView priceView = new TextView(context);
        priceView.setTextSize(PRICE_FONT_SIZE);
        priceView.setGravity(Gravity.CENTER);// 居中对齐
        priceView.setTextColor(Color.BLACK);
        priceView.setText("    ");
        return priceView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes the spec sizes whatever the spec mode, so with AT_MOST it fills the
        // largest size allowed.
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Children are measured with the parent's own specs; mSelectedBG is not measured because
        // it is laid out directly to the span between the handles.
        measureChild(mUnselectedBG, widthMeasureSpec, heightMeasureSpec);

        // 先量测基本子控件
        if (mKeyNodes.length > 1) {
            // 处理关键点
            for (int i = 0, iSize = mKeyNodes.length; i < iSize; i++) {
                measureChild(mKeyNodes[i], widthMeasureSpec, heightMeasureSpec);
            }

            // 处理关键点的值
            for (int i = 0, iSize = mKeyPrices.length; i < iSize; i++) {
                measureChild(mKeyPrices[i], widthMeasureSpec, heightMeasureSpec);
            }
        }

        measureChild(mLeftHandle, widthMeasureSpec, heightMeasureSpec);
        measureChild(mRightHandle, widthMeasureSpec, heightMeasureSpec);
        measureChild(mPriceStart, widthMeasureSpec, heightMeasureSpec);
        measureChild(mPriceEnd, widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    /**
     * Draw order sets stacking: track, selected fill, nodes, key labels, handles, then hint labels
     * on top. mSelectedBG is never added as a child. Instead it is re-laid-out here between the
     * two handle centres on every frame, so the fill follows a drag without a layout pass.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        final long drawingTime = getDrawingTime();
        drawChild(canvas, mUnselectedBG, drawingTime);

        mSelectedBG.layout(mLeftHandle.getLeft() + mLeftHandle.getWidth() / 2, mUnselectedBG.getTop(),
                mRightHandle.getLeft() + mRightHandle.getWidth() / 2, mUnselectedBG.getBottom());
        drawChild(canvas, mSelectedBG, drawingTime);

        if (mKeyNodes.length > 0) {
            for (int i = 0, iSize = mKeyNodes.length; i < iSize; i++) {
                drawChild(canvas, mKeyNodes[i], drawingTime);
            }

            for (int i = 0, iSize = mKeyPrices.length; i < iSize; i++) {
                drawChild(canvas, mKeyPrices[i], drawingTime);
            }
        }

        drawChild(canvas, mLeftHandle, drawingTime);
        drawChild(canvas, mRightHandle, drawingTime);

        drawChild(canvas, mPriceStart, drawingTime);
        drawChild(canvas, mPriceEnd, drawingTime);
    }

    @Override
    protected void onLayout(boolean changed, final int l, final int t, final int r, final int b) {
        // Skipped during a drag so the handle positions set by moveHandle survive any layout pass.
        if (!mTracking) {
            final int paddingLeft = getPaddingLeft();
            final int paddingRight = getPaddingRight();

            // Content width excludes padding; key node centres are spread over it from
            // paddingLeft.
            final int width = r - l - paddingLeft - paddingRight; // 总宽度
            final int height = b - t; // 控件总高度

            final int bgHeight = mUnselectedBG.getMeasuredHeight(); // 背景高度
            final int bgTop = (height - bgHeight) / 2; // 背景顶部

            // Replaced on each layout with one centre per key node, overwriting the field's
            // initial values.
            mKeyNodeCenterPixels = new int[mKeyNodes.length];

            // 把手的宽度和高度
            final int handleWidth = mLeftHandle.getMeasuredWidth();
            final int handleHeight = mLeftHandle.getMeasuredHeight();

            // 排列节点
            if (mKeyNodes.length > 1) {
                // 节点的宽度和高度
                mNodeWidth = mKeyNodes[0].getMeasuredWidth();
                mNodeHeight = mKeyNodes[0].getMeasuredHeight();
                // 备选背景每格的宽度
                final int eachWidth = width / (mKeyNodes.length - 1);
                // 设置备选背景的数值
                final int nodeTop = (height - mNodeHeight) / 2; // 关键点的顶部位置

                // 计算关键节点的像素(左边起第一个节点中点)
                mNodeHalfWidth = mNodeWidth / 2;

                // 设置可选择背景的尺寸
                mUnselectedBG.layout(paddingLeft, bgTop, r - l - paddingRight, bgTop + bgHeight);
                // 设置节点数轴上的可选点
                for (int i = 0, iSize = mKeyNodes.length; i < iSize; i++) {
                    // Centres start exactly at paddingLeft, so half of the first node lies inside
                    // the left padding.
                    int nodeXCenter = i * eachWidth + paddingLeft;
                    mKeyNodes[i].layout(nodeXCenter - mNodeWidth / 2, nodeTop, nodeXCenter + mNodeWidth / 2, nodeTop
                            + mNodeHeight);
                    mKeyNodeCenterPixels[i] = nodeXCenter;
                }

                // 最下面的价格文字位置
                final int priceLabelHeight = mKeyPrices[0].getMeasuredHeight();
                final int keyPriceTop = nodeTop + mNodeHeight + PRICE_LABEL_SPAN;
                final int priceWidth = PRICE_LABEL_WIDTH;
                // 节点下方的关键值
                for (int i = 0, iSize = mKeyPrices.length; i < iSize; i++) {
                    int nodeXCenter = i * eachWidth + paddingLeft;
                    // Key label i shows mKeyNodeValues[i], centred under node i in a fixed
                    // PRICE_LABEL_WIDTH box.
                    mKeyPrices[i].setText("" + mKeyNodeValues[i]);
                    mKeyPrices[i].layout(nodeXCenter - priceWidth / 2, keyPriceTop, nodeXCenter + priceWidth / 2,
                            keyPriceTop + priceLabelHeight);
                }
                // The top key value is shown as the unlimited string instead of a number.
                mKeyPrices[mKeyPrices.length - 1].setText(R.string.unlimit);

                // 同步二级节点信息
                mNodeInfos.clear();

                // 根据关键节点数据得到全部节点信息，有效存放上一个节点的末尾地址
                for (int i = 0, iSize = mKeyNodes.length - 1; i < iSize; i++) {
                    // Worked example with centres 0 and 100, node width 20, values 0 to 150 and
                    // step 10: (100 - 0 - 20) / (150 - 0 - 10) * 10 gives about 5.71 pixels per
                    // step.
                    float pixelStep = calcPixelStep(i, mNodeWidth, mStepLengths[i]); // 1个step的像素值
                    // One Node per step from the key value up to, but not including, the next key
                    // value; the next key value starts the following segment.
                    for (int j = mKeyNodeValues[i], jMax = mKeyNodeValues[i + 1]; j < jMax; j += mStepLengths[i]) {
                        // 计算全部关键点的值所对应的像素位置
                        int pixel = calcValue2Pixel(j, mNodeWidth);

                        Node tempNode = new Node();
                        tempNode.value = j;
                        // 关键点以其中心位置为准
                        if (j == mKeyNodeValues[i]) {
                            // A key value's interval ends at the key node's right edge, so a tap
                            // anywhere on the node's right half still maps to it.
                            tempNode.centerPixel = mKeyNodeCenterPixels[i];
                            tempNode.endPixel = tempNode.centerPixel + mNodeHalfWidth;
                        } else {
                            // The int cast applies before halving, so with a step of 5.71 pixels
                            // the centre is 5 / 2 = 2 pixels left of the end; value 10 in the
                            // example ends at 15 and centres at 13.
                            tempNode.centerPixel = pixel - (int) pixelStep / 2;
                            tempNode.endPixel = pixel;
                        }

                        if (mNodeInfos.size() > 0) {
                            // Chains the intervals: value 10 begins at 10, where value 0's
                            // interval ended.
                            tempNode.beginPixel = mNodeInfos.get(mNodeInfos.size() - 1).endPixel;
                        }

                        mNodeInfos.add(tempNode);
                    }
                }

                // 加入最后一个权值节点
                Node tempNode = new Node();
                // The final key value is appended separately because the loops above stop one step
                // short of each next key value.
                tempNode.value = mKeyNodeValues[mKeyNodeValues.length - 1];
                tempNode.centerPixel = mKeyNodeCenterPixels[mKeyNodeCenterPixels.length - 1];
                // Relies on at least one Node already added, which the outer check for more than
                // one key node ensures.
                tempNode.beginPixel = mNodeInfos.get(mNodeInfos.size() - 1).endPixel;
                // Extends the last interval to the view's right edge, so every pixel past the last
                // node maps to the top value.
                tempNode.endPixel = getWidth();
                mNodeInfos.add(tempNode);

                // 把手垂直居中的偏移
                final int topDelta = (mNodeHeight - handleHeight) / 2;

                // 同步原有把手位置
                mHandleHalfWidth = handleWidth / 2;

                // Despite the name, these hold the pixel of each handle's centre, not its left
                // edge.
                final int leftHandleLeft = calcValue2Pixel(mLeftHandleValue, mNodeWidth);
                final int rightHandleLeft = calcValue2Pixel(mRightHandleValue, mNodeWidth);

                // 设置当前关键点位置的把手位置(带有已选区域)
                mLeftHandle.layout(leftHandleLeft - mHandleHalfWidth, nodeTop + topDelta, leftHandleLeft
                        + mHandleHalfWidth, nodeTop + topDelta + handleHeight);
                mRightHandle.layout(rightHandleLeft - mHandleHalfWidth, nodeTop + topDelta, rightHandleLeft
                        + mHandleHalfWidth, nodeTop + topDelta + handleHeight);
                // Provisional bounds for the selected fill; dispatchDraw recomputes them from the
                // handle centres on every frame.
                mSelectedBG.layout(leftHandleLeft, bgTop, rightHandleLeft, bgTop + bgHeight);

                mPriceStart.setText("" + mLeftHandleValue);
                // A right value at or above the top key value shows the unlimited string, matching
                // the last key label.
                if (mRightHandleValue < mKeyNodeValues[mKeyNodeValues.length - 1]) {
                    mPriceEnd.setText("" + mRightHandleValue);
                } else {
                    mPriceEnd.setText(R.string.unlimit);
                }

                // Hint labels sit PRICE_LABEL_SPAN pixels above the nodes, mirroring the key
                // labels below them.
                mHintPriceTop = nodeTop - priceLabelHeight - PRICE_LABEL_SPAN;

                // 设置提示文字的位置
                mPriceStart.layout(leftHandleLeft - priceWidth / 2, mHintPriceTop, leftHandleLeft + priceWidth / 2,
                        mHintPriceTop + priceLabelHeight);

                // 右侧价格 比起左侧需要动态计算宽度
                int finalWidth = priceWidth; // 文字最终宽度
                int textWidthEnd = (int) mTextPaint.measureText(mPriceEnd.getText().toString()); // 文字实际宽度

                // The right label widens beyond PRICE_LABEL_WIDTH only when its text is wider,
                // such as a long unlimited string, and stays centred on the handle.
                if (textWidthEnd > priceWidth)
                    finalWidth = textWidthEnd;

                mPriceEnd.layout(rightHandleLeft - finalWidth / 2, mHintPriceTop, rightHandleLeft + finalWidth / 2,
                        mHintPriceTop + priceLabelHeight);
            }

            // Reports values recomputed from the new handle pixels after every layout pass made
            // outside a drag.
            notifyMoved(); // 将最新位置发出
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        float x = event.getX();
        float y = event.getY();

        Rect frame = mFrame;

        // 首先判断是否选中了左右的拖动把手，如果有则直接赋值给mMoveHandle
        if (action == MotionEvent.ACTION_DOWN) {
            // Cleared on each touch-down so no handle is carried over from an earlier gesture.
            mMoveHandle = null;

            // The right handle is tested first, so when both handles overlap the touch goes to the
            // right one.
            getHitRect(frame, mRightHandle);
            if (frame.contains((int) x, (int) y)) {
                mMoveHandle = mRightHandle;
            } else {
                getHitRect(frame, mLeftHandle);
                if (frame.contains((int) x, (int) y)) {
                    mMoveHandle = mLeftHandle;
                }
            }
        }

        // A touch-down that missed both handles is tested against the key nodes instead.
        if (mMoveHandle == null && action == MotionEvent.ACTION_DOWN) {
            // trace all the views
            for (int i = 0, iSize = mKeyNodeCenterPixels.length; i < iSize; i++) {
                // 测试是否击中关键点,击中则取得这个关键点，否则返回
                getHitRect(frame, mKeyNodes[i]);
                if (!frame.contains((int) x, (int) y)) {
                    continue;
                } else {
                    // The tapped node's centre decides which handle jumps: a handle already at or
                    // beyond the node moves to it, and otherwise the node lies strictly between
                    // the two centres and the nearer handle moves, the right one on a tie.
                    mTracking = true;
                    // 根据距离左右的远近进行拖动把手的分配
                    if (mLeftHandle.getLeft() + mHandleHalfWidth >= mKeyNodeCenterPixels[i]) {
                        mMoveHandle = mLeftHandle;
                        move2Point(mKeyNodeCenterPixels[i], mLeftHandle);
                    } else if (mRightHandle.getLeft() + mHandleHalfWidth <= mKeyNodeCenterPixels[i]) {
                        mMoveHandle = mRightHandle;
                        move2Point(mKeyNodeCenterPixels[i], mRightHandle);
                    } else {
                        if (mKeyNodeCenterPixels[i] - (mLeftHandle.getLeft() + mHandleHalfWidth) < (mRightHandle
                                .getLeft() + mHandleHalfWidth) - mKeyNodeCenterPixels[i]) {
                            if (mLeftHandle.getLeft() + mHandleHalfWidth < mKeyNodeCenterPixels[i]) {
                                mMoveHandle = mLeftHandle;
                                move2Point(mKeyNodeCenterPixels[i], mLeftHandle);
                            }
                        } else {
                            if (mRightHandle.getLeft() + mHandleHalfWidth > mKeyNodeCenterPixels[i]) {
                                mMoveHandle = mRightHandle;
                                move2Point(mKeyNodeCenterPixels[i], mRightHandle);
                            }
                        }
                    }

                    // Refreshes the label of whichever handle jumped, so its text and position
                    // follow the new centre.
                    if (mMoveHandle == mLeftHandle) {
                        syncPriceStart();
                    } else {
                        syncPriceEnd();
                    }
                    break;
                }
            }

            // Runs whether or not a node was hit, so listeners are notified on every touch-down
            // that missed the handles.
            notifyMoved();
            invalidate();
        }

        // 选中了拖动把手则开始拖动
        if (action == MotionEvent.ACTION_DOWN) {
            // Reached both for a direct handle hit and for a handle just moved to a tapped node,
            // so that handle can be dragged on in the same gesture.
            if (mMoveHandle != null) {
                mTracking = true;

                mMoveHandle.setPressed(true);

                // Must be done before prepareTracking
                int left = mMoveHandle.getLeft();

                // Offset from the finger to the handle's centre, subtracted on each move so the
                // handle does not jump under the finger.
                mTouchDelta = (int) x - (left + mHandleHalfWidth);

                // Returning true below claims the gesture, so the following move and up events go
                // to onTouchEvent.
                prepareTracking(left);

                return true;
            }
        }

        return false;
    }

    private void getHitRect(Rect frame, View handle) {
        // 点击区域在把手两侧各扩展 8 像素
        final int expendWidth = mHandleHalfWidth + 8;
        // The strip is built around the view's left plus mHandleHalfWidth even for key nodes, and
        // spans the full view height, so a touch above or below a handle still counts.
        int handleCenter = handle.getLeft() + mHandleHalfWidth;
        // Example: a handle half-width of 10 gives a strip 36 pixels wide, 18 on each side of the
        // centre.
        frame.set(handleCenter - expendWidth, 0, handleCenter + expendWidth, getHeight());
    }

    private void move2Point(int pointX, View handle) {
        // Moves a view horizontally so that its own centre lands on pointX; used for handles and
        // hint labels alike without a layout pass.
        final int xMove = pointX - (handle.getLeft() + handle.getWidth() / 2);
        handle.offsetLeftAndRight(xMove);
    }

    /**
     * 处理触控事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTracking) {
            final int action = event.getAction();
            switch (action) {
            case MotionEvent.ACTION_MOVE:
                moveHandle((int) event.getX() - mTouchDelta); // 移动把手到手指位置
                invalidate(); // 重绘背景
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // With no handle in play there is nothing to snap, and the drag only ends.
                if (mMoveHandle == null) {
                    stopTracking();
                    return false;
                }

                final int currentLeft = mMoveHandle.getLeft();

                // Snapping uses the handle centre; if the centre lies outside the searched
                // intervals, no node is returned and the handle stays where it was released.
                Node nearestNode = getNearestNode(currentLeft + mHandleHalfWidth);

                if (nearestNode != null) {
                    move2Point(nearestNode.centerPixel, mMoveHandle);
                    if (mMoveHandle == mLeftHandle) {
                        syncPriceStart();
                    } else {
                        syncPriceEnd();
                    }
                    notifyMoved();
                    invalidate();
                }

                // Runs on both up and cancel so that both handles lose their pressed state.
                stopTracking();
                break;
            }
            }
        }

        // Consumes events while a drag is in progress; otherwise the base View decides.
        return mTracking || mAnimating || super.onTouchEvent(event);

    }

    /**
     * 初始状态，确定
     * 
     * @param position
     */
    private void prepareTracking(int position) {
        // Only marks the drag as active; the position passed in is not used.
        mTracking = true;
    }

    /**
     * 从新位置中给出所在的节点
     * 
     * @param pos
     * @return
     */
    private Node getNearestNode(int pos) {
        // Searches every interval but the last, returning the first one that contains pos.
        for (int i = 0, iSize = mNodeInfos.size() - 1; i < iSize; i++) {
            // 先判断 pos 是否在一个节点的范围内
            if (pos >= mNodeInfos.get(i).beginPixel && pos < mNodeInfos.get(i).endPixel) {
                // 已选择的最近节点
                return mNodeInfos.get(i);
            }
        }
        // Reached when pos falls outside all intervals searched, including anything in the last
        // one.
        return null;
    }

    /**
     * 移动把手（Handle）到指定位置，并联动另一侧把手
     */
    private void moveHandle(int position) {
        // Index into mNodeInfos; it is used as leftValue - 3, which is the first node, and as
        // leftValue, which is the fourth node.
        final int leftValue = 3; // 最小移动位置

        // Index of the last node, the top value.
        final int rightValue = mNodeInfos.size() - 1; // 最大移动位置

        if (mMoveHandle != null) {
            // With the default arrays the last five nodes are 1700 to 2100 in steps of 100, so
            // minMarginX below is the pixel distance covering four steps of the last segment.
            int left = mMoveHandle.getLeft() + mHandleHalfWidth;
            // 移动后的位置与当前位置之间的差值
            final int deltaX = position - left;

            // 左右把手之间保持的最小距离
            final int minMarginX = mNodeInfos.get(mNodeInfos.size() - 1).centerPixel
                    - mNodeInfos.get(mNodeInfos.size() - 5).centerPixel;
            if (mMoveHandle == mLeftHandle) {
                // 假如向右移动
                if (deltaX > 0) {
                    // 如果移动过来的位置超过了停靠区域的最右侧位置
                    if (position > mNodeInfos.get(mNodeInfos.size() - 4).centerPixel) {
                        // The left handle may not be dragged past the centre of the fourth node
                        // from the end, which is 1800 with the default arrays; the move is
                        // ignored.
                        return;
                    }

                    // 更新左侧位置
                    move2Point(position, mMoveHandle);

                    // 同步左侧价格
                    syncPriceStart();

                    // When the handles come closer than minMarginX, the right handle is pushed
                    // ahead; for example with a gap of 40, a right centre at 300 and a left centre
                    // moved to 280, the right moves to 300 + (40 - 20) = 320. If the left passes
                    // the right, the right is placed minMarginX beyond it.
                    if (mRightHandle.getLeft() + mHandleHalfWidth > position) {
                        if (mRightHandle.getLeft() + mHandleHalfWidth - position <= minMarginX) {
                            // 根据当前任务的差距，判断出固定的差距值，反向同步右侧位置
                            move2Point(mRightHandle.getLeft() + mHandleHalfWidth
                                    + (minMarginX - (mRightHandle.getLeft() + mHandleHalfWidth - position)),
                                    mRightHandle);
                            syncPriceEnd(); // 同步价格框
                        }
                    } else {
                        // 当前需要移动的位置已经大于等于右侧位置，因此移动为最大的停靠位置
                        move2Point(position + minMarginX, mRightHandle);
                        syncPriceEnd(); // 同步价格框
                    }
                } else {

                    // Dragging left past the first node's interval clamps the handle to that
                    // node's centre.
                    if (position < mNodeInfos.get(leftValue - 3).endPixel) {
                        move2Point(mNodeInfos.get(leftValue - 3).centerPixel, mMoveHandle);
                    } else {
                        move2Point(position, mMoveHandle);
                    }

                    syncPriceStart();
                }
            } else {// 右侧把手
                if (deltaX > 0) {
                    // 如果移动过来的位置超过了停靠区域的最右侧位置
                    if (position >= mNodeInfos.get(rightValue - 0).beginPixel) {
                        // Dragging right into the last interval snaps straight to the last centre,
                        // the unlimited value.
                        move2Point(mNodeInfos.get(rightValue - 0).centerPixel, mMoveHandle);
                    } else {
                        move2Point(position, mMoveHandle);
                    }

                    syncPriceEnd();
                } else {
                    // The right handle may not be dragged below the centre of the fourth node,
                    // which is 30 with the default arrays; the move is ignored.
                    if (position < mNodeInfos.get(leftValue).centerPixel)
                        return;

                    move2Point(position, mMoveHandle);

                    syncPriceEnd();
                    // 根据当前任务的差距，判断出固定的差距值，反向同步左侧位置
                    if (position > mLeftHandle.getLeft() + mHandleHalfWidth) {
                        // Mirror of the left-handle case: the left handle is pushed back so the
                        // gap stays minMarginX, or placed minMarginX below when the right handle
                        // has crossed it.
                        if (position - (mLeftHandle.getLeft() + mHandleHalfWidth) <= minMarginX) {
                            move2Point(mLeftHandle.getLeft() + mHandleHalfWidth
                                    - (minMarginX - (position - (mLeftHandle.getLeft() + mHandleHalfWidth))),
                                    mLeftHandle);
                            syncPriceStart();
                        }
                    } else {
                        move2Point(position - minMarginX, mLeftHandle);
                        syncPriceStart();
                    }
                }
            }

            // Called on every move step, so listeners see intermediate values during a drag.
            notifyMoved();

            Rect frame = mFrame;

            final Rect region = mInvalidate;

            mMoveHandle.getHitRect(frame);
            region.set(frame);
            // Region covers the handle's current hit box plus the same box shifted back by deltaX,
            // the span the handle moved over.
            region.union(frame.left - deltaX, frame.top, frame.right - deltaX, frame.bottom);

            invalidate(region);
        }
    }

    /**
     * 同步左侧价格框
     */
    private void syncPriceStart() {
        // The value comes from the handle's pixel position, so the label always matches the
        // interval the handle is in.
        mLeftHandleValue = calcValue(mLeftHandle);
        // 同步左侧价格
        mPriceStart.setText("" + mLeftHandleValue);
        // 得到Start的宽度
        int textWidth = (int) mTextPaint.measureText(mPriceStart.getText().toString());
        // mPriceStart不能超过最左侧
        if (mLeftHandle.getLeft() + mHandleHalfWidth <= (PRICE_LABEL_WIDTH / 2)) {
            // Near the left edge the label is pinned so that its centre stays at mHandleHalfWidth
            // + 27 and it does not run off the view.
            move2Point(mHandleHalfWidth + (PRICE_LABEL_WIDTH / 2), mPriceStart);
        } else {
            // Shifts the label right of the handle centre by half of the spare width; for text 18
            // pixels wide that is (54 - 18) / 2 = 18 pixels.
            move2Point(mLeftHandle.getLeft() + mHandleHalfWidth + ((PRICE_LABEL_WIDTH - textWidth) / 2), mPriceStart);
        }
    }

    /**
     * 同步右侧价格框
     */
    private void syncPriceEnd() {
        // Same mapping as the left side, with the top value shown as the unlimited string.
        mRightHandleValue = calcValue(mRightHandle);
        if (mRightHandleValue < mKeyNodeValues[mKeyNodeValues.length - 1]) {
            mPriceEnd.setText("" + mRightHandleValue);
        } else {
            mPriceEnd.setText(R.string.unlimit);
        }

        int textWidth = (int) mTextPaint.measureText(mPriceEnd.getText().toString());
        // No edge clamp is applied here, unlike the left label.
        move2Point(mRightHandle.getLeft() + mHandleHalfWidth + ((PRICE_LABEL_WIDTH - textWidth) / 2), mPriceEnd);
    }

    /**
     * 拖动已经停止，恢复把手的按下状态
     */
    private void stopTracking() {
        // Both handles are cleared because only one was pressed, and which one is not tracked
        // here.
        mLeftHandle.setPressed(false);
        mRightHandle.setPressed(false);
        mTracking = false;
    }

    /**
     * 通知改变
     */
    private void notifyMoved() {
        // 更新把手的值
        mLeftHandleValue = calcValue(mLeftHandle);
        // Both values are recomputed from pixels, so mLeftHandleValue and mRightHandleValue follow
        // whatever positions layout or dragging left.
        mRightHandleValue = calcValue(mRightHandle);

        // The listener is optional; with none set, only the node selection below is updated.
        if (mOnMoveListener != null) {
            mOnMoveListener.onMoved(mLeftHandleValue, mRightHandleValue);
        }

        // Key nodes whose centres lie within the two handle centres, ends included, are drawn
        // selected.
        for (int i = 0, iSize = mKeyNodeCenterPixels.length; i < iSize; i++) {
            if (mKeyNodeCenterPixels[i] >= mLeftHandle.getLeft() + mHandleHalfWidth
                    && mKeyNodeCenterPixels[i] <= mRightHandle.getLeft() + mHandleHalfWidth) {
                mKeyNodes[i].setSelected(true);
            } else {
                mKeyNodes[i].setSelected(false);
            }
        }
    }

    /**
     * 计算把手的权值
     */
    private int calcValue(View handle) {
        // Maps the handle centre to a value: pixels from the last interval's start onward give the
        // top value, pixels up to the end of the first interval give the first value, and anything
        // else takes the value of the interval containing it.
        int retValue = 0;
        int pos = handle.getLeft() + mHandleHalfWidth;

        // 剔除超过右侧的的位置
        if (pos >= mNodeInfos.get(mNodeInfos.size() - 1).beginPixel) {
            // With the example intervals, any centre from the last node's beginPixel to the right
            // edge yields the top key value.
            retValue = mNodeInfos.get(mNodeInfos.size() - 1).value;
            // 剔除到左侧的位置
        } else if (pos <= mNodeInfos.get(0).endPixel) {
            // Any centre at or left of the first interval's end, 10 in the example, yields the
            // first key value.
            retValue = mNodeInfos.get(0).value;
        } else {
            // If no interval matches, the result stays 0.
            for (int i = 0, iSize = mNodeInfos.size() - 1; i < iSize; i++) {
                if (pos >= mNodeInfos.get(i).beginPixel && pos < mNodeInfos.get(i).endPixel) {
                    retValue = mNodeInfos.get(i).value;
                }
            }
        }

        return retValue;
    }

    /**
     * 针对一个值，计算对应 iStep 类的单位一格对应的像素长度
     * 
     * @param iStep
     * @return
     */
    private float calcPixelStep(int iStep, int keyNodeWidth, int stepValue) {
        // Pixels per value step in segment iStep, spreading the segment's values across the gap
        // between the two key nodes' edges.
        float pixelsPerValue = 0.0f;

        if (iStep < mKeyNodeValues.length) {
            // Subtracting the node width and one step keeps the last non-key value on the next
            // node's left edge.
            pixelsPerValue = (mKeyNodeCenterPixels[iStep + 1] - mKeyNodeCenterPixels[iStep] - keyNodeWidth)
                    / ((float) (mKeyNodeValues[iStep + 1] - mKeyNodeValues[iStep] - stepValue)) * stepValue;
        }

        return pixelsPerValue;
    }

    /**
     * 针对一个价格，计算出对应的像素位置
     * 
     * @param value
     */
    private int calcValue2Pixel(int value, int keyNodeWidth) {
        // Converts a value to the pixel of its interval's end (for key values, the node centre),
        // used both to build mNodeInfos and to place the handles from stored values.
        int retValue = 0;

        // 右侧没有价格限制
        if (value >= mKeyNodeValues[mKeyNodeValues.length - 1]) {
            // The top value and anything above it sit on the last key node's centre.
            retValue = mKeyNodeCenterPixels[mKeyNodeCenterPixels.length - 1];
        } else if (value <= mKeyNodeValues[0]) {
            retValue = mKeyNodeCenterPixels[0];
        } else {
            // Index of the segment holding the value, found below by scanning the key values.
            int iStep = 0;

            // 正好是关键节点的值
            for (int i = 0, iSize = mKeyNodeValues.length; i < iSize; i++) {
                // Exact key values return the key node centre directly.
                if (value == mKeyNodeValues[i]) {
                    retValue = mKeyNodeCenterPixels[i];
                    return retValue;
                }
            }

            // Only runs for values strictly between the first and last key values, so a segment is
            // always found before i + 1 passes the end.
            for (int i = 0, iSize = mKeyNodeValues.length; i < iSize; i++) {
                if (value > mKeyNodeValues[i] && value < mKeyNodeValues[i + 1]) {
                    iStep = i;
                    break;
                }
            }

            if (iStep < mKeyNodeValues.length) {
                // Example with centres 0 and 100, node width 20 and step 10: (100 - 0 - 20) / (150
                // - 0 - 10) gives about 0.571 pixels per value unit.
                float pixelsPerValue = (mKeyNodeCenterPixels[iStep + 1] - mKeyNodeCenterPixels[iStep] - keyNodeWidth)
                        / ((float) (mKeyNodeValues[iStep + 1] - mKeyNodeValues[iStep] - mStepLengths[iStep]));
                // Offset from the key node's right edge; value 10 gives (int)(5.71) + 0 + 10 = 15,
                // and value 140 gives 80 + 10 = 90, exactly the next node's left edge.
                retValue = (int) (pixelsPerValue * (value - mKeyNodeValues[iStep]))
                        + mKeyNodeCenterPixels[iStep] + keyNodeWidth / 2;
            }
        }

        return retValue;
    }

    /**
     * 获取左侧把手的相应的值
     * 
     * @return
     */
    public int getPriceStart() {
        // Returns the value last computed from the left handle's pixels by notifyMoved or
        // syncPriceStart.
        return mLeftHandleValue;
    }

    /**
     * 获取右侧把手相应的值
     * 
     * @return
     */
    public int getPriceEnd() {
        // Returns the value last computed from the right handle's pixels; it equals the top key
        // value when the label reads as unlimited.
        return mRightHandleValue;
    }

    /**
     * 设置滑动的监听者
     * 
     * @param onMoveListener
     */
    public void setOnMoveListener(OnMoveListener onMoveListener) {
        // Passing null stops the notifications; notifyMoved checks for it before calling.
        mOnMoveListener = onMoveListener;
    }
}
