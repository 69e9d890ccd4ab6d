/*
 * Binds TaskDetail items to rows of the exlistview_child_home layout. getView inflates a row only
 * when no recycled view is given and caches its child views in a holder kept as the view's tag. It
 * then fills in the icon, title, subtitle, formatted point amount, remaining count and participant
 * count from the item at that position. The list passed to the constructor is read on every call,
 * so the rows follow its current contents once the widget asks again.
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

public class ActivityListAdapter extends BaseAdapter {

    private Context context;
    private List<TaskDetail> items;

    public ActivityListAdapter(Context context, List<TaskDetail> items) {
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
        // Ids are simply positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ActivityViewHolder holder = null;
        // A new row is inflated and its child views are looked up once. A recycled row gets its
        // holder back from the tag, and each bound field below is set again, so nothing from its
        // previous item stays visible.
        if (converView == null) {
            holder = new ActivityViewHolder();
            converView = LayoutInflater.from(context).inflate(R.layout.exlistview_child_home, parent, false);

            holder.iconView = (ImageView) converView.findViewById(R.id.img_icon);
            holder.actionView = (TextView) converView.findViewById(R.id.re_home);
            holder.titleView = (TextView) converView.findViewById(R.id.txt_title);
            holder.subtitleView = (TextView) converView.findViewById(R.id.txt_subTitle);
            holder.limitView = (TextView) converView.findViewById(R.id.txt_limit_read);
            holder.pointView = (TextView) converView.findViewById(R.id.txt_point);
            holder.shareCountView = (TextView) converView.findViewById(R.id.txt_share_count);
            holder.homeView = (TextView) converView.findViewById(R.id.guang_home);

            converView.setTag(holder);
        } else {
            holder = (ActivityViewHolder) converView.getTag();
        }
        // The icon loads asynchronously through the shared ImageLoader with
        // QcAppliction.picOptions, which replaces any load still pending on a recycled row's view.
        ImageLoader.getInstance().displayImage(items.get(position).getIcon(), holder.iconView, QcAppliction.picOptions);
        holder.titleView.setText(items.get(position).getTitle());
        holder.subtitleView.setText(items.get(position).getSubTitle());
        holder.pointView.setText(MoneyFormatter.formatAmount(items.get(position).getPoint()));
        // The remaining count is limitRead minus readCount, with no floor at zero; limitRead 100
        // and readCount 30 give "剩余70次".
        holder.limitView.setText("剩余" + (items.get(position).getLimitRead() - items.get(position).getReadCount()) + "次");
        // The participant count is readCount alone, the same number subtracted in the remaining
        // count above.
        holder.shareCountView.setText(items.get(position).getReadCount() + "参与");
        return converView;
    }

    private static class ActivityViewHolder {

        private ImageView iconView;
        private TextView actionView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView pointView;
        private TextView limitView;
        private TextView shareCountView;
        private TextView homeView;
    }
}
