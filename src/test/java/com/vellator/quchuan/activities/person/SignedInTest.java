package com.vellator.quchuan.activities.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.vellator.quchuan.QcAppliction;

import testsupport.AppTest;

/** Tests of the profile screens: user 13800000000 (id 10001) is signed in, as a login leaves it. */
public abstract class SignedInTest extends AppTest {

    public static final String ACCOUNT = "13800000000";

    @Before
    public void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("account", ACCOUNT).putString("hashId", "hash-10001").commit();
        QcAppliction.account = ACCOUNT;
        QcAppliction.hashId = "hash-10001";
    }

    /** The activity the screen started next, checked to be of the given class. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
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
}
