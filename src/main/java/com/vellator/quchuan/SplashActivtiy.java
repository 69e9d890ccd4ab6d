/*
 * Runs the launch screen. It creates a launcher shortcut once, checks for a network connection
 * and, if one is up, asks ApiService for version info, passing splashHandler and 1021.
 * checkVersion compares that version with the installed one. It either reports an update or sends
 * the user onward through navigateToNextPage, which picks binding, main or login from the session
 * fields in QcAppliction. Results with code 1 for request 1001 or 1045 start DownloadService, and
 * the progress methods drive a single reused horizontal ProgressDialog.
 */
package com.vellator.quchuan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellator.quchuan.model.VersionInfo;
import com.vellator.quchuan.activities.BaseActivity;
import com.vellator.quchuan.activities.BindActivity;
import com.vellator.quchuan.activities.LoginActivity;
import com.vellator.quchuan.net.ApiService;
import com.vellator.quchuan.receivers.UpdateReceiver;
import com.vellator.quchuan.services.DownloadService;
import com.qualera.daydayfree.R;

public class SplashActivtiy extends BaseActivity {

    private SharedPreferences userPrefs;
    SharedPreferences.Editor prefsEditor;
    private ApiService apiService = new ApiService();
    private Handler splashHandler = new SplashHandler(this);

    VersionInfo updateInfo;
    ProgressDialog progressDialog;
    UpdateReceiver updateReceiver;
    /**
     * onTouchEvent reads these flags and pendingMessage, shows the matching dialog on the next
     * touch-down and clears the flag.
     */
    Boolean networkAlertPending = false;
    String pendingMessage = "";
    boolean errorAlertPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        userPrefs = getSharedPreferences("user", MODE_PRIVATE);
        // The editor must exist before createShortcut runs below, because that method writes the
        // shortcut flag through it.
        prefsEditor = userPrefs.edit();

        if (!QcAppliction.isShortcutSet) {
            createShortcut(this);
        }

