/*
 * Vertical index strip. setIndexList supplies the entries, and onDraw spaces them evenly over the
 * view's height. onTouchEvent maps the touch's y to an entry and passes it to selectIndex, which
 * moves the list and calls the listener. mCurIndex remembers the last selected entry within one
 * gesture, so a drag does not repeat a selection.
 */
package com.tencent.refundhotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Index bar beside a list: draws the index entries top to bottom in equal slots. Touching or
 * dragging over a slot scrolls the list to that entry's section (the list's adapter, taken at
 * touch time, must be a SectionIndexer) and tells the listener the entry's text.
 */
public class SideBar extends View {

	public interface OnIndexChangeListener {
		void onChange(String strIndex);
	}

	private String[] mIndexList = new String[0];
	private ListView mListView;
	private OnIndexChangeListener mListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 means nothing has been selected yet in the current gesture.
	 */
	private int mCurIndex = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFF555555);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	public void setIndexList(String[] indexList) {
		mIndexList = indexList;
		invalidate();
	}

	public void setOnIndexChangeListener(OnIndexChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mIndexList.length;
		if (count == 0) {
			return;
		}
		// Every entry gets an equal slot; 27 entries in a 540px view get 20px each.
		float slot = (float) getHeight() / count;
		// Small enough for a two-character entry to fit the width.
		mPaint.setTextSize(Math.min(slot * 0.8f, getWidth() * 0.45f));
		// ascent is negative, so subtracting the midpoint of ascent and descent puts the vertical
		// centre of the text on the centre of the slot.
		float centerOffset = (mPaint.ascent() + mPaint.descent()) / 2;
		for (int i = 0; i < count; i++) {
			canvas.drawText(mIndexList[i], getWidth() / 2f, slot * i + slot / 2 - centerOffset, mPaint);
		}
	}

	/**
	 * A new touch always selects its slot; while dragging, only a change of slot does.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Reset on every press, so tapping the same entry again still scrolls the list and
			// tells the listener.
			mCurIndex = -1;
		}
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && mIndexList.length > 0) {
			// Uses the same slot size as onDraw. With 27 entries and a height of 540, y = 95 gives
			// 95 * 27 / 540 = 4.75, which is index 4.
			int index = (int) (event.getY() * mIndexList.length / getHeight());
			// Clamped because a drag can move above the view (negative y) or below it, which would
			// otherwise give an index outside 0 to length - 1.
			index = Math.max(0, Math.min(mIndexList.length - 1, index));
			if (index != mCurIndex) {
				mCurIndex = index;
				selectIndex(index);
			}
		}
		// Consumes every event, UP and CANCEL included, so the gesture stays with the bar.
		return true;
	}

	/**
	 * A section the adapter doesn't find (negative position), or a list without a SectionIndexer
	 * adapter yet, leaves the list where it is; the listener is told anyway.
	 */
	private void selectIndex(int index) {
		if (mListView != null) {
			ListAdapter adapter = mListView.getAdapter();
			if (adapter instanceof SectionIndexer) {
				// The entry's position is used as the section number, so the index list must be in
				// the same order as the adapter's sections.
				int position = ((SectionIndexer) adapter).getPositionForSection(index);
				if (position >= 0) {
					mListView.setSelection(position);
				}
			}
		}
		if (mListener != null) {
			mListener.onChange(mIndexList[index]);
		}
	}
}
