/*
 * Shows a full-size image from the launching intent's imageUrl and lets the user share it or save
 * it to the phone. On start it asks the server, asynchronously, whether item xbId is collected;
 * the reply updates isCollected, which the share button passes to SocialShareDialog. A long press
 * opens OtherOperationDialog in save mode. onActivityResult reads the returned flags and either
 * updates isCollected (result code 1) or, when opSaveImg is true, starts SaveImage. SaveImage
 * downloads imgUrl into the Download folder on external storage and toasts the outcome, sharing
 * savePath with the UI thread.
 */
package com.qualera.daydayfree.common;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualera.daydayfree.R;
import com.qualera.daydayfree.model.Response;
import com.qualera.daydayfree.util.ContextUtil;
import com.qualera.daydayfree.util.HttpUtil;
import com.qualera.daydayfree.util.StringUtil;
import com.qualera.daydayfree.util.UserInfoUtil;
import com.umeng.comm.ui.custom.CustomTopActionBarManager;
import com.umeng.comm.ui.custom.ICustomTopActionBarManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class DisplayImageActivity extends Activity{
	/**
	 * Image address from the intent; it is displayed, passed to the share dialog and downloaded by
	 * SaveImage.
	 */
	private String imgUrl;
	private String url;
	private String title;
	/**
	 * Item id from the intent, 0 when absent; it is sent with the collected-state query and to the
	 * share dialog.
	 */
	private long xbId;
	private String xbType;
    /**
     * Written by SaveImage on its background thread and read in onPostExecute to report where the
     * file went.
     */
    private String savePath;
	private NetworkImageView xbImageView;
    /**
     * Stays false until the server reply or a dialog result changes it; the share dialog receives
     * whatever value it holds at click time.
     */
    private boolean isCollected = false;

	@Override
    @JavascriptInterface
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_view);  //加载布局
        
        /**
         * 获取传值
         */
        Intent currentIntent = getIntent();
        imgUrl = currentIntent.getStringExtra("imageUrl");
        url = currentIntent.getStringExtra("loadUrl");
        xbId = currentIntent.getLongExtra("xbId", 0);
        title = currentIntent.getStringExtra("title");
        xbType = currentIntent.getStringExtra("interest_type");
        // The query runs before the views are set up and its reply arrives later through a
        // callback, so isCollected can still be false if sharing is opened quickly.
        getIsCollected();
        
        /**
         * 获取图片按钮并绑定图片链接
         */
        xbImageView = (NetworkImageView) findViewById(R.id.network_image_view);
        xbImageView.setImageUrl(imgUrl,
        		ContextUtil.getImageLoader());
        
        /**
         * 为图片控件添加监听器
         */
        xbImageView.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View view) {
                Intent i = new Intent(DisplayImageActivity.this, OtherOperationDialog.class);
                i.putExtra("opSaveImg", true);
                // Both dialogs use request code 1; onActivityResult tells them apart by result
                // code and extras, not by request code.
                startActivityForResult(i, 1);
				return true;
			}
        	
        });
 
        /**
         * 设置标题栏
         */
        ICustomTopActionBarManager topActionBar = new CustomTopActionBarManager(
				DisplayImageActivity.this);
		// 设置背景颜色
		topActionBar.setBackgroundColor("#FFFFFF");
		// 设置居中显示的标签
		topActionBar.setCenterLabel(title);
		// 设置文字大小
		topActionBar.setCenterTextSize(16);
		// 使用默认的返回键,设置返回操作
		topActionBar.isLeftBackArrowShow(true, true);
		// 设置返回按钮的功能
		View.OnClickListener listener = setTopActionBarBackBtnListener();
		topActionBar.setOnLeftLabelClickListener(listener);
		// 显示分享按钮
        topActionBar.isShareBtnShow(true);
        View.OnClickListener rightClickListener = setTopActionBarRightBtnListener();
        topActionBar.setOnRightLabelClickListener(rightClickListener);
	}

	/**
	 * 设置标题栏返回按钮点击事件监听器
	 */
	private View.OnClickListener setTopActionBarBackBtnListener() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		};

		return listener;
	}

	/**
	 * 设置标题栏右方分享按钮点击事件监听器
	 */
	private View.OnClickListener setTopActionBarRightBtnListener() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent i = new Intent(DisplayImageActivity.this, SocialShareDialog.class);
                /**
                 * 传值
                 */
                i.putExtra("loadUrl", url);
                i.putExtra("imageUrl", imgUrl);
                i.putExtra("title", title);
                i.putExtra("xbId", xbId);
                i.putExtra("isCollected", isCollected);
                
                startActivityForResult(i, 1);
			}
		};

		return listener;
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// 对话框被取消时没有返回数据
    	if (data == null)
    	{
    		return;
    	}
    	// OtherOperationDialog always returns code 2, so its results take the else branch; only
    	// code 1 updates the collected flag.
    	if (resultCode == 1)
    	{
    		isCollected = data.getExtras().getBoolean("isCollected", false);
    	}else
    	{
    		// Trace: tapping the save-mode button returns opSaveImg true and starts the download;
    		// tapping outside returns false and nothing happens.
    		boolean isSaveImg = data.getExtras().getBoolean("opSaveImg", false);
    		if(isSaveImg)
    		{
    			new SaveImage().execute();
    		}
    	}
    }
    
	private class SaveImage extends AsyncTask<String, Void, String> {
        @Override
        protected void onPostExecute(String result) {
            // Every failure result below begins with the same failure prefix, whether from a
            // non-200 status or a caught exception; any other result counts as success.
            if(result.equalsIgnoreCase("Exception Caught") || result.startsWith("保存失败")){
            	Toast.makeText(DisplayImageActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }else{
            	Toast.makeText(DisplayImageActivity.this, "已保存优惠券到:"+savePath, Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        protected String doInBackground(String... params) {
        try {
                //创建父目录
            String sdcard = Environment.getExternalStorageDirectory().toString();
            File file = new File(sdcard + "/Download");
            // The mkdirs result is not checked; a folder that still does not exist shows up as an
            // exception from FileOutputStream, which the outer catch turns into a failure result.
            if (!file.exists()) {
			        file.mkdirs(); //创建父目录文件
		    }
            // The extension is everything from the last dot, so a URL ending in b.jpg gives .jpg
            // and a file named <current millis>.jpg; a URL with no dot gives -1, substring throws,
            // and the catch reports failure.
            int idx = imgUrl.lastIndexOf(".");     //查看url中最后一个'.'的位置
            String ext = imgUrl.substring(idx);    //从该位置截取出拓展名
            savePath = sdcard + "/Download/" + new Date().getTime() + ext;   //使用系统时间产生一个新文件名
            File imageFile = new File(savePath);
            InputStream inputStream = null;
            URL url = new URL(imgUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(20000);
            // Any status other than 200 is reported as a failure without reading the body.
            if (conn.getResponseCode() != 200) {
                conn.disconnect();
                return "保存失败！";
            }
            inputStream = conn.getInputStream();
            byte[] buffer = new byte[4096];
            int len = 0;
            FileOutputStream outStream = new FileOutputStream(imageFile);
            // The finally block closes both streams and the connection even when a read or write
            // throws; the exception then reaches the outer catch.
            try {
                while ((len = inputStream.read(buffer)) != -1) {
                	outStream.write(buffer, 0, len);
                }
            } finally {
                outStream.close();
                inputStream.close();
                conn.disconnect();
            }
            return "图片已保存至：" + imageFile.getAbsolutePath();
        } catch (Exception e) {
        	// getLocalizedMessage may be null, which concatenates as the text null; the result
        	// still starts with the failure prefix.
        	return "保存失败！" + e.getLocalizedMessage();
        }
    }

	}

	
	@Override
	public void finish() {
		// Empties the window's view tree before the normal finish; the back arrow and the default
		// back-key handling both go through this override.
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		view.removeAllViews();
		super.finish();
	}

	
	private void getIsCollected() {
		String phoneNum = UserInfoUtil.getUserAccount();
		  String xbIdStr = "&xbId=" + xbId;
		String uri = "http://203.0.113.10:8080/DayDayFree/user/userservice/isCollected?phoneNum="
				+ phoneNum +
				xbIdStr;
		HttpUtil.get(uri, new HttpUtil.WebServiceCallBack() {

			@Override
			public void callBack(String result) {
				handleJsonResult(result);
			}
		});
	}

	private void handleJsonResult(String result) {
		Gson gson = (new GsonBuilder()).setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create();
		try {
			if (!StringUtil.isEmpty(result)) {
				Response response = new Response();
				response = gson.fromJson(result, Response.class);
				// Error code 111111 sets the item as collected and any other parsed code clears
				// the flag; an empty reply or a parse exception leaves isCollected unchanged.
				if (response.getErrorCode() == 111111) {
					isCollected = true;
				} else {
					isCollected = false;
				}
			}
		} catch (Exception e) {
		}
	}
}
