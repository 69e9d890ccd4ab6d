package com.vellator.quchuan.velocimeterlibrary.gauge.scale;

import android.content.Context;
import android.graphics.BlurMaskFilter;

import com.vellator.quchuan.velocimeterlibrary.utils.DimensionUtils;

/**
 * A wider, blurred copy of the needle, its glow. The mask filter needs the view's software layer.
 */
public class InnerScale extends ScaleBase {

    public InnerScale(int color, int max, Context context) {
        super(color, max, context, 6);
        paint.setMaskFilter(new BlurMaskFilter(DimensionUtils.dpToPx(4, context),
                BlurMaskFilter.Blur.NORMAL));
    }
}
