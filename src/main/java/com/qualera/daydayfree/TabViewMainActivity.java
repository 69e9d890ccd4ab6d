/*
 * Runs the app's main screen: a top bar with a city label and a search bar, a ViewPager of four
 * tab fragments with an icon indicator, and a bottom bar whose buttons either reveal the pager or
 * swap in one of three lazily created fragments, each in its own container view. The city starts
 * from SharedPreferenceHelper and is replaced by the first network location fix or by a pick in
 * CityListActivity; both paths save it, relabel the top bar and broadcast
 * "action.onCityRefreshed". A receiver registered in onCreate and unregistered in onDestroy shows
 * a new-message badge and records message types. onCreate also sets up the Umeng community SDK and
 * starts polling only when a user is already logged in. Back must be pressed twice within 2000 ms
 * to send the task to the background.
 */
package com.qualera.daydayfree;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.qualera.daydayfree.account.CustomLoginImpl;
import com.qualera.daydayfree.setting.MenuLeftFragment;
import com.qualera.daydayfree.util.BitmapCache;
import com.qualera.daydayfree.util.ContextUtil;
import com.qualera.daydayfree.util.SharedPreferenceHelper;
import com.qualera.daydayfree.util.SingleRequestQueue;
import com.qualera.daydayfree.util.StringUtil;
import com.qualera.daydayfree.viewpagerindicator.IconPagerAdapter;
import com.qualera.daydayfree.viewpagerindicator.IconTabPageIndicator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.custom.CityListActivity;
import com.umeng.comm.ui.custom.PollingService;
import com.umeng.comm.ui.custom.PollingUtils;
import com.umeng.comm.ui.fragments.CommunityMainFragment;
import com.umeng.comm.ui.fragments.CustomMessageFragment;
import com.umeng.comm.ui.utils.CustomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom-bar handlers, showFragment and the receiver share currentContainerId,
 * mCurrentFragment and isCurrentMsgFragment, so a change to how one of them sets these fields
 * affects the others.
 */
public class TabViewMainActivity extends FragmentActivity {
	/**
	 * Assigned near the end of onCreate; showFragment uses it and is only reached from bottom-bar
	 * clicks, which come after onCreate returns.
	 */
	protected FragmentManager mFragmentManager = null;

	private ViewPager viewPager;
	private Context context;
	private IconTabPageIndicator indicator = null;
	/**
	 * Time of the last back press that showed the exit prompt; starting at 0 makes the first press
	 * always show it, since the current time minus 0 is far above 2000.
	 */
	private long exitTime = 0;

	private RequestQueue mQueue;
	private ImageLoader imageLoader;  
	private TextView rightTextView;
	private ActionBar actionBar;
	private LinearLayout searchBar;
	private ImageView messageImgView;
	/**
	 * Shown by the receiver when a message broadcast arrives and hidden when the message tab is
	 * tapped.
	 */
	private ImageView newMsgBadgeView = null;
	
	public Fragment mCurrentFragment;
	
	/**
	 * True only from a tap on the message button until a tap on any other bottom button; the
	 * receiver reads it to decide whether to show the badge.
	 */
	private boolean isCurrentMsgFragment = false;

	/**
	 * These three are created on the first tap of their bottom button and then reused, so each is
	 * added to its container at most once.
	 */
	private CommunityMainFragment mFeedsFragment = null;
	private MenuLeftFragment mMineSettingFragment = null;
	private CustomMessageFragment mMessageFragment = null;
	
