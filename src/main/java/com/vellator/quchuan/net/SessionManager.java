/*
 * Turns error codes from server replies into short on-screen messages, and for 401 also wipes the
 * saved login and moves to the login screen. Callers take the shared instance from getInstance,
 * passing the current screen, then call handleErrorCode on a thread with a Looper, since it shows
 * Toasts and starts activities. The QcAppliction.loggedOut flag lets the 401 branch run only once
 * until other code resets it, so a burst of 401 replies causes a single logout.
 */
package com.vellator.quchuan.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.vellator.quchuan.MainActivity;
import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.activities.LoginActivity;

public class SessionManager
{
    /**
     * Created by the first getInstance call and never replaced; each call hands it the caller's
     * Context.
     */
    private static SessionManager sInstance = null;

    /**
     * Replaced on each getInstance call; the 401 branch casts it to Activity, so it must be an
     * Activity when a 401 arrives.
     */
    private Context context = null;

    /**
     * Set only inside the 401 branch, together with editor.
     */
    private SharedPreferences preferences = null;

    private SharedPreferences.Editor editor = null;

    /**
     * The context argument is the screen that got the reply: messages show from it, and a 401
     * closes it. The public constructor can still create separate instances.
     */
    public static SessionManager getInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new SessionManager(context);
        } else
        {
            // The context of the previous caller is overwritten here, so messages always come from
            // the newest screen.
            sInstance.context = context;
        }

        return sInstance;
    }

    public SessionManager(Context context)
    {
        this.context = context;
    }

    /**
     * Codes are compared with ==; 503, 1001 and 1002 have no branch below, so they pass through
     * without a message.
     */
    private int codeUnauthorized = 401;

    private int codeAccountLocked = 402;

    private int codeForbidden = 403;

    private int codeNotFound = 404;

    private int codeServerError = 500;

    private int codeTimeError = 501;

    private int codeMaintenance = 502;

    private int codeUnavailable = 503;

    private int codeExtraOne = 1001;

    private int codeExtraTwo = 1002;

    private int codePointsShort = 2001;

    /**
     * Shows a message for a server error code; on 401 clears the stored session and returns to the login screen.
     *
     * @param code
     */
    public void handleErrorCode(int code)
    {
        // While loggedOut is true, a 401 skips this branch and matches no other code, so nothing
        // happens.
        if (code == codeUnauthorized && !QcAppliction.loggedOut)
        {
            QcAppliction.loggedOut = true;

            Toast.makeText(context, "请重新登录！", Toast.LENGTH_SHORT).show();

            // Putting null for a string key removes that key.
            preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

            editor = preferences.edit();

            editor.putString("openId", null);

            editor.putString("hashId", null);

            editor.putString("uid", null);

            editor.putString("headimg", null);

            editor.putString("nickname", null);

            editor.putString("cookie", null);

            editor.putString("sex", null);

            editor.putString("hbTime", null);

            // qhbTimes is set to 0 rather than removed, so a later read sees 0 whatever default it
            // passes.
            editor.putInt("qhbTimes", 0);

            // commit writes synchronously, so the stored values are already cleared before the
            // login screen starts.
            editor.commit();

            // Clears the in-memory copies as well, so they agree with the cleared preferences.
            QcAppliction.hashId = null;

            QcAppliction.headImg = null;

            QcAppliction.nickname = null;

            QcAppliction.uid = null;

            QcAppliction.reservedString = null;

            QcAppliction.openId = null;

            QcAppliction.sex = null;

            QcAppliction.hbTime = null;

            QcAppliction.redPacketHour = 0;

            QcAppliction.earningsRefreshNeeded = true;

            // Needs MainActivity.instance to be non-null. The main screen is finished, the login
            // screen started, and the calling screen closed, so no logged-in screen is left behind
            // the login one.
            MainActivity.instance.finish();

            Intent intent = new Intent(context, LoginActivity.class);

            context.startActivity(intent);

            ((Activity) context).finish();

        } else if (code == codeAccountLocked)
        {
            Toast.makeText(context, "对不起，您的账号被锁定", Toast.LENGTH_SHORT).show();
        } else if (code == codeForbidden)
        {
            Toast.makeText(context, "对不起，您的操作被禁止", Toast.LENGTH_SHORT).show();
        } else if (code == codeNotFound)
        {
            Toast.makeText(context, "您请求的资源不存在", Toast.LENGTH_SHORT).show();
        } else if (code == codeServerError)
        {
            Toast.makeText(context, "系统错误", Toast.LENGTH_SHORT).show();
        } else if (code == codeTimeError)
        {
            Toast.makeText(context, "检测到系统时间错误，请重新操作", Toast.LENGTH_SHORT).show();

            // 501 is the only code other than 401 that does more than show a message.
            QcAppliction.fetchServerTime();
        } else if (code == codeMaintenance)
        {
            Toast.makeText(context, "系统维护中...", Toast.LENGTH_SHORT).show();
        } else if (code == codePointsShort)
        {
            Toast.makeText(context, "积分不足", Toast.LENGTH_SHORT).show();
        }
    }
}
