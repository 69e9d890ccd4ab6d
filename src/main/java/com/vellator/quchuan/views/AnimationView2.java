/*
 * A square gauge view built like the first animation view, but with a thin dashed background arc
 * and an alternate progress arc as the primary pointer. Style attributes give colours, a maximum
 * value and a unit string, and the gauge parts are then built from them. onSizeChanged forwards
 * the size to the arc and the primary pointer, and onDraw paints those two. speedAnimator and
 * tickAnimator push animated values through listeners: the first into both pointers, the second
 * into the scales and labels.
 */
package com.vellator.quchuan.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.vellator.quchuan.velocimeterlibrary.gauge.cap.CenterCap;
import com.vellator.quchuan.velocimeterlibrary.gauge.cap.CenterCapBase;
import com.vellator.quchuan.velocimeterlibrary.gauge.label.SpeedText;
import com.vellator.quchuan.velocimeterlibrary.gauge.label.TextBase;
import com.vellator.quchuan.velocimeterlibrary.gauge.label.UnitText;
import com.vellator.quchuan.velocimeterlibrary.gauge.tick.Indicator;
import com.vellator.quchuan.velocimeterlibrary.gauge.tick.IndicatorBase;
import com.vellator.quchuan.velocimeterlibrary.gauge.tick.TickDrawer;
import com.vellator.quchuan.velocimeterlibrary.gauge.scale.InnerScale;
import com.vellator.quchuan.velocimeterlibrary.gauge.scale.OuterScale;
import com.vellator.quchuan.velocimeterlibrary.gauge.scale.ScaleBase;
import com.vellator.quchuan.velocimeterlibrary.gauge.pointer.AlternateProgressArc;
import com.vellator.quchuan.velocimeterlibrary.gauge.pointer.ArcBase;
import com.vellator.quchuan.velocimeterlibrary.gauge.pointer.ProgressGlow;
import com.vellator.quchuan.velocimeterlibrary.gauge.arc.ArcDrawable;
import com.vellator.quchuan.velocimeterlibrary.gauge.arc.ThinDashedArc;
import com.vellator.quchuan.velocimeterlibrary.utils.DimensionUtils;

import com.qualera.daydayfree.R;

public class AnimationView2 extends View {

    private int initialValue = 0;
    /**
     * Updated by the listeners to hold each animator's latest value.
     */
    private float speedValue = initialValue;
    private float tickValue = initialValue;
    private int maxValue = 100;

    private int maxDuration = 1000;
    private long animDuration = 350;

    private ScaleBase innerIndicator;
    private ScaleBase outerIndicator;
    private ArcDrawable arcDrawable;
    private ArcBase primaryPointer;
    private ArcBase secondaryPointer;
    private TickDrawer ticks;
    private IndicatorBase tickLabels;
    private CenterCapBase dialBackground;

    /**
     * Turned into pixels once. It then serves as the arc padding and as the stroke value for the
     * pointers and the centre cap.
     */
    private int widthDp = 15;

    private Interpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Defaults that readStyle overwrites with any matching styled attribute.
     */
    private int arcColor = Color.parseColor("#55ffffff");
    private int primaryColor = Color.parseColor("#ffffff");
    private int secondaryColor = Color.parseColor("#ffffff");
    private int dialColor = Color.parseColor("#1E1E1E");

    private boolean showScale = true;
    private int tickColor = Color.WHITE;
    private int innerIndicatorColor = Color.RED;
    private int outerIndicatorColor = Color.RED;
    private int valueLabelColor = Color.GREEN;
    private int unitLabelColor = Color.GREEN;
    private String unitText = "kmh";

    /**
     * Two animators, each with its own listener, so the pointers and the scale and label group can
     * move on separate timelines.
     */
    private ValueAnimator speedAnimator;
    private ValueAnimator tickAnimator;

    private TextBase valueLabel;

    private TextBase unitLabel;

    public AnimationView2(Context context) {
        super(context);
        // Built in code there are no attributes: the parts get the default colors and maxValue.
        initFromAttributes(context, null);
    }

