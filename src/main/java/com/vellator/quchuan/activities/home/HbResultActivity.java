/*
 * Shows the outcome of grabbing a red packet: a title bar with a back button, three summary text
 * views, and a list of InviteReward records bound through PacketUserListAdapter. The "result"
 * extra is handed on to HbResultRunnable only when it is non-empty. Otherwise the screen keeps the
 * layout defaults and an empty list.
 */
package com.vellator.quchuan.activities.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vellator.quchuan.activities.BaseActivity;
import com.vellator.quchuan.adapters.list.PacketUserListAdapter;
import com.vellator.quchuan.model.InviteReward;
import com.vellator.quchuan.views.MyListView;
import com.qualera.daydayfree.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢完红包之后查看结果的界面
 *
 */
public class HbResultActivity extends BaseActivity {
	
	private ImageView backButton;
	private TextView titleText;
	
	ScrollView scrollView;
	TextView moneyText;
	TextView countText;
	TextView totalText;
	private MyListView listView;
	
	PacketUserListAdapter adapter;
	/**
	 * This is the same list instance the adapter was built with, so items added to it later show
	 * up through that adapter without a new one being created.
	 */
	List<InviteReward> records;
	
	int moneyCount;
	int redCount;
	int totalPoint;
	
	String result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hb_result);
		
		records = new ArrayList<InviteReward>();
		
		// initViews runs before the extra is read, so every view field and the adapter are
		// assigned before the runnable. onCreate runs on the UI thread, so runOnUiThread executes
		// the runnable at once instead of queuing it.
		initViews();
		
		Intent intent = getIntent();
		if (intent != null) {
			result = intent.getStringExtra("result");
			
			if (!TextUtils.isEmpty(result))
				runOnUiThread(new HbResultRunnable(this));
		}
	}
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.title_imageView_back);
		backButton.setOnClickListener(new HbResultBackListener(this));
		
		titleText = (TextView) findViewById(R.id.title_textView_center);
		titleText.setText("趣传红包");
		
		scrollView = (ScrollView) findViewById(R.id.qhb_scroll_view);
		
		moneyText = (TextView) findViewById(R.id.txt_money_qhb);
		countText = (TextView) findViewById(R.id.txt_count_qhb);
		totalText = (TextView) findViewById(R.id.txt_total_qhb);
		
		listView = (MyListView) findViewById(R.id.list_view_qhb);
		
		adapter = new PacketUserListAdapter(this, records);
		listView.setAdapter(adapter);
	}
}
