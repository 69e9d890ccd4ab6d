/*
 * Shows the logged-in user's fans in a FansFragment placed in sub_fragment_container. A custom top
 * bar labelled "我的粉丝" sits above the list, and its left label finishes the activity.
 */
package com.umeng.comm.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.custom.CustomTopActionBarManager;
import com.umeng.comm.ui.custom.ICustomTopActionBarManager;
import com.umeng.comm.ui.fragments.FansFragment;

/**
 * 我的粉丝页面
 */
public class CustomFansFragmentActivity extends FragmentActivity {


	private FansFragment mFansFragment;

	protected FragmentManager mFragmentManager = null;
	
	private int mFragmentContainer;

	private ICustomTopActionBarManager topActionBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(ResFinder.getLayout("custom_fans_activity"));
    	
    	// CommConfig must already hold a logged-in user, because its id is passed to the fragment
    	// as the user whose fans are listed.
    	CommUser mUser = CommConfig.getConfig().loginedUser;
    	
    	if (mFansFragment == null) {
			mFansFragment = FansFragment.newFansFragment(mUser.id);
		}
    	
		// The fragment's result status is ignored on this screen, while the friends screen
		// finishes on any status.
		mFansFragment.setOnResultListener(new Listeners.OnResultListener() {
			@Override
			public void onResult(int status) {
			}
		});

		mFragmentManager = getSupportFragmentManager();
    	mFragmentContainer = ResFinder.getId("sub_fragment_container");
    	findViewById(mFragmentContainer).setVisibility(View.VISIBLE);
    	
    	
    	FragmentTransaction transaction = mFragmentManager.beginTransaction();
    	// Fragments are tagged by class name, and this lookup uses that tag as its key.
    	if (mFragmentManager.findFragmentByTag(mFansFragment.getClass().getName()) == null) {
    		transaction.add(mFragmentContainer, mFansFragment, mFansFragment.getClass().getName());
    	} else {
    		transaction.show(mFansFragment);
    	}
    	// commitAllowingStateLoss lets the commit run even after the activity's state has been
    	// saved, accepting that this transaction may not survive a restore.
    	transaction.commitAllowingStateLoss();
    	
		// 初始化顶部操作栏
		initTopActionBar();
    }
	
	/**
	 * 初始化顶部操作栏
	 */
	private void initTopActionBar() {
		// The bar gets a white background, a centred title at text size 20 and a visible left back
		// arrow.
		topActionBar = new CustomTopActionBarManager(this);
		topActionBar.setBackgroundColor("#FFFFFF");
		topActionBar.setCenterLabel("我的粉丝"); // 设置文本
		// 设置左箭头图标是否可见
		topActionBar.isLeftBackArrowShow(true,true);
		topActionBar.setCenterTextSize(20);
		
		// Tapping the left label only closes this screen.
		View.OnClickListener listener = setTopActionBarBackBtnListener();
		topActionBar.setOnLeftLabelClickListener(listener);
	}
	
	/**
	 * 设置返回按钮监听
	 * 
	 * @return
	 */
	private View.OnClickListener setTopActionBarBackBtnListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		};
	}
}
