/*
 * Searches items of the type given by the "interest_type" extra and switches a three-child
 * ViewFlipper between the saved search history, an empty-result view and a pull-to-refresh result
 * list. A search starts from the action-bar button or a tapped history entry. It calls clearParams
 * and then loadData, which builds a paged request from the keyword, tag, city, order and paging
 * fields and passes the reply to handleJsonResult. Scrolling to the last row loads the next page
 * through the adapter callback. Pulling down reloads from page one after backing up the paging
 * fields, so they can be restored when nothing newer arrives.
 */
package com.qualera.daydayfree;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.common.ScrollToLastCallBack;
import com.qualera.daydayfree.model.Response;
import com.qualera.daydayfree.model.SearchXbResultListViewAdapter;
import com.qualera.daydayfree.model.XbInfo;
import com.qualera.daydayfree.util.DateUtil;
import com.qualera.daydayfree.util.HttpUtil;
import com.qualera.daydayfree.util.InputFormatVerification;
import com.qualera.daydayfree.util.SharedPreferenceHelper;
import com.qualera.daydayfree.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索小冰相关活动
 */
public class SearchXbFlipperActivity extends Activity {
	private ViewFlipper allFlipper;//切换显示的控件
	private SearchXbResultListViewAdapter adapter;
	private PullToRefreshListView xianBingListView;//显示小冰的控件
	private LinearLayout leftBackView;//左边返回按钮
	private TextView searchBtnView;//右边搜索按钮
	private EditText inputView;//输入框
	private View topActionBarView;//顶部的自定义布局
	private Toast toast;
	
	private String searchKeyWord;//搜索关键字
	/**
	 * Replaced by the list parsed in displayHistory, so a new keyword is appended to the stored
	 * history and the whole list is written back under xbTypeId; repeated keywords are kept.
	 */
	private List<String> searchHistory = new ArrayList<>();//搜索历史
	private LinearLayout searchHistoryLayout;//搜索历史布局
	private GridView historyGridView;//搜索历史记录展示容器
	private InputMethodManager mInputMan;//控制软键盘的管理器
	
	/**
	 * Sent as the row count of every request; e.g. with 15 rows, the first request after a reset
	 * asks for page 1 and the next scroll asks for page 2.
	 */
	private static final int PAGE_SZIE = 15;//每页显示的小冰数量
	private int PAGE_INDEX = 0;//当前页码
    /**
     * Taken only from the first reply after a reset, while it is still null, and then sent with
     * every later page request of that search.
     */
    private Date maxUpdatedTime = null;//后台返回的某种小冰最新的一条记录的更新时间
	private List<XbInfo> xianBings = new ArrayList<>();//展示的小冰集合
	/**
	 * Set when a paging reply (not a fresh search and not a pull-down) comes back empty; loadData
	 * then returns at once until clearParams or a pull-down clears it.
	 */
	private boolean hasNoMore = false;//没有更多数据了
	private Date maxUpdatedTimeBak = null;//用来备份当前maxUpdatedTime的值,防止maxUpdatedTime被更新了
    private int PAGE_INDEX_BAK;//用来备份当前页码
    /**
     * True from a pull-down until its reply or a failed network check is handled; a second
     * pull-down in that time only ends its own spinner.
     */
    private boolean isRefreshing = false;//下拉刷新状态

