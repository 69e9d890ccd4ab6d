/*
 * Turns API replies into home-screen state, branching on msg.arg1 as the reply code and reading
 * msg.obj as a JSON string. An empty reply shows a network-problem toast. A JSON code other than 1
 * goes to SessionManager.handleErrorCode, except in the 1013 branch, which reads its slots
 * whatever the code. A JSONException is printed and dropped, keeping whatever was already added to
 * the fragment's lists. Each branch ends by calling back into HomeFragment to refresh banners, the
 * marquee, the task list or the red-packet schedule.
 */
package com.vellator.quchuan.fragments.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.activities.home.NoticeActivity;
import com.vellator.quchuan.model.BannerInfo;
import com.vellator.quchuan.model.NoticeInfo;
import com.vellator.quchuan.model.TaskDetail;
import com.vellator.quchuan.net.SessionManager;
import com.vellator.quchuan.utils.DateFormatter;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomeMessageHandler extends Handler {
	final HomeFragment fragment;

	HomeMessageHandler(HomeFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The codes match the ones HomeFragment passed to ApiService when it made each request.
		switch (msg.arg1) {
		case 1012: // 获取首页信息
			try {
				if (!TextUtils.isEmpty((String) msg.obj)) {
					JSONObject homeJson = new JSONObject((String) msg.obj);
					int code = homeJson.getInt("code");
					if (code == 1) {
						JSONObject homeData = homeJson.getJSONObject("data");
						BannerInfo banner;
						JSONArray items = homeData.getJSONArray("bannelItems");							
						for (int i = 0; i < items.length(); i++) {
							JSONObject item = items.getJSONObject(i);
							banner = new BannerInfo();
							// Entries whose parse returns false are skipped, not added.
							if (banner.parse(item)) {
								fragment.bannerList.add(banner);
							}
						}
						// Runs before the notices are parsed; without a parsed banner it shows none.
						fragment.loadBanners();
						
						NoticeInfo noticeInfo;
						JSONArray noticeItems = homeData.getJSONArray("noticeItems");							
						for (int i = 0; i < noticeItems.length(); i++) {
							JSONObject item = noticeItems.getJSONObject(i);
							noticeInfo = new NoticeInfo();
							if (noticeInfo.parse(item)) {
								fragment.noticeList.add(noticeInfo);
							}
						}
						
						// All notice contents are joined without a separator into one marquee
						// line.
						String notice = "";
						for(int i=0;i<fragment.noticeList.size();i++){
							notice = notice + fragment.noticeList.get(i).getContent();
						}
						fragment.marqueeText.setText(notice);
					} else {
						SessionManager.getInstance(fragment.getActivity()).handleErrorCode(code);
					}
				}else {
					Toast.makeText(fragment.getActivity(),"网络连接存在问题", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1020:
			try {
				if (!TextUtils.isEmpty((String) msg.obj)) {
					JSONObject taskJson = new JSONObject((String) msg.obj);
					int code = taskJson.getInt("code");
					if (code == 1) {
						JSONObject taskListDatas = taskJson.getJSONObject("data");
						JSONArray array = taskListDatas.getJSONArray("recordList");
						// The task list is cleared before refilling, so a pull-to-refresh replaces
						// the tasks rather than appending to them.
						fragment.taskList.clear();
						TaskDetail detail ;
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							detail = new TaskDetail();
							if (detail.parse(object)) {
								fragment.taskList.add(detail);
							}
						}
						fragment.adapter.notifyDataSetChanged();
						fragment.updateRefreshTime();
						// Ends the pull-to-refresh spinner, but only on the code 1 path.
						fragment.refreshScrollView.onRefreshComplete();					
					} else  {
						SessionManager.getInstance(fragment.getActivity()).handleErrorCode(code);
					} 
				}else {
					Toast.makeText(fragment.getActivity(),"网络连接存在问题", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1013:
			try {
				if (!TextUtils.isEmpty((String) msg.obj)) {
					JSONObject result = new JSONObject((String)msg.obj);
					int code = result.getInt("code");
					// Code 3002 stores today's date and the current server hour in prefs and
					// QcAppliction. scheduleRedPacket compares these to skip this hour's slot.
					if (code == 3002) {
						String today = DateFormatter.formatDate(System.currentTimeMillis()+QcAppliction.serverTimeOffset);
						long serverMillis = System.currentTimeMillis()+QcAppliction.serverTimeOffset;
						Date sysTime = new Date(serverMillis);
						int currentHour = sysTime.getHours();
						fragment.prefsEditor.putString("hbTime", today);
						QcAppliction.hbTime = today;
						fragment.prefsEditor.putInt("qhbTimes", currentHour);
						QcAppliction.redPacketHour = currentHour;
						fragment.prefsEditor.commit();
					}
					JSONArray timeSlots = result.getJSONArray("data");
					fragment.timeSlots.clear();
					// Copies the returned hours and appends 24 as the end-of-day sentinel. For
					// example, [12, 17, 20] becomes [12, 17, 20, 24].
					for(int i=0;i<timeSlots.length()+1;i++){
						if(i==timeSlots.length()){
							fragment.timeSlots.add(24);
						}else{
							fragment.timeSlots.add(timeSlots.getInt(i));
						}
					}
					// Reschedules at once so the countdown and state reflect the new slots.
					fragment.scheduleRedPacket();
				}else {
					Toast.makeText(fragment.getActivity(),"网络连接存在问题", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1042: // 首页提示消息
			try {
				if (!TextUtils.isEmpty((String) msg.obj)) {
					JSONObject noticeJson = new JSONObject((String) msg.obj);
					int code = noticeJson.getInt("code");
					if (code == 1) {
						JSONObject data = noticeJson.getJSONObject("data");
						NoticeInfo noticeInfo = new NoticeInfo();
						if (noticeInfo.parse(data)) {
							// A notice pops up only once per id. The id is saved to prefs and
							// QcAppliction.noticeId, and a repeat of it is ignored.
							if(noticeInfo.getId() == QcAppliction.noticeId){
								// 不弹出
							} else {
								fragment.prefsEditor.putInt("noticeId", noticeInfo.getId());
								fragment.prefsEditor.commit();
								QcAppliction.noticeId = noticeInfo.getId();
								Intent intent = new Intent(fragment.getActivity(), NoticeActivity.class);
								intent.putExtra("title", noticeInfo.getTitle());
								intent.putExtra("description", noticeInfo.getDescription());
								intent.putExtra("createTime", noticeInfo.getCreateTime());
								intent.putExtra("id", noticeInfo.getId());
								intent.putExtra("pic", noticeInfo.getPic());
								intent.putExtra("url", noticeInfo.getUrl());
								intent.putExtra("type", noticeInfo.getType());
								fragment.getActivity().startActivity(intent); //跳转页面				
							}
						}
					} else {
						SessionManager.getInstance(fragment.getActivity()).handleErrorCode(code);
					}  
				}else {
					Toast.makeText(fragment.getActivity(),"网络连接存在问题", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
