package hr.fer.ztel.ictaac.pamtilica.helper;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a card over about its vertical axis. At the half-way point, when the card stands edge-on,
 * the view flipped from is hidden and the view flipped to is shown. The game waits 500 ms after
 * starting a flip, so the flip takes less.
 */
public class FlipAnimation extends Animation {

	private static final int DURATION_MS = 400;

	private Camera camera;

	private View fromView;

	private View toView;

	private float centerX;

	private float centerY;

	/** Direction of the turn: forward turns the back to the front, reversed the other way. */
	private boolean forward = true;

	public FlipAnimation(View fromView, View toView) {
		this.fromView = fromView;
		this.toView = toView;

		setDuration(DURATION_MS);
		setFillAfter(false);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	/** Flips from the view given second back to the view given first. */
	public void reverse() {
		forward = false;
		View view = toView;
		toView = fromView;
		fromView = view;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2f;
		centerY = height / 2f;
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// 0 to 90 degrees shows the old face turning away, -90 to 0 the new face turning in.
		float degrees = 180f * interpolatedTime;
		if (interpolatedTime >= 0.5f) {
			degrees -= 180f;
			fromView.setVisibility(View.INVISIBLE);
			toView.setVisibility(View.VISIBLE);
		}
		if (forward) {
			degrees = -degrees;
		}

		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
