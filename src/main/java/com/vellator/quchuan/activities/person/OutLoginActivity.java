/*
 * A small confirmation screen that shows the number passed in the "number" extra and sends its
 * cancel and OK taps to OutLoginCancelListener and OutLoginOkListener.
 */
package com.vellator.quchuan.activities.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.vellator.quchuan.activities.BaseActivity;
import com.qualera.daydayfree.R;

public class OutLoginActivity extends BaseActivity{
	private String phoneNumber;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.out_login_dialog);
		 initViews();
	}
	
	private void initViews(){
		phoneNumber=getIntent().getStringExtra("number");
		TextView txtPhone=(TextView) findViewById(R.id.txt_phone);
		txtPhone.setText(phoneNumber);
		TextView txtCancel=(TextView) findViewById(R.id.txt_cancel);
		txtCancel.setOnClickListener(new OutLoginCancelListener(this));
		TextView txtOK=(TextView) findViewById(R.id.txt_ok);
		txtOK.setOnClickListener(new OutLoginOkListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// The back key reports "cancle" under "return" with RESULT_OK, so callers have to read
			// the extra to tell a cancel apart.
			Intent data = new Intent();
			data.putExtra("return", "cancle");
			// The result is set before super handles back and finishes, so it reaches the caller.
			setResult(RESULT_OK, data);
	     }
		return super.onKeyDown(keyCode, event);
	}
}
