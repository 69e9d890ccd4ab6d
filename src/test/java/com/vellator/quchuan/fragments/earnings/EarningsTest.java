package com.vellator.quchuan.fragments.earnings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.a_2;
import com.github.mikephil.charting.data.b_2;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.R;
import com.vellator.quchuan.MainActivity;
import com.vellator.quchuan.activities.earnings.EarnRuleActivity;
import com.vellator.quchuan.activities.earnings.PaiHangActivity;
import com.vellator.quchuan.utils.DateFormatter;
import com.vellator.quchuan.utils.MoneyFormatter;

import localserver.LocalServer;
import testsupport.SignedInTest;

public class EarningsTest extends SignedInTest {

    /** The start of the server's day `back` days ago. */
    private static long day(int back) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + LocalServer.qcCore.state.get("clockOffsetMs").getAsLong());
        c.add(Calendar.DAY_OF_MONTH, -back);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** What the signed-in user earned on the day `back` days ago. */
    private static int earned(int back) {
        int sum = 0;
        for (JsonElement r : user().getAsJsonArray("records")) {
            long time = r.getAsJsonObject().get("createTime").getAsLong();
            sum += time >= day(back) && time < day(back - 1) ? r.getAsJsonObject().get("point").getAsInt() : 0;
        }
        return sum;
    }

    @Test
    public void earningsTabChartsTheWeekAndShowsTotals() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_newest).performClick();
        idleFor(100);
        EarningsFragment earnings = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            earnings = f instanceof EarningsFragment ? (EarningsFragment) f : earnings;
        }
        View view = earnings.getView();
        BarChart chart = (BarChart) view.findViewById(R.id.chart_earnings);
        idleUntil(() -> !chart.getData().xVals.get(0).isEmpty() && text(view, R.id.txt_maypoint).length() > 0);

        a_2 data = chart.getData();
        b_2 bars = data.dataSets.get(0);
        assertEquals(7, bars.entries.size());
        for (int back = 0; back < 7; back++) {
            // Today is the rightmost bar.
            assertEquals(DateFormatter.formatDayOfMonth(day(back)), data.xVals.get(6 - back));
            assertEquals(6 - back, bars.entries.get(6 - back).getXIndex());
            assertEquals(earned(back) / 100f, bars.entries.get(6 - back).getVal(), 0.001f);
        }
        assertEquals(MoneyFormatter.formatAmount(points()), text(view, R.id.txt_maypoint));
        assertEquals(MoneyFormatter.formatAmount(earned(0)), text(view, R.id.txt_today_point));
        assertEquals(MoneyFormatter.formatAmount(earned(1)), text(view, R.id.txt_yesterday_point));

        view.findViewById(R.id.rel_pang_hang).performClick();
        assertEquals(PaiHangActivity.class.getName(), nextStarted().getComponent().getClassName());
        view.findViewById(R.id.img_earn_rule).performClick();
        assertEquals(EarnRuleActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void rankingListsEarnersPageByPageAndTheRulesPageLoads() {
        PaiHangActivity rank = Robolectric.buildActivity(PaiHangActivity.class).setup().get();
        assertEquals("排行榜", text(rank, R.id.title_textView_center));
        PullToRefreshListView list = (PullToRefreshListView) rank.findViewById(R.id.listview_paihang);
        ListView rows = list.getRefreshableView();
        idleUntil(() -> rows.getAdapter().getCount() > 2);
        assertEquals(22, rows.getAdapter().getCount());
        // The signed-in user earned most; medals for the first three, then numbers.
        View first = rows.getAdapter().getView(1, null, rows);
        assertEquals("趣传小明", text(first, R.id.txt_user_name));
        assertEquals("230.26", text(first, R.id.txt_point));
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_pai_ming).getVisibility());
        assertEquals("04", text(rows.getAdapter().getView(4, null, rows), R.id.txt_pai_ming));
        assertEquals("10", text(rows.getAdapter().getView(10, null, rows), R.id.txt_pai_ming));
        pull(list, true);
        assertEquals(24, rows.getAdapter().getCount());
        assertEquals("5.00", text(rows.getAdapter().getView(22, null, rows), R.id.txt_point));
        pull(list, true);
        pull(list, false);
        assertEquals(24, rows.getAdapter().getCount());

        EarnRuleActivity rules = Robolectric.buildActivity(EarnRuleActivity.class).setup().get();
        assertEquals("收益规则", text(rules, R.id.title_textView_center));
        assertEquals("http://203.0.113.1/qc-core/public/order/question",
                shadowOf((WebView) rules.findViewById(R.id.webview_about)).getLastLoadedUrl());
    }
}
