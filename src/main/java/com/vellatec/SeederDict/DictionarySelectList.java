/*
 * An activity that shows the FileInfo items passed in the "list" extra, in multiple or single
 * choice as the "mode" extra says, with the indices in "selected" checked at start.
 * finishWithResult gathers the checked items into a "list" result with RESULT_OK. It returns
 * RESULT_CANCELED when nothing is checked or clearSelection ran first. The back key also ends
 * through finishWithResult.
 */
package com.vellatec.SeederDict;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

public class DictionarySelectList extends ListActivity {
	boolean hasSelection = true;
	private ArrayList items = null;
	private SelectListAdapter adapter = null;
	// 1: multiple choice, 2: single choice
	private int choiceMode = -1;

	final void finishWithResult() {
		ArrayList selectedItems = null;

		// hasSelection starts true, so gathering is skipped only after clearSelection. Inside the
		// block, the flag becomes true again only if a checked item is found, and single-choice
		// mode stops at the first one.
		if (this.hasSelection) {
			this.hasSelection = false;
			ListView list = (ListView) this.findViewById(android.R.id.list);
			for (int i = 0; i < items.size(); ++i) {
				if (list.isItemChecked(i)) {
					if (selectedItems == null) {
						selectedItems = new ArrayList();
					}

					selectedItems.add((FileInfo) items.get(i));
					this.hasSelection = true;

					if (2 == choiceMode) {
						break;
					}
				}
			}
		}

		if (this.hasSelection) {
			Intent dataResult = new Intent();

			dataResult.putParcelableArrayListExtra("list", selectedItems);

			// When the activity is embedded in a parent, the result is set on the parent instead.
			if (getParent() == null)
				setResult(RESULT_OK, dataResult);
			else
				getParent().setResult(RESULT_OK, dataResult);
		} else {
			setResult(RESULT_CANCELED);
		}

		finish();
	}

	static void clearSelection(DictionarySelectList list) {
		list.hasSelection = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datalist);

		Bundle e = getIntent().getExtras();

		int selected[] = null;
		int numIndices = 0;
		String mode;
		String title = null;
		if (e != null) {
			// Whenever extras exist, they must include "mode". A value other than "multi" or
			// "single" leaves choiceMode at -1.
			if ((mode = e.getString("mode")).equals("multi"))
				this.choiceMode = 1;
			else if (mode.equals("single"))
				this.choiceMode = 2;

			this.items = e.<FileInfo> getParcelableArrayList("list");

			// The index array is read only for a positive count, and the loop below checks the
			// same count, so a null array is never read.
			if ((numIndices = e.getInt("numselected", 0)) > 0)
				selected = e.getIntArray("selected");

			if ((title = e.getString("title")) != null)
				setTitle(title);
		}

		if (title == null)
			setTitle(R.string.group_dict_settings_activity_title);

		((Button) this.findViewById(R.id.ButConfirm))
				.setOnClickListener(new SelectListConfirmClickListener(this));

		((Button) this.findViewById(R.id.ButCancel))
				.setOnClickListener(new SelectListCancelClickListener(this));

		ListView list = (ListView) this.findViewById(android.R.id.list);
		this.adapter = new SelectListAdapter(this, this.items);

		list.setAdapter(this.adapter);

		// Any other choiceMode leaves the list's default choice mode.
		switch (this.choiceMode) {
		case 1:
			list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			break;
		case 2:
			list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			break;

		}

		for (int i = 0; numIndices > 0 && i < selected.length; ++i)
			list.setItemChecked(selected[i], true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press of back returns the current selection instead of cancelling; repeat
		// events from a held key go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finishWithResult();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
