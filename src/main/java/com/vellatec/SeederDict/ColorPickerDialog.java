/*
 * Dialog for picking a color. The inflated layout holds a picker view and two panels. The old
 * panel shows the starting color. The new panel is updated through onColor each time the picker
 * reports a color. Clicking either panel closes the dialog, but only the new panel passes its
 * color to the listener.
 */
package com.vellatec.SeederDict;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public final class ColorPickerDialog extends Dialog implements IntCallback, View.OnClickListener {
    private GraphView colorPickerView;
    private GraphPanelView oldColorPanel;
    private GraphPanelView newColorPanel;
    private ColorSelectedListener colorSelectedListener;

    public ColorPickerDialog(Context context, int initialColor) {
	super(context);

	// Requests a 32-bit RGBA window surface for the color views.
	getWindow().setFormat(PixelFormat.RGBA_8888);

	LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	View layout = inflater.inflate(R.layout.dialog_graph, null);

	setContentView(layout);
	setTitle(R.string.colorpicker_dialog_title);

	colorPickerView = (GraphView)layout.findViewById(R.id.color_picker_view);
	oldColorPanel = (GraphPanelView) layout.findViewById(R.id.old_color_panel);
	newColorPanel = (GraphPanelView) layout.findViewById(R.id.new_color_panel);

	((LinearLayout)oldColorPanel.getParent()).setPadding(
		Math.round(colorPickerView.getSidePadding()), 0, Math.round(colorPickerView.getSidePadding()), 0);

	oldColorPanel.setOnClickListener(this);
	newColorPanel.setOnClickListener(this);
	// Registers this dialog so the picker's color changes reach onColor.
	colorPickerView.setCallback(this);

	oldColorPanel.setColor(initialColor);
	// The old panel and the picker start at the given color; the new panel is not set here.
	colorPickerView.setColor(initialColor);

    }

    public final void refresh() {
	colorPickerView.refresh();
    }

    public final void setColorSelectedListener(ColorSelectedListener listener) {
	this.colorSelectedListener = listener;
    }

    @Override
    public final void onClick(View v) {
	switch (v.getId()) {
	case R.id.new_color_panel:
	    if (colorSelectedListener != null) {
		colorSelectedListener.onColorSelected(newColorPanel.getColor());
	    }
	    break;
	}
	// Runs for every clicked panel, so the old panel closes the dialog without reporting a color.
	dismiss();
    }


    @Override
    public final void onColor(int color) {
	newColorPanel.setColor(color);
    }

}
