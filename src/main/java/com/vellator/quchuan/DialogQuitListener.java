/*
 * Click handler that cancels its dialog and then finishes the activity, doing the same steps in
 * the same order as DialogExitListener.
 */
package com.vellator.quchuan;

import android.app.Dialog;
import android.view.View;

/**
 * 单击后关闭对话框并结束活动的事件监听处理类。
 */
class DialogQuitListener implements View.OnClickListener {

    /**
     * Activity that is finished once the dialog is cancelled.
     */
    final SplashActivtiy activity;
    /**
     * Dialog that is cancelled first on click.
     */
    private final Dialog dialog;


    /**
     * 构造函数。
     *
     * @param dialog 要关闭的对话框
     */
    DialogQuitListener(SplashActivtiy activtiy,Dialog dialog) {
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
        activity.finish();
    }
}
