/*
 * Answers every key press in a dialog with one fixed value: true swallows all keys, back included,
 * while false lets each one through.
 */
package com.vellator.quchuan.activities.person;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PersonalDataKeyListener implements DialogInterface.OnKeyListener {
	private final boolean consumeKey;

	PersonalDataKeyListener(boolean consumeKey) {
		this.consumeKey = consumeKey;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return consumeKey;
	}

}
