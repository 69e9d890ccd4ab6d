/*
 * Shows a paged, pull-to-refresh list of red-packet items for the saved city, fetched from a web
 * service ten rows at a time. A scroll-to-last callback calls loadData, which requests the next
 * page, or when offline replays the cached first page once. handleJsonResult parses the response,
 * appends its rows and caches page one. A pull-down backs up the page index and update time,
 * restarts from page zero and replaces the list only when the server's newest update time is later
 * than the backup; otherwise the backup is restored. An empty page sets hasNoMore, which stops
 * further loads until a pull-down clears it.
 */
package com.qualera.daydayfree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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
import com.qualera.daydayfree.model.RedPacketListViewAdapter;
import com.qualera.daydayfree.model.Response;
import com.qualera.daydayfree.model.XbInfo;
import com.qualera.daydayfree.util.ContextUtil;
import com.qualera.daydayfree.util.DateUtil;
import com.qualera.daydayfree.util.HttpUtil;
import com.qualera.daydayfree.util.SharedPreferenceHelper;
import com.qualera.daydayfree.util.StringUtil;
import com.umeng.comm.ui.custom.CustomTopActionBarManager;
import com.umeng.comm.ui.custom.ICustomTopActionBarManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RedPacketActivity extends Activity{

	/**
	 * Rows requested per page.
	 */
	private static final int PAGE_SZIE = 10; 

	/**
	 * Last page requested, where 0 means none, so the next request asks for page 1.
	 */
	private int PAGE_INDEX = 0;

	private PullToRefreshListView xianBingListView;
	RedPacketListViewAdapter adapter;
	/**
	 * Newest update time reported by the first response after a reset; it is sent with later page
	 * requests and compared against the backup on refresh.
	 */
	private Date maxUpdatedTime = null;

	private List<XbInfo> xianBings = new ArrayList<XbInfo>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_red_packet);

		// Read before initTopActionBar, which puts it in the center label.
		title = this.getIntent().getStringExtra("title");
		
		xianBingListView = (PullToRefreshListView)findViewById(R.id.listView);

		xianBingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				TextView titleView = (TextView)view.findViewById(R.id.item_title);
				// Grays the tapped row's title at once to mark it as read.
				titleView.setTextColor(Color.parseColor("#BCBEC0"));
				
				// 减去listview自带的header
				int acPosition = position - 1;
				
				xianBings.get(acPosition).setRead(true);

				Intent i = new Intent(RedPacketActivity.this,
						WebViewActivity.class);
				i.putExtra("imageUrl", xianBings.get(acPosition).getImgUrl());
				i.putExtra("loadUrl", xianBings.get(acPosition).getSourceUrl());
				i.putExtra("title", xianBings.get(acPosition).getTitle());
				i.putExtra("xbId", xianBings.get(acPosition).getId());
				i.putExtra("interest_type",
						String.valueOf(xianBings.get(acPosition).getTypeId()));
				i.putExtra("has_detail", xianBings.get(acPosition).getHasManualDetail());
				startActivity(i);
			}
		});


		initTopActionBar();
		
        initAdapter();
	
		
		  // Only the pull-down gesture is enabled; onPullUpToRefresh just closes the indicator.
		  xianBingListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		 
		  xianBingListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
		  
		  @Override 
			  public void onPullUpToRefresh(PullToRefreshBase<android.widget.ListView>  refreshView) { 
				  
				  finishRefresh();
				  
			  
		  }
		  
		  @Override 
			  public void onPullDownToRefresh(PullToRefreshBase<android.widget.  ListView> refreshView) { 
			  // Backs up the paging state so it can be restored if the refresh brings nothing
			  // newer; clearing maxUpdatedTime lets the next response set it afresh.
			  if( !isRefreshing){ 
				  isRefreshing = true;
				  maxUpdatedTimeBak = maxUpdatedTime;
				  PAGE_INDEX_BAK = PAGE_INDEX;
				  PAGE_INDEX = 0;
				  hasNoMore = false;
				  maxUpdatedTime = null;
				  loadData(); 
			  }else{ 	  
				  // A second pull during a running refresh only closes its own indicator.
				  xianBingListView.onRefreshComplete(); 
				  
			  }
		  
		  }
		  
		  });
		 
		// These labels apply to the top, pull-down indicator only.
		ILoadingLayout releaseToRefreshLayout = xianBingListView
				.getLoadingLayoutProxy(true, false);

		releaseToRefreshLayout.setPullLabel(ContextUtil.getInstance().getString(R.string.pull_to_refresh_xianbing));
		
		releaseToRefreshLayout.setReleaseLabel(ContextUtil.getInstance().getString(R.string.pull_to_refresh_xianbing));
		
		releaseToRefreshLayout.setRefreshingLabel(ContextUtil.getInstance().getString(R.string.refreshing_label));
	
		
		
	}

	
	private void initTopActionBar() {
		ICustomTopActionBarManager actionbar = new CustomTopActionBarManager(
				this);
		actionbar.setBackgroundColor("#FE0046");
		actionbar.setCenterLabel(title);
		actionbar.setCenterTextSize(20);
		actionbar.isLeftBackArrowShow(true, false);

		View.OnClickListener listener = setTopActionBarBackBtnListener();
		actionbar.setOnLeftLabelClickListener(listener);
	}
	
	private String title;
	
	
	private boolean hasNoMore = false;
	private Date maxUpdatedTimeBak = null;
	private boolean isRefreshing = false;
	private Toast toast;
	private int PAGE_INDEX_BAK;
	/**
	 * Passes xianBings to the adapter and registers a callback that, when the last row scrolls
	 * into view, requests the next page; the first page is requested at the end.
	 */
	public void initAdapter() {
		
		ScrollToLastCallBack scrollToLastCallBack = new ScrollToLastCallBack() { 
			public void onScrollToLast(Integer pos) { 
				// 滚动到最后一项时加载下一页
				loadData();
				
			} 
		}; 
		
		ListView actualListView = xianBingListView.getRefreshableView(); 
		
		// 建立Adapter并且绑定数据源 
		adapter = new RedPacketListViewAdapter(this); 
		adapter.setListView(actualListView); 
		//设置回调， adapter
		adapter.setmScrollToLastCallBack(scrollToLastCallBack);
		
		adapter.setItemList(xianBings);
		
		xianBingListView.setAdapter(adapter);
		loadData();
		
	}

	private void loadData() {
		String city = SharedPreferenceHelper.getCurrentCity();
		// Nothing is requested without a saved city or after an empty page.
		if(StringUtil.isEmpty(city)|| hasNoMore){
			return ;
		}
		
		if(!HttpUtil.isNetworkAvailable()){
			toast
			= Toast.makeText(this, "世界上最痛苦的事情莫过于没有网络", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			String jsonStr = SharedPreferenceHelper.getJsonCache("cache_red_packet");
			// The cache stands in for page one once: PAGE_INDEX becomes 1, so later offline calls
			// skip it.
			if(!StringUtil.isEmpty(jsonStr) && PAGE_INDEX == 0){
				PAGE_INDEX++;
				handleJsonResult(jsonStr);
				
				return ;
			}else{
				// Nothing is asked for offline; a pull-down that asked is over.
				if(isRefreshing){
					isRefreshing = false;
					PAGE_INDEX = PAGE_INDEX_BAK;
					maxUpdatedTime = maxUpdatedTimeBak;
				}
				finishRefresh();
				return ;
			}
		}
		
		// Incremented before the request, so the first request asks for pages=1.
		PAGE_INDEX++;

		String xbType = "1";
		
		String url = "http://203.0.113.10:8080/DayDayFree/xb/xbservice/findXb" 
			 + "?xbType=" + xbType 
			 + "&city=" + city
			 + "&row=" + PAGE_SZIE 
			 + "&pages=" + PAGE_INDEX
			 + "&updatedTime=" + DateUtil.getHttpDateFormatStr(maxUpdatedTime);
		
		// The callback hands the raw response text to handleJsonResult.
		HttpUtil.get(url, 
				new HttpUtil.WebServiceCallBack() {

					@Override
					public void callBack(String result) {
						handleJsonResult(result);
					}

					
				});
	}

	private void handleJsonResult(String result) {
		List<XbInfo> rJson = new ArrayList<XbInfo>();
		GsonBuilder gb = new GsonBuilder();
		// Dates in the response must match this pattern; a mismatch throws inside the try and ends
		// in the failure toast.
		gb.setDateFormat("yyyy-MM-dd HH:mm:ss");
		Gson gson = gb.create();
		try{
			Response response = new Response();
			response = gson.fromJson(result, Response.class); 
			// Only the first response after a reset sets the time, so later pages keep the value
			// taken from page one.
			if(response != null && maxUpdatedTime == null){
				maxUpdatedTime = response.getMaxUpdateTime();
			}
			if(response != null && response.getResult().size() > 0){
				rJson = (response.getResult());
			}
			
			
		}catch(Exception ex){
			// A parse failure leaves rJson empty, so it is handled like an empty page and, outside
			// a refresh, marks the list as ended.
			Toast.makeText(this, "服务器故障，小二正在抓紧修复", Toast.LENGTH_SHORT).show();
		}
		List<XbInfo> xbResult = new ArrayList<XbInfo>(rJson);
		if (!xbResult.isEmpty()) {
			
			if(isRefreshing){
				// A refresh response without an update time can't be compared, so the old rows
				// stay and the page index is restored.
				if(maxUpdatedTime == null){
					isRefreshing = false;
					PAGE_INDEX = PAGE_INDEX_BAK;
					finishRefresh();
					return ;
				}
				
				// A first load or a later update time clears the old rows, and the new page is
				// then appended below; an equal or earlier time keeps the old rows and page index.
				if(maxUpdatedTimeBak == null || maxUpdatedTime.after(maxUpdatedTimeBak)){
					isRefreshing = false;
					adapter.getItemList().clear();		
					SharedPreferenceHelper
						.setJsonCache("cache_red_packet", result);
					finishRefresh();
				}else{
					isRefreshing = false;
					PAGE_INDEX = PAGE_INDEX_BAK;
					finishRefresh();
					return ;
				}
				
				
			}
			
			// Appends to a cleared list after a refresh, or after the existing rows when paging.
			xianBings.addAll(xbResult);
			adapter.setItemList(xianBings);
			adapter.notifyDataSetChanged();
			// Only the first page is cached, and loadData replays it when offline.
			if(PAGE_INDEX == 1){
				SharedPreferenceHelper
					.setJsonCache("cache_red_packet", result);
			}
		}else{
			// A pull-down that brought the empty page is over; the list pages on where it was.
			if(isRefreshing){
				isRefreshing = false;
				PAGE_INDEX = PAGE_INDEX_BAK;
				maxUpdatedTime = maxUpdatedTimeBak;
				finishRefresh();
				return ;
			}
			// Stops each later loadData call until a pull-down resets the flag.
			hasNoMore = true;
			finishRefresh();
			
			//修改Label
			ILoadingLayout pullUpToRefreshLayout = xianBingListView
					.getLoadingLayoutProxy(false, true);

			// The bottom indicator's labels switch to the no-more text.
			pullUpToRefreshLayout.setPullLabel(ContextUtil.getInstance().getString(R.string.no_more_to_refresh));
			
			pullUpToRefreshLayout.setReleaseLabel(ContextUtil.getInstance().getString(R.string.no_more_to_refresh));
			
			pullUpToRefreshLayout.setRefreshingLabel(ContextUtil.getInstance().getString(R.string.no_more_to_refresh));
	
			
		}
		
	}
	
	private void finishRefresh() {
		// Closes the indicator two seconds later on the UI thread, through the list view's message
		// queue.
		xianBingListView.postDelayed(new Runnable() { 
             public void run() { 
             xianBingListView.onRefreshComplete(); } }, 2000);
	}

	/**
	 * The back arrow closes the activity.
	 */
	private View.OnClickListener setTopActionBarBackBtnListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				RedPacketActivity.this.finish();
			}
		};
	}
}
