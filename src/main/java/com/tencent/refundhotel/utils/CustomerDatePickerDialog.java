/*
 * Date picker dialog cut down to year and month. The constructor hides the day column and the
 * calendar view, and every date change rewrites the title as year and month.
 */
package com.tencent.refundhotel.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

import com.tencent.refundhotel.R;

/**
 * Date picker for a card's expiry: only year and month are shown. The day spinner is hidden and
 * the title shows the chosen year and month. The listener still gets the day.
 */
public class CustomerDatePickerDialog extends DatePickerDialog {

	public CustomerDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		DatePicker picker = getDatePicker();
		// The framework's spinner layout names its day spinner "day"; in calendar mode there is none.
		int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
		// An id of 0 means the platform has no such resource, and findViewById gives null where
		// the layout has no such view; in both cases the picker is left as it is.
		View day = dayId == 0 ? null : picker.findViewById(dayId);
		if (day != null) {
			day.setVisibility(View.GONE);
		}
		picker.setCalendarViewShown(false);
		updateTitle(year, monthOfYear);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
		super.onDateChanged(view, year, month, dayOfMonth);
		// Set after the superclass has handled the change, so this is the last title set for each
		// change.
		updateTitle(year, month);
	}

	private void updateTitle(int year, int monthOfYear) {
		// The month is zero-based, so 0 is shown as 1.
		setTitle(getContext().getString(R.string.year_month, year, monthOfYear + 1));
	}
}
