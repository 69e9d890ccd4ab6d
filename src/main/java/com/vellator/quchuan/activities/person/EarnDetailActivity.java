/*
 * Shows the user's earnings records in a pull-to-refresh list. onCreate creates the empty records
 * list and the ApiService, binds the adapter to that same list in initViews, then asks for the
 * first page with tag 1036. Replies go to EarnDetailHandler and pulls go to EarnRefreshListener.
 * Both are built with this activity, whose records, adapter, pageIndex and emptyView fields are
 * left package-visible.
 */
package com.vellator.quchuan.activities.person;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.quchuan.activities.BaseActivity;
import com.vellator.quchuan.adapters.earn.EarnDetailAdapter;
import com.vellator.quchuan.model.PointRecord;
import com.vellator.quchuan.net.ApiService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.R;

import java.util.ArrayList;
import java.util.List;

public class EarnDetailActivity extends BaseActivity{
	private TextView titleText;
	PullToRefreshListView listView;
	private ImageView backButton;
	List<PointRecord> records;
	ApiService apiClient;
	EarnDetailAdapter adapter;
	ImageView emptyView;
	/**
	 * Page numbers start at 1, matching the "1" used in the first request.
	 */
	int pageIndex=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earndetail);
		// The list must exist before initViews, because the adapter is built over this instance.
		records=new ArrayList<PointRecord>();
		apiClient=new ApiService();
		initViews();
		
		/*
		 * 请求收益明细列表
		 */
		apiClient.getUserDetail(handler, 1036,"1","20");
	}
	
	private void initViews(){
		backButton=(ImageView) findViewById(R.id.title_imageView_back);
		backButton.setOnClickListener(new EarnBackListener(this));
		emptyView=(ImageView) findViewById(R.id.img_no_record);
		// INVISIBLE rather than GONE, so the image keeps its layout space while hidden.
		emptyView.setVisibility(View.INVISIBLE);
		titleText=(TextView) findViewById(R.id.title_textView_center);
		titleText.setText("收益明细");
		listView=(PullToRefreshListView)findViewById(R.id.listview_earn_detail);
		// BOTH enables pull-down and pull-up gestures on the list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter=new EarnDetailAdapter(this,records);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new EarnRefreshListener(this));
	}
	
	/**
	 * 获取收益明细列表回执处理
	 */
	Handler handler=new EarnDetailHandler(this);
}
