/*
 * Wraps a list of image records; each has a room id, a title, an int type and a big and a small
 * URL, all defaulting to empty or zero.
 */
package com.tencent.refundhotel.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelImageBean {
	private ArrayList<ImagesBean> mImages = new ArrayList<ImagesBean>();

	/**
	 * Returns the live list, not a copy; if null was passed to setImages, null comes back here.
	 */
	public ArrayList<ImagesBean> getImages() {
		return mImages;
	}
	public void setImages(ArrayList<ImagesBean> mImages) {
		this.mImages = mImages;
	}

	/**
	 * A static nested class: it holds no reference to a HotelImageBean, so it serializes alone and
	 * is created with new HotelImageBean.ImagesBean().
	 */
	public static class ImagesBean implements Serializable {
		private String mRoomId = "";
		private String mTitle = "";
		/**
		 * An int with default 0; no constants here name its values.
		 */
		private int mType = 0;
		private String mUrlBig = "";
		private String mUrlSmall = "";

		public String getRoomId() {
			return mRoomId;
		}
		public void setRoomId(String mRoomId) {
			this.mRoomId = mRoomId;
		}
		public String getTitle() {
			return mTitle;
		}
		public void setTitle(String mTitle) {
			this.mTitle = mTitle;
		}
		public int getType() {
			return mType;
		}
		public void setType(int mType) {
			this.mType = mType;
		}
		public String getUrlBig() {
			return mUrlBig;
		}
		public void setUrlBig(String mUrlBig) {
			this.mUrlBig = mUrlBig;
		}
		public String getUrlSmall() {
			return mUrlSmall;
		}
		public void setUrlSmall(String mUrlSmall) {
			this.mUrlSmall = mUrlSmall;
		}
		
	}
	
		
}
