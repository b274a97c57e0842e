/*
 * One calendar cell: it inflates a layout holding a TextView and shows a day number whose colour
 * reflects its state. When the cell is disabled the text is light grey; otherwise it is black for
 * the shown month and grey for neighbouring months. Selection overrides this with white text on a
 * highlight background and restores the stored colour when cleared.
 */
package com.tencent.refundhotel.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.refundhotel.R;

/**
 * 满足功能的格子控件 
 * 点击事件由上层控件完成，来完成多个选择
 * 格子控件可以根据选择是否选中
 *
 */
public class GridItemView extends FrameLayout{
	private String TAG = "calendar.GridItemView";
	
	private boolean isSel = false;
	private int mRow;
	private int mColumn;
	private Context mCtx;
	
	// 格子的状态: 不可点击、属性月的非当前月
	private boolean mDisable = false;
	private boolean mCurrentMonth = false;
	
	// 构造函数
	public GridItemView(Context context) {
		super(context);
		mCtx = context;
		init(context);
	}

	public GridItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
		init( context );
	}

	public void setCurrentMonth( boolean val ){
		mCurrentMonth = val;
	}
	
	/**
	 * Remembers the unselected text colour so setSel(false) can restore it. setDisable reads
	 * mCurrentMonth, so setCurrentMonth must be called first; setCurrentMonth alone does not
	 * recolour the text.
	 */
	private int mInitialColor;
	public void setDisable( boolean val ){
		mDisable = val;
		if( mDisable ){
			tv.setTextColor(Color.LTGRAY);
			mInitialColor = Color.LTGRAY;
		}else{
			if( mCurrentMonth ){
				tv.setTextColor(Color.BLACK);
				mInitialColor = Color.BLACK;
			}else{
				tv.setTextColor(Color.GRAY);
				mInitialColor = Color.GRAY;
			}
		}
	}
	
	public boolean isDisable(){
		return mDisable;
	}
	
	public void setRow(int row) {
		mRow = row;
	}

	public int getRow() {
		return mRow;
	}

	public void setColumn(int col) {
		mColumn = col;
	}

	public int getColumn() {
		return mColumn;
	}

	public void setSel(boolean isSeled) {
		isSel = isSeled;
		if (isSel){
			tv.setBackgroundColor(getResources().getColor(R.color.cal_date_bg_highlight));
			tv.setTextColor(Color.WHITE);
		} else{
			tv.setBackgroundColor(getResources().getColor(R.color.cal_date_bg_nomal));
			tv.setTextColor(mInitialColor);
		}
	}
	
	public boolean isSel() {
		return this.isSel;
	}

	private TextView tv;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false hands every touch up to the parent GridFrame, which resolves the cell
		// itself.
		return false;
	}

	// 加载格子布局
	public void init(Context context) {
		// The layout is attached to this view, and tv must exist before any setter runs; both
		// constructors call this first.
		LayoutInflater.from(context).inflate(R.layout.popup_calendar_grid_item, this);
		tv = (TextView) findViewById(R.id.tv);
	}

	public void setText(String text) {
		tv.setText(text);
	}
}
