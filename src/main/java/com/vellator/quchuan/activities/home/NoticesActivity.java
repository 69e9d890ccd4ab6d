/*
 * Lists notices in a pull-to-refresh list. onCreate requests page 1 with a page size of 20 through
 * ApiService, and NoticesHandler receives the reply. NoticesPullListener handles pulls from both
 * ends. notices is the list shared with NoticeListAdapter, and page holds the page number sent
 * with requests. Tapping a row that has a usable URL opens NoticeDetailActivity with that URL.
 */
package com.vellator.quchuan.activities.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellator.quchuan.activities.BaseActivity;
import com.vellator.quchuan.adapters.list.NoticeListAdapter;
import com.vellator.quchuan.model.NoticeInfo;
import com.vellator.quchuan.net.ApiService;
import com.vellator.quchuan.net.ClickGuard;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.R;

import java.util.ArrayList;
import java.util.List;

/***  通知消息列表界面 **/
public class NoticesActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	ApiService apiClient;
	
	private ImageView backButton;
	private TextView titleText;
	PullToRefreshListView listView;
	ProgressBar progressBar;
	ImageView emptyImage;
	
	List<NoticeInfo> notices;
	NoticeListAdapter adapter;
	
	/**
	 * The page number is sent as text; page 1 becomes "1".
	 */
	int page = 1;
	
	Handler handler = new NoticesHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notices);
		
		notices = new ArrayList<NoticeInfo>();
		
		apiClient = new ApiService();

		initViews();
		apiClient.getNotices(handler, 1043, ""
				+ page, "20");
	}
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.title_imageView_back);
		backButton.setOnClickListener(new NoticesCloseListener(this));
		
		titleText = (TextView) findViewById(R.id.title_textView_center);
		titleText.setText("通知记录");
		
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		emptyImage = (ImageView) findViewById(R.id.img_no_record);
		// The empty-record image starts hidden, so it does not flash before any reply arrives.
		emptyImage.setVisibility(View.INVISIBLE);
		
		listView = (PullToRefreshListView) findViewById(R.id.listview_notices);
		// Mode.BOTH enables both the pull-down gesture at the top and the pull-up gesture at the
		// bottom.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		
		adapter = new NoticeListAdapter(this, notices);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		listView.setOnRefreshListener(new NoticesPullListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps that ClickGuard.isFastClick reports as too quick are ignored, which stops a double
		// tap from opening two detail screens.
		if (!ClickGuard.isFastClick()) {
			// The list view reports positions one past the index in notices because of its header
			// row. A tap on the first notice arrives as position 1 and reads notices.get(0).
			String link = notices.get(position - 1).getUrl();
			// A missing, empty or literal "null" URL makes the tap do nothing.
			if (!TextUtils.isEmpty(link) && !link.equals("null")) {
				Intent intent = new Intent(this, NoticeDetailActivity.class);
				intent.putExtra("url", link);
				startActivity(intent);
			}
		}
	}
}
