/*
 * Alert dialog that shows a custom progress layout with one message line. Every constructor runs
 * init, so the layout is inflated and its text view is found before setMessage can be called.
 */
package com.tencent.refundhotel.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.tencent.refundhotel.R;

public class HotelProgressDialog extends AlertDialog implements
		DialogInterface.OnClickListener {

	private TextView progressMessage;

	public HotelProgressDialog(Context context) {
		super(context);
		init();
	}

	public HotelProgressDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	public HotelProgressDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	/**
	 * Touches outside the dialog do not cancel it. The inflated layout becomes the dialog's whole
	 * content view.
	 */
	public void init() {
		View v = getLayoutInflater().inflate(R.layout.ht_progress_dialog, null);
		progressMessage = (TextView) v.findViewById(R.id.progressbar_text);
		setView(v);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * This overloads AlertDialog's CharSequence setMessage rather than overriding it. Only String
	 * arguments reach the custom text view found in init.
	 */
	public void setMessage(String strMessage) {
		progressMessage.setText(strMessage);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
