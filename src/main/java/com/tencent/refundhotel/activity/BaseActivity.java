/*
 * Base for screens whose title bar has a back button, a title and an optional right button.
 * Subclasses set their content view and then call superInit, which finds the bar views and makes
 * the back button finish the activity. A listener given to setOnBackClickListener then handles
 * both the bar button and the first press of the back key.
 */
package com.tencent.refundhotel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.refundhotel.R;

public class BaseActivity	extends Activity
{
	protected TextView mTitleTxtTv;
	
	protected Button mRightButton;
	
	protected Button mBackButton;
	
	private OnClickListener mBackListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	public void superInit(String title) 
	{
		initView(title);	
	};
	
	public void superInit(int resid) 
	{
		initView(getString(resid));
	};
	
	private void initView(String title)
	{	
		mBackButton = (Button)findViewById(R.id.ht_title_bar_back);

		mTitleTxtTv = (TextView)findViewById(R.id.ht_title_bar_txt);
		
		mBackButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				BaseActivity.this.finish();
			}
		});
		
		mTitleTxtTv.setText(title);
	}
	
	protected void setOnBackClickListener(OnClickListener listener)
	{
		mBackListener = listener;	
		// If this is called before superInit, the button later gets the finish listener instead,
		// while the back key still uses this listener.
		if(mBackButton != null)
		{
			mBackButton.setOnClickListener(mBackListener);
		}
	}
	
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) 
	{
		boolean ret = false;
		
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			if(mBackListener != null)
			{
				// The view argument is null, so the listener must ignore it.
				mBackListener.onClick(null);
				ret = true;
			}
		}
		
		// Repeated key events, and screens without a listener, fall through to the default key
		// handling.
		if(ret == false)
		{
			ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
	};
	
	protected void setRightIcon(int rightIconResId, OnClickListener rightClick)
	{
		// The right button is looked up only here, so hideRightIcon does nothing until this has
		// run.
		mRightButton = (Button)findViewById(R.id.ht_title_bar_right);
		if(mRightButton != null)
		{
			mRightButton.setBackgroundResource(rightIconResId);
			mRightButton.setOnClickListener(rightClick);
			mRightButton.setVisibility(View.VISIBLE);
		}
	}
	
	protected void hideLeftIcon()
	{
		if(mBackButton != null)
		{
			mBackButton.setVisibility(View.INVISIBLE);
		}
	}
	
	protected void hideRightIcon()
	{
		if(mRightButton != null)
		{
			mRightButton.setVisibility(View.INVISIBLE);
		}
	}
}
