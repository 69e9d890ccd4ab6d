/*
 * Shows a title-less page whose back image closes it and whose copy handler puts a fixed account
 * text on the clipboard. onCreate inflates the layout and wires the back button, and
 * onCopyWeChatAccount is a public handler that takes the clicked View.
 */
package com.qualera.daydayfree.setting;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.qualera.daydayfree.R;
import com.qualera.daydayfree.util.ContextUtil;

/**
 * 微信账号页面
 */
public class WechatAccountActivity extends Activity {
	
	private Toast toast;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// Window features must be requested before setContentView adds content, so this call comes
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.setting_wechat_account);
		
		final ImageView backBtn = (ImageView) findViewById(R.id.back_btn);
		final View.OnClickListener backBtnListener = setBackBtnListener();
		backBtn.setOnClickListener(backBtnListener);
	}

	private View.OnClickListener setBackBtnListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		};
	}
	
	public void onCopyWeChatAccount(View view) {
		// The toast is built from the context ContextUtil returns rather than this activity, and
		// it is shown at screen centre before the clipboard write.
		toast = Toast.makeText(ContextUtil.getInstance(), "复制成功", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
		// The first argument is only the clip's label; the second is the text a later paste
		// yields.
		ClipData clip = ClipData.newPlainText("we chat account of ddf", "demo_wechat_account");
		clipboard.setPrimaryClip(clip);
		
		
	}
	

}