	/**
	 * Id of the container view showFragment last made visible; 0 means none has been shown yet,
	 * and both showFragment and the free-bar handler check for 0 before hiding it.
	 */
	private int currentContainerId;
	public LocationClient mLocationClient = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_tab_view);
        // The app-wide context from ContextUtil is used here for resources, SDK setup and intents,
        // not the activity itself.
        context = ContextUtil.getInstance();
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式为低功耗
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系为bd09ll
        // Requests repeat every 1000 ms until the first network fix, or onDestroy, stops the client.
        int span=1000;
        option.setScanSpan(span);//设置发起定位请求的间隔
        option.setOpenGps(true);//使用gps
        option.setIsNeedAddress(true);//需要地址信息
        mLocationClient.setLocOption(option);        
        mLocationClient.registerLocationListener( new BDLocationListener() {
        	@Override
        	public void onReceiveLocation(BDLocation location) {
        		// A null result is ignored and the client keeps running, so the next scan, 1000 ms
        		// later, tries again.
        		if (location == null)return ;
    			// Only a network-type fix is used; fixes of other types are dropped and the client
    			// keeps scanning until a network fix arrives or onDestroy stops it.
    			if (location.getLocType()==BDLocation.TypeNetWorkLocation){
    				mLocationClient.stop();
    				String city = location.getCity();
    				// A name containing that character loses its last character, so a
    				// three-character name ending in it is shown and saved as two characters.
    				if (city.contains("市")) {
						city = city.substring(0, city.length()-1);
					}
    				// Same broadcast as onActivityResult sends, so listeners see one action
    				// whether the city came from location or from the city list.
    				Intent intent = new Intent();
					intent.setAction("action.onCityRefreshed");
					intent.putExtra("city", city);
					sendBroadcast(intent);
    				rightTextView.setText(city);
    				SharedPreferenceHelper.setCurrentCity(city);

    			}
        	}
		}
        );
        // start then requestLocation asks for a fix right away instead of waiting for the first
        // scan span.
        mLocationClient.start();
        mLocationClient.requestLocation();
        // initView assigns rightTextView, searchBar, indicator and viewPager, which the bottom-bar
        // handlers use.
        initView();
        initBottomActionBar();
        
        //友盟集成
        CommunitySDK mCommSDK = CommunityFactory.getCommSDK(context);
    	mCommSDK.initSDK(context);
        // Makes CustomLoginImpl the login implementation used by the community SDK.
        LoginSDKManager.getInstance().addAndUse(new CustomLoginImpl());
        CommUser user = CommConfig.getConfig().loginedUser;
        if (user != null) {
        	CustomUtil.setUserId(context,user.id);
        	// 5 * 60 = 300 is passed to PollingUtils as the interval; nothing polls when no user
        	// is logged in.
        	int time = 5 * 60; 
        	// 启动轮询
            PollingUtils.startPollingService(this, time, PollingService.class,"com.umeng.comm.ui.custom.PollingService");
        } 
        mFragmentManager = getSupportFragmentManager();
        subscribeNewMsg();
    }
	/*
	 * 订阅新消息广播
	 * 
	 */
	private void subscribeNewMsg() {
		// Kept in a field so onDestroy can unregister this same instance.
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		// action_related_me is handled apart from the other two actions in
		// ReceiveBroadCast.onReceive.
		filter.addAction("action_related_me");
		filter.addAction("action_my_attention");
		filter.addAction("action_my_fans");
		registerReceiver(receiveBroadCast, filter);
	}
    private void initView(){
    	initActionBar();
    	
    	// The ImageLoader built here over the shared Volley queue is published through ContextUtil
    	// for other screens to use.
    	mQueue = SingleRequestQueue.getRequestQueue(context);
    	ImageLoader imageLoader = new ImageLoader(mQueue, new BitmapCache());
    	ContextUtil.setImageLoader(imageLoader);
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        indicator = (IconTabPageIndicator)findViewById(R.id.indicator);
        List<TabBaseFragment> fragments = initFragments();
    	// The adapter also implements IconPagerAdapter, so the indicator it is attached to can
    	// read each page's icon, title and top-bar labels from it.
    	FragmentAdapter adapter = new FragmentAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.enableAnimation();
        newMsgBadgeView = (ImageView) findViewById(R.id.message_badge_view);
        
    }
    private void initActionBar(){
    	// 设置actionbar右上的文字为当前城市
    	rightTextView = (TextView) findViewById(R.id.location_tv);
    	// setCompoundDrawables draws only within the drawable's bounds, so the bounds are set
    	// first to 15 by 8 dp, with a 3 dp gap to the text.
    	Drawable drawable = context.getResources().getDrawable(R.drawable.arrow_down);
    	int w = CustomUtil.Dp2Px(context, 15);
    	int h = CustomUtil.Dp2Px(context, 8);
    	int padding = CustomUtil.Dp2Px(context, 3);
    	drawable.setBounds(0, 0, w, h);
    	rightTextView.setCompoundDrawablePadding(padding);
    	rightTextView.setCompoundDrawables(null, null, drawable, null);
    	String cityName = SharedPreferenceHelper.getCurrentCity();
    	// With no saved city the label shows a fixed default, which is not saved until a location
    	// fix or city pick arrives.
    	if (!StringUtil.isEmpty(cityName)) {
    		rightTextView.setText(cityName);
		}else {
			rightTextView.setText("上海");
		}
    	rightTextView.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// The request code 1 is not checked on return; onActivityResult matches resultCode
    			// 1 instead.
    			Intent intent = new Intent(context, CityListActivity.class);
    			Bundle b = new Bundle();
    		        b.putString("city", SharedPreferenceHelper.getCurrentCity());
    		        b.putBoolean("isWhiteBackground", false);
    		        intent.putExtras(b);
    			startActivityForResult(intent,1);
    		}
		
    	});
    	searchBar = (LinearLayout) findViewById(R.id.search_bar);
    	searchBar.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			Intent intent = new Intent(context,SearchXbFlipperActivity.class);
    			// interest_type 3 is passed to SearchXbFlipperActivity as-is.
    			intent.putExtra("interest_type", 3);
    			startActivity(intent);
    		}
    	});
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// This dispatches on resultCode, not requestCode. 1 is a city picked in CityListActivity.
    	// 4 and RESULT_OK are forwarded to mMineSettingFragment, which is created only once the
    	// mine tab has been tapped; before that there is nothing to forward them to.
    	if (resultCode == 1) {
			Bundle extras = data.getExtras();
			String city = extras.getString("city");
			String currentCity = SharedPreferenceHelper.getCurrentCity();
			// An empty result or the city already saved changes nothing, so picking the current
			// city again sends no broadcast.
			if (!StringUtil.isEmpty(city)&&!city.equals(currentCity)) {
				SharedPreferenceHelper.setCurrentCity(city);
				// 发送广播
				Intent intent = new Intent();
				intent.setAction("action.onCityRefreshed");
				intent.putExtra("city", city);
				sendBroadcast(intent);
				rightTextView.setText(city);
			}
			
		}
    	else if (resultCode == 4 && mMineSettingFragment != null) {
    		mMineSettingFragment.onActivityResult(requestCode, resultCode, data);
    	
		}else if (resultCode == RESULT_OK && mMineSettingFragment != null) {
			mMineSettingFragment.onActivityResult(requestCode, resultCode, data);
		}
    }
   
    /**
     * List order is pager order: these four fragments become positions 0 to 3, and each needs its
     * title and layout id set before the adapter reads them.
     */
    private List<TabBaseFragment> initFragments() {
    	List<TabBaseFragment> fragments = new ArrayList<TabBaseFragment>();
    	// 添加fragment
    	TabBaseFragment recommendFragment = new TabRecommendFragment();
		recommendFragment.setTitle("今日推荐");
		recommendFragment.setFragmentResId(R.layout.fragment_recommend);
		fragments.add(recommendFragment);
		
		TabBaseFragment lotteryFragment = new TabLotteryFragment();
		lotteryFragment.setTitle("0元抽奖");
		lotteryFragment.setFragmentResId(R.layout.fragment_lottery);
		fragments.add(lotteryFragment);
		
		TabBaseFragment couponFragment= new TabCouponFragment();
		couponFragment.setTitle("找优惠券");
		couponFragment.setFragmentResId(R.layout.fragment_coupon);
		fragments.add(couponFragment);
		
		TabBaseFragment probationFragment = new TabProbationFragment();
		probationFragment.setTitle("免费试用");
		probationFragment.setFragmentResId(R.layout.fragment_probation);
		fragments.add(probationFragment);
    	return fragments;
    }
    /**
     * Each of the four buttons paints its own icon "on" and text #FE0046, and the other three
     * icons "off" with text #787878; adding a button means updating every handler.
     */
    private void initBottomActionBar() {
    	LinearLayout freeBarBtn = (LinearLayout) findViewById(R.id.free_bar_indicater);
       	LinearLayout dicoveryBtn=(LinearLayout) findViewById(R.id.discovery_indicater);
    	LinearLayout messageBtn=(LinearLayout) findViewById(R.id.message_indicater);
    	LinearLayout mineBtn=(LinearLayout) findViewById(R.id.mine_indicater);
    	
        final ImageView freeBarImgView = (ImageView)findViewById(R.id.free_bar_img_view);
       	final ImageView discovderImgView = (ImageView) findViewById(R.id.discover_img_view);
    	messageImgView = (ImageView) findViewById(R.id.message_img_view);
    	final ImageView mineImgView=(ImageView) findViewById(R.id.mine_img_view);
    	
    	final TextView freeBarTv = (TextView)findViewById(R.id.free_bar_tv);
    	final TextView discoverTv=(TextView) findViewById(R.id.discover_tv);
    	final TextView messageTv=(TextView) findViewById(R.id.message_tv);
    	final TextView mineTv=(TextView) findViewById(R.id.mine_tv);
    	
    	freeBarBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-enables the top-bar clicks the other three buttons disable, and hides the
				// current fragment container without resetting currentContainerId.
				rightTextView.setClickable(true);
				searchBar.setClickable(true);
				indicator.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				if (currentContainerId != 0) {
					findViewById(currentContainerId).setVisibility(View.GONE);
				}
				
				freeBarImgView.setImageResource(R.drawable.free_bar_indicater_on);
				discovderImgView.setImageResource(R.drawable.discovery_indicater_off);
				messageImgView.setImageResource(R.drawable.message_indicater_off);
				mineImgView.setImageResource(R.drawable.mine_indicater_off);
				
				freeBarTv.setTextColor(Color.parseColor("#FE0046"));
				discoverTv.setTextColor(Color.parseColor("#787878"));
				messageTv.setTextColor(Color.parseColor("#787878"));
				mineTv.setTextColor(Color.parseColor("#787878"));
				isCurrentMsgFragment = false;
			}
		});
        dicoveryBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The city label and search bar stop reacting to taps from here until the free-bar
				// button is tapped.
				rightTextView.setClickable(false);
				searchBar.setClickable(false);
				if (mFeedsFragment == null) {
					mFeedsFragment = new CommunityMainFragment();
					mFeedsFragment.setBackButtonVisibility(View.INVISIBLE);
				}
				// When mCurrentFragment is already this type the transaction is skipped and only
				// the pager is hidden.
				if (! (mCurrentFragment instanceof CommunityMainFragment)) {
					showFragment(mFeedsFragment);
				}
				viewPager.setVisibility(View.GONE);
				indicator.setVisibility(View.GONE);
				
				freeBarImgView.setImageResource(R.drawable.free_bar_indicater_off);
				discovderImgView.setImageResource(R.drawable.discovery_indicater_on);
				messageImgView.setImageResource(R.drawable.message_indicater_off);
				mineImgView.setImageResource(R.drawable.mine_indicater_off);
				
				freeBarTv.setTextColor(Color.parseColor("#787878"));
				discoverTv.setTextColor(Color.parseColor("#FE0046"));
				messageTv.setTextColor(Color.parseColor("#787878"));
				mineTv.setTextColor(Color.parseColor("#787878"));
				isCurrentMsgFragment = false;
			}
		});
    	messageBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rightTextView.setClickable(false);
				searchBar.setClickable(false);
				if (mMessageFragment == null) {
					mMessageFragment = new CustomMessageFragment();
				}
				if (!(mCurrentFragment instanceof CustomMessageFragment)) {
					showFragment(mMessageFragment); 
				}
				viewPager.setVisibility(View.GONE);
				indicator.setVisibility(View.GONE);
				
				freeBarImgView.setImageResource(R.drawable.free_bar_indicater_off);
				discovderImgView.setImageResource(R.drawable.discovery_indicater_off);
				messageImgView.setImageResource(R.drawable.message_indicater_on);
				mineImgView.setImageResource(R.drawable.mine_indicater_off);
				
				freeBarTv.setTextColor(Color.parseColor("#787878"));
				discoverTv.setTextColor(Color.parseColor("#787878"));
				messageTv.setTextColor(Color.parseColor("#FE0046"));
				mineTv.setTextColor(Color.parseColor("#787878"));
				
				isCurrentMsgFragment = true;
				// While isCurrentMsgFragment stays true the receiver will not show the badge
				// again.
				if (newMsgBadgeView.getVisibility() != View.GONE) {
					newMsgBadgeView.setVisibility(View.GONE);
				}
			}
		});
    	mineBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rightTextView.setClickable(false);
				searchBar.setClickable(false);
				freeBarImgView.setImageResource(R.drawable.free_bar_indicater_off);
				discovderImgView.setImageResource(R.drawable.discovery_indicater_off);
				messageImgView.setImageResource(R.drawable.message_indicater_off);
				mineImgView.setImageResource(R.drawable.mine_indicater_on);
				
				freeBarTv.setTextColor(Color.parseColor("#787878"));
				discoverTv.setTextColor(Color.parseColor("#787878"));
				messageTv.setTextColor(Color.parseColor("#787878"));
				mineTv.setTextColor(Color.parseColor("#FE0046"));
				
				isCurrentMsgFragment = false;
				// Unlike the other buttons, this one updates icons and colours before creating and
				// showing its fragment.
				if (mMineSettingFragment == null) {
					mMineSettingFragment = new MenuLeftFragment();
				}
				if (! (mCurrentFragment instanceof MenuLeftFragment)) {
					showFragment(mMineSettingFragment);
				}
				viewPager.setVisibility(View.GONE);
				indicator.setVisibility(View.GONE);
				
			}
		});
    }
    /**
     * Picks the container from the fragment's type, looked up by name through ResFinder; any
     * fragment that is neither community nor message type goes to the mine-setting container.
     * Visibility is switched on containers, and ft.show is the only fragment-level toggle here.
     */
    public void showFragment(Fragment fragmentShow) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		int containerId;
		if(fragmentShow instanceof CommunityMainFragment){
			containerId = ResFinder.getId("topic_fragment_container");
		}else if (fragmentShow instanceof CustomMessageFragment){
			containerId = ResFinder.getId("message_fragment_container");
		}else{
			containerId = ResFinder.getId("mine_setting_fragment_container");
		}

		// The isAdded check stops a second add of the same instance, which FragmentManager
		// rejects; later calls only show it.
		if (!fragmentShow.isAdded()) {
			ft.add(containerId, fragmentShow,
					fragmentShow.getClass().getName());
		}
		if(currentContainerId != 0)
			findViewById(currentContainerId).setVisibility(View.GONE);
		findViewById(containerId).setVisibility(View.VISIBLE);
		ft.show(fragmentShow);
		// Committing with state loss allowed keeps a tap after the state is saved from throwing.
		ft.commitAllowingStateLoss();
		currentContainerId = containerId;
	}
    /**
     * Public with one View parameter, the form a layout onClick attribute needs; an id not listed
     * keeps the default tag, which equals the nav_dress tag.
     */
    public void findProbationBtnClick(View v){
    	String tag = "服装配饰";
    	switch(v.getId()){
    	case R.id.nav_beauty:
    		tag = "美容护肤";
    		break;
    	case R.id.nav_dress:
    		tag = "服装配饰";
    		break;
    	case R.id.nav_digital:
    		tag = "数码家电";
    		break;
    	case R.id.nav_catering:
    		tag="特色美食";
    		break;
    	case R.id.nav_pet:
    		tag="彩妆香水";
    		break;
    	case R.id.nav_home:
    		tag="家居百货";
    		break;
    	case R.id.nav_baby:
    		tag="妈咪宝贝";
    		break;
    	case R.id.nav_other:
    		tag="其他试用";
    		break;
    	}
    	// Starts ProbationListActivity through the clicked view's context with the chosen tag as
    	// the "tag" extra.
    	Intent i = new Intent(v.getContext(),ProbationListActivity.class);
    	i.putExtra("tag",tag);
    	v.getContext().startActivity(i);
    }
	@Override
	public void onResume() {
		super.onResume();

		// The page name here must match the one in onPause so Umeng can pair the start and end of
		// the page.
		MobclickAgent.onPageStart("MainTabActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainTabActivity");
		MobclickAgent.onPause(this);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is always consumed here, so super never finishes the activity; exit decides what
		// happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			handled = true;
		}else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	private Toast toast;
	
	/*
	 * ViewPager 的 fragment 适配器，同时提供 tab 图标和顶栏信息。
	 */
	class FragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
		
		/**
		 * The same list built by initFragments, so each index maps straight to a pager position;
		 * an index past its size throws from List.get.
		 */
		private List<TabBaseFragment> mFragments;

		public FragmentAdapter(List<TabBaseFragment> fragments, FragmentManager fm) {
			super(fm);
			mFragments = fragments;
		}
		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
		@Override
		public int getIconResId(int index) {
			return mFragments.get(index).getIconId();
		}
		@Override
		public int getCount() {
			 return mFragments.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return mFragments.get(position).getTitle();
		}
		@Override
	    public int getTopBarLeftLabelResId(int index) {
			return mFragments.get(index).getTopBarLeftLabelResId();
		}
	    @Override
	    public int getTopBarCenterLabelResId(int index) {
	        return mFragments.get(index).getTopBarCenterLabelResId();
	    }
	    @Override
	    public int getTopBarRightLabelResId(int index) {
	        return mFragments.get(index).getTopBarRightLabelResId();
	    }
	    @Override
	    public boolean getIsBackArrowShow(int index) {
	        return mFragments.get(index).isLeftBackArrowShow();
	    }
	    @Override
	    public View.OnClickListener getOnLeftLabelClickListener(int index) {
	        return  mFragments.get(index).getOnLeftLabelClickListener();
	    }
	    @Override
	    public View.OnClickListener getOnRightLabelClickListener(int index) {
	        return mFragments.get(index).getOnRightLabelClickListener();
	    }
	}
	
	/**
	 * 注销广播接收器并停止轮询服务
	 */
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// The receiver is unregistered unconditionally, which relies on subscribeNewMsg having run
		// in onCreate.
		System.out.println("Stop polling service...");
		// This pairs with the registration in subscribeNewMsg. Polling is stopped even when it was
		// never started because no user was logged in, and so is the location client, which only
		// a network fix stops otherwise.
		unregisterReceiver(receiveBroadCast);
		mLocationClient.stop();
		PollingUtils.stopPollingService(this, PollingService.class,"com.umeng.comm.ui.custom.PollingService");
	}
	
	public void exit() {
		// Example: a press at time t shows the prompt and sets exitTime to t; a press at t + 1500
		// gives 1500, not above 2000, and moves the task back; a press at t + 2500 shows the
		// prompt again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			// moveTaskToBack keeps the activity alive in the background instead of finishing it.
			this.moveTaskToBack(true);
		}
	}
	private  ReceiveBroadCast receiveBroadCast;
	/**
	 * Runs for each of the three subscribed actions; every broadcast can show the badge, and then
	 * its message types are saved through CustomUtil.
	 */
	private  class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The badge is only shown here, never hidden; the message button's handler hides it.
			if (!isCurrentMsgFragment) {
				newMsgBadgeView.setVisibility(View.VISIBLE);
				
			}
		
			// action_related_me carries per-kind counts in its extras, while the follow and fan
			// actions are stored by their action name alone.
			if ("action_related_me".equals(intent.getAction())) {
				saveRelatedMeTypes(context,intent);
			}else {
				// 储存关注或粉丝消息类型
				saveMsgType(context, intent);
			}
			
		}

		private void saveMsgType(Context context, Intent intent) {
			
			// The action string itself is stored, for example "action_my_fans".
			String  newsType = intent.getAction();
			CustomUtil.addActions(context, newsType);
		}

		private void saveRelatedMeTypes(Context context,
				Intent intent) {
			// Missing extras count as 0. Example: at_me 2, comments 0, like 1 and no notice extra
			// store only "at_me" and "like".
			int at_me = intent.getIntExtra("at_me", 0);
			int comments = intent.getIntExtra("comments", 0);
			int like = intent.getIntExtra("like",0);
			int notice = intent.getIntExtra("notice", 0);
			if (at_me > 0) {
				CustomUtil.addActions(context,"at_me");
			}
			if (comments > 0) {
				CustomUtil.addActions(context,"comments");
			}
			if (like > 0) {
				CustomUtil.addActions(context,"like");
			}
			if (notice > 0) {
				CustomUtil.addActions(context, "notice");
			}
		}
	}
}
