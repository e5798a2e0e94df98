package com.vellatec.SeederDict;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The colour picker of dialog_graph: a saturation/value square for the current hue and a hue bar
 * on its right. Each colour set or picked by touch goes to the callback's onColor(color).
 */
public class GraphView extends View {
	private static final float SIDE_PADDING = 10f;
	private static final float HUE_WIDTH = 30f;

	private final float mDensity;
	private final Paint mPaint = new Paint();
	private final float[] mHsv = new float[] {0f, 0f, 1f};
	private final RectF mSatValRect = new RectF();
	private final RectF mHueRect = new RectF();
	private IntCallback mCallback = null;

	public GraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
	}

	/**
	 * @return the padding on the left and right of the picker, in pixels.
	 */
	public float getSidePadding() {
		return SIDE_PADDING * mDensity;
	}

	public void setCallback(IntCallback callback) {
		mCallback = callback;
	}

	public void setColor(int color) {
		Color.colorToHSV(color, mHsv);
		onColorChanged();
	}

	public void refresh() {
		invalidate();
	}

	private void onColorChanged() {
		if (null != mCallback)
			mCallback.onColor(Color.HSVToColor(mHsv));
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		float pad = getSidePadding();
		float hueWidth = HUE_WIDTH * mDensity;
		mHueRect.set(w - pad - hueWidth, pad, w - pad, h - pad);
		mSatValRect.set(pad, pad, mHueRect.left - pad, h - pad);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int hueColor = Color.HSVToColor(new float[] {mHsv[0], 1f, 1f});
		mPaint.setShader(new LinearGradient(mSatValRect.left, 0, mSatValRect.right, 0,
				Color.WHITE, hueColor, Shader.TileMode.CLAMP));
		canvas.drawRect(mSatValRect, mPaint);
		mPaint.setShader(new LinearGradient(0, mSatValRect.top, 0, mSatValRect.bottom,
				0x00000000, Color.BLACK, Shader.TileMode.CLAMP));
		canvas.drawRect(mSatValRect, mPaint);
		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++)
			hues[i] = Color.HSVToColor(new float[] {360f - i * 60f, 1f, 1f});
		mPaint.setShader(new LinearGradient(0, mHueRect.top, 0, mHueRect.bottom,
				hues, null, Shader.TileMode.CLAMP));
		canvas.drawRect(mHueRect, mPaint);
		mPaint.setShader(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (MotionEvent.ACTION_DOWN != action && MotionEvent.ACTION_MOVE != action)
			return true;
		float x = event.getX();
		float y = event.getY();
		if (x >= mHueRect.left) {
			mHsv[0] = 360f - 360f * clamp((y - mHueRect.top) / mHueRect.height());
		} else {
			mHsv[1] = clamp((x - mSatValRect.left) / mSatValRect.width());
			mHsv[2] = 1f - clamp((y - mSatValRect.top) / mSatValRect.height());
		}
		onColorChanged();
		return true;
	}

	private static float clamp(float f) {
		return f < 0f ? 0f : (f > 1f ? 1f : f);
	}
}
