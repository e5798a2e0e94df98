/*
 * A list row layout that keeps its own checked state and mirrors it onto a CheckedTextView child
 * with id text1. When the row is attached, it sets that child's check mark to the theme's
 * single-choice or multiple-choice indicator, chosen by the parent ListView's choice mode.
 */
package com.vellatec.SeederDict;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

public class CheckableLinearLayout extends LinearLayout implements Checkable {
	private CheckedTextView checkedText;
	private final Drawable checkMarkMultiple, checkMarkSingle;
	private boolean checked;

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both theme drawables are read once here so the final fields are fixed. Each is null when
		// the theme attribute gives nothing.
		TypedArray a = getContext().getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.listChoiceIndicatorMultiple });
		if (a != null && a.length() > 0)
			checkMarkMultiple = a.getDrawable(0);
		else
			checkMarkMultiple = null;
		a.recycle();

		a = getContext().getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.listChoiceIndicatorSingle });

		if (a != null && a.length() > 0)
			checkMarkSingle = a.getDrawable(0);
		else
			checkMarkSingle = null;

		a.recycle();
		checked = false;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only a child found by onFinishInflate gets a mark. A parent that is not a ListView
		// leaves the mark unchanged, and any choice mode other than single or multiple clears it.
		if (this.checkedText != null) {
			ViewParent parent = getParent();

			if (parent instanceof ListView)
				switch (((ListView) parent).getChoiceMode()) {
				case ListView.CHOICE_MODE_SINGLE:
					this.checkedText.setCheckMarkDrawable(checkMarkSingle);
					break;
				case ListView.CHOICE_MODE_MULTIPLE:
					this.checkedText.setCheckMarkDrawable(checkMarkMultiple);
					break;
				default:
					this.checkedText.setCheckMarkDrawable(null);
					break;
				}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		checkedText = (CheckedTextView) findViewById(android.R.id.text1);
	}

	@Override
	public void setChecked(boolean checked) {
		// The flag is stored even without a child, so isChecked and toggle still work.
		this.checked = checked;
		if (checkedText != null)
			checkedText.setChecked(this.checked);
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
