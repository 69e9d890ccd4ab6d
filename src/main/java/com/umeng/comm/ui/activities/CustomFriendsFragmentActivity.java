/*
 * Hosts a FriendsFragment in sub_fragment_container. It reuses a fragment the manager already
 * holds under the class-name tag and creates one only if none exists. Any result status from the
 * fragment closes the activity.
 */
package com.umeng.comm.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.fragments.FriendsFragment;

/**
 * 我的好友页面
 */
public class CustomFriendsFragmentActivity extends FragmentActivity {

	private FriendsFragment mFriendsFragment;

	protected FragmentManager mFragmentManager = null;
	
	private int mFragmentContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	setContentView(ResFinder.getLayout("custom_friends_activity"));

		// After a rotation the fragment manager has already restored the fragment; that one is used.
		mFriendsFragment = (FriendsFragment) getSupportFragmentManager().findFragmentByTag(FriendsFragment.class.getName());
		// A new fragment is created only when the manager holds none under that tag.
		if (mFriendsFragment == null) {
			mFriendsFragment = FriendsFragment.newFriendsFragment();
		}
		
		// The listener is set on both restored and new fragments.
		mFriendsFragment.setOnResultListener(new Listeners.OnResultListener() {
			@Override
			public void onResult(int status) {
				CustomFriendsFragmentActivity.this.finish();
			}
		});

		mFragmentManager = getSupportFragmentManager();
    	mFragmentContainer = ResFinder.getId("sub_fragment_container");
    	findViewById(mFragmentContainer).setVisibility(View.VISIBLE);
    	
    	FragmentTransaction transaction = mFragmentManager.beginTransaction();
    	// A restored fragment is found by its tag and shown, so it is not added a second time.
    	if (mFragmentManager.findFragmentByTag(mFriendsFragment.getClass().getName()) == null) {
    		transaction.add(mFragmentContainer, mFriendsFragment, mFriendsFragment.getClass().getName());
    	} else {
    		transaction.show(mFriendsFragment);
    	}
    	transaction.commitAllowingStateLoss();
    }
}
