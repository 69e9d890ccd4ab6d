/*
 * Drives the settings screen under Robolectric against the local server: the version check, the
 * update prompt, the download service that fetches and offers the package, the cache size readout
 * and its clearing, and sign-out. The helpers chain in a fixed order: checkUpdate sets the served
 * version and taps the check row, answer opens the prompt that was started and taps one of its
 * buttons, and runDownload takes the service the screen started, rewires the screen's receivers
 * and then runs it. Server state lives in LocalServer.qcCore.state, and tests edit it before the
 * screen asks for it. download starts the same service directly, with no screen and no dialog.
 */
package com.vellator.quchuan.activities.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.qualera.daydayfree.R;
import com.vellator.quchuan.MainActivity;
import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.activities.LoginActivity;
import com.vellator.quchuan.services.DownloadService;
import com.vellator.quchuan.utils.SpHelper;

import localserver.LocalServer;
import testsupport.SignedInTest;

public class SysSettingsTest extends SignedInTest {

    /**
     * On a device a receiver an activity registers is handed the activity itself as its context;
     * Robolectric hands it the sender's, which UpdateReceiver would not recognise.
     */
    private static void receiveAsOnADevice(final Activity activity) {
        // Only receivers registered with this activity's base context are swapped, so receivers
        // registered by other screens keep Robolectric's delivery.
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            final BroadcastReceiver receiver = registered.broadcastReceiver;
            if (registered.context == activity.getBaseContext()) {
                // The wrapper forwards every intent to the original receiver with the activity as
                // its context; it has to be in place before the service broadcasts, which is why
                // runDownload calls this before building the service.
                registered.broadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        receiver.onReceive(activity, intent);
                    }
                };
            }
        }
    }

    /** Settings checking the server's version; the update prompt it starts, or null when it starts none. */
    private static Intent checkUpdate(final SysSettingsActivity settings, String served) {
        // The check reads the version from the server state when the row is tapped, so the value
        // written here decides whether a prompt appears.
        LocalServer.qcCore.state.getAsJsonObject("version").addProperty("number", served);
        settings.findViewById(R.id.linear_detection_version).performClick();
        // The reply arrives asynchronously, so the wait ends on either outcome: a queued started
        // activity for a newer version, or the version row switching to the up-to-date text.
        idleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null
                || text(settings, R.id.txt1).equals("已是最新版本"));
        // getNextStartedActivity removes the intent it returns, so a later check only sees
        // activities started after this one; it gives null when nothing was started.
        return shadowOf(settings).getNextStartedActivity();
    }

    /** The update prompt shows its text, and the user answers with one of its buttons. */
    private static String answer(SysSettingsActivity settings, Intent prompt, int button) {
        // The prompt is built from the intent the settings screen started, so it shows what the
        // screen passed it.
        UpdateVersionActivity update = open(UpdateVersionActivity.class, prompt);
        update.findViewById(button).performClick();
        returnTo(settings, prompt, update);
        // The content text is read after the button is handled; the prompt's views still hold what
        // it showed.
        return text(update, R.id.umeng_update_content);
    }

    /** The download the screen started runs as a service. */
    private static void runDownload(SysSettingsActivity settings) {
        // Taking the started service consumes it, and checking its class makes sure the ok button
        // started the download service and not some other one.
        Intent download = shadowOf(settings).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        receiveAsOnADevice(settings);
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1 after create, on the
        // test thread.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
    }

    @Test
    public void aNewerVersionIsDownloadedWithAProgressDialogAndOffered() {
        SysSettingsActivity settings = open(SysSettingsActivity.class, new Intent());
        // Before any check the version row shows the installed version.
        assertEquals("1.0.0", text(settings, R.id.txt1));
        Intent prompt = checkUpdate(settings, "1.0.1");
        // The prompt text carries the served version, the size in bytes (4096) and the content
        // text from the server state.
        assertEquals("最新版本：1.0.1\n新版本大小：4096 \n\n更新内容 \n首个版本",
                answer(settings, prompt, R.id.umeng_update_id_ok));
        runDownload(settings);
        // The wait ends when the install screen is queued; the asserts below show that by then the
        // whole 4096-byte file is saved under quchuan on external storage.
        idleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);

        File apk = new File(Environment.getExternalStorageDirectory(), "quchuan/趣传.apk");
        assertEquals(4096, apk.length());
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        runApp(settings, 200);
        // The dialog title still reads a size of 0.00MB while its progress reached 4096, the
        // file's byte count, so progress counts bytes; after the download the dialog is no longer
        // showing.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在下载趣传  大小：0.00MB", shadowOf(dialog).getTitle().toString());
        assertTrue(TextUtils.isEmpty(shadowOf(dialog).getMessage()));
        assertEquals(4096, dialog.getProgress());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void onlyANewerVersionIsOfferedAndAFailedDownloadIsReported() {
        // The same version, and older ones, one with a two-digit part, are not newer.
        for (String served : new String[] {"1.0.0", "0.9.9", "0.10.1"}) {
            // A fresh screen for each served version, so each check starts from the screen's first
            // state.
            SysSettingsActivity settings = open(SysSettingsActivity.class, new Intent());
            assertNull(checkUpdate(settings, served));
            assertEquals("已是最新版本", text(settings, R.id.txt1));
        }
        SysSettingsActivity settings = open(SysSettingsActivity.class, new Intent());
        // Cancelling the prompt for a newer version starts no download service.
        answer(settings, checkUpdate(settings, "1.10.0"), R.id.umeng_update_id_cancel);
        assertNull(shadowOf(settings).getNextStartedService());

        // The server has no file at the address the version names.
        LocalServer.qcCore.state.getAsJsonObject("version").addProperty("url", "http://203.0.113.10/qc-core/apk/1.10.0");
        answer(settings, checkUpdate(settings, "1.10.0"), R.id.umeng_update_id_ok);
        runDownload(settings);
        // The failure shows only as a toast; the wait ends on its exact text, and no apk file is
        // left behind.
        idleUntil(() -> "下载趣传失败：网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "quchuan/趣传.apk").exists());
    }

    /** Starts the update download as the screens do, but without the progress dialog. */
    private static DownloadService download() {
        // The intent carries the name the file is saved under and the address from the same server
        // state the version check reads, so edits to that state apply here too.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class).putExtra("ApkName", "趣传")
                .putExtra("DownUrl", LocalServer.qcCore.state.getAsJsonObject("version").get("url").getAsString());
        // get() returns the service instance, so a test can read its fields while the download
        // runs.
        return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void aDownloadWithoutTheDialogHearsACancel() {
        SpHelper settings = new SpHelper(RuntimeEnvironment.getApplication());
        // The cancel flag is stored in the shared preferences before the service starts, so the
        // service hears it from there rather than from a dialog.
        settings.setBoolean("isCancelDown", true);
        DownloadService service = download();
        // The wait ends only when both the service's isCencel field and the stored isDownLoadFail
        // flag are true.
        idleUntil(() -> service.isCencel && settings.getBoolean("isDownLoadFail"));
    }

    @Test
    public void aDownloadGoesOnFromThePartLoadedBefore() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "quchuan");
        dir.mkdirs();
        // A part, and one that is whole but was not renamed yet.
        for (int part : new int[] {2, 4096}) {
            byte[] loaded = new byte[part];
            Arrays.fill(loaded, (byte) 7);
            // Each pass writes a .tmp file filled with 7s and deletes any finished apk, so the
            // download starts from the partial file.
            Files.write(new File(dir, "趣传.apk.tmp").toPath(), loaded);
            new File(dir, "趣传.apk").delete();
            download();
            idleUntil(() -> nextStarted() != null);
            byte[] apk = Files.readAllBytes(new File(dir, "趣传.apk").toPath());
            assertEquals(4096, apk.length);
            assertEquals(7, apk[1]);
            // With 2 bytes loaded, byte 1 is a kept 7 and byte 2 is the server's 0; with all 4096
            // loaded, byte 2 is still 7, so nothing was fetched over the file and it was only
            // renamed.
            assertEquals(part == 2 ? 0 : 7, apk[2]);
        }
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // With nothing cached the size row shows the no-cache text.
        assertEquals("无缓存", text(open(SysSettingsActivity.class, new Intent()), R.id.txt_cache_size));
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "a"))) {
            out.write(new byte[2048]);
        }
        // 2048 bytes in the internal cache are shown as 2K.
        assertEquals("2K", text(open(SysSettingsActivity.class, new Intent()), R.id.txt_cache_size));
        File images = new File(app.getExternalCacheDir(), "images");
        images.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(images, "b"))) {
            out.write(new byte[1024 * 1024 + 512 * 1024]);
        }
        SysSettingsActivity settings = open(SysSettingsActivity.class, new Intent());
        // Both caches are counted, subfolders included: 2048 + 1572864 = 1574912 bytes, about 1.50
        // MB, shown as 1.5M.
        assertEquals("1.5M", text(settings, R.id.txt_cache_size));

        // Clearing empties both cache directories, subfolders too, and updates the row without
        // reopening the screen.
        settings.findViewById(R.id.rel_clear_cache).performClick();
        assertEquals("无缓存", text(settings, R.id.txt_cache_size));
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals(0, app.getExternalCacheDir().list().length);
    }

    @Test
    public void logoutClearsTheSessionClosesTheTabsAndOpensLogin() {
        // The main screen is built first so that the check further down can see logout finish it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SysSettingsActivity settings = open(SysSettingsActivity.class, new Intent());
        // Cancel runs first: it must leave the session in place, so the ok pass still starts
        // signed in.
        for (int button : new int[] {R.id.txt_cancel, R.id.txt_ok}) {
            settings.findViewById(R.id.btn_cancel_login).performClick();
            Intent confirm = started(settings, OutLoginActivity.class);
            OutLoginActivity outLogin = open(OutLoginActivity.class, confirm);
            outLogin.findViewById(button).performClick();
            returnTo(settings, confirm, outLogin);
            // Cancelled, the session stays.
            assertEquals(button == R.id.txt_cancel ? "hash-10001" : null, QcAppliction.hashId);
        }
        // Logout also removes hashId from the user preferences, not only from QcAppliction.
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("hashId", null));
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        started(settings, LoginActivity.class);
    }
}
