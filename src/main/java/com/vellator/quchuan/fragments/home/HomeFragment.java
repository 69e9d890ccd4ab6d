/*
 * Home screen fragment. onCreateView fires four ApiService requests whose replies reach
 * HomeMessageHandler under codes 1012, 1020, 1042 and 1013. The handler fills bannerList,
 * noticeList, taskList and timeSlots, then calls back into loadBanners, updateRefreshTime and
 * scheduleRedPacket. scheduleRedPacket reads the server-adjusted clock, picks the next slot hour
 * and runs a RedPacketCountdown. When that finishes, it marks the red packet open and starts a
 * ReloadTimer, which reschedules after five seconds. onStop and hiding cancel both timers and
 * auto-scroll; onResume and showing again restart them. redPacketState decides which red-packet
 * page a tap on the red-packet row opens.
 */
package com.vellator.quchuan.fragments.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.activities.home.HBao2Activity;
import com.vellator.quchuan.activities.home.HBaoActivity;
import com.vellator.quchuan.activities.home.NoticesActivity;
import com.vellator.quchuan.activities.home.StartShareActivity;
import com.vellator.quchuan.activities.home.TaskLobbyActivity;
import com.vellator.quchuan.activities.person.TuiGuangActivity;
import com.vellator.quchuan.adapters.list.ActivityListAdapter;
import com.vellator.quchuan.model.BannerInfo;
import com.vellator.quchuan.model.NoticeInfo;
import com.vellator.quchuan.model.TaskDetail;
import com.vellator.quchuan.net.ApiService;
import com.vellator.quchuan.net.ClickGuard;
import com.vellator.quchuan.utils.BannerFactory;
import com.vellator.quchuan.utils.DateFormatter;
import com.vellator.quchuan.utils.MoneyFormatter;
import com.vellator.quchuan.net.Md5Util;
import com.vellator.quchuan.views.CycleViewPager;
import com.vellator.quchuan.views.MarqueeTextView;
import com.vellator.quchuan.views.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qualera.daydayfree.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 首页
 *
 */
