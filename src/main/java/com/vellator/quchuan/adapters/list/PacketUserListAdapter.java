/*
 * Binds InviteReward items to rows of the listview_packet_user layout, showing an avatar, a
 * display name, a formatted point amount and a pick time. Rows are reused through a holder kept as
 * the view's tag, and the avatar and name are set on every bind so recycled rows carry nothing
 * over. The name falls back from the nickname to a partly starred account to a fixed "未填写" label.
 * The list passed to the constructor is read directly on each call.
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
import com.vellator.quchuan.model.InviteReward;
import com.vellator.quchuan.utils.DateFormatter;
import com.vellator.quchuan.utils.MoneyFormatter;
import com.qualera.daydayfree.R;

import java.util.List;

public class PacketUserListAdapter extends BaseAdapter {

    private Context context;
    private List<InviteReward> items;

    public PacketUserListAdapter(Context context, List<InviteReward> items) {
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
        PacketUserViewHolder holder = null;
        if (converView == null) {
            holder = new PacketUserViewHolder();
            converView = LayoutInflater.from(context).inflate(R.layout.listview_packet_user, parent, false);

            holder.avatarView = (ImageView) converView.findViewById(R.id.img_avatar);
            holder.nameView = (TextView) converView.findViewById(R.id.txt_user_name);
            holder.pointView = (TextView) converView.findViewById(R.id.txt_point);
            holder.pickTimeView = (TextView) converView.findViewById(R.id.txt_pick_time);

            converView.setTag(holder);
        } else {
            holder = (PacketUserViewHolder) converView.getTag();
        }
        if (!TextUtils.isEmpty(items.get(position).getHeadimg())) {
            ImageLoader.getInstance().displayImage(items.get(position).getHeadimg(), holder.avatarView, QcAppliction.avatarOptions);
        } else {
            // A reused row drops the last user's avatar (and its pending load) for the default one.
            ImageLoader.getInstance().displayImage(null, holder.avatarView, QcAppliction.avatarOptions);
        }
        // Each step treats an empty value or the literal text "null" as missing before trying the
        // next one.
        if (!TextUtils.isEmpty(items.get(position).getNickname()) && !items.get(position).getNickname().equals("null")) {
            holder.nameView.setText(items.get(position).getNickname());
        } else if (!TextUtils.isEmpty(items.get(position).getAccount()) && !items.get(position).getAccount().equals("null")) {
            // 手机号只显示前三位和后三位
            String phone = items.get(position).getAccount();
            String maskedPhone = "";
            // Keeps the characters at positions length-11 to length-9 and the last three, and
            // stars the rest: "12345678901" becomes "123*****901". Positions are counted from the
            // end, so a 12-character account keeps indices 1 to 3 and stars index 0. A 5-character
            // account keeps only its last three, giving "**345", and one of three characters or
            // fewer is shown whole.
            for (int i = 0; i < phone.length(); i++) {
                if (i == phone.length() - 11) {
                    maskedPhone += phone.charAt(i);
                } else if (i == phone.length() - 10) {
                    maskedPhone += phone.charAt(i);
                } else if (i == phone.length() - 9) {
                    maskedPhone += phone.charAt(i);
                } else if (i == phone.length() - 3) {
                    maskedPhone += phone.charAt(i);
                } else if (i == phone.length() - 2) {
                    maskedPhone += phone.charAt(i);
                } else if (i == phone.length() - 1) {
                    maskedPhone += phone.charAt(i);
                } else {
                    maskedPhone += "*";
                }
            }
            holder.nameView.setText(maskedPhone);
        } else {
            holder.nameView.setText("未填写");
        }
        holder.pointView.setText(MoneyFormatter.formatAmount(items.get(position).getPoint()));
        // The point amount and the pick time go through the shared formatters, so their display
        // format is set there and not in this adapter.
        holder.pickTimeView.setText(DateFormatter.formatTime(items.get(position).getPickTime()));

        return converView;
    }

    private static class PacketUserViewHolder {

        private ImageView avatarView;

        private TextView nameView;
        private TextView pointView;
        private TextView pickTimeView;
    }
}
