/*
 * Processes server replies for StartShareActivity on the UI thread, choosing the branch by
 * msg.arg1. Reply 1025 carries a link whose URL and type are stored on the activity and loaded.
 * Reply 1030 carries share content that is sent to the chosen channel and then reported. Reply
 * 1031 only checks its code, while 1046 copies and 1047 shares the text "title url". In every
 * branch an empty body shows a network toast and a JSONException is only logged. Any code other
 * than 1 goes to SessionManager.handleErrorCode, except that 1025 and 1031 let 0 pass quietly.
 */
package com.vellator.quchuan.activities.home;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.vellator.quchuan.model.LinkInfo;
import com.vellator.quchuan.net.ShareHelper;
import com.vellator.quchuan.net.SessionManager;
import com.umeng.socialize.media.UMImage;

import org.json.JSONException;
import org.json.JSONObject;

class StartShareHandler extends Handler {
    final StartShareActivity activity;

    StartShareHandler(StartShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 1025:
                try {
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        int code = jsonObject.getInt("code");
                        // Only code 1 with a LinkInfo that parses loads a page. If parse fails,
                        // nothing is loaded and the progress bar is left as it is.
                        if (code == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            LinkInfo link = new LinkInfo();
                            if (link.parse(data)) {
                                activity.shareUrl = link.getUrl();
                                activity.shareType = link.getType();
                                activity.loadShareUrl(activity.shareUrl);
                            }
                            return;
                        } else if (code == 0) {
                            activity.progressBar.setVisibility(View.INVISIBLE);
                            return;
                        } else {
                            activity.progressBar.setVisibility(View.INVISIBLE);
                            SessionManager.getInstance(activity).handleErrorCode(code);
                            return;
                        }
                    }
                    // Reached only when the body is null or empty.
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT).show();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 1030:
                try {
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // All four fields are required; if any is missing, getString throws
                            // and nothing is shared or reported.
                            String icon = data.getString("icon");
                            String title = data.getString("title");
                            String subTitle = data.getString("subTitle");
                            String url = data.getString("url");
                            UMImage umImage = new UMImage(activity, icon);
                            // Channel to share index: 1→0, 2→1, 5→2, 6→3, 7→4. Any other channel
                            // shares nothing.
                            if (activity.shareChannel == 1) {
                                ShareHelper.share(activity, 0, title, subTitle, url, umImage, activity.shareListener);
                            } else if (activity.shareChannel == 2) {
                                ShareHelper.share(activity, 1, title, subTitle, url, umImage, activity.shareListener);
                            } else if (activity.shareChannel == 5) {
                                ShareHelper.share(activity, 2, title, subTitle, url, umImage, activity.shareListener);
                            } else if (activity.shareChannel == 6) {
                                ShareHelper.share(activity, 3, title, subTitle, url, umImage, activity.shareListener);
                            } else if (activity.shareChannel == 7) {
                                ShareHelper.share(activity, 4, title, subTitle, url, umImage, activity.shareListener);
                            }
                            // The task is reported right after the share call, whatever the
                            // share's outcome and whether or not the channel matched, so it does
                            // not wait for the share listener.
                            activity.reportShareTask();
                            return;
                        }
                        SessionManager.getInstance(activity).handleErrorCode(code);
                        return;
                    }
                    Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT).show();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 1031:
                try {
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        // Only the code is read; codes 1 and 0 end here with no further action.
                        int code = new JSONObject((String) msg.obj).getInt("code");
                        if (code != 1 && code != 0) {
                            SessionManager.getInstance(activity).handleErrorCode(code);
                            return;
                        }
                        return;
                    }
                    Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT).show();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 1046:
                try {
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // The icon and subTitle values are unused, but reading them means a
                            // reply that lacks either one throws, and nothing is copied.
                            data.getString("icon");
                            String title = data.getString("title");
                            data.getString("subTitle");
                            String url = data.getString("url");
                            // The text is the title, one space and the URL: a title of A and a url
                            // of B give "A B".
                            activity.copyUrl(title + " " + url);
                            return;
                        }
                        SessionManager.getInstance(activity).handleErrorCode(code);
                        return;
                    }
                    Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT).show();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 1047:
                try {
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // These are the same field checks as in 1046, but the combined text
                            // goes to shareText instead of copyUrl.
                            data.getString("icon");
                            String title = data.getString("title");
                            data.getString("subTitle");
                            String url = data.getString("url");
                            activity.shareText(title + " " + url);
                            return;
                        }
                        SessionManager.getInstance(activity).handleErrorCode(code);
                        return;
                    }
                    Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT).show();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
