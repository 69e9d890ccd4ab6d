/*
 * Backs a ListView of XbSourceBlock rows, each with three fixed source cells. getView reuses a row
 * and lets bindHeader set up its heading. It then fills the cells from the block's sources in
 * order and hides the cells past the end. bindHeader and open are the hooks a subclass overrides,
 * and open is also the one path by which a cell launches CouponListActivity.
 */
package com.qualera.daydayfree.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.qualera.daydayfree.CouponListActivity;
import com.qualera.daydayfree.R;
import com.qualera.daydayfree.common.ImgTextBtn;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per block, showing its first three coupon sources side by side. Tapping a source opens
 * its coupons.
 */
public class CouponBlockActivityListViewAdapter extends BaseAdapter {
	/**
	 * Cell ids in display order: source i of a block goes to CELLS[i], so sources after the third
	 * never get a cell here.
	 */
	private static final int[] CELLS = { R.id.source_cell_1, R.id.source_cell_2, R.id.source_cell_3 };

	protected Context context;
	private LayoutInflater inflater;
	private List<XbSourceBlock> blocks = new ArrayList<XbSourceBlock>();
	private ListView listView;

	public CouponBlockActivityListViewAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setItemList(List<XbSourceBlock> blocks) {
		// The caller's list is kept as given, and the rows are redrawn at once.
		this.blocks = blocks;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return blocks.size();
	}

	@Override
	public XbSourceBlock getItem(int position) {
		return blocks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_coupon_block, parent, false);
		}
		XbSourceBlock block = blocks.get(position);
		// The header is bound on every call because a reused row may still carry another block's
		// heading.
		bindHeader(convertView, block);
		List<XbSource> sources = block.getXbSources();
		for (int i = 0; i < CELLS.length; i++) {
			ImgTextBtn cell = (ImgTextBtn) convertView.findViewById(CELLS[i]);
			// A null source list hides all three cells; a block with two sources fills cells 1 and
			// 2 and hides cell 3.
			if (sources != null && i < sources.size()) {
				final XbSource source = sources.get(i);
				cell.setVisibility(View.VISIBLE);
				cell.setData(source);
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, CouponListActivity.class);
						intent.putExtra("source", source.getName());
						intent.putExtra("renderUrl", source.getRenderUrl());
						open(intent);
					}
				});
			} else {
				// INVISIBLE rather than GONE keeps the empty cell's space, so the filled cells
				// keep their widths and places.
				cell.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Rows of this list have no heading.
	 */
	protected void bindHeader(View row, XbSourceBlock block) {
		row.findViewById(R.id.block_header).setVisibility(View.GONE);
	}

	protected void open(Intent intent) {
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
