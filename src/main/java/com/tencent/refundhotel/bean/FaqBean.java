/*
 * Plain holder for one question's title and answer text, both "" until set.
 */
package com.tencent.refundhotel.bean;

/**
 * One help question read from assets/faq_list.xml.
 */
public class FaqBean {
	private String mTitle = "";
	private String mContent = "";

	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String title) {
		this.mTitle = title;
	}
	public String getContent() {
		return mContent;
	}
	public void setContent(String content) {
		this.mContent = content;
	}
}
