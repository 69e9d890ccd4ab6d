/*
 * Feeds a recommendation list whose position 0 is a header of promotions and city activities, and
 * whose other positions are XbInfo rows shifted by one. The header is a RecommendHeaderViewLayout
 * cached in pViewHolder. It is built from centerPromotions on first use or after
 * setCenterPromotions, and on later binds only its city items are refreshed from cityAcXbs and
 * cityAcCount. Item rows reuse views through a ViewHolder and style their button by the item's
 * typeId. Tapping a promotion image goes through jump to a local red packet screen or a web view.
 * The ListView and ScrollToLastCallBack must be set before the list is shown, because getView
 * reads the one and may call the other.
 */
package com.qualera.daydayfree.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.qualera.daydayfree.R;
import com.qualera.daydayfree.RecommendHeaderViewLayout;
import com.qualera.daydayfree.RedPacketActivity;
import com.qualera.daydayfree.WebViewActivity;
import com.qualera.daydayfree.common.ScrollToLastCallBack;
import com.qualera.daydayfree.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendListViewAdapter extends BaseAdapter {
    private List<XbInfo> xbInfos = new ArrayList<XbInfo>();
    private LayoutInflater inflater;
    private Context context;
    private ScrollToLastCallBack mScrollToLastCallBack;
    private ListView listView;

    private Promotion topPromotion;

    private List<Promotion> centerPromotions = new ArrayList<Promotion>();
    private List<Promotion> promotions = new ArrayList<Promotion>();
    private int cityAcCount = 0;
    private List<XbInfo> cityAcXbs = new ArrayList<XbInfo>();

    public RecommendListViewAdapter(Context context) {
        this.context = context;
        this.mScrollToLastCallBack = null;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One extra position is added for the header, so 10 items give a count of 11 and item i
        // sits at position i + 1.
        return this.xbInfos.size() + 1;
    }

    @Override
    public XbInfo getItem(int position) {
        // The header has no XbInfo, so position 0 yields null here and id 0 in getItemId; callers
        // must handle both.
        return position == 0 ? null : this.xbInfos.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position == 0 ? 0 : this.xbInfos.get(position - 1).getId();
    }

    public List<XbInfo> getItemList() {
        return xbInfos;
    }

    /**
     * Replaces the reference without notifying observers; the header offset still applies to the
     * new list.
     */
    public void setItemList(List<XbInfo> XianBings) {
        this.xbInfos = XianBings;
    }

    /**
     * Holds the single header view across binds; null means the header must be built on the next
     * bind of position 0.
     */
    private PromotionViewHolder pViewHolder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        if (position == 0) {
            // The header is built once and reused afterwards
            if (pViewHolder == null || (pViewHolder != null && pViewHolder.getView() == null)) {
                pViewHolder = new PromotionViewHolder();
                int belowPromCount = 0;
                RecommendHeaderViewLayout promotionSlideView = new RecommendHeaderViewLayout(context, null, 0);
                // centerPromotions is read only while the header is being built;
                // setCenterPromotions clears pViewHolder, so the header is built again with them.
                if (this.centerPromotions.size() > 0) {
                    List<ImageModel> images = new ArrayList<ImageModel>();
                    // Promotions located "center" become slides. Any other location fills the left
                    // slot, then the right slot below the slider, and a third such promotion gets
                    // no view.
                    for (final Promotion p : this.centerPromotions) {
                        if ("center".equals(p.getLocation())) {
                            ImageModel image = new ImageModel(p.getId(), p.getTitle(), p.getImgUrl(), p.getSourceUrl(), p.getHasManualDetail());
                            images.add(image);
                        } else {
                            LinearLayout layout = (LinearLayout) promotionSlideView.findViewById(R.id.below_center_prom_layout);
                            if (belowPromCount == 0) {
                                NetworkImageView leftCenterPromView = (NetworkImageView) promotionSlideView.findViewById(R.id.center_prom_left);
                                leftCenterPromView.setImageUrl(p.getImgUrl(), ContextUtil.getImageLoader());
                                // p is final per iteration, so each listener opens the promotion
                                // it was built with.
                                leftCenterPromView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        jump(p);
                                    }
                                });
                                belowPromCount++;
                            } else if (belowPromCount == 1) {
                                NetworkImageView rightCenterPromView = (NetworkImageView) promotionSlideView.findViewById(R.id.center_prom_right);
                                rightCenterPromView.setImageUrl(p.getImgUrl(), ContextUtil.getImageLoader());
                                rightCenterPromView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        jump(p);
                                    }
                                });
                                belowPromCount++;
                            }
                        }
                    }
                    // This runs whenever centerPromotions has entries, so the slider gets an empty
                    // image list if none of them is a center one.
                    promotionSlideView.setImages(this.context, images);
                }

                promotionSlideView.setCityXbs(this.cityAcXbs, cityAcCount);
                view = promotionSlideView;
                // AbsListView layout params are set because the header is created in code rather
                // than inflated against the list parent.
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

                pViewHolder.setView(view);
            } else {
                RecommendHeaderViewLayout promotionSlideView = (RecommendHeaderViewLayout) pViewHolder.getView();
                // The cached header keeps its promotions but gets the current city items, so
                // values from setCityAcXbs and setCityAcCount show on the next bind without a
                // rebuild.
                promotionSlideView.setCityXbs(cityAcXbs, cityAcCount);
                view = promotionSlideView;
            }

            // The header's tag is its position, an Integer, which lets item rows reject it as a
            // convertView below.
            view.setTag(position);
        } else {
            ViewHolder holder = null;
            // position - 1 maps past the header, so position 1 shows the first item.
            XbInfo currentXb = this.xbInfos.get(position - 1);
            String imgUrl = currentXb.getImgUrl();

            boolean isXbView = false;
            // Only a view tagged with a ViewHolder is an item row; the header, or any other view,
            // forces a fresh inflate.
            if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder) {
                isXbView = true;
            }
            if (convertView != null && isXbView) {
                holder = (ViewHolder) convertView.getTag();

            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_recommend, parent, false);
                holder.networkImageView = (NetworkImageView) convertView.findViewById(R.id.network_image_view);
                holder.titleTextView = (TextView) convertView.findViewById(R.id.item_title);
                holder.sourceView = (TextView) convertView.findViewById(R.id.item_source);
                holder.applyNumView = (TextView) convertView.findViewById(R.id.apply_num);
                holder.applyHintView = (TextView) convertView.findViewById(R.id.applye_hint_view);
                holder.getBtnTextView = (TextView) convertView.findViewById(R.id.get_btn);
                convertView.setTag(holder);
            }

            if (currentXb.isRead()) {
                holder.titleTextView.setTextColor(Color.parseColor("#BCBEC0"));
            } else {
                holder.titleTextView.setTextColor(Color.parseColor("#323232"));
            }

            // Each type sets visibility, text, color and background for the counter and the
            // button, because a recycled holder may still show another type's styling. Type 2 is
            // the only one that shows the claim count.
            if (currentXb.getTypeId() == 2) {
                holder.applyNumView.setVisibility(View.VISIBLE);
                holder.applyHintView.setVisibility(View.VISIBLE);
                holder.applyNumView.setText(String.valueOf(currentXb.getApplyNum()));
                holder.getBtnTextView.setText(R.string.get_lottery);
                holder.getBtnTextView.setTextColor(Color.parseColor("#FFBC29"));
                holder.getBtnTextView.setBackgroundResource(R.drawable.radius_gradient_yellow_btn);

            } else if (currentXb.getTypeId() == 4) {
                holder.applyNumView.setVisibility(View.INVISIBLE);
                holder.applyHintView.setVisibility(View.INVISIBLE);
                holder.getBtnTextView.setText(R.string.get_probation);
                holder.getBtnTextView.setTextColor(Color.parseColor("#95CF56"));
                holder.getBtnTextView.setBackgroundResource(R.drawable.radius_gradient_green_btn);
            } else if (currentXb.getTypeId() != 1) {
                // Today's own picks: no counter and the view button, also on a recycled row.
                holder.applyNumView.setVisibility(View.INVISIBLE);
                holder.applyHintView.setVisibility(View.INVISIBLE);
                holder.getBtnTextView.setText(R.string.go_to_view);
                holder.getBtnTextView.setTextColor(Color.parseColor("#F65F92"));
                holder.getBtnTextView.setBackgroundResource(R.drawable.radius_gradient_red_btn);
            }

            // Type 1 uses a variant image by inserting _r before every .jpg in the URL, so a.jpg
            // becomes a_r.jpg. The earlier branches skip type 1, so these settings stand.
            if (currentXb.getTypeId() == 1) {
                imgUrl = imgUrl.replace(".jpg"
                        , "_r.jpg");

                holder.applyNumView.setVisibility(View.INVISIBLE);
                holder.applyHintView.setVisibility(View.INVISIBLE);
                holder.getBtnTextView.setText(R.string.get_red_packet);
                holder.getBtnTextView.setTextColor(Color.parseColor("#F65F92"));
                holder.getBtnTextView.setBackgroundResource(R.drawable.radius_gradient_red_btn);
            }

            holder.sourceView.setText(currentXb.getSource());
            holder.titleTextView.setText(currentXb.getTitle());
            // The possibly rewritten imgUrl is used here, not the item's own URL.
            holder.networkImageView.setImageUrl(imgUrl, ContextUtil.getImageLoader());

            view = convertView;
        }
        // This runs for the header and the rows alike. The callback runs only while the last
        // visible position is the item count - 2 (the header not counted, so an empty list asks for
        // no next page). For example, with 12 items that is position 10. It receives the position
        // being bound.
        int last = listView.getLastVisiblePosition();
        if (last > this.xbInfos.size() - 3 && last < this.xbInfos.size() - 1) {
            if (last <= this.xbInfos.size()) {
                this.mScrollToLastCallBack.onScrollToLast(position);
            }
        }

        return view;
    }

    /**
     * A promotion with isLocal 1 opens RedPacketActivity with only its title. Any other value
     * opens WebViewActivity with the image, target URL, title, id, detail flag and the fixed
     * interest type "pr".
     */
    private void jump(Promotion p) {
        if (1 == p.getIsLocal()) {
            Intent i = new Intent(context, RedPacketActivity.class);
            i.putExtra("title", p.getTitle());
            context.startActivity(i);
        } else {
            Intent i = new Intent(context, WebViewActivity.class);
            i.putExtra("imageUrl", p.getImgUrl());
            i.putExtra("loadUrl", p.getSourceUrl());
            i.putExtra("title", p.getTitle());
            i.putExtra("xbId", p.getId());
            i.putExtra("interest_type", "pr");
            i.putExtra("has_detail", p.getHasManualDetail());
            context.startActivity(i);
        }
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

    public void setmScrollToLastCallBack(ScrollToLastCallBack mScrollToLastCallBack) {
        this.mScrollToLastCallBack = mScrollToLastCallBack;
    }

    public Promotion getTopPromotion() {
        return topPromotion;
    }

    public void setTopPromotion(Promotion topPromotion) {
        this.topPromotion = topPromotion;
    }

    public List<Promotion> getCenterPromotions() {
        return centerPromotions;
    }

    /**
     * Clearing pViewHolder makes the next bind of position 0 rebuild the header with the new
     * promotions.
     */
    public void setCenterPromotions(List<Promotion> centerPromotions) {
        this.centerPromotions = centerPromotions;
        this.pViewHolder = null;
    }

    public List<Promotion> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<Promotion> promotions) {
        this.promotions = promotions;
    }

    public int getCityAcCount() {
        return cityAcCount;
    }

    public void setCityAcCount(int cityAcCount) {
        this.cityAcCount = cityAcCount;
    }

    public List<XbInfo> getCityAcXbs() {
        return cityAcXbs;
    }

    /**
     * The new city items appear on the next bind of position 0; this setter does not notify the
     * list.
     */
    public void setCityAcXbs(List<XbInfo> cityAcXbs) {
        this.cityAcXbs = cityAcXbs;
    }

    /**
     * Holds the one header view; getView treats a holder with a null view the same as no holder
     * and rebuilds.
     */
    private static class PromotionViewHolder {
        View view = null;

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }
    }

    /**
     * Caches the child views of one item_recommend row and is stored as that row's tag.
     */
    private static class ViewHolder {
        public NetworkImageView networkImageView;
        public TextView titleTextView;
        public TextView sourceView;
        public TextView getBtnTextView;
        public TextView applyNumView;
        public TextView applyHintView;
    }
}
