/*
 * Backs a list of text rows. Each row is a custom_choose_item TextView, sized in sp and marked
 * selected when its position equals mSelectedPosition. getView gives every row its own click
 * listener, so taps go through the adapter instead of the ListView's item listener. A tap stores
 * the new position, redraws the list, then calls the listener.
 */
package com.umeng.comm.ui.custom;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.umeng.comm.ui.R;

import java.util.Arrays;
import java.util.List;

/**
 * Rows of text for the drop-down panels. The adapter handles the row taps itself: the tapped row
 * becomes the selected (highlighted) one and the listener hears it.
 */
public class CustomTextAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context mContext;
    private List<String> mItems;
    private float mTextSize = 15;
    /**
     * -1 means no row is highlighted.
     */
    private int mSelectedPosition = -1;
    private OnItemClickListener mListener;

    public CustomTextAdapter(Context context, String[] items) {
        // Arrays.asList wraps the array without copying, so later changes to its elements show up
        // on the next redraw.
        this(context, Arrays.asList(items));
    }

    public CustomTextAdapter(Context context, List<String> items) {
        mContext = context;
        mItems = items;
    }

    /**
     * In sp.
     */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * For use before the adapter is attached, as ViewRight does; once rows are showing,
     * setSelectedPosition is needed to redraw them.
     */
    public void setSelectedPositionNoNotify(int position) {
        mSelectedPosition = position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public String getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so text, size, selection and listener are all set again on every
        // call.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) LayoutInflater.from(mContext).inflate(R.layout.custom_choose_item, parent, false);
        }
        row.setText(mItems.get(position));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        row.setSelected(position == mSelectedPosition);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection changes before the listener runs, so the highlight has already
                // moved when the listener hears the tap.
                setSelectedPosition(position);
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });
        return row;
    }
}
