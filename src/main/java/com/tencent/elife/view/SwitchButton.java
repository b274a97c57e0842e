package com.tencent.elife.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equal-weight TextViews built by setItemCount. An index of -1 means nothing is selected.
 */
public class SwitchButton extends LinearLayout implements View.OnClickListener{

    public static final int NONE = -1;
	
	/**
	 * 上下文
	 */
	private Context mContext = null;
	
	/**
	 * 现在指向第几个道标
	 */
	private int mCurIdx = -1;
	
	//================= 文本相关
	
	/**
	 * 选中状态颜色
	 */
	private int mSelColor = Color.parseColor("#FFFFFF");
	
	/**
	 * 未选中状态颜色
	 */
	private int mNormColor = Color.parseColor("#a3a3a3");
	
	/**
	 * 选中状态文字大小
	 */
	private int mSelTextSize = NONE;
	
	/**
	 * 未选中状态文字大小
	 */
	private int mNormTextSize = NONE;
	
	// ==================  背景相关
	
	/**
	 * true:每个背景资源由未选中和选中两个背景表示,依序组成mResIdArray
	 * false:每项只有一个非选中背景, 依序组成mResIdArray
	 */
	private boolean isEachMode = false;
	
	/**
	 * In each mode the entries are pairs: normal then selected for item 0, then item 1, and so on.
	 * Otherwise there is one normal entry per item.
	 */
	private int[] mResIdArray = null;
	
	//================== Listener ======
	private OnSwitchListener mOnSwitchListener = null;
	
	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * 设置背景, 每项一个未选中背景, 选中项不设背景
	 * @param resIds
	 * @param bgResId 整体背景
	 */
	public void setItemBackground(int[] resIds, int bgResId) {
		mResIdArray = resIds;
		isEachMode = false;
		setBackgroundResource(bgResId);
		updateBackGround();
	}
	
	/**
	 * 设置背景, 每2个一组, 未选中状态在前，选中状态在后
	 * @param resIds
	 */
	public void setItemBackground(int[] resIds) {
		mResIdArray = resIds;
		isEachMode = true;
		updateBackGround();
	}

	/**
	 * 获取背景
	 * @param idx
	 * @param isSel
	 * @return 背景资源id, 没有则为-1
	 */
	private int getResId(int idx, boolean isSel) {
		// In each mode, item 2 selected reads entry 5. An out-of-range index returns -1. In single
		// mode a selected item always gets -1, so its background is cleared.
		int ret = -1;
		if (mResIdArray == null) {
			return ret;
		}
		if (isEachMode) {
			idx = idx *2;
			if (isSel)
				idx ++;
			if (idx >= 0 && idx < mResIdArray.length )
				ret = mResIdArray[idx];
		} else {
			if (!isSel && idx >= 0 && idx < mResIdArray.length )
				ret = mResIdArray[idx];
		}
		return ret;
	}
	
	/**
	 * 设置个数
	 * @param count
	 */
	public void setItemCount (int count){
		// Zero or negative counts are ignored. A rebuild drops all text, backgrounds, sizes and the
		// selection, and new items get only the normal color.
		if (count > 0) {
			removeAllViews();
			mCurIdx = NONE;
			TextView textview = null;
			LayoutParams lp = null;
			for (int i = 0; i < count; i++) {
				textview = new TextView(mContext);
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				lp.weight = 1;
				textview.setLayoutParams(lp);
				textview.setTag(i);
				// 未选中状态
				textview.setTextColor(mNormColor);
				textview.setGravity(Gravity.CENTER);
				textview.setOnClickListener(this);
				addView(textview);
			}
		}
	}
	
	/**
	 * 设置文字颜色
	 * @param normTextColor 未选中状态颜色
	 * @param selTextColor 选中状态颜色
	 */
	public void setTextColor (int normTextColor, int selTextColor) {
		mNormColor = normTextColor;
		mSelColor = selTextColor;
		updateTextColor();
	}
	