        // The version request is made only when a connection is found; otherwise the network
        // dialog stays on screen and nothing else starts.
        if (!showNetworkErrorIfDisconnected()) {
            apiService.checkVersion(splashHandler, 1021, "1");
        }
    }

    void showErrorDialog(String errorMsg) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.notitledialog2, null);
        // The dialog can't be cancelled by an outside touch, and DialogKeyListener(true) handles
        // its keys. The positive button is relabelled as exit and the negative one as cancel.
        Dialog errorDialog = createMessageDialog("友情提示",
                "非常抱歉！" + errorMsg + ",请稍后打开本应用。", dialogView, false, true);
        Button btnPositive = (Button) dialogView.findViewById(R.id.btnNoTitleDialogOk);
        btnPositive.setText("退出");
        Button btnNegative = (Button) dialogView.findViewById(R.id.btnNoTitleDialogCencel);
        btnNegative.setText("取消");
        btnPositive.setOnClickListener(new DialogExitListener(this, errorDialog));
        btnNegative.setOnClickListener(new DialogConfirmListener(this, errorDialog));
        errorDialog.show();
    }

    private Boolean showNetworkErrorIfDisconnected() {
        boolean disconnected;
        String activeType = getActiveNetworkType(this);
        // An empty type means no network was both available and connected.
        if (isEmptyString(activeType)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogView = inflater.inflate(R.layout.notitledialog2, null);
            Dialog networkDialog = createMessageDialog("友情提示",
                    "非常抱歉！检测到当前设备已失去网络连接，请检查并连接网络后在打开本应用。", dialogView, false, true);
            Button btnPositive = (Button) dialogView.findViewById(R.id.btnNoTitleDialogOk);
            btnPositive.setText("退出");
            Button btnNegative = (Button) dialogView.findViewById(R.id.btnNoTitleDialogCencel);
            btnNegative.setText("取消");
            btnPositive.setOnClickListener(new DialogQuitListener(this, networkDialog));
            btnNegative.setOnClickListener(new DialogContinueListener(this, networkDialog));
            networkDialog.show();
            disconnected = true;
        } else {
            disconnected = false;
        }
        return disconnected;
    }

    private void navigateToNextPage() {
        // A missing hashId sends the user to login. With a hashId, an openId but no account leads
        // to binding, and any other combination leads to the main screen. Each branch finishes the
        // splash, so back does not return to it.
        if (!TextUtils.isEmpty(QcAppliction.hashId)) {
            if (!TextUtils.isEmpty(QcAppliction.openId) && TextUtils.isEmpty(QcAppliction.account)) {
                startActivity(new Intent(this, BindActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    public static String getActiveNetworkType(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(ctx.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networks = cm.getAllNetworkInfo();
            if (networks != null) {
                // Returns the type name of the first network, in the order the system lists them,
                // that is both available and connected. Returns an empty string when none is or
                // when no ConnectivityManager exists.
                for (int i = 0; i < networks.length; i++) {
                    if (networks[i].isAvailable() && networks[i].isConnected()) {
                        return networks[i].getTypeName();
                    }
                }
            }
        }
        return "";
    }

    public static boolean isEmptyString(String str) {
        return null == str || "".equals(str);
    }

    public Dialog createMessageDialog(String title, String message,
            View customView, boolean cancelOnTouch, boolean blockKeys) {
        Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
        // With a null view the dialog gets no content, and only the touch and key settings are
        // applied.
        if (customView != null) {
            TextView titleView = (TextView) customView.findViewById(R.id.txt_dialogTitle);
            titleView.setText(title);
            TextView messageView = (TextView) customView.findViewById(R.id.txt_Dialogmsg);
            messageView.setText(message);
            dialog.setContentView(customView);
        }
        dialog.setCanceledOnTouchOutside(cancelOnTouch);
        dialog.setOnKeyListener(new DialogKeyListener(blockKeys));
        return dialog;
    }

    /**
     * Both version strings need at least three dot-separated numeric parts, otherwise parsing
     * throws. They are compared part by part: the first part that differs decides. Example: local
     * 1.2.3 and server 1.3.0 differ first in the minor part, 3 > 2, so the update is reported as
     * newer; server 0.10.1 is older than local 1.0.0.
     */
    final boolean checkVersion() {
        boolean isNewer;
        String[] parts = updateInfo.getNumber().split("\\.");
        float major = Float.parseFloat(parts[0]);
        float minor = Float.parseFloat(parts[1]);
        float patch = Float.parseFloat(parts[2]);

        String[] localParts = getAppVersionName().split("\\.");
        float localMajor = Float.parseFloat(localParts[0]);
        float localMinor = Float.parseFloat(localParts[1]);
        float localPatch = Float.parseFloat(localParts[2]);
        float serverVersion = major != localMajor ? major : minor != localMinor ? minor : patch;
        float localVersion = major != localMajor ? localMajor : minor != localMinor ? localMinor : localPatch;

        if (serverVersion > localVersion) {
            isNewer = true;
        } else {
            try {
                // When no update is reported, the splash waits half a second on the calling thread
                // before moving on. An interrupt skips navigation and still returns false.
                Thread.sleep(500L);
                navigateToNextPage();
                isNewer = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
                isNewer = false;
            }
        }
        return isNewer;
    }

    private String getAppVersionName() {
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi.versionName;
    }

    public void showProgress(int max, String title, String message) {
        // The ProgressDialog is created on first use and then reused; an empty message keeps
        // whatever text it already shows.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setTitle(title);
        if (!TextUtils.isEmpty(message)) {
            progressDialog.setMessage(message);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnKeyListener(new DialogBlockKeyListener());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(max);
        progressDialog.show();
    }

    public void updateProgress(String message, int progress) {
        // Calls made before showProgress has created the dialog are ignored.
        if (progressDialog != null) {
            if (!TextUtils.isEmpty(message)) {
                progressDialog.setMessage(message);
            }
            progressDialog.setProgress(progress);
        }
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void setNetworkAlertPending(boolean pending) {
        networkAlertPending = pending;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if one was stored in updateReceiver.
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For both request codes a result of 1 starts the download. A result of 2 goes on to the
        // next page after 1001 but closes the splash after 1045, and other results do nothing.
        if (requestCode == 1001) {
            if (resultCode == 1) {
                startDownload();
            } else if (resultCode == 2) {
                navigateToNextPage();
            }
        } else if (requestCode == 1045) {
            if (resultCode == 1) {
                startDownload();
            } else if (resultCode == 2) {
                finish();
            }
        }
    }

    private void startDownload() {
        Intent intent = new Intent(this, DownloadService.class);
        // updateInfo must already hold the version reply, because its URL is read here.
        intent.putExtra("DownUrl", updateInfo.getUrl());
        intent.putExtra("ApkName", "趣传");
        intent.putExtra("isShowProDialog", true);
        intent.putExtra("isNotification", true);
        intent.putExtra("isDeleteExist", true);
        startService(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The network dialog takes priority. When both flags are set, only it is shown on this
        // touch, and the error dialog waits for a later touch-down.
        if (event.getAction() == MotionEvent.ACTION_DOWN && networkAlertPending) {
            networkAlertPending = false;
            showNetworkErrorIfDisconnected();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN && errorAlertPending) {
            errorAlertPending = false;
            showErrorDialog(pendingMessage);
        }
        return super.onTouchEvent(event);
    }

    protected void createShortcut(Context ctx) {
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", ctx.getString(R.string.app_name));
        // A duplicate value of false asks the launcher not to add a second shortcut with the same
        // name.
        shortcutIntent.putExtra("duplicate", false);
        Intent launchIntent = new Intent("android.intent.action.MAIN");
        // The shortcut launches the class of ctx, which is this splash activity when called from
        // onCreate.
        launchIntent.setClassName(ctx, ctx.getClass().getName());
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(ctx, R.mipmap.ic_launcher);
        shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconRes);
        ctx.sendBroadcast(shortcutIntent);

        // Storing the flag both in preferences and in QcAppliction.isShortcutSet makes this launch
        // skip the shortcut request. Later launches skip it too, because they read the preference
        // at startup.
        prefsEditor.putBoolean("isSetShortcut", true);
        prefsEditor.commit();
        QcAppliction.isShortcutSet = true;
    }
}
