/*
 * Binds XbInfo items to rows of the item_recommend layout and keeps each row's child views in a
 * ViewHolder stored as the row's tag, so a recycled row skips the lookups. getView colours the
 * title by read state, then sets the button text, colours and apply-count visibility for typeIds
 * 2, 4 and 1; for type 1 it also switches the image URL. setListView and setmScrollToLastCallBack
 * must be called before rows are drawn, because each bind reads the list's last visible position
 * and can call the callback when the end of the list is near.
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

public class XbCollectionListViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<XbInfo> xbInfos;
    private ListView listView;
    private Promotion topPromotion;
    private PromotionViewHolder pViewHolder = null;

    private ScrollToLastCallBack mScrollToLastCallBack;

    public XbCollectionListViewAdapter(Context context) {
        this.xbInfos = new ArrayList<XbInfo>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        XbInfo currentXb = xbInfos.get(position);

        ViewHolder viewHolder = null;

        String imgUrl = currentXb.getImgUrl();
        boolean isXbView = false;
        // A recycled row is reused only if its tag is a ViewHolder; a row carrying any other tag,
        // or none, is replaced by a fresh inflation.
        if (convertView != null && convertView.getTag() != null && (convertView.getTag() instanceof ViewHolder)) {
            isXbView = true;
        }
        if (convertView == null || !isXbView) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_recommend, parent, false);
            viewHolder.networkImageView = (NetworkImageView) convertView.findViewById(R.id.network_image_view);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.item_title);
            viewHolder.sourceView = (TextView) convertView.findViewById(R.id.item_source);
            viewHolder.applyNumView = (TextView) convertView.findViewById(R.id.apply_num);
            viewHolder.applyHintView = (TextView) convertView.findViewById(R.id.applye_hint_view);
            viewHolder.getBtnTextView = (TextView) convertView.findViewById(R.id.get_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (currentXb.isRead()) {
            viewHolder.titleTextView.setTextColor(Color.parseColor("#BCBEC0"));
        } else {
            viewHolder.titleTextView.setTextColor(Color.parseColor("#323232"));
        }

        // At most one of these branches runs, since each tests a different single typeId.
        if (currentXb.getTypeId() == 2) { //抽奖
            viewHolder.applyNumView.setVisibility(View.VISIBLE);
            viewHolder.applyHintView.setVisibility(View.VISIBLE);
            viewHolder.applyNumView.setText(String.valueOf(currentXb.getApplyNum()));
            viewHolder.getBtnTextView.setText(R.string.get_lottery);
            viewHolder.getBtnTextView.setTextColor(Color.parseColor("#FFBC29"));

            viewHolder.getBtnTextView.setBackgroundResource(R.drawable.radius_gradient_yellow_btn);
        } else if (currentXb.getTypeId() == 4) {//试用品
            viewHolder.applyNumView.setVisibility(View.INVISIBLE);
            viewHolder.applyHintView.setVisibility(View.INVISIBLE);
            viewHolder.getBtnTextView.setText(R.string.get_probation);
            viewHolder.getBtnTextView.setTextColor(Color.parseColor("#95CF56"));
            viewHolder.getBtnTextView.setBackgroundResource(R.drawable.radius_gradient_green_btn);
        }

        if (currentXb.getTypeId() == 1) {//红包
            // Example: a.jpg becomes a_r.jpg; replace changes every occurrence of .jpg, and a URL
            // without .jpg is left as it is.
            imgUrl = imgUrl.replace(".jpg", "_r.jpg");
            viewHolder.applyNumView.setVisibility(View.INVISIBLE);
            viewHolder.applyHintView.setVisibility(View.INVISIBLE);
            viewHolder.getBtnTextView.setText(R.string.get_red_packet);
            viewHolder.getBtnTextView.setTextColor(Color.parseColor("#F65F92"));
            viewHolder.getBtnTextView.setBackgroundResource(R.drawable.radius_gradient_red_btn);
        }

        viewHolder.sourceView.setText(currentXb.getSource());
        viewHolder.titleTextView.setText(currentXb.getTitle());

        // Uses imgUrl as changed above, so type 1 rows load the _r image.
        viewHolder.networkImageView.setImageUrl(imgUrl, ContextUtil.getImageLoader());


        // The ListView must already be set, since it is read on every bind.
        int lastVisiblePosition = listView.getLastVisiblePosition();

        // In effect this passes only when the last visible row is count minus 2; with 10 items it
        // fires at position 8 but not at 7 or 9.
        if (lastVisiblePosition > this.getCount() - 3 && lastVisiblePosition < getCount() - 1 && lastVisiblePosition <= getCount()) {
            // 滚动到接近最后时回调
            mScrollToLastCallBack.onScrollToLast(position);
        }

        return convertView;
    }

    /**
     * Filled once when a row is inflated, then read back from the row's tag when that row is
     * recycled.
     */
    private static class ViewHolder {
        public NetworkImageView networkImageView;
        public TextView titleTextView;
        public TextView sourceView;
        public TextView applyNumView;
        public TextView applyHintView;
        public TextView getBtnTextView;
    }

    private static class PromotionViewHolder {
        View view = null;

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }
    }


    @Override
    public int getCount() {
        return xbInfos.size();
    }

    @Override
    public XbInfo getItem(int position) {
        return xbInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return xbInfos.get(position).getId();
    }

    public List<XbInfo> getItemList() {
        return xbInfos;
    }

    public void setItemList(List<XbInfo> XianBings) {
        // Replaces the list reference without notifying the ListView.
        this.xbInfos = XianBings;
    }


    public ListView getListView() {
        return listView;
    }


    public void setListView(ListView listView) {
        this.listView = listView;
    }


    public ScrollToLastCallBack getmScrollToLastCallBack() {
        return mScrollToLastCallBack;
    }


    public void setmScrollToLastCallBack(
            ScrollToLastCallBack mScrollToLastCallBack) {
        this.mScrollToLastCallBack = mScrollToLastCallBack;
    }

    public Promotion getTopPromotion() {
        return topPromotion;
    }

    public void setTopPromotion(Promotion topPromotion) {
        this.topPromotion = topPromotion;
    }


}
