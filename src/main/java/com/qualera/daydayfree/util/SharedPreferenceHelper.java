package com.qualera.daydayfree.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.umeng.comm.ui.utils.CustomUtil;

import java.util.List;

/**
 * The coupon screens' settings and caches. They live in the same file as CustomUtil's, so the city
 * stored here is the one CustomUtil.getCurrentCity reads (上海 until one is stored).
 */
public class SharedPreferenceHelper {

	private static final String FILE_NAME = "ddf_share_preference";
	private static final String CITY = "city";
	private static final String PUSH_ENABLED = "isPushEnabled";
	private static final String SEARCH_HISTORY = "search_history_";

	private static SharedPreferences prefs() {
		return ContextUtil.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Push is on until the user turns it off.
	 */
	public static boolean isPushEnabled() {
		return prefs().getBoolean(PUSH_ENABLED, true);
	}

	public static void setIsPushEnabled(boolean enabled) {
		prefs().edit().putBoolean(PUSH_ENABLED, enabled).commit();
	}

	public static String getCurrentCity() {
		return CustomUtil.getCurrentCity(ContextUtil.getInstance());
	}

	public static void setCurrentCity(String city) {
		prefs().edit().putString(CITY, city).commit();
	}

	/**
	 * The raw reply last stored under key, or "".
	 */
	public static String getJsonCache(String key) {
		return prefs().getString(key, "");
	}

	public static void setJsonCache(String key, String json) {
		prefs().edit().putString(key, json).commit();
	}

	/**
	 * The search history of one deal type as a JSON array of strings, or "" when there is none.
	 */
	public static String getSearchHistory(int xbTypeId) {
		return prefs().getString(SEARCH_HISTORY + xbTypeId, "");
	}

	/**
	 * An empty list removes the history.
	 */
	public static void setSearchHistoryCache(int xbTypeId, List<String> history) {
		if (history == null || history.isEmpty()) {
			prefs().edit().remove(SEARCH_HISTORY + xbTypeId).commit();
		} else {
			prefs().edit().putString(SEARCH_HISTORY + xbTypeId, new Gson().toJson(history)).commit();
		}
	}
}
