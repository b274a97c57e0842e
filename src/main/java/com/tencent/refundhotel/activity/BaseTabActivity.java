/*
 * Sets up the title bar for a tab-hosting screen: after the subclass sets its content view,
 * superInit finds the back button and title text, makes back finish the activity and shows the
 * given title.
 */
package com.tencent.refundhotel.activity;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.refundhotel.R;

public class BaseTabActivity extends TabActivity
{
	protected TextView mTitleTxtTv;
	protected Button mBackButton;
	protected ImageView mHomeImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	public void superInit(String title)
	{
		initView(title);
	}
	
	public void superInit(int resid)
	{
		initView(getString(resid));
	}
	
	private void initView(String title)
	{
		mBackButton = (Button)findViewById(R.id.ht_title_bar_back);
		
		mTitleTxtTv = (TextView)findViewById(R.id.ht_title_bar_txt);
		
		// Unlike BaseActivity, no custom back listener can be set here, so the back key keeps its
		// default handling.
		mBackButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				BaseTabActivity.this.finish();

			}
		});
		
		mTitleTxtTv.setText(title);
	}
}
