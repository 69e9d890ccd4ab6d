/*
 * Lists goods that can be exchanged, from the first page of a request tagged 1016. StoreHandler
 * appends the parsed items to goodsList, notifies the adapter and toggles the empty-state image.
 * Tapping a row sends that item's type, title and point, as strings, to ConfirmOrderActivity. The
 * record icon opens ExchangeRecordActivity.
 */
package com.vellator.quchuan.fragments.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.vellator.quchuan.activities.store.ConfirmOrderActivity;
import com.vellator.quchuan.activities.store.ExchangeRecordActivity;
import com.vellator.quchuan.adapters.record.GoodsListAdapter;
import com.vellator.quchuan.model.GoodsInfo;
import com.vellator.quchuan.net.ApiService;
import com.vellator.quchuan.net.ClickGuard;
import com.qualera.daydayfree.R;

import java.util.ArrayList;
import java.util.List;

public class StoreFragment extends Fragment implements OnClickListener,
		OnItemClickListener {

	private ImageView recordView;
	private ApiService apiClient;
	private Handler handler = new StoreHandler(this);
	/**
	 * The same list instance is handed to the adapter, so when StoreHandler adds to it and calls
	 * notifyDataSetChanged, the rows update.
	 */
	List<GoodsInfo> goodsList;
	/**
	 * Package-private, along with goodsList and noRecordView, so that StoreHandler can update
	 * them.
	 */
	GoodsListAdapter adapter;
	private ListView listView;
	ImageView noRecordView;
	/**
	 * Nothing in this code changes this value, so every request here asks for page 1.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_store, container,
				false);
		recordView = (ImageView) rootView.findViewById(R.id.img_record);
		recordView.setOnClickListener(this);
		apiClient = new ApiService();
		goodsList = new ArrayList<GoodsInfo>();
		noRecordView = (ImageView) rootView.findViewById(R.id.img_no_record);
		listView = (ListView) rootView.findViewById(R.id.listview_ti_xian);
		adapter = new GoodsListAdapter(getActivity(), goodsList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Requests page 1 with 20 items, and 1016 must match StoreHandler. The adapter is attached
		// first because the reply appends into goodsList and notifies it.
		apiClient.getOrderList(handler, 1016, page + "", "20");

		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_record:
			startActivity(new Intent(getActivity(), ExchangeRecordActivity.class));
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// When isFastClick reports true, the tap is dropped and no screen opens.
		if (!ClickGuard.isFastClick()) {
			Intent intent = new Intent(getActivity(),
					ConfirmOrderActivity.class);
			// position is used as an index into goodsList, so the adapter's rows must match the
			// list order. Numbers are turned into strings here; for example, a point value of 500
			// becomes "500".
			intent.putExtra("type", goodsList.get(position).getType() + "");
			intent.putExtra("title", goodsList.get(position).getTitle());
			intent.putExtra("point", goodsList.get(position).getPoint() + "");
			startActivity(intent);
		}
	}
}
