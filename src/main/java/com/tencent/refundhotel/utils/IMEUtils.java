/*
 * Keyboard helper.
 */
package com.tencent.refundhotel.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class IMEUtils {

	/**
	 * Hides the soft keyboard shown for the window that holds the view.
	 */
	public static void hideInput(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs a view that is attached to a window. Flags 0 hides the keyboard however it was
		// shown.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
