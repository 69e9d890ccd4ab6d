/*
 * Binds TaskDetail items to rows of the listview_task layout: icon, bold title, price-style point
 * amount, stock left, read count and a status mark. Rows are reused through a holder kept as the
 * view's tag, and both status views are reset on every bind before one of them may be shown. The
 * stock left is limitRead minus readCount with a floor of zero, and together with getStatus it
 * decides between the green "进行中" label and the no-stock image. The list passed to the constructor
 * is read on every call.
 */
package com.vellator.quchuan.adapters.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.model.TaskDetail;
import com.vellator.quchuan.utils.MoneyFormatter;
import com.qualera.daydayfree.R;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {

    private Context context;
    private List<TaskDetail> items;

    public TaskListAdapter(Context context, List<TaskDetail> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        TaskViewHolder holder = null;
        if (converView == null) {
            holder = new TaskViewHolder();
            converView = LayoutInflater.from(context).inflate(R.layout.listview_task, parent, false);
            holder.titleView = (TextView) converView.findViewById(R.id.txt_title);
            // The fake-bold flag is set on the title's paint once, at inflation; the paint stays
            // with the view, so recycled rows keep it.
            holder.titleView.getPaint().setFakeBoldText(true);
            holder.taskPointView = (TextView) converView.findViewById(R.id.txt_task_point);
            holder.limitCountView = (TextView) converView.findViewById(R.id.txt_limit_count);
            holder.residueView = (TextView) converView.findViewById(R.id.txt_task_residue);
            holder.taskImageView = (ImageView) converView.findViewById(R.id.img_task);
            holder.noHaveImageView = (ImageView) converView.findViewById(R.id.img_no_have);
            holder.statusView = (TextView) converView.findViewById(R.id.img_task_status);
            converView.setTag(holder);
        } else {
            holder = (TaskViewHolder) converView.getTag();
        }
        ImageLoader.getInstance().displayImage(items.get(position).getIcon(), holder.taskImageView, QcAppliction.picOptions);
        holder.titleView.setText(items.get(position).getTitle());
        // The amount is prefixed with the U+00A5 currency sign ahead of MoneyFormatter's output.
        holder.taskPointView.setText("\u00A5" + MoneyFormatter.formatAmount(items.get(position).getPoint()));
        // The stock left is clamped to zero, so limitRead 50 with readCount 53 shows 0 rather than
        // -3, and that zero then counts as out of stock below.
        int stockLeft = (items.get(position).getLimitRead() - items.get(position).getReadCount());
        if (stockLeft < 0) {
            stockLeft = 0;
        }
        holder.limitCountView.setText(stockLeft + "");
        holder.residueView.setText(items.get(position).getReadCount() + "");
        // Both marks are hidden first so a recycled row loses the mark of its previous item before
        // this item's case is chosen.
        holder.noHaveImageView.setVisibility(View.INVISIBLE);
        holder.statusView.setVisibility(View.INVISIBLE);
        // Status 1 or 2 with stock left shows the green label. Status 3 or no stock shows the
        // no-stock image: status 1 with limitRead 50 and readCount 50 shows only the image. Any
        // other status with stock left shows neither.
        if (items.get(position).getStatus() == 1 && stockLeft != 0) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setBackgroundResource(R.drawable.rect_green);
            holder.statusView.setText("进行中");
        } else if (items.get(position).getStatus() == 2 && stockLeft != 0) {
            holder.statusView.setBackgroundResource(R.drawable.rect_green);
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText("进行中");
        } else if (items.get(position).getStatus() == 3 || stockLeft == 0) {
            holder.noHaveImageView.setVisibility(View.VISIBLE);
        }
        return converView;
    }

    private static class TaskViewHolder {

        private ImageView taskImageView;
        private ImageView noHaveImageView;// 无货图片

        private TextView statusView;// 任务状态
        private TextView titleView;
        private TextView taskPointView;
        private TextView limitCountView;
        private TextView residueView;
    }
}
