package testsupport;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.net.ClickGuard;

import localserver.LocalServer;

/**
 * Base of the share-to-earn screen tests: the app runs signed in as user 13800000000 (hashId
 * hash-10001), as LoginHandler leaves it, with the share keys the splash takes from the version
 * reply. Statics that outlive a test are set back first.
 */
public abstract class SignedInTest extends AppTest {

    @Before
    public void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear()
                .putString("account", "13800000000").putString("hashId", "hash-10001").commit();
        QcAppliction.account = "13800000000";
        QcAppliction.hashId = "hash-10001";
        QcAppliction.serverTimeOffset = 0;
        // The newest notice was seen already: no popup unless a test wants one.
        JsonArray notices = LocalServer.qcCore.state.getAsJsonArray("notices");
        QcAppliction.noticeId = notices.get(notices.size() - 1).getAsJsonObject().get("id").getAsInt();
        QcAppliction.hbTime = null;
        QcAppliction.redPacketTimes = 0;
        ReflectionHelpers.setStaticField(ClickGuard.class, "clicked", false);
        ShareAction.sent.clear();
        JsonObject version = LocalServer.qcCore.state.getAsJsonObject("version");
        PlatformConfig.setWeixin(version.get("weixinKey").getAsString(), version.get("weixinSecurity").getAsString());
        PlatformConfig.setQQZone(version.get("qqKey").getAsString(), version.get("qqKey").getAsString());
    }

    /** The signed-in user as the server holds it. */
    protected static JsonObject user() {
        return LocalServer.qcCore.state.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    protected static int points() {
        return user().get("point").getAsInt();
    }

    /** Moves the server's clock to today's h:m:s, and the app's offset with it (as a re-sync would). */
    protected static void serverTimeAt(int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        long offset = c.getTimeInMillis() - System.currentTimeMillis();
        LocalServer.qcCore.state.addProperty("clockOffsetMs", offset);
        QcAppliction.serverTimeOffset = offset;
    }

    /** Runs the app's clock on by the given time. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Drags a pull-to-refresh view down from its top (refresh) or up from its end (more), lets the
     * delayed request go out and waits for the reply to end the refresh.
     */
    protected static void pull(PullToRefreshBase<?> view, boolean up) {
        if (view.getRefreshableView() instanceof ListView) {
            // The first or last row: the list's own header and footer take no selection.
            ListView list = (ListView) view.getRefreshableView();
            list.setSelection(up ? list.getCount() - 2 : 1);
        }
        idleFor(100);
        float x = view.getWidth() / 2f;
        float from = view.getHeight() * (up ? 0.8f : 0.2f);
        float by = view.getHeight() * (up ? -0.6f : 0.6f);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, from + by * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, from + by, 0));
        if (!view.isRefreshing()) {
            throw new AssertionError("the drag started no refresh");
        }
        idleFor(1100);
        idleUntil(() -> !view.isRefreshing());
        idleFor(500);
    }
}
