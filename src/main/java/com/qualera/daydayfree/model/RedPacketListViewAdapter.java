/*
 * Binds XbInfo red packet entries to item_red_packet rows, showing only an image and a title whose
 * color reflects whether the entry was read. Like the other list adapters, it reads the ListView's
 * last visible position on each bind and may call the ScrollToLastCallBack, so both setters must
 * run before rows are drawn.
 */
package com.qualera.daydayfree.model;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.qualera.daydayfree.R;
import com.qualera.daydayfree.common.ScrollToLastCallBack;
import com.qualera.daydayfree.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class RedPacketListViewAdapter extends BaseAdapter {
    private List<XbInfo> xianBings = new ArrayList<XbInfo>();
    private LayoutInflater inflater;
    private Context context;
    private ScrollToLastCallBack mScrollToLastCallBack = null;
    private ListView listView;

    public RedPacketListViewAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.xianBings.size();
    }

    @Override
    public XbInfo getItem(int position) {
        return this.xianBings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return this.xianBings.get(position).getId();
    }

    public List<XbInfo> getItemList() {
        return xianBings;
    }

    /**
     * Replaces the list without notifying observers; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setItemList(List<XbInfo> XianBings) {
        this.xianBings = XianBings;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as it is, and every child value below is set again for the new
        // position.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_red_packet, parent, false);
        }

        convertView.setTag(position);

        NetworkImageView networkImageView = (NetworkImageView) convertView.findViewById(R.id.network_image_view);
        networkImageView.setImageUrl(this.xianBings.get(position).getImgUrl(), ContextUtil.getImageLoader());

        TextView titleTextView = (TextView) convertView.findViewById(R.id.item_title);
        titleTextView.setText(this.xianBings.get(position).getTitle());

        // A color is set in both cases so a reused row drops the previous entry's read state.
        if (xianBings.get(position).isRead()) {
            titleTextView.setTextColor(Color.parseColor("#BCBEC0"));
        } else {
            titleTextView.setTextColor(Color.parseColor("#323232"));
        }

        int last = listView.getLastVisiblePosition();
        // This matches only when the last visible position is getCount() - 2, for instance
        // position 3 of 5 entries. The callback gets the position being bound.
        if (last > this.getCount() - 3 && last < this.getCount() - 1) {
            if (last <= this.getCount()) {
                this.mScrollToLastCallBack.onScrollToLast(position);
            }
        }

        return convertView;
    }

    public ScrollToLastCallBack getmScrollToLastCallBack() {
        return mScrollToLastCallBack;
    }

    public void setmScrollToLastCallBack(ScrollToLastCallBack mScrollToLastCallBack) {
        this.mScrollToLastCallBack = mScrollToLastCallBack;
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }
}
