/*
 * Full-width, dialog-style activity that either removes an item from the user's collection or,
 * when opened with opSaveImg, only reports that saving was chosen. Every exit through quit returns
 * result code 2 with two flags, isCollected and opSaveImg. A touch the window handles itself also
 * quits with the current flags.
 */
package com.qualera.daydayfree.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.qualera.daydayfree.R;
import com.qualera.daydayfree.util.ContextUtil;
import com.qualera.daydayfree.util.HttpUtil;
import com.qualera.daydayfree.util.UserInfoUtil;

public class OtherOperationDialog extends Activity {
	private long xbId;
	/**
	 * Starts true, so leaving without deleting reports the item as still collected; only the
	 * delete path sets it false.
	 */
	private boolean isCollected = true;
	private Toast toast;
	private boolean isSaveImageOp = false;
	private boolean isSaveImageOpClick = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_other_operation);
		
		Intent currentIntent = getIntent();
		xbId = currentIntent.getLongExtra("xbId", 0);
		// In save mode the same button is relabeled, and tapping it only raises
		// isSaveImageOpClick; no request is sent.
		isSaveImageOp = currentIntent.getBooleanExtra("opSaveImg", false);
		if(isSaveImageOp)
		{
			Button button = (Button) findViewById(R.id.operation_btn);
			button.setText("保存到手机");
		}

        WindowManager wm = getWindowManager();

        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        // Stretches the window to the full display width; only the width is changed.
        params.width = size.x;
        getWindow().setAttributes(params);
	}
	
   public void onDeleteBtnClick(View v) {
	   if(isSaveImageOp)
	   {
		   isSaveImageOpClick = true;
		   
	   }else{	   
		   isCollected = false;
		   String phoneNum = UserInfoUtil.getBindingPhoneNum();
		   // The success toast appears before the request is sent and the reply is ignored, so the
		   // returned isCollected false does not depend on the server.
		   toast = Toast.makeText(ContextUtil.getInstance(), "删除成功",
				   Toast.LENGTH_SHORT);
		   toast.setGravity(Gravity.CENTER, 0, 0);
		   toast.show();
		   String xbIdStr = "&xbId=" + xbId;
		   String uri = "http://203.0.113.10:8080/DayDayFree/user/userservice/saveCollection?phoneNum="
				   + phoneNum + xbIdStr
				   + "&isCollected=false";
		   HttpUtil.get(uri, new HttpUtil.WebServiceCallBack() {
			   @Override
			   public void callBack(String result) {
			   }
		   });
	   }
       quit();
   }
   
   @Override
   public boolean onTouchEvent(MotionEvent event)
   {
	   quit();
	   return true;
   }
   
   private void quit()
   {
       Intent rIntent = new Intent();
       Bundle bundle = new Bundle();
       bundle.putBoolean("isCollected", isCollected);
       bundle.putBoolean("opSaveImg", isSaveImageOpClick);
       rIntent.putExtras(bundle);                     
       setResult(2, rIntent);
       finish();
   }
   
}
