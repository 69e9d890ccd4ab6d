/*
 * Fetches the full list of coupon sources in one request and shows them grouped into tagged blocks
 * in a pull-to-refresh list. Offline, it falls back to the last JSON reply saved in preferences.
 * onCreateView sets up the list and starts the first load. loadData then calls handleJsonResult
 * with a server reply or the cached one. A parse that yields any sources replaces couponSource,
 * rebuilds the adapter through initAdapter and saves the reply as the new cache. isRefreshing
 * stops a pull-down from starting a second load while one is still running.
 */
package com.qualera.daydayfree;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.model.CouponBlockListViewAdapter;
import com.qualera.daydayfree.model.XbSource;
import com.qualera.daydayfree.model.XbSourceBlock;
import com.qualera.daydayfree.util.HttpUtil;
import com.qualera.daydayfree.util.SharedPreferenceHelper;
import com.qualera.daydayfree.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shows coupon sources grouped into blocks by their tag. couponSource holds the sources last
 * loaded, and each initAdapter call groups them into blocks afresh.
 */
public class TabCouponFragment extends TabBaseFragment {

	private PullToRefreshListView couponBlockListView;
	private CouponBlockListViewAdapter adapter;
	private List<XbSource> couponSource = new ArrayList<XbSource>();
	private Context context;
	private Toast toast;
	/**
	 * Maps each tag to its block. It is cleared and refilled on every initAdapter call, and as a
	 * HashMap it gives the ordinary blocks no set order.
	 */
	private HashMap<String,XbSourceBlock> sourceBlockSet = new HashMap<String,XbSourceBlock>();
	@SuppressWarnings({ "static-access", "unchecked" })
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {

		// The activity serves as the context for strings, the error toast and the adapter.
		context = getActivity();
		View view = inflater.inflate(R.layout.fragment_coupon,null,false);
		couponBlockListView = (PullToRefreshListView)view.findViewById(R.id.listView);
		// Only the pull-down gesture is enabled, so onRefresh below always comes from the header.
		couponBlockListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The arguments (true, false) select the header layouts only. The pull and release labels
		// share one string.
		ILoadingLayout releaseToRefreshLayout = couponBlockListView.getLoadingLayoutProxy(true, false);
		releaseToRefreshLayout.setPullLabel(context.getString(R.string.pull_to_refresh_xianbing));
		releaseToRefreshLayout.setReleaseLabel(context.getString(R.string.pull_to_refresh_xianbing));
		releaseToRefreshLayout.setRefreshingLabel(context.getString(R.string.refreshing_label));
		couponBlockListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down reloads only while nothing has been loaded. Otherwise it just closes
				// the indicator.
				if(!isRefreshing && couponSource.size()==0){
					isRefreshing = true;
					loadData();
				}else{
					finishRefresh();
				}

			}
		});
		// This first load runs without setting isRefreshing.
		loadData();
		return view;
	}

	/**
	 * Set only by a pull-down that starts a load. It is cleared when handleJsonResult finishes or
	 * the offline branch finds no cache.
	 */
	private boolean isRefreshing = false;
	/**
	 * Groups sources by tag in list order. For example, sources s1(A), s2(B), s3(A) give block A
	 * [s1, s3] and block B [s2]. The hot and entity-merchant blocks are then placed at the front,
	 * and a new adapter replaces the old one.
	 */
	public void initAdapter() {
		sourceBlockSet.clear();
		for(XbSource source : couponSource){
			String tag = source.getTag();
			XbSourceBlock block = sourceBlockSet.get(tag);
			if(null==block){
				block = new XbSourceBlock();
				List<XbSource> sources = new ArrayList<XbSource>();
				sources.add(source);
				block.setTag(tag);
				block.setXbSources(sources);
				sourceBlockSet.put(tag, block);
			}else{
				block.getXbSources().add(source);
			}
		}
		List<XbSourceBlock> datas = new ArrayList<XbSourceBlock>();
		Iterator<java.util.Map.Entry<String, XbSourceBlock>> i = sourceBlockSet.entrySet().iterator();
		// These start as new blocks, so the checks below add them only if a matching tag replaced
		// them.
		XbSourceBlock hotSource = new XbSourceBlock();
		XbSourceBlock entitySource = new XbSourceBlock();
		while(i.hasNext()){
			Map.Entry<String, XbSourceBlock> entry = i.next();
			XbSourceBlock block = entry.getValue();
			// A key containing either marker is kept out of datas. If several keys match the same
			// marker, the last one iterated is used and the rest are not shown.
			if(entry.getKey().contains("热门")){
				hotSource = block;
				continue;
			}
			if(entry.getKey().contains("实体商家")){
				entitySource = block;
				continue;
			}
			datas.add(block);
		}
		// hot block goes first, entity merchants right after it
		if(hotSource!=null && hotSource.getXbSources()!=null && hotSource.getXbSources().size()!=0){
			datas.add(0,hotSource);
		}
		if(entitySource!=null && entitySource.getXbSources()!=null && entitySource.getXbSources().size()!=0){
			// Index min(1, size) traced: with a hot block, [hot, x, y] becomes [hot, entity, x,
			// y]. With no hot block and other blocks present, [x, y] becomes [x, entity, y]. With
			// nothing else, the list becomes [entity].
			datas.add(Math.min(1, datas.size()),entitySource);
		}
		// A new adapter is built on every call, so each rebuild shows exactly the current datas.
		ListView actualListView = couponBlockListView.getRefreshableView();
		adapter = new CouponBlockListViewAdapter(context);
		adapter.setListView(actualListView);
		adapter.setItemList(datas);
		couponBlockListView.setAdapter(adapter);
	}


	private void loadData() {

		// Offline, the last cached non-empty response is shown instead. With no cache, the
		// pull-down just ends.
		if(HttpUtil.isNetworkAvailable()){
			HttpUtil.get("http://203.0.113.10:8080/DayDayFree/xb/xbservice/findCouponSource", new HttpUtil.WebServiceCallBack() {

				@Override
				public void callBack(String result) {
					handleJsonResult(result);
				}
			});
		}else{
			// This is the same key that handleJsonResult writes, so only a reply that parsed to at
			// least one source is replayed.
			String jsonStr = SharedPreferenceHelper.getJsonCache("cache_coupon");
			if(!StringUtil.isEmpty(jsonStr)){
				handleJsonResult(jsonStr);
			}else{
				isRefreshing = false;
				finishRefresh();
			}
		}
	}

	@SuppressWarnings("serial")
	private void handleJsonResult(String result) {
		// Results of two characters or fewer, such as "[]" or "" from a failed request, add
		// nothing; a pull-down ends either way.
		if(result.trim().length()>2){
			List<XbSource> rJson = new ArrayList<XbSource>();
			Gson gson= new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			try {
				// If parsing throws, rJson stays the empty list, so the toast shows and the
				// current sources and cache stay unchanged.
				rJson = gson.fromJson(result,  
						new TypeToken<List<XbSource>>() {}.getType()); 
			} catch (Exception e) {
				Toast.makeText(context, "服务器故障，小二正在抓紧修复", Toast.LENGTH_SHORT).show();
			}
			List<XbSource> xbResult = new ArrayList<XbSource>(rJson);	
			if(!xbResult.isEmpty()){
				// Each reply holds every source, as a view built again loads them again.
				couponSource.clear();
				couponSource.addAll(xbResult);
				initAdapter();
				SharedPreferenceHelper.setJsonCache("cache_coupon", result);
			}
		}
		// Clearing the flag lets a later pull-down reload again while couponSource is still empty.
		if(isRefreshing){
			isRefreshing = false;
		}
		finishRefresh();
	}

	private void finishRefresh() {
		// The indicator closes two seconds after the call, posted on the list view, whether or not
		// new data arrived.
		couponBlockListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				couponBlockListView.onRefreshComplete();
			}
		}, 2000L);
	}


	/**
	 * These overrides only pass through to TabBaseFragment.
	 */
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

}