public class HomeFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Shows the remaining time as red HTML digits written by RedPacketCountdown.onTick.
	 */
	private TextView countdownText;
	private TextView nextRedPacketText;
	private MyListView listView;
	private LinearLayout qhbLayout;
	private LinearLayout taskLobbyLayout; 
	private LinearLayout invitedLayout;
	/**
	 * Package-private so HomeMessageHandler can write the joined notice text into it.
	 */
	MarqueeTextView marqueeText;
	PullToRefreshScrollView refreshScrollView;
	private List<ImageView> bannerImages = new ArrayList<ImageView>();
	/**
	 * Stays null until loadBanners finds the pager fragment, which is why the lifecycle methods
	 * check it before toggling auto-scroll.
	 */
	CycleViewPager cycleViewPager;
	/**
	 * At most one countdown is kept. Every place that starts one cancels the previous one first,
	 * so two timers never write the same views.
	 */
	private RedPacketCountdown countdownTimer;
	
	private SharedPreferences userPrefs;
	/**
	 * Shared with HomeMessageHandler, which commits hbTime, qhbTimes and noticeId through it.
	 */
	SharedPreferences.Editor prefsEditor;
	
	ActivityListAdapter adapter;
	protected boolean loaded = false;

	/**
	 * Month-day hour:minute pattern used only for the pull-to-refresh label.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm"); 
	/**
	 * Receives every API reply; HomeMessageHandler branches on msg.arg1, which carries the request
	 * code passed to ApiService.
	 */
	Handler messageHandler = new HomeMessageHandler(this);
	/**
	 * 1 means the window is open and a tap opens HBaoActivity; 2 means waiting and a tap opens
	 * HBao2Activity. It starts at 2 until scheduleRedPacket runs.
	 */
	private int redPacketState = 2;
	/**
	 * Slot hours scanned in list order, always ending in 24, which the scheduling code treats as
	 * the end of the day. The 1013 reply fills it; scheduleRedPacket substitutes 12, 17, 20, 24
	 * when it holds fewer than two entries.
	 */
	ArrayList<Integer> timeSlots = new ArrayList<Integer>();
	private ReloadTimer reloadTimer;
	
	private String selectedTaskId; //选中的任务标识
	private String taskPointText; //任务积分信息
	
	private CycleViewPager.OnBannerClickListener bannerClickListener = new BannerClickListener(this);
	/**
	 * Sent as the string extra "isCallback" to StartShareActivity.
	 */
	private String callbackFlag = "true";
	ApiService api = new ApiService();
	
	/**
	 * The lists below are package-private because HomeMessageHandler fills them directly. The
	 * adapter shares taskList by reference.
	 */
	List<BannerInfo> bannerList = new LinkedList<BannerInfo>();
	List<NoticeInfo> noticeList = new LinkedList<NoticeInfo>();
	List<TaskDetail> taskList = new LinkedList<TaskDetail>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Preferences and views are prepared before any request goes out, so replies always find
		// prefsEditor, the adapter and the text views in place.
		userPrefs = this.getActivity().getSharedPreferences(
	            "user", 
	            Context.MODE_PRIVATE);
		prefsEditor = userPrefs.edit();
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		initViews(view);
		// Each request carries the reply code that HomeMessageHandler switches on: 1012 home data,
		// 1020 hot tasks, 1042 popup notice, 1013 red-packet slots.
		api.getHomeData(messageHandler, 1012);
		api.getHotTasks(messageHandler, 1020, "", "");
		api.getNotice(messageHandler, 1042);
		requestPacketStatus();
		loaded = true;
		return view;
	}
	
	private void requestPacketStatus() {
		// Server time is local time plus QcAppliction.serverTimeOffset, so the timestamp and the
		// signature match the server's clock.
		long serverTime = System.currentTimeMillis()+QcAppliction.serverTimeOffset;
		String timestamp = Long.toString(serverTime);
		// The signature is the MD5 of "packetStatus:key=…:hashId=…:timestamp=…". The same
		// timestamp string is sent alongside it, so both must come from this one value.
		StringBuffer signParams = new StringBuffer("packetStatus").append(":")
				.append("key=").append("SIGN_KEY_PLACEHOLDER")
				.append(":").append("hashId=").append(QcAppliction.hashId)
				.append(":").append("timestamp=").append(timestamp);
		String sign = Md5Util.md5(signParams.toString());
		api.getPacketStatus(messageHandler, 1013, sign, timestamp);
	}
	
	private void initViews(View view) {
		view.findViewById(R.id.img_notice).setOnClickListener(this);
		
		marqueeText = (MarqueeTextView)view.findViewById(R.id.text_marquee);
		refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollview_home);
		nextRedPacketText = (TextView)view.findViewById(R.id.txt_next_hb);
		countdownText = (TextView)view.findViewById(R.id.txt_qhb);
		
		qhbLayout = (LinearLayout)view.findViewById(R.id.linear_qhb);
		qhbLayout.setOnClickListener(this);
		
		taskLobbyLayout = (LinearLayout)view.findViewById(R.id.linear_task_tobby);
		taskLobbyLayout.setOnClickListener(this);
		
		invitedLayout = (LinearLayout)view.findViewById(R.id.linear_invited);
		invitedLayout.setOnClickListener(this);
		
		listView = (MyListView)view.findViewById(R.id.listView_home);
		// The adapter holds the same taskList instance, so the 1020 reply only has to refill it
		// and call notifyDataSetChanged.
		adapter = new ActivityListAdapter(this.getActivity(), taskList);		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		// Only pulling down from the top triggers a refresh. RefreshListener then reloads the hot
		// tasks a second later.
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshScrollView.setOnRefreshListener(new RefreshListener(this));
	}
	
	/**
	 * 规划红包抢夺时间
	 */
	final void scheduleRedPacket(){
		// Cancels a pending reload first so that only this call decides the next countdown. A
		// leftover ReloadTimer would otherwise call back in and restart it.
		if(reloadTimer!=null){
			reloadTimer.cancel();
			reloadTimer = null;
		}
		// A list with fewer than two slots cannot supply both a current and a next slot, so a
		// default day with the 24 sentinel is used.
		if(timeSlots.isEmpty() || timeSlots.size()==1){
			timeSlots.clear();
			timeSlots.add(12);
			timeSlots.add(17);
			timeSlots.add(20);
			timeSlots.add(24);
		}
		long serverMillis = System.currentTimeMillis()+QcAppliction.serverTimeOffset;
		Date sysTime = new Date(serverMillis);
		// Hour, minute and second come from the server-adjusted clock, the same one used for the
		// packet-status signature.
		int currentHour = sysTime.getHours();
		int currentMinutes = sysTime.getMinutes();
		int currentSeconds = sysTime.getSeconds();
		// Finds the first slot not earlier than the current hour. For example, with 12, 17, 20, 24
		// at 15:xx the scan stops at i = 1, slot 17.
		int i = 0;
		for(;i < timeSlots.size(); i++){
			if(currentHour < timeSlots.get(i) || currentHour == timeSlots.get(i)){
				break;
			}
		}
		// Wraps to the first slot when the scan runs past the end.
		if(i >= timeSlots.size()){
			i = 0;
		}
		// The slot has not started yet, so the state is waiting and a countdown runs until its
		// start.
		if(currentHour < timeSlots.get(i)){
			redPacketState = 2;	
			if(timeSlots.get(i) != 24) {
				nextRedPacketText.setText(timeSlots.get(i) + ":00开始");
				// Time left to hh:00:00. At 15:40:20 toward slot 17 this gives (17-15-1) h +
				// (60-40-1) min + (60-20) s = 1 h 19 min 40 s, ending exactly at 17:00:00.
				long nextRedPacketRunAt = (timeSlots.get(i) - currentHour - 1) * 60 * 60 * 1000
						+ (60 - currentMinutes - 1) * 60 * 1000
						+ (60 - currentSeconds) * 1000;
				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;
				}
				countdownTimer = new RedPacketCountdown(nextRedPacketRunAt, 1000);
				countdownTimer.start();
			}else {
				// The next slot is the 24 sentinel, so the countdown targets tomorrow's first slot
				// instead.
				nextRedPacketText.setText("明天" + timeSlots.get(0) + ":00开始");
				// At 22:30:00 with first slot 12 this gives (12+2-1) h + 29 min + 60 s = 13 h 30
				// min, ending at 12:00 the next day.
				long nextRedPacketRunAt = (timeSlots.get(0) + (24 - currentHour) - 1) * 60 * 60 * 1000
						+ (60 - currentMinutes - 1) * 60 * 1000
						+ (60 - currentSeconds) * 1000;
				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;
				}
				countdownTimer = new RedPacketCountdown(nextRedPacketRunAt, 1000);
				countdownTimer.start();
			}
		}else if(currentHour == timeSlots.get(i)){
			if (timeSlots.get(i) != 24) {
				if (currentMinutes < 10) {
					String today = DateFormatter.formatDate(System.currentTimeMillis()+QcAppliction.serverTimeOffset);
					String localHbDate = QcAppliction.hbTime;
					int localHbHour = QcAppliction.redPacketHour;
					// hbTime and redPacketHour are written by the 1013 reply when it returns code
					// 3002. Matching today and this hour means this slot was already recorded, so
					// scheduling moves on to the next slot.
					if (today.equals(localHbDate) && localHbHour == currentHour) {
						redPacketState = 2;
						// The current hour is at most 23 and equals a non-24 slot, so index i + 1
						// exists as long as the list ends in 24.
						if(timeSlots.get(i + 1) != 24) {
							nextRedPacketText.setText(timeSlots.get(i + 1) + ":00开始");
							long nextRedPacketRunAt = (timeSlots.get(i + 1) - currentHour - 1) * 60 * 60 * 1000
									+ (60 - currentMinutes - 1) * 60 * 1000
									+ (60 - currentSeconds) * 1000;
							if (countdownTimer != null) {
								countdownTimer.cancel();
								countdownTimer = null;
							}
							countdownTimer = new RedPacketCountdown(nextRedPacketRunAt, 1000);
							countdownTimer.start();
						}else {
							nextRedPacketText.setText("明天" + timeSlots.get(0) + ":00开始");
							long nextRedPacketRunAt = (timeSlots.get(0) + (24 - currentHour) - 1) * 60 * 60 * 1000
									+ (60 - currentMinutes - 1) * 60 * 1000
									+ (60 - currentSeconds) *1000;
							if (countdownTimer != null) {
								countdownTimer.cancel();
								countdownTimer = null;
							}
							countdownTimer = new RedPacketCountdown(nextRedPacketRunAt, 1000);
							countdownTimer.start();
						}
					} else {
						redPacketState = 1;
						if (countdownTimer != null) {
							countdownTimer.cancel();
							countdownTimer = null;
						}
						// A zero-length CountDownTimer calls onFinish straight from start(). That
						// shows the open text and starts the five-second reload, which re-runs
						// this method. The result is a poll every five seconds until minute 10 or
						// until the slot is recorded.
						countdownTimer = new RedPacketCountdown(0, 1000);
						countdownTimer.start();
					}
				}else {
					// Minute 10 or later, so this slot's window is over and the countdown goes to
					// the following slot.
					redPacketState = 2;
					if (timeSlots.get(i + 1) != 24) {
						nextRedPacketText.setText(timeSlots.get(i + 1) + ":00开始");
						long nextRedPacketRunAt = (timeSlots.get(i + 1) - currentHour - 1) * 60 * 60 * 1000
								+ (60 - currentMinutes - 1) * 60 * 1000
								+ (60 - currentSeconds) * 1000;
						if (countdownTimer != null) {
							countdownTimer.cancel();
							countdownTimer = null;
						}
						countdownTimer = new RedPacketCountdown(nextRedPacketRunAt, 1000);
						countdownTimer.start();
					}else {
						nextRedPacketText.setText("明天" + timeSlots.get(0) + ":00开始");
						long nextRedPacketRunAt = (timeSlots.get(0) + (24 - currentHour) - 1) * 60 * 60 * 1000
								+ (60 - currentMinutes - 1) * 60 * 1000
								+ (60 - currentSeconds) * 1000;
						if (countdownTimer != null) {
							countdownTimer.cancel();
							countdownTimer = null;
						}
						countdownTimer = new RedPacketCountdown(nextRedPacketRunAt, 1000);
						countdownTimer.start();
					}
				}
			}else {
				redPacketState = 2;
				nextRedPacketText.setText("明天" + timeSlots.get(0) + ":00开始");
				long nextRedPacketRunAt = (timeSlots.get(0) + (24 - currentHour) - 1) * 60 * 60 * 1000
						+ (60 - currentMinutes - 1) * 60 * 1000
						+ (60 - currentSeconds) *1000;
				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;
				}
				countdownTimer = new RedPacketCountdown(nextRedPacketRunAt, 1000);
				countdownTimer.start();
			}
		}
		
	}
	
	/** 
	* 刷新下拉的时间 
	*/  
	final void updateRefreshTime(){
		// Uses the device clock without the server offset, since the label only reports when the
		// list was last reloaded.
		long systemTime = System.currentTimeMillis();
		String pullToRefreshtime = formatTime(systemTime);
		refreshScrollView.setLastUpdatedLabel("最后更新时间："+pullToRefreshtime);
	}
	
	private String formatTime(long timestamp){
		String result = "";
		// A zero timestamp yields an empty label text instead of a formatted epoch.
		if(0==timestamp){
			return result;
		}
		result = dateFormat.format(new Date(timestamp));
		return result;
	}
		
	/**
	 * Pads the image list with the last banner in front and the first banner at the end. With
	 * banners A, B, C the pages are C, A, B, C, A, which lets the pager wrap at both ends. Page 1
	 * is A, matching BannerClickListener's position - 1.
	 */
	@SuppressLint("NewApi")
	final void loadBanners() {
		// Without a banner there is nothing to cycle through.
		if(bannerList.isEmpty()){
			return;
		}
		// Looked up through the activity's own FragmentManager by the layout id of the embedded
		// pager fragment.
		cycleViewPager = (CycleViewPager) this.getActivity().getFragmentManager().findFragmentById(
				R.id.fragment_cycle_viewpager_content);
		bannerImages.add(BannerFactory.createBanner(getActivity(),
				bannerList.get(bannerList.size()-1).getPicUrl()));
		for(int i=0;i<bannerList.size();i++){
			bannerImages.add(BannerFactory.createBanner(getActivity(),
					bannerList.get(i).getPicUrl()));
		}
		bannerImages.add(BannerFactory.createBanner(getActivity(),
				bannerList.get(0).getPicUrl()));
		
		cycleViewPager.setCycle(true);
		cycleViewPager.setData(bannerImages,bannerList,bannerClickListener);
		cycleViewPager.setAutoScroll(true);
		cycleViewPager.setInterval(5*1000);
    }

	/**
	 * 抢红包倒计时
	 *
	 */
	class RedPacketCountdown extends CountDownTimer{

		/**
		 * Counts down to a slot's start. onTick redraws the remaining time and onFinish opens the
		 * window.
		 */
		public RedPacketCountdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Finishing marks the window open and clears the countdown text. A five-second
			// ReloadTimer then makes scheduleRedPacket re-check the slot state.
			redPacketState = 1;
			nextRedPacketText.setText("开始抢红包啦");
			countdownText.setText("");
			if(reloadTimer!=null){
				reloadTimer.cancel();
				reloadTimer = null;
			}
			reloadTimer = new ReloadTimer(5000,1000);	
			reloadTimer.start();
			
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// For 4780000 ms this gives 1 hour and 19 minutes, shown as hours and minutes. Under
			// an hour it shows minutes and seconds, and under a minute only seconds.
			int minutesLeft = (int)((millisUntilFinished / (1000*60))%60);
			int hoursLeft = (int)(millisUntilFinished / (1000*60*60));    
			String showContent;
			if (hoursLeft > 0) {
				showContent = "倒计时:<font color=\"red\">" + hoursLeft + "</font>小时<font color=\"red\">"
						+ minutesLeft + "</font>分";
			} else if (minutesLeft > 0) {
				showContent = "倒计时:<font color=\"red\">" + minutesLeft + "</font>分钟<font color=\"red\">" 
						+ (millisUntilFinished / 1000)%60 + "</font>s";
			} else {
				showContent = "倒计时:<font color=\"red\">" + (millisUntilFinished / 1000) + "</font>s";
			}
			countdownText.setText(Html.fromHtml(showContent));
		}
		
	}

	/**
	 *	重新加载定时器
	 */
	class ReloadTimer extends CountDownTimer{
		/**
		 * Only its finish matters. After the given delay it calls scheduleRedPacket, and ticks do
		 * nothing.
		 */
		public ReloadTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onTick(long millisUntilFinished) {
			
		}

		public void onFinish() {
			scheduleRedPacket();
		}
	}
	
	/**
	 * 任务点击后
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 快速点击监测
		if (!ClickGuard.isFastClick()) {
			// The position indexes taskList directly. The task id goes to StartShareActivity as a
			// string extra.
			selectedTaskId = taskList.get(position).getId()+"";
			// Tasks with status 3 are labelled as giving no reward. Others show their point amount
			// formatted by MoneyFormatter, followed by 元.
			if(taskList.get(position).getStatus()!=3){
				taskPointText = "浏览奖励"+MoneyFormatter.formatAmount(taskList.get(position).getPoint())+"元";
			}else{
				taskPointText = "浏览无奖励";
			}
			Intent intent = new Intent(getActivity(), StartShareActivity.class);
			intent.putExtra("taskPoint", taskPointText);
			intent.putExtra("isCallback", callbackFlag);
			intent.putExtra("id", selectedTaskId);
			// Uses request code 1037, the same one the task lobby is started with.
			startActivityForResult(intent, 1037);
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hidden pages stop auto-scroll, the countdown and the reload; showing again reschedules,
		// because the slot state may have changed meanwhile.
		if(hidden){
			if(cycleViewPager!=null)
				cycleViewPager.setAutoScroll(false);
			if(countdownTimer!=null){
				countdownTimer.cancel();
				countdownTimer = null;
			}
			if(reloadTimer!=null){
				reloadTimer.cancel();
				reloadTimer = null;
			}
		}else{
			scheduleRedPacket();
			if(cycleViewPager!=null)
				cycleViewPager.setAutoScroll(true);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onStop cancels the countdown and the reload, so every resume has to schedule them again.
		scheduleRedPacket();
		if(cycleViewPager!=null)
			cycleViewPager.setAutoScroll(true);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if(cycleViewPager!=null)
			cycleViewPager.setAutoScroll(false);
		if(countdownTimer!=null){
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if(reloadTimer!=null){
			reloadTimer.cancel();
			reloadTimer = null;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_notice:
			startActivity(new Intent(getActivity(),NoticesActivity.class));
			break;
		case R.id.linear_qhb:  //进行中.待开始
			// A tap opens the page for the current state set by scheduleRedPacket or
			// RedPacketCountdown.onFinish. Any other value opens nothing.
			if(redPacketState == 1){
				startActivity(new Intent(getActivity(),HBaoActivity.class));
			}else if(redPacketState == 2){
				startActivity(new Intent(getActivity(),HBao2Activity.class));
			}
			break;
		case R.id.linear_task_tobby:
			startActivityForResult(new Intent(getActivity(),TaskLobbyActivity.class), 1037);
			break;
		case R.id.linear_invited:
			startActivity(new Intent(getActivity(),TuiGuangActivity.class));
			break;
		}
	}
	
}
