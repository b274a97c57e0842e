/*
 * ScrollView with a switch that pins it to the top on every layout.
 */
package com.tencent.refundhotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that goes back to the top whenever it lays out, so a list growing inside it (for
 * instance when the rooms arrive) does not leave the page scrolled down. setScrollToTop(false)
 * stops that, e.g. once the user expands a row, so later layouts keep the current position.
 */
public class CustomScrollView extends ScrollView {
	private boolean mScrollToTop = true;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollToTop(boolean scrollToTop) {
		mScrollToTop = scrollToTop;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mScrollToTop) {
			// Runs after super.onLayout, so it overrides whatever scroll position that layout pass
			// kept or restored.
			scrollTo(0, 0);
		}
	}
}
