/*
 * Shows PointTask exchange orders in rows built by the shared RecordViewHolder. Each row has the
 * icon, the title, the order's day with the account part of params, and the amount without a plus
 * sign.
 */
package com.vellator.quchuan.adapters.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.adapters.earn.EarnDetailAdapter.RecordViewHolder;
import com.vellator.quchuan.model.PointTask;
import com.vellator.quchuan.utils.DateFormatter;
import com.vellator.quchuan.utils.MoneyFormatter;

import java.util.List;

/**
 * Exchange rows: icon, title, the day of the order with the account it went to, and the amount.
 */
public class ExchangeRecordAdapter extends BaseAdapter {

    private Context context;
    private List<PointTask> items;

    public ExchangeRecordAdapter(Context context, List<PointTask> items) {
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
        RecordViewHolder holder = RecordViewHolder.of(context, converView, parent);
        PointTask item = items.get(position);
        ImageLoader.getInstance().displayImage(item.getIcon(), holder.iconView, QcAppliction.picOptions);
        holder.titleView.setText(item.getTitle());
        // params is "account:name"; the account is shown.
        String params = item.getParams() == null ? "" : item.getParams();
        // A missing create time leaves the day blank instead of being formatted.
        String time = item.getCreateTime() == null ? "" : DateFormatter.formatDate(item.getCreateTime());
        // split(":")[0] is the whole text when there is no colon and "" when params is empty. For
        // example, "acct:name" shows "acct". Two spaces separate the day from the account.
        holder.timeView.setText(time + "  " + params.split(":")[0]);
        // Unlike earnings rows, there is no plus sign here: 500 points reads "5.00元".
        holder.pointView.setText(MoneyFormatter.formatAmount(item.getPoint()) + "元");
        return holder.row;
    }
}
