/*
 * Shows a screen for entering a link, prefilled from the "url" extra, and reports the outcome to
 * the caller through setResult with CustomConstants.RESULT_CODE_ADD_LINK. The back button returns
 * an empty "linkStr". The ok button returns the typed text only when it has at most 250 characters
 * and passes InputFormatVerification.isValidLink. Otherwise a toast is shown and the screen stays
 * open for another try.
 */
package com.umeng.comm.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;
import com.umeng.comm.ui.utils.CustomConstants;
import com.umeng.comm.ui.utils.InputFormatVerification;

/**
 * 输入链接对话框
 */
public class CustomAddLinkActivity extends Activity implements View.OnClickListener {

	private EditText mEditTextView;
	private String url = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		// The platform requires requestFeature to be called before content is set, so the title
		// bar is hidden first.
		setContentView(ResFinder.getLayout("custom_add_link_activity"));
		// The launching intent must carry extras; if the "url" key is absent, the empty-string
		// default is used.
		url = this.getIntent().getExtras().getString("url","");
		this.initViews();
	}

	private void initViews() {
		findViewById(ResFinder.getId("umeng_comm_post_back_btn")).setOnClickListener(this);
		findViewById(ResFinder.getId("umeng_comm_post_ok_btn")).setOnClickListener(this);
		
		mEditTextView = (EditText) findViewById(ResFinder.getId("link_edit_tv"));
		// The field is prefilled only with a non-empty url.
		if(url!=null&&!"".equals(url)){
			mEditTextView.setText(url);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResFinder.getId("umeng_comm_post_back_btn")) {
			finishActivity(true);
		} else if (id == ResFinder.getId("umeng_comm_post_ok_btn")) {
			finishActivity(false);
		}
	}

	/**
	 * Both outcomes use the same result code, so a caller tells a cancel from a submission only by
	 * the empty "linkStr".
	 */
	private void finishActivity(boolean isCancelled){
		if(isCancelled){
			Intent rIntent = new Intent();   
			Bundle bundle = new Bundle();   
			bundle.putString("linkStr", "");   
			rIntent.putExtras(bundle);   
			this.setResult(CustomConstants.RESULT_CODE_ADD_LINK, rIntent);  
			
			finish();
		}else{
			String linkStr = mEditTextView.getText().toString();
			
			// Length is checked before format, so a 251-character link gets the length toast even
			// if its format would pass.
			if (linkStr.length() > 250) {
				ToastMsg.showShortMsg(this, "链接长度不能超过250字符！");
			} else if (InputFormatVerification.isValidLink(linkStr)){
				Intent rIntent = new Intent();   
				Bundle bundle = new Bundle();   
				bundle.putString("linkStr", linkStr);   
				rIntent.putExtras(bundle);   
				this.setResult(CustomConstants.RESULT_CODE_ADD_LINK, rIntent);   
				finish();
			} else {
				ToastMsg.showShortMsg(this, "链接格式不正确，请重新输入！");
			}
		}
		
	}
}
