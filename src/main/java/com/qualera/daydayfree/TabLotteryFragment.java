/*
 * Shows a paged list of items of type "2" for the saved current city, loaded fifteen at a time
 * from the server. The adapter reports when the last row is reached, and loadData then asks for
 * the next page. A pull-down restarts from page one but first saves the page index and update
 * stamp. handleJsonResult can then restore them and keep the old list when the server has nothing
 * newer. A city-change broadcast resets the list and paging and loads again. Offline, only the
 * first page can come from the cached JSON.
 */
package com.qualera.daydayfree;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.common.ScrollToLastCallBack;
import com.qualera.daydayfree.model.LotteryListViewAdapter;
import com.qualera.daydayfree.model.Response;
import com.qualera.daydayfree.model.XbInfo;
import com.qualera.daydayfree.util.ContextUtil;
import com.qualera.daydayfree.util.DateUtil;
import com.qualera.daydayfree.util.HttpUtil;
import com.qualera.daydayfree.util.SharedPreferenceHelper;
import com.qualera.daydayfree.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TabLotteryFragment extends TabBaseFragment {
	/**
	 * Sent as the row count of each page request.
	 */
	private static final int PAGE_SZIE = 15;
	private PullToRefreshListView xianBingListView;

	private Context context;
	LotteryListViewAdapter adapter;


	private ReceiveBroadCast receiveBroadCast;

	/**
	 * The receiver is registered against the activity here and unregistered in onDetach, so it
	 * outlives the view, which a pager or the back stack may build again.
	 */
	@Override
	public void onAttach(Activity activity) {
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.onCityRefreshed");
		activity.registerReceiver(receiveBroadCast, filter);
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		getActivity().unregisterReceiver(receiveBroadCast);
		super.onDetach();
	}

	/**
	 * Holds the page index from before a pull-down. It is restored when that pull-down brings
	 * nothing newer.
	 */
	private int PAGE_INDEX_BAK;

	/**
	 * Counts the pages requested since the last reset. It is raised before each request, so the
	 * first request asks for page 1.
	 */
	private int PAGE_INDEX = 0;

	private List<XbInfo> xianBings = new ArrayList<XbInfo>();
	
	
	/**
	 * Set when a page comes back empty. While it is true, loadData does nothing, until a pull-down
	 * or a city change clears it.
	 */
	private boolean hasNoMore;

	/**
	 * The update stamp from before a pull-down, compared with the stamp of the pull-down's reply.
	 */
	private Date maxUpdatedTimeBak;
	
	private boolean isRefreshing = false;

	private Toast toast;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

		context = getActivity();
		View view = inflater.inflate(R.layout.fragment_lottery, null, false);
		xianBingListView = (PullToRefreshListView) view
				.findViewById(R.id.listView);
		xianBingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView titleView = (TextView) view
						.findViewById(R.id.item_title);
				// The row is greyed at once. setRead below records the same state on the item
				// itself.
				titleView.setTextColor(Color.parseColor("#BCBEC0"));
				position = position - 1;
				// 1 means the header view
				xianBings.get(position).setRead(true);
				Intent i = new Intent(context, WebViewActivity.class);
				i.putExtra("imageUrl", xianBings.get(position).getImgUrl());
				i.putExtra("loadUrl", xianBings.get(position).getSourceUrl());
				i.putExtra("title", xianBings.get(position).getTitle());
				i.putExtra("xbId", xianBings.get(position).getId());
				i.putExtra("interest_type",
						String.valueOf(xianBings.get(position).getTypeId()));
				i.putExtra("has_detail", xianBings.get(position)
						.getHasManualDetail());
				startActivity(i);
			}
		});
		// initAdapter also starts the first load.
		initAdapter();
		// Both gestures are enabled, but pull-up only closes its indicator. Further pages come
		// from the scroll-to-last callback.
		xianBingListView.setMode(PullToRefreshBase.Mode.BOTH);
		xianBingListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				finishRefresh();
			}

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (!isRefreshing) {
					isRefreshing = true;
					// Saves the paging state, then resets it. For example, after three pages,
					// PAGE_INDEX_BAK becomes 3 and the next request asks for page 1 with no update
					// stamp.
					maxUpdatedTimeBak = maxUpdatedTime;
					PAGE_INDEX_BAK = PAGE_INDEX;
					PAGE_INDEX = 0;
					hasNoMore = false;
					maxUpdatedTime = null;
					loadData();
				} else {
					finishRefresh();
				}
			}
		});
		
		ILoadingLayout releaseToRefreshLayout = xianBingListView.getLoadingLayoutProxy(true,
				false);
		releaseToRefreshLayout.setPullLabel(context.getString(R.string.pull_to_refresh_xianbing));
		releaseToRefreshLayout.setReleaseLabel(context.getString(R.string.pull_to_refresh_xianbing));
		releaseToRefreshLayout.setRefreshingLabel(context.getString(R.string.refreshing_label));
		return view;
	}

	/**
	 * Taken from the first reply after a reset only, and sent as updatedTime with every later page
	 * request.
	 */
	private Date maxUpdatedTime = null;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void initAdapter() {
		// Called by the adapter when the last row is reached. loadData's own guards stop it once
		// hasNoMore is set.
		ScrollToLastCallBack scrollToLastCallBack = new ScrollToLastCallBack() {

			@Override
			public void onScrollToLast(Integer pos) {
				loadData();
			}
		};
		ListView actualListView = xianBingListView.getRefreshableView();
		adapter = new LotteryListViewAdapter(context);
		adapter.setListView(actualListView);
		adapter.setmScrollToLastCallBack(scrollToLastCallBack);
		adapter.setItemList(xianBings);
		xianBingListView.setAdapter(adapter);
		loadData();
	}

	private void loadData() {
		String city = SharedPreferenceHelper.getCurrentCity();
		// Without a saved city nothing is requested. The city-change broadcast calls loadData
		// again later.
		if (StringUtil.isEmpty(city))
			return;
		if(hasNoMore) return;
		
		if(HttpUtil.isNetworkAvailable()){
			// For example, after two pages PAGE_INDEX becomes 3 and the request asks for pages=3.
			PAGE_INDEX++;
			String xbType = "2";
			HttpUtil.get("http://203.0.113.10:8080/DayDayFree/xb/xbservice/findXb?xbType="
					+ xbType
					+ "&city="
					+ city
					+ "&row="
					+ PAGE_SZIE
					+ "&pages="
					+ (PAGE_INDEX)
					+ "&updatedTime=" + DateUtil.getHttpDateFormatStr(maxUpdatedTime),
					new HttpUtil.WebServiceCallBack() {
						@SuppressWarnings("unchecked")
						public void callBack(String result) {
							handleJsonResult(result);
						}
					});
		}else{
			String jsonStr = SharedPreferenceHelper.getJsonCache("cache_lottery");
			// The cache stands in only for the first page. Any later page request while offline
			// just ends the refresh.
			if(!StringUtil.isEmpty(jsonStr) && PAGE_INDEX==0){
				// Counting the cached reply as page 1 makes later offline calls skip the cache. It
				// also means handleJsonResult saves it again as page 1.
				PAGE_INDEX++;
				handleJsonResult(jsonStr);
			}else{
				isRefreshing = false;
				finishRefresh();
			}
		}

	}

	@SuppressWarnings("serial")
	private void handleJsonResult(String result) {
		List<XbInfo> rJson = new ArrayList<XbInfo>();
		Gson gson= new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		try {
			Response response = new Response();
			response = gson.fromJson(result, Response.class);
			// Only the first reply after a reset sets the stamp, so all pages of one pass send the
			// same updatedTime.
			if(response!=null && maxUpdatedTime==null) maxUpdatedTime = response.getMaxUpdateTime();
			if(response!=null && response.getResult().size()>0)
				rJson = response.getResult();
		} catch (Exception e) {
			Toast.makeText(context, "服务器故障，小二正在抓紧修复", Toast.LENGTH_SHORT).show();
		}
		List<XbInfo> xbResult = new ArrayList<XbInfo>(
				rJson);
		if (!xbResult.isEmpty()) {
			// A pull-down reply replaces the list only when its stamp is later than the saved one,
			// or when there was no saved stamp. For example, saved 10:00 and new 10:05 replaces
			// the list, while new 10:00 keeps the old list and restores its page index.
			if (isRefreshing){
				if(maxUpdatedTime==null){
					isRefreshing = false;
					PAGE_INDEX = PAGE_INDEX_BAK;
					finishRefresh();
					return;
				}
				if(maxUpdatedTimeBak==null || maxUpdatedTime.after(maxUpdatedTimeBak)){
					isRefreshing = false;
					// The old rows are dropped here, and the new page is appended below as page 1.
					adapter.getItemList().clear();
					SharedPreferenceHelper.setJsonCache("cache_lottery", result);
					finishRefresh();
				}else{
					isRefreshing = false;
					PAGE_INDEX = PAGE_INDEX_BAK;
					finishRefresh();
					return;
				}

			}
			xianBings.addAll(xbResult);
			adapter.setItemList(xianBings);
			adapter.notifyDataSetChanged();
			// Only page 1 is cached, which matches the offline path serving the first page alone.
			if(PAGE_INDEX==1)
				SharedPreferenceHelper.setJsonCache("cache_lottery", result);
		} else {
			// An empty page marks the end of the list, and the pull-up labels switch to the
			// no-more text. A pull-down that brought it is over, and the list it kept keeps its
			// paging.
			if (isRefreshing) {
				isRefreshing = false;
				PAGE_INDEX = PAGE_INDEX_BAK;
				maxUpdatedTime = maxUpdatedTimeBak;
				finishRefresh();
				return;
			}
			finishRefresh();
			hasNoMore = true;
			// The arguments (false, true) select the footer layouts, so only the pull-up labels
			// change.
			ILoadingLayout pullUpToRefreshLayout = xianBingListView.getLoadingLayoutProxy(false,
					true);
			pullUpToRefreshLayout.setPullLabel(ContextUtil.getInstance().getString(R.string.no_more_to_refresh));
			pullUpToRefreshLayout.setReleaseLabel(ContextUtil.getInstance().getString(R.string.no_more_to_refresh));
			pullUpToRefreshLayout.setRefreshingLabel(ContextUtil.getInstance().getString(R.string.no_more_to_refresh));
		}
	}

	private void finishRefresh() {
		xianBingListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				xianBingListView.onRefreshComplete();
			}
		}, 2000L);
	}

	@Override
	public String getTitle() {
		return super.getTitle();
	}

	@Override
	public void setTitle(String title) {
		super.setTitle(title);
	}

	@Override
	public int getIconId() {
		return super.getIconId();
	}

	@Override
	public void setIconId(int iconId) {
		super.setIconId(iconId);
	}

	@Override
	public int getFragmentResId() {
		return super.getFragmentResId();
	}

	@Override
	public void setFragmentResId(int fragmentResId) {
		super.setFragmentResId(fragmentResId);
	}

	private class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getExtras().getString("city");
			// Empties the list and resets paging, including hasNoMore. loadData then reads the
			// city from SharedPreferenceHelper, not from this intent.
			xianBings.clear();
			adapter.notifyDataSetChanged();
			PAGE_INDEX = 0;
			hasNoMore = false;
			maxUpdatedTime = null;
			loadData();
		}

	}

}
