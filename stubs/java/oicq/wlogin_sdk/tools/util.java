package oicq.wlogin_sdk.tools;

/**
 * Stand-in for the QQ login SDK (oicq.wlogin_sdk): only the result codes the app tests.
 */
public class util {
	public static final int S_SUCCESS = 0;
	public static final int S_PWD_WRONG = 1;
	public static final int S_GET_IMAGE = 2;
	public static final int E_NO_RET = -1000;
	public static final int E_RESOLVE_ADDR = -1001;
}
