/*
 * Drives the points store end to end: the goods list, the confirm-order form for phone top-ups and
 * Alipay withdrawals, the dialog it opens, the orders the local server records, and the
 * exchange-record list with its load-more. One exchange takes three helpers in order. confirm
 * builds the form and waits for the balance, send fills in and submits the form and returns what
 * it started, and answer shows that dialog, presses a button and hands its result back to the
 * form.
 */
package com.vellator.quchuan.fragments.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.R;
import com.vellator.quchuan.activities.store.ConfirmOrderActivity;
import com.vellator.quchuan.activities.store.ExchangeDialogActivity;
import com.vellator.quchuan.activities.store.ExchangeRecordActivity;
import com.vellator.quchuan.utils.DateFormatter;

import testsupport.SignedInTest;

public class StoreTest extends SignedInTest {

    private static ConfirmOrderActivity confirm(String type, String title, int point) {
        // The point value goes in as a string extra, the same way the store's own order intent
        // carries it.
        Intent intent = new Intent().putExtra("type", type).putExtra("title", title).putExtra("point", point + "");
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        // The balance comes from a server reply, and text gives "" until the view is filled, so
        // this waits for a non-empty value.
        idleUntil(() -> text(confirm, R.id.txt_remain_money).length() > 0);
        return confirm;
    }

    /** Fills the form, sends it and returns the dialog it opens, or null. */
    private static Intent send(ConfirmOrderActivity confirm, String account, String again, String name) {
        ((EditText) confirm.findViewById(R.id.edit_zfId)).setText(account);
        ((EditText) confirm.findViewById(R.id.edit_zfId_confirm)).setText(again);
        ((EditText) confirm.findViewById(R.id.edit_zfName)).setText(name);
        // Without this reset, a toast from an earlier submission would end the wait below at once.
        ShadowToast.reset();
        confirm.findViewById(R.id.btn_confirm).performClick();
        // A rejected form shows a toast and starts nothing, while an accepted or refused exchange
        // starts the dialog; either one ends the wait.
        idleUntil(() -> ShadowToast.getLatestToast() != null || started());
        return nextStarted();
    }

    /** Answers the dialog with its OK or cancel button; true when the form closed. */
    private static boolean answer(ConfirmOrderActivity confirm, Intent dialog, int button) {
        ExchangeDialogActivity shown = Robolectric.buildActivity(ExchangeDialogActivity.class, dialog).setup().get();
        shown.findViewById(button).performClick();
        // The dialog intent stands for the request that started it, and RESULT_OK is sent for
        // either button; the dialog's own result intent carries which button was pressed.
        shadowOf(confirm).receiveResult(dialog, Activity.RESULT_OK, shadowOf(shown).getResultIntent());
        return confirm.isFinishing();
    }

