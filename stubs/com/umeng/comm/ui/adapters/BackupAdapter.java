/* Stand-in for the umeng community UI: a list adapter over its own items, one view holder a row. */
package com.umeng.comm.ui.adapters;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.umeng.comm.ui.adapters.viewholders.ViewParser;

public abstract class BackupAdapter<T, H extends ViewParser> extends BaseAdapter {

    protected Context mContext;
    private final List<T> mData = new ArrayList<T>();

    public BackupAdapter(Context context) {
        mContext = context;
    }

    /** The live list of items. */
    public List<T> getDataSource() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            holder = createViewHolder();
            convertView = holder.inflate(mContext, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        setItemData(position, holder, convertView);
        return convertView;
    }

    protected abstract H createViewHolder();

    protected abstract void setItemData(int position, H holder, View view);
}
