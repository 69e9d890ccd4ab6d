/*
 * Passes app-update broadcasts on to whichever of two activities the receiver runs in, matching
 * the context's exact class. "updateapp" forwards the "isCantouch" flag. "show_dialog" opens a
 * progress dialog sized by the total byte count, titled with the size in megabytes.
 * "update_dialog" forwards the current progress, and "cancel_dialog" dismisses the dialog.
 */
package com.vellator.quchuan.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vellator.quchuan.SplashActivtiy;
import com.vellator.quchuan.activities.person.SysSettingsActivity;

import java.text.DecimalFormat;

public class UpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, final Intent intent) {
		String action = intent.getAction();
		if (action.equals("updateapp")) {
			// The check uses exact class equality. A subclass of either activity, or any other
			// context, matches no branch and the broadcast is ignored.
			if (context.getClass().equals(SysSettingsActivity.class)) {
				((SysSettingsActivity) context)
						.setCheckingUpdate(intent.getBooleanExtra("isCantouch",
								false));
			} else if (context.getClass().equals(SplashActivtiy.class)) {
				((SplashActivtiy) context)
						.setNetworkAlertPending(intent.getBooleanExtra(
								"isCantouch", false));

			}
		} else if (action.equals("show_dialog")) {
			// Converts bytes to megabytes. For example, 5242880 gives 5.0. If the extra is
			// missing, the default of 100 gives about 0.0001, which is shown as "0.00".
			float size = intent.getIntExtra("updateTotalSize", 100) / 1048576f;
			// The pattern always prints at least one integer digit and exactly two decimals; for
			// example, 2.5 becomes "2.50".
			DecimalFormat df = new DecimalFormat("##0.00");
			// The dialog's maximum is given as the raw byte count, with the same default of 100,
			// while the message shows megabytes.
			if (context.getClass().equals(SysSettingsActivity.class)) {
				((SysSettingsActivity) context).showProgressDialog(intent
						.getIntExtra("updateTotalSize", 100),
						intent.getStringExtra("title") + "  大小："
								+ df.format(size) + "MB", "");
			} else if (context.getClass().equals(SplashActivtiy.class)) {
				((SplashActivtiy) context).showProgress(intent.getIntExtra(
						"updateTotalSize", 100),
						intent.getStringExtra("title") + "  大小："
								+ df.format(size) + "MB", "");
			}
		} else if (action.equals("update_dialog")) {
			// The extra key is spelled "prograss" and must match the sender. No message: the dialog
			// keeps its title only.
			if (context.getClass().equals(SysSettingsActivity.class)) {
				((SysSettingsActivity) context).updateProgress("",
						intent.getIntExtra("prograss", 0));
			} else if (context.getClass().equals(SplashActivtiy.class)) {
				((SplashActivtiy) context).updateProgress("",
						intent.getIntExtra("prograss", 0));

			}

		} else if (action.equals("cancel_dialog")) {
			// Dismisses the dialog in the matching activity. Each activity uses its own method
			// name for this.
			if (context.getClass().equals(SysSettingsActivity.class)) {
				((SysSettingsActivity) context).dismissProgressDialog();
			} else if (context.getClass().equals(SplashActivtiy.class)) {
				((SplashActivtiy) context).dismissProgress();
			}
		}
	}
}