    /**
     * Constructor used by layout inflation; attributes in XML override the field defaults.
     */
    public AnimationView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public AnimationView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    /**
     * Keeps the view square at its smaller side. A 300 by 500 measurement becomes 300 by 300, so
     * the arc is a circle.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int v = w;
        if (w > h) {
            v = h;
        }
        setMeasuredDimension(v, v);
    }

    /**
     * The size reaches only the background arc and the primary pointer, passed as height then
     * width.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        arcDrawable.setSize(h, w);
        primaryPointer.setSize(h, w);
    }

    /**
     * Attributes are read first because every part constructor below captures the colour, maxValue
     * or unitText it is given.
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VelocimeterView);
        readStyle(a);

        int arcStroke = DimensionUtils.dpToPx(widthDp, getContext());

        // Renders this view through a software layer rather than the hardware one.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        innerIndicator = new InnerScale(innerIndicatorColor, maxValue, getContext());
        outerIndicator = new OuterScale(outerIndicatorColor, maxValue, getContext());
        // arcStroke becomes the ring's padding, so the thin arc sits 15 dp plus half its stroke in
        // from each edge.
        arcDrawable = new ThinDashedArc(arcColor, arcStroke, getContext());
        primaryPointer = new AlternateProgressArc(primaryColor, maxValue,
                arcStroke, getContext());
        ticks = new TickDrawer(tickColor, getContext());
        tickLabels = new Indicator(tickColor, getContext());
        secondaryPointer = new ProgressGlow(secondaryColor, maxValue,
                arcStroke, getContext());

        createAnimators();

        // Both labels use 45 dp and 25 dp pixel sizes and the unit string resolved by readStyle.
        valueLabel = new SpeedText(valueLabelColor, getContext(), DimensionUtils
                .dpToPx(45, context), DimensionUtils.dpToPx(25, context), unitText);
        unitLabel = new UnitText(unitLabelColor, getContext(), DimensionUtils
                .dpToPx(45, context), DimensionUtils.dpToPx(25, context), unitText);

        dialBackground = new CenterCap(dialColor, arcStroke, getContext());

    }

    /**
     * Each lookup returns the field's current value when the attribute is missing, so defaults
     * survive.
     */
    private void readStyle(TypedArray a) {

        arcColor = a.getColor(R.styleable.VelocimeterView_arcColor,
                arcColor);

        primaryColor = a.getColor(R.styleable.VelocimeterView_primaryPointerColor,
                primaryColor);
        secondaryColor = a.getColor(R.styleable.VelocimeterView_secondaryPointerColor,
                secondaryColor);
        dialColor = a.getColor(R.styleable.VelocimeterView_dialColor,
                dialColor);
        showScale = a.getBoolean(R.styleable.VelocimeterView_showScale,
                showScale);

        tickColor = a.getColor(R.styleable.VelocimeterView_tickColor,
                tickColor);
        innerIndicatorColor = a.getColor(R.styleable.VelocimeterView_innerIndicatorColor,
                innerIndicatorColor);
        outerIndicatorColor = a.getColor(R.styleable.VelocimeterView_outerIndicatorColor,
                outerIndicatorColor);
        valueLabelColor = a.getColor(R.styleable.VelocimeterView_valueLabelColor,
                valueLabelColor);
        unitLabelColor = a.getColor(R.styleable.VelocimeterView_unitLabelColor,
                unitLabelColor);

        // Read before the parts are created, because the scales and pointers take maxValue at
        // construction.
        maxValue = a.getInt(R.styleable.VelocimeterView_max_speek, maxValue);

        // A missing attribute makes getString return null, which the next check replaces with
        // "kmh".
        unitText = a.getString(R.styleable.VelocimeterView_unit_text);

        if (unitText == null) {
            unitText = "kmh";
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        arcDrawable.draw(canvas);
        primaryPointer.draw(canvas);

        // Keeps the view redrawing continuously
        invalidate();

    }

    /**
     * Only the interpolator and the listener are set here; the value range and duration must be
     * set before an animator is started.
     */
    private void createAnimators() {
        speedAnimator = new ValueAnimator();
        speedAnimator.setInterpolator(interpolator);
        speedAnimator.addUpdateListener(new PrimaryUpdateListener());

        tickAnimator = new ValueAnimator();
        tickAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        tickAnimator.addUpdateListener(new SecondaryUpdateListener());
    }

    /**
     * Both pointers move to the same value on each frame of speedAnimator.
     */
    private void updatePrimary(final float value) {
        primaryPointer.setValue(value);
        secondaryPointer.setValue(value);
    }

    /**
     * The inner and outer scales and both labels all take the tick animator's value.
     */
    private void updateSecondary(float secondaryValue) {
        innerIndicator.setValue(secondaryValue);
        outerIndicator.setValue(secondaryValue);
        valueLabel.setValue(secondaryValue);
        unitLabel.setValue(secondaryValue);
    }

    private class PrimaryUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            // The animator must yield Float values for this cast to succeed.
            Float currentValue = (Float) animation.getAnimatedValue();
            updatePrimary(currentValue);
            speedValue = currentValue;

        }
    }

    private class SecondaryUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            // Requires Float animated values too. The parts are updated before tickValue is
            // recorded.
            Float currentValue = (Float) animation.getAnimatedValue();
            updateSecondary(currentValue);
            tickValue = currentValue;

        }
    }

}
