package com.qualera.daydayfree.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualera.daydayfree.CouponSourceListActivity;
import com.qualera.daydayfree.R;

/**
 * One row per block: its tag as heading and its first three sources. When a block has more,
 * "更多" opens the whole block.
 */
public class CouponBlockListViewAdapter extends CouponBlockActivityListViewAdapter {

	public CouponBlockListViewAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindHeader(View row, final XbSourceBlock block) {
		row.findViewById(R.id.block_header).setVisibility(View.VISIBLE);
		((TextView) row.findViewById(R.id.block_tag)).setText(block.getTag());
		View more = row.findViewById(R.id.block_more);
		boolean hasMore = block.getXbSources() != null && block.getXbSources().size() > 3;
		more.setVisibility(hasMore ? View.VISIBLE : View.GONE);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CouponSourceListActivity.class);
				intent.putExtra("dataSet", block);
				open(intent);
			}
		});
	}
}
