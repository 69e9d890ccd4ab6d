/*
 * Dialog key listener whose answer is fixed when it is built. With true it consumes every key, so
 * the dialog's own key handling, such as cancelling on back, never runs; with false every key
 * passes through untouched.
 */
package com.vellator.quchuan;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 硬件按键被单击事件监听处理类。
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {

    /**
     * Returned unchanged from every onKey call, whatever the key code or action.
     */
    private final boolean consumeKey;


    /**
     * 构造函数。
     *
     * @param consumeKey 如果为<code>true</code>表示消费按键事件，否则仅仅监听。
     */
    DialogKeyListener(boolean consumeKey) {
        this.consumeKey = consumeKey;
    }

    /*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface, int, android.view.KeyEvent)
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return this.consumeKey;
    }
}
