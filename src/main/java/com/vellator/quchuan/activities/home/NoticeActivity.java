/*
 * Shows one notice as a dialog-styled activity, built from intent extras: title, description,
 * creation time, optional picture and link. Type 1, which is also the default, gives a
 * single-button dialog. Other types keep the OK button, wired to NoticeOpenDetailListener, next to
 * the cancel button. The link is kept in a field rather than a local, so it outlives onCreate.
 */
package com.vellator.quchuan.activities.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.activities.BaseActivity;
import com.vellator.quchuan.utils.DateFormatter;
import com.qualera.daydayfree.R;

public class NoticeActivity extends BaseActivity {

	private ImageView noticeImage;
	private TextView cancelButton;
	private TextView okButton;
	private LinearLayout divider;
	
	String link;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_dialog);
		
		noticeImage = (ImageView) findViewById(R.id.img_notice);
		divider = (LinearLayout) findViewById(R.id.linear_xian);
		
		cancelButton = (TextView) findViewById(R.id.txt_cancel);
		cancelButton.setOnClickListener(new NoticeCloseListener(this));
		
		okButton = (TextView) findViewById(R.id.txt_ok);
		okButton.setOnClickListener(new NoticeOpenDetailListener(this));
		
		/**** 展示通知对话框信息 *****/
		Intent intent = getIntent();
		// With no intent, every text view keeps its layout text and the image stays visible.
		if (intent != null) {
			String title = intent.getStringExtra("title");
			String desc = intent.getStringExtra("description");
			// A missing createTime becomes 0, and that 0 is still passed to
			// DateFormatter.formatMonthDay.
			long createTime = intent.getLongExtra("createTime", 0);
			String pic = intent.getStringExtra("pic");
			link = intent.getStringExtra("url");
			int type = intent.getIntExtra("type", 1);
			
			TextView textTitle = (TextView) findViewById(R.id.txt_title);
			textTitle.setText(title);
			
			TextView textDesc = (TextView) findViewById(R.id.txt_des);
			textDesc.setText(desc);
			
			TextView textDate = (TextView) findViewById(R.id.txt_time);
			textDate.setText(DateFormatter.formatMonthDay(Long.valueOf(createTime)));
			
			// Hiding both okButton and the divider line, and switching the cancel button to the
			// dialog_button_c background, leaves a lone cancel button.
			if (type == 1) {
				okButton.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
				cancelButton.setBackgroundResource(R.drawable.dialog_button_c);
			}
			
			// The literal text "null" counts as no picture, just like an empty or missing extra.
			// In those cases the image view is set to GONE, so it takes no space.
			if (!TextUtils.isEmpty(pic) && !pic.equals("null")) {
				ImageLoader.getInstance().displayImage(pic, noticeImage, QcAppliction.picOptions);
			} else {
				noticeImage.setVisibility(View.GONE);
			}
		}
	}
}
