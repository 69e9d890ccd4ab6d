package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.android.volley.RequestQueue;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.qualera.daydayfree.account.CustomLoginImpl;
import com.qualera.daydayfree.util.ContextUtil;
import com.qualera.daydayfree.util.SingleRequestQueue;
import com.qualera.daydayfree.util.UserInfoUtil;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.vellator.quchuan.net.ClickGuard;

import localserver.LocalServer;

/**
 * Base of the tests: the app runs under Robolectric with the manifest's Application, and the
 * local server answers for both backends through the JVM's proxy setting, fresh from its data
 * files for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startLocalServer() {
        LocalServer.start();
        LocalServer.reset();
        // The share-to-earn tap guard keeps its last tap across tests, while each test's clock
        // starts again.
        ReflectionHelpers.setStaticField(ClickGuard.class, "clicked", false);
        // So do the social stand-in's keys, profiles and shares.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(PlatformConfig.class, "keys")).clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(UMShareAPI.class, "profiles")).clear();
        ShareAction.sent.clear();
        // And the community login that a login screen was opened for.
        ReflectionHelpers.setStaticField(CustomLoginImpl.class, "waiting", null);
        // And the coupon app's request queue, made for the last test's Application: the last test's
        // requests still on their way go with it, and so does any request whose reply was posted to
        // the last test's looper and never delivered, behind which Volley would hold back later
        // cacheable requests (the pictures) for the same address.
        RequestQueue queue = ReflectionHelpers.getStaticField(SingleRequestQueue.class, "queue");
        if (queue != null) {
            queue.stop();
            ReflectionHelpers.setStaticField(SingleRequestQueue.class, "queue", null);
        }
    }

    /**
     * Robolectric's emulated networks are connected but have no type name, which a device's
     * always has and the share-to-earn splash reads to tell whether a network is up.
     */
    @Before
    public void nameTheNetworks() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            if (info.getTypeName() == null) {
                ReflectionHelpers.setField(info, "mTypeName",
                        info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            }
        }
    }

    /** Runs the main looper until the condition holds; background replies post to it. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the app run for about the given time on its clock (with real time passing too, for
     * background replies), starting each activity it launches the way the system would. Returns the
     * activity last started, or the first one if it started none.
     */
    public static Activity runApp(Activity first, long millis) {
        Activity top = first;
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                try {
                    Class<? extends Activity> type =
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    top = Robolectric.buildActivity(type, next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return top;
    }

    /**
     * The coupon app's login as a login leaves it: the account in UserInfoUtil and the community
     * user, in a community started as the app starts it. With a null phone nobody is logged in (the
     * community state is static and outlives a test).
     */
    public static void logIn(String phone, String pwd) {
        CommunityFactory.getCommSDK(ContextUtil.getInstance()).initSDK(ContextUtil.getInstance());
        CommConfig.getConfig().loginedUser = null;
        ContextUtil.setmListener(null);
        if (phone != null) {
            UserInfoUtil.saveLoginInfo(phone, pwd, true, false);
            CommUser user = new CommUser(phone);
            user.name = phone;
            CommConfig.getConfig().loginedUser = user;
        }
    }

    /** The non-empty texts the user sees in a view, once the main looper has laid them out. */
    public static List<String> shownTexts(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = texts(root);
        shown.removeIf(String::isEmpty);
        return shown;
    }

    /** The texts of the shown TextViews under a view, in layout order (what the user reads). */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Scrolls a list down the way a finger does, row by row, until its last row shows. */
    public static void scrollToEnd(ListView list) {
        for (int i = 0; i < 500 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(60);
        }
    }

    /** Drags a pull-to-refresh view down from its top and lets go. */
    public static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 900; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    /** Pulls a coupon list down while the server holds no deals, then gives the deals back. */
    public static void pullDownFindingNoDeals(Activity screen, View view) {
        JsonElement deals = LocalServer.dayDayFree.state.remove("deals");
        LocalServer.dayDayFree.state.add("deals", new JsonArray());
        pullDown(view);
        runApp(screen, 3000);
        LocalServer.dayDayFree.state.add("deals", deals);
    }

    /** Taps the text's nearest clickable view: a button, a cell, or the row of a list. */
    public static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.isClickable()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
    }

    /** The activity that the app started last, built the way the system would start it. */
    public static <T extends Activity> T open(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of a view, or "" while the view isn't there (yet). */
    protected static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Taps a view of the screen, half a second after any earlier tap (the app drops faster ones),
     * and waits for what it leads to: a toast or the next screen.
     */
    protected static void tap(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        int shown = ShadowToast.shownToastCount();
        screen.findViewById(id).performClick();
        idleUntil(() -> ShadowToast.shownToastCount() > shown || shadowOf(screen).peekNextStartedActivity() != null);
    }

    /** Takes the device's network away, or gives it back. */
    public static void network(boolean on) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
