/*
 * Shared constants for the UI layer: bundle and preference keys, broadcast action names, activity
 * result codes, tab indices, and the user-facing Chinese labels and error texts. Every member is a
 * compile-time constant, so changing a value means rebuilding each class that reads it.
 */
package com.umeng.comm.ui.utils;

public class CustomConstants {
    public static final String TOPIC_NAME_FROM_FREE_BAR = "分享自抢吧";
    public static final String APP_NAME = "免费天天抢";
    public static final String TAG_FRAGMENT_INDEX = "frag_index";
    /**
     * The three index values are consecutive from 0, so they can be used directly as list
     * positions alongside the key in TAG_FRAGMENT_INDEX.
     */
    public static final int INDEX_AT_ME = 0; // 提到我的
    public static final int INDEX_COMMENTS = 1; // 分享的评论
    public static final int INDEX_LIKE = 2; // 朋友点赞通知
    public static final String SHARE_ITEM = "share_item"; // 分享的item
    /**
     * These five labels are shown to users as share targets, so editing one changes the visible
     * text.
     */
    public static final String SHARE_WE_CHAT = "微信好友";
    public static final String SHARE_WE_CYCLE = "朋友圈";
    public static final String SHARE_QQ_FRIEND = "QQ好友";
    public static final String SHARE_QQ_ZONE = "QQ空间";
    public static final String SHARE_SINA = "新浪微博";
    public static final String IMAGE_URL = "img_url";
    public static final String IS_COLLECTED = "is_collected";
    public static final String FEED_ID = "feed_id";
    public static final String FEED_COUNT = "feed_count";
    public static final String TAG_ALL = "全部动态";
    /**
     * The KEY_ values are short keys and the ACTION_RELATED_ME_ values are broadcast-style action
     * names for the same four categories; keep each pair in step when adding a category.
     */
    public static final String KEY_NOTICE = "notice";
    public static final String KEY_AT_ME = "at_me";
    public static final String KEY_LIKE = "like";
    public static final String KEY_COMMENTS = "comments";
    public static final String ACTION_RELATED_ME_NOTICE = "action_related_me_notice";
    public static final String ACTION_RELATED_ME_AT = "action_related_me_at";
    public static final String ACTION_RELATED_ME_LIKE = "action_related_me_like";
    public static final String ACTION_RELATED_ME_COMMENT = "action_related_me_comment";
    /**
     * SHARE_XB_CIRCLE and XB_URL both equal "url", so a value stored under one is read back under
     * the other; changing either one splits them.
     */
    public static final String SHARE_XB_CIRCLE = "url";
    public static final String XB_TITLE = "title";
    public static final String XB_URL = "url";
    public static final String XB_INFO_ADDED_LINK = "linkStr"; // 属性添加的链接
    public static final String ICON_URL = "icon_url";
    /**
     * The result codes 1, 123, 4 and 5 are distinct from each other; a new code that reuses one of
     * them could not be told apart from it when results are compared.
     */
    public static final int RESULT_CODE_SELECT_CITY = 1;
    public static final int RESULT_CODE_TAKE_PHOTO=123;
    public static final int RESULT_CODE_SETTING_USER_INFO = 4;
    public static final int RESULT_CODE_ADD_LINK = 5;
    public static final String ERROR_NICK_NAME_NO_EMPTY="昵称不能为空！";
    /**
     * This message states the nickname rule (2 to 20 Chinese characters, digits, letters or
     * underscores), but nothing here enforces it, so any validator must be kept in line with the
     * text.
     */
    public static final String ERROR_FORMAT_NICK_NAME="昵称格式不正确, 只能由2~20个中文、数字、英文字母以及下划线组成";
    public static final String ERROR_NICK_NAME_FORBID="禁止使用该昵称！";
    public static final String ACTION_MY_FANS = "action_my_fans";
    public static final String ACTION_MY_ATTENTION = "action_my_attention";
    public static final String ACTION_RELATED_ME = "action_related_me";
    public static final String DAILY_HOT = "daily_hot";
}
