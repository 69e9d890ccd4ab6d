/*
 * Activity that takes all its WeChat callback behaviour from WXCallbackActivity.
 */
package com.qualera.daydayfree.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
