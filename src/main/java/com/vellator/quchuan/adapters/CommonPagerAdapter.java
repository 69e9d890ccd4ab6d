/*
 * Serves pager pages from a fragment list: getCount reports zero while the list is null, and
 * getItem indexes the list directly. Only subclasses can construct it.
 */
package com.vellator.quchuan.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CommonPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	protected CommonPagerAdapter() {
		super(null);
	}

}
