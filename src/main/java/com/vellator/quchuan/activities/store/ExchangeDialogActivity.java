/*
 * Shows the text from the "number" extra and wires the cancel and OK views to CancelClickListener
 * and ConfirmClickListener. ConfirmOrderHandler opens it with request code 1077 to report the
 * exchange outcome.
 */
package com.vellator.quchuan.activities.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.vellator.quchuan.activities.BaseActivity;
import com.qualera.daydayfree.R;

public class ExchangeDialogActivity extends BaseActivity {

	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_dialog);
		initViews();
	}

	private void initViews() {
		message = getIntent().getStringExtra("number");
		TextView ts = (TextView) findViewById(R.id.txt_exchange_ts);
		ts.setText(message);
		TextView cancel = (TextView) findViewById(R.id.txt_cancel);
		cancel.setOnClickListener(new CancelClickListener(this));
		TextView ok = (TextView) findViewById(R.id.txt_ok);
		ok.setOnClickListener(new ConfirmClickListener(this));
	}

	// 返回拦截
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets the result extra "return" to "cancle", which ConfirmOrderActivity treats as
		// "stay open". The key event still goes on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("return", "cancle");
			setResult(RESULT_OK, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

}
