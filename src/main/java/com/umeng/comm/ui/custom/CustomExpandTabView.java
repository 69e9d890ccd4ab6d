/*
 * Builds a row of drop-down tabs. setValue creates one equal-width tab and one PopupWindow per
 * title, pairing titles.get(i) with panels.get(i). mOpen holds the index of the popup that is
 * showing. Opening a tab first closes the previous popup through onPressBack. Every close ends in
 * closed(): a tap, onPressBack, or the popup dismissing itself on an outside touch. closed()
 * clears the state only for the tab still marked open.
 */
package com.umeng.comm.ui.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.comm.ui.R;

import java.util.ArrayList;

/**
 * A row of drop-down tabs: tapping a tab opens its panel below the row (and closes another one);
 * tapping it again, or a back press, closes it. Panels implement CustomViewBaseAction and hear
 * show() and hide().
 */
public class CustomExpandTabView extends LinearLayout {

    private ArrayList<TextView> mTabs = new ArrayList<TextView>();
    private ArrayList<View> mPanels = new ArrayList<View>();
    private ArrayList<PopupWindow> mPopups = new ArrayList<PopupWindow>();
    /**
     * -1 when no panel is open; otherwise an index into all three lists.
     */
    private int mOpen = -1;

    public CustomExpandTabView(Context context) {
        super(context);
    }

    public CustomExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * panels must have at least as many entries as titles, and each must be a
     * CustomViewBaseAction, or the casts below throw. The list is stored as given, not copied.
     */
    public void setValue(ArrayList<String> titles, ArrayList<View> panels) {
        removeAllViews();
        mTabs.clear();
        mPopups.clear();
        mPanels = panels;
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_toggle_button,
                    this, false);
            tab.setText(titles.get(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOpen == position) {
                        onPressBack();
                    } else {
                        open(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mTabs.add(tab);
            PopupWindow popup = new PopupWindow(panels.get(i), ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setOutsideTouchable(true);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // An outside touch dismisses the popup without any tab click, so this keeps
                    // mOpen and the tab's selected state in step.
                    closed(position);
                }
            });
            mPopups.add(popup);
        }
    }

    private void open(int position) {
        // Closes whichever popup is open first, so at most one is ever showing.
        onPressBack();
        mOpen = position;
        mTabs.get(position).setSelected(true);
        ((CustomViewBaseAction) mPanels.get(position)).show();
        // Anchored below the whole row rather than the tapped tab, so each panel spans the full
        // width.
        mPopups.get(position).showAsDropDown(this);
    }

    private void closed(int position) {
        if (mOpen == position) {
            mOpen = -1;
            mTabs.get(position).setSelected(false);
            ((CustomViewBaseAction) mPanels.get(position)).hide();
        }
    }

    /**
     * Closes the open panel; false when none was open.
     */
    public boolean onPressBack() {
        if (mOpen < 0) {
            return false;
        }
        int position = mOpen;
        mPopups.get(position).dismiss();
        // Usually does nothing: dismiss() has already fired the listener that called closed(), and
        // the mOpen check stops hide() from running twice.
        closed(position);
        return true;
    }

    public String getTitle(int position) {
        return mTabs.get(position).getText().toString();
    }

    public void setTitle(String text, int position) {
        mTabs.get(position).setText(text);
    }
}
