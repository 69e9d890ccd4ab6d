/*
 * Parses ranking replies and applies them to PaiHangActivity's shared state: rankList, page, the
 * list view and the progress bar. Only messages with arg1 1015 are handled, with the reply JSON
 * string in msg.obj. A code of 1 fills the list, any other code goes to SessionManager, and an
 * empty or unparsable reply shows a network toast; each path ends the refresh and hides the
 * progress bar.
 */
package com.vellator.quchuan.activities.earnings;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.vellator.quchuan.model.RankUser;
import com.vellator.quchuan.net.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RankHandler extends Handler{
	final PaiHangActivity activity;
	RankHandler(PaiHangActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.arg1) {
		case 1015:
			try {
				if (!TextUtils.isEmpty((String) msg.obj)) {
					JSONObject resobj = new JSONObject((String) msg.obj);
					int code = resobj.getInt("code");
					// The value is not used, but getString throws when "msg" is missing, which
					// sends such a reply to the catch block.
					resobj.getString("msg");
					if (code == 1) {
						JSONObject dataObj = resobj.getJSONObject("data");
						if (dataObj.optJSONArray("recordList") != null) {
							JSONArray jsonlist = dataObj
									.getJSONArray("recordList");
							// Only a pull-down refresh replaces the list; pull-up replies append.
							// After three pages, a pull-down asks RankRefreshTask for 60 rows from
							// page 1, so clearing first avoids duplicates.
							if (activity.listView.isRefreshing() && activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
								activity.rankList.clear();
							}
							for (int i = 0; i < jsonlist.length(); i++) {
								RankUser rankUser = new RankUser();
								// Rows that parse returns false for are skipped rather than added.
								if (rankUser.parse(jsonlist.getJSONObject(i))) {
									activity.rankList.add(rankUser);
								}
							}
						}else{
							// A success with no recordList gives back the page just counted, but
							// page never goes below 1.
							if(activity.page > 1){
								activity.page -= 1;
							}
						}
						activity.adapter.notifyDataSetChanged();
						activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
						activity.listView.onRefreshComplete();
					}else{
						stepBackIfNextPage();
						activity.listView.onRefreshComplete();
						activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
						SessionManager.getInstance(activity).handleErrorCode(code);
					}
				} else {
					stepBackIfNextPage();
					activity.listView.onRefreshComplete();
					activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
					Toast.makeText(activity,"网络连接存在问题",Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed reply ends the loading as a failed one does.
				stepBackIfNextPage();
				activity.listView.onRefreshComplete();
				activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
				Toast.makeText(activity,"网络连接存在问题",Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/** A failed pull-up load gives back the page RankLoadMoreTask counted, so the next pull asks for it again. */
	private void stepBackIfNextPage() {
		if (activity.listView.isRefreshing() && activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			activity.page -= 1;
		}
	}
}
