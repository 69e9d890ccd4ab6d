/*
 * Handles the 1016 goods-list reply for StoreFragment. It parses each element of "data" into a
 * GoodsInfo, appends it to the fragment's list, notifies the adapter and then shows or hides the
 * empty-state image based on the list's size.
 */
package com.vellator.quchuan.fragments.store;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.vellator.quchuan.model.GoodsInfo;
import com.vellator.quchuan.net.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StoreHandler extends Handler {
	final StoreFragment fragment;

	StoreHandler(StoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1016:
			try {
				if (!TextUtils.isEmpty((String) msg.obj)) {
					JSONObject json = new JSONObject((String) msg.obj);
					int resultCode = json.getInt("code");
					if (resultCode == 1) {
						// optJSONArray returns null when "data" is missing or is not an array.
						// Parsing is then skipped, but the empty-state check below still runs.
						if (json.optJSONArray("data") != null) {
							JSONArray dataArray = json.getJSONArray("data");
							for (int i = 0; i < dataArray.length(); i++) {
								GoodsInfo info = new GoodsInfo();
								info.parse(dataArray.getJSONObject(i));
								// Items are appended, and goodsList is never cleared here, so
								// repeated replies accumulate.
								fragment.goodsList.add(info);
							}
							fragment.adapter.notifyDataSetChanged();
						}
						// This checks the accumulated list, not this reply. An empty reply that
						// follows earlier items keeps the image hidden.
						if (fragment.goodsList.size() == 0) {
							fragment.noRecordView.setVisibility(View.VISIBLE);
						} else {
							// INVISIBLE hides the image but still keeps its layout space.
							fragment.noRecordView.setVisibility(View.INVISIBLE);
						}
					} else {
						// Any code other than 1 goes to SessionManager, and the list and image
						// stay unchanged.
						SessionManager.getInstance(fragment.getActivity()).handleErrorCode(resultCode);
					}
				} else {
					Toast.makeText(fragment.getActivity(), "网络连接存在问题",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// If an element fails to parse, the loop stops. Items added before it stay in
				// goodsList, but the adapter is not notified.
				e.printStackTrace();
			}
			break;

		}
	}
}
