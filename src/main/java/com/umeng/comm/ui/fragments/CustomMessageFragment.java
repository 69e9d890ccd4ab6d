package com.umeng.comm.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;
import com.umeng.comm.ui.activities.CustomFansFragmentActivity;
import com.umeng.comm.ui.activities.CustomFriendsFragmentActivity;
import com.umeng.comm.ui.activities.CustomNewMsgActivity;
import com.umeng.comm.ui.activities.NotificationActivity;
import com.umeng.comm.ui.activities.TopicDetailActivity;
import com.umeng.comm.ui.adapters.CustomMessageAdapter;
import com.umeng.comm.ui.presenter.impl.CustomMessageFgPresenter;
import com.umeng.comm.ui.presenter.impl.RecommendTopicPresenter;
import com.umeng.comm.ui.utils.CustomConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页面
 */
public class CustomMessageFragment extends RecommendTopicFragment {

    /**
     * Sdk封装接口
     */
    protected CommunitySDK mCommunitySDK;
    private ReceiveBroadCast receiveBroadCast;
    /**
     * These flags turn off the parent's recommended-topic behaviour and its save button for this
     * page.
     */
    public CustomMessageFragment() {
        fromRecommedTopic = false;
        mSaveButtonVisiable = false;
    }

    @Override
    protected int getFragmentLayout() {
        // mCommunitySDK is set here, as a side effect of the layout lookup.
        mCommunitySDK = CommunityFactory.getCommSDK(getActivity());
        return ResFinder.getLayout("umeng_comm_topic_search");
    }

    @Override
    protected RecommendTopicPresenter createPresenters() {
        // The presenter is also kept in its own field, because the hint-icon methods read its
        // view's data.
        mCustomMessageFgPresenter = new CustomMessageFgPresenter(this, getActivity());
        return mCustomMessageFgPresenter;
    }

    @Override
    protected void initTitleView(View rootView) {
        int titleTvResId = ResFinder.getId("title_bar");
        final TextView titleTextView = (TextView) rootView.findViewById(titleTvResId);
        titleTextView.setText("消息");
    }

