/*
 * Lists exchange records in a pull-to-refresh list. onCreate creates ApiService and the records
 * list, binds the list to an ExchangeRecordAdapter in initViews, then requests records with "1"
 * and "20" under code 1029. The reply is handled by ExchangeRecordHandler, and pulls are handled
 * by ExchangeRecordRefreshListener. Fields are package-private so these helpers can reach the list
 * view, adapter, records, page counter and empty-state image.
 */
package com.vellator.quchuan.activities.store;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.quchuan.activities.BaseActivity;
import com.vellator.quchuan.adapters.record.ExchangeRecordAdapter;
import com.vellator.quchuan.net.ApiService;
import com.vellator.quchuan.model.PointTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.R;

import java.util.ArrayList;
import java.util.List;

public class ExchangeRecordActivity extends BaseActivity {

	private ImageView backImageView;
	private TextView titleView;
	ImageView noRecordView;
	PullToRefreshListView listView;

	ApiService apiRequest;
	List<PointTask> records;
	ExchangeRecordAdapter adapter;
	/**
	 * Starts at 1, matching the "1" sent with the first request in onCreate.
	 */
	int page = 1;

	Handler handler = new ExchangeRecordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_record);
		apiRequest = new ApiService();
		// Must exist before initViews, which hands it to the adapter.
		records = new ArrayList<PointTask>();
		initViews();
		apiRequest.getOrderRecords(handler, 1029, "1", "20");
	}

	private void initViews() {
		backImageView = (ImageView) findViewById(R.id.title_imageView_back);
		noRecordView = (ImageView) findViewById(R.id.img_no_record);
		// Hidden until a reply arrives. INVISIBLE rather than GONE, so the image keeps its space
		// in the layout.
		noRecordView.setVisibility(View.INVISIBLE);
		backImageView.setOnClickListener(new CloseClickListener(this));
		titleView = (TextView) findViewById(R.id.title_textView_center);
		titleView.setText("兑换记录");
		listView = (PullToRefreshListView) findViewById(R.id.listview_record);
		// BOTH lets the list be pulled from the top and from the bottom, and each pull reaches
		// ExchangeRecordRefreshListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new ExchangeRecordAdapter(this, records);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new ExchangeRecordRefreshListener(this));
	}

}
