/*
 * A link counts as valid when UrlMatcher.recognizeUrls finds at least one URL in it; an empty
 * result list gives false.
 */
package com.umeng.comm.ui.utils;

import com.umeng.comm.core.utils.CommonUtils;

import java.util.List;

public class InputFormatVerification {
    public static boolean isValidLink(String linkStr) {
        boolean result = false;
        List<String> urlList = UrlMatcher.recognizeUrls(linkStr);
        if (!CommonUtils.isListEmpty(urlList)) {
            result = true;
        }
        return result;
    }
}
