package com.vellator.quchuan;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.vellator.quchuan.net.ApiService;
import com.qualera.daydayfree.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application-level singleton holding global state, image loading configuration,
 * and user session data shared across all activities and fragments.
 */
public class QcAppliction extends Application {

    // Image loading options for user avatars
    public static DisplayImageOptions avatarOptions;
    // Image loading options for general pictures
    public static DisplayImageOptions picOptions;
    // Shared preferences for user session persistence
    public static SharedPreferences userPrefs;
    // Global application context for utility methods
    public static Context appContext;
    // Screen dimensions
    public static int screenWidth = 0;
    /**
     * Read once at process start; nothing here updates them on rotation.
     */
    public static int screenHeight = 0;
    // Server time offset in milliseconds (server_time - phone_time)
    public static long serverTimeOffset;
    public static int unusedCounter = 0;
    public static boolean loggedOut = false;
    // Cleared once the earnings fragment is attached
    public static boolean earningsRefreshNeeded = true;
    public static String reservedString;
    // Logged-in user account and identity tokens
    public static String account, hashId;
    public static String uid, openId, headImg, nickname, sex;
    public static int noticeId;
    // Hongbao (red packet): the day and the hour of the last slot grabbed
    public static String hbTime;
    public static int redPacketHour;
    // Third-party SDK credentials
    public static String wxAppId, wxAppKey, qqAppId, qqAppKey;
    // Whether the launcher shortcut has been created
    public static boolean isShortcutSet;
    // Central API service for all backend calls
    public static ApiService apiService;

    /**
     * Runs before any activity, so every static below is filled before screens read it.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Disable JPush debug output
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        // Capture device screen resolution
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        // Initialize Universal Image Loader with the default configuration
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);
        appContext = this;

        // Configure avatar image loading: default avatar placeholders, caching, RGB_565
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_avatar)
                .showImageForEmptyUri(R.mipmap.default_avatar)
                .showImageOnFail(R.mipmap.default_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Configure general picture image loading with same caching strategy
        picOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_pic)
                .showImageForEmptyUri(R.mipmap.default_pic)
                .showImageOnFail(R.mipmap.default_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Restore user session from persistent storage
        userPrefs = getSharedPreferences("user", MODE_PRIVATE);
        // Missing keys give null, 0 or false. Several keys differ from the field names, such as
        // "headimg", "qhbTimes" and "isSetShortcut", so writers must use exactly these keys.
        account = userPrefs.getString("account", null);
        hashId = userPrefs.getString("hashId", null);
        uid = userPrefs.getString("uid", null);
        openId = userPrefs.getString("openId", null);
        headImg = userPrefs.getString("headimg", null);
        nickname = userPrefs.getString("nickname", null);
        sex = userPrefs.getString("sex", null);
        wxAppKey = userPrefs.getString("wxappkey", null);
        wxAppId = userPrefs.getString("wxappid", null);
        qqAppId = userPrefs.getString("qqappid", null);
        qqAppKey = userPrefs.getString("qqappkey", null);
        hbTime = userPrefs.getString("hbTime", null);
        redPacketHour = userPrefs.getInt("qhbTimes", 0);
        noticeId = userPrefs.getInt("noticeId", 0);
        // Written by SplashActivtiy.createShortcut under the same key.
        isShortcutSet = userPrefs.getBoolean("isSetShortcut", false);

        apiService = new ApiService();
    }

    /**
     * Display a short toast message.
     */
    public static void showToast(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sync local clock with server time on a background thread.
     * Computes an offset: server_time_offset = server_time_ms - phone_time_ms.
     */
    public static void fetchServerTime() {
        // Returns at once. serverTimeOffset keeps its old value, 0 at first, until the request
        // completes.
        new Thread(new ServerTimeFetcher()).start();
    }
}