    /**
     * Set only by clearParams and cleared after the next reply is handled, so only the first reply
     * of a search switches the flipper.
     */
    private boolean isReload = false;//重新加载数据(数据为空的时候有用)
    private int searchCount = 0;//searches started so far; a reply to an earlier one is dropped
    /**
     * Type 3 searches the whole country instead of the stored city, and search history is cached
     * separately per type.
     */
    private int xbTypeId = 3;//小冰类型,默认为3
	private String tag = "全部分类";//标签
	private String orderBy = "人气最高";//排序
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_xb_flip_view);
		
		mInputMan = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//初始化输入法管理器
		xbTypeId = getIntent().getIntExtra("interest_type", 3);
		
		ActionBar actionBar = getActionBar();
		topActionBarView = LayoutInflater.from(this).inflate(R.layout.search_xb_action_bar, null);
		leftBackView = (LinearLayout) topActionBarView.findViewById(R.id.topActionBarLeft);//获取顶部返回按钮控件
		searchBtnView = (TextView) topActionBarView.findViewById(R.id.topActionBarRight);//获取搜索按钮控件
		inputView = (EditText) topActionBarView.findViewById(R.id.input_text_view);//获取输入框控件
		ImageView clearInputBtn = (ImageView) topActionBarView.findViewById(R.id.clear_input_btn);
		clearInputBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputView.setText("");
			}
		});
		// Forced so the keyboard opens with the screen, before the user taps the input.
		mInputMan.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);//弹出输入法
		
		actionBar.setCustomView(topActionBarView);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		
		allFlipper = (ViewFlipper) findViewById(R.id.all_flipper);     
		historyGridView = (GridView) findViewById(R.id.search_history_grid_view);
		
		inputView.requestFocus();//让输入框获取光标
		
		inputView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves the cursor to the end of the text on every tap.
				inputView.setSelection(inputView.getText().length());
			}
		});
		
		inputView.addTextChangedListener(new TextWatcher() {//监听输入框的输入变化

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Runs on each edit, so emptying the box, by the clear button or by deleting the
				// last character, reloads the stored history and shows flipper child 0.
				if (StringUtil.isEmpty(inputView.getText().toString())) {//如果输入框被清空,显示搜索历史
					displayHistory();
					allFlipper.setDisplayedChild(0);
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		searchHistoryLayout = (LinearLayout) findViewById(R.id.search_history_layout);//搜索记录控件
		
		displayHistory();//展示搜索历史
		
		searchBtnView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//搜索按钮点击事件
				searchKeyWord = inputView.getText().toString();//初始化关键字
				
				if (StringUtil.isEmpty(searchKeyWord)) {//没输入关键字
					toast = Toast.makeText(SearchXbFlipperActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if(InputFormatVerification.containsSpecialWord(searchKeyWord)) {//输入包含特殊字符
					toast = Toast.makeText(SearchXbFlipperActivity.this, "输入不能包含特殊字符", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// Each valid keyword is appended and saved before searching, so the history
					// grid shows it the next time the input is emptied.
					searchHistory.add(searchKeyWord);
					SharedPreferenceHelper.setSearchHistoryCache(xbTypeId, searchHistory);//设置搜索历史记录
				
					// clearParams bumps searchCount, which drops replies to any earlier search,
					// and blanks searchKeyWord, which is why the keyword is read again before
					// loadData.
					clearParams();//重置列表数据
					
					searchKeyWord = inputView.getText().toString();//重置关键字
					loadData();//加载搜索结果
				}
			}
		});
		
		Button clearHistoryBtn = (Button) findViewById(R.id.clear_search_history_btn);//清除搜索历史
		clearHistoryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//清除按钮点击事件
				// Saves the emptied list under xbTypeId and hides the history block at once.
				searchHistory.clear();//清空搜索历史记录
				SharedPreferenceHelper.setSearchHistoryCache(xbTypeId, searchHistory);//设置搜索历史记录
				
				searchHistoryLayout.setVisibility(RelativeLayout.INVISIBLE);//隐藏布局
			}
		});
		
		leftBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//返回按钮点击事件
				finish();
			}
		});
		
		xianBingListView = (PullToRefreshListView) findViewById(R.id.listView);

		xianBingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//给小冰列表条目初始化点击事件监听器

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView titleView =(TextView)view.findViewById(R.id.item_title);
				titleView.setTextColor(Color.parseColor("#BCBEC0"));
				
				// Positions count the list's header row, so one is subtracted: the first item
				// arrives as position 1 and reads xianBings.get(0).
				final int acPosition = position-1;

				// The read flag is kept on the item itself as well as shown by greying the title.
				xianBings.get(acPosition).setRead(true);
				
				Intent i = new Intent(SearchXbFlipperActivity.this, WebViewActivity.class);
				i.putExtra("imageUrl"  , xianBings.get(acPosition).getImgUrl());
				i.putExtra("loadUrl"   , xianBings.get(acPosition).getSourceUrl());
				i.putExtra("title"     , xianBings.get(acPosition).getTitle());
				i.putExtra("xbId"      , xianBings.get(acPosition).getId());
				i.putExtra("interest_type", String.valueOf(xianBings.get(acPosition).getTypeId()));
				i.putExtra("has_detail",xianBings.get(acPosition).getHasManualDetail());
				startActivity(i);
				
			}
		});
		
		// Both pull directions are enabled, but pull-up only closes its spinner; further pages
		// load through the adapter's scroll-to-last callback instead.
		xianBingListView.setMode(PullToRefreshBase.Mode.BOTH);//设置可以上拉下拉
		xianBingListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {//上拉下拉事件监听器
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isReload = false;
				finishRefresh();//上拉加载没用
			}
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isReload = false;//不需要重新加载数据
				if (!isRefreshing) {//当前不在刷新中
				    isRefreshing = true;
			        // The current page and anchor time are saved so they can be put back if the
			        // pull-down brings nothing newer or cannot run; e.g. on page 3 the request
			        // asks for page 1, and a reply with no newer data restores 3, so the next
			        // scroll asks for page 4.
			        maxUpdatedTimeBak = maxUpdatedTime;
			        PAGE_INDEX_BAK = PAGE_INDEX;
			        
			        PAGE_INDEX = 0;     //从第一页重新开始
			        hasNoMore = false;
			        maxUpdatedTime = null;
			        loadData();
				} else {
					finishRefresh();//正在刷新中
				}
			}
		});
		
		initAdapter();
	}
	
    public void displayHistory() {
    	// Reads the JSON string saved for this type; an empty value hides the history block
    	// instead.
    	String searchHistoryStr = SharedPreferenceHelper.getSearchHistory(xbTypeId);
    	if (!StringUtil.isEmpty(searchHistoryStr)) {//只有搜索历史不为空才展示历史搜索
    		searchHistoryLayout.setVisibility(RelativeLayout.VISIBLE);
    		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    		// The parsed list replaces the field, so later searches append to what was stored.
    		searchHistory = gson.fromJson(searchHistoryStr, new TypeToken<List<String>>() {
    		}.getType());
    		ArrayList<HashMap<String, Object>> historyTagList = new ArrayList<>();
    		for(int i =0;i< searchHistory.size();i++){
    			HashMap<String, Object> map = new HashMap<>();
    			map.put("text", searchHistory.get(i));
    			historyTagList.add(map); 
    		}
    		// Each keyword becomes a one-entry map whose "text" value is bound to the item_tag
    		// view of a grid cell.
    		SimpleAdapter sim_adapter = new SimpleAdapter(this, historyTagList, // 数据源 
    				R.layout.item_tag,// ListItem的XML实现
    				new String[] { 
    				"text" },
    				new int[] { R.id.item_tag });
    		historyGridView.setAdapter(sim_adapter);
    		historyGridView.setOnItemClickListener(new ItemClickListener());
    	} else {//没有搜索历史时隐藏布局
    		searchHistoryLayout.setVisibility(RelativeLayout.INVISIBLE);
    	}
    }
	
    /**
	 * 初始化adapter
	 */
	public void initAdapter() {
		
		// Fires when the list reaches its last row and loads the next page as a paging request,
		// not a fresh search.
		ScrollToLastCallBack scrollToLastCallBack = new ScrollToLastCallBack() {//adapter滚动到最底部时触发的事件
			@Override
			public void onScrollToLast(Integer pos) {
				isReload = false;//不需要重新加载数据
				loadData();//加载数据
			}
		};

		final ListView actualListView = xianBingListView.getRefreshableView();
		adapter = new SearchXbResultListViewAdapter(this);
		adapter.setListView(actualListView);
		adapter.setmScrollToLastCallBack(scrollToLastCallBack);
		
		// handleJsonResult fills xianBings and passes it to the adapter again before notifying it
		// of the change.
		adapter.setItemList(xianBings);
		xianBingListView.setAdapter(adapter);
	}
	
	/**
	 * 清除控制参数
	 */
	private void clearParams() {
		// Resets paging, the pull-down backups and the item list for a new search; it must run
		// before the keyword is set, because it blanks searchKeyWord.
		PAGE_INDEX = 0;//当前页码
		maxUpdatedTime = null;//最新更新时间
		hasNoMore = false;//标记没有更多数据
		
		maxUpdatedTimeBak = null;//记录当前最大更新时间的备份
		PAGE_INDEX_BAK = 0;//记录下页码的备份
        isRefreshing = false;//重置状态
        
        xianBings.clear();//清空集合
        adapter.notifyDataSetChanged();
        // Any request already in flight carries the old count, so its reply is dropped in
        // loadData's callback.
        searchCount++;
        searchKeyWord = "";
        isReload = true;//从头开始重新加载数据
	}
	
	private void loadData() {
		String city = SharedPreferenceHelper.getCurrentCity();
		
		// Nothing is requested without a stored city, or after a paging reply has come back empty.
		if (StringUtil.isEmpty(city) || hasNoMore) return;

		if (!HttpUtil.isNetworkAvailable()){//无网络
			toast = Toast.makeText(SearchXbFlipperActivity.this, "世界上最痛苦的事情莫过于没有网络", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// A pull-down that asked is over, and paging stays where it was.
			if (isRefreshing) {
				isRefreshing = false;
				PAGE_INDEX = PAGE_INDEX_BAK;
				maxUpdatedTime = maxUpdatedTimeBak;
			}
			// Ends the spinner; PAGE_INDEX has not been raised, so a later attempt asks for the
			// same page.
			finishRefresh();
		}else{//有网络
			if (xbTypeId == 3) city = "全国";//类型3按全国搜索
			
			// Raised before the request, so PAGE_INDEX always holds the page last asked for; e.g.
			// after a reset it goes from 0 to 1 and the URL carries pages=1.
			PAGE_INDEX++;  //每次去后台获取数据,页码加1
			String url = "http://203.0.113.10:8080/DayDayFree/xb/xbservice" + "/findXbByConds?xbType=" + xbTypeId + "" +
					"&tag=" + tag + "&city=" + city + "&keyWord=" + searchKeyWord + "&orderBy=" + orderBy + "&row=" + 
					PAGE_SZIE + "&pages=" + PAGE_INDEX + "&updatedTime=" + DateUtil.getHttpDateFormatStr(maxUpdatedTime);
			
			// The count at send time is captured so the callback can compare it with the current
			// one.
			final int search = searchCount;
			HttpUtil.get(url, new HttpUtil.WebServiceCallBack() {
				//请求结束后的回调函数
				@Override
				public void callBack(String result) {
					// The reply to a search that a newer one replaced is dropped.
					if (search == searchCount) {
						handleJsonResult(result);//处理后台返回的json数据
					}
				}
			});
		}
	}
	
	/**
	 * 处理后台返回的数据
	 */
	private void handleJsonResult(String result) {
		// Stays empty when parsing throws or the reply has no items, so all of those cases take
		// the empty-result branch below.
		List<XbInfo> rJson = new ArrayList<>();
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		try {
			Response response = gson.fromJson(result,
					Response.class);
			// Only the first reply after a reset sets the anchor; later pages keep sending that
			// same time.
			if (response!=null && maxUpdatedTime == null) {
				maxUpdatedTime = response.getMaxUpdateTime();//记录下第一次请求结果中的最大更新时间
			}
			if (response!=null && response.getResult().size()>0) {
				rJson = response.getResult();
			}
		} catch (Exception e) {
			Toast.makeText(SearchXbFlipperActivity.this, "服务器故障，小二正在抓紧修复", Toast.LENGTH_SHORT).show();
		}
		
		List<XbInfo> xbResult = new ArrayList<>(rJson);//拷贝返回的集合
		
		//如果后台返回的结果不为空 –> 显示请求结果
		if (!xbResult.isEmpty()) {
			
			if (isRefreshing) {//如果处于下拉刷新中,判断maxUpdatedTimeBak是否小于(早于)maxUpdatedTime
			    // A pull-down nulled maxUpdatedTime, so here it holds this reply's value.
			    if (maxUpdatedTime == null) {
			        //没有获取到最大更新时间
			        isRefreshing = false;
			        PAGE_INDEX = PAGE_INDEX_BAK;//下次请求之前先把页码还原
			        finishRefresh();
			        return;
			    }
			    // e.g. a backup of 10:00 and a reply of 10:00 means nothing new, so the old list
			    // and page stay; a reply of 10:05 replaces the list with this page.
			    if (maxUpdatedTimeBak != null && !maxUpdatedTime.after(maxUpdatedTimeBak)) {
                    //最大更新时间没有变新,说明没有新数据
                    isRefreshing = false;
                    PAGE_INDEX = PAGE_INDEX_BAK;//下次请求之前先把页码还原
                    finishRefresh();
                    return;
                }
				isRefreshing = false;//刷新完毕
				// Old rows are cleared only once newer data is confirmed, and then page one is
				// appended.
				adapter.getItemList().clear();
				finishRefresh();
			}
			
			xianBings.addAll(xbResult);
			adapter.setItemList(xianBings);
			adapter.notifyDataSetChanged();     //提示DataSetChanged更新界面
			
			// Only the first reply of a search switches to the result list, flipper child 2.
			if (isReload) {
				allFlipper.setDisplayedChild(2);
			}
		} else {//如果后台返回的结果为空
			// A fresh search with no results shows flipper child 1 and does not set hasNoMore.
			if (isReload) {
				adapter.notifyDataSetChanged();
				allFlipper.setDisplayedChild(1);
			} else if (isRefreshing) {
				// A pull-down that brought it is over; the list pages on where it was.
				isRefreshing = false;
				PAGE_INDEX = PAGE_INDEX_BAK;
				maxUpdatedTime = maxUpdatedTimeBak;
				finishRefresh();
			} else {//非重新加载数据
				// A paging reply with no items stops further loads for this search.
				hasNoMore = true;
				finishRefresh();
			}
		}
		
		// Cleared after any reply, so later pages never switch the flipper.
		if (isReload) {
			isReload = false;
		}
	}
	
	private void finishRefresh(){
        // The spinner is closed 2000 ms later, through the list view's message queue, rather than
        // at once.
        xianBingListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                xianBingListView.onRefreshComplete();
            }
        }, 2000);
    }
	
	/**
	 * 当退出本activity时触发
	 */
    @Override
    public void finish() {
    	// Hides the keyboard before the activity closes; the back button also comes through here.
    	mInputMan.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    	super.finish();
    }

	class ItemClickListener implements AdapterView.OnItemClickListener {//搜索历史字符点击响应
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long rowid) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
			// Reset first, because clearParams blanks searchKeyWord; the non-empty text set next
			// leaves the flipper alone until the reply arrives.
			clearParams();//重置列表数据
			searchKeyWord = (String) item.get("text");
			inputView.setText(searchKeyWord);
			inputView.setSelection(inputView.getText().length());//让光标显示在文本末尾
			
			loadData();//加载搜索结果
		}
	}
	
}
