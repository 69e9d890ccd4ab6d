/*
 * Left drop-down panel that lists tag texts in a ListView backed by CustomTextAdapter and reports
 * the tapped position and text to one OnSelectListener. Constructing it builds nothing; init
 * inflates the layout and sets the list, and it may be called again with new items while
 * selectedPosition carries over to the new adapter. updateShowText and setDefaultSelect use the
 * list view, so init must have run first. show and hide do nothing.
 */
package com.qualera.daydayfree.tongcheng;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qualera.daydayfree.R;
import com.umeng.comm.ui.custom.CustomTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewLeft extends LinearLayout implements ViewBaseAction {

	private ListView regionListView;
	private CustomTextAdapter earaListViewAdapter;

	private OnSelectListener mOnSelectListener;

	private ArrayList<String> items = new ArrayList<String>();
	/**
	 * Index that is highlighted and scrolled to; it starts at 0 and only updateShowText changes
	 * it.
	 */
	private int selectedPosition = 0;

	/**
	 * Selects the first entry equal to showArea; showBlock is only checked for null. With no
	 * match, the selection stays as it was and the list still scrolls to it.
	 */
	public void updateShowText(String showArea, String showBlock) {
		if (showArea == null || showBlock == null) {
			return;
		}

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).equals(showArea)) {
				earaListViewAdapter.setSelectedPosition(i);
				selectedPosition = i;
				break;
			}
		}

		setDefaultSelect();
	}

	public ViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewLeft(Context context) {
		super(context);
	}

	public void init(Context context, final List<String> items) {
		LayoutInflater.from(context).inflate(R.layout.view_region, this, true);

		regionListView = (ListView) findViewById(R.id.listView);

		setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_left));

		// The field gets a copy for updateShowText's lookups, while the adapter and the click
		// handler use the list passed in.
		this.items = new ArrayList<String>(items);
		earaListViewAdapter = new CustomTextAdapter(context, items);
		earaListViewAdapter.setTextSize(15);
		earaListViewAdapter.setSelectedPositionNoNotify(selectedPosition);
		regionListView.setAdapter(earaListViewAdapter);

		earaListViewAdapter.setOnItemClickListener(new CustomTextAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// Reads the passed list, so the text matches what the adapter shows; the position
				// goes out as a string in the first argument.
				showString = items.get(position);
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(String.valueOf(position), showString);
				}
			}
		});
		setDefaultSelect();

	}

	/**
	 * Last tapped text, starting as the all-categories text.
	 */
	private String showString = "全部分类";

	public void setDefaultSelect() {
		regionListView.setSelection(selectedPosition);
	}

	public String getShowText() {
		return showString;
	}

	public void setOnSelectListener(OnSelectListener listener) {
		mOnSelectListener = listener;
	}

	public interface OnSelectListener {
		public void getValue(String distance, String showText);
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

}
