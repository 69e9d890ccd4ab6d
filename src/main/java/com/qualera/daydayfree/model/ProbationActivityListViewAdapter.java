/*
 * Shows XbInfo items two per row: setItemList groups the flat list into ProbationBlock pairs, and
 * each row is a ProbationItemLinearLayout given one block's items. getCount, getItem and getItemId
 * work on blocks, not on items, while getItemList returns the flat list last passed in. The
 * ListView and ScrollToLastCallBack must be set before rows are drawn, because getView reads the
 * last visible position and may call the callback.
 */
package com.qualera.daydayfree.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.qualera.daydayfree.common.ProbationItemLinearLayout;
import com.qualera.daydayfree.common.ScrollToLastCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProbationActivityListViewAdapter extends BaseAdapter {
    private List<XbInfo> xbInfos = new ArrayList<XbInfo>();
    private List<ProbationBlock> probations = new ArrayList<ProbationBlock>();
    private LayoutInflater inflater;
    private Context context;
    private ScrollToLastCallBack mScrollToLastCallBack = null;
    private ListView listView;

    public ProbationActivityListViewAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count is of blocks, not items, so 5 items make 3 rows.
        return this.probations.size();
    }

    @Override
    public ProbationBlock getItem(int position) {
        return this.probations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return this.probations.get(position).getId();
    }

    public List<ProbationBlock> getProbations() {
        return probations;
    }

    public void setProbations(List<ProbationBlock> probations) {
        this.probations = probations;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row layout is built on every call and convertView is not used, so each bind
        // creates its views anew.
        View view = null;
        List<XbInfo> adapterList = new ArrayList<XbInfo>();
        adapterList = this.probations.get(position).getXbInfos();
        ProbationItemLinearLayout probationItemLayout = new ProbationItemLinearLayout(context, null);
        probationItemLayout.setXbInfos(adapterList);
        view = probationItemLayout;
        view.setTag(position);

        int last = listView.getLastVisiblePosition();
        if (last > this.getCount() - 3 && last < this.getCount() - 1) {
            if (last <= this.getCount()) {
                mScrollToLastCallBack.onScrollToLast(position);
            }
        }

        return view;
    }

    public ScrollToLastCallBack getmScrollToLastCallBack() {
        return mScrollToLastCallBack;
    }

    public void setmScrollToLastCallBack(ScrollToLastCallBack mScrollToLastCallBack) {
        this.mScrollToLastCallBack = mScrollToLastCallBack;
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public List<XbInfo> getItemList() {
        return this.xbInfos;
    }

    /**
     * Blocks are appended to probations, which this method does not clear, and the flat list field
     * is replaced with the new list.
     */
    public void setItemList(List<XbInfo> xbInfos) {
        this.xbInfos = xbInfos;
        // Group the items in pairs, one block per row
        for (int i = 0; i < xbInfos.size(); i++) {
            ProbationBlock probation = new ProbationBlock();
            probation.getXbInfos().add(xbInfos.get(i));

            // The pre-increment consumes the partner item, so the loop advances two at a time.
            // With 5 items the blocks are [0,1], [2,3] and [4], and the last block holds a single
            // item.
            if (i < xbInfos.size() - 1) {
                probation.getXbInfos().add(xbInfos.get(++i));
            }
            probations.add(probation);
        }
        // Observers are told only when at least one item came in; an empty list adds no blocks and
        // triggers no redraw.
        if (xbInfos.size() > 0) {
            this.notifyDataSetChanged();
        }
    }

    private class ProbationBlock implements Serializable {

        private static final long serialVersionUID = 2L;
        private List<XbInfo> xbInfos = new ArrayList<XbInfo>();

        public ProbationBlock() {
        }

        /**
         * Every block reports id 0, so getItemId gives 0 for all rows.
         */
        public long getId() {
            return 0;
        }

        public List<XbInfo> getXbInfos() {
            return xbInfos;
        }

        public void setXbInfos(List<XbInfo> set) {
            this.xbInfos = set;
        }
    }

}
