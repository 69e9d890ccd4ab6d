/*
 * Sends each server call on its own background thread and hands the reply back to the caller's
 * Handler. Every public method builds a fresh map of parameters, picks a relative endpoint path
 * and either the GET or the POST worker, copies the map and the tag into a new worker, and starts
 * it. The worker passes the path and parameters to HttpHelper, then posts a Message whose obj is
 * the reply string and whose arg1 is the caller's requestTag, so one Handler can tell several
 * pending requests apart. Workers share no state with each other or with the ApiService instance,
 * so replies can arrive in any order.
 */
package com.vellator.quchuan.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;

public class ApiService {

    /**
     * Worker for the POST endpoints; each instance carries one request and, like any Thread, can
     * be started only once. Being an inner class, it can only be built through an ApiService
     * instance, which is how the public methods below create it.
     */
    public class PostRequestThread extends Thread {

        /**
         * Where the reply is posted; if it is left null, the request is still made but its result
         * is dropped.
         */
        private Handler handler = null;

        /**
         * Filled by the public methods before start() and only read by run(), so the two threads
         * never write it at the same time.
         */
        private HashMap<String, String> params = new HashMap<String, String>();

        /**
         * Path relative to whatever base HttpHelper uses; while it is still empty, run() skips the
         * network call and posts a null obj.
         */
        private String url = "";

        /**
         * Copied into Message.arg1 so the receiving Handler can match the reply to the call that
         * caused it.
         */
        private int requestTag = 0;

