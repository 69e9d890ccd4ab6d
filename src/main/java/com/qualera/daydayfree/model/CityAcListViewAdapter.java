package com.qualera.daydayfree.model;

import android.content.Context;

/**
 * City activities are search results of type 6, so their rows are the search list's item_city_ac
 * rows.
 */
public class CityAcListViewAdapter extends SearchXbResultListViewAdapter {

	public CityAcListViewAdapter(Context context) {
		super(context);
	}
}
