/*
 * Collects the edited note from the TermNotesEditor fields, returns it to the caller as the
 * activity result and closes the editor.
 */
package com.vellatec.SeederDict;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

final class SaveClickListener implements View.OnClickListener {
    final TermNotesEditor activity;
    
    SaveClickListener(TermNotesEditor activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		EditText termEdit = (EditText)activity.findViewById(R.id.ETTNTerm);
		EditText contentEdit = (EditText)activity.findViewById(R.id.ETTNContent);
		EditText commentsEdit = (EditText)activity.findViewById(R.id.ETTNComments);
		// Each field is trimmed, and the note keeps the editor's noteId; it gets the current time
		// as both its create and its modify time.
		TermNotes note = new TermNotes();
		note.id = this.activity.noteId;
		note.term = termEdit.getText().toString().trim();
		note.content = contentEdit.getText().toString().trim();
		note.comments = commentsEdit.getText().toString().trim();
		note.createTime = System.currentTimeMillis();
		note.modifyTime = note.createTime;
		// The note is attached under "return" to the intent that started the editor, and RESULT_OK
		// is set before finish so that the caller receives it.
		Intent it = activity.getIntent();
		it.putExtra("return", note);

		this.activity.setResult(Activity.RESULT_OK, it);
		this.activity.finish();
	}

}
