/* Stand-in for the old (4.x) umeng social service (see UMServiceFactory). */
package com.umeng.socialize.controller;

public class UMSocialService {

    UMSocialService() {
    }
}
