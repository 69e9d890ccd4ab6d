/*
 * Lists free same-city activities for the city saved in SharedPreferenceHelper, paging 15 at a
 * time from an HTTP service, filtered by a tag and an order chosen in two drop-down panels.
 * loadData builds each request from the shared paging fields, and handleJsonResult parses the
 * reply, fills xianBings and the adapter, and rebuilds the left tag panel. A pull-down, reaching
 * the last row through the adapter's callback, and a panel choice all call loadData; they differ
 * only in which flags they set first. filterCount ties each reply to the filter that asked for it,
 * and finishRefresh ends the spinner two seconds later.
 */
package com.qualera.daydayfree.tongcheng;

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
import com.qualera.daydayfree.R;
import com.qualera.daydayfree.SearchXbFlipperActivity;
import com.qualera.daydayfree.WebViewActivity;
import com.qualera.daydayfree.common.ScrollToLastCallBack;
import com.qualera.daydayfree.model.CityAcListViewAdapter;
import com.qualera.daydayfree.model.Response;
import com.qualera.daydayfree.model.XbInfo;
import com.qualera.daydayfree.util.ContextUtil;
import com.qualera.daydayfree.util.DateUtil;
import com.qualera.daydayfree.util.HttpUtil;
import com.qualera.daydayfree.util.SharedPreferenceHelper;
import com.qualera.daydayfree.util.StringUtil;
import com.umeng.comm.ui.custom.CustomExpandTabView;
import com.umeng.comm.ui.custom.CustomTopActionBarManager;
import com.umeng.comm.ui.custom.ICustomTopActionBarManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 同城活动
 * 
 */
public class CityAcActivity extends Activity {

	private CityAcListViewAdapter adapter;
	
	private static final int PAGE_SZIE = 15;// 每页数量
	/**
	 * Last page number requested; loadData increments it before each request, so the first request
	 * after a reset asks for page 1.
	 */
	private int PAGE_INDEX = 0;// 当前页
	/**
	 * Set only from the first reply after a reset and then sent with every later page, so all
	 * pages of one run carry the same value.
	 */
	private Date maxUpdatedTime = null;// 服务器端返回的最大数据创建时间
	private PullToRefreshListView xianBingListView;// 显示任务项的列表控件
	private List<XbInfo> xianBings = new ArrayList<XbInfo>();// 服务器端返回的数据对象列表

	/**
	 * Set once a request outside a pull-down brings no items; loadData then sends nothing until a
	 * pull-down or a filter change clears it.
	 */
	private boolean hasNoMore = false;
	/**
	 * PAGE_INDEX_BAK and maxUpdatedTimeBak hold the paging state from before a pull-down, so it
	 * can be put back when that refresh fails, comes back empty or brings nothing newer.
	 */
	private int PAGE_INDEX_BAK;
	private Date maxUpdatedTimeBak = null;
	/**
	 * True while a pull-down request is outstanding; a second pull-down during it only ends the
	 * spinner, and handleJsonResult uses it to choose between replacing and appending.
	 */
	private boolean isRefreshing = false;
	private Toast toast;