    @Test
    public void exchangingTakesPointsAndListsTheOrder() {
        StoreFragment store = openTab(R.id.main_tab_show, StoreFragment.class);
        ListView goods = (ListView) store.getView().findViewById(R.id.listview_ti_xian);
        idleUntil(() -> goods.getAdapter().getCount() == 4);
        assertEquals("10.00元", text(goods.getAdapter().getView(2, null, goods), R.id.qc_record_point));
        // The app drops taps less than half a second apart, so the clock is moved on before the
        // item click.
        idleFor(600);
        goods.performItemClick(null, 2, 0);
        Intent order = nextStarted();
        assertEquals("话费充值10元", order.getStringExtra("title"));
        ConfirmOrderActivity confirm = confirm(order.getStringExtra("type"), "话费充值10元",
                Integer.parseInt(order.getStringExtra("point")));
        // The form shows points divided by 100: a balance of 2026 points reads 20.26, and the 1000
        // points needed read 10.00.
        assertEquals("20.26", text(confirm, R.id.txt_remain_money));
        assertEquals("10.00", text(confirm, R.id.txt_need_point));
        assertEquals("手机号码：", text(confirm, R.id.txt_zfId));
        // The phone form has no name row, so send is passed an empty name.
        assertEquals(View.GONE, confirm.findViewById(R.id.linear_zfb_name).getVisibility());
        Intent dialog = send(confirm, "13912345678", "13912345678", "");
        assertStarted(ExchangeDialogActivity.class, dialog);
        assertEquals("兑换成功，预计3个工作日内到账", dialog.getStringExtra("number"));
        // Worked example: 2026 - 1000 = 1026 points left after the exchange.
        assertEquals(1026, points());
        JsonArray orders = user().getAsJsonArray("orders");
        JsonObject placed = orders.get(orders.size() - 1).getAsJsonObject();
        // The server records the parameters as account, colon, name; the name is empty here, so
        // the value ends in the colon.
        assertEquals("13912345678:", placed.get("params").getAsString());
        assertTrue(answer(confirm, dialog, R.id.txt_ok));

        // Too few points for 30 yuan: nothing is taken, the form stays open.
        ConfirmOrderActivity more = confirm("1", "支付宝提现30元", 3000);
        Intent refused = send(more, "13912345678", "13912345678", "王小明");
        assertEquals("余额不足，赶紧分享赚钱，再来提现吆", refused.getStringExtra("number"));
        assertEquals(1026, points());
        // The count is still 22 (the 21 stored orders plus the one just placed), so the refused
        // exchange added none.
        assertEquals(22, orders.size());
        // Cancelling the refusal dialog leaves the form open.
        assertFalse(answer(more, refused, R.id.txt_cancel));

        store.getView().findViewById(R.id.img_record).performClick();
        ExchangeRecordActivity records = Robolectric.buildActivity(ExchangeRecordActivity.class, nextStarted()).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.listview_record);
        ListView rows = list.getRefreshableView();
        // Waits for the record list to fill, then checks that the first load shows exactly 22
        // rows.
        idleUntil(() -> rows.getAdapter().getCount() > 2);
        assertEquals(22, rows.getAdapter().getCount());
        assertEquals(DateFormatter.formatDate(placed.get("createTime").getAsLong()) + "  13912345678",
                text(rows.getAdapter().getView(1, null, rows), R.id.qc_record_time));
        // A load-more the server fails on leaves its page to the next pull.
        JsonArray kept = user().remove("orders").getAsJsonArray();
        pull(list, true);
        user().add("orders", kept);
        assertEquals("网络连接存在问题", ShadowToast.getTextOfLatestToast());
        assertEquals(22, rows.getAdapter().getCount());
        pull(list, true);
        // The retried page now arrives and adds 2 rows, 22 to 24.
        assertEquals(24, rows.getAdapter().getCount());
        pull(list, true);
        pull(list, false);
        // Neither a further load-more nor a pull with false changes the count once those rows are
        // in.
        assertEquals(24, rows.getAdapter().getCount());
    }

    @Test
    public void theFormChecksTheAccountBeforeSending() {
        // Type "1" is the Alipay form, with account and name labels; type "2" is the phone form.
        ConfirmOrderActivity alipay = confirm("1", "支付宝提现10元", 1000);
        ConfirmOrderActivity phone = confirm("2", "话费充值10元", 1000);
        assertEquals("账号：", text(alipay, R.id.txt_zfId));
        // Alipay (with a name) or phone form, account, again, name, toast
        String[][] refused = {
                {"1", "", "", "王小明", "填写内容不能为空！"},
                {"1", "13912345678", "13912345678", "", "填写内容不能为空！"},
                {"1", "13912345678", "13912345679", "王小明", "两次输入账号不同！"},
                {"1", "wang@mail", "wang@mail", "王小明", "输入支付宝账号有误！"},
                {"1", "1391234567", "1391234567", "王小明", "输入支付宝账号有误！"},
                {"2", "", "", "", "填写内容不能为空！"},
                {"2", "13912345678", "13912345670", "", "两次输入手机号码不同！"},
                {"2", "12912345678", "12912345678", "", "输入手机号码有误！"},
                {"2", "wang@mail.com", "wang@mail.com", "", "输入手机号码有误！"},
        };
        for (String[] c : refused) {
            // Column 0 picks the form, so each form is reused across its cases, and send clears
            // the last toast each time.
            send(c[0].equals("1") ? alipay : phone, c[1], c[2], c[3]);
            // Column 1 is passed as the assertion message, so a failure names the account that was
            // typed.
            assertEquals(c[1], c[4], ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected submissions placed an order, so the stored 21 are unchanged.
        assertEquals(21, user().getAsJsonArray("orders").size());

        // An e-mail is an Alipay account; the next form starts with it.
        assertTrue(answer(alipay, send(alipay, "wang@mail.com", "wang@mail.com", "王小明"), R.id.txt_ok));
        assertEquals(1026, points());
        ConfirmOrderActivity next = confirm("1", "支付宝提现10元", 1000);
        // The next form starts with the last accepted account in its confirmation field and with
        // the last name.
        assertEquals("wang@mail.com", text(next, R.id.edit_zfId_confirm));
        assertEquals("王小明", text(next, R.id.edit_zfName));
    }
}
