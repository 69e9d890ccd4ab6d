/*
 * Exercises the timed red packet and the daily red packet against the local server. points() gives
 * the user's balance, and the server's "packetPicks" list has the amount just paid as its last
 * entry. The timed flow runs from HBaoActivity through grab(), then to HbResultActivity on a
 * payout or to HBao2Activity with a message otherwise; serverTimeAt decides whether the server
 * clock falls in a slot. The daily flow opens HongBaoActivity twice to check that a second opening
 * on the same day pays nothing.
 */
package com.vellator.quchuan.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.qualera.daydayfree.R;
import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.fragments.home.HomeFragment;
import com.vellator.quchuan.utils.DateFormatter;
import com.vellator.quchuan.utils.MoneyFormatter;

import localserver.LocalServer;
import testsupport.SignedInTest;

public class RedPacketTest extends SignedInTest {

    /** Taps the packet on the grab screen and returns the screen it leads to. */
    private static Intent grab() {
        // Taps the packet, gives the screen 1100 ms of looper time, then waits for it to finish.
        // The returned intent is whichever screen it started after the server replied.
        HBaoActivity grab = Robolectric.buildActivity(HBaoActivity.class).setup().get();
        grab.findViewById(R.id.btnQHB).performClick();
        idleFor(1100);
        idleUntil(grab::isFinishing);
        return nextStarted();
    }

    @Test
    public void grabbingInASlotCreditsThePacketAndListsThePickers() {
        // 12:03:30 lies in the 12 o'clock slot. The seeded pick of 88 by user 10002 uses the same
        // slot key, built from the server's date (local time plus serverTimeOffset) and the hour.
        serverTimeAt(12, 3, 30);
        String slot = DateFormatter.formatDate(System.currentTimeMillis() + QcAppliction.serverTimeOffset) + " 12";
        JsonArray picks = LocalServer.qcCore.state.getAsJsonArray("packetPicks");
        picks.add(JsonParser.parseString("{userId:10002,point:88,pickTime:0,slot:'" + slot + "'}"));
        int before = points();

        Intent result = grab();
        assertStarted(HbResultActivity.class, result);
        // The paid amount is not known in advance, so it is read back from the pick the server
        // just appended.
        int got = picks.get(picks.size() - 1).getAsJsonObject().get("point").getAsInt();
        assertEquals(before + got, points());
        HbResultActivity shown = Robolectric.buildActivity(HbResultActivity.class, result).setup().get();
        idleUntil(() -> text(shown, R.id.txt_money_qhb).length() > 0);
        assertEquals(MoneyFormatter.formatAmount(got), text(shown, R.id.txt_money_qhb));
        // The total adds the seeded 88: a pick of 50 would show formatAmount(138). The 88 alone
        // shows as 0.88, so amounts are counted in hundredths.
        assertEquals("总金额：" + MoneyFormatter.formatAmount(got + 88) + "元", text(shown, R.id.txt_count_qhb));
        assertEquals("已领取2个红包", text(shown, R.id.txt_total_qhb));
        ListView list = (ListView) shown.findViewById(R.id.list_view_qhb);
        // Two rows: this user's pick first, then the seeded one.
        assertEquals(2, list.getChildCount());
        assertEquals("趣传小明", text(list.getChildAt(0), R.id.txt_user_name));
        assertEquals("微信用户阿花", text(list.getChildAt(1), R.id.txt_user_name));
        assertEquals("0.88", text(list.getChildAt(1), R.id.txt_point));

        // The same slot again: already grabbed, nothing more is paid.
        Intent again = grab();
        // Status 3002 marks a slot already grabbed, and the balance stays as it was.
        assertEquals(3002, again.getIntExtra("status", 0));
        HBao2Activity grabbed = Robolectric.buildActivity(HBao2Activity.class, again).setup().get();
        assertEquals("你已经抢过红包了！", text(grabbed, R.id.txt_qhb_ts));
        assertEquals(before + got, points());
        // A fresh start learns it from the server: home counts down to the next slot.
        QcAppliction.hbTime = null;
        View home = openTab(R.id.qc_tab_home, HomeFragment.class).getView();
        idleUntil(() -> text(home, R.id.txt_next_hb).equals("17:00开始"));

        // Out of the slot there is no packet; the screen leads to the tasks.
        serverTimeAt(12, 10, 30);
        HBao2Activity none = Robolectric.buildActivity(HBao2Activity.class, grab()).setup().get();
        assertEquals("红包还没开始，先去做任务赚钱吧！", text(none, R.id.txt_qhb_ts));
        none.findViewById(R.id.btn_dotask).performClick();
        assertStarted(TaskLobbyActivity.class);
    }

    @Test
    public void dailyPacketOpensOnceADay() {
        // The first opening reveals and credits the amount and hides the open button. The second
        // on the same day shows the come-back-tomorrow text, and its button only closes the
        // screen.
        int before = points();
        HongBaoActivity open = Robolectric.buildActivity(HongBaoActivity.class).setup().get();
        idleUntil(() -> text(open, R.id.img_chai_hb).equals("点击拆红包"));
        open.findViewById(R.id.img_chai_hb).performClick();
        View money = open.findViewById(R.id.txt_money_hongbao);
        idleUntil(() -> money.getVisibility() == View.VISIBLE);
        JsonArray picks = LocalServer.qcCore.state.getAsJsonArray("packetPicks");
        int got = picks.get(picks.size() - 1).getAsJsonObject().get("point").getAsInt();
        assertEquals(MoneyFormatter.formatAmount(got), text(open, R.id.txt_money_hongbao));
        assertEquals(before + got, points());
        assertFalse(open.findViewById(R.id.img_chai_hb).isShown());

        HongBaoActivity later = Robolectric.buildActivity(HongBaoActivity.class).setup().get();
        idleUntil(() -> text(later, R.id.img_chai_hb).equals("明天再来吧"));
        assertEquals("很遗憾", text(later, R.id.txt_today_hongbao));
        later.findViewById(R.id.img_chai_hb).performClick();
        assertEquals(true, later.isFinishing());
    }
}
