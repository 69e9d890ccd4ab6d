/*
 * Binds a list of XbInfo coupons to rows of the item_coupon layout and asks for more data as the
 * user nears the end of the list. The owner must pass the ListView and a ScrollToLastCallBack
 * through the setters before rows are drawn, because getView reads the last visible position from
 * the list and may call the callback. Each row shows the image, title, remaining count, claim
 * count, source, and a remaining-days label with a matching button text. All of these are set on
 * every bind, so a recycled row never keeps a previous item's values.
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
import com.qualera.daydayfree.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CouponListViewAdapter extends BaseAdapter{
	private List<XbInfo> xianBings = new ArrayList<XbInfo>();
	private LayoutInflater inflater;
	private Context context;
	private ScrollToLastCallBack mScrollToLastCallBack = null;
	private ListView listView;

	public CouponListViewAdapter(Context context)
	{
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
	 * Replaces the list reference without calling notifyDataSetChanged, so the caller must do that
	 * for the list to redraw.
	 */
	public void setItemList(List<XbInfo> XianBings) {
		this.xianBings = XianBings;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are recycled without a holder, so each bind looks up the child views again with
		// findViewById.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_coupon, parent, false);
		}

		XbInfo currentXb = this.xianBings.get(position);

		convertView.setTag(position);

		NetworkImageView networkImageView = (NetworkImageView) convertView.findViewById(R.id.network_image_view);
		networkImageView.setImageUrl(currentXb.getImgUrl(), ContextUtil.getImageLoader());

		TextView titleTextView = (TextView)convertView.findViewById(R.id.item_title);
		TextView sourceView = (TextView)convertView.findViewById(R.id.item_source);

		// Read and unread titles get different colors, and both branches set one so a reused row
		// does not keep the old color.
		if (currentXb.isRead()) {
			titleTextView.setTextColor(Color.parseColor("#BCBEC0"));
		} else {
			titleTextView.setTextColor(Color.parseColor("#323232"));
		}

		TextView applyNumView = (TextView)convertView.findViewById(R.id.apply_num);
		TextView getCouponBtn = (TextView)convertView.findViewById(R.id.get_coupon);
		TextView remainTimeView = (TextView) convertView.findViewById(R.id.remain_days);
		TextView remainNumView = (TextView) convertView.findViewById(R.id.remain_num);
		
		int remainNum = currentXb.getRemainNum();
		remainNumView.setText("今日剩余"+remainNum);
		
		
		// With no end date, or with an end date already reached (dayDiff of 0 or less), the row
		// shows the timed-out label and the view button. Otherwise it shows the days left and the
		// claim button; for a dayDiff of 3 the label is the prefix, then 3, then the day
		// character.
		if (currentXb.getToDate() != null) {
			Calendar currentDate = Calendar.getInstance();
			Calendar endCalendar = Calendar.getInstance();
			endCalendar.setTime(currentXb.getToDate());
			int dayDiff = CustomUtil.getDayDiff(currentDate, endCalendar);
			if (dayDiff<=0) {
				getCouponBtn.setText(R.string.go_to_view);
				remainTimeView.setText(R.string.time_out);
			}else {
				String remainTime = "还剩"+String.valueOf(dayDiff).concat("天");
				remainTimeView.setText(remainTime);
				getCouponBtn.setText(R.string.get_coupon);
			}
		}else {
			getCouponBtn.setText(R.string.go_to_view);
			remainTimeView.setText(R.string.time_out);
		}
		applyNumView.setText(String.valueOf(currentXb.getApplyNum())+"人已领取");

		titleTextView.setText(currentXb.getTitle());
		// The source value "ours" is shown as a fixed label instead of the platform name; any
		// other value, an empty one included, is shown as it is.
		if (!StringUtil.isEmpty(currentXb.getSourcePlatform()) && "ours".equals(currentXb.getSourcePlatform())) {
			sourceView.setText("链接直达");
		}else {
			sourceView.setText(currentXb.getSourcePlatform());
		}

		int last = listView.getLastVisiblePosition();
		// This holds only when the last visible position equals getCount() - 2, for example
		// position 8 of 10 items. The callback then gets the position being bound, not the last
		// visible one.
		if (last > this.getCount() - 3 && last < this.getCount() - 1 ) {
			if (last <= this.getCount()) {
				mScrollToLastCallBack.onScrollToLast(position);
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
