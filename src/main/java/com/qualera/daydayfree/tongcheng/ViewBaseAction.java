package com.qualera.daydayfree.tongcheng;

/**
 * Called when a drop-down panel is shown or hidden.
 */
public interface ViewBaseAction {
	public void show();
	public void hide();
}
