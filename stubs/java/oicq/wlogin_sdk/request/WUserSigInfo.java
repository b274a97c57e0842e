package oicq.wlogin_sdk.request;

/**
 * Stand-in for the QQ login SDK (oicq.wlogin_sdk): the signatures of one sign-in, only the fields
 * the app reads and writes.
 */
public class WUserSigInfo {
	/** Password signature: sent instead of a password to sign in again. */
	public byte[] _userPasswdSig = new byte[0];
	/** Session key as hex text (the app sends it as skey). */
	public byte[] _lsKey = new byte[0];
}