	/**
	 * 设置文字大小
	 * @param normTextSpSize 未选中状态大小, 不设置, 请写成NONE
	 * @param selTextSpSize 选中状态大小, 不设置, 请写成NONE
	 */
	public void setTextSize (int normTextSpSize, int selTextSpSize) {
		mNormTextSize = normTextSpSize;
		mSelTextSize = selTextSpSize;
		updateTextSize();
	}
	
	/**
	 * 设置文字
	 * @param txtArray
	 */
	public void setItemText (String[] txtArray) {
		if (txtArray != null && txtArray.length > 0) {
			int count = getChildCount();
			TextView tv = null;
			// Surplus strings or surplus items are left untouched.
			for (int i = 0; i < txtArray.length && i < count; i++) {
				tv = (TextView) getChildAt(i);
				tv.setText(txtArray[i]);
			}
		}
	}
	/**
	 * 设置文字
	 * @param resIdArray 文字资源id
	 */
	public void setItemText (int[] resIdArray) {
		if (resIdArray != null && resIdArray.length > 0) {
			String[] txtArray = new String[resIdArray.length];
			for (int i=0; i < resIdArray.length; i++) {
				txtArray[i] = mContext.getString(resIdArray[i]);
			}
			setItemText(txtArray);
		}
	}
	
	/**
	 * 更新文字大小
	 */
	private void updateTextSize () {
		int count = getChildCount();
		TextView tv = null;
		for (int i = 0; i < count; i++ ) {
			tv = (TextView) getChildAt(i);
			if (mCurIdx == i) {
				// Sizes of zero or less, including NONE, keep the item's current size. A
				// deselected item therefore keeps its larger size if the normal size is NONE.
				if (mSelTextSize > 0)
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSelTextSize);
			} else {
				if (mNormTextSize > 0)
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mNormTextSize);
			}
		}
	}
	
	/**
	 * 更新文字颜色
	 */
	private void updateTextColor () {
		int count = getChildCount();
		TextView tv = null;
		for (int i = 0; i < count; i++ ) {
			tv = (TextView) getChildAt(i);
			if (mCurIdx == i) {
				tv.setTextColor(mSelColor);
			} else {
				tv.setTextColor(mNormColor);
			}
		}
	}
	
	/**
	 * 更新背景
	 */
	private void updateBackGround () {
		int count = getChildCount();
		TextView tv = null;
		int resId = -1;
		for (int i = 0; i < count; i++ ) {
			tv = (TextView) getChildAt(i);
			resId = getResId(i, mCurIdx == i);
			// A non-positive id clears the item background.
			if (resId > 0) {
				tv.setBackgroundResource(resId);
			} else {
			    tv.setBackgroundDrawable(null);
			}
		}
	}
	
	/**
	 * 获取选中下标
	 * @return 选中下标
	 */
	public int getSel () {
		return mCurIdx;
	}
	
	/**
	 * 设置选中下标
	 * @param idx
	 */
	public void setSel (int idx) {
		// No range or same-index check is done here. The listener is told before the colors,
		// backgrounds and sizes are updated.
		mCurIdx = idx;
		notifySel();
		updateTextColor();
		updateBackGround();
		updateTextSize();
	}

	/**
	 * 点击
	 */
	@Override
	public void onClick(View v) {
		// The tag is the Integer position set in setItemCount.
		int index = ((Integer) v.getTag());
		if (mCurIdx != index) {
			setSel(index);
		}
	}
	
	/**
	 * 通知选择监听
	 */
	private void notifySel (){
		if (mOnSwitchListener != null) {
			mOnSwitchListener.onSwitch(mCurIdx);
		}
	}

	// ======================== listener =============================
	public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
		mOnSwitchListener = onSwitchListener;
	}
	
	/**
	 * 选择监听
	 *
	 */
	public static interface OnSwitchListener {
		void onSwitch(int idx);
	}
}
