/*
 * Lists the store's GoodsInfo items in the shared record row layout, showing the icon, the title
 * and the price in yuan, with the time line hidden.
 */
package com.vellator.quchuan.adapters.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.adapters.earn.EarnDetailAdapter.RecordViewHolder;
import com.vellator.quchuan.model.GoodsInfo;
import com.vellator.quchuan.utils.MoneyFormatter;

import java.util.List;

/**
 * Store rows: the goods' icon, title and the amount it costs.
 */
public class GoodsListAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsInfo> items;

    public GoodsListAdapter(Context context, List<GoodsInfo> items) {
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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        RecordViewHolder holder = RecordViewHolder.of(context, converView, parent);
        GoodsInfo item = items.get(position);
        ImageLoader.getInstance().displayImage(item.getIcon(), holder.iconView, QcAppliction.picOptions);
        holder.titleView.setText(item.getTitle());
        // GONE rather than INVISIBLE, so the row gives up the time line's space. Nothing here sets
        // it visible again, so every row of this list hides it.
        holder.timeView.setVisibility(View.GONE);
        // The price is in points, hundredths of a yuan, so 1999 shows "19.99元".
        holder.pointView.setText(MoneyFormatter.formatAmount(item.getPoint()) + "元");
        return holder.row;
    }
}
