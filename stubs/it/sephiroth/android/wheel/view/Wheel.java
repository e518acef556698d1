/*
 * Stand-in for the wheel library's Wheel view, which no package registry serves: a small working
 * replacement written from its callers (MainActivity and the layout), with only the members they
 * use. It draws its ticks and turns as a finger drags across it.
 */
package it.sephiroth.android.wheel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Wheel extends View {

	public interface OnScrollListener {
		void onScrollStarted(Wheel view, float total, int offset);

		void onScroll(Wheel view, float total, int offset);

		void onScrollFinished(Wheel view, float total, int offset);
	}

	public interface OnLayoutListener {
		void onLayout(View view);
	}

	/** Distance between two ticks, in dp; dragging this far turns the wheel by one tick. */
	static final float TICK_SPACING_DP = 6;

	private final float mTickSpacing;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnScrollListener mScrollListener;
	private OnLayoutListener mLayoutListener;
	/** How far the wheel has turned, in ticks, kept from one drag to the next. */
	private float mTotal;
	private float mLastX;

	public Wheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTickSpacing = TICK_SPACING_DP * context.getResources().getDisplayMetrics().density;
		mPaint.setStrokeWidth(2);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mScrollListener = listener;
	}

	public void setOnLayoutListener(OnLayoutListener listener) {
		mLayoutListener = listener;
	}

	/** The number of ticks across the wheel's width. */
	public int getTicksCount() {
		return (int) (getWidth() / mTickSpacing);
	}

	/** The width of one tick in pixels: how far a value of one tick moves an indicator. */
	public float getWheelScaleFactor() {
		return mTickSpacing;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mLayoutListener != null) {
			mLayoutListener.onLayout(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mScrollListener == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mScrollListener.onScrollStarted(this, mTotal, (int) mTotal);
			return true;
		case MotionEvent.ACTION_MOVE:
			mTotal += (event.getX() - mLastX) / mTickSpacing;
			mLastX = event.getX();
			invalidate();
			mScrollListener.onScroll(this, mTotal, (int) mTotal);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mScrollListener.onScrollFinished(this, mTotal, (int) mTotal);
			return true;
		default:
			return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.DKGRAY);
		float center = getWidth() / 2f;
		// The ticks move with the wheel: the fraction of a tick turned shifts them all.
		float shift = (mTotal % 1) * mTickSpacing;
		int half = getTicksCount() / 2 + 1;
		mPaint.setColor(Color.LTGRAY);
		for (int i = -half; i <= half; i++) {
			float x = center + i * mTickSpacing + shift;
			canvas.drawLine(x, getHeight() * 0.2f, x, getHeight() * 0.8f, mPaint);
		}
		mPaint.setColor(Color.RED);
		canvas.drawLine(center, 0, center, getHeight(), mPaint);
	}
}
