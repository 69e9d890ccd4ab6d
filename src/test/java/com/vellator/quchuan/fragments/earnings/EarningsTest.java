/*
 * Exercises the earnings tab, the ranking screen, the rules page and two gauge views against the
 * local server's state. Expected figures are computed from that state: day gives the start of a
 * server day, using the server clock offset and the system time zone, and earned sums the
 * signed-in user's record points whose createTime falls within that day. The chart test also hands
 * the fragment's handler a shorter reply directly. The ranking test cuts the network through the
 * proxy port to check that a failed page is asked for again.
 */
package com.vellator.quchuan.fragments.earnings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Instant;
import java.time.ZoneId;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.a_2;
import com.github.mikephil.charting.data.b_2;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.R;
import com.vellator.quchuan.activities.earnings.EarnRuleActivity;
import com.vellator.quchuan.activities.earnings.PaiHangActivity;
import com.vellator.quchuan.utils.DateFormatter;
import com.vellator.quchuan.utils.MoneyFormatter;
import com.vellator.quchuan.views.AnimationView1;
import com.vellator.quchuan.views.AnimationView2;

import localserver.LocalServer;
import testsupport.SignedInTest;

public class EarningsTest extends SignedInTest {

    /** The start of the server's day `back` days ago. */
    private static long day(int back) {
        // The server clock is clockOffsetMs ahead of this one, so days are cut at the server's
        // midnight in the local zone.
        long now = System.currentTimeMillis() + LocalServer.qcCore.state.get("clockOffsetMs").getAsLong();
        ZoneId zone = ZoneId.systemDefault();
        // back 0 is today's start; back -1 is tomorrow's start, the end bound earned uses for
        // today.
        return Instant.ofEpochMilli(now).atZone(zone).toLocalDate().minusDays(back).atStartOfDay(zone).toInstant().toEpochMilli();
    }

    /** What the signed-in user earned on the day `back` days ago. */
    private static int earned(int back) {
        int sum = 0;
        for (JsonElement r : user().getAsJsonArray("records")) {
            long time = r.getAsJsonObject().get("createTime").getAsLong();
            // A record counts when day(back) <= createTime < day(back - 1); for back 1 that is
            // yesterday's midnight up to, but not including, today's.
            sum += time >= day(back) && time < day(back - 1) ? r.getAsJsonObject().get("point").getAsInt() : 0;
        }
        return sum;
    }

    @Test
    public void earningsTabChartsTheWeekAndShowsTotals() {
        EarningsFragment earnings = openTab(R.id.main_tab_newest, EarningsFragment.class);
        View view = earnings.getView();
        BarChart chart = (BarChart) view.findViewById(R.id.chart_earnings);
        // The chart labels and the summary arrive separately, so the wait needs both a non-empty
        // first label and a set earningsSummary.
        idleUntil(() -> !chart.getData().xVals.get(0).isEmpty() && earnings.earningsSummary != null);

        a_2 data = chart.getData();
        b_2 bars = data.dataSets.get(0);
        assertEquals(7, bars.entries.size());
        for (int back = 0; back < 7; back++) {
            // Today is the rightmost bar.
            assertEquals(DateFormatter.formatDayOfMonth(day(back)), data.xVals.get(6 - back));
            // Bars hold points divided by 100, so 250 points is a bar of 2.5.
            assertEquals(earned(back) / 100f, bars.entries.get(6 - back).getVal(), 0.001f);
        }
        assertEquals(MoneyFormatter.formatAmount(points()), text(view, R.id.txt_maypoint));
        assertEquals(MoneyFormatter.formatAmount(earned(0)), text(view, R.id.txt_today_point));
        assertEquals(MoneyFormatter.formatAmount(earned(1)), text(view, R.id.txt_yesterday_point));

        // A new account's reply has fewer than seven days: the chart shows the days there are.
        Message.obtain((Handler) ReflectionHelpers.getField(earnings, "handler"), 0, 1018, 0,
                "{code:1,data:[{date:" + day(0) + ",point:250},{date:" + day(1) + ",point:0}]}").sendToTarget();
        idleFor(0);
        bars = chart.getData().dataSets.get(0);
        assertEquals(2, bars.entries.size());
        assertEquals(2.5f, bars.entries.get(1).getVal(), 0.001f);
        assertEquals(DateFormatter.formatDayOfMonth(day(0)), chart.getData().xVals.get(1));

        // The ranking row and the rules icon each start their own screen.
        view.findViewById(R.id.rel_pang_hang).performClick();
        assertStarted(PaiHangActivity.class);
        view.findViewById(R.id.img_earn_rule).performClick();
        assertStarted(EarnRuleActivity.class);
    }

    @Test
    public void rankingListsEarnersPageByPageAndTheRulesPageLoads() {
        PaiHangActivity rank = Robolectric.buildActivity(PaiHangActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) rank.findViewById(R.id.listview_paihang);
        ListView rows = list.getRefreshableView();
        // The wait ends once the adapter holds more than 2 entries; the first ranked user is at
        // position 1.
        idleUntil(() -> rows.getAdapter().getCount() > 2);
        assertEquals(22, rows.getAdapter().getCount());
        // The signed-in user earned most; medals for the first three, then numbers.
        View first = rows.getAdapter().getView(1, null, rows);
        assertEquals("趣传小明", text(first, R.id.txt_user_name));
        assertEquals("230.26", text(first, R.id.txt_point));
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_pai_ming).getVisibility());
        // Ranks below the medals are padded to two digits, so 4 shows as 04.
        assertEquals("04", text(rows.getAdapter().getView(4, null, rows), R.id.txt_pai_ming));
        assertEquals("10", text(rows.getAdapter().getView(10, null, rows), R.id.txt_pai_ming));
        // Nothing answers on port 1: the next page fails, and the next pull asks for it again.
        System.setProperty("http.proxyPort", "1");
        pull(list, true);
        // After the failed pull the count is unchanged; with the server started again, the next
        // pull loads the missing page and the count goes from 22 to 24.
        LocalServer.start();
        pull(list, true);
        assertEquals(24, rows.getAdapter().getCount());
        assertEquals("5.00", text(rows.getAdapter().getView(22, null, rows), R.id.txt_point));
        // Two more pulls, one with each flag, leave the count at 24.
        pull(list, true);
        pull(list, false);
        assertEquals(24, rows.getAdapter().getCount());

        EarnRuleActivity rules = Robolectric.buildActivity(EarnRuleActivity.class).setup().get();
        assertEquals("收益规则", text(rules, R.id.title_textView_center));
        // The rules page loads the question page under the server's public order path.
        assertEquals("http://203.0.113.1/qc-core/public/order/question",
                shadowOf((WebView) rules.findViewById(R.id.webview_about)).getLastLoadedUrl());
    }

    @Test
    public void gaugesBuiltInCodeLayOutAndDraw() {
        for (View gauge : new View[] {new AnimationView1(RuntimeEnvironment.getApplication()),
                new AnimationView2(RuntimeEnvironment.getApplication())}) {
            // Each gauge is measured with an exact 300 by 200 spec, laid out at its measured size
            // and drawn onto a 200 by 200 bitmap; a width of 200 shows that it sets its own size
            // rather than taking the exact 300.
            gauge.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            gauge.layout(0, 0, gauge.getMeasuredWidth(), gauge.getMeasuredHeight());
            gauge.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
            assertEquals(200, gauge.getWidth());
        }
    }
}
