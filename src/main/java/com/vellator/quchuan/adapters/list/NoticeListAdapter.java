/*
 * Binds NoticeInfo items to rows of the listview_notices layout, reusing recycled rows through a
 * holder kept as the view's tag. Each row shows a title, a description and a month-day date from
 * createTime, plus a picture only when the item has a usable picture address. The constructor's
 * list is read on every call, so changes show after the widget redraws.
 */
package com.vellator.quchuan.adapters.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.model.NoticeInfo;
import com.vellator.quchuan.utils.DateFormatter;
import com.qualera.daydayfree.R;
import com.umeng.socialize.utils.Log;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {

    private Context context;
    private List<NoticeInfo> items;

    public NoticeListAdapter(Context context, List<NoticeInfo> items) {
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
        NoticeViewHolder holder = null;
        if (converView == null) {
            holder = new NoticeViewHolder();
            converView = LayoutInflater.from(context).inflate(R.layout.listview_notices, parent, false);
            holder.titleView = (TextView) converView.findViewById(R.id.txt_notice_title);
            holder.descView = (TextView) converView.findViewById(R.id.txt_des);
            holder.timeView = (TextView) converView.findViewById(R.id.txt_time);
            holder.imageView= (ImageView) converView.findViewById(R.id.img_notice);
            converView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) converView.getTag();
        }
        // A picture shows only when getPic is non-empty and is not the literal text "null". The
        // view is made visible again here because a recycled row may have had it hidden.
        if (!TextUtils.isEmpty(items.get(position).getPic()) && !items.get(position).getPic().equals("null")) {
            Log.d("getPic",items.get(position).getPic());
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(items.get(position).getPic(), holder.imageView, QcAppliction.picOptions);
        } else {
            // GONE rather than INVISIBLE, so rows without a picture give up the space for it; the
            // next bind that has a picture restores it.
            holder.imageView.setVisibility(View.GONE);
        }

        holder.titleView.setText(items.get(position).getTitle());
        holder.descView.setText(items.get(position).getDescription());
        // createTime is shown through DateFormatter.formatMonthDay, so the day-level display
        // format is set there.
        holder.timeView.setText(DateFormatter.formatMonthDay(items.get(position).getCreateTime()));
        return converView;
    }

    private static class NoticeViewHolder {

        private TextView titleView;
        private TextView descView;
        private TextView timeView;
        private ImageView imageView;
    }
}
