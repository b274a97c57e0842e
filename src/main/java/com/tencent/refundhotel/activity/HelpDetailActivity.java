/*
 * Shows one FAQ entry: the title and content come from the "faq_title" and "faq_content" intent
 * extras, which HelpFaqActivity sets when a row is tapped.
 */
package com.tencent.refundhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.refundhotel.R;

public class HelpDetailActivity extends BaseActivity {
	private TextView mTitleView;
	private TextView mContentView;
	private String mTitle;
	private String mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ht_layout_help_detail);

		// 初始化标题栏
		superInit(R.string.help_center);
		mTitleView = (TextView) findViewById(R.id.help_detail_title);
		mContentView = (TextView) findViewById(R.id.help_detail_content);
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra yields null, which the TextView shows as empty text.
			mTitle = intent.getStringExtra("faq_title");
			mContent = intent.getStringExtra("faq_content");
			mTitleView.setText(mTitle);
			mContentView.setText(mContent);
		}
	}
	
}
