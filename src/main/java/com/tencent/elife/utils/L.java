/*
 * Wraps android Log, and every method stays silent until debug() has been called. After that,
 * messages are logged under the given tag, or under "elife" when no tag is passed.
 */
package com.tencent.elife.utils;

import android.util.Log;

public class  L{  
	
	private static String TAG = "elife";
	private static boolean isDebug = false;
	public static final void debug() {
		isDebug = true;
	}
		
	public static final void E(String msg) {
		if(isDebug)	Log.e(TAG, msg);
	}
	
	public static final void E(String tag, String msg) {
		if(isDebug)	Log.e(tag, msg);
	}

	public static final void D(String msg) {
		if(isDebug)	Log.d(TAG, msg);
	}
	
	public static final void D(String tag, String msg) {
		if(isDebug)	Log.d(tag, msg);
	}
	
	public static final void V(String msg) {
		if(isDebug)	Log.v(TAG, msg);
	}
	public static final void V(String tag, String msg) {
		if(isDebug)	Log.v(tag, msg);
	}
}
