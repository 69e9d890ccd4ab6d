package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qualera.daydayfree.R;
import com.umeng.socialize.PlatformConfig;
import com.vellator.quchuan.MainActivity;
import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.net.ApiService;

import localserver.LocalServer;

/**
 * Base of the share-to-earn screen tests: signed in as 13800000000 (hash-10001) as LoginHandler
 * leaves it, with the share keys the splash takes from the version reply; statics set back first.
 */
public abstract class SignedInTest extends AppTest {

    public static final String ACCOUNT = "13800000000";

    @Before
    public void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear()
                .putString("account", ACCOUNT).putString("hashId", "hash-10001").commit();
        QcAppliction.account = ACCOUNT;
        QcAppliction.hashId = "hash-10001";
        QcAppliction.serverTimeOffset = 0;
        // The newest notice was seen already: no popup unless a test wants one.
        JsonArray notices = LocalServer.qcCore.state.getAsJsonArray("notices");
        QcAppliction.noticeId = notices.get(notices.size() - 1).getAsJsonObject().get("id").getAsInt();
        QcAppliction.hbTime = null;
        QcAppliction.redPacketHour = 0;
        JsonObject version = LocalServer.qcCore.state.getAsJsonObject("version");
        PlatformConfig.setWeixin(version.get("weixinKey").getAsString(), version.get("weixinSecurity").getAsString());
    }

    protected static JsonObject user() {
        return LocalServer.qcCore.state.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** Item `id` (1-based) of a list of the server's state. */
    protected static JsonObject item(String list, int id) {
        return LocalServer.qcCore.state.getAsJsonArray(list).get(id - 1).getAsJsonObject();
    }

    protected static int points() {
        return user().get("point").getAsInt();
    }

    /** Moves the server's clock to today's h:m:s, and the app's offset with it (as a re-sync would). */
    protected static void serverTimeAt(int hour, int minute, int second) {
        long offset = LocalDate.now().atTime(hour, minute, second).atZone(ZoneId.systemDefault()).toInstant()
                .toEpochMilli() - System.currentTimeMillis();
        LocalServer.qcCore.state.addProperty("clockOffsetMs", offset);
        QcAppliction.serverTimeOffset = offset;
    }

    /** Opens the main screen on the tab with the given button and returns the tab's fragment. */
    protected static <T extends Fragment> T openTab(int button, Class<T> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        idleFor(100);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** The main screen on its profile tab, once the profile has arrived. */
    protected static MainActivity openProfileTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_person).performClick();
        idleUntil(() -> text(main, R.id.txt_user_id).length() > 0);
        return main;
    }

    /** Waits until every request the app sent has been answered, and its reply handled. */
    protected static void awaitReplies() {
        idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(
                t -> t instanceof ApiService.GetRequestThread || t instanceof ApiService.PostRequestThread));
        idleFor(0);
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static boolean started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next activity the app started, which must be of the given type. */
    protected static Intent assertStarted(Class<?> type) {
        return assertStarted(type, nextStarted());
    }

    protected static Intent assertStarted(Class<?> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The activity the screen started next, checked to be of the given class. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        return assertStarted(type, shadowOf(from).getNextStartedActivity());
    }

    /** Starts the screen the intent names, as the system would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    public static void returnTo(Activity caller, Intent startedWith, Activity finished) {
        ShadowActivity child = shadowOf(finished);
        shadowOf(caller).receiveResult(startedWith, child.getResultCode(), child.getResultIntent());
    }

    /** Drags a list down from its top (refresh) or up from its end (more) and waits for the reply. */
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
