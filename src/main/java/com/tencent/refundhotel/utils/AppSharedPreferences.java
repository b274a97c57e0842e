/*
 * Keeps a most-recent-first list of up to ten search strings in memory and mirrors it into the
 * app's private preferences as one joined string. The in-memory Vector is loaded lazily on first
 * use and then kept across calls, so both public methods return the same shared instance and
 * callers see later changes to it. Saving reorders or inserts in memory first, then rewrites the
 * whole stored string.
 */
package com.tencent.refundhotel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Vector;

public class AppSharedPreferences {

	private static final String PREFS_STRING = "QQRefundHotel";
	
	private static final String SEARCH_HISTORY = "QQRefundHotel_Search_History";
	private static final String SPLIT_SEARCH_HISTORY = "#.@SEARCH.#";
	private static final int SEARCH_HISTORY_NUMS = 10;

	/**
	 * Shared by every caller and every call; index 0 is the newest search.
	 */
	private static Vector<String> mSearchHistory = new Vector<>();
	private static boolean mInitSearchHistory = false;

	private static void initSearchHistoryMemory(Context context) {
		mSearchHistory.clear();
		SharedPreferences settings = context.getSharedPreferences(PREFS_STRING, Context.MODE_PRIVATE);
		String historyString = settings.getString(SEARCH_HISTORY, "");
		// The flag is set only when something was stored, so while the history is empty the
		// preferences are read again on each call.
		if (!"".equals(historyString)) {

			String[] historyStringArray = historyString.split(SPLIT_SEARCH_HISTORY);

			for (int i = 0; i < historyStringArray.length; i++) {
				mSearchHistory.add(historyStringArray[i]);
			}
			mInitSearchHistory = true;
		}
	}

	public static Vector<String> loadSearchHistory(Context context) {
		
		try {
			if (!mInitSearchHistory) {
				initSearchHistoryMemory(context);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mSearchHistory;
	}

	public static Vector<String> saveSearchHistory(Context context, String searchString) {
		
		try {
			if (!mInitSearchHistory) {
				initSearchHistoryMemory(context);
			}
			SharedPreferences settings = context.getSharedPreferences(PREFS_STRING, Context.MODE_PRIVATE);
			// commit() writes synchronously; historyVectorToString has already changed the
			// in-memory list before the write.
			settings.edit().putString(SEARCH_HISTORY, historyVectorToString(searchString)).commit();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mSearchHistory;
	}

	/**
	 * Reorders mSearchHistory in place, then joins it. A term already present moves to the front;
	 * a new term goes to the front after the oldest is dropped when ten are held. Example: [a,b,c]
	 * with "b" becomes [b,a,c] and is stored as "b", separator, "a", separator, "c".
	 */
	private static String historyVectorToString(String searchString) {
		boolean find = false;
		int index = 0;
		for (int i = 0; i < mSearchHistory.size(); i++) {
			if (mSearchHistory.get(i).equals(searchString)) {
				find = true;
				index = i;
				break;
			}
		}

		if (find) {
			String tmp = mSearchHistory.get(index);
			mSearchHistory.remove(index);
			mSearchHistory.add(0, tmp);
		} else {
			if (mSearchHistory.size() >= SEARCH_HISTORY_NUMS) {
				mSearchHistory.remove(mSearchHistory.size() - 1);
			}
			mSearchHistory.add(0, searchString);
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mSearchHistory.size(); i++) {
			sb.append(mSearchHistory.get(i));
			if (i < mSearchHistory.size() - 1) {
				sb.append(SPLIT_SEARCH_HISTORY);
			}
		}
		return sb.toString();
	}

}
