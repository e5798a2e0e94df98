/*
 * Edit screen for one TermNotes received as the "data" parcelable extra. It fills the term,
 * content and comment fields, shows the times, id and type below them, and connects the preview,
 * cancel and save buttons to their listeners.
 */
package com.vellatec.SeederDict;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class TermNotesEditor extends Activity {
	
	/**
	 * Stays -1 when the activity starts without extras.
	 */
	long noteId = -1;
	
	@Override
	protected void onCreate(Bundle arg) {
		super.onCreate(arg);
		setContentView(R.layout.term_notes_editor);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			TermNotes notes = (TermNotes) bundle.getParcelable("data");
			EditText term = (EditText) findViewById(R.id.ETTNTerm);
			EditText content = (EditText) findViewById(R.id.ETTNContent);
			EditText comment = (EditText) findViewById(R.id.ETTNComments);
			
			TextView others = (TextView) findViewById(R.id.TWTNOthers);
			
			noteId = notes.id;
			term.setText(notes.term);
			content.setText(notes.content);
			comment.setText(notes.comments);
			// Both times go through SeederDict.formatTime, giving millisecond-precision local
			// timestamps.
			others.setText("Create Time: " + SeederDict.formatTime(notes.createTime) + 
					"\nModify Time: " + SeederDict.formatTime(notes.modifyTime) +
					"\nID: " + notes.id +
					"\nType: " + notes.type + "\n");
		}
		
		((Button) findViewById(R.id.BtnTNPreview)).setOnClickListener(new ShowInfoClickListener(this));
        ((Button) findViewById(R.id.BtnTNCancel)).setOnClickListener(new TermNotesCancelListener(this));
        ((Button) findViewById(R.id.BtnTNSave)).setOnClickListener(new SaveClickListener(this));
	}
}
