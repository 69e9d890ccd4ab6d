package com.vellator.quchuan.utils;

import android.text.TextUtils;

import com.vellator.quchuan.QcAppliction;

/**
 * The session the qc-core backend knows the user by: the hashId from the last login, sent as a
 * cookie by HttpHelper and injected into the WebView pages.
 */
public class UserSession {

    public static String getCookie() {
        return TextUtils.isEmpty(QcAppliction.hashId) ? "" : "hashId=" + QcAppliction.hashId;
    }
}
