package com.tencent.mapapi.service.routeplan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.tencent.mapapi.tiles.MapView;
import com.tencent.mapapi.tiles.Overlay;

/**
 * Stand-in for the Tencent map SDK (com.tencent.mapapi): draws a DrivingPlan as a line from its
 * start to its end.
 */
public class DrivingPlanOverlay extends Overlay {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private DrivingPlan mPlan;

	public DrivingPlanOverlay(Context context, MapView mapView) {
		mPaint.setColor(Color.RED);
		mPaint.setStrokeWidth(4);
	}

	public void setPlan(DrivingPlan plan) {
		mPlan = plan;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView) {
		if (mPlan == null) {
			return;
		}
		Point a = mapView.getProjection().toPixels(mPlan.start, new Point());
		Point b = mapView.getProjection().toPixels(mPlan.end, new Point());
		canvas.drawLine(a.x, a.y, b.x, b.y, mPaint);
	}
}
