package com.qualera.daydayfree.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qualera.daydayfree.R;
import com.qualera.daydayfree.RecommendHeaderViewLayout;

/**
 * The auto-playing slideshow of the recommend header, on its own: the header's promotion slots stay
 * hidden, and its city block shows only when city activities are set.
 */
public class SlideShowViewLayout extends RecommendHeaderViewLayout {

	public SlideShowViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		findViewById(R.id.below_center_prom_layout).setVisibility(View.GONE);
	}
}
