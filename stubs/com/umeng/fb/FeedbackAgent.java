/*
 * Stand-in for umeng feedback (com.umeng.fb), which no registry serves. Nothing is sent anywhere:
 * the agent keeps the user's contact details and one conversation that holds the replies the app
 * adds, for as long as the process runs.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {

    private static UserInfo userInfo;
    private static final Conversation defaultConversation = new Conversation();

    public FeedbackAgent(Context context) {
    }

    /** The contact details last set, or null. */
    public UserInfo getUserInfo() {
        synchronized (FeedbackAgent.class) {
            return userInfo;
        }
    }

    public void setUserInfo(UserInfo info) {
        synchronized (FeedbackAgent.class) {
            userInfo = info;
        }
    }

    /** Reports whether there are contact details to hand on. */
    public boolean updateUserInfo() {
        return getUserInfo() != null;
    }

    public Conversation getDefaultConversation() {
        return defaultConversation;
    }
}
