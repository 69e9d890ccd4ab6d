/*
 * Turns a list of PointRecord entries into list rows. getView gets a RecordViewHolder from of(),
 * which reuses the holder tagged on a recycled row or inflates layout qc_listview_record, then
 * fills in the icon, the title, the date and time, and the amount with a leading plus. The
 * exchange and goods adapters reuse the same holder class.
 */
package com.vellator.quchuan.adapters.earn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.model.PointRecord;
import com.vellator.quchuan.utils.DateFormatter;
import com.vellator.quchuan.utils.MoneyFormatter;
import com.qualera.daydayfree.R;

import java.util.List;

/**
 * Earnings rows: icon, title, the day and time earned and the amount.
 */
public class EarnDetailAdapter extends BaseAdapter {

    /**
     * Kept only so RecordViewHolder.of can inflate new rows.
     */
    private Context context;
    /**
     * Kept as passed and read on every call, so the rows follow the list's current contents.
     */
    private List<PointRecord> items;

    public EarnDetailAdapter(Context context, List<PointRecord> items) {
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
        // The position doubles as the id, since records carry none here.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        // converView is null when the list has no row to recycle, and then a fresh row is
        // inflated.
        RecordViewHolder holder = RecordViewHolder.of(context, converView, parent);
        PointRecord item = items.get(position);
        // picOptions is the app's shared image display setup. Loading is asynchronous, so the icon
        // may appear after the row does.
        ImageLoader.getInstance().displayImage(item.getIcon(), holder.iconView, QcAppliction.picOptions);
        holder.titleView.setText(item.getTitle());
        // Both parts come from the same create time: the day, a space, then the time of day.
        holder.timeView.setText(DateFormatter.formatDate(item.getCreateTime()) + " "
                + DateFormatter.formatTime(item.getCreateTime()));
        // Points become yuan with two decimals, so 1250 points reads "+12.50元".
        holder.pointView.setText("+" + MoneyFormatter.formatAmount(item.getPoint()) + "元");
        return holder.row;
    }

    /** The views of one row of layout qc_listview_record; the record adapters share it. */
    public static class RecordViewHolder {

        public View row;
        public ImageView iconView;
        public TextView titleView;
        public TextView timeView;
        public TextView pointView;

        /** The holder of a recycled row, or of a new row when there is none. */
        public static RecordViewHolder of(Context context, View converView, ViewGroup parent) {
            // A recycled row always carries its holder as its tag, because the tag was set below
            // when the row was inflated.
            if (converView != null) {
                return (RecordViewHolder) converView.getTag();
            }
            RecordViewHolder holder = new RecordViewHolder();
            // attachToRoot is false because the list view adds the row itself; parent only
            // supplies the layout params.
            holder.row = LayoutInflater.from(context).inflate(R.layout.qc_listview_record, parent, false);
            holder.iconView = (ImageView) holder.row.findViewById(R.id.qc_record_icon);
            holder.titleView = (TextView) holder.row.findViewById(R.id.qc_record_title);
            holder.timeView = (TextView) holder.row.findViewById(R.id.qc_record_time);
            holder.pointView = (TextView) holder.row.findViewById(R.id.qc_record_point);
            // Without this tag, the recycled branch above could not find the holder again.
            holder.row.setTag(holder);
            return holder;
        }
    }
}
