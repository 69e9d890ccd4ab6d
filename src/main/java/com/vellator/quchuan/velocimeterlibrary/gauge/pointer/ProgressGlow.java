package com.vellator.quchuan.velocimeterlibrary.gauge.pointer;

import android.content.Context;
import android.graphics.BlurMaskFilter;

import com.vellator.quchuan.velocimeterlibrary.utils.DimensionUtils;

/**
 * A blurred copy of the progress arc, its glow. The mask filter needs the view's software layer.
 */
public class ProgressGlow extends ArcBase {

    public ProgressGlow(int color, int max, int padding, Context context) {
        super(color, max, padding, context, 8);
        paint.setMaskFilter(new BlurMaskFilter(DimensionUtils.dpToPx(6, context),
                BlurMaskFilter.Blur.NORMAL));
    }
}
