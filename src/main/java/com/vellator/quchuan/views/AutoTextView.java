/*
 * A text switcher that changes its text with a 3D flip about the horizontal axis. The constructor
 * reads a pixel text size, then installs itself as the view factory, so each child is a centred
 * TextView of that size. FlipAnimation rotates the outgoing or incoming child around the
 * switcher's centre with a Camera. At the same time it shifts the child vertically by up to half
 * the switcher's height. The forward in and out animations are set as the switcher's transitions.
 */
package com.vellator.quchuan.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.qualera.daydayfree.R;

/**
 * 自己定义的控件，实现文字动画效果
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
	private float textSize;
	private Context context;
	private FlipAnimation flipInAnimation;
	private FlipAnimation flipOutAnimation;
	private FlipAnimation flipInBackAnimation;
	private FlipAnimation flipOutBackAnimation;

	/**
	 * Rotation on X runs linearly in interpolated time from fromDegrees to toDegrees. The Y shift
	 * is scaled by pivotY: it shrinks to zero when reverseTranslate is true and grows from zero
	 * when it is false.
	 */
	class FlipAnimation extends Animation {
		private final float fromDegrees;// 从哪个角度开始执行动画
		private final float toDegrees;// 从哪个角度结束动画
		private float pivotX;
		private float pivotY;
		private Camera camera;
		// 控制Y轴偏移的正负方向
		private final boolean positiveDirection;
		// 为true时偏移量随动画减小到0（进入），否则从0开始增大（离开）
		private final boolean reverseTranslate;

		public FlipAnimation(float fromDegrees, float toDegrees,
							 boolean reverseTranslate, boolean positiveDirection) {
			this.fromDegrees = fromDegrees;
			this.toDegrees = toDegrees;
			this.reverseTranslate = reverseTranslate;
			this.positiveDirection = positiveDirection;
		}

		/**
		 * The pivot comes from the switcher's own size, not from the animated child's size.
		 * initialize runs before applyTransformation, so the camera exists by the first frame.
		 */
		@Override
		public void initialize(int width, int height, int parentWidth,
							   int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			this.camera = new Camera();
			pivotY = AutoTextView.this.getHeight() / 2;
			pivotX = AutoTextView.this.getWidth() / 2;
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
										   Transformation t) {
			final float fromDegrees = this.fromDegrees;
			// For example, the in animation from -90 to 0 at interpolatedTime 0.5 gives -45
			// degrees. Its Y shift is pivotY times -0.5.
			final float degrees = fromDegrees
					+ (toDegrees - fromDegrees) * interpolatedTime;

			final Matrix matrix = t.getMatrix();
			final Camera camera = this.camera;
			final float pivotX = this.pivotX;
			final float pivotY = this.pivotY;
			// Translation is applied before rotateX, and the camera state is saved and restored
			// around both. The next frame therefore starts from an untouched camera.
			camera.save();
			if (positiveDirection) {
				if (reverseTranslate) {
					camera.translate(0, pivotY * (interpolatedTime - 1), 0);
				} else {
					camera.translate(0, pivotY * interpolatedTime, 0);
				}
			} else {
				if (reverseTranslate) {
					camera.translate(0, -pivotY * (interpolatedTime - 1), 0);
				} else {
					camera.translate(0, -pivotY * interpolatedTime, 0);
				}
			}
			camera.rotateX(degrees);
			camera.getMatrix(matrix);
			camera.restore();
			// Moves the pivot to the origin before the camera matrix and back afterwards, so the
			// rotation happens about the switcher's centre.
			matrix.preTranslate(-pivotX, -pivotY);
			matrix.postTranslate(pivotX, pivotY);
		}
	}


	//以下是控件的代码
	public AutoTextView(Context context, AttributeSet attrs) {
		// auto3d_textSize is taken as a dimension in pixels.
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.auto3d);
		// In pixels; falls back to 36sp when the attribute is absent.
		textSize = a.getDimension(R.styleable.auto3d_textSize, TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 36, context.getResources().getDisplayMetrics()));
		a.recycle();
		// The context must be stored before initAnimations, because setFactory builds the child
		// views through makeView.
		this.context = context;
		initAnimations();
	}

	/**
	 * The in animation turns from -90 to 0 and the out animation from 0 to 90, both with a
	 * positive shift direction. The back pair mirrors the angles and uses the opposite shift sign.
	 */
	private void initAnimations() {
		setFactory(this);
		flipInAnimation = createFlipAnimation(-90f, 0, true, true);
		flipOutAnimation = createFlipAnimation(0, 90f, false, true);
		flipInBackAnimation = createFlipAnimation(90f, 0, true, false);
		flipOutBackAnimation = createFlipAnimation(0, -90f, false, false);
		setInAnimation(flipInAnimation);
		setOutAnimation(flipOutAnimation);
	}

	private FlipAnimation createFlipAnimation(float fromDegrees,
											  float toDegrees, boolean reverseTranslate, boolean positiveDirection) {
		FlipAnimation flipAnimation = new FlipAnimation(fromDegrees, toDegrees,
				reverseTranslate, positiveDirection);
		// Each flip lasts 800 ms, speeds up as it runs and keeps no transform after it ends.
		flipAnimation.setDuration(800);
		flipAnimation.setFillAfter(false);
		flipAnimation.setInterpolator(new AccelerateInterpolator());
		return flipAnimation;
	}


	@Override
	public View makeView() {
		TextView t = new TextView(context);
		t.setGravity(Gravity.CENTER);
		// Uses pixel units because textSize came from getDimension, which already converted it.
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		t.setMaxLines(2);
		return t;
	}


}
