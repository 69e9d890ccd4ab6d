/*
 * Builds the ordering drop-down panel. It inflates a list and fills it with two fixed labels
 * through CustomTextAdapter, with the first row highlighted from the start. Each tap is passed to
 * the registered OnSelectListener, which receives the code from itemsValue and the label from
 * items at the same index. show() and hide() do nothing.
 */
package com.qualera.daydayfree.tongcheng;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qualera.daydayfree.R;
import com.umeng.comm.ui.custom.CustomTextAdapter;

/**
 * The order drop-down of the city activities: a fixed list whose label becomes the query's orderBy.
 */
public class ViewRight extends RelativeLayout implements ViewBaseAction {

	private String[] items = { "最新发布", "人气最高" };
	/**
	 * Parallel to items: index i of one belongs with index i of the other, so both arrays must
	 * keep the same length and order.
	 */
	private String[] itemsValue = { "1", "2" };

	private OnSelectListener mOnSelectListener;

	public interface OnSelectListener {
		public void getValue(String distance, String showText);
	}

	public ViewRight(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.custom_view_distance, this, true);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_choosearea_bg_mid));
		ListView listView = (ListView) findViewById(R.id.listView);
		CustomTextAdapter adapter = new CustomTextAdapter(context, items);
		adapter.setTextSize(15);
		adapter.setSelectedPositionNoNotify(0);
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(new CustomTextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (mOnSelectListener != null) {
					// Even with no listener, the adapter has already moved the highlight to the
					// tapped row; only the report is skipped.
					mOnSelectListener.getValue(itemsValue[position], items[position]);
				}
			}
		});
	}

	public void setOnSelectListener(OnSelectListener listener) {
		mOnSelectListener = listener;
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}
}
