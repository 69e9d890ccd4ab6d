/*
 * Shows a paged ranking list with pull-down refresh and pull-up load more. onCreate builds the
 * list and API, then requests the first 20 rows; replies arrive at RankHandler, which fills
 * rankList, the list RankAdapter displays. RankRefreshListener posts tasks that reuse this
 * activity's rankApi, handler and page, so these package-visible fields are state shared across
 * the package's classes.
 */
package com.vellator.quchuan.activities.earnings;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellator.quchuan.activities.BaseActivity;
import com.vellator.quchuan.adapters.rank.RankAdapter;
import com.vellator.quchuan.model.RankUser;
import com.vellator.quchuan.net.ApiService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.R;

import java.util.ArrayList;
import java.util.List;

public class PaiHangActivity extends BaseActivity {
	private ImageView backButton;
	private TextView titleView;
	ProgressBar progressBar;
	ApiService rankApi;
	PullToRefreshListView listView;
	RankAdapter adapter;
	List<RankUser> rankList;
	/**
	 * Last page requested, starting at 1; RankLoadMoreTask raises it and RankHandler lowers it
	 * when a load brings nothing.
	 */
	int page = 1;
	/**
	 * Built during field setup on the main thread, so ranking replies are handled there and may
	 * touch the views.
	 */
	Handler handler = new RankHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pai_hang);
		rankList = new ArrayList<RankUser>();
		rankApi = new ApiService();
		initViews();
		// 1015 tags the reply so RankHandler's switch handles it; this asks for page "1" with 20
		// rows, and runs after initViews so the adapter exists.
		rankApi.getRanking(handler, 1015, "1", "20");
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.title_imageView_back);
		backButton.setOnClickListener(new RankBackClickListener(this));
		titleView = (TextView) findViewById(R.id.title_textView_center);
		titleView.setText("排行榜");
		progressBar = (ProgressBar) this.findViewById(R.id.progressbar);
		listView = (PullToRefreshListView) findViewById(R.id.listview_paihang);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new RankAdapter(this, rankList);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new RankRefreshListener(this));
	}

}
