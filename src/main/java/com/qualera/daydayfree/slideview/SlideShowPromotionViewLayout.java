package com.qualera.daydayfree.slideview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The slideshow as a closable banner: its layout adds the close button (close_btn) on top.
 */
public class SlideShowPromotionViewLayout extends SlideShowViewLayout {

	public SlideShowPromotionViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
