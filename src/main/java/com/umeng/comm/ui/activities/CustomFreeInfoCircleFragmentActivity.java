/*
 * Feed screen that starts on RealTimeFeedFragment and switches fragments from one dropdown tab.
 * The CustomViewMiddle dropdown offers "最新发布", "24小时热门" and "人气精选", each backed by its own
 * fragment, and "我的主页", which opens the profile screen instead. onRefresh maps a choice to a
 * fragment. showFragment then hides mCurrentFragment and adds or shows the target, keyed by class
 * name. The settings button and "我的主页" both run a login check before starting their activity. Back
 * first lets the dropdown handle the press, then finishes.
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

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;
import com.umeng.comm.ui.R;
import com.umeng.comm.ui.custom.CustomExpandTabView;
import com.umeng.comm.ui.custom.CustomTopicSelectDialog;
import com.umeng.comm.ui.custom.CustomViewMiddle;
import com.umeng.comm.ui.fragments.DailyHotFeedFragment;
import com.umeng.comm.ui.fragments.RealTimeFeedFragment;
import com.umeng.comm.ui.fragments.RecommendFeedFragment;

import java.util.ArrayList;

/**
 * 动态列表页面，可切换最新发布、24小时热门和人气精选
 */
public class CustomFreeInfoCircleFragmentActivity extends FragmentActivity {
	/**
	 * Created lazily the first time "24小时热门" is chosen.
	 */
	private DailyHotFeedFragment mDailyHotFeedFragment;

	/**
	 * True from onCreate until the end of the first onRefresh call; while true, an existing
	 * daily-hot fragment has its offset reset before it is shown.
	 */
	private boolean isNeedResetDailyHotFeed = false;

	protected FragmentManager mFragmentManager = null;

	private int mFragmentContainer;

	private RealTimeFeedFragment mRealTimeFeedFragment;

	private RecommendFeedFragment mRecommendFragment;

	/**
	 * The fragment now visible in the container; showFragment hides it before showing another and
	 * skips the switch when asked for it again.
	 */
	public Fragment mCurrentFragment;

	private CustomExpandTabView expandTabView;

	private CustomViewMiddle viewMiddle;

