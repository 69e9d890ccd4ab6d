/*
 * Draws a square, speedometer-like gauge by stacking separate drawing objects: a dashed background
 * arc, a progress arc with a glow, ticks, an indicator, inner and outer scales, speed and unit
 * text, and an optional center cap. The constructor reads colors, maxSpeed and unit from XML
 * attributes before creating those objects, because each object receives its color or maximum when
 * it is constructed. onSizeChanged gives every part the view's size, and onDraw paints the parts
 * in a fixed back-to-front order. Two ValueAnimators feed values: one drives the progress arc and
 * glow, the other drives the scales and both texts. onDraw re-invalidates itself so those changes
 * keep showing.
 */
package com.vellator.quchuan.velocimeterlibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.vellator.quchuan.velocimeterlibrary.gauge.arc.ArcDrawable;
import com.vellator.quchuan.velocimeterlibrary.gauge.arc.BoldDashedArc;
import com.vellator.quchuan.velocimeterlibrary.drawing.center.CenterCap;
import com.vellator.quchuan.velocimeterlibrary.drawing.center.CenterCapBase;
import com.vellator.quchuan.velocimeterlibrary.drawing.needle.Indicator;
import com.vellator.quchuan.velocimeterlibrary.drawing.needle.IndicatorBase;
import com.vellator.quchuan.velocimeterlibrary.drawing.needle.TickDrawer;
import com.vellator.quchuan.velocimeterlibrary.drawing.progress.ArcBase;
import com.vellator.quchuan.velocimeterlibrary.drawing.progress.ProgressArc;
import com.vellator.quchuan.velocimeterlibrary.drawing.progress.ProgressGlow;
import com.vellator.quchuan.velocimeterlibrary.drawing.scale.InnerScale;
import com.vellator.quchuan.velocimeterlibrary.drawing.scale.OuterScale;
import com.vellator.quchuan.velocimeterlibrary.drawing.scale.ScaleBase;
import com.vellator.quchuan.velocimeterlibrary.drawing.text.SpeedText;
import com.vellator.quchuan.velocimeterlibrary.drawing.text.TextBase;
import com.vellator.quchuan.velocimeterlibrary.drawing.text.UnitText;
import com.vellator.quchuan.velocimeterlibrary.utils.DimensionUtils;
import com.qualera.daydayfree.R;

public class VelocimeterView extends View {
    
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    
    private int zeroValue = 0;
    
    /**
     * Last value delivered by the progress animator; it starts at zeroValue.
     */
    private float progressValue = zeroValue;
    
    private float speedValue = zeroValue;
    
    private ArcDrawable arcBackground;
    
    private ArcBase progressArc;
    
    private TickDrawer tickDrawer;
    
    private IndicatorBase indicator;
    
    /**
     * Upper bound handed to the scales, progress arc and glow; attribute index 9 overrides it.
     */
    private int maxSpeed = 100;
    
    private int maxRange = 1000;
    
    private ValueAnimator valueAnimator;
    
    private ValueAnimator pointerAnimator;
    
    private long animDuration = 350;
    
    private CenterCapBase centerCap;
    
    private ArcBase progressGlow;
    
    /**
     * In dp; converted to pixels once in initAttributes and shared by the arcs and the center cap.
     */
    private int strokeWidth = 15;
    
    private ScaleBase outerScale;
    
    private ScaleBase innerScale;
    
    private TextBase speedLabel;
    
    private TextBase unitLabel;
    
    private int arcColor = Color.parseColor("#094e35");
    
    private int progressColor = Color.parseColor("#9cfa1d");
    
    private int glowColor = Color.parseColor("#44ff2b");
    
    private int centerColor = Color.parseColor("#1E1E1E");
    
    private boolean showCenterCap = true;
    
    private int tickColor = Color.WHITE;
    
    private int outerScaleColor = Color.RED;
    
    private int innerScaleColor = Color.RED;
    
    private int speedTextColor = Color.GREEN;
    
    private int unitTextColor = Color.GREEN;
    
    /**
     * Default unit text, also used when attribute index 10 is absent.
     */
    private String unit = "kmh";

