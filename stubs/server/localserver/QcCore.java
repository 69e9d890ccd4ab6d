/*
 * The share-to-earn backend (qc-core), part of the local server stand-in (see LocalServer).
 * Paths arrive without the /qc-core/ prefix; every reply is the {code, msg, data} envelope.
 * Request signatures are not checked: the keys in the app are placeholders.
 * The signed-in user is the one whose hashId the request's Cookie header carries; a call that
 * needs one answers 401 without it. Points are hundredths of a yuan. SMS codes the server has
 * issued wait in state "smsCodes" (account -> {type, code}) until used; files uploaded to the
 * image storage under a key are kept in uploads.
 */
package localserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class QcCore {

    /** The state, as seeded from qc-core.json and changed by requests since. */
    public JsonObject state;

    /** Files uploaded to the image storage, by key. */
    public final Map<String, byte[]> uploads = new HashMap<>();

    private final Random random = new Random();

    synchronized void load(JsonObject seed) {
        state = seed;
        uploads.clear();
        // Seed point records give their age in days, so that recent earnings follow the clock.
        for (JsonElement user : state.getAsJsonArray("users")) {
            for (JsonElement r : user.getAsJsonObject().getAsJsonArray("records")) {
                JsonObject record = r.getAsJsonObject();
                if (record.has("daysAgo")) {
                    long sinceMidnight = now() - dayStart(now(), 0);
                    record.addProperty("createTime",
                            dayStart(now(), record.remove("daysAgo").getAsInt()) + sinceMidnight / 2);
                }
            }
        }
    }

    /** Thrown by user() when the request carries no known session; handle() answers 401. */
    private static class NoSession extends RuntimeException {
    }

    /** The reply body for a path, or null when the path is unknown. */
    synchronized String handle(String path, LocalServer.Request req) {
        try {
            return call(path, req);
        } catch (NoSession e) {
            return LocalServer.reply(401, "请重新登录", null);
        }
    }

    private String call(String path, LocalServer.Request req) {
        JsonObject user;
        JsonObject task;
        JsonObject data;
        String account = text(req, "account");
        switch (path) {
            // --- system
            case "public/system/version":
                return ok(state.getAsJsonObject("version"));
            case "public/system/dateTime":
                return ok(new JsonPrimitive(now()));
            case "public/system/about":
                return ok(state.get("about"));
            case "public/system/lgn":
                user = find("users", "account", account);
                if (user == null) {
                    return refuse("该手机号未注册");
                }
                if (!user.get("password").getAsString().equals(text(req, "password"))) {
                    return refuse("密码错误");
                }
                return LocalServer.reply(1, "登录成功", copy(user, "hashId"));
            case "public/system/auth2":
                user = find("users", "openId", text(req, "openId"));
                if (user == null) {
                    if (text(req, "openId").isEmpty()) {
                        return refuse("微信授权失败");
                    }
                    user = newUser("", "", 2);
                    for (String key : new String[] {"openId", "headimg", "nickname", "sex"}) {
                        user.addProperty(key, text(req, key));
                    }
                }
                return LocalServer.reply(1, "登录成功", copy(user, "hashId"));
            case "public/system/code2": {
                String type = text(req, "type");
                boolean known = find("users", "account", account) != null;
                if (!account.matches("1\\d{10}") || !type.matches("[12]")) {
                    return refuse("手机号码有误");
                }
                if (type.equals("1") && known) {
                    return refuse("该手机号已注册");
                }
                if (type.equals("2") && !known) {
                    return refuse("该手机号未注册");
                }
                JsonObject issued = new JsonObject();
                issued.addProperty("type", type);
                issued.addProperty("code", String.format("%06d", random.nextInt(1000000)));
                state.getAsJsonObject("smsCodes").add(account, issued);
                return LocalServer.reply(1, "验证码已发送", null);
            }
            case "public/system/reg2": {
                String inviteId = text(req, "inviteId");
                if (find("users", "account", account) != null) {
                    return refuse("该手机号已注册");
                }
                if (!inviteId.isEmpty() && find("users", "id", inviteId) == null) {
                    return refuse("邀请码不存在");
                }
                if (!takeCode(account, "1", text(req, "code"))) {
                    return refuse("验证码错误");
                }
                newUser(account, text(req, "password"), 1).addProperty("inviteId", inviteId);
                return LocalServer.reply(1, "注册成功", null);
            }
            case "public/system/authAndReg":
                user = find("users", "openId", text(req, "openId"));
                if (user == null) {
                    return refuse("请先用微信登录");
                }
                if (!user.get("account").getAsString().isEmpty()) {
                    return refuse("该微信已绑定手机号");
                }
                if (find("users", "account", account) != null) {
                    return refuse("该手机号已注册");
                }
                if (!takeCode(account, "1", text(req, "code"))) {
                    return refuse("验证码错误");
                }
                user.addProperty("account", account);
                user.addProperty("password", text(req, "password"));
                user.addProperty("inviteId", text(req, "inviteId"));
                return LocalServer.reply(1, "绑定成功", null);
            case "public/system/password":
                user = find("users", "account", account);
                if (user == null) {
                    return refuse("该手机号未注册");
                }
                if (!takeCode(account, "2", text(req, "code"))) {
                    return refuse("验证码错误");
                }
                user.addProperty("password", text(req, "password"));
                return LocalServer.reply(1, "密码修改成功", null);

            // --- user
            case "public/user/info":
                return ok(copy(user(req), "id", "account", "headimg", "inviteId", "nickname", "sex", "type"));
            case "public/user/updateInfo": {
                user = user(req);
                String inviteId = req.param("inviteId");
                if (inviteId != null) {
                    if (!user.get("inviteId").getAsString().isEmpty()) {
                        return refuse("已填写过邀请人");
                    }
                    if (find("users", "id", inviteId) == null || inviteId.equals(user.get("id").getAsString())) {
                        return refuse("邀请码不存在");
                    }
                }
                // Only the fields sent change; the app leaves the others out.
                for (String key : new String[] {"headimg", "nickname", "inviteId", "sex"}) {
                    if (req.param(key) != null) {
                        user.addProperty(key, req.param(key));
                    }
                }
                return LocalServer.reply(1, "修改成功", null);
            }
            case "public/user/token": {
                String token = UUID.randomUUID().toString().replace("-", "");
                user(req).addProperty("uploadToken", token);
                return ok(new JsonPrimitive(token));
            }
            case "public/user/mayPoint":
                return ok(user(req).get("point"));
            case "public/user/detail":
                return ok(paged(newestFirst(user(req).getAsJsonArray("records")), req));
            case "public/user/packetStatus":
                // The daily packet: 1001 while today's is still there, 1002 once it is opened.
                if (picked(user(req), today() + " daily")) {
                    return LocalServer.reply(1002, "今天的红包已领取", null);
                }
                return LocalServer.reply(1001, "今天的红包还没有领取", null);
            case "public/user/packet": {
                user = user(req);
                if (picked(user, today() + " daily")) {
                    return LocalServer.reply(1002, "今天的红包已领取", null);
                }
                JsonObject packet = state.getAsJsonObject("packet");
                int point = between(packet.get("dailyMinPoint").getAsInt(), packet.get("dailyMaxPoint").getAsInt());
                grab(user, today() + " daily", point, "每日红包");
                return ok(new JsonPrimitive(point));
            }
            case "public/user/ranking": {
                List<JsonObject> users = new ArrayList<>();
                for (JsonElement u : state.getAsJsonArray("users")) {
                    users.add(u.getAsJsonObject());
                }
                users.sort((a, b) -> Integer.compare(earned(b, 0, Long.MAX_VALUE), earned(a, 0, Long.MAX_VALUE)));
                List<JsonElement> rows = new ArrayList<>();
                for (JsonObject u : users) {
                    JsonObject row = copy(u, "account", "headimg", "nickname");
                    row.addProperty("totalPoint", earned(u, 0, Long.MAX_VALUE));
                    row.addProperty("index", rows.size() + 1);
                    rows.add(row);
                }
                return ok(paged(rows, req));
            }

            // --- home
            case "public/home/data": {
                data = new JsonObject();
                data.add("bannelItems", state.get("banners"));
                JsonArray latest = new JsonArray();
                for (JsonElement notice : newestFirst(state.getAsJsonArray("notices"))) {
                    if (latest.size() < 3) {
                        latest.add(notice);
                    }
                }
                data.add("noticeItems", latest);
                return ok(data);
            }
            case "public/home/notice": {
                List<JsonElement> notices = newestFirst(state.getAsJsonArray("notices"));
                return notices.isEmpty() ? refuse("暂无通知") : ok(notices.get(0));
            }
            case "public/home/notices":
                return ok(paged(newestFirst(state.getAsJsonArray("notices")), req));

            // --- timed red packets: the first ten minutes of each packet hour are a slot
            case "public/packet/status":
                user = user(req);
                return LocalServer.reply(picked(user, slot()) ? 3002 : 1, "", state.getAsJsonObject("packet").get("hours"));
            case "public/packet/pick": {
                user = user(req);
                JsonObject packet = state.getAsJsonObject("packet");
                Calendar now = calendar(now());
                List<JsonObject> picks = picks(slot());
                if (!packet.getAsJsonArray("hours").contains(new JsonPrimitive(now.get(Calendar.HOUR_OF_DAY)))
                        || now.get(Calendar.MINUTE) >= 10) {
                    return LocalServer.reply(3003, "现在没有红包可抢", null);
                }
                if (picked(user, slot())) {
                    return LocalServer.reply(3002, "你已经抢过红包了", null);
                }
                if (picks.size() >= packet.get("count").getAsInt()) {
                    return LocalServer.reply(3003, "红包已经抢完了", null);
                }
                int point = between(packet.get("minPoint").getAsInt(), packet.get("maxPoint").getAsInt());
                grab(user, slot(), point, "抢红包");
                JsonArray items = new JsonArray();
                int total = 0;
                for (JsonObject pick : picks(slot())) {
                    JsonObject item = copy(find("users", "id", pick.get("userId").getAsString()),
                            "account", "headimg", "nickname");
                    item.add("point", pick.get("point"));
                    item.add("pickTime", pick.get("pickTime"));
                    items.add(item);
                    total += pick.get("point").getAsInt();
                }
                data = new JsonObject();
                data.add("packetItems", items);
                data.addProperty("point", point);
                data.addProperty("totalCount", items.size());
                data.addProperty("totalPoint", total);
                return ok(data);
            }

            // --- tasks
            case "public/task/list2":
                return ok(paged(newestFirst(state.getAsJsonArray("tasks")), req));
            case "public/task/hot2": {
                // The running tasks shared most, five at most.
                List<JsonElement> hot = new ArrayList<>();
                for (JsonElement t : newestFirst(state.getAsJsonArray("tasks"))) {
                    if (t.getAsJsonObject().get("status").getAsInt() != 3) {
                        hot.add(t);
                    }
                }
                hot.sort((a, b) -> Integer.compare(b.getAsJsonObject().get("shareCount").getAsInt(),
                        a.getAsJsonObject().get("shareCount").getAsInt()));
                return ok(paged(hot.subList(0, Math.min(5, hot.size())), req));
            }
            case "public/task/watch":
                task = find("tasks", "id", text(req, "taskId"));
                return task == null ? refuse("任务不存在") : ok(copy(task, "url", "type"));
            case "public/task/share": {
                user = user(req);
                task = find("tasks", "id", text(req, "taskId"));
                if (task == null) {
                    return refuse("任务不存在");
                }
                task.addProperty("shareCount", task.get("shareCount").getAsInt() + 1);
                JsonObject share = new JsonObject();
                share.add("taskId", task.get("id"));
                share.add("userId", user.get("id"));
                share.addProperty("time", now());
                state.getAsJsonArray("shares").add(share);
                data = copy(task, "icon", "title", "subTitle");
                data.addProperty("url", task.get("url").getAsString() + "?from=" + user.get("id").getAsString());
                return ok(data);
            }
            case "public/task/callback2": {
                user = user(req);
                task = find("tasks", "id", text(req, "taskId"));
                if (task == null) {
                    return refuse("任务不存在");
                }
                String taskId = task.get("id").getAsString();
                if (task.get("status").getAsInt() == 3
                        || task.get("readCount").getAsInt() >= task.get("limitRead").getAsInt()) {
                    return refuse("任务已结束");
                }
                if (first(state.getAsJsonArray("shares"), "userId", user.get("id").getAsString(), "taskId", taskId) == null) {
                    return refuse("请先分享任务");
                }
                if (first(user.getAsJsonArray("records"), "taskId", taskId) != null) {
                    return refuse("该任务的奖励已领取");
                }
                task.addProperty("readCount", task.get("readCount").getAsInt() + 1);
                credit(user, task.get("point").getAsInt(), task.get("title").getAsString(), task.get("icon"), task.get("id"));
                return LocalServer.reply(1, "奖励已到账", null);
            }

            // --- earnings
            case "public/profit/earnData": {
                user = user(req);
                JsonArray days = new JsonArray();
                for (int i = 0; i < 7; i++) {
                    JsonObject day = new JsonObject();
                    day.addProperty("date", dayStart(now(), i));
                    day.addProperty("point", earned(user, dayStart(now(), i), dayStart(now(), i - 1)));
                    days.add(day);
                }
                return ok(days);
            }
            case "public/profit/myEarn": {
                user = user(req);
                int taskCount = 0;
                int taskPoint = 0;
                for (JsonElement r : user.getAsJsonArray("records")) {
                    if (r.getAsJsonObject().has("taskId")) {
                        taskCount++;
                        taskPoint += r.getAsJsonObject().get("point").getAsInt();
                    }
                }
                int shares = 0;
                for (JsonElement s : state.getAsJsonArray("shares")) {
                    shares += s.getAsJsonObject().get("userId").equals(user.get("id")) ? 1 : 0;
                }
                data = new JsonObject();
                data.add("mayPoint", user.get("point"));
                data.addProperty("taskCount", taskCount);
                data.addProperty("taskPoint", taskPoint);
                data.addProperty("taskRead", shares);
                data.addProperty("totalPoint", earned(user, 0, Long.MAX_VALUE));
                data.addProperty("totdayPoint", earned(user, dayStart(now(), 0), dayStart(now(), -1)));
                data.addProperty("yesterdayPoint", earned(user, dayStart(now(), 1), dayStart(now(), 0)));
                return ok(data);
            }

            // --- store
            case "public/order/list":
                return ok(slice(new ArrayList<>(state.getAsJsonArray("goods").asList()), req));
            case "public/order/exchange2": {
                user = user(req);
                JsonObject goods = first(state.getAsJsonArray("goods"), "type", text(req, "type"), "point", text(req, "point"));
                if (goods == null) {
                    return refuse("商品不存在");
                }
                int point = goods.get("point").getAsInt();
                if (user.get("point").getAsInt() < point) {
                    return LocalServer.reply(2001, "积分不足", null);
                }
                user.addProperty("point", user.get("point").getAsInt() - point);
                JsonObject order = copy(goods, "icon", "title", "point");
                order.addProperty("params", text(req, "params"));
                order.addProperty("status", 1);
                order.addProperty("createTime", now());
                user.getAsJsonArray("orders").add(order);
                return LocalServer.reply(1, "兑换成功，预计3个工作日内到账", null);
            }
            case "public/order/record2":
                return ok(paged(newestFirst(user(req).getAsJsonArray("orders")), req));

            // --- invite
            case "public/share/url": {
                user = user(req);
                JsonObject invite = state.getAsJsonObject("invite");
                data = copy(invite, "icon", "title", "subTitle");
                data.addProperty("url", invite.get("url").getAsString() + "?inviteId=" + user.get("id").getAsString());
                return ok(data);
            }
            default:
                return null;
        }
    }

    /** Keeps a file the image storage was sent. */
    synchronized void upload(String key, byte[] data) {
        uploads.put(key, data);
    }

    /**
     * The bytes for upload/<key> (a file the image storage keeps) and download/<file> (the
     * update the version's url names); null when there are none.
     */
    synchronized byte[] file(String path) {
        if (path.startsWith("upload/")) {
            return uploads.get(path.substring("upload/".length()));
        }
        JsonObject version = state.getAsJsonObject("version");
        if (version.get("url").getAsString().endsWith("/qc-core/" + path)) {
            return new byte[version.get("size").getAsInt()];
        }
        return null;
    }

    /** The server's clock: this machine's, moved by the data file's clockOffsetMs. */
    long now() {
        return System.currentTimeMillis() + state.get("clockOffsetMs").getAsLong();
    }

    private static String ok(JsonElement data) {
        return LocalServer.reply(1, "", data);
    }

    private static String refuse(String msg) {
        return LocalServer.reply(0, msg, null);
    }

    /** A parameter, or "" when it was not sent. */
    private static String text(LocalServer.Request req, String key) {
        String value = req.param(key);
        return value == null ? "" : value;
    }

    /** The signed-in user, by the hashId cookie. */
    private JsonObject user(LocalServer.Request req) {
        JsonObject user = find("users", "hashId", req.cookie("hashId"));
        if (user == null) {
            throw new NoSession();
        }
        return user;
    }

    private JsonObject newUser(String account, String password, int type) {
        int id = 0;
        for (JsonElement u : state.getAsJsonArray("users")) {
            id = Math.max(id, u.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", id + 1);
        user.addProperty("account", account);
        user.addProperty("password", password);
        user.addProperty("hashId", UUID.randomUUID().toString().replace("-", ""));
        for (String key : new String[] {"openId", "nickname", "headimg", "sex", "inviteId"}) {
            user.addProperty(key, "");
        }
        user.addProperty("type", type);
        user.addProperty("point", 0);
        user.add("records", new JsonArray());
        user.add("orders", new JsonArray());
        state.getAsJsonArray("users").add(user);
        return user;
    }

    /** Uses up the code issued to the account for this type, if it is the one given. */
    private boolean takeCode(String account, String type, String code) {
        JsonObject codes = state.getAsJsonObject("smsCodes");
        JsonObject issued = codes.getAsJsonObject(account);
        if (issued == null || !issued.get("type").getAsString().equals(type)
                || !issued.get("code").getAsString().equals(code)) {
            return false;
        }
        codes.remove(account);
        return true;
    }

    /** Adds points to the user's balance and a record of them to the earnings. */
    private void credit(JsonObject user, int point, String title, JsonElement icon, JsonElement taskId) {
        JsonObject record = new JsonObject();
        record.addProperty("createTime", now());
        record.addProperty("point", point);
        record.addProperty("title", title);
        record.add("icon", icon);
        if (taskId != null) {
            record.add("taskId", taskId);
        }
        user.getAsJsonArray("records").add(record);
        user.addProperty("point", user.get("point").getAsInt() + point);
    }

    /** The points the user earned from `from` (inclusive) to `to`. */
    private static int earned(JsonObject user, long from, long to) {
        int sum = 0;
        for (JsonElement r : user.getAsJsonArray("records")) {
            long time = r.getAsJsonObject().get("createTime").getAsLong();
            if (time >= from && time < to) {
                sum += r.getAsJsonObject().get("point").getAsInt();
            }
        }
        return sum;
    }

    /** Records a red packet the user took in a slot ("yyyy-MM-dd HH", or "yyyy-MM-dd daily"). */
    private void grab(JsonObject user, String slot, int point, String title) {
        JsonObject pick = new JsonObject();
        pick.add("userId", user.get("id"));
        pick.addProperty("slot", slot);
        pick.addProperty("point", point);
        pick.addProperty("pickTime", now());
        state.getAsJsonArray("packetPicks").add(pick);
        credit(user, point, title, state.getAsJsonObject("packet").get("icon"), null);
    }

    private boolean picked(JsonObject user, String slot) {
        return first(state.getAsJsonArray("packetPicks"), "userId", user.get("id").getAsString(), "slot", slot) != null;
    }

    /** The picks of one slot, newest first. */
    private List<JsonObject> picks(String slot) {
        List<JsonObject> picks = new ArrayList<>();
        for (JsonElement p : newestFirst(state.getAsJsonArray("packetPicks"))) {
            if (p.getAsJsonObject().get("slot").getAsString().equals(slot)) {
                picks.add(p.getAsJsonObject());
            }
        }
        return picks;
    }

    /** The packet slot of this hour. */
    private String slot() {
        return today() + " " + String.format("%02d", calendar(now()).get(Calendar.HOUR_OF_DAY));
    }

    private String today() {
        Calendar c = calendar(now());
        return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    /** The start of the day `daysBack` days before the one of `millis` (-1: the next day). */
    private static long dayStart(long millis, int daysBack) {
        Calendar c = calendar(millis);
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private int between(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /** A new object with the given keys of another. */
    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                to.add(key, from.get(key));
            }
        }
        return to;
    }

    /** The row whose keys hold the given values (key, value, key, value...), or null. */
    private static JsonObject first(JsonArray rows, String... pairs) {
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i < pairs.length; i += 2) {
                JsonElement value = row.get(pairs[i]);
                match &= value != null && value.getAsString().equals(pairs[i + 1]);
            }
            if (match) {
                return row;
            }
        }
        return null;
    }

    /** The row of a state list whose key holds the value; never one for an empty value. */
    private JsonObject find(String list, String key, String value) {
        return value == null || value.isEmpty() ? null : first(state.getAsJsonArray(list), key, value);
    }

    /** The rows in reverse order: lists grow at the end, the app shows the newest first. */
    private static List<JsonElement> newestFirst(JsonArray rows) {
        List<JsonElement> list = new ArrayList<>(rows.asList());
        Collections.reverse(list);
        return list;
    }

    /**
     * One page of rows as {recordList}, by the parameters index (1-based) and size. A page past
     * the last one has no recordList: the app then steps its page count back.
     */
    private static JsonObject paged(List<JsonElement> rows, LocalServer.Request req) {
        JsonArray page = slice(rows, req);
        JsonObject data = new JsonObject();
        if (page.size() > 0 || number(req, "index", 1) == 1) {
            data.add("recordList", page);
        }
        return data;
    }

    /** The rows of one page. */
    private static JsonArray slice(List<JsonElement> rows, LocalServer.Request req) {
        int index = number(req, "index", 1);
        int size = number(req, "size", 20);
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(rows.size(), (long) index * size); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private static int number(LocalServer.Request req, String key, int fallback) {
        try {
            return Math.max(1, Integer.parseInt(req.param(key)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
