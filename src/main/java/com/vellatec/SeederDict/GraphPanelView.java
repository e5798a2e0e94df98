package com.vellatec.SeederDict;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour swatch: the old and new colour panels of the colour picker dialog.
 */
public class GraphPanelView extends View {
	private int mColor = 0xff000000;

	public GraphPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(mColor);
	}
}
