/*
 * Runs the system-settings screen: a change-password row shown only when an account is set, a
 * cache row that shows and clears the cache size, the version label with an update check, and a
 * logout entry. The logout screen is started for result 1088. Unless it returns "cancle", the
 * stored user preferences and the matching QcAppliction statics are cleared before moving to the
 * login screen. An update check is sent with code 1021 and answered through handler, and result
 * 1001 with code 1 starts DownloadService with updateInfo's URL. The progress-dialog methods and
 * setCheckingUpdate are public entry points driven from outside this class.
 */
package com.vellator.quchuan.activities.person;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellator.quchuan.MainActivity;
import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.activities.BaseActivity;
import com.vellator.quchuan.activities.LoginActivity;
import com.vellator.quchuan.net.ApiService;
import com.vellator.quchuan.net.CacheUtil;
import com.vellator.quchuan.model.VersionInfo;
import com.vellator.quchuan.receivers.UpdateReceiver;
import com.vellator.quchuan.services.DownloadService;
import com.qualera.daydayfree.R;

public class SysSettingsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private LinearLayout changePwRow;
    private LinearLayout clearCacheRow;
    private TextView cacheSizeView;
    private TextView versionView;
    private LinearLayout detectVersionRow;

    private ApiService apiClient;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_settings);
        apiClient = new ApiService();
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.title_imageView_back);
        backButton.setOnClickListener(new SysSettingsBackListener(this));
        titleView = (TextView) findViewById(R.id.title_textView_center);
        titleView.setText("系统设置");
        changePwRow = (LinearLayout) findViewById(R.id.rel_change_pw);
        // Without an account the password row is removed from the layout (GONE), but its listener
        // is still set.
        if (TextUtils.isEmpty(QcAppliction.account)) {
            changePwRow.setVisibility(View.GONE);
        }
        changePwRow.setOnClickListener(this);
        clearCacheRow = (LinearLayout) findViewById(R.id.rel_clear_cache);
        clearCacheRow.setOnClickListener(this);
        cacheSizeView = (TextView) findViewById(R.id.txt_cache_size);
        try {
            // CacheUtil returns a formatted size, and exactly "0K" is shown as the no-cache text.
            // Any exception leaves the layout's default text.
            String totalCacheSize = CacheUtil.getCacheSize(this);
            Log.d("cachesize:", "" + totalCacheSize);
            if(totalCacheSize.equals("0K")){
                cacheSizeView.setText("无缓存");
            }else{
                cacheSizeView.setText(totalCacheSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView logoutButton = (TextView) findViewById(R.id.btn_cancel_login);
        logoutButton.setOnClickListener(this);
        detectVersionRow = (LinearLayout) findViewById(R.id.linear_detection_version);
        detectVersionRow.setOnClickListener(this);
        versionView = (TextView) findViewById(R.id.txt1);
        // The label starts as the installed versionName; hasNewVersion may replace it with the
        // up-to-date text.
        versionView.setText(getVersionName());
    }

    /**
     * The field initializer runs before onCreate, so handler exists by the time the first check
     * request is made.
     */
    private Handler handler = new SysSettingsHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 检测更新
            case R.id.linear_detection_version:
                // Code 1021 and "1" go with the check request; the reply is handled through
                // handler, not here.
                apiClient.checkVersion(handler, 1021, "1");
                break;
            case R.id.rel_change_pw:
                Intent intentChangePw = new Intent(this, ChangePwActivity.class);
                startActivity(intentChangePw);
                break;
            case R.id.rel_clear_cache:
                try {
                    // The label is reset only when clearing doesn't throw; otherwise the old size
                    // stays.
                    CacheUtil.clearCache(this);
                    cacheSizeView.setText("无缓存");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_cancel_login:
                Intent intent = new Intent(SysSettingsActivity.this, OutLoginActivity.class);
                intent.putExtra("number", "");
                // The result comes back as 1088 with a "return" extra, which onActivityResult
                // checks.
                startActivityForResult(intent, 1088);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 on request 1001 starts the download, so updateInfo must already be set,
        // since its URL goes to the service.
        if(requestCode==1001){
            if(resultCode==1){
                Intent intent=new Intent(this, DownloadService.class);
                // DownloadService receives the URL, the APK name and three boolean flags as
                // extras.
                intent.putExtra("DownUrl",updateInfo.getUrl());
                intent.putExtra("ApkName","趣传");
                intent.putExtra("isShowProDialog",true);
                intent.putExtra("isNotification",true);
                intent.putExtra("isDeleteExist",true);
                startService(intent);
            }
        } else if (requestCode == 1088) {
            // Any "return" value other than "cancle" logs out. Preferences are committed first and
            // the in-memory copies cleared after, so both a fresh start and the running process
            // see no user.
            if (!data.getStringExtra("return").equals("cancle")) {
                prefs = getSharedPreferences("user", MODE_PRIVATE);
                prefsEditor = prefs.edit();
                // 清空所有数据
                prefsEditor.putString("openId", null);
                prefsEditor.putString("hashId", null);
                prefsEditor.putString("uid", null);
                prefsEditor.putString("headimg", null);
                prefsEditor.putString("nickname", null);
                prefsEditor.putString("sex", null);
                prefsEditor.putString("cookie", null);
                prefsEditor.putString("hbTime", null);
                prefsEditor.putInt("qhbTimes", 0);
                // commit writes synchronously, so the cleared values are stored before the login
                // screen starts.
                prefsEditor.commit();
                QcAppliction.openId = null;
                QcAppliction.uid = null;
                QcAppliction.hashId = null;
                QcAppliction.headImg = null;
                QcAppliction.nickname = null;
                QcAppliction.sex = null;
                QcAppliction.reservedString = null;
                QcAppliction.hbTime = null;
                QcAppliction.redPacketHour = 0;
                QcAppliction.loggedOut = true;
                // The main screen is finished through its static instance so that back from login
                // doesn't return to it, and this screen then ends too.
                MainActivity.instance.finish();
                Intent intentMain = new Intent(this, LoginActivity.class);
                startActivity(intentMain);
                this.finish();
            }
        }
    }

    /**
     * Package-private, and it must be set before hasNewVersion or the download request reads it.
     */
    VersionInfo updateInfo;
    /**
     * Compares the server version with the installed versionName on at most the first three
     * dot-separated parts, each parsed as a number. Example: 1.3.0 against 1.2.9 stops at the
     * second part, and 3 > 2 gives true. 1.2.3 against 1.2.3 reaches the third part, which is
     * equal, so the result is false. Because parts parse as numbers, 10 beats 9.
     */
    final boolean hasNewVersion() {
        boolean hasNew = true;
        String updateVersion = updateInfo.getNumber();
        String[] numberArray = updateVersion.split("\\.");

        String currentVersion = getVersionName();
        String[] currentArray = currentVersion.split("\\.");
        // Part by part, as the splash compares: the first part that differs decides, so 0.10.1
        // comes before 1.0.0.
        int part = 0;
        // The loop stops at index 2 at the latest, so the third part decides when the first two
        // match, even if it is equal too.
        while (part < 2 && Float.parseFloat(numberArray[part]) == Float.parseFloat(currentArray[part])) {
            part++;
        }
        float newPart = Float.parseFloat(numberArray[part]);
        float currentPart = Float.parseFloat(currentArray[part]);

        if (newPart > currentPart) {

        } else {
            // Side effect: whenever the result is false, the version label is replaced with the
            // up-to-date text.
            versionView.setText("已是最新版本");
            hasNew = false;
        }
        return hasNew;
    }

    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            // Flags 0 asks for basic package info; versionName is what both the label and
            // hasNewVersion use.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packInfo.versionName;
        return version;
    }

    ProgressDialog progressDialog;
    /**
     * Reuses one ProgressDialog across calls. Title, max and style are set on every call, but the
     * message changes only when a non-empty one is given, so an earlier message otherwise stays.
     */
    public void showProgressDialog(int total, String title, String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(SysSettingsActivity.this);
        }
        progressDialog.setTitle(title);
        if (!TextUtils.isEmpty(message)) {
            progressDialog.setMessage(message);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        // Touches outside don't cancel it, and key events go to SysSettingsKeyListener.
        progressDialog.setOnKeyListener(new SysSettingsKeyListener());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(total);
        progressDialog.show();
    }

    /**
     * Does nothing before showProgressDialog has created the dialog; progress uses the same units
     * as total.
     */
    public void updateProgress(String message, int progress) {
        if (progressDialog != null) {
            if (!TextUtils.isEmpty(message)) {
                progressDialog.setMessage(message);
            }
            progressDialog.setProgress(progress);
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    UpdateReceiver updateReceiver;
    Boolean checkingUpdate = false;
    public void setCheckingUpdate(boolean value) {
        checkingUpdate = value;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing here assigns updateReceiver, so it is unregistered only when non-null;
        // unregistering a receiver that was never registered throws.
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
    }
}
