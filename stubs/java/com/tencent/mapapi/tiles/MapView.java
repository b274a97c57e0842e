package com.tencent.mapapi.tiles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent map SDK (com.tencent.mapapi): only the members the app calls. A plain
 * ViewGroup with no tiles, only a plain opaque background (as tiles would, it hides what lies
 * behind it): it places each child at its LayoutParams' GeoPoint through Projection,
 * draws its overlays under the children, and takes touches like any clickable view (so an
 * OnTouchListener sees the whole gesture).
 */
public class MapView extends ViewGroup {
	private static final int MAX_ZOOM_LEVEL = 18;

	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	private final Projection mProjection = new Projection(this);
	private GeoPoint mCenter = new GeoPoint(0, 0);
	private int mZoomLevel = 10;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE8E4D8);
		setClickable(true);
	}

	public MapController getController() {
		return mController;
	}

	public Projection getProjection() {
		return mProjection;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public int getZoomLevel() {
		return mZoomLevel;
	}

	public int getMaxZoomLevel() {
		return MAX_ZOOM_LEVEL;
	}

	GeoPoint getCenter() {
		return mCenter;
	}

	void setCenter(GeoPoint center) {
		mCenter = center;
		requestLayout();
		invalidate();
	}

	void setZoom(int level) {
		mZoomLevel = level;
		requestLayout();
		invalidate();
	}

	/** The world's 360 degrees span 256 * 2^zoom pixels. */
	double e6PerPixel() {
		return 360e6 / (256 * Math.pow(2, mZoomLevel));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point p = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			mProjection.toPixels(lp.point, p);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = p.x + lp.x;
			int y = p.y + lp.y;
			switch (lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK) {
				case Gravity.CENTER_HORIZONTAL: x -= w / 2; break;
				case Gravity.RIGHT: x -= w; break;
			}
			switch (lp.alignment & Gravity.VERTICAL_GRAVITY_MASK) {
				case Gravity.CENTER_VERTICAL: y -= h / 2; break;
				case Gravity.BOTTOM: y -= h; break;
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay o : mOverlays) {
			o.draw(canvas, this);
		}
		super.dispatchDraw(canvas);
	}

	/** Places a child with the given alignment (Gravity bits) at point, moved by x, y pixels. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}
	}
}
