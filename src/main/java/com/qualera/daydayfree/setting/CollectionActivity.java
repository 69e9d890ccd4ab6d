/*
 * Shows the user's saved items as a paged list that fetches the next page whenever scrolling
 * reaches the last row. loadData increases PAGE_INDEX and requests one page of PAGE_SZIE items for
 * the account. handleJsonResult appends the results to xianBings, the same list the adapter holds,
 * and an empty page switches the pull-up labels to the no-more text. A tap opens the item in
 * WebViewActivity, and a long press opens OtherOperationDialog. When that dialog reports the item
 * is no longer collected, paging resets and the list reloads from page one.
 */
package com.qualera.daydayfree.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.R;
import com.qualera.daydayfree.TabViewMainActivity;
import com.qualera.daydayfree.WebViewActivity;
import com.qualera.daydayfree.common.OtherOperationDialog;
import com.qualera.daydayfree.common.ScrollToLastCallBack;
import com.qualera.daydayfree.model.Response;
import com.qualera.daydayfree.model.XbCollectionListViewAdapter;
import com.qualera.daydayfree.model.XbInfo;
import com.qualera.daydayfree.util.ContextUtil;
import com.qualera.daydayfree.util.HttpUtil;
import com.qualera.daydayfree.util.UserInfoUtil;
import com.umeng.comm.ui.custom.CustomTopActionBarManager;
import com.umeng.comm.ui.custom.ICustomTopActionBarManager;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends Activity {

	
    // 服务器每次返回20条
    private static final int PAGE_SZIE = 20;
    /**
     * Passed to the adapter through setItemList, so clearing or appending here changes what the
     * list shows once notifyDataSetChanged runs.
     */
    private List<XbInfo> xianBings = new ArrayList<XbInfo>();
    private TextView hintMessageView;
    private Toast toast;
    private CountDownTimer hintTimer;
    private XbCollectionListViewAdapter adapter;
    // 下拉刷新列表对象
    private PullToRefreshListView xianBingListView;
    private String phoneNum;
    /**
     * Increased before each request, so the first load asks for page 1, and a reset to 0 makes the
     * next load ask for page 1 again.
     */
    private int PAGE_INDEX = 0;
    private boolean hasNoMore=false;
    /**
     * Set only by onActivityResult. It makes the next non-empty reply replace the list instead of
     * appending to it, or makes an empty reply show the no-collection layout.
     */
    private boolean isReload;
    private LinearLayout noCollectionLayout;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_collection);
		phoneNum = UserInfoUtil.getUserAccount();
		hintMessageView = (TextView)findViewById(R.id.hint_text);
		noCollectionLayout = (LinearLayout)findViewById(R.id.no_collection_layout);
		LinearLayout goToMainView = (LinearLayout)findViewById(R.id.go_to_recomend_view);
		goToMainView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CollectionActivity.this,TabViewMainActivity.class);
      			startActivity(i);
			}
		});
		ICustomTopActionBarManager topActionBar = new CustomTopActionBarManager(this);
        topActionBar.setBackgroundColor("#FFFFFF");
        topActionBar.setCenterLabel("我的收藏");
        topActionBar.setCenterTextSize(20);
        topActionBar.isLeftBackArrowShow(true,true);
        OnClickListener listener = setTopActionBarBackBtnListener();
        topActionBar.setOnLeftLabelClickListener(listener);
		xianBingListView = (PullToRefreshListView)findViewById(R.id.listView);
		
		ILoadingLayout releaseToRefreshLayout = xianBingListView.getLoadingLayoutProxy(true,false);
        releaseToRefreshLayout.setPullLabel(ContextUtil.getInstance().getString(R.string.pull_to_refresh_xianbing));
        releaseToRefreshLayout.setReleaseLabel(ContextUtil.getInstance().getString(R.string.pull_to_refresh_xianbing));
        releaseToRefreshLayout.setRefreshingLabel(ContextUtil.getInstance().getString(R.string.refreshing_label));
        initAdapter();
        // A four-second timer with one-second ticks that do nothing; when it finishes, the hint
        // text is hidden.
        hintTimer = new CountDownTimer(4000,1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
			}
			@Override
			public void onFinish() {
				hintMessageView.setVisibility(View.GONE);
			}
		};
		hintTimer.start();	
	}
	public void initAdapter() {
		xianBingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	
            	TextView titleView = (TextView)view.findViewById(R.id.item_title);
            	titleView.setTextColor(Color.parseColor("#BCBEC0"));
            	// The list position is shifted down by one to index xianBings, so a tap at
            	// position 1 opens element 0.
            	int acPosition = position-1;
            	// Marks the item read in the data as well as greying its title, so the flag stays
            	// with the XbInfo object itself.
            	xianBings.get(acPosition).setRead(true);
            	Intent i = new Intent(CollectionActivity.this, WebViewActivity.class);
      			i.putExtra("imageUrl", xianBings.get(acPosition).getImgUrl());
      			i.putExtra("loadUrl",xianBings.get(acPosition).getSourceUrl());
      			i.putExtra("title",xianBings.get(acPosition).getTitle());
      			i.putExtra("xbId", xianBings.get(acPosition).getId());
      			i.putExtra("interest_type", String.valueOf(xianBings.get(acPosition).getTypeId()));
      			i.putExtra("has_detail", xianBings.get(acPosition).getHasManualDetail());
      			startActivity(i);
            }
        });
        ListView actualListView = xianBingListView.getRefreshableView();
        actualListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View view, int position, long id) {
				Intent i = new Intent(CollectionActivity.this,OtherOperationDialog.class);
	 			int acPosition = position-1;
	 			i.putExtra("xbId", xianBings.get(acPosition).getId());
	 			// Request code 1. The dialog's answer comes back through onActivityResult, which
	 			// acts only on result code 2.
	 			startActivityForResult(i, 1);
				return true;
			}
        });
        /***
         * 滚动到底部时加载下一页
         */
        ScrollToLastCallBack scrollToLastCallBack = new ScrollToLastCallBack() {
            @Override
            public void onScrollToLast(Integer pos) {
            	loadData();
            }
        };
        
        adapter = new XbCollectionListViewAdapter(getApplicationContext());
        adapter.setListView(actualListView);
        adapter.setmScrollToLastCallBack(scrollToLastCallBack);
        adapter.setItemList(xianBings);
        xianBingListView.setAdapter(adapter);
        // 第一次显示
        loadData();
        // Only pulling from the end is enabled, and a pull just ends the refresh animation; the
        // next page itself comes from the scroll-to-last callback.
        xianBingListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        xianBingListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
               @Override
               public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            	   finishRefresh();
               }
        });
    }
	private void loadData(){
		// With no network, the page counter is left unchanged, so a later retry asks for the same
		// page.
		if(!HttpUtil.isNetworkAvailable())
        {
			toast = Toast.makeText(this, "世界上最痛苦的事情莫过于没有网络", Toast.LENGTH_SHORT);
        	toast.setGravity(Gravity.CENTER, 0, 0);
        	toast.show();
        	finishRefresh();
        	return;
        }
		PAGE_INDEX++;
		HttpUtil.get("http://203.0.113.10:8080/DayDayFree/user/userservice/loadCollections?phoneNum="+phoneNum+"&row="+PAGE_SZIE+"&pages="+PAGE_INDEX, new HttpUtil.WebServiceCallBack() {
			
			@Override
			public void callBack(String result) {
				handleJsonResult(result);
			}
		});
	}
	
	private void handleJsonResult(String result){
		List<XbInfo> rJson = new ArrayList<XbInfo>(); 
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		try {
			Response response = new Response();
			response = gson.fromJson(result, Response.class);
			// The result stays empty when the reply is null or holds no items. If parsing throws,
			// or getResult returns null, the catch shows a toast and the empty list is used.
			if (response!=null && response.getResult().size()>0) {
				rJson = response.getResult();
			}
		} catch (Exception e) {
			Toast toast = Toast.makeText(this, "服务器故障，小二正在抓紧修复", Toast.LENGTH_SHORT);
			toast.show();
		}
		final List<XbInfo> xbResult = new ArrayList<XbInfo>(rJson);
		if(!xbResult.isEmpty()){
			noCollectionLayout.setVisibility(View.GONE);
			// On a reload, the old rows are dropped only once new data has arrived.
			if(isReload){
				xianBings.clear();
				isReload = false;
			}
			xianBings.addAll(xbResult);
			adapter.setItemList(xianBings);
			adapter.notifyDataSetChanged();
		}else{
			// An empty page changes the pull-up labels to the no-more text. On a reload it also
			// swaps the list for the no-collection layout, which happens when the last saved item
			// was removed.
			hasNoMore=true;
			if(isReload){
				noCollectionLayout.setVisibility(View.VISIBLE);
				xianBingListView.setVisibility(View.GONE);
				isReload=false;
			}
			ILoadingLayout pullUpToRefreshLayout = xianBingListView.getLoadingLayoutProxy(false,true);
	        pullUpToRefreshLayout.setPullLabel(ContextUtil.getInstance().getString(R.string.no_more_to_refresh));
	        pullUpToRefreshLayout.setReleaseLabel(ContextUtil.getInstance().getString(R.string.no_more_to_refresh));
	        pullUpToRefreshLayout.setRefreshingLabel(ContextUtil.getInstance().getString(R.string.no_more_to_refresh));
		}
		// Runs on every reply, whether or not it held data, so the pull animation always ends.
		finishRefresh();
	}
	private OnClickListener setTopActionBarBackBtnListener() {
		OnClickListener listener = new OnClickListener() {
            
            @Override
            public void onClick(View view) {
            	finish();
            }
    	};
        return listener;
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	     if(resultCode == 2){
	    	 // A missing isCollected extra defaults to true, which leaves the list untouched. A
	    	 // false value clears the rows at once, resets paging and fetches page one with
	    	 // isReload set.
	    	 boolean isCollected = data.getExtras().getBoolean("isCollected",true);
	    	 if(!isCollected){
	    		 isReload = true;
	    		 PAGE_INDEX = 0;
	    		 xianBings.clear();
	    		 adapter.notifyDataSetChanged();
	    		 hasNoMore = false;
	    		 loadData();
	    	 }
	     }
	}
	private void finishRefresh(){
		// Finishing the refresh is posted with a 2000 ms delay, so the pull animation ends two
		// seconds after the request completes.
		xianBingListView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	xianBingListView.onRefreshComplete();
            }
	    }, 2000);
	}
}