	private CustomExpandTabView expandTabView;
	private ViewLeft viewLeft;
	private ViewRight viewRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_ac);
		
		// The city is read once here for the title; loadData reads it again for each request.
		String city = SharedPreferenceHelper.getCurrentCity();
		// 获取自定义顶栏管理者对象
		ICustomTopActionBarManager mTopActionBarManager = new CustomTopActionBarManager(this);
		mTopActionBarManager.setBackgroundColor("#FE0046");
		mTopActionBarManager.setCenterLabel(city.concat("同城免费"));
		mTopActionBarManager.setCenterTextSize(20);
		// 显示左部返回图标并设置回调
		mTopActionBarManager.isLeftBackArrowShow(true, false);
		final View.OnClickListener backBtnListener = setTopActionBarBackBtnListener();
		mTopActionBarManager.setOnLeftLabelClickListener(backBtnListener);

		// 动态设置右部搜索图标
		mTopActionBarManager.setRightBtnIcon(R.drawable.search_icon_white);
		// 设置右部搜索图标的回调
		mTopActionBarManager.setOnRightLabelClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(CityAcActivity.this, SearchXbFlipperActivity.class);
				// Type 6 is the same xbType that loadData sends for this screen.
				i.putExtra("interest_type", 6);
				startActivity(i);
			}
		});

		// initView must run before initVaule and initListener, which use the panels it creates;
		// initAdapter runs last because it needs xianBingListView, found below, and starts the
		// first load.
		initView();
		initVaule();
		initListener();
		
		xianBingListView = (PullToRefreshListView) this.findViewById(R.id.listView);
		// 设置单击事件监听
		xianBingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 当前项标题控件
				TextView titleView = (TextView) view.findViewById(R.id.item_title);

				// 设置当前项字体颜色为灰色
				titleView.setTextColor(Color.parseColor("#BCBEC0"));
				// 减去下拉刷新头部占用的位置
				int acPosition = position - 1;

				// For example, the first data row arrives as position 1 and reads xianBings index
				// 0; the read flag is stored on the item as well as greying its title.
				xianBings.get(acPosition).setRead(true);

				// ☆转向闲冰详情页面
				Intent i = new Intent(CityAcActivity.this, WebViewActivity.class);

				i.putExtra("imageUrl", xianBings.get(acPosition).getImgUrl());
				i.putExtra("loadUrl", xianBings.get(acPosition).getSourceUrl());
				i.putExtra("title", xianBings.get(acPosition).getTitle());
				i.putExtra("xbId", xianBings.get(acPosition).getId());
				i.putExtra("interest_type", String.valueOf(xianBings.get(acPosition).getTypeId()));
				i.putExtra("has_detail", xianBings.get(acPosition).getHasManualDetail());
				startActivity(i);

			}
		});
		// 设置事件监听
		xianBingListView.setMode(PullToRefreshBase.Mode.BOTH);
		xianBingListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// Pulling up only ends the spinner; further pages come from the adapter's
			// scroll-to-last callback set in initAdapter.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// ☆改变刷新标志
				isReload = false;
				// 结束刷新
				finishRefresh();
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// ☆改变刷新标志
				isReload = false;
				// 是否还在刷新
				if (!isRefreshing) {
					isRefreshing = true;
					// 页码重置
					maxUpdatedTimeBak = maxUpdatedTime;
					PAGE_INDEX_BAK = PAGE_INDEX;
					PAGE_INDEX = 0;
					hasNoMore = false;
					maxUpdatedTime = null;
					// ☆刷新数据
					loadData();
				} else {
					// 结束刷新
					finishRefresh();
				}
			}
		});
		// 设置文字+icon
		ILoadingLayout startLabels = xianBingListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(ContextUtil.getInstance().getString(R.string.pull_to_refresh_xianbing));
		startLabels.setReleaseLabel(ContextUtil.getInstance().getString(R.string.pull_to_refresh_xianbing));
		startLabels.setRefreshingLabel(ContextUtil.getInstance().getString(R.string.refreshing_label));
		
		initAdapter();
	}
	
	/**
	 * ☆列表数据适配器初始化
	 */
	public void initAdapter() {

		// Activity-回调接口对象
		ScrollToLastCallBack scrollToLastCallBack = new ScrollToLastCallBack() {
			// Called by the adapter when the last row is reached; loadData itself stops once
			// hasNoMore is set.
			public void onScrollToLast(Integer pos) {
				isReload = false;
				loadData();
			}
		};

		ListView actualListView = xianBingListView.getRefreshableView();
		// 列表项适配器
		adapter = new CityAcListViewAdapter(getApplicationContext());

		// ☆给适配器对象-设置回调接口对象
		adapter.setListView(actualListView);
		adapter.setmScrollToLastCallBack(scrollToLastCallBack);
		// ☆给适配器对象-传递数据列表对象
		adapter.setItemList(xianBings);
		// 给列表控件设置适配器对象
		xianBingListView.setAdapter(adapter);
		// ☆载入一些初始化数据列表
		loadData();
	}
	
	/**
	 * 根据区域查询任务信息
	 */
	private void loadData() {
		String city = SharedPreferenceHelper.getCurrentCity();

		// Without a saved city, or once hasNoMore is set, nothing is requested.
		if (StringUtil.isEmpty(city)) {
			return;
		}

		if (hasNoMore) {
			return;
		}

		if (!HttpUtil.isNetworkAvailable()) {

			toast = Toast.makeText(this, "世界上最痛苦的事情莫过于没有网络", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// A pull-down that asked is over, and paging stays where it was.
			if (isRefreshing) {
				isRefreshing = false;
				PAGE_INDEX = PAGE_INDEX_BAK;
				maxUpdatedTime = maxUpdatedTimeBak;
			}
			// 结束刷新
			finishRefresh();
			return;
		}

		// Incremented before the request, so after a reset to 0 the calls ask for page 1, then 2,
		// and so on.
		PAGE_INDEX++;

		String xbType = "6";
		// The query carries type 6, the chosen tag and order, the city, a row count of 15, the
		// page number and maxUpdatedTime as formatted by DateUtil.
		String url = "http://203.0.113.10:8080/DayDayFree/xb/xbservice/findXbByConds" + "?xbType=" + xbType
				+ "&tag=" + tag + "&city=" + city + "&keyWord="	+ "&orderBy=" + orderBy 
				+ "&row=" + PAGE_SZIE + "&pages=" + PAGE_INDEX + "&updatedTime=" + DateUtil.getHttpDateFormatStr(maxUpdatedTime);

        // The count is copied when the request is made. For example, a request sent at count 2
        // whose tag is replaced before the reply (count now 3) is ignored, so an old filter's rows
        // never join the new list.
        final int filter = filterCount;
        HttpUtil.get(url, new HttpUtil.WebServiceCallBack() {
            @Override
            public void callBack(String result) {
                // The reply to a filter that a newer one replaced is dropped.
                if (filter == filterCount) {
                    CityAcActivity.this.handleJsonResult(result);
                }
            }
        });
    }

	/**
	 * ☆异步返回
	 */
	private void handleJsonResult(String result){
		List<String> tags = new ArrayList<String>();
		List<XbInfo> rJson = new ArrayList<XbInfo>();

		GsonBuilder builder = new GsonBuilder();
		// Dates in the reply are parsed with this pattern, which is where maxUpdatedTime comes
		// from.
		builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
		Gson gson = builder.create();

		try {
			Response response = new Response();
			// 解析返回的json数据
			response = gson.fromJson(result, Response.class);

			// Only the first reply after a reset sets maxUpdatedTime; later pages keep it.
			if (response != null && maxUpdatedTime == null) {
				maxUpdatedTime = response.getMaxUpdateTime();
			}

			if (response != null && response.getResult().size() > 0) {
				rJson = response.getResult();
			}
			if (response != null && response.getCityAcTags().size() > 0) {
				tags = response.getCityAcTags();
			}

		} catch (Exception e) {
			// After a failure, rJson and tags stay empty, so the code below takes the empty-page
			// branch and, outside a pull-down, sets hasNoMore.
			Toast.makeText(this, "服务器故障，小二正在抓紧修复", Toast.LENGTH_SHORT).show();
		}
		// 重新设置左侧分类
		if (tags.size() > 0) {
			// 加入全部分类
			tags.add("全部分类");
			// Each reply that carries tags rebuilds the left panel with the server's tags and the
			// all-categories entry appended at the end.
			viewLeft.init(this, tags);
		}

		// A copy, so xianBings is extended from its own list rather than sharing the parsed
		// reply's list.
		List<XbInfo> xbResult = new ArrayList<XbInfo>(rJson);
		if (!xbResult.isEmpty()) {

			// ☆如果是刷新-就把之前的列表项清空再重新加入
			if (isRefreshing) {
				// During a pull-down the old list is replaced only when the reply's time is newer
				// than the one saved before the pull. For example, saved 10:00 and new 10:05
				// replaces the list, while new 10:00, or no time at all, puts the page number back
				// and keeps the old list.
				if (maxUpdatedTime == null) {
					isRefreshing = false;
					PAGE_INDEX = PAGE_INDEX_BAK;
					// 结束刷新
					finishRefresh();
					return;
				} else {
					if (maxUpdatedTimeBak == null || maxUpdatedTime.after(maxUpdatedTimeBak)) {
						isRefreshing = false;

					} else {
						isRefreshing = false;
						PAGE_INDEX = PAGE_INDEX_BAK;
						// 结束刷新
						finishRefresh();
						return;
					}
				}

				// The shown items are cleared only here, once the reply is known to be newer, so a
				// refresh that is turned down never leaves an empty list.
				adapter.getItemList().clear();

				// 结束刷新
				finishRefresh();
			}

			xianBings.addAll(xbResult);
			adapter.setItemList(xianBings);
			adapter.notifyDataSetChanged();
		} else if (isRefreshing) {
			// A pull-down that brought an empty page is over; the list pages on where it was.
			isRefreshing = false;
			PAGE_INDEX = PAGE_INDEX_BAK;
			maxUpdatedTime = maxUpdatedTimeBak;
			finishRefresh();
		} else {
			// Outside a pull-down, which includes the first page after a filter change, an empty
			// page means the end: hasNoMore stops further loads and the pull-up labels say so.
			hasNoMore = true;
			finishRefresh();
			// 设置已经到低
			final ILoadingLayout endLabels = xianBingListView.getLoadingLayoutProxy(false, true);
			endLabels.setPullLabel(ContextUtil.getInstance().getString(R.string.no_more_to_refresh));
			endLabels.setReleaseLabel(ContextUtil.getInstance().getString(R.string.no_more_to_refresh));
			endLabels.setRefreshingLabel(ContextUtil.getInstance().getString(R.string.no_more_to_refresh));
		}

		// ☆根据现在全局刷新标示是否需要进行全局刷新
		if (isReload) {
			isReload = false;
			adapter.notifyDataSetChanged();
		}

	}
	
	/**
	 * 结束刷新
	 */
	private void finishRefresh() {
		// Completion is posted 2000 ms later, so the spinner stays at least two seconds even when
		// loadData returns at once, for example without network.
		xianBingListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				xianBingListView.onRefreshComplete();
			}
		}, 2000L);
	}
	
	
	
	private void initView() {
		expandTabView = (CustomExpandTabView) findViewById(R.id.expand_tab_view);
		// The panels are created empty; ViewLeft gets its list only when a reply brings tags and
		// calls init.
		viewLeft = new ViewLeft(this);

		viewRight = new ViewRight(this);

	}

	private ArrayList<View> mViewArray = new ArrayList<View>();

	private void initVaule() {
		// The order here fixes tab positions: the left panel is tab 0 with the all-categories
		// title and the right is tab 1 with the latest-posted title. getPositon relies on this
		// order.
		mViewArray.add(viewLeft);
		mViewArray.add(viewRight);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("全部分类");
		mTextArray.add("最新发布");
		expandTabView.setValue(mTextArray, mViewArray);
	}

	private void initListener() {
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				// The panel's shown text itself becomes the tag query value; the position argument
				// is not used.
				tag = showText;
				onRefresh(viewLeft, showText);
			}
		});
		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				orderBy = showText;
				onRefresh(viewRight, showText);
			}
		});
	}

	private void onRefresh(View view, String showText) {
		// clearParams must run before loadData, so the request starts at page 1 with no time, no
		// hasNoMore block and a new filterCount.
		clearParams();
		loadData();
		
		expandTabView.onPressBack();
		// The tab title changes only when the view is one of the two panels and the chosen text
		// differs from the current title.
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}

	}

	/**
	 * Compares by identity and returns -1 for a view not in mViewArray.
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
		// When onPressBack returns false the back key closes the activity; otherwise the tab view
		// takes the press.
		if (!expandTabView.onPressBack()) {
			finish();
		}

	}

	/**
	 * 设置回调函数
	 */
	private View.OnClickListener setTopActionBarBackBtnListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		};
	}
	
	// 查询条件
	String tag = "全部分类";
	/**
	 * Both defaults equal the initial tab titles and are sent as query values until a panel choice
	 * replaces them.
	 */
	String orderBy = "最新发布";
	
	private boolean isReload = false;
	private int filterCount = 0;// filters chosen so far; a reply to an earlier one is dropped
	/**
	 * Resets paging to its start, empties the list at once and marks isReload. Clearing
	 * isRefreshing means the filter's reply is appended, and an empty reply sets hasNoMore.
	 */
	private void clearParams() {
		this.PAGE_INDEX = 0;
		this.maxUpdatedTime = null;
		this.hasNoMore = false;
		this.maxUpdatedTimeBak = null;
		this.PAGE_INDEX_BAK = 0;
		this.isRefreshing = false;
		xianBings.clear();
		adapter.notifyDataSetChanged();
		filterCount++;
		isReload = true;
	}
}
