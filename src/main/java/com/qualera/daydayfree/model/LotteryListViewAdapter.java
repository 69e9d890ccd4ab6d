/*
 * Binds XbInfo lottery entries to item_lottery rows, showing the image, title, source and the
 * claim count as a bare number. As in the other list adapters, getView reads the ListView's last
 * visible position and may call the ScrollToLastCallBack, so both must be set through their
 * setters before rows are drawn.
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

public class LotteryListViewAdapter extends BaseAdapter{
	private List<XbInfo> xianBings = new ArrayList<XbInfo>();
	private LayoutInflater inflater;
	private Context context;
	private ScrollToLastCallBack mScrollToLastCallBack = null;
	private ListView listView;

	public LotteryListViewAdapter(Context context)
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
	 * Swaps in the new list without notifying observers, so the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setItemList(List<XbInfo> XianBings) {
		this.xianBings = XianBings;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_lottery, parent, false);
		}

		XbInfo currentXb = this.xianBings.get(position);

		// The tag is overwritten with the current position on every bind, so it always matches the
		// item the row now shows.
		convertView.setTag(position);

		NetworkImageView networkImageView = (NetworkImageView) convertView.findViewById(R.id.network_image_view);
		networkImageView.setImageUrl(currentXb.getImgUrl(), ContextUtil.getImageLoader());

		TextView titleTextView = (TextView)convertView.findViewById(R.id.item_title);
		TextView sourceView = (TextView)convertView.findViewById(R.id.item_source);

		// Both colors are set explicitly because a recycled row may still carry the previous
		// item's read state.
		if (currentXb.isRead()) {
			titleTextView.setTextColor(Color.parseColor("#BCBEC0"));
		} else {
			titleTextView.setTextColor(Color.parseColor("#323232"));
		}

		TextView applyNumView = (TextView)convertView.findViewById(R.id.apply_num);
		applyNumView.setText(String.valueOf(currentXb.getApplyNum()));

		titleTextView.setText(currentXb.getTitle());
		sourceView.setText(currentXb.getSource());

		int last = listView.getLastVisiblePosition();
		// This is true only when the last visible position is getCount() - 2; with 6 items that is
		// position 4. The callback receives the position being bound.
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