        /**
         * Runs on the worker thread: make the call, then post the result. The Handler delivers the
         * Message on its own Looper's thread, so the caller reads the reply there and not here.
         */
        @Override
        public void run() {

            // Stays null when the call is skipped, so a receiver has to treat a null obj as having
            // no reply text.
            String result = null;

            if (!TextUtils.isEmpty(url)) {

                // The HTTP call happens here, on the worker thread, and not on the thread that
                // called the public method.
                result = HttpHelper.post(url, params);

            }

            if (handler != null) {

                Message msg = new Message();

                msg.obj = result;

                msg.arg1 = requestTag;

                // Both workers always set arg2 to 0, so a receiver cannot use it to tell GET
                // replies from POST replies.
                msg.arg2 = 0;

                // sendMessage queues the Message on the handler's Looper; it returns false if that
                // Looper has already quit, and the return value is ignored here.
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * GET counterpart of PostRequestThread: same fields, same Message layout, and only the
     * HttpHelper call differs.
     */
    public class GetRequestThread extends Thread {

        private Handler handler = null;

        private HashMap<String, String> params = new HashMap<String, String>();

        private String url = "";

        private int requestTag = 0;

        @Override
        public void run() {

            // Null when url is empty, exactly as in the POST worker.
            String result = null;

            if (!TextUtils.isEmpty(url)) {

                // Hands the same map type to HttpHelper.get, so the caller decides between GET and
                // POST only by choosing the worker class.
                result = HttpHelper.get(url, params);

            }

            // No handler means the reply is discarded after the call completes.
            if (handler != null) {

                Message msg = new Message();

                msg.obj = result;

                msg.arg1 = requestTag;

                msg.arg2 = 0;

                handler.sendMessage(msg);
            }
        }
    }

    /**
     * POSTs the account and password. Example: login(h, 7, "a", "p") leads to h receiving a
     * Message with arg1 7, arg2 0 and obj set to the reply string.
     */
    public void login(Handler callback, int requestTag, String account, String password) {

        // A fresh map for each call; its entries are copied into the worker, so nothing outside
        // can change them after start().
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("account", account);

        params.put("password", password);

        // A new thread for each request; nothing limits how many run at once.
        PostRequestThread thread = new PostRequestThread();

        thread.handler = callback;

        thread.url = "public/system/lgn";

        thread.requestTag = requestTag;

        // putAll copies the entries into the worker's map, which starts empty, so the request ends
        // up with exactly these keys.
        thread.params.putAll(params);

        // Every field is set before start(), and Thread.start() makes those writes visible to
        // run(); moving start() earlier could let run() see an empty url and skip the request.
        thread.start();
    }

    /**
     * Same POST flow as login, with code and inviteId added; a null argument is stored as a null
     * value, because HashMap accepts null values.
     */
    public void register(Handler callback, int requestTag, String account, String password,
            String code, String inviteId) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("account", account);

        params.put("password", password);

        params.put("code", code);

        params.put("inviteId", inviteId);

        PostRequestThread thread = new PostRequestThread();

        thread.handler = callback;

        thread.url = "public/system/reg2";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * Same fields as register plus openId, sent by POST to a different path.
     */
    public void authAndRegister(Handler callback, int requestTag, String openId, String account,
            String password, String code, String inviteId) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("openId", openId);

        params.put("account", account);

        params.put("password", password);

        params.put("code", code);

        params.put("inviteId", inviteId);

        PostRequestThread thread = new PostRequestThread();

        thread.handler = callback;

        thread.url = "public/system/authAndReg";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * POSTs openId together with three profile fields; sex travels as a string like every other
     * value here.
     */
    public void authWithSocialProfile(Handler callback, int requestTag, String openId,
            String headimg, String nickname, String sex) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("openId", openId);

        params.put("headimg", headimg);

        params.put("nickname", nickname);

        params.put("sex", sex);

        PostRequestThread thread = new PostRequestThread();

        thread.handler = callback;

        thread.url = "public/system/auth2";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * The method parameter timeStamp is sent under the lowercase key "timestamp", the same key the
     * other signed calls use; sign and timestamp are passed through as given, and this class
     * computes neither.
     */
    public void requestSmsCode(Handler callback, int requestTag, String account, String type,
            String sign, String timeStamp) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("account", account);

        params.put("type", type);

        params.put("sign", sign);

        params.put("timestamp", timeStamp);

        PostRequestThread thread = new PostRequestThread();

        thread.handler = callback;

        thread.url = "public/system/code2";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * Paging values travel as strings under the keys "index" and "size"; nothing here checks that
     * they are numeric.
     */
    public void getTaskList(Handler callback, int requestTag, String pageIndex, String pageSize) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("index", pageIndex);

        params.put("size", pageSize);

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/task/list2";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * Takes only the tag. The map still carries one entry whose key and value are both empty
     * strings, as in every call here that takes no other arguments.
     */
    public void getAvailablePoints(Handler callback, int requestTag) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("", "");

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/user/mayPoint";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * Same no-argument GET pattern, aimed at the earnings endpoint.
     */
    public void getMyEarnings(Handler callback, int requestTag) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("", "");

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/profit/myEarn";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * No-argument GET whose reply string reaches callback unparsed; parsing is left to the
     * receiver.
     */
    public void getUserInfo(Handler callback, int requestTag) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("", "");

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/user/info";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * Sent by POST, while getUserInfo uses GET; the four profile fields go out as given, nulls
     * included.
     */
    public void updateUserInfo(Handler callback, int requestTag, String headimg, String nickname,
            String inviteId, String sex) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("headimg", headimg);

        params.put("nickname", nickname);

        params.put("inviteId", inviteId);

        params.put("sex", sex);

        PostRequestThread thread = new PostRequestThread();

        thread.handler = callback;

        thread.url = "public/user/updateInfo";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * POSTs account, new password and code, the same keys that register uses minus inviteId.
     */
    public void resetPassword(Handler callback, int requestTag, String account, String password,
            String code) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("account", account);

        params.put("password", password);

        params.put("code", code);

        PostRequestThread thread = new PostRequestThread();

        thread.handler = callback;

        thread.url = "public/system/password";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * No-argument GET; the reply's meaning is decided by whoever receives it on the Handler.
     */
    public void getUserToken(Handler callback, int requestTag) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("", "");

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/user/token";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * Same no-argument GET pattern as getUserInfo, with a different path.
     */
    public void getHomeData(Handler callback, int requestTag) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("", "");

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/home/data";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * No-argument GET; it sends no sign, unlike getPacketStatus below.
     */
    public void getUserPacketStatus(Handler callback, int requestTag) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("", "");

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/user/packetStatus";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * Signed GET: sign and timestamp are sent under the same keys that requestSmsCode uses.
     */
    public void getPacketStatus(Handler callback, int requestTag, String sign, String timestamp) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("sign", sign);

        params.put("timestamp", timestamp);

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/packet/status";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * Uses the same GET worker and the same two keys as getPacketStatus, differing only in path.
     */
    public void pickPacket(Handler callback, int requestTag, String sign, String timestamp) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("sign", sign);

        params.put("timestamp", timestamp);

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/packet/pick";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * A third signed GET with the same parameter pair; only the path sets it apart.
     */
    public void getUserPackets(Handler callback, int requestTag, String sign, String timestamp) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("sign", sign);

        params.put("timestamp", timestamp);

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/user/packet";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * Paged GET; index and size are passed through unchanged, in the same way as getTaskList.
     */
    public void getRanking(Handler callback, int requestTag, String index, String size) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("index", index);

        params.put("size", size);

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/user/ranking";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * Paged GET with the same keys, sent to the order-list path.
     */
    public void getOrderList(Handler callback, int requestTag, String index, String size) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("index", index);

        params.put("size", size);

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/order/list";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * Paged GET despite the name's lack of a page hint; index and size reach the request as given.
     */
    public void getUserDetail(Handler callback, int requestTag, String index, String size) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("index", index);

        params.put("size", size);

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/user/detail";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * No-argument GET on the profit path next to getMyEarnings.
     */
    public void getEarnData(Handler callback, int requestTag) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("", "");

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/profit/earnData";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * Paged GET on the second task path, using the same keys as getTaskList.
     */
    public void getHotTasks(Handler callback, int requestTag, String index, String size) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("index", index);

        params.put("size", size);

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/task/hot2";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * No-argument GET; getNotices below is the paged form using "index" and "size".
     */
    public void getNotice(Handler callback, int requestTag) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("", "");

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/home/notice";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * Paged GET; the reply comes back as a single string whatever the page size.
     */
    public void getNotices(Handler callback, int requestTag, String index, String size) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("index", index);

        params.put("size", size);

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/home/notices";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * The only GET here whose single parameter is "type"; the value is passed straight through.
     */
    public void checkVersion(Handler callback, int requestTag, String type) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("type", type);

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/system/version";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * No-argument GET following the shared pattern.
     */
    public void getAboutInfo(Handler callback, int requestTag) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("", "");

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/system/about";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * Paged GET whose parameters are named pageIndex and pageSize but sent under "index" and
     * "size".
     */
    public void getOrderRecords(Handler callback, int requestTag, String pageIndex, String pageSize) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("index", pageIndex);

        params.put("size", pageSize);

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/order/record2";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * Sends only taskId; the GET has no sign or timestamp, unlike taskCallback.
     */
    public void watchTask(Handler callback, int requestTag, String taskId) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("taskId", taskId);

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/task/watch";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * Same single-parameter GET as watchTask, differing only in path.
     */
    public void reportTaskShare(Handler callback, int requestTag, String taskId) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("taskId", taskId);

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/task/share";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * No-argument GET; the reply string goes to the Handler as received.
     */
    public void getShareUrl(Handler callback, int requestTag) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("", "");

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/share/url";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * Signed GET: taskId plus the sign and timestamp pair that the packet calls also use.
     */
    public void taskCallback(Handler callback, int requestTag, String taskId, String sign,
            String timestamp) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("taskId", taskId);

        params.put("sign", sign);

        params.put("timestamp", timestamp);

        GetRequestThread thread = new GetRequestThread();

        thread.handler = callback;

        thread.url = "public/task/callback2";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        thread.start();
    }

    /**
     * The only signed POST here. orderParams is sent under the key "params" as a single string
     * value, and point is also a string, so no numeric check happens on this side.
     */
    public void exchangePoints(Handler callback, int requestTag, String type, String point,
            String orderParams, String sign, String timestamp) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("type", type);

        params.put("point", point);

        params.put("params", orderParams);

        params.put("sign", sign);

        params.put("timestamp", timestamp);

        PostRequestThread thread = new PostRequestThread();

        thread.handler = callback;

        thread.url = "public/order/exchange2";

        thread.requestTag = requestTag;

        thread.params.putAll(params);

        // As in every method here, start() comes last, after all of the worker's fields are set.
        thread.start();
    }
}
