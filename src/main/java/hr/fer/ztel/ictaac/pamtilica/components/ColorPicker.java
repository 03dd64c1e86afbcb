package hr.fer.ztel.ictaac.pamtilica.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour wheel: the hue runs round the circle, the saturation from white at the centre out to
 * full colour at the rim. A touch or drag picks the colour under the finger and reports it.
 */
public class ColorPicker extends View {

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	/**
	 * The sweep starts at 3 o'clock and runs clockwise on screen, while the hue grows
	 * counter-clockwise (see onTouchEvent), so the hues are listed downwards from red.
	 */
	private static final int[] HUE_COLORS = { Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED };

	private Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** Hue, saturation and value of the current colour */
	private float[] hsv = { 0f, 0f, 1f };

	private int color = Color.WHITE;

	private OnColorChangedListener onColorChangedListener;

	public ColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(3);
		markPaint.setColor(Color.BLACK);
	}

	private float getCenterX() {
		return getWidth() / 2f;
	}

	private float getCenterY() {
		return getHeight() / 2f;
	}

	/** Leaves room for the mark at the rim */
	private float getRadius() {
		return Math.max(1f, Math.min(getWidth(), getHeight()) / 2f - getMarkRadius());
	}

	private float getMarkRadius() {
		return Math.min(getWidth(), getHeight()) / 25f;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		wheelPaint.setShader(new SweepGradient(getCenterX(), getCenterY(), HUE_COLORS, null));
		saturationPaint.setShader(new RadialGradient(getCenterX(), getCenterY(), getRadius(), Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawCircle(getCenterX(), getCenterY(), getRadius(), wheelPaint);
		canvas.drawCircle(getCenterX(), getCenterY(), getRadius(), saturationPaint);

		double angle = Math.toRadians(hsv[0]);
		float markX = getCenterX() + (float) (Math.cos(angle) * hsv[1] * getRadius());
		float markY = getCenterY() - (float) (Math.sin(angle) * hsv[1] * getRadius());
		canvas.drawCircle(markX, markY, getMarkRadius(), markPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - getCenterX();
			float dy = getCenterY() - event.getY();
			float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
			if (hue < 0) {
				hue += 360f;
			}
			// A touch outside the rim picks the full colour at the rim in that direction.
			float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / getRadius());
			hsv = new float[] { hue, saturation, 1f };
			color = Color.HSVToColor(hsv);
			invalidate();
			if (onColorChangedListener != null) {
				onColorChangedListener.onColorChanged(color);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** Moves the mark to the colour, without calling the listener */
	public void setColor(int color) {
		this.color = color;
		Color.colorToHSV(color, hsv);
		invalidate();
	}

	public int getColor() {
		return color;
	}

	public void setOnColorChangedListener(OnColorChangedListener onColorChangedListener) {
		this.onColorChangedListener = onColorChangedListener;
	}
}
