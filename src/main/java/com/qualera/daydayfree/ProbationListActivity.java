/*
 * Shows a paged list of items for the tag passed in the intent, loading them from the service 20
 * rows at a time; the list's scroll-to-last callback asks for each further page. loadData builds
 * the request, and HttpUtil's callback hands the JSON to handleJsonResult, which gives the page to
 * the adapter and saves each non-empty response as a local cache. When the device is offline, the
 * cached JSON can be replayed through the same handleJsonResult path. An empty or unparsable page
 * sets hasNoMore, which stops all further loading.
 */
package com.qualera.daydayfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.common.ScrollToLastCallBack;
import com.qualera.daydayfree.model.ProbationActivityListViewAdapter;
import com.qualera.daydayfree.model.Response;
import com.qualera.daydayfree.model.XbInfo;
import com.qualera.daydayfree.util.ContextUtil;
import com.qualera.daydayfree.util.DateUtil;
import com.qualera.daydayfree.util.HttpUtil;
import com.qualera.daydayfree.util.SharedPreferenceHelper;
import com.qualera.daydayfree.util.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.ui.custom.CustomTopActionBarManager;
import com.umeng.comm.ui.custom.ICustomTopActionBarManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProbationListActivity extends Activity {
    private static final int PAGE_SZIE = 20;
    /**
     * Last page number requested. It is raised before each request or cache replay, so the first
     * one counts as page 1.
     */
    private int PAGE_INDEX = 0;

    private ProbationActivityListViewAdapter adapter;
    private PullToRefreshListView probationListView;

    /**
     * Taken from the first parsed response only and sent with every later request; null until
     * then.
     */
    private Date maxUpdatedTime = null;

    private List<XbInfo> xbInfos = new ArrayList<XbInfo>();
    private String tag;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Once an empty or failed page sets this, loadData returns at once.
     */
    private boolean hasNoMore = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.probation_list_view);
        Intent i = getIntent();
        tag = i.getStringExtra("tag");
        context = getBaseContext();
        inflater = LayoutInflater.from(context);
        probationListView = (PullToRefreshListView)findViewById(R.id.listView);

        initAdapter();
        initTopActionBar();
        probationListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    private void initTopActionBar(){
        ICustomTopActionBarManager topActionBar = new CustomTopActionBarManager(this);
        topActionBar.setBackgroundColor("#FE0046");
        topActionBar.setCenterLabel(tag);
        topActionBar.setCenterTextSize(20);
        topActionBar.isLeftBackArrowShow(true, false);
        View.OnClickListener listener = setTopActionBarBackBtnListener();
        topActionBar.setOnLeftLabelClickListener(listener);
    }

    /**
     * Builds the adapter with the activity itself as its context. It registers the callback that
     * loads the next page when the last row is reached, and then requests the first page.
     */
    public void initAdapter() {
        ScrollToLastCallBack scrollToLastCallBack = new ScrollToLastCallBack() {
            @Override
            public void onScrollToLast(Integer pos) {
                loadData();
            }

        };

        ListView actualListView = probationListView.getRefreshableView();
        adapter = new ProbationActivityListViewAdapter(this);
        adapter.setmScrollToLastCallBack(scrollToLastCallBack);
        adapter.setListView(actualListView);
        adapter.setItemList(xbInfos);
        probationListView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        if (hasNoMore) return;
        // When the cache is not used, the method returns without raising PAGE_INDEX or showing any
        // message, so the same page is asked for again on a later call.
        if (!HttpUtil.isNetworkAvailable()) {
            // 无网络时首页先展示缓存数据
            String result = SharedPreferenceHelper.getJsonCache("cache_probation");
            // The cache is used only offline and only before any page has been handled, and it
            // stands in for page 1. Otherwise nothing is asked for until the network is back.
            if (!StringUtil.isEmpty(result) && PAGE_INDEX == 0) {
                PAGE_INDEX++;
                handleJsonResult(result);
                return;
            }
            return;
        }
        PAGE_INDEX++;
        String xbType = "4";
        // Requests items of type 4 with the tag, page size and page number; for example, the
        // second network request sends row=20 and pages=2.
        HttpUtil.get("http://203.0.113.10:8080/DayDayFree/xb/xbservice/findXb?xbType="
                + xbType + "&tag="+tag+"&row=" + PAGE_SZIE +
                "&pages=" + PAGE_INDEX + "&updatedTime="
                +DateUtil.getHttpDateFormatStr(maxUpdatedTime),
                new HttpUtil.WebServiceCallBack() {
                    @Override
                    public void callBack(String result) {
                        handleJsonResult(result);
                    }
                });
    }

    /**
     * Parses one page; if parsing throws, a toast is shown and the page is handled as empty.
     */
    private void handleJsonResult(String result) {
        List<XbInfo> rJson = new ArrayList<XbInfo>();
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        try {
            Response response = new Response();
            response = gson.fromJson(result, Response.class);
            if (response != null && maxUpdatedTime == null) {
                maxUpdatedTime = response.getMaxUpdateTime();
            }
            if (response != null && response.getResult().size() > 0) {
                rJson = response.getResult();
            }
        } catch (Exception e) {
            Toast.makeText(context, "服务器故障，小二正在抓紧修复", Toast.LENGTH_SHORT).show();
        }
        List<XbInfo> xbResult = new ArrayList<XbInfo>(rJson);
        if (!xbResult.isEmpty()) {
            // The adapter receives only this page's items. The raw JSON is then saved as the
            // cache, so the cache holds the most recent non-empty response.
            adapter.setItemList(xbResult);
            SharedPreferenceHelper.setJsonCache("cache_probation",result);
        } else {
            // An empty page ends loading and sets the pull, release and refreshing labels to the
            // no_more_to_refresh text.
            hasNoMore = true;
            ILoadingLayout pullUpToRefreshLayout = probationListView.getLoadingLayoutProxy(false, true);
            pullUpToRefreshLayout.setPullLabel(ContextUtil.getInstance().getString(R.string.no_more_to_refresh));
            pullUpToRefreshLayout.setReleaseLabel(ContextUtil.getInstance().getString(R.string.no_more_to_refresh));
            pullUpToRefreshLayout.setRefreshingLabel(ContextUtil.getInstance().getString(R.string.no_more_to_refresh));
        }
    }


    private View.OnClickListener setTopActionBarBackBtnListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking starts here and ends in onPause under the same page name.
        MobclickAgent.onPageStart("ProbationListActivity");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProbationListActivity");
        MobclickAgent.onPause(this);

    }
}
