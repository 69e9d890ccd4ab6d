package com.umeng.comm.ui.custom;

import android.view.View;

/**
 * 自定义标题栏
 */
public interface ICustomTopActionBarManager {

    /**
     * @param bgColor 十六进制颜色字串
     */
    public void setBackgroundColor(String bgColor);

    /**
     * The interface fixes no default for either flag. Both are left to the implementing class.
     */
    public void isLeftBackArrowShow(boolean isShow, boolean islight);

    public void setOnLeftLabelClickListener(View.OnClickListener listener);

    public void setOnRightLabelClickListener(View.OnClickListener listener);

    /**
     * Takes a string resource id. The String overload below sets the text directly.
     */
    public void setCenterLabel(int resId);

    public void setCenterLabel(String str);

    /**
     * 设置center label textSize
     * @param size
     */
    public void setCenterTextSize(int size);
    
    public void setLeftLabel(int resId);

    public void setRightLabel(int resId);

    public void setRightBtnIcon(int resId);

    public void isShareBtnShow(boolean isShow);
}
