/*
 * The coupon backend (DayDayFree), part of the local server stand-in (see LocalServer).
 * Paths arrive without the /DayDayFree/ prefix. Replies are what the app's Gson reads: a Response
 * object (errorCode, 111111 for success; result, maxUpdateTime and the other Response fields; dates
 * as "yyyy-MM-dd HH:mm:ss"), or, for findPromotions and findCouponSource, a bare JSON array.
 *
 * The state, seeded from daydayfree.json:
 * - deals: XbInfo rows, with two fields only the server reads: city ("全国" for every city) and
 *   updatedTime; recommend:true puts a deal of another type into today's picks (xbType 5) too;
 * - promotions (by typeId and location), sources (XbSource), details (item id -> HTML);
 * - users: phone (the account), pwd, city, collections (item ids, newest first);
 * - codes: phone -> the verification code last issued to it (tests read it here).
 * Lists are paged by row (page length) and pages (counted from 1); a page past the end is empty.
 */
package localserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class DayDayFree {

    static final int OK = 111111;
    static final int NOT_COLLECTED = 999001;
    static final int WRONG_PASSWORD = 999002;
    static final int ALREADY_REGISTERED = 999003;
    static final int NO_ACCOUNT = 999004;
    static final int WRONG_CODE = 999005;
    static final int NOT_FOUND = 999006;

    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The state, as seeded from daydayfree.json and changed by requests since. */
    public JsonObject state;

    private final Random random = new Random();

    synchronized void load(JsonObject seed) {
        state = seed;
    }

    /** The reply body for a path, or null when the path is unknown. */
    synchronized String handle(String path, LocalServer.Request req) {
        switch (path) {
            // --- xb service: deals, promotions, coupon sources, details
            case "xb/xbservice/findXb": {
                // "热门试用" (the hot trials) is no tag of its own: every trial, most applied first.
                boolean hot = "热门试用".equals(req.param("tag"));
                List<JsonObject> rows = deals(req.param("xbType"), req.param("city"), hot ? null : req.param("tag"),
                        null, hot, req.param("updatedTime"));
                JsonObject reply = listReply(rows, req);
                if ("5".equals(req.param("xbType")) && page(req) == 1) {
                    List<JsonObject> activities = deals("6", req.param("city"), null, null, false, null);
                    reply.add("cityActivity", slice(activities, 0, 3));
                    reply.addProperty("cityAcCount", activities.size());
                }
                return reply.toString();
            }
            case "xb/xbservice/findXbByConds": {
                List<JsonObject> rows = deals(req.param("xbType"), req.param("city"), req.param("tag"),
                        req.param("keyWord"), "人气最高".equals(req.param("orderBy")), req.param("updatedTime"));
                JsonObject reply = listReply(rows, req);
                // The tags of the city's activities, for the category drop-down of CityAcActivity.
                JsonArray tags = new JsonArray();
                for (JsonObject d : deals("6", req.param("city"), null, null, false, null)) {
                    if (d.has("tag") && !tags.contains(d.get("tag"))) {
                        tags.add(d.get("tag"));
                    }
                }
                reply.add("cityAcTags", tags);
                return reply.toString();
            }
            case "xb/xbservice/findPromotions": {
                JsonArray promotions = new JsonArray();
                for (JsonElement p : state.getAsJsonArray("promotions")) {
                    if (p.getAsJsonObject().get("typeId").getAsString().equals(req.param("typeId"))) {
                        promotions.add(p);
                    }
                }
                return promotions.toString();
            }
            case "xb/xbservice/findCouponSource":
                return state.getAsJsonArray("sources").toString();
            case "xb/xbservice/findCoupons": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject d : deals("3", null, null, null, false, req.param("updatedTime"))) {
                    if (str(d, "source").equals(req.param("source"))) {
                        rows.add(d);
                    }
                }
                JsonObject reply = listReply(rows, req);
                // The coupon promotions go with the first page, for the banner over the list.
                JsonArray promotions = new JsonArray();
                for (JsonElement p : state.getAsJsonArray("promotions")) {
                    if (page(req) == 1 && p.getAsJsonObject().get("typeId").getAsInt() == 3) {
                        promotions.add(p);
                    }
                }
                reply.add("promotions", promotions);
                return reply.toString();
            }
            case "xb/xbservice/getDetail": {
                JsonObject item = item(req.param("id"), "pr".equals(req.param("type")) ? "promotions" : "deals");
                if (item == null) {
                    return reply(NOT_FOUND).toString();
                }
                JsonObject reply = reply(OK);
                JsonObject user = user(req.param("phoneNum"));
                reply.addProperty("isCollected", user != null && collections(user).contains(item.get("id")));
                String id = item.get("id").getAsString();
                if (state.getAsJsonObject("details").has(id)) {
                    JsonObject detail = new JsonObject();
                    detail.add("id", item.get("id"));
                    detail.add("desc", state.getAsJsonObject("details").get(id));
                    reply.add("detail", detail);
                }
                return reply.toString();
            }

            // --- user service: accounts and passwords
            case "user/userservice/login": {
                JsonObject user = user(req.param("userToken"));
                if (user == null) {
                    return reply(NO_ACCOUNT).toString();
                }
                if (!str(user, "pwd").equals(req.param("pwd"))) {
                    return reply(WRONG_PASSWORD).toString();
                }
                return userReply(user);
            }
            case "user/userservice/register": {
                String phone = req.param("phoneNumber");
                String platform = req.param("platform");
                if (isEmpty(phone) && !isEmpty(platform)) {
                    // A third-party platform account: its display id is the account and the password.
                    String displayId = platform + "_" + (state.getAsJsonArray("users").size() + 1);
                    return userReply(addUser(displayId, displayId, req.param("city")));
                }
                if (user(phone) != null) {
                    return reply(ALREADY_REGISTERED).toString();
                }
                if (!checkCode(phone, req.param("checkCode"))) {
                    return reply(WRONG_CODE).toString();
                }
                state.getAsJsonObject("codes").remove(phone);
                return userReply(addUser(phone, req.param("pwd"), req.param("city")));
            }
            case "user/userservice/sendCode": {
                // A code for a phone that has no account yet (registering, binding a new phone).
                String phone = req.param("phoneNumber");
                if (user(phone) != null) {
                    return reply(ALREADY_REGISTERED).toString();
                }
                issueCode(phone);
                return reply(OK).toString();
            }
            case "user/userservice/verifyCode": {
                // Finding a password: code "c" asks for a new code to the account's phone; any other
                // code is checked against the one issued.
                String phone = req.param("phoneNumber");
                if (user(phone) == null) {
                    return reply(NO_ACCOUNT).toString();
                }
                if ("c".equals(req.param("code"))) {
                    issueCode(phone);
                    return reply(OK).toString();
                }
                return reply(checkCode(phone, req.param("code")) ? OK : WRONG_CODE).toString();
            }
            case "user/userservice/changePassByCode": {
                String phone = req.param("phoneNumber");
                JsonObject user = user(phone);
                if (user == null) {
                    return reply(NO_ACCOUNT).toString();
                }
                if (!checkCode(phone, req.param("code"))) {
                    return reply(WRONG_CODE).toString();
                }
                state.getAsJsonObject("codes").remove(phone);
                user.addProperty("pwd", req.param("newPwd"));
                return reply(OK).toString();
            }
            case "user/userservice/changePassByOld": {
                JsonObject user = user(req.param("account"));
                if (user == null) {
                    return reply(NO_ACCOUNT).toString();
                }
                if (!str(user, "pwd").equals(req.param("oldPwd"))) {
                    return reply(WRONG_PASSWORD).toString();
                }
                user.addProperty("pwd", req.param("newPwd"));
                return reply(OK).toString();
            }
            case "user/userservice/bindPhone": {
                // Moves an account to a new phone, with the code sent to that phone by sendCode.
                JsonObject user = user(req.param("account"));
                String phone = req.param("phoneNumber");
                if (user == null) {
                    return reply(NO_ACCOUNT).toString();
                }
                if (user(phone) != null) {
                    return reply(ALREADY_REGISTERED).toString();
                }
                if (!checkCode(phone, req.param("code"))) {
                    return reply(WRONG_CODE).toString();
                }
                state.getAsJsonObject("codes").remove(phone);
                user.addProperty("phone", phone);
                return userReply(user);
            }

            // --- user service: collections
            case "user/userservice/isCollected": {
                JsonObject user = user(req.param("phoneNum"));
                boolean collected = user != null && collections(user).contains(number(req.param("xbId")));
                return reply(collected ? OK : NOT_COLLECTED).toString();
            }
            case "user/userservice/saveCollection": {
                JsonObject user = user(req.param("phoneNum"));
                if (user == null) {
                    return reply(NO_ACCOUNT).toString();
                }
                JsonPrimitive id = number(req.param("xbId"));
                boolean add = "true".equals(req.param("isCollected"));
                if (add && item(req.param("xbId"), "deals") == null && item(req.param("xbId"), "promotions") == null) {
                    return reply(NOT_FOUND).toString();
                }
                // Added at the front (newest first), or left out.
                JsonArray collections = new JsonArray();
                if (add) {
                    collections.add(id);
                }
                for (JsonElement e : collections(user)) {
                    if (!e.equals(id)) {
                        collections.add(e);
                    }
                }
                user.add("collections", collections);
                return reply(OK).toString();
            }
            case "user/userservice/loadCollections": {
                JsonObject user = user(req.param("phoneNum"));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement id : user == null ? new JsonArray() : collections(user)) {
                    JsonObject item = item(id.getAsString(), "deals");
                    if (item == null) {
                        item = item(id.getAsString(), "promotions");
                    }
                    if (item != null) {
                        rows.add(item);
                    }
                }
                return listReply(rows, req).toString();
            }
            default:
                return null;
        }
    }

    /**
     * The deals of one type (xbType 5 also takes the recommended deals of every type) that match
     * the city (empty or "全国" for all; a "全国" deal matches every city), the tag (empty or "全部分类"
     * for all) and the keyword in the title, and were updated at or before updatedTime when it is
     * given. Newest first, or most applied first.
     */
    private List<JsonObject> deals(String type, String city, String tag, String keyWord, boolean byApplyNum,
            String updatedTime) {
        String before = time(updatedTime);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("deals")) {
            JsonObject d = e.getAsJsonObject();
            boolean typeMatches = d.get("typeId").getAsString().equals(type)
                    || "5".equals(type) && d.has("recommend") && d.get("recommend").getAsBoolean();
            if (typeMatches
                    && (isEmpty(city) || "全国".equals(city) || city.equals(str(d, "city")) || "全国".equals(str(d, "city")))
                    && (isEmpty(tag) || "全部分类".equals(tag) || tag.equals(str(d, "tag")))
                    && (isEmpty(keyWord) || str(d, "title").contains(keyWord))
                    && (before == null || str(d, "updatedTime").compareTo(before) <= 0)) {
                rows.add(d);
            }
        }
        Comparator<JsonObject> order = byApplyNum
                ? Comparator.comparingInt(d -> d.has("applyNum") ? d.get("applyNum").getAsInt() : 0)
                : Comparator.comparing(d -> str(d, "updatedTime"));
        rows.sort(order.reversed());
        return rows;
    }

    /** A Response with one page of the rows and maxUpdateTime, the newest updatedTime among them all. */
    private JsonObject listReply(List<JsonObject> rows, LocalServer.Request req) {
        JsonObject reply = reply(OK);
        int row = number(req.param("row"), 10);
        reply.add("result", slice(rows, (page(req) - 1) * row, row));
        String max = null;
        for (JsonObject d : rows) {
            if (d.has("updatedTime") && (max == null || str(d, "updatedTime").compareTo(max) > 0)) {
                max = str(d, "updatedTime");
            }
        }
        if (max != null) {
            reply.addProperty("maxUpdateTime", max);
        }
        return reply;
    }

    static JsonArray slice(List<JsonObject> rows, int from, int length) {
        JsonArray out = new JsonArray();
        for (int i = from; i < rows.size() && i < from + length; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** The page asked for, counted from 1; 1 when it is missing. */
    static int page(LocalServer.Request req) {
        return Math.max(1, number(req.param("pages"), 1));
    }

    /** A deal or promotion by id, or null. */
    private JsonObject item(String id, String list) {
        for (JsonElement e : state.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The account with this phone (or platform display id), or null. */
    private JsonObject user(String phone) {
        for (JsonElement e : state.getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "phone").equals(phone)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject addUser(String phone, String pwd, String city) {
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("pwd", pwd);
        user.addProperty("city", city);
        user.add("collections", new JsonArray());
        state.getAsJsonArray("users").add(user);
        return user;
    }

    private static JsonArray collections(JsonObject user) {
        return user.getAsJsonArray("collections");
    }

    private String userReply(JsonObject user) {
        JsonObject reply = reply(OK);
        JsonObject info = new JsonObject();
        info.add("displayId", user.get("phone"));
        reply.add("userInfo", info);
        return reply.toString();
    }

    /** Issues a new six-digit code to the phone, kept in state.codes (it goes out by SMS, not in the reply). */
    private void issueCode(String phone) {
        state.getAsJsonObject("codes").addProperty(phone, String.format("%06d", random.nextInt(1000000)));
    }

    private boolean checkCode(String phone, String code) {
        JsonElement issued = state.getAsJsonObject("codes").get(phone);
        return issued != null && issued.getAsString().equals(code);
    }

    static JsonObject reply(int errorCode) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", errorCode);
        return reply;
    }

    /**
     * updatedTime as the data holds it ("yyyy-MM-dd HH:mm:ss"), or null when it is missing or
     * unreadable.
     */
    static String time(String value) {
        if (isEmpty(value)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        try {
            return format.format(format.parse(value));
        } catch (ParseException e) {
            return null;
        }
    }

    static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** An item id as the collections hold it (a JSON number), or the text itself when it is none. */
    static JsonPrimitive number(String value) {
        try {
            return new JsonPrimitive(Long.parseLong(value));
        } catch (NumberFormatException e) {
            return new JsonPrimitive(String.valueOf(value));
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
