package com.umeng.comm.ui.custom;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.MessageCount;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.MsgCountResponse;
import com.umeng.comm.ui.utils.CustomUtil;

import java.util.List;

/**
 * Each start fetches friend feeds, fans and unread counts for the current user. When something is
 * new it broadcasts action_my_attention, action_my_fans or action_related_me, which
 * CustomMessageFragment listens for.
 */
public class PollingService extends Service {

    public static final String ACTION = "com.umeng.comm.ui.custom.PollingService";

    /**
     * Sdk封装接口
     */
    protected CommunitySDK mCommunitySDK;
    /**
     * The community id of the user logged in now, read again at each start.
     */
    private String userId="";
    /**
     * Starts as the shared instance. It is replaced by the response result after every
     * unread-count fetch.
     */
    private MessageCount mUnreadMsg = MessageCount.obtainSingleInstance();
    protected Listeners.SimpleFetchListener<MsgCountResponse> mFetchUnreadRelatedMsgListener =

            new Listeners.SimpleFetchListener<MsgCountResponse>() {
                @Override
                public void onComplete(MsgCountResponse response) {
                    mUnreadMsg = response.result;
                    checkUnreadMsg();
                }
            };

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        mCommunitySDK = CommunityFactory.getCommSDK(this);
    }

    @Override
    public void onStart(Intent intent, int startId) {
    	userId=CustomUtil.getUserId(this);
    	
        // Without a user id no request is made on this start.
        if(userId==null||"".equals(userId)){
        	return;
        } 
        // The three requests are independent, and nothing here fixes the order of their callbacks.
        mCommunitySDK.fetchFriendsFeed(mFetchFriendsFeedListener);
        mCommunitySDK.fetchFans(userId,mFetchFansListener);
        //最后获取其他消息
        mCommunitySDK.fetchUnReadMessageCount(mFetchUnreadRelatedMsgListener);
    }
    protected Listeners.FetchListener<FeedsResponse> mFetchFriendsFeedListener =  new Listeners.SimpleFetchListener<FeedsResponse>() {
        @Override
        public void onComplete(FeedsResponse response) {
            List<FeedItem> newFeedItems = response.result;
            
            // Only the first item's publish time is checked. An error or an empty list sends
            // nothing.
            if(response.errCode == 0 && newFeedItems.size()>0) {
                FeedItem feed = newFeedItems.get(0);
                String updatedTime = feed.publishTime;
                if(CustomUtil.hasNewAttentionFeed(PollingService.this,updatedTime)) {
                    Intent intent = new Intent();
                    intent.setAction("action_my_attention");                  
                    sendBroadcast(intent);
                }
            }
        }
    };
    protected Listeners.FetchListener<FansResponse> mFetchFansListener =  new Listeners.FetchListener<FansResponse>() {
        @Override
        public void onStart() {
            
        }
        
        @Override
        public void onComplete(FansResponse response) {
            List<CommUser> fans = response.result;
            int fansCount = fans.size();
            // Only the fan count is passed on, so one new fan offset by one lost fan leaves the
            // count equal and sends no broadcast.
            if(CustomUtil.hasNewFans(PollingService.this,fansCount)) {
                Intent intent = new Intent();
                intent.setAction("action_my_fans");               
                sendBroadcast(intent);      
            }
        }
    };

    private void checkUnreadMsg() {
        // Nothing is sent unless the total is above 0. The extras carry the per-kind counts that
        // CustomMessageFragment reads.
        if (mUnreadMsg.unReadTotal > 0) {
            
            Intent intent = new Intent();
            intent.setAction("action_related_me");
            intent.putExtra("at_me", mUnreadMsg.unReadAtCount);
            intent.putExtra("comments", mUnreadMsg.unReadCommentsCount);
            intent.putExtra("like", mUnreadMsg.unReadLikesCount);
            intent.putExtra("notice", mUnreadMsg.unReadNotice);
            sendBroadcast(intent);
            
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
