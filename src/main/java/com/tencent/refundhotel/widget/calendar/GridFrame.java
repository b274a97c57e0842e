/*
 * A 42-cell, seven-column month grid where the user picks a date range by tapping a day or
 * dragging across days. The cells are GridItemView children created once. updateGridPanel relabels
 * them from a MonthDisplayHelper whenever the shown month changes, greying out days before now or
 * more than three months ahead. mTempCal is the shared scratch result of
 * posToCalendarByMonthDisplayHelper, so it must be read right after each call, before another call
 * overwrites it. The selection is held as two Calendars, mapped back to cell positions, and
 * painted by setSel, which also notifies the GridPickListener.
 */
package com.tencent.refundhotel.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.elife.utils.L;

import java.util.Calendar;

public class GridFrame extends LinearLayout {
	String TAG = "calendar.GridFrame";
	public GestureDetector mGuster;
	boolean isSetWidth = false;
	//仅仅显示这些格子。。。
	int count = 42;
	final int itemPerLine = 7;


	/**
	 * These stay 0 until the first layout that sees a non-zero measured width.
	 */
	int itemWidth=0;
	int itemHeight = 0;
	int screenWidth = 0;

	/**
	 * Scratch Calendar that posToCalendarByMonthDisplayHelper writes into and
	 * updateCalendarItemView compares against mRightNow.
	 */
	Calendar mTempCal = Calendar.getInstance();

	// 格子点击监听
	public interface GridPickListener {
		void onGridPick(Calendar start, Calendar end);
	}

	// 回调接口
	private GridPickListener mGridPickListener = null;
	
	public void setGridPickListener(GridPickListener l) {
		mGridPickListener = l; 
	}

	// 辅助工具类,按照自然时间月的格子显示
	private MonthDisplayHelper mHelper;
	// 当前时间，用于限制可选的日期
	private Calendar mRightNow;

	// 选择的范围是mFirstSelected ~ mLastSelected
	private Calendar mFirstSelected;
	private Calendar mLastSelected;
	
	public void setSelected( Calendar start, Calendar end ){
		// The grid moves to start's month before the positions are looked up, because the lookup
		// only resolves dates in the shown month or its neighbours. An end date farther out yields
		// -1, and setSel then paints nothing.
		mHelper = new MonthDisplayHelper(
				start.get(Calendar.YEAR), start.get(Calendar.MONTH) );
		updateGridPanel();
		
		// The values are copied into the grid's own Calendars rather than keeping the caller's
		// objects.
		mFirstSelected.setTimeInMillis(start.getTimeInMillis());
		mLastSelected.setTimeInMillis(end.getTimeInMillis());

		int firstPos = CalendarToPosByMonthDisplayHelper(mFirstSelected);
		int curPos = CalendarToPosByMonthDisplayHelper(mLastSelected);
		setSel(firstPos, curPos);
	}

	public GridFrame(Context context) {
		this(context, null);
	}

	public GridFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGridPickListener = null;

