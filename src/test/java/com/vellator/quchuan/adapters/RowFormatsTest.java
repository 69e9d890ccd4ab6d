/*
 * Checks how list adapters render rows built from parsed JSON models: a task's price, stock left
 * and status, the name, amount and time of red packet pickers, and avatars in reused rows. Each
 * row is inflated through getView with a null convertView and a fresh LinearLayout parent. The row
 * helper reads a text only when its view is visible, so a hidden view compares equal to an empty
 * expected text.
 */
package com.vellator.quchuan.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.qualera.daydayfree.R;
import com.vellator.quchuan.adapters.list.PacketUserListAdapter;
import com.vellator.quchuan.adapters.list.TaskListAdapter;
import com.vellator.quchuan.adapters.rank.RankAdapter;
import com.vellator.quchuan.model.InviteReward;
import com.vellator.quchuan.model.RankUser;
import com.vellator.quchuan.model.TaskDetail;

import testsupport.AppTest;

public class RowFormatsTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The texts of one row as the list shows it. */
    private String row(BaseAdapter adapter, int position, int id) {
        View row = adapter.getView(position, null, new LinearLayout(context));
        // A view that is not VISIBLE yields "", which is how a hidden status view matches an empty
        // expected text.
        return row.findViewById(id).getVisibility() == View.VISIBLE ? ((TextView) row.findViewById(id)).getText().toString() : "";
    }

    @Test
    public void rowsShowYuanStockMaskedPhonesAndTimes() throws Exception {
        // Points are hundredths of a yuan; the stock left is the limit less the reads, never below 0.
        List<TaskDetail> tasks = new ArrayList<>();
        // Stock left: 10 - 3 = 7; 50 - 60 = -10, shown as 0; 10 - 10 = 0; 10 - 0 = 10. Prices:
        // 1250 points show as ¥12.50 and 123456 as ¥1234.56.
        String[] taskJson = {"{point:0,limitRead:10,readCount:3,status:1}", "{point:5,limitRead:50,readCount:60,status:2}",
                "{point:1250,limitRead:10,readCount:10,status:1}", "{point:123456,limitRead:10,readCount:0,status:3}"};
        for (String json : taskJson) {
            TaskDetail task = new TaskDetail();
            task.parse(new JSONObject(json));
            tasks.add(task);
        }
        TaskListAdapter taskRows = new TaskListAdapter(context, tasks);
        // Only the first row, status 1 with stock left, shows its status text; the others hide it.
        String[][] shown = {{"¥0.00", "7", "进行中"}, {"¥0.05", "0", ""}, {"¥12.50", "0", ""}, {"¥1234.56", "10", ""}};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i][0], row(taskRows, i, R.id.txt_task_point));
            assertEquals(shown[i][1], row(taskRows, i, R.id.txt_limit_count));
            assertEquals(shown[i][2], row(taskRows, i, R.id.img_task_status));
            View soldOut = taskRows.getView(i, null, new LinearLayout(context)).findViewById(R.id.img_no_have);
            // The sold-out mark is INVISIBLE only on the first row; rows with no stock, or with
            // status 2 or 3, show it.
            assertEquals(i == 0 ? View.INVISIBLE : View.VISIBLE, soldOut.getVisibility());
        }

        // Pickers: a name, else the phone with its middle starred, else a placeholder; the time of day.
        Calendar c = Calendar.getInstance();
        // Only the time of day is shown, so this setting only has to fix a known 09:05:30.
        c.set(2026, Calendar.MARCH, 7, 9, 5, 30);
        long time = c.getTimeInMillis();
        List<InviteReward> pickers = new ArrayList<>();
        // The third picker's nickname is the text 'null', which is treated as missing, and it has
        // no account either, so the placeholder shows.
        String[] pickerJson = {"{nickname:'阿花',account:'13812345678'}", "{account:'13812345678'}", "{nickname:'null'}"};
        for (String json : pickerJson) {
            InviteReward picker = new InviteReward();
            JSONObject o = new JSONObject(json);
            // Every picker gets 88 points, shown as 0.88 with no ¥ sign, and the same pick time.
            picker.parse(o.put("point", 88).put("pickTime", time));
            pickers.add(picker);
        }
        PacketUserListAdapter pickerRows = new PacketUserListAdapter(context, pickers);
        // An 11-digit account keeps its first 3 and last 3 digits, with 5 stars between them.
        String[] names = {"阿花", "138*****678", "未填写"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], row(pickerRows, i, R.id.txt_user_name));
            assertEquals("0.88", row(pickerRows, i, R.id.txt_point));
            assertEquals("09:05:30", row(pickerRows, i, R.id.txt_pick_time));
        }
    }

    @Test
    public void aReusedRowShowsTheDefaultAvatarForAUserWithoutOne() throws Exception {
        String[] users = {"{headimg:'http://203.0.113.10/qc-core/img/avatar-10001.png',point:1,pickTime:0,totalPoint:1,index:1}",
                "{point:1,pickTime:0,totalPoint:1,index:2}"};
        List<InviteReward> pickers = new ArrayList<>();
        List<RankUser> ranked = new ArrayList<>();
        // Both adapters get the same two users: row 0 with a headimg address, row 1 with none.
        for (String json : users) {
            InviteReward picker = new InviteReward();
            picker.parse(new JSONObject(json));
            pickers.add(picker);
            RankUser user = new RankUser();
            user.parse(new JSONObject(json));
            ranked.add(user);
        }
        for (BaseAdapter adapter : new BaseAdapter[] {new PacketUserListAdapter(context, pickers), new RankAdapter(context, ranked)}) {
            View row = adapter.getView(0, null, new LinearLayout(context));
            ImageView avatar = row.findViewById(R.id.img_avatar);
            // The avatar loads asynchronously; the wait ends once row 0's image is no longer the
            // default.
            idleUntil(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.default_avatar);
            // Row 1 reuses row 0's view as convertView, so the avatar has to be reset to the
            // default or the first user's image would stay on the second row.
            adapter.getView(1, row, new LinearLayout(context));
            assertEquals(R.mipmap.default_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        }
    }
}
