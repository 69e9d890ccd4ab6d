/*
 * Lists share tasks in a pull-to-refresh list that pages in steps of 20, and opens a task preview
 * when a row is tapped. onCreate creates the records list and ApiService, wires the views and
 * listeners, then requests page 1. TaskLobbyHandler fills records from replies under arg1 1005.
 * PullRefreshListener and its runnables read pageIndex, requester and handler to reload the list
 * or load more.
 */
package com.vellator.quchuan.activities.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellator.quchuan.activities.BaseActivity;
import com.vellator.quchuan.adapters.list.TaskListAdapter;
import com.vellator.quchuan.model.TaskDetail;
import com.vellator.quchuan.net.ApiService;
import com.vellator.quchuan.net.ClickGuard;
import com.vellator.quchuan.utils.MoneyFormatter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class TaskLobbyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ImageView backButton;
	private TextView centerTitle;

	ProgressBar progressBar;

	PullToRefreshListView listView;

	/**
	 * The 1-based index of the last page requested; NextPageRunnable raises it and
	 * TaskLobbyHandler lowers it when a page comes back without records.
	 */
	int pageIndex = 1;

	/**
	 * The adapter holds this same list, and the handler adds to it and then calls
	 * notifyDataSetChanged.
	 */
	List<TaskDetail> records;

	TaskListAdapter adapter;

	ImageView backToTopButton;
	ImageView emptyImage;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	private String taskId;
	private String taskPoint;

	Handler handler = new TaskLobbyHandler(this);

	ApiService requester;
	private String isCallback = "false";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_lobby);

		// records must exist before initViews, because the adapter is built on it.
		records = new ArrayList<TaskDetail>();
		requester = new ApiService();

		initViews();

		requester.getTaskList(handler, 1005, pageIndex + "", "20");
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.title_imageView_back);
		backButton.setOnClickListener(new TaskLobbyBackListener(this));

		centerTitle = (TextView) findViewById(R.id.title_textView_center);
		centerTitle.setText("任务大厅");

		progressBar = (ProgressBar) findViewById(R.id.progressbar);

		emptyImage = (ImageView) findViewById(R.id.img_no_record);
		emptyImage.setVisibility(View.INVISIBLE);

		backToTopButton = (ImageView) findViewById(R.id.img_up);
		backToTopButton.setOnClickListener(new TaskLobbyScrollTopListener(this));

		listView = (PullToRefreshListView) findViewById(R.id.listview_task_lobby);
		// BOTH enables both pull-down refresh and pull-up paging.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		adapter = new TaskListAdapter(this, records);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);

		listView.setOnRefreshListener(new PullRefreshListener(this));
		listView.setOnScrollListener(new TaskLobbyListListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ClickGuard drops fast repeated taps.
		if (!ClickGuard.isFastClick()) {
			// List positions are one ahead of records, so position 1 reads records[0].
			taskId = records.get(position - 1).getId() + "";

			// Status 2 sends isCallback as true, and every other status sends false.
			if (records.get(position - 1).getStatus() == 2) {
				isCallback = "true";
			} else {
				isCallback = "false";
			}

			// Status 3 gets the no-reward label; any other status shows its point value formatted
			// as money.
			if (records.get(position - 1).getStatus() != 3) {
				taskPoint = "浏览奖励" + MoneyFormatter.formatAmount(records.get(position - 1).getPoint()) + "元";
			} else {
				taskPoint = "浏览无奖励";
			}

			// All three values are sent as strings, which StartShareActivity reads with
			// getStringExtra.
			Intent intent = new Intent(TaskLobbyActivity.this, StartShareActivity.class);
			intent.putExtra("taskPoint", taskPoint);
			intent.putExtra("isCallback", isCallback);
			intent.putExtra("id", taskId);
			TaskLobbyActivity.this.startActivity(intent);
		}
	}

}
