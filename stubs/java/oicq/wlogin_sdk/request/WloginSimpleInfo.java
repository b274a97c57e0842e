package oicq.wlogin_sdk.request;

/**
 * Stand-in for the QQ login SDK (oicq.wlogin_sdk): basic user info, only the field the app reads.
 */
public class WloginSimpleInfo {
	public byte[] _nick = new byte[0];
}
