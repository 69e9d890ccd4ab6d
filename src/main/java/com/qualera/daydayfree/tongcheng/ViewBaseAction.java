package com.qualera.daydayfree.tongcheng;

import com.umeng.comm.ui.custom.CustomViewBaseAction;

/**
 * Called when a drop-down panel is shown or hidden; the same contract as the community's, so the
 * one drop-down tab view (CustomExpandTabView) serves both.
 */
public interface ViewBaseAction extends CustomViewBaseAction {
	public void show();
	public void hide();
}
