/*
 * Shows the daily red packet. The layout first reflects the "packetStatus" extra, then
 * getUserPacketStatus asks the server, and the reply goes to HongBaoHandler. showPacketStatus
 * switches one shared set of views between an openable packet and an already-opened one, and wires
 * the main button to the matching listener. requestOpen sends the signed open request to the same
 * handler.
 */
package com.vellator.quchuan.activities.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.activities.BaseActivity;
import com.vellator.quchuan.net.ApiService;
import com.vellator.quchuan.net.Md5Util;
import com.qualera.daydayfree.R;

public class HongBaoActivity extends BaseActivity implements View.OnClickListener {
	
	private ApiService apiClient;

	private Handler handler = new HongBaoHandler(this);

	LinearLayout container;
	
	TextView openButton;
	TextView todayText;
	TextView moneyText;
	TextView emptyText1, emptyText2;
	TextView tipText;
	
	private SharedPreferences prefs;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hong_bao);

		prefs = getSharedPreferences("user", MODE_PRIVATE);
		editor = prefs.edit();
		
		apiClient = new ApiService();

		initViews();
		// The status request is sent after initViews, so the extra's status is on screen
		// immediately and a later server reply can redraw it.
		apiClient.getUserPacketStatus(handler, 1013);
	}

	private void initViews() {
		LinearLayout close = (LinearLayout) findViewById(R.id.linear_close);
		close.setOnClickListener(this);
		
		openButton = (TextView) findViewById(R.id.img_chai_hb);
		openButton.getPaint().setFakeBoldText(true);
		container = (LinearLayout) findViewById(R.id.linear_hongbao);
		todayText = (TextView) findViewById(R.id.txt_today_hongbao);
		moneyText = (TextView) findViewById(R.id.txt_money_hongbao);
		emptyText1 = (TextView) findViewById(R.id.txt_no_hongbao1);
		emptyText2 = (TextView) findViewById(R.id.txt_no_hongbao2);
		tipText = (TextView) findViewById(R.id.txt_tis_hongbao);
        
		showPacketStatus(getIntent().getStringExtra("packetStatus"));
	}

	/**
	 * "1001" while today's packet is still there, "1002" once it is opened: from the extra, if
	 * one came, then from the code of the packetStatus reply.
	 */
	final void showPacketStatus(String packetStatus) {
		// Any other value leaves every view as inflated and gives the open button no listener.
		// That includes null, which arrives when no extra was passed.
		if("1001".equals(packetStatus)){
			container.setBackgroundResource(R.mipmap.hongbao2);
			todayText.setVisibility(View.VISIBLE);
			todayText.setText("每日红包");
			moneyText.setVisibility(View.INVISIBLE);
			emptyText1.setVisibility(View.INVISIBLE);
			emptyText2.setVisibility(View.INVISIBLE);
			tipText.setVisibility(View.INVISIBLE);
			openButton.setText("点击拆红包");
			openButton.setVisibility(View.VISIBLE);
			openButton.setFocusable(true);
			// Both branches set the same background and hide moneyText and tipText. They differ in
			// the heading text, the two empty-state texts, the button label, and whether a click
			// opens the packet (HongBaoClickListener) or closes (HongBaoCloseListener).
			openButton.setOnClickListener(new HongBaoClickListener(this));
		} else if("1002".equals(packetStatus)){
			container.setBackgroundResource(R.mipmap.hongbao2);
			todayText.setVisibility(View.VISIBLE);
			todayText.setText("很遗憾");
			moneyText.setVisibility(View.INVISIBLE);
			emptyText1.setVisibility(View.VISIBLE);
			emptyText2.setVisibility(View.VISIBLE);
			tipText.setVisibility(View.INVISIBLE);
			openButton.setText("明天再来吧");
			openButton.setVisibility(View.VISIBLE);
			openButton.setFocusable(true);
			openButton.setOnClickListener(new HongBaoCloseListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_close:
			finish();
			break;
		}
	}

	final void requestOpen() {
		// The signed text has the form "packet:key=…:hashId=H:timestamp=T", where T is local time
		// plus serverTimeOffset; for example, 1000000 + 250 gives "1000250". The MD5 is sent with
		// that same timestamp string.
		String timestamp = Long.toString(System.currentTimeMillis() + QcAppliction.serverTimeOffset);
		StringBuffer buf = new StringBuffer();
		buf.append("packet").append(":").append("key=YOUR_SIGN_KEY").append(":")
				.append("hashId=").append(QcAppliction.hashId).append(":")
				.append("timestamp=").append(timestamp);
		String sign = Md5Util.md5(buf.toString());

		apiClient.getUserPackets(handler, 1014, sign, timestamp);
	}
}