		// 创建月辅助
		mRightNow = Calendar.getInstance();
		// mTempCal takes now's time of day, so today's cell does not compare as earlier than now.
		mTempCal.setTimeInMillis(mRightNow.getTimeInMillis());
		mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR),
				mRightNow.get(Calendar.MONTH));

		// The default selection runs from now to the same time tomorrow, which is one night.
		mFirstSelected = Calendar.getInstance();
		mLastSelected = Calendar.getInstance();
		mLastSelected.add(Calendar.DATE, 1);

		initGridWithGuster(context);

		updateGridPanel();

		int firstPos = CalendarToPosByMonthDisplayHelper(mFirstSelected);
		int curPos = CalendarToPosByMonthDisplayHelper(mLastSelected);

		// 初始设置当前的选择
		setSel(firstPos, curPos);
	}

	private void initGridWithGuster(Context context) {
		// Children are added in index order, so child index equals grid position: index 15 is row
		// 2, column 1.
		for (int i = 0; i < count; i++) {
			GridItemView v = new GridItemView(context);
			int row = i / itemPerLine;
			int column = i % itemPerLine;
			v.setRow(row);
			v.setColumn(column);
			addView(v);
		}

		// 处理手势
		mGuster = new GestureDetector(new GestureDetector.OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				L.E(TAG, "onSingleTapUp");
				// A tap selects one night, from the tapped day to the following day.
				int curPos = getCurPos(e);
				int firstPos = curPos;

				GridItemView v = (GridItemView) getChildAt(curPos);
				// A tap on a disabled cell is consumed but leaves the current selection unchanged.
				if (v.isDisable())
					return true;

				posToCalendarByMonthDisplayHelper(curPos);
				mFirstSelected.setTimeInMillis(mTempCal.getTimeInMillis());
				mLastSelected.setTimeInMillis(mFirstSelected.getTimeInMillis());
				// curTime = 最开始的时间 + 1天
				mLastSelected.add(Calendar.DATE, 1);
				// The next day can land past the last cell; for a next-month date the position can
				// exceed 41, and setSel clamps it to the last cell.
				curPos = CalendarToPosByMonthDisplayHelper(mLastSelected);

				setSel(firstPos, curPos);

				L.D(TAG, "first selcted month:" + (mFirstSelected.get(Calendar.MONTH) + 1) + ", day:" + mFirstSelected.get(Calendar.DATE) + ", first pos:" + firstPos);
				L.D(TAG, "cur selcted month:" + (mLastSelected.get(Calendar.MONTH) + 1) + ", day:" + mLastSelected.get(Calendar.DATE) + ", cur pos:" +curPos);

				return true;
			}

			@Override
			public void onShowPress(MotionEvent e) {
				L.D(TAG, "onShowPress");
			}

			// 滑动选择一段日期
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				L.D(TAG, "onScroll");

				// 当前滑动到的位置和已选的起始位置
				int curPos = getCurPos(e2);
				// The drag extends from the lowest highlighted cell, so it continues the range
				// that is already painted.
				int firstPos = getFirstSel();

				// 超过20个，估计有问题了
				if ((firstPos == -1) || (curPos - firstPos > 20) || (curPos - firstPos < 1))
					return true;

				// 复原保存第一次点击的时候
				posToCalendarByMonthDisplayHelper(firstPos);
				mFirstSelected.setTimeInMillis(mTempCal.getTimeInMillis());

				// 拿着本次点击
				posToCalendarByMonthDisplayHelper(curPos);
				mLastSelected.setTimeInMillis(mTempCal.getTimeInMillis());

				setSel(firstPos, curPos);
				L.D(TAG, "first selcted month:" + (mFirstSelected.get(Calendar.MONTH) + 1) + ", day:" + mFirstSelected.get(Calendar.DATE) + ", first pos:" + firstPos);
				L.D(TAG, "cur selcted month:" + (mLastSelected.get(Calendar.MONTH) + 1) + ", day:" + mLastSelected.get(Calendar.DATE) + ", cur pos:" +curPos);
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				L.D(TAG, "onLongPress");
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				L.D(TAG, "onFling");
				// Returning false leaves flings unhandled.
				return false;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				L.D(TAG, "onDown");
				// Returning true for the down event keeps the rest of the gesture coming to this
				// view.
				return true;
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Cells are squares one seventh of the given width, and the height is six cell rows,
		// whatever heightMeasureSpec asks for. For example, a width of 700 gives 100x100 cells and
		// a height of 600.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int w = width / itemPerLine;
		int h = w;
		int height = h * (count/itemPerLine);
		setMeasuredDimension(width, height);
		L.D(TAG, "onMeasure:" + widthMeasureSpec + " " + heightMeasureSpec + ","
				+ width + " " + height + "  child:" + w + " " + h);

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			int wspec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
			int hspec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
			child.measure(wspec, hspec);
		}
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Cell size is fixed from the first non-zero measured width; later width changes do not
		// update it.
		if (isSetWidth == false) {
			screenWidth = getMeasuredWidth();
			if(screenWidth !=0){
				isSetWidth = true;
				itemWidth = screenWidth/itemPerLine;
				itemHeight= itemWidth;
			}
		}
		L.D(TAG, "onLayout:" + this.itemWidth + " "+ this.itemHeight);
		int childCount = getChildCount();

		GridItemView child = null;
		int j = 0;
		int startLeft = 0;
		int startTop = 0;
		for (int i = 0; i < childCount; i++) {
			child = (GridItemView) getChildAt(i);
			child.layout(startLeft, startTop, startLeft + this.itemWidth,
					startTop + itemHeight);
			// Each cell is placed its width plus 1 pixel to the right, and a new row starts after
			// every seventh cell.
			startLeft = startLeft + this.itemWidth +1;
			j ++;
			if(j%itemPerLine ==0){
				startLeft = 0;
				startTop = startTop + this.itemHeight + 1;
			}
		}
		L.D(TAG, "onLayout:" + child.getWidth() + " " + child.getHeight()
				+ ", " + child.getMeasuredWidth() + " " + child.getMeasuredHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes through the gesture detector; the cells return false from their own
		// onTouchEvent.
		return mGuster.onTouchEvent(event);
	}

	// 根据起止位置修改格子的选中背景
	void setSel(int beginIdx, int endIdx) {
		int count = getChildCount();
		
		L.E(TAG, "setSel:"+beginIdx + " "+endIdx);
		
		// A negative index means a date off the shown grid; painting and the listener callback are
		// both skipped.
		if( beginIdx < 0 || endIdx < 0) return;
		if( endIdx >= count ){
			endIdx = count - 1;
		}

		// 注意：这里的显示选择效果不是根据上次设置的+中间的设置这种形式，而是全局变更！！！
		for (int i = 0; i < count; i++) {
			GridItemView v = (GridItemView) getChildAt(i);

			if (i >= beginIdx && i <= endIdx) {
				v.setSel(true);
			} else {
				v.setSel(false);
			}
		}
		
		// 回调上层
		if( mGridPickListener != null ){
			// The listener receives the live selection objects, not copies.
			mGridPickListener.onGridPick(mFirstSelected, mLastSelected);
		}
	}

	/**
	 * getCurPos takes the first column whose right edge, (i+1)*itemWidth, is at or past x, and
	 * likewise for rows, clamping to the last column, row and child. With 100-pixel cells, x=250
	 * and y=130 give column 2, row 1, position 9.
	 */
	private int getCurPos(MotionEvent event) {
		int ix = 0;
		int iy = 0;

		int x = (int) event.getX();
		int y = (int) event.getY();

		int i;
		for (i = 0; i < itemPerLine; i++) {
			if (x <= (i + 1) * itemWidth) {
				ix = i;
				break;
			}
		}
		if (i >= itemPerLine)
			ix = itemPerLine - 1;

		int lineNum = (count / itemPerLine);
		if(count % itemPerLine != 0) lineNum++;
		for (i = 0; i < lineNum; i++) {
			if (y <= (i + 1) * itemHeight) {
				iy = i;
				break;
			}
		}
		if (i >= lineNum)
			iy = lineNum - 1;

		int pos = iy * itemPerLine + ix;

		int count = this.getChildCount(); // 可能会调整！
		if (pos >= count)
			pos = count - 1;

		L.D("test.event", ix + " " + iy + ", " + pos);
		return pos;
	}

	// 取得第一个选择位置，其实就是为了方便拼接选择
	private int getFirstSel() {
		int i;
		int count = getChildCount();
		GridItemView v;
		for (i = 0; i < count; i++) {
			v = (GridItemView) getChildAt(i);
			if (v.isSel() == true) {
				break;
			}
		}
		if (i >= count)
			return -1;

		return i;
	}

	// 按照给定的月辅助来更新格子视图
	private void updateCalendarItemView(GridItemView v, int pos) {

		int row = pos / itemPerLine;
		int column = pos % itemPerLine;
		// getDayAt gives the day-of-month number, including the leading and trailing days of the
		// neighbouring months.
		int day = mHelper.getDayAt(row, column);

		if (mHelper.isWithinCurrentMonth(row, column))
			v.setCurrentMonth(true);
		else
			v.setCurrentMonth(false);

		// State is reset before checking; setCurrentMonth runs first because setDisable picks the
		// text colour from it, and setSel(false) then restores that colour.
		v.setDisable(false);
		v.setSel(false);

		// 早于当前时间或晚于三个月之后的格子不可选
		posToCalendarByMonthDisplayHelper(pos);
		if (mTempCal.before(mRightNow))
			v.setDisable(true);

		// 减去三个月后仍在当前时间之后的不可选
		mTempCal.add(Calendar.MONTH, -3);
		if (mTempCal.after(mRightNow) == true)
			v.setDisable(true);
		mTempCal.add(Calendar.MONTH, 3);

		// 设置数据
		v.setText(day + "");
	}
	
	// 根据辅助把格子位置换算为日期，结果存入mTempCal
	private void posToCalendarByMonthDisplayHelper(int pos) {
		int row = pos / itemPerLine;
		int column = pos % itemPerLine;

		mTempCal.set(Calendar.DATE, mHelper.getDayAt(row, column));
		// Cells in row 0 left of the offset belong to the previous month; the helper steps back to
		// read it and then steps forward again, so its shown month is unchanged.
		if (row == 0 && column < mHelper.getOffset()) {
			mHelper.previousMonth();
			mTempCal.set(Calendar.MONTH, mHelper.getMonth());
			mTempCal.set(Calendar.YEAR, mHelper.getYear());
			mHelper.nextMonth(); // 恢复现场，恢复mHelper
		} else if (mHelper.isWithinCurrentMonth(row, column)) {
			mTempCal.set(Calendar.MONTH, mHelper.getMonth());
			mTempCal.set(Calendar.YEAR, mHelper.getYear());
		} else if (mHelper.isWithinCurrentMonth(row, column) == false) {
			mHelper.nextMonth();
			mTempCal.set(Calendar.MONTH, mHelper.getMonth());
			mTempCal.set(Calendar.YEAR, mHelper.getYear());
			mHelper.previousMonth(); // 恢复现场，恢复mHelper
		}
		L.D(TAG, " TempCal year " + mTempCal.get(Calendar.YEAR) + " ,month "
				+ mTempCal.get(Calendar.MONTH) + ", day "
				+ mTempCal.get(Calendar.DATE));
	}

	// 根据月辅助获取当前的Grid位置
	private int CalendarToPosByMonthDisplayHelper( Calendar cal ){
		int ret;
		int day = cal.get(Calendar.DATE);
		
		// mHelper的当前显示 
		int helperMonth = mHelper.getMonth();
		int helperYear = mHelper.getYear();

		mHelper.nextMonth();
		int helperNextMonth = mHelper.getMonth();
		int helperNextYear = mHelper.getYear();
		mHelper.previousMonth();
		mHelper.previousMonth();
		int helperPrevMonth = mHelper.getMonth();
		int helperPrevYear = mHelper.getYear();
		mHelper.nextMonth();

		if(helperMonth == cal.get(Calendar.MONTH) && helperYear == cal.get(Calendar.YEAR)){
			// 在一个月一定范围内。。
			int col = mHelper.getColumnOf( day );
			int row = mHelper.getRowOf( day );
			ret = row * itemPerLine + col;
		}else if( helperNextMonth == cal.get(Calendar.MONTH) && helperNextYear == cal.get(Calendar.YEAR) ){
			// 可能是下个月定位
			ret = mHelper.getOffset() + mHelper.getNumberOfDaysInMonth() + day - 1;//从0开始的
			
		}else if(helperPrevMonth == cal.get(Calendar.MONTH) && helperPrevYear == cal.get(Calendar.YEAR) ){
			ret = -1;
			// 可能是上个月定位,需要遍历
			for( int i = 0;  i < mHelper.getOffset(); i++ ){
				if( mHelper.getDayAt(0, i) == day ){
					ret = i;
					break;
				}
			}
			if( ret == -1 ){
				L.E(TAG, "CalendarToPosByMonthDisplayHelper error!" );
			}
		}else{
			L.E(TAG, "CalendarToPosByMonthDisplayHelper error!" );
			ret = -1;
		}
		
		return ret;
	}
	
	// Month++，同时更换格子的数据和状态
	public void nextMonth() {
		L.D(TAG, "next month");
		mHelper.nextMonth();
		
		updateGridPanel();
		
		int firstPos = CalendarToPosByMonthDisplayHelper(mFirstSelected);
		int curPos = CalendarToPosByMonthDisplayHelper(mLastSelected);
		setSel(firstPos, curPos);
	}

	// Month--，同时更换格子的数据和状态
	public void prevMonth() {
		L.D(TAG, "prev month");
		mHelper.previousMonth();
		
		updateGridPanel();
		
		int firstPos = CalendarToPosByMonthDisplayHelper(mFirstSelected);
		int curPos = CalendarToPosByMonthDisplayHelper(mLastSelected);
		setSel(firstPos, curPos);
	}
	
	public int getCurMonth(){
		return mHelper.getMonth()+1; // mHelper.Month是从0开始的
	}
	
	public int getCurYear(){
		return mHelper.getYear();
	}
	
	/**
	 * Returns the live object, which later taps and drags change; PopCal copies its value.
	 */
	public Calendar getFirstSelectedCalendar(){
		return mFirstSelected;
	}
	
	public Calendar getLastSelectedCalendar(){
		return mLastSelected;
	}
	
	/**
	 * Each cell's highlight is cleared here, so callers follow with setSel to repaint the
	 * selection.
	 */
	private void updateGridPanel(){
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			GridItemView v = (GridItemView) getChildAt(i);
			updateCalendarItemView(v, i);
		}
	}
}
