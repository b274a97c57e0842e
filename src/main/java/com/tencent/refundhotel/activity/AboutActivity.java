/*
 * Shows the about screen under the shared title bar.
 */
package com.tencent.refundhotel.activity;

import android.os.Bundle;

import com.tencent.refundhotel.R;

public class AboutActivity extends BaseActivity 
{
    /** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ht_layout_about);
		// Runs after setContentView because superInit finds the title bar in that layout.
		superInit(R.string.about);
		
	}
	
	
}
