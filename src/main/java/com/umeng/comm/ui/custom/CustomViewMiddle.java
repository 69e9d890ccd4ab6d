package com.umeng.comm.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.comm.ui.R;

/**
 * A fixed list of four options. A click reports the option's value code and label to the listener.
 */
public class CustomViewMiddle extends RelativeLayout implements
		CustomViewBaseAction {

	private Context mContext;
	private ListView mListView;
	private CustomTextAdapter adapter;
	private String mSelectedValue;

	public CustomViewMiddle(Context context) {
		super(context);
		init(context);
	}

	public CustomViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomViewMiddle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private String[] items = { 
			"最新发布", 
			"24小时热门",
			"人气精选",
			"我的主页" };

	/**
	 * These value codes match items by index, so both arrays must keep the same length and order.
	 */
	private String[] itemsValue = { "1", "2", "3", "4" };

	private String showText = "最新发布";

	private OnSelectListener mOnSelectListener;

	/**
	 * Returns the label of the last clicked item. The initial value is the first item's label.
	 */
	public String getShowText() {
		return showText;
	}

	public interface OnSelectListener {
		/**
		 * value receives the value code ("1" to "4") and showText receives the matching label.
		 */
		public void getValue(String value, String showText);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.custom_view_distance, this, true);
		setBackgroundDrawable(getResources().getDrawable(
				R.drawable.custom_choosearea_bg_mid));
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new CustomTextAdapter(context, items);
		adapter.setTextSize(18.0F);
		if (mSelectedValue != null) {
			for (int i = 0; i < itemsValue.length; i++) {
				if (itemsValue[i].equals(mSelectedValue)) {
					adapter.setSelectedPositionNoNotify(i);
					showText = items[i];
					break;
				}
			}
		}
		mListView.setAdapter(adapter);

		adapter.setOnItemClickListener(new CustomTextAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// showText only changes while a listener is set, so without one a click updates
				// nothing.
				if (mOnSelectListener != null) {
					showText = items[position];
					mOnSelectListener.getValue(itemsValue[position],
							items[position]);
				}
			}
		});

	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	@Override
	public void hide() {
	}

	@Override
	public void show() {
	}

}
