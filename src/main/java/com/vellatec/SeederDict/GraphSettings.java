package com.vellatec.SeederDict;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The color_background preference: shows the stored colour as a swatch, and a tap opens
 * ColorPickerDialog; the colour picked there is stored as an int.
 */
public class GraphSettings extends Preference implements ColorSelectedListener {
	public GraphSettings(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		ViewGroup frame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
		frame.removeAllViews();
		frame.setVisibility(View.VISIBLE);
		GraphPanelView swatch = new GraphPanelView(getContext(), null);
		swatch.setColor(getPersistedInt(Color.WHITE));
		int size = Math.round(32 * getContext().getResources().getDisplayMetrics().density);
		frame.addView(swatch, new ViewGroup.LayoutParams(size, size));
	}

	@Override
	protected void onClick() {
		ColorPickerDialog dialog = new ColorPickerDialog(getContext(), getPersistedInt(Color.WHITE));
		dialog.setColorSelectedListener(this);
		dialog.show();
	}

	@Override
	public void onColorSelected(int color) {
		if (callChangeListener(color)) {
			persistInt(color);
			refresh();
		}
	}

	/**
	 * Redraws the swatch with the stored colour.
	 */
	public void refresh() {
		notifyChanged();
	}
}
