/*
 * Stand-in for the umeng community SDK: the community itself, kept in memory. It holds the users,
 * follows, feeds, topics and messages that the app or a test puts in, and answers from them; it
 * reaches no network. Replies come at once, on the caller's thread.
 */
package com.umeng.comm.core.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.MessageCount;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.MsgCountResponse;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.utils.CommonUtils;

public class CommunitySDKImpl implements CommunitySDK {

    /** The list every feed is in; other keys (such as "daily_hot") hold chosen feeds. */
    public static final String ALL = "all";

    private static final CommunitySDKImpl instance = new CommunitySDKImpl();

    private Context context;
    private final Map<String, CommUser> users = new LinkedHashMap<String, CommUser>();
    private final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
    private final Map<String, List<FeedItem>> feeds = new HashMap<String, List<FeedItem>>();
    private final List<Topic> topics = new ArrayList<Topic>();
    // user id -> kind -> messages; the unread ones are counted apart
    private final Map<String, Map<String, List<FeedItem>>> messages = new HashMap<String, Map<String, List<FeedItem>>>();
    private final Map<String, Map<String, Integer>> unread = new HashMap<String, Map<String, Integer>>();

    public static CommunitySDKImpl get() {
        return instance;
    }

    /** Keeps the app's context (the newest one: a test run makes a new Application for each test). */
    synchronized void attach(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public synchronized Context context() {
        return context;
    }

    @Override
    public void initSDK(Context context) {
        attach(context);
        CommUser saved = CommonUtils.loadLoginUserInfo(context);
        if (saved != null) {
            CommConfig.getConfig().loginedUser = saved;
            addUser(saved);
        }
    }

    @Override
    public void login(final Context context, final LoginListener listener) {
        Loginable provider = LoginSDKManager.getInstance().getCurrentSDK();
        listener.onStart();
        if (provider == null) {
            listener.onComplete(-1, null);
            return;
        }
        // A 200 from the provider alone logs the user in and saves them here, whereas the real SDK
        // also signs the user into the community server.
        provider.login(context, new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int stCode, CommUser user) {
                if (stCode == 200 && user != null) {
                    addUser(user);
                    CommConfig.getConfig().loginedUser = user;
                    CommonUtils.saveLoginUserInfo(context, user);
                }
                listener.onComplete(stCode, user);
            }
        });
    }

    /**
     * Friends' feeds are picked here from the feeds and follows held in memory, using the
     * logged-in user's follow set as the filter; the real SDK asks its server for them.
     */
    @Override
    public void fetchFriendsFeed(Listeners.FetchListener<FeedsResponse> listener) {
        List<FeedItem> result = new ArrayList<FeedItem>();
        synchronized (this) {
            Set<String> followed = follows.get(loginedId());
            for (FeedItem feed : feeds(ALL)) {
                if (followed != null && feed.creator != null && followed.contains(feed.creator.id)) {
                    result.add(feed);
                }
            }
        }
        listener.onComplete(new FeedsResponse(result));
    }

    @Override
    public void fetchFans(String uid, Listeners.FetchListener<FansResponse> listener) {
        listener.onComplete(new FansResponse(fans(uid)));
    }

    @Override
    public void fetchUnReadMessageCount(Listeners.FetchListener<MsgCountResponse> listener) {
        MessageCount count = MessageCount.obtainSingleInstance();
        synchronized (this) {
            Map<String, Integer> mine = unread.get(loginedId());
            count.unReadAtCount = unreadOf(mine, "at_me");
            count.unReadCommentsCount = unreadOf(mine, "comments");
            count.unReadLikesCount = unreadOf(mine, "like");
            count.unReadNotice = unreadOf(mine, "notice");
            count.unReadTotal = count.unReadAtCount + count.unReadCommentsCount + count.unReadLikesCount
                    + count.unReadNotice;
        }
        listener.onComplete(new MsgCountResponse(count));
    }

    @Override
    public void fetchMessages(String kind, Listeners.FetchListener<FeedsResponse> listener) {
        List<FeedItem> result = new ArrayList<FeedItem>();
        synchronized (this) {
            String uid = loginedId();
            Map<String, List<FeedItem>> mine = messages.get(uid);
            if (mine != null && mine.get(kind) != null) {
                result.addAll(mine.get(kind));
                unread.get(uid).put(kind, 0);
            }
        }
        listener.onComplete(new FeedsResponse(result));
    }

    @Override
    public void updateUserProfile(CommUser user, Listeners.CommListener listener) {
        listener.onStart();
        int code = 0;
        // The name is judged locally against this pattern and the names of the users held here,
        // which chooses 10016 or 10013; in the real SDK the server checks the name and sets the
        // code.
        if (user.name == null || !user.name.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]{2,20}")) {
            code = 10016;
        } else {
            synchronized (this) {
                for (CommUser other : users.values()) {
                    if (user.name.equals(other.name) && !other.id.equals(user.id)) {
                        code = 10013;
                    }
                }
            }
        }
        if (code == 0) {
            addUser(user);
        }
        listener.onComplete(new Response(code));
    }

    // What the app or a test puts in, and what the stand-in screens read.

    public synchronized void addUser(CommUser user) {
        if (user != null && user.id != null) {
            users.put(user.id, user);
        }
    }

    public synchronized CommUser user(String id) {
        return users.get(id);
    }

    public synchronized void follow(String followerId, String followedId) {
        Set<String> followed = follows.get(followerId);
        if (followed == null) {
            followed = new HashSet<String>();
            follows.put(followerId, followed);
        }
        followed.add(followedId);
    }

    /** The users uid follows. */
    public synchronized List<CommUser> followed(String uid) {
        List<CommUser> result = new ArrayList<CommUser>();
        Set<String> ids = follows.get(uid);
        if (ids != null) {
            for (String id : ids) {
                if (users.get(id) != null) {
                    result.add(users.get(id));
                }
            }
        }
        return result;
    }

    /** The users who follow uid. */
    public synchronized List<CommUser> fans(String uid) {
        List<CommUser> result = new ArrayList<CommUser>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
            if (e.getValue().contains(uid) && users.get(e.getKey()) != null) {
                result.add(users.get(e.getKey()));
            }
        }
        return result;
    }

    /** Adds a feed to the list of all feeds and, if key is given, to that list too. */
    public synchronized void addFeed(String key, FeedItem feed) {
        addUser(feed.creator);
        listOf(ALL).add(feed);
        if (key != null && !ALL.equals(key)) {
            listOf(key).add(feed);
        }
    }

    /** The feeds under a key, newest first. */
    public synchronized List<FeedItem> feeds(String key) {
        List<FeedItem> result = new ArrayList<FeedItem>(listOf(key));
        Collections.sort(result, new Comparator<FeedItem>() {
            @Override
            public int compare(FeedItem a, FeedItem b) {
                return Long.valueOf(b.publishTime).compareTo(Long.valueOf(a.publishTime));
            }
        });
        return result;
    }

    /** A message of a kind (at_me, comments, like, notice) to a user, unread until fetched. */
    public synchronized void addMessage(String toUid, String kind, FeedItem message) {
        Map<String, List<FeedItem>> mine = messages.get(toUid);
        if (mine == null) {
            mine = new HashMap<String, List<FeedItem>>();
            messages.put(toUid, mine);
            unread.put(toUid, new HashMap<String, Integer>());
        }
        if (mine.get(kind) == null) {
            mine.put(kind, new ArrayList<FeedItem>());
        }
        mine.get(kind).add(message);
        unread.get(toUid).put(kind, unreadOf(unread.get(toUid), kind) + 1);
    }

    public synchronized void addTopic(Topic topic) {
        topics.add(topic);
    }

    public synchronized List<Topic> topics() {
        return new ArrayList<Topic>(topics);
    }

    private List<FeedItem> listOf(String key) {
        List<FeedItem> list = feeds.get(key);
        if (list == null) {
            list = new ArrayList<FeedItem>();
            feeds.put(key, list);
        }
        return list;
    }

    private static int unreadOf(Map<String, Integer> counts, String kind) {
        Integer n = counts == null ? null : counts.get(kind);
        return n == null ? 0 : n;
    }

    private static String loginedId() {
        CommUser user = CommConfig.getConfig().loginedUser;
        return user == null ? null : user.id;
    }
}
