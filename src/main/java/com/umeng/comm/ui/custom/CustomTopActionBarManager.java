/*
 * Inflates custom_top_action_bar once and keeps references to its pieces. It installs the bar as
 * the action bar's custom view; the setters then change that one inflated bar. Text colour follows
 * setBackgroundColor. The back arrow's image is chosen separately in isLeftBackArrowShow, so
 * callers pass a light flag that matches the colour they set.
 */
package com.umeng.comm.ui.custom;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.comm.ui.R;

/**
 * Puts the app's own top bar into the activity's action bar (so the activity needs a theme with
 * one): a back control on the left, a title in the middle, and on the right a label, an icon or the
 * share button. Labels and arrow turn dark on a white bar and white on a coloured one.
 */
public class CustomTopActionBarManager implements ICustomTopActionBarManager {

    private ActionBar mActionBar;
    private View mLeftView;
    private ImageView mBackArrow;
    private TextView mLeftLabel;
    private TextView mCenterLabel;
    private View mRightView;
    private TextView mRightLabel;
    private ImageView mRightIcon;
    private TextView mShareBtn;

    public CustomTopActionBarManager(Activity activity) {
        // Inflated with no parent because setCustomView supplies the layout params.
        View bar = LayoutInflater.from(activity).inflate(R.layout.custom_top_action_bar, null);
        mLeftView = bar.findViewById(R.id.top_bar_left);
        mBackArrow = (ImageView) bar.findViewById(R.id.top_bar_back_arrow);
        mLeftLabel = (TextView) bar.findViewById(R.id.top_bar_left_label);
        mCenterLabel = (TextView) bar.findViewById(R.id.top_bar_center_label);
        mRightView = bar.findViewById(R.id.top_bar_right);
        mRightLabel = (TextView) bar.findViewById(R.id.top_bar_right_label);
        mRightIcon = (ImageView) bar.findViewById(R.id.top_bar_right_icon);
        mShareBtn = (TextView) bar.findViewById(R.id.top_bar_share_btn);
        mActionBar = activity.getActionBar();
        mActionBar.setCustomView(bar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Replaces all display options with this single flag, so the platform title, home icon and
        // up indicator are turned off.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    @Override
    public void setBackgroundColor(String bgColor) {
        // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB, and throws
        // IllegalArgumentException for text it cannot parse.
        int color = Color.parseColor(bgColor);
        mActionBar.setBackgroundDrawable(new ColorDrawable(color));
        // A channel sum above 600 (out of 765) counts as light. For example, #FFFFFF sums to 765
        // and gets dark text, while #FE0046 sums to 254+0+70=324 and gets white text. Alpha is
        // ignored.
        boolean light = Color.red(color) + Color.green(color) + Color.blue(color) > 600;
        int textColor = light ? Color.parseColor("#323232") : Color.WHITE;
        mLeftLabel.setTextColor(textColor);
        mCenterLabel.setTextColor(textColor);
        mRightLabel.setTextColor(textColor);
        // The back arrow and right icon are images and are not recoloured here.
        mShareBtn.setTextColor(textColor);
    }

    /**
     * islight: the bar is light, so the arrow is dark.
     */
    @Override
    public void isLeftBackArrowShow(boolean isShow, boolean islight) {
        mBackArrow.setImageResource(islight ? R.drawable.ddf_back_arrow_dark : R.drawable.ddf_back_arrow_light);
        mBackArrow.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The left label shows and hides with the arrow, but setLeftLabel later makes the label
        // visible again on its own.
        mLeftLabel.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOnLeftLabelClickListener(View.OnClickListener listener) {
        // Attached to the whole left container, so taps on the arrow or the label both reach it.
        mLeftView.setOnClickListener(listener);
    }

    @Override
    public void setOnRightLabelClickListener(View.OnClickListener listener) {
        mRightView.setOnClickListener(listener);
    }

    @Override
    public void setCenterLabel(int resId) {
        mCenterLabel.setText(resId);
    }

    @Override
    public void setCenterLabel(String str) {
        mCenterLabel.setText(str);
    }

    @Override
    public void setCenterTextSize(int size) {
        mCenterLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setLeftLabel(int resId) {
        mLeftLabel.setText(resId);
        mLeftLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRightLabel(int resId) {
        mRightLabel.setText(resId);
        // These setters only ever make their view visible; hiding again is left to the layout's
        // initial state.
        mRightLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRightBtnIcon(int resId) {
        mRightIcon.setImageResource(resId);
        mRightIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void isShareBtnShow(boolean isShow) {
        mShareBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
