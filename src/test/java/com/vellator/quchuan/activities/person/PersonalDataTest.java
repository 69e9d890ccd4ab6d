/*
 * Tests editing the profile, reached from the avatar on the profile tab. PersonalDataActivity
 * opens one editor per row, and each editor's result is handed back to it; the server is then
 * updated and the row shows the new value. openFromProfile sets main and startedWith, which let a
 * test return the data screen's result to the profile tab so that it reads the profile again. The
 * avatar test goes through the pick and crop intents and writes the cropped picture itself. It
 * checks that the upload reaches the server and that the profile tab shows that very image. The
 * last test checks that empty, cancelled or unknown entries change neither the screen nor the
 * server.
 */
package com.vellator.quchuan.activities.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualera.daydayfree.R;
import com.vellator.quchuan.MainActivity;

import localserver.LocalServer;
import testsupport.SignedInTest;

public class PersonalDataTest extends SignedInTest {

    private MainActivity main;
    /**
     * The intent that started the data screen; returnTo needs it to hand the data screen's result
     * back to main.
     */
    private Intent startedWith;

    /** The profile tab, once it shows the user, and the personal data screen its avatar opens. */
    private PersonalDataActivity openFromProfile() {
        main = openProfileTab();
        main.findViewById(R.id.avatar_person).performClick();
        startedWith = started(main, PersonalDataActivity.class);
        return open(PersonalDataActivity.class, startedWith);
    }

    /** Opens the editor a row starts, lets the user act on it, and hands its answer back. */
    private <T extends Activity> void edit(PersonalDataActivity data, int row, Class<T> editor, int field, String typed,
            int button) {
        // Callers editing sex pass 0 and null, since that editor has no text field and typing is
        // skipped. The answer is returned only if the editor finished: an editor that refuses the
        // entry stays open with a toast, and the data screen gets nothing.
        data.findViewById(row).performClick();
        Intent intent = started(data, editor);
        T screen = open(editor, intent);
        if (typed != null) {
            ((EditText) screen.findViewById(field)).setText(typed);
        }
        screen.findViewById(button).performClick();
        if (screen.isFinishing()) {
            returnTo(data, intent, screen);
        }
    }

