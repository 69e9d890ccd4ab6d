package com.vellator.quchuan;

import android.app.Dialog;
import android.view.View;

/**
 * 单击后关闭对话框并设置活动标记的事件监听处理类。
 */
class DialogConfirmListener implements View.OnClickListener {

    final SplashActivtiy activity;

    private final Dialog dialog;


    /**
     * 构造函数。
     *
     * @param dialog 要关闭的对话框
     */
    DialogConfirmListener(SplashActivtiy activtiy,Dialog dialog) {
        activity = activtiy;
        this.dialog = dialog;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        this.dialog.cancel();
        // The activity stays open. Clicking only sets errorAlertPending to true and never
        // clears it.
        activity.errorAlertPending = true;
    }
}
