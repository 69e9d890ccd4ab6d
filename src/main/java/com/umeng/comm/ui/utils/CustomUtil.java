/*
 * Keeps small pieces of app state in one private SharedPreferences file: user id, pending message
 * action names, unread count, last fan count, the last seen timestamps for the attention and
 * notification feeds, and the chosen city. It also has date and dp/px helpers. Every accessor
 * fetches the preferences again and stores them, along with a fresh editor, in shared static
 * fields, so those fields only hold the objects from the latest call. The hasNew methods compare
 * input with the stored value and then overwrite it, so calling one twice with the same value
 * returns false the second time. Writes go through commit, which is synchronous.
 */
package com.umeng.comm.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class CustomUtil {

    private static final String FILE_NAME = "ddf_share_preference";
    /**
     * Reassigned by almost every method below, so never rely on these holding state between calls.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;
    private static final String U_ID = "u_id";
    private static final String COUNT_TAIL = "_count";
    private static final String timestamp = "timestamp";
    private static final String COUNT_TIME = "_time";
    private static final String UNREAD_MSG_COUNT = "unread_msg_count";
    private static final String NEW_MSG_ACTIONS = "msg_action";
    private static final String TIMESTAMP_NOTIFICATION = "timestamp_notification_last";
    private static final String TIMESTAMP_ATTENTION = "timestamp_attention_last";
    private static final String LAST_FANS = "last_fans";
    /**
     * Reads the stored set, adds the action only if it is absent, and writes the whole set back. A
     * duplicate causes no write. The action must be non-null because action.equals is called on
     * it.
     */
    public static void addActions(Context context, String action) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
        ArrayList<String> actions = getMsgActions(context);
        if (actions == null) {
            actions = new ArrayList<String>();
        }
        boolean isContains = false;
        for (String item: actions) {
            if (action.equals(item)) {
                isContains = true;
            }
        }
        if (!isContains) {
            actions.add(action);
            // A new HashSet is built from the list, so insertion order is not kept in storage.
            Set<String> sets = new HashSet<String>();
            sets.addAll(actions);
            editor.putStringSet(NEW_MSG_ACTIONS, sets);
            editor.commit();
        }
    }
    /**
     * Returns null rather than an empty list when nothing is stored or the stored set is empty.
     * The order is arbitrary because it comes from a Set.
     */
    public static ArrayList<String> getMsgActions(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        ArrayList<String> msgActions = null;
        Set<String> sets = preferences.getStringSet(NEW_MSG_ACTIONS, null);
        if (sets != null && sets.size() > 0) {
            msgActions = new ArrayList<String>(sets);
        }
        return msgActions;
    }
    /**
     * Stores an empty set, so getMsgActions returns null afterwards.
     */
    public static void clearMsgActions(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
        Set<String> sets = new HashSet<String>();
        editor.putStringSet(NEW_MSG_ACTIONS, sets);
        editor.commit();
    }
    public static void setUserId(Context context, String uId) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString(U_ID, uId);
        editor.commit();
    }
    public static String getUserId(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Returns an empty string when no id has been stored.
        return preferences.getString(U_ID, "");
    }
    public static boolean isUserLogined(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // No method in this class writes "isLogined", so this stays false until something else
        // writes it.
        return preferences.getBoolean("isLogined", false);
    }
    /**
     * Long.parseLong throws NumberFormatException on null or non-numeric input. The stored time is
     * overwritten even when the new one is older. Example: stored 100, input 150 gives true and
     * stores 150; input 150 again gives false; input 90 gives false but stores 90, so a later 95
     * gives true.
     */
    public static boolean hasNewAttentionFeed(Context context, String updatedTimestamp) {
        boolean result = false;
        long newTimestamp = Long.parseLong(updatedTimestamp);
        long lastTimestamp = getLastAttentionFeedTime(context);
        if (newTimestamp > lastTimestamp) {
            result = true;
        }
        setLastAttentionFeedTime(context, newTimestamp);
        return result;
    }
    public static boolean hasNewNotificationFeed(Context context, String updatedTimestamp) {
        boolean result = false;
        long newTimestamp = Long.parseLong(updatedTimestamp);
        long lastTimestamp = getLastNotificationFeedTime(context);
        if (newTimestamp > lastTimestamp) {
            result = true;
        }
        setLastNotificationFeedTime(context, newTimestamp);
        return result;
    }
    /**
     * Same compare-then-store pattern with counts: stored 10, input 12 gives true and stores 12;
     * input 8 gives false and stores 8.
     */
    public static boolean hasNewFans(Context context, int newCount) {
        boolean result = false;
        if (newCount > getLastFans(context)) {
            result = true;
        }
        setLastFans(context, newCount);
        return result;
    }
    public static int getLastFans(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        int count = preferences.getInt(LAST_FANS, 0);
        return count;
    }
    public static void setLastFans(Context context, int count) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt(LAST_FANS, count);
        editor.commit();
    }
    public static void setLastAttentionFeedTime(Context context, long timestamp) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putLong(TIMESTAMP_ATTENTION, timestamp);
        editor.commit();
    }
    public static void setLastNotificationFeedTime(Context context, long timestamp) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putLong(TIMESTAMP_NOTIFICATION, timestamp);
        editor.commit();
    }
    public static void setUnreadMsgCount(Context context, long count) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putLong(UNREAD_MSG_COUNT, count);
        editor.commit();
    }
    public static long getLastAttentionFeedTime(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(TIMESTAMP_ATTENTION, 0);
    }
    public static long getLastNotificationFeedTime(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        long result = preferences.getLong(TIMESTAMP_NOTIFICATION, 0);
        return result;
    }
    public static long getUnreadMsgCount(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        long result = preferences.getLong(UNREAD_MSG_COUNT, 0);
        return result;
    }
    /**
     * Wraps the stored city as "l:" + city + ":l", and uses 上海 when nothing is stored, giving
     * "l:上海:l".
     */
    public static String getCurrentCitySearchKey(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String city = preferences.getString("city", "");
        if (city == null || "".equals(city)) {
            city = "l:上海:l";
        } else {
            city = "l:" + city + ":l";
        }
        return city;
    }
    /**
     * Uses the same 上海 default as getCurrentCitySearchKey, so the two stay consistent.
     */
    public static String getCurrentCity(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String city = preferences.getString("city", "");
        if (city == null || "".equals(city)) {
            city = "上海";
        }
        return city;
    }
    /**
     * Works on clones so the callers' calendars are not changed. Both are truncated to midnight
     * before their milliseconds are subtracted and divided down to whole days. From 23:00 one day
     * to 01:00 the next gives 1, and the result is negative when toDate is earlier.
     */
    public static int getDayDiff(Calendar fromDate, Calendar toDate) {
        Calendar calendarFromDate = (Calendar) fromDate.clone();
        Calendar calendarToDate = (Calendar) toDate.clone();
        calendarFromDate.set(Calendar.HOUR_OF_DAY, 0);
        calendarFromDate.set(Calendar.MINUTE, 0);
        calendarFromDate.set(Calendar.SECOND, 0);
        calendarFromDate.set(Calendar.MILLISECOND, 0);
        calendarToDate.set(Calendar.HOUR_OF_DAY, 0);
        calendarToDate.set(Calendar.MINUTE, 0);
        calendarToDate.set(Calendar.SECOND, 0);
        calendarToDate.set(Calendar.MILLISECOND, 0);
        long dayDiff = (calendarToDate.getTime().getTime() - calendarFromDate.getTime().getTime()) / 1000 / 60 / 60 / 24;
        return (int)dayDiff;
    }
    /**
     * Falls back to "yyyy-MM-dd HH:mm:ss" when formater is null or blank. Returns null for null or
     * empty input or unparseable text; a parse error is printed, not thrown. Parsing uses the
     * default locale and time zone.
     */
    public static Date StringToDate(String dateStr, String formater) {
        Date date = null;
        if (formater == null || "".equals(formater.trim())) {
            formater = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(formater);
        if (dateStr != null && !"".equals(dateStr)) {
            try {
                date = sdf.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }
    public static int Dp2Px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.0, 10.3 dp gives
        // 20.6 + 0.5 = 21.1, which becomes 21.
        return (int) (dpValue * scale + 0.5f);
    }
    public static int Px2Dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of Dp2Px with the same rounding: 45 px at density 3.0 gives 15 + 0.5 = 15.5,
        // which becomes 15.
        return (int) (pxValue / scale + 0.5f);
    }

}
