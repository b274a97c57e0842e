/*
 * Carries the reply to an order submission: a return code, an error message and, on success, the
 * new order number.
 */
package com.tencent.refundhotel.bean;

/**
 * 订单提交成功后返回的信息
 */
public class OrderResultBean {
	/**
	 * A bean whose ret is never set reads as success.
	 */
	private int mRet = 0;// 返回码，0成功，非0失败
	private String mMsg = "";// ret不等于0时表示对应的错误信息
	private String mOrderIDForQQ = "";// 订单号

	public int getRet() {
		return mRet;
	}

	public void setRet(int mRet) {
		this.mRet = mRet;
	}

	public String getMsg() {
		return mMsg;
	}

	public void setMsg(String mMsg) {
		this.mMsg = mMsg;
	}

	public String getOrderIDForQQ() {
		return mOrderIDForQQ;
	}

	public void setOrderIDForQQ(String mOrderIDForQQ) {
		this.mOrderIDForQQ = mOrderIDForQQ;
	}

}