    @Override
    protected void initAdapter() {
        mAdapter = new CustomMessageAdapter(getActivity(), new ArrayList<Topic>());
        mTopicListView.setAdapter(mAdapter);
        // Row positions are fixed: 0 following, 1 fans, 2 likes, 3 @me, 4 comments, 5 system
        // notices. They must match the adapter's row order and the indices used in
        // ReceiveBroadCast.
        mTopicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Navigation happens only after the login check. errCode 0 continues; any other
                // code shows a login-failed toast.
                CommonUtils.checkLoginAndFireCallback(getActivity(),
                        new Listeners.SimpleFetchListener<LoginResponse>() {

                            @Override
                            public void onComplete(LoginResponse response) {
                                if (response.errCode == 0) {
                                    if(position==0){ //我的关注                                       
                                        Intent i = new Intent(getActivity(),
                                        		CustomFriendsFragmentActivity.class);
                                        getActivity().startActivity(i);
                                    }else if(position==1){                                     //粉丝                                       
                                        Intent i = new Intent(getActivity(),
                                        		CustomFansFragmentActivity.class);
                                        getActivity().startActivity(i);

                                    }else if(position==2 ){ //赞                                       
                                        Intent i = new Intent(getActivity(),CustomNewMsgActivity.class);
                                        // frag_index picks the tab in CustomNewMsgActivity: 0 is
                                        // @me, 1 is comments, 2 is likes.
                                        i.putExtra(CustomConstants.TAG_FRAGMENT_INDEX, CustomConstants.INDEX_LIKE);
                                        getActivity().startActivity(i);   

                                    }else if(position==3){ //@我     
                                    	
                                        Intent i = new Intent(getActivity(),CustomNewMsgActivity.class);
                                        i.putExtra(CustomConstants.TAG_FRAGMENT_INDEX, CustomConstants.INDEX_AT_ME);
                                        getActivity().startActivity(i);                                                                             
                                    }else if(position==4){ //评论                                       
                                        Intent i = new Intent(getActivity(),CustomNewMsgActivity.class);
                                        i.putExtra(CustomConstants.TAG_FRAGMENT_INDEX, CustomConstants.INDEX_COMMENTS);
                                        getActivity().startActivity(i);
                                        
                                    }else if(position==5){ //系统信息      
                                    	gotoNotificationActivity();  
                                    }
                                    // The hint for the clicked row is cleared whichever branch
                                    // ran.
                                    setNewMsgIconMissing(position);
                                } else {
                                    ToastMsg.showShortMsgByResName(getActivity(), "umeng_comm_login_failed");
                                }
                            }
                        });

            }
        });
    }

    /**
     * isFocused is reused as the new-message marker; false hides the row's hint. A position at or
     * beyond the list size is ignored.
     */
    private void setNewMsgIconMissing(int postion) {
        mTopics=mCustomMessageFgPresenter.mRecommendTopicView.getBindDataSource();
        if(mTopics.size()>postion){
            mTopics.get(postion).isFocused=false;
            mCustomMessageFgPresenter.mRecommendTopicView.notifyDataSetChanged();
        }    
    }
    
    /**
     * Sets the marker for one row. As above, out-of-range positions are ignored.
     */
    private void displayNewMsgHintIcon(int postion) {
        mTopics=mCustomMessageFgPresenter.mRecommendTopicView.getBindDataSource();
        if(mTopics.size()>postion){
            mTopics.get(postion).isFocused=true;
            mCustomMessageFgPresenter.mRecommendTopicView.notifyDataSetChanged();
        }       
    }
    private CommUser mUser = null;
    private void gotoNotificationActivity() {
        Intent intent = new Intent(getActivity(), NotificationActivity.class);
        // An empty CommUser is sent when mUser is null, so the "user" extra is always present.
        if (mUser != null) {
            intent.putExtra("user", mUser);
        } else {
            intent.putExtra("user", new CommUser());
        }
        startActivity(intent);
    }
    
    @Override
    protected void initRefreshView(View rootView) {
        super.initRefreshView(rootView);
        // The refresh spinner starts 60 px down and ends 24 dp down. 24 dp converts to pixels by
        // screen density, e.g. 72 px at density 3.0.
        mRefreshLvLayout.setProgressViewOffset(false, 60, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // The spinner shows as soon as the view is built.
        mRefreshLvLayout.setRefreshing(true);
    }

    private void gotoTopicDetailPage(Topic topic) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(getActivity(), TopicDetailActivity.class);
        intent.setComponent(componentName);
        intent.putExtra("feed_count", topic.feedCount);
        intent.putExtra("icon_url", topic.icon);
        intent.putExtra("topic", topic);
        getActivity().startActivity(intent);
    }
    
    /**
     * Turns the service's broadcasts into row hints. Missing extras default to 0, and a count of 0
     * sets no hint. Hints are only set here; clicks clear them.
     */
    private class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        	// Following maps to row 0 and fans to row 1. For related-me, @me maps to 3, comments
        	// to 4, likes to 2 and notices to 5.
        	if("action_my_attention".equals(intent.getAction())){
        		displayNewMsgHintIcon(0);
            }
        		
            if("action_my_fans".equals(intent.getAction())){
            	displayNewMsgHintIcon(1);
            }
            if("action_related_me".equals(intent.getAction())){
            	int atMeCount=intent.getIntExtra("at_me", 0);
            	int commentCount=intent.getIntExtra("comments", 0);
            	int likeCount=intent.getIntExtra("like", 0);
            	int notifiCount=intent.getIntExtra("notice", 0);
            	if(atMeCount>0){
            		displayNewMsgHintIcon(3);
            	}
            	if(commentCount>0){
            		displayNewMsgHintIcon(4);
            	}
            	if(likeCount>0){
            		displayNewMsgHintIcon(2);
            	}
            	if(notifiCount>0){
            		displayNewMsgHintIcon(5);  
            	}          	
            }
        }
    }

	public void loadDataFromDB() {
	}

	public void loadDataFromServer() {
	}

    @Override
    public void onAttach(Activity activity) {
        // The receiver is registered on the host activity, because the service's broadcasts are
        // global.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_related_me");
        filter.addAction("action_my_attention");
        filter.addAction("action_my_fans");
        activity.registerReceiver(receiveBroadCast, filter);
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // This pairs with the registration in onAttach, on the same activity; the view can be
        // destroyed and built again while the fragment stays attached.
        getActivity().unregisterReceiver(receiveBroadCast);
        super.onDetach();
    }    
    
    
    /**
     * Reassigned from the presenter view's data on every hint change. It starts as an empty list.
     */
    List<Topic> mTopics = new ArrayList<Topic>();
    private CustomMessageFgPresenter mCustomMessageFgPresenter = null;
}
