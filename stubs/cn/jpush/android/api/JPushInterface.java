/*
 * Stand-in for the JPush Android client (cn.jpush.android.api), which no registry serves.
 * It only keeps what the app hands it; no push connection is made.
 */
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;

public class JPushInterface {

    private static boolean initialised;
    private static String alias;
    private static Set<String> tags;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        initialised = true;
    }

    /** Keeps the alias and tags and reports them back as set (result code 0). */
    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags,
            TagAliasCallback callback) {
        alias = newAlias;
        tags = newTags;
        if (callback != null) {
            callback.gotResult(initialised ? 0 : -1, alias, tags);
        }
    }
}
