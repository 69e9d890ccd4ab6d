/*
 * Shows the recommendation tab: a pull-to-refresh list of items for the current city, loaded page
 * by page, with promotions and city activities passed to the adapter. loadData builds each request
 * from PAGE_INDEX and maxUpdatedTime, and handleJsonResult parses the answer, updates that paging
 * state, caches page one and appends the items. A pull-down saves the paging state into the *_BAK
 * fields and restarts at page one. If nothing newer arrives, it restores the saved state and keeps
 * the list. A city-change broadcast clears the list and reloads from page one. Without a network,
 * the cached first page is shown instead.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.common.ScrollToLastCallBack;
import com.qualera.daydayfree.model.Promotion;
import com.qualera.daydayfree.model.RecommendListViewAdapter;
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

public class TabRecommendFragment extends TabBaseFragment{

    /**
     * Sent as the row count of each page request.
     */
    private static final int PAGE_SZIE = 20;
    private Context context;
    private PullToRefreshListView xianBingListView;
    private RecommendListViewAdapter adapter;
    private ReceiveBroadCast receiveBroadCast;
    private Toast toast;
    /**
     * Number of the last page requested. 0 means nothing is loaded yet, and 1 means the current
     * answer is the first page.
     */
    private int PAGE_INDEX = 0;
    /**
     * Page number saved when a pull-down starts, so it can be restored if the refresh brings
     * nothing newer.
     */
    private int PAGE_INDEX_BAK = 0;
    /**
     * Taken from the first response after a reset and sent as updatedTime on every later page
     * request. It stays null until that response.
     */
    private Date maxUpdatedTime = null;
    private Date maxUpdatedTimeBak = null;
    private Promotion topPromotion;
    private List<Promotion> centerPromotions = new ArrayList<Promotion>();
    private List<Promotion> promotions = new ArrayList<Promotion>();
    private List<XbInfo> xianBings = new ArrayList<XbInfo>();
    /**
     * Set when a page comes back empty. While it is true, loadData returns at once, which stops
     * paging.
     */
    private boolean hasNoMore = false;
    /**
     * True from the start of a pull-down until its answer is handled. A second pull-down in that
     * time only ends its indicator.
     */
    private boolean isRefreshing = false;

    @Override
    public void onAttach(Activity activity) {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.onCityRefreshed");
        // Registered on the activity, so the same activity has to unregister it, on detach, as
        // the view may be built again meanwhile.
        activity.registerReceiver(receiveBroadCast,filter);
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // The receiver was registered on the activity in onAttach, so it is removed from the same
        // activity here.
        getActivity().unregisterReceiver(receiveBroadCast);
        super.onDetach();
    }

    private class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras().getString("city");
            xianBings.clear();
            // Notifies the adapter right away so the emptied list shows before the new city's data
            // arrives.
            adapter.notifyDataSetChanged();
            // With the page at 0, no end flag and no time, the next request is page one for the
            // city stored in preferences.
            PAGE_INDEX = 0;
            hasNoMore = false;
            maxUpdatedTime = null;
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before initAdapter because the adapter and the click handlers use it.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_recommend, null, false);
        xianBingListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        initAdapter();
        return view;
    }



    public void initAdapter(){

        xianBingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 is the promotion header, whose own parts handle their taps.
                if (position < 2) {
                    return;
                }
                TextView titleView = (TextView) view.findViewById(R.id.item_title);
                // The title turns grey at once, and the read flag is stored on the item itself.
                titleView.setTextColor(Color.parseColor("#BCBEC0"));
                // Header rows come first in the list, so position 2 maps to index 0 of xianBings.
                int acPosition = position - 2;
                xianBings.get(acPosition).setRead(true);
                Intent i = new Intent(context, WebViewActivity.class);
                i.putExtra("imageUrl", xianBings.get(acPosition).getImgUrl());
                i.putExtra("loadUrl", xianBings.get(acPosition).getSourceUrl());
                i.putExtra("title", xianBings.get(acPosition).getTitle());
                i.putExtra("xbId", xianBings.get(acPosition).getId());
                i.putExtra("interest_type",String.valueOf(xianBings.get(acPosition).getTypeId()));
                i.putExtra("has_detail", xianBings.get(acPosition).getHasManualDetail());
                startActivity(i);
            }
        });

        // The adapter calls this when the last row is reached, which asks for the next page. After
        // an empty page, hasNoMore makes it a no-op.
        ScrollToLastCallBack scrollToLastCallBack = new ScrollToLastCallBack() {
            @Override
            public void onScrollToLast(Integer pos) {
                loadData();
            }
        };

        ListView actualListView = xianBingListView.getRefreshableView();
        adapter = new RecommendListViewAdapter(context);
        adapter.setListView(actualListView);
        adapter.setmScrollToLastCallBack(scrollToLastCallBack);
        // The adapter is given the xianBings list itself, so items appended later show after
        // notifyDataSetChanged.
        adapter.setItemList(xianBings);
        xianBingListView.setAdapter(adapter);

        // The first page and the promotions are requested independently; each callback updates the
        // adapter when its answer arrives.
        loadData();
        loadPromotions();

        xianBingListView.setMode(PullToRefreshBase.Mode.BOTH);
        xianBingListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Paging is driven by the scroll-to-last callback, so a pull-up only ends its
                // indicator.
                finishRefresh();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isRefreshing){
                    isRefreshing = true;
                    // Saves the current page and time so handleJsonResult can restore them if the
                    // refresh finds nothing newer. The page is then reset to 0, so loadData sends
                    // page 1 with no updatedTime.
                    maxUpdatedTimeBak = maxUpdatedTime;
                    PAGE_INDEX_BAK = PAGE_INDEX;
                    PAGE_INDEX = 0;
                    hasNoMore = false;
                    maxUpdatedTime = null;
                    loadData();
                }else{
                    finishRefresh();
                }
            }
        });

        // Sets labels on both ends. The bottom end's labels are replaced later once the feed runs
        // out.
        ILoadingLayout releaseToRefreshLayout = xianBingListView.getLoadingLayoutProxy(true, true);
        releaseToRefreshLayout.setPullLabel(context.getString(R.string.pull_to_refresh_xianbing));
        releaseToRefreshLayout.setReleaseLabel(context.getString(R.string.pull_to_refresh_xianbing));
        releaseToRefreshLayout.setRefreshingLabel(context.getString(R.string.refreshing_label));
    }

    private void loadData(){
        String city = SharedPreferenceHelper.getCurrentCity();

        // Without a stored city, or once the feed has ended, no request is made.
        if(StringUtil.isEmpty(city) || hasNoMore) {
            return;
        }

        if (!HttpUtil.isNetworkAvailable()){
            toast = Toast.makeText(context, "世界上最痛苦的事情莫过于没有网络", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            String jsonStr = SharedPreferenceHelper.getJsonCache("cache_recommended");
            // The cache holds only a first page, so it is used only when nothing is loaded yet.
            // PAGE_INDEX becomes 1 first so the result is handled as page one, city activities
            // included.
            if(!StringUtil.isEmpty(jsonStr) && PAGE_INDEX == 0){
                PAGE_INDEX = PAGE_INDEX + 1;
                handleJsonResult(jsonStr);
            }

            // Offline, a pull-down can get no answer, so it is ended here.
            if(isRefreshing){
                isRefreshing = false;
                finishRefresh();
            }
        }else{
            // Incremented before the request. The first call sends pages=1, and the next
            // scroll-to-last sends pages=2.
            PAGE_INDEX = PAGE_INDEX + 1;
            String url;
            int xbType = 5;
            url = "http://203.0.113.10:8080/DayDayFree/xb/xbservice/findXb?xbType=" + xbType + "&city="
                    + city + "&row=" + PAGE_SZIE + "&pages=" + PAGE_INDEX + "&updatedTime=" + DateUtil.getHttpDateFormatStr(maxUpdatedTime);
            HttpUtil.get(url, new HttpUtil.WebServiceCallBack() {
                @Override
                public void callBack(String result) {
                    handleJsonResult(result);

                }
            });
        }
    }

    /**
     * Parses one page and applies it to the paging state and the list. If parsing throws, rJson
     * stays empty, so a broken answer is handled like an empty page. Outside a refresh, that marks
     * the feed as ended.
     */
    private void handleJsonResult(String result){
        List<XbInfo> cityAcXbs = new ArrayList<XbInfo>();
        List<XbInfo> rJson = new ArrayList<XbInfo>();
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        try{
            Response response = new Response();
            response = gson.fromJson(result, Response.class);

            // Only the first response after a reset sets the time, so later pages keep the time
            // from page one.
            if(response != null && maxUpdatedTime == null){
                maxUpdatedTime = response.getMaxUpdateTime();
            }

            if(response != null && response.getResult().size() > 0){
                rJson = response.getResult();
            }

            // City activities and their count are taken only from page one.
            if(PAGE_INDEX == 1 && response != null){
                cityAcXbs = response.getCityActivity();
                int acCount = response.getCityAcCount();
                adapter.setCityAcCount(acCount);
                adapter.setCityAcXbs(cityAcXbs);
            }
        }catch (Exception ex){
            Toast.makeText(context, "服务器故障，小二正在抓紧修复", Toast.LENGTH_SHORT).show();
        }
        List<XbInfo> xbResult = new ArrayList<XbInfo>();
        xbResult.addAll(rJson);

        if(!xbResult.isEmpty()){
            // For example, with 10:00 saved, an answer also stamped 10:00 is not after it. The
            // page index is restored and the list is kept. An answer stamped 10:05 clears the
            // list, and the new items go in as a fresh page one.
            if(isRefreshing){
                // With no time from the server, newness cannot be judged, so the old list and page
                // are kept.
                if(maxUpdatedTime == null ){
                    isRefreshing = false;
                    PAGE_INDEX = PAGE_INDEX_BAK;
                    finishRefresh();
                    return;
                }else if(maxUpdatedTimeBak != null && !maxUpdatedTime.after(maxUpdatedTimeBak)){
                    isRefreshing = false;
                    PAGE_INDEX = PAGE_INDEX_BAK;
                    finishRefresh();
                    return;
                }else{
                    isRefreshing = false;
                    adapter.getItemList().clear();
                    finishRefresh();
                    // A refresh that brought newer items becomes the cached first page used
                    // offline.
                    SharedPreferenceHelper.setJsonCache("cache_recommended", result);
                }
            }

            // Only page one is cached, since the offline path replays it as page one.
            if(PAGE_INDEX == 1){
                SharedPreferenceHelper.setJsonCache("cache_recommended", result);
            }

            xianBings.addAll(xbResult);
            adapter.setItemList(xianBings);
            adapter.notifyDataSetChanged();
        }else{
            // An empty page marks the end of the feed, and the pull-up labels switch to the
            // no-more text. A pull-down that brought it is over, and the list it kept keeps its
            // paging.
            if (isRefreshing) {
                // An empty refresh puts back both the page number and the time, so scrolling
                // resumes where the old list stopped.
                isRefreshing = false;
                PAGE_INDEX = PAGE_INDEX_BAK;
                maxUpdatedTime = maxUpdatedTimeBak;
                finishRefresh();
                return;
            }
            hasNoMore = true;
            // Only the bottom end's labels change, so pull-down keeps its normal text.
            ILoadingLayout pullUpToRefreshLayout = xianBingListView.getLoadingLayoutProxy(false, true);
            pullUpToRefreshLayout.setPullLabel(ContextUtil.getInstance().getString(R.string.no_more_to_refresh));
            pullUpToRefreshLayout.setReleaseLabel(ContextUtil.getInstance().getString(R.string.no_more_to_refresh));
            pullUpToRefreshLayout.setRefreshingLabel(ContextUtil.getInstance().getString(R.string.no_more_to_refresh));
        }
    }

    /**
     * Fetches type 5 promotions for the list header. Any location containing "center" is accepted,
     * not only an exact match.
     */
    private void loadPromotions() {
        HttpUtil.get("http://203.0.113.10:8080/DayDayFree/xb/xbservice/findPromotions?typeId=5", new HttpUtil.WebServiceCallBack() {
            @Override
            public void callBack(String result) {
                // Bodies of two characters or fewer, such as "[]", are ignored. A parse failure
                // leaves rJson empty, so the method returns after the toast.
                if(result.length() > 2){
                    List<Promotion> rJson = new ArrayList<Promotion>();
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    try{
                        rJson = gson.fromJson(result, new TypeToken<java.util.List<Promotion>>(){}.getType());

                    }catch (Exception ex){
                        Toast.makeText(context, "服务器故障，小二正在抓紧修复", Toast.LENGTH_SHORT).show();
                    }


                    if (!rJson.isEmpty()){
                        // A view built again loads them again; they replace the earlier ones.
                        centerPromotions.clear();
                        for (Promotion item : rJson){
                            if (item.getLocation().contains("center")){
                                centerPromotions.add(item);
                            }
                        }
                    }else{
                        return;
                    }

                    // The header is handed to the adapter only when at least one center promotion
                    // exists; otherwise it keeps the earlier set.
                    if (centerPromotions.size() > 0){
                        adapter.setCenterPromotions(centerPromotions);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void finishRefresh(){
        // Completion is posted 2000 ms later, so the refresh indicator stays visible for about two
        // seconds after each finish call.
        xianBingListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                xianBingListView.onRefreshComplete();
            }
        }, 2000);
    }
}
