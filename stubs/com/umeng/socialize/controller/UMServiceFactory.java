/* Stand-in for the old (4.x) umeng social entry point; the app only keeps the service it returns. */
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