    public VelocimeterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public VelocimeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is read after super.onMeasure has applied the measure specs.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Keeps the dial square by using the shorter side, so a 600×400 measurement becomes
        // 400×400.
        int min = Math.min(width, height);
        //表盘大小适应view的大小
        setMeasuredDimension(min, min);
    }

	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every part receives the same size with height passed first, so parts stay aligned to one
        // square.
        arcBackground.setSize(h, w);
        progressArc.setSize(h, w);
        tickDrawer.setSize(h, w);
        indicator.setSize(h, w);
        progressGlow.setSize(h, w);
        speedLabel.setSize(h, w);
        unitLabel.setSize(h, w);
        outerScale.setSize(h, w);
        innerScale.setSize(h, w);
        centerCap.setSize(h, w);
    }

	private void initAttributes(Context context, AttributeSet attrs) {
        // Reading attributes comes first because the parts constructed below take the resulting
        // colors, maxSpeed and unit as arguments.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VelocimeterView);
        readStyledAttributes(typedArray);
        // The stroke width is converted to pixels once, and the same pixel value is passed to the
        // background arc, progress arc, glow and center cap.
        int strokeWidthPixels = DimensionUtils.dpToPx(strokeWidth, getContext());
        // Renders this view through a software layer instead of a hardware one.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        outerScale = new OuterScale(outerScaleColor, maxSpeed, getContext());
        innerScale = new InnerScale(innerScaleColor, maxSpeed, getContext());
        arcBackground = new BoldDashedArc(arcColor, strokeWidthPixels, getContext());
        progressArc = new ProgressArc(progressColor, maxSpeed, strokeWidthPixels, getContext());
        tickDrawer = new TickDrawer(tickColor, getContext());
        indicator = new Indicator(tickColor, getContext());
        progressGlow = new ProgressGlow(glowColor, maxSpeed, strokeWidthPixels, getContext());
        initAnimators();
        // Both labels get the same 45dp and 25dp sizes and the same unit, so their text metrics
        // match.
        speedLabel = new SpeedText(speedTextColor, getContext(),
                DimensionUtils.dpToPx(45f, context), DimensionUtils.dpToPx(25f, context), unit);
        unitLabel = new UnitText(unitTextColor, getContext(),
                DimensionUtils.dpToPx(45f, context), DimensionUtils.dpToPx(25f, context), unit);
        centerCap = new CenterCap(centerColor, strokeWidthPixels, getContext());
    }

    private void readStyledAttributes(TypedArray typedArray) {
        // Raw indices are positions in the R.styleable.VelocimeterView array. They must match that
        // array's generated order, so showCenterCap is read at index 11 even though it comes
        // earlier in this list.
        arcColor = typedArray.getColor(0, arcColor);
        progressColor = typedArray.getColor(1, progressColor);
        glowColor = typedArray.getColor(2, glowColor);
        centerColor = typedArray.getColor(3, centerColor);
        showCenterCap = typedArray.getBoolean(11, showCenterCap);
        tickColor = typedArray.getColor(4, tickColor);
        outerScaleColor = typedArray.getColor(5, outerScaleColor);
        innerScaleColor = typedArray.getColor(6, innerScaleColor);
        speedTextColor = typedArray.getColor(7, speedTextColor);
        unitTextColor = typedArray.getColor(8, unitTextColor);
        maxSpeed = typedArray.getInt(9, maxSpeed);
        // getString returns null when the attribute is not set, hence the fallback.
        unit = typedArray.getString(10);
        if (unit == null) {
            unit = "kmh";
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Parts are painted back to front, so the texts come first and the center cap last. The
        // glow is painted under the background arc.
        unitLabel.draw(canvas);
        speedLabel.draw(canvas);
        progressGlow.draw(canvas);
        arcBackground.draw(canvas);
        progressArc.draw(canvas);
        tickDrawer.draw(canvas);
        indicator.draw(canvas);
        outerScale.draw(canvas);
        innerScale.draw(canvas);
        if (showCenterCap) {
            centerCap.draw(canvas);
        }
        // Requests another frame after every draw, so the gauge redraws continuously and shows
        // whatever values the animators last set.
        invalidate();
    }

    private void initAnimators() {
        // No values or duration are set here. Because the listeners cast getAnimatedValue() to
        // Float, the animators must be given float values, since int values would throw
        // ClassCastException.
        valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ProgressListener());
        pointerAnimator = new ValueAnimator();
        pointerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pointerAnimator.addUpdateListener(new CurrentValueListener());
    }

    private class ProgressListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Float curProgress = (Float) valueAnimator.getAnimatedValue();
            // The part is updated before progressValue is stored, and the next onDraw pass shows
            // the change.
            setProgress(curProgress);
            progressValue = curProgress;
        }
    }
    
    /**
     * The arc and glow receive the same value, so the glow follows the arc exactly.
     */
    private void setProgress(float curProgress) {
        progressArc.setValue(curProgress);
        progressGlow.setValue(curProgress);
    }

    private class CurrentValueListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Float curSpeed = (Float) valueAnimator.getAnimatedValue();
            setSpeed(curSpeed);
            speedValue = curSpeed;
        }
    }

    /**
     * The scales and both labels share one value, so the number shown always matches the scale
     * position.
     */
    private void setSpeed(float curSpeed) {
        outerScale.setValue(curSpeed);
        innerScale.setValue(curSpeed);
        speedLabel.setValue(curSpeed);
        unitLabel.setValue(curSpeed);
    }
   
}
