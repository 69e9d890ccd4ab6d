/*
 * Shows an earnings screen with a bar chart of up to seven daily values, three summary amounts and
 * three tappable areas that open other activities. onCreateView styles the chart, draws seven zero
 * placeholder bars and sends two requests whose replies go to an EarningsHandler bound to this
 * fragment. That handler writes straight into the package-visible earnings list, summary field and
 * text views, then calls showChart to redraw. Showing the fragment again can repeat both requests,
 * depending on the static QcAppliction.earningsRefreshNeeded flag.
 */
package com.vellator.quchuan.fragments.earnings;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.model.PointSummary;
import com.vellator.quchuan.model.DailyPoint;
import com.vellator.quchuan.activities.earnings.EarnRuleActivity;
import com.vellator.quchuan.activities.earnings.PaiHangActivity;
import com.vellator.quchuan.activities.person.TuiGuangActivity;
import com.vellator.quchuan.net.ApiService;
import com.vellator.quchuan.utils.DateFormatter;
import com.github.mikephil.charting.c.c_2;
import com.github.mikephil.charting.c.f;
import com.github.mikephil.charting.c.g;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.a_2;
import com.github.mikephil.charting.data.b_2;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.g.d;
import com.qualera.daydayfree.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益图表
 */
public class EarningsFragment extends Fragment implements
        d, View.OnClickListener {

    private BarChart barChart;

    private Typeface typeface;

    private ImageView imgEarnRule;

    private LinearLayout pangHangLayout;

    private LinearLayout inviteFriendsLayout;

    // 当前的收益
    List<DailyPoint> earnings;

    /**
     * Rebuilt from scratch on each showChart call with one day-of-month label per entry in
     * earnings.
     */
    private List<String> dateLabels;

    protected boolean dataLoaded = false;

    /**
     * Created in onCreateView, so reloadData must not run before the view exists.
     */
    private ApiService dataHelper;

    /**
     * Built with the fragment and bound to it; both request calls pass it, so replies reach
     * EarningsHandler.
     */
    private Handler handler = new EarningsHandler(this);

    // 今日收益金额
    TextView todayPointText;

    // 昨日收益总额
    TextView yesterdayPointText;

    TextView mayPointText;

    // 当前汇总
    PointSummary earningsSummary;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        dataHelper = new ApiService();

        View view = inflater.inflate(R.layout.fragment_earnings, container,
                false);

        // EarningsHandler clears and refills this same list instance when the 1018 reply arrives.
        earnings = new ArrayList<DailyPoint>();

        dateLabels = new ArrayList<String>();

        barChart = (BarChart) view.findViewById(R.id.chart_earnings);

        barChart.a(this);

        barChart.f(false);

        barChart.c(false);

        imgEarnRule = (ImageView) view.findViewById(R.id.img_earn_rule);

        imgEarnRule.setOnClickListener(this);

        pangHangLayout = (LinearLayout) view.findViewById(R.id.rel_pang_hang);

        pangHangLayout.setOnClickListener(this);

        inviteFriendsLayout = (LinearLayout) view
                .findViewById(R.id.rel_invite_friends);

        inviteFriendsLayout.setOnClickListener(this);

        mayPointText = (TextView) view.findViewById(R.id.txt_maypoint);

        todayPointText = (TextView) view.findViewById(R.id.txt_today_point);

        yesterdayPointText = (TextView) view
                .findViewById(R.id.txt_yesterday_point);

        // 设置图表的属性
        configureChart();

        // Must follow configureChart, which loads the typeface used here; the seven blank,
        // zero-valued bars fill the chart until the 1018 reply replaces them.
        showEmptyChart(7);

        dataLoaded = true;

        // Handled under code 1018 in EarningsHandler, which refills earnings and redraws the
        // chart.
        dataHelper.getEarnData(handler, 1018); // 请求数据

        // Handled under code 1032, which parses a PointSummary into the three amount texts.
        dataHelper.getMyEarnings(handler, 1032); // 获取总收益

        return view;
    }

    /**
     * Styles the chart, axes and legend, and loads the typeface that showChart and showEmptyChart
     * apply to the chart data, so it must run before either of them.
     */
    private void configureChart() {

        barChart.b(false);

        barChart.a(true);

        barChart.a("收益数据图");

        barChart.a(13f);

        barChart.a(60);

        barChart.e(false);

        barChart.d(false);

        typeface = Typeface.createFromAsset(
                this.getActivity().getAssets(), "OpenSans-Regular.ttf");

        f xAxis = barChart.w();

        xAxis.a(f.a_2.BOTTOM);

        xAxis.a(typeface);

        xAxis.a(false);

        xAxis.b(2);

        xAxis.a(Color.rgb(160, 160, 160));

        // 格式化数值成人民币的样子
        AxisMoneyFormatter axisFormat = new AxisMoneyFormatter();

        g leftAxis = barChart.u();

        leftAxis.a(typeface);

        leftAxis.a(8, false);

        leftAxis.a(axisFormat);

        leftAxis.a(g.b_2.OUTSIDE_CHART);

        leftAxis.b(15f);

        leftAxis.a(11f);

        leftAxis.a(Color.rgb(160, 160, 160));

        g rightAxis = barChart.v();

        rightAxis.a(false);

        rightAxis.b(false);

        rightAxis.a(typeface);

        rightAxis.a(8, false);

        rightAxis.a(axisFormat);

        rightAxis.b(15f);

        c_2 legend = barChart.T();

        legend.a(c_2.c_3.ABOVE_CHART_RIGHT);

        legend.a(c_2.b_2.SQUARE);

        legend.b(9f);

        legend.a(11f);

        legend.a(Color.rgb(160, 160, 160));

        legend.c(4f);

    }

    /**
     * Redraws from the first days entries of earnings; days must not exceed earnings.size(), or
     * get throws IndexOutOfBoundsException. EarningsHandler passes min(7, size), so an empty list
     * gives a chart with no bars.
     */
    final void showChart(int days) {

        dateLabels.clear();

        for (int i = 0; i < earnings.size(); i++) {
            // Labels are made for every entry, but only the first days of them are read below.
            dateLabels.add(DateFormatter.formatDayOfMonth(earnings.get(i).getDate()));
        }

        ArrayList<String> xVals = new ArrayList<String>();

        // Walking i downward reverses the order: with days = 3, labels come from entries 2, 1, 0,
        // so earnings.get(0) takes the last x position.
        for (int i = days - 1; i >= 0; i--) {

            xVals.add(dateLabels.get(i));
        }

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        for (int i = days - 1; i >= 0; i--) {

            // Points are divided by 100, so a point value of 1250 is plotted as 12.5.
            float val = (float) earnings.get(i).getPoint() / 100f;

            // x index is days - i - 1, matching the labels: i = days - 1 maps to 0 and i = 0 maps
            // to days - 1.
            yVals1.add(new BarEntry(val, days - i - 1));
        }

        MoneyValueFormatter format = new MoneyValueFormatter();

        b_2 set1;

        set1 = new b_2(yVals1, "收益（元）");

        set1.a(35f);

        set1.f(Color.rgb(160, 160, 160));

        set1.d(Color.rgb(55, 209, 165));

        set1.a(false);

        set1.a(format);

        ArrayList<b_2> dataSets = new ArrayList<b_2>();

        dataSets.add(set1);

        a_2 data = new a_2(xVals, dataSets);

        data.a(10f);

        data.a(typeface);

        barChart.D();

        barChart.a(data);

    }

    /**
     * Builds the same styled data as showChart, but with blank labels and zero values at x indices
     * 0 to days - 1, without reading earnings.
     */
    private void showEmptyChart(int days) {

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = days - 1; i >= 0; i--) {

            xVals.add("");
        }

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        for (int i = days - 1; i >= 0; i--) {

            float val = 0;

            yVals1.add(new BarEntry(val, days - i - 1));
        }

        MoneyValueFormatter format = new MoneyValueFormatter();

        b_2 set1;

        set1 = new b_2(yVals1, "收益（元）");

        set1.a(35f);

        set1.f(Color.rgb(160, 160, 160));

        set1.d(Color.rgb(55, 209, 165));

        set1.a(false);

        set1.a(format);

        ArrayList<b_2> dataSets = new ArrayList<b_2>();

        dataSets.add(set1);

        a_2 data = new a_2(xVals, dataSets);

        data.a(10f);

        data.a(typeface);

        barChart.D();

        barChart.a(data);
    }

    /**
     * Both d callbacks are empty, so the chart's calls into this fragment have no effect.
     */
    @Override
    public void a(Entry e, int arg1, com.github.mikephil.charting.e.d arg2) {

    }

    @Override
    public void a() {

    }

    /**
     * Only the three views given this listener in onCreateView reach here; each opens its activity
     * with an explicit Intent, and any other id is ignored.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.img_earn_rule:

                Intent intent = new Intent(getActivity(), EarnRuleActivity.class);
                startActivity(intent);
                break;

            case R.id.rel_pang_hang:

                Intent intentPaiHang = new Intent(getActivity(), PaiHangActivity.class);
                startActivity(intentPaiHang);

                break;

            // 邀请好友
            case R.id.rel_invite_friends:

                Intent intentFriends = new Intent(getActivity(), TuiGuangActivity.class);
                startActivity(intentFriends);

                break;

            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        // Only the shown transition acts: with the flag true both requests are sent again; with it
        // false nothing is requested, but the flag becomes true, so the next showing reloads.
        if (hidden == false && QcAppliction.earningsRefreshNeeded) {

            reloadData();
        }else if (!hidden && !QcAppliction.earningsRefreshNeeded) {
            QcAppliction.earningsRefreshNeeded = true;
        }
    }

    /**
     * Sends the same two requests as onCreateView; through EarningsHandler the replies replace the
     * earnings list and the summary texts.
     */
    public void reloadData() {

        dataHelper.getEarnData(handler, 1018); // 请求数据

        dataHelper.getMyEarnings(handler, 1032); // 获取总收益
    }

}
