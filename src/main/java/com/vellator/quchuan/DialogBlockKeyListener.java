/*
 * Swallows every hardware key on the dialog it is attached to by always reporting the event as
 * consumed.
 */
package com.vellator.quchuan;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 该类用于屏蔽对话框上的所有按键。
 */
class DialogBlockKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
