/*
 * Shows a user's own posts or comments and switches between them from one dropdown tab, using the
 * layout shared with the feed circle screen. The user comes from the "user" parcelable extra.
 * Fragments the manager has restored under their class-name tags are reused. showFragment hides
 * the current fragment and adds or shows the target. The settings button opens topic selection
 * after a login check. Back first lets the dropdown handle the press, then finishes.
 */
package com.umeng.comm.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;
import com.umeng.comm.ui.R;
import com.umeng.comm.ui.custom.CustomExpandTabView;
import com.umeng.comm.ui.custom.CustomMyActionViewMiddle;
import com.umeng.comm.ui.custom.CustomTopicSelectDialog;
import com.umeng.comm.ui.fragments.CommentPostedFragment;
import com.umeng.comm.ui.fragments.FansFragment;
import com.umeng.comm.ui.fragments.FollowedUserFragment;
import com.umeng.comm.ui.fragments.PostedFeedsFragment;

import java.util.ArrayList;

/**
 * 我的动态页面，可切换我的发布和我的评论
 */
public class CustomMyActionFragmentActivity extends FragmentActivity {

	/**
	 * Lists the posts of mUser; taken from the manager or created in onCreate.
	 */
	private PostedFeedsFragment mPostedFragment;

	/**
	 * Taken from the manager if restored, otherwise created lazily on the first "我的评论" choice.
	 */
	private CommentPostedFragment mCommentFragment;

	protected FragmentManager mFragmentManager = null;

	private int mFragmentContainer;
	
	public Fragment mCurrentFragment;
	
	/**
	 * Read from the "user" extra, so the launching intent must carry extras.
	 */
	private CommUser mUser;

	private CustomExpandTabView expandTabView;

	private CustomMyActionViewMiddle viewMiddle;

	private ArrayList<View> mViewArray = new ArrayList<View>();

	String tag = "全部动态";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(ResFinder.getLayout("custom_free_info_circle_activity"));

		mUser = getIntent().getExtras().getParcelable("user");
		// After a rotation the fragment manager has already restored the fragments; those are used.
		mPostedFragment = (PostedFeedsFragment) getSupportFragmentManager().findFragmentByTag(PostedFeedsFragment.class.getName());
		mCommentFragment = (CommentPostedFragment) getSupportFragmentManager().findFragmentByTag(CommentPostedFragment.class.getName());
		if (mPostedFragment == null) {
			mPostedFragment = PostedFeedsFragment.newInstance(mUser, true);
		}

		mFragmentManager = getSupportFragmentManager();
		mFragmentContainer = ResFinder.getId("sub_fragment_container");
		findViewById(mFragmentContainer).setVisibility(View.VISIBLE);

		FragmentTransaction transaction = mFragmentManager.beginTransaction();

		// A new posted fragment is added. A restored one is shown and any restored comment
		// fragment is hidden, so the posts list is visible first after recreation.
		if (mFragmentManager.findFragmentByTag(mPostedFragment.getClass()
				.getName()) == null) {
			transaction.add(mFragmentContainer, mPostedFragment, mPostedFragment.getClass().getName());
		} else {
			transaction.show(mPostedFragment);
			if (mCommentFragment != null) {
				transaction.hide(mCommentFragment);
			}
		}
		
		transaction.commitAllowingStateLoss();

		// Always starts as the posts list, which matches the hiding of the comment fragment above.
		mCurrentFragment = mPostedFragment;

		initActionBar();
	}

	/**
	 * 初始化顶部操作栏
	 */
	private void initActionBar() {
		expandTabView = (CustomExpandTabView) findViewById(R.id.custom_expand_tab_view);
		viewMiddle = new CustomMyActionViewMiddle(this);
		mViewArray.add(viewMiddle);
		ArrayList<String> mTextArray = new ArrayList<String>();
		// The single tab starts labelled "我的发布".
		mTextArray.add("我的发布");
		
		expandTabView.setValue(mTextArray, mViewArray);

		viewMiddle.setOnSelectListener(new CustomMyActionViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String value, String showText) {
				tag = showText;
				// viewMiddle is passed so onRefresh can find which tab to relabel.
				onRefresh(viewMiddle, showText);
			}
		});
		
		// 初始化顶部操作栏
		View.OnClickListener listener = setTopActionBarBackBtnListener();
		findViewById(ResFinder.getId("umeng_comm_title_back_btn"))
				.setOnClickListener(listener);
		
		
		findViewById(ResFinder.getId("umeng_comm_title_setting_btn")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				// Topic selection opens only on errCode 0; any other code shows the login-failed
				// toast.
				CommonUtils.checkLoginAndFireCallback(CustomMyActionFragmentActivity.this, new Listeners.SimpleFetchListener<LoginResponse>() {
					
					@Override
					public void onComplete(LoginResponse response) {
						if (response.errCode == 0) {
							Intent i = new Intent(CustomMyActionFragmentActivity.this, CustomTopicSelectDialog.class);
			                startActivity(i);
						} else {
							ToastMsg.showShortMsgByResName(CustomMyActionFragmentActivity.this, "umeng_comm_login_failed");
						}
					}
				});
			}
		});
	}

	/**
	 * 刷新
	 */
	private void onRefresh(View view,String showText) {

		// Choosing "我的发布" while it is already shown scrolls it to the top instead of switching.
		if (showText.equals("我的发布")) {
			if(mCurrentFragment instanceof PostedFeedsFragment){
				mPostedFragment.executeScrollToTop();
			} else {
				showFragment(mPostedFragment);
			}
		} else if (showText.equals("我的评论")) {
			if(mCommentFragment==null){
				mCommentFragment = new CommentPostedFragment();
			}
			// The switch runs unless the current fragment is a FollowedUserFragment that is not a
			// FansFragment. showFragment itself skips the switch when the comment list is already
			// current.
			if(!(mCurrentFragment instanceof FollowedUserFragment)||mCurrentFragment instanceof FansFragment)
				showFragment(mCommentFragment);
		}  

		// Example: choosing "我的评论" while the tab reads "我的发布" gives position 0 and differing
		// titles, so the tab becomes "我的评论".
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		
	}
	
	/**
	 * Hides the current fragment and shows the target in one transaction, adding it under its
	 * class-name tag the first time. Asking for the current fragment returns before any
	 * transaction is begun.
	 */
	public void showFragment(Fragment fragmentShow) {
		if (mCurrentFragment == fragmentShow) {
			return;
		}
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		if (mCurrentFragment != null) {
			transaction.hide(mCurrentFragment);
		}

		if (mFragmentManager.findFragmentByTag(fragmentShow.getClass()
				.getName()) == null) {
			transaction.add(mFragmentContainer, fragmentShow, fragmentShow
					.getClass().getName());
		} else {
			transaction.show(fragmentShow);
		}

		transaction.commitAllowingStateLoss();
		mCurrentFragment = fragmentShow;
	}
	
	/**
	 * Compares by identity; returns -1 for a view that is not a registered dropdown.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public void onBackPressed() {
		// The activity finishes only when onPressBack returns false.
		if (!expandTabView.onPressBack()) {
			this.finish();
		}
	}

	/**
	 * 设置返回按钮监听
	 * 
	 * @return
	 */
	private View.OnClickListener setTopActionBarBackBtnListener() {
		// The title back button closes the screen directly.
		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CustomMyActionFragmentActivity.this.finish();
			}
		};
	}
}