    @Test
    public void nicknameSexAndInviterAreSavedAndShown() {
        PersonalDataActivity data = openFromProfile();
        assertEquals(ACCOUNT, text(data, R.id.txt_user_account));
        assertEquals("男", text(data, R.id.txt_sex));

        // rel_third is the nickname row, rel_fourth the sex row and rel_five the inviter row.
        edit(data, R.id.rel_third, UpdateNicknameActivity.class, R.id.edit_update_nickname, "小明同学", R.id.btn_update);
        idleUntil(() -> text(data, R.id.txt_username).equals("小明同学"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        edit(data, R.id.rel_fourth, UpdateSexActivity.class, 0, null, R.id.rel_update_sex2);
        idleUntil(() -> text(data, R.id.txt_sex).equals("女"));
        edit(data, R.id.rel_five, UpdateInviteidActivity.class, R.id.edit_update_inviteid, "10004", R.id.btn_update);
        idleUntil(() -> text(data, R.id.txt_inviteId).equals("10004"));
        // Once an inviter is set, its row is no longer clickable. The server stores sex as "2"
        // after the rel_update_sex2 choice.
        assertFalse(data.findViewById(R.id.rel_five).isClickable());
        assertEquals("小明同学", user().get("nickname").getAsString());
        assertEquals("2", user().get("sex").getAsString());
        assertEquals("10004", user().get("inviteId").getAsString());

        // Back on the profile tab, which reads the profile again.
        data.findViewById(R.id.title_imageView_back).performClick();
        // returnTo hands the data screen's result to the profile tab, which reloads and shows the
        // new nickname.
        returnTo(main, startedWith, data);
        idleUntil(() -> text(main, R.id.txt_user_name).equals("小明同学"));
    }

    @Test
    public void aPickedAvatarIsUploadedSavedAndShown() throws Exception {
        PersonalDataActivity data = openFromProfile();
        data.findViewById(R.id.img_avatar).performClick();
        // The photo dialog is used only after the upload token has arrived.
        idleUntil(() -> data.uploadToken != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSelectPhoto).performClick();
        Intent pick = shadowOf(data).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The system's crop screen writes the cropped picture where it is asked to.
        Intent crop = shadowOf(data).getNextStartedActivity();
        // The test plays the crop screen: it writes a 160 by 160 magenta PNG to the output uri and
        // answers with outputX 160.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap picture = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.MAGENTA);
            picture.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        shadowOf(data).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("outputX", 160));
        idleUntil(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // The server's upload key begins with the fixed prefix, and the user's headimg is the
        // image host followed by that key.
        String key = LocalServer.qcCore.uploads.keySet().iterator().next();
        assertTrue(key.startsWith("spread_icon_headimg_"));
        String address = "http://images.example/" + key;
        assertEquals(address, user().get("headimg").getAsString());
        // The profile tab reads the profile again and shows the picture from that address.
        data.findViewById(R.id.title_imageView_back).performClick();
        returnTo(main, startedWith, data);
        // The loader's memory-cache keys start with the address and may carry more after it, so
        // the first matching key is looked up. A magenta pixel shows that the cached image is the
        // uploaded picture.
        idleUntil(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(address)));
        String shown = ImageLoader.getInstance().getMemoryCache().keys().stream()
                .filter(k -> k.startsWith(address)).findFirst().get();
        assertEquals(Color.MAGENTA, ImageLoader.getInstance().getMemoryCache().get(shown).getPixel(0, 0));
    }

    @Test
    public void emptyCancelledOrUnknownEntriesChangeNothing() {
        PersonalDataActivity data = openFromProfile();
        edit(data, R.id.rel_third, UpdateNicknameActivity.class, R.id.edit_update_nickname, "", R.id.btn_update);
        assertEquals("请重新输入！", ShadowToast.getTextOfLatestToast());
        edit(data, R.id.rel_five, UpdateInviteidActivity.class, R.id.edit_update_inviteid, "", R.id.btn_update);
        assertEquals("邀请码不能为空！", ShadowToast.getTextOfLatestToast());
        edit(data, R.id.rel_third, UpdateNicknameActivity.class, R.id.edit_update_nickname, "不要了", R.id.title_imageView_back);
        edit(data, R.id.rel_fourth, UpdateSexActivity.class, 0, null, R.id.title_imageView_back);
        // An editor the system closes hands back no answer, or one without the field.
        for (int row : new int[] {R.id.rel_third, R.id.rel_fourth, R.id.rel_five}) {
            // Each row gets two cancelled answers: one with no intent and one with an intent
            // lacking the field.
            for (Intent answer : new Intent[] {null, new Intent()}) {
                data.findViewById(row).performClick();
                shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivity(), Activity.RESULT_CANCELED, answer);
            }
        }
        // An inviter code the server does not know is refused and not shown.
        edit(data, R.id.rel_five, UpdateInviteidActivity.class, R.id.edit_update_inviteid, "99999", R.id.btn_update);
        // 99999 is not a known inviter, so the server refuses it; runApp lets the refusal arrive
        // before the checks.
        runApp(data, 1000);

        assertEquals("趣传小明", text(data, R.id.txt_username));
        assertEquals("男", text(data, R.id.txt_sex));
        // The inviter row still reads as not filled in and stays clickable. The server keeps the
        // nickname, sex "1" and an empty inviteId.
        assertEquals("未填写", text(data, R.id.txt_inviteId));
        assertTrue(data.findViewById(R.id.rel_five).isClickable());
        assertEquals("趣传小明", user().get("nickname").getAsString());
        assertEquals("1", user().get("sex").getAsString());
        assertEquals("", user().get("inviteId").getAsString());
    }
}
