/*
 * Swallows every key press in the dialog it is attached to, so the back key cannot dismiss it.
 */
package com.vellator.quchuan.activities.person;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SysSettingsKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}

}
