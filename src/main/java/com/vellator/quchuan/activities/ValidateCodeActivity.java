/*
 * Confirmation screen that shows the mobile number passed in the number extra and reports the
 * choice back through the return extra. OK sends the number, while cancel and the back key send
 * "cancle". Both use RESULT_OK, so the caller must check the extra, not the result code.
 */
package com.vellator.quchuan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.qualera.daydayfree.R;

public class ValidateCodeActivity extends BaseActivity {
	String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.validate_code_dialog);
		initViews();
	}

	private void initViews() {
		Intent intent = getIntent();
		phone = intent.getStringExtra("number");
		((TextView)findViewById(R.id.txt_phone)).setText(phone);
		((TextView)findViewById(R.id.txt_cancel)).setOnClickListener(new ValidateCancelListener(this));
        ((TextView) findViewById(R.id.txt_ok)).setOnClickListener(new ValidateOkListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set here, before the default back handling closes the screen, so the
		// caller receives the cancel marker instead of no data.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("return", "cancle");
			setResult(RESULT_OK, intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
