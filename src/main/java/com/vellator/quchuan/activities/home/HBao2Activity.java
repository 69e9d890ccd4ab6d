/*
 * Shows a red-packet notice whose message depends on an int "status" extra, which defaults to 3003
 * when absent; only 3002 replaces the layout's text with the "already grabbed" message. The close
 * area just finishes. The task button opens TaskLobbyActivity and then finishes this screen, so it
 * does not stay under the lobby on the back stack.
 */
package com.vellator.quchuan.activities.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellator.quchuan.activities.BaseActivity;
import com.qualera.daydayfree.R;

public class HBao2Activity extends BaseActivity implements View.OnClickListener {

	private Button taskButton;
	private TextView statusText;
	
	private int status;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h_bao2);
		
		Intent intent = getIntent();
		// With no intent, status keeps its field default of 0, which is not 3002, so the layout's
		// own text is shown.
		if (null != intent) {
			status = intent.getIntExtra("status", 3003);
		}
		
		initViews();
	}
	
	private void initViews() {
		LinearLayout close = (LinearLayout) findViewById(R.id.linear_close);
		close.setOnClickListener(this);
		
		taskButton = (Button) findViewById(R.id.btn_dotask);
		taskButton.setOnClickListener(this);
		
		statusText = (TextView) findViewById(R.id.txt_qhb_ts);
		if (status == 3002) {
			statusText.setText("你已经抢过红包了！");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_close:
			finish();
			break;

		case R.id.btn_dotask:
			Intent intent = new Intent(this, TaskLobbyActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
