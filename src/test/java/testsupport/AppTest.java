package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.qualera.daydayfree.util.ContextUtil;
import com.qualera.daydayfree.util.UserInfoUtil;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;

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
        long end = System.currentTimeMillis() + 10000;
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

    /** The texts the user sees in a view and the views inside it, once the main looper has laid them out. */
    public static List<String> shownTexts(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