	/**
	 * Dropdown views given to the expand tab view; getPositon returns a view's index here as its
	 * tab position.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();

	/**
	 * Holds the showText of the latest dropdown choice.
	 */
	String tag = "全部动态";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResFinder.getLayout("custom_free_info_circle_activity"));

		isNeedResetDailyHotFeed = true;

		if (mRealTimeFeedFragment == null) {
			mRealTimeFeedFragment = RealTimeFeedFragment
					.newRealTimeFeedRecommend();
		}
		// Any result status from the real-time feed closes this whole screen.
		mRealTimeFeedFragment.setOnResultListener(new Listeners.OnResultListener() {
			@Override
			public void onResult(int status) {
				CustomFreeInfoCircleFragmentActivity.this.finish();
			}
		});

		mFragmentManager = getSupportFragmentManager();
		mFragmentContainer = ResFinder.getId("sub_fragment_container");
		findViewById(mFragmentContainer).setVisibility(View.VISIBLE);

		FragmentTransaction transaction = mFragmentManager.beginTransaction();

		if (mFragmentManager.findFragmentByTag(mRealTimeFeedFragment.getClass()
				.getName()) == null) {
			transaction.add(mFragmentContainer, mRealTimeFeedFragment,
					mRealTimeFeedFragment.getClass().getName());
		} else {
			transaction.show(mRealTimeFeedFragment);
		}

		transaction.commitAllowingStateLoss();

		// Seeding the current fragment lets the first switch hide the real-time feed.
		mCurrentFragment = mRealTimeFeedFragment;

		initActionBar();
	}

	/**
	 * 初始化顶部操作栏
	 */
	private void initActionBar() {
		expandTabView = (CustomExpandTabView) findViewById(R.id.custom_expand_tab_view);
		viewMiddle = new CustomViewMiddle(this);
		// Only one dropdown view is registered, so getPositon gives 0 for viewMiddle and -1 for
		// anything else.
		mViewArray.add(viewMiddle);
		ArrayList<String> mTextArray = new ArrayList<String>();
		// The single tab starts labelled "最新发布"; onRefresh relabels it after each feed choice.
		mTextArray.add("最新发布");

		expandTabView.setValue(mTextArray, mViewArray);

		viewMiddle.setOnSelectListener(new CustomViewMiddle.OnSelectListener() {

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

		findViewById(ResFinder.getId("umeng_comm_title_setting_btn"))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Topic selection opens only after the login check reports errCode 0; any
						// other code shows the login-failed toast.
						CommonUtils.checkLoginAndFireCallback(
								CustomFreeInfoCircleFragmentActivity.this,
								new Listeners.SimpleFetchListener<LoginResponse>() {

									@Override
									public void onComplete(LoginResponse response) {
										if (response.errCode == 0) {
											Intent i = new Intent(
													CustomFreeInfoCircleFragmentActivity.this,
													CustomTopicSelectDialog.class);
											startActivity(i);
										} else {
											ToastMsg.showShortMsgByResName(
													CustomFreeInfoCircleFragmentActivity.this,
													"umeng_comm_login_failed");
										}
									}
								});
					}
				});
	}

	/**
	 * 刷新
	 */
	private void onRefresh(View view, String showText) {

		// Choices are matched by their exact text; an unmatched text switches nothing but still
		// collapses the dropdown and may relabel the tab.
		if (showText.equals("最新发布")) {
			// Already on the real-time feed, so no switch is needed.
			if (mCurrentFragment instanceof RealTimeFeedFragment) {

			} else {
				showFragment(mRealTimeFeedFragment);
			}
		} else if (showText.equals("24小时热门")) {
			// The Topic with id "1" and name "hot" is built on every selection but only used when
			// the fragment is first created.
			Topic mTopic = new Topic();

			mTopic.id = "1";
			mTopic.name = "hot";
			if (mDailyHotFeedFragment == null) {
				mDailyHotFeedFragment = DailyHotFeedFragment
						.newTopicFeedFrmg(mTopic);
			} else {
				if (isNeedResetDailyHotFeed) {
					mDailyHotFeedFragment.resetOffset();
				}
			}
			showFragment(mDailyHotFeedFragment);
		} else if (showText.equals("人气精选")) {
			if (mRecommendFragment == null) {
				mRecommendFragment = new RecommendFeedFragment();
			}
			showFragment(mRecommendFragment);
		} else if (showText.equals("我的主页")) {
			// "我的主页" leaves the fragment as it is and, after a successful login check, opens
			// UserInfoActivity for the logged-in user.
			CommonUtils.checkLoginAndFireCallback(this,
					new Listeners.SimpleFetchListener<LoginResponse>() {

						@Override
						public void onComplete(LoginResponse response) {
							if (response.errCode == 0) {
								// 登录成功 转页面
								Intent userInfoIntent = new Intent(
										CustomFreeInfoCircleFragmentActivity.this,
										UserInfoActivity.class);
								userInfoIntent.putExtra("user",
										CommConfig.getConfig().loginedUser);
								startActivity(userInfoIntent);
							} else {
								ToastMsg.showShortMsgByResName(
										CustomFreeInfoCircleFragmentActivity.this,
										"umeng_comm_login_failed");
							}
						}
					});
		}

		// The dropdown is collapsed after every choice.
		expandTabView.onPressBack();
		int position = getPositon(view);
		// Example: choosing "人气精选" while the tab reads "最新发布" gives position 0 and differing
		// titles, so the tab becomes "人气精选". Choosing "我的主页" keeps the previous feed title, since
		// that choice opens another screen.
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			if (!"我的主页".equals(showText))
				expandTabView.setTitle(showText, position);
		}
		if (isNeedResetDailyHotFeed) {
			isNeedResetDailyHotFeed = false;
		}

	}

	/**
	 * Hides the current fragment and shows the target in one transaction, so only one fragment is
	 * visible in the container. The target is added under its class-name tag the first time and
	 * shown afterwards. Asking for the current fragment returns before any transaction is begun.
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
	 * Compares by identity, not equals; returns -1 when the view is not a registered dropdown.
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
		// The title back button closes the screen without going through the dropdown check in
		// onBackPressed.
		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CustomFreeInfoCircleFragmentActivity.this.finish();
			}
		};
	}
}
