/* Stand-in for umeng analytics' settings (see MobclickAgent). */
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enable) {
    }
}
