/* Stand-in for the JPush Android client's alias callback (see JPushInterface). */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int resultCode, String alias, Set<String> tags);
}
