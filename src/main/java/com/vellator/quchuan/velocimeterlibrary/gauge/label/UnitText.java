package com.vellator.quchuan.velocimeterlibrary.gauge.label;

import android.content.Context;
import android.graphics.BlurMaskFilter;

import com.vellator.quchuan.velocimeterlibrary.utils.DimensionUtils;

/**
 * A blurred copy of the value label, its glow. The mask filter needs the view's software layer.
 */
public class UnitText extends TextBase {

    public UnitText(int color, Context context, int marginTop, int textSize, String unit) {
        super(color, context, marginTop, textSize, unit);
        paint.setMaskFilter(new BlurMaskFilter(DimensionUtils.dpToPx(4, context),
                BlurMaskFilter.Blur.NORMAL));
    }
}
