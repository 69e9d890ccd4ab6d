/*
 * Binds a list of XbInfo items to ListView rows, inflating item_city_ac for typeId 6 and
 * item_coupon for every other type. getViewTypeCount and getItemViewType keep these two layouts in
 * separate recycling pools. Each getView call looks up its child views by id, greys the title of
 * items already read, and fills the source line by type; for typeId 3 it also works out the days
 * left until toDate. setListView and setmScrollToLastCallBack must both be called before rows are
 * drawn, because getView reads the list's last visible position and can call the callback.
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
import com.umeng.comm.ui.utils.CustomUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SearchXbResultListViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * getView reads this list directly; setItemList swaps the reference and does not notify the
     * ListView.
     */
    private List<XbInfo> xianBings;
    private ListView listView;

    private ScrollToLastCallBack mScrollToLastCallBack = null;

    public SearchXbResultListViewAdapter(Context context) {
        this.xianBings = new ArrayList<XbInfo>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return xianBings.size();
    }

    @Override
    public XbInfo getItem(int position) {
        return xianBings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the item's own id, not its position.
        return xianBings.get(position).getId();
    }

    public List<XbInfo> getItemList() {
        return xianBings;
    }

    public void setItemList(List<XbInfo> XianBings) {
        this.xianBings = XianBings;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The list recycles a row only for an item of the same type, so a recycled convertView has
     * the layout its item needs.
     */
    @Override
    public int getItemViewType(int position) {
        return xianBings.get(position).getTypeId() == 6 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XbInfo currentXb = xianBings.get(position);

        // The layout is chosen only when nothing is recycled.
        if (convertView == null) {
            if (currentXb.getTypeId() == 6) {
                convertView = inflater.inflate(R.layout.item_city_ac, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.item_coupon, parent, false);
            }
        }
        // The tag holds the position of the item now bound, and it is overwritten on every bind.
        convertView.setTag(position);

        NetworkImageView networkImageView = (NetworkImageView) convertView.findViewById(R.id.network_image_view);
        networkImageView.setImageUrl(currentXb.getImgUrl(), ContextUtil.getImageLoader());


        TextView titleTextView = (TextView) convertView.findViewById(R.id.item_title);
        TextView sourceView = (TextView) convertView.findViewById(R.id.item_source);
        if (currentXb.isRead()) {
            titleTextView.setTextColor(Color.parseColor("#BCBEC0"));
        } else {
            titleTextView.setTextColor(Color.parseColor("#323232"));
        }
        TextView applyNumView = (TextView) convertView.findViewById(R.id.apply_num);
        applyNumView.setText(String.valueOf(currentXb.getApplyNum()) + "人已领取");

        titleTextView.setText(currentXb.getTitle());

        // Type 6 shows an address, type 3 shows its platform plus coupon stock and time left, and
        // every other type shows its source.
        if (currentXb.getTypeId() == 6) {
            sourceView.setText(currentXb.getAddress());

        } else if (currentXb.getTypeId() == 3) {//优惠券
            sourceView.setText(currentXb.getSourcePlatform());
            TextView remainNumView = (TextView) convertView.findViewById(R.id.remain_num);
            int remainNum = currentXb.getRemainNum();
            remainNumView.setText("今日剩余" + remainNum);

            TextView getCouponBtn = (TextView) convertView.findViewById(R.id.get_coupon);
            TextView remainTimeView = (TextView) convertView.findViewById(R.id.remain_days);
            // dayDiff is the day count from now to toDate as computed by CustomUtil. Example:
            // remainNum 5 with dayDiff 3 shows 还剩3天 and the get-coupon label, while remainNum 0 or
            // a dayDiff of 0 or less shows the go-to-view and time-out labels.
            if (currentXb.getToDate() != null) {
            	Calendar currentDate =Calendar.getInstance();
            	Calendar endDateCalendar = Calendar.getInstance();
            	endDateCalendar.setTime(currentXb.getToDate());
                int dayDiff = CustomUtil.getDayDiff(currentDate, endDateCalendar);
                if (remainNum == 0 || dayDiff <= 0) {

                    getCouponBtn.setText(R.string.go_to_view);
                    remainTimeView.setText(R.string.time_out);

                } else {//还剩几天
                    String str = "还剩" + String.valueOf(dayDiff).concat("天");
                    remainTimeView.setText(str);
                    getCouponBtn.setText(R.string.get_coupon);
                }
            } else {
                // A coupon without an end date gets the same labels as an expired one.
                getCouponBtn.setText(R.string.go_to_view);
                remainTimeView.setText(R.string.time_out);
            }

        } else {
            sourceView.setText(currentXb.getSource());
        }
        // Must run after setListView, since the ListView is read on every bind.
        int lastVisiblePosition = listView.getLastVisiblePosition();

        // In effect this passes only when the last visible row is count minus 2; with 10 items it
        // fires at position 8 but not at 7 or 9.
        if (lastVisiblePosition > this.getCount() - 3 && lastVisiblePosition < getCount() - 1 && lastVisiblePosition <= getCount()) {
            // 滚动到接近最后时回调
            mScrollToLastCallBack.onScrollToLast(position);
        }
        return convertView;
    }


    public ScrollToLastCallBack getmScrollToLastCallBack() {
        return mScrollToLastCallBack;
    }


    public void setmScrollToLastCallBack(
            ScrollToLastCallBack mScrollToLastCallBack) {
        this.mScrollToLastCallBack = mScrollToLastCallBack;
    }


    public ListView getListView() {
        return listView;
    }


    public void setListView(ListView listView) {
        this.listView = listView;
    }
}
