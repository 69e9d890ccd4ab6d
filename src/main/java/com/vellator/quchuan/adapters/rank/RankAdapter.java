/*
 * Binds RankUser items to ranking rows of the listview_pai_hang layout, where each row's rank
 * comes from its list position, not from the item. Rows are reused through a holder kept as the
 * view's tag, and on each bind either the rank image or the rank text is shown, never both. The
 * name falls back from the nickname to a partly starred account to "未填写", and the points come from
 * getTotalPoint. Because the rank is position-based, the list must already be in ranking order
 * when it is passed to the constructor.
 */
package com.vellator.quchuan.adapters.rank;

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
import com.vellator.quchuan.model.RankUser;
import com.vellator.quchuan.utils.MoneyFormatter;
import com.qualera.daydayfree.R;

import java.util.List;

public class RankAdapter extends BaseAdapter {

    private Context context;
    private List<RankUser> items;

    public RankAdapter(Context context, List<RankUser> items) {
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
        ViewHolder holder = null;
        if (converView == null) {
            holder = new ViewHolder();
            converView = LayoutInflater.from(context).inflate(R.layout.listview_pai_hang, parent, false);

            holder.avatarView = (ImageView) converView.findViewById(R.id.img_avatar);
            holder.rankImage = (ImageView) converView.findViewById(R.id.img_pai_ming);
            holder.nameView = (TextView) converView.findViewById(R.id.txt_user_name);
            holder.pointView = (TextView) converView.findViewById(R.id.txt_point);
            holder.rankView = (TextView) converView.findViewById(R.id.txt_pai_ming);

            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }

        // Positions 0 to 2 show one of three fixed images instead of a number, and the rank text
        // is hidden; every branch sets both views, so a recycled row never shows both.
        if (position == 0) {
            holder.rankView.setVisibility(View.INVISIBLE);
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankImage.setImageResource(R.mipmap.pai_hang_list2);
        } else if (position == 1) {
            holder.rankView.setVisibility(View.INVISIBLE);
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankImage.setImageResource(R.mipmap.pai_hang_list3);
        } else if (position == 2) {
            holder.rankView.setVisibility(View.INVISIBLE);
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankImage.setImageResource(R.mipmap.pai_hang_list4);
        } else if (position > 2 && position < 9) {
            holder.rankView.setVisibility(View.VISIBLE);
            holder.rankImage.setVisibility(View.INVISIBLE);
            holder.rankView.setText("0" + (position + 1));
        } else {
            holder.rankView.setVisibility(View.VISIBLE);
            holder.rankImage.setVisibility(View.INVISIBLE);
            holder.rankView.setText((position + 1) + "");
        }

        if (!TextUtils.isEmpty(items.get(position).getHeadimg())) {
            ImageLoader.getInstance().displayImage(items.get(position).getHeadimg(), holder.avatarView, QcAppliction.avatarOptions);
        } else {
            // A reused row drops the last user's avatar (and its pending load) for the default one.
            ImageLoader.getInstance().displayImage(null, holder.avatarView, QcAppliction.avatarOptions);
        }
        // Each fallback step treats an empty value or the literal text "null" as missing.
        if (!TextUtils.isEmpty(items.get(position).getNickname()) && !items.get(position).getNickname().equals("null")) {
            holder.nameView.setText(items.get(position).getNickname());
        } else if (!TextUtils.isEmpty(items.get(position).getAccount()) && !items.get(position).getAccount().equals("null")) {
            // 手机号只显示前三位和后三位
            String phone = items.get(position).getAccount();
            String maskedPhone = "";
            // Counted from the end, the characters at length-11 to length-9 and the last three are
            // kept and the rest are starred: "12345678901" becomes "123*****901", and "12345"
            // becomes "**345".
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
        // The row shows the total points, unlike the per-pick point shown in the invite reward
        // list.
        holder.pointView.setText(MoneyFormatter.formatAmount(items.get(position).getTotalPoint()));
        return converView;
    }

    private static class ViewHolder {

        private ImageView avatarView;
        private ImageView rankImage;

        private TextView nameView;
        private TextView pointView;
        private TextView rankView;
    }
}
