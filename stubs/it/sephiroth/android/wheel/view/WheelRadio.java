/*
 * Stand-in for the wheel library's WheelRadio view, which no package registry serves: a small
 * working replacement written from its callers (MainActivity and the layout), with only the
 * members they use. It draws the ticks it is given and an indicator that follows the wheel.
 */
package it.sephiroth.android.wheel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WheelRadio extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mTicks;
	private float mScaleFactor;
	private float mValue;

	public WheelRadio(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStrokeWidth(3);
	}

	/** The wheel's total, in ticks. */
	public void setValue(float value) {
		mValue = value;
		invalidate();
	}

	/** The number of ticks to draw, and how many pixels one tick of the value moves the indicator. */
	public void setTicksNumber(int ticks, float scaleFactor) {
		mTicks = ticks;
		mScaleFactor = scaleFactor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		mPaint.setColor(Color.GRAY);
		for (int i = 0; i < mTicks; i++) {
			float x = (i + 0.5f) * width / mTicks;
			canvas.drawLine(x, height * 0.3f, x, height * 0.7f, mPaint);
		}
		// The indicator starts at the middle and stays on the view however far the wheel turns.
		float x = Math.max(0, Math.min(width, width / 2f + mValue * mScaleFactor));
		mPaint.setColor(Color.rgb(255, 160, 0));
		canvas.drawLine(x, 0, x, height, mPaint);
	}
}
