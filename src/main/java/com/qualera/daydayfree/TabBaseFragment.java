/*
 * Holds per-tab settings set by the code that builds the tabs: title, icon, content layout id, the
 * three top-bar label ids, whether the back arrow shows, and the left and right label listeners.
 * The fragment itself uses only the layout id, which it inflates on a white background in
 * onCreateView. All other values are only stored and read back through the getters.
 */
package com.qualera.daydayfree;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义Tab的公共基础类
 */
public class TabBaseFragment extends Fragment {
	private String title;// 标题
	private int iconId;// 图标文件id
	/**
	 * Must be set before the fragment's view is created, since onCreateView inflates it.
	 */
	private int fragmentResId;// 引用资源Id

	// 顶部导航条
	private int topBarLeftLabelResId;// 顶部导航条左边标签Id
	private int topBarCenterLabelResId;// 顶部导航条中间标签Id
	private int topBarRightLabelResId;// 顶部导航条右边标签Id
	private boolean isLeftBackArrowShow;// 左边返回小箭头是否显示

	/**
	 * Only stored here; attaching them to the top-bar labels is left to whoever reads them.
	 */
	private View.OnClickListener onLeftLabelClickListener;
	private View.OnClickListener onRightLabelClickListener;

	/**
	 * Fragments are recreated through a public no-argument constructor, so this one must stay.
	 */
	public TabBaseFragment() {
		super();
	}

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public int getFragmentResId() {
		return fragmentResId;
	}

	public void setFragmentResId(int fragmentResId) {
		this.fragmentResId = fragmentResId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// Inflated without a parent; the container attaches the returned view itself.
		View view = inflater.inflate(fragmentResId, null, false);
		view.setBackgroundColor(Color.WHITE);
		return view;
	}

	public int getTopBarLeftLabelResId() {
		return topBarLeftLabelResId;
	}

	public void setTopBarLeftLabelResId(int resId) {
		this.topBarLeftLabelResId = resId;
	}

	public int getTopBarCenterLabelResId() {
		return topBarCenterLabelResId;
	}

	public void setTopBarCenterLabelResId(int topBarCenterLabelResId) {
		this.topBarCenterLabelResId = topBarCenterLabelResId;
	}

	public int getTopBarRightLabelResId() {
		return topBarRightLabelResId;
	}

	public void setTopBarRightLabelResId(int topBarRightLabelResId) {
		this.topBarRightLabelResId = topBarRightLabelResId;
	}

	public boolean isLeftBackArrowShow() {
		return isLeftBackArrowShow;
	}

	public void setLeftBackArrowShow(boolean isLeftBackArrowShow) {
		this.isLeftBackArrowShow = isLeftBackArrowShow;
	}

	public View.OnClickListener getOnLeftLabelClickListener() {
		return onLeftLabelClickListener;
	}

	public void setOnLeftLabelClickListener(
			View.OnClickListener onLeftLabelClickListener) {
		this.onLeftLabelClickListener = onLeftLabelClickListener;
	}

	public View.OnClickListener getOnRightLabelClickListener() {
		return onRightLabelClickListener;
	}
	
	public void setOnRightLabelClickListener(
			View.OnClickListener onRightLabelClickListener) {
		this.onRightLabelClickListener = onRightLabelClickListener;
	}
	
}
