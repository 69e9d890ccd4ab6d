/*
 * Shows the update prompt. Its text comes from the "updateMsg" extra built by the caller, and the
 * OK and cancel buttons close the screen with result 1 or 2. SysSettingsHandler opens this screen
 * under request code 1001.
 */
package com.vellator.quchuan.activities.person;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.vellator.quchuan.activities.BaseActivity;
import com.qualera.daydayfree.R;

public class UpdateVersionActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_dialog);
		initViews();
	}

	private void initViews() {
		String updateMsg = getIntent().getStringExtra("updateMsg");
		TextView text = (TextView) findViewById(R.id.umeng_update_content);
		text.setText(updateMsg);
		Button okButton = (Button) findViewById(R.id.umeng_update_id_ok);
		okButton.setOnClickListener(new UpdateVersionOkListener(this));
		Button cancelButton = (Button) findViewById(R.id.umeng_update_id_cancel);
		cancelButton.setOnClickListener(new UpdateVersionCancelListener(this));
	}
}
