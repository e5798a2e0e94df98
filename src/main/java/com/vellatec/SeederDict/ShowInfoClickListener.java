/*
 * Builds an HTML summary of the note open in TermNotesEditor and shows it in an ActivityInfor
 * screen. The summary holds the note's id, the trimmed term, content and comments fields, and the
 * text of the others view.
 */
package com.vellatec.SeederDict;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class ShowInfoClickListener implements View.OnClickListener {

    final TermNotesEditor activity;
    
    ShowInfoClickListener(TermNotesEditor activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		EditText termEdit = (EditText)activity.findViewById(R.id.ETTNTerm);
		EditText contentEdit = (EditText)activity.findViewById(R.id.ETTNContent);
		EditText commentsEdit = (EditText)activity.findViewById(R.id.ETTNComments);
		TextView othersView = (TextView)activity.findViewById(R.id.TWTNOthers);

		// show the term informations
		String html = "<html><body>";
		// Each value goes into the markup as typed, after trimming, in its own labelled paragraph.
		html += "<p><b>TermID:</b></br>" + this.activity.noteId + "</p>";
		html += "<p><b>Term:</b></br>" + termEdit.getText().toString().trim() + "</p>";
		html += "<p><b>Content:</b></br>" + contentEdit.getText().toString().trim() + "</p>";
		html += "<p><b>Comments:</b></br>" + commentsEdit.getText().toString().trim() + "</p>";
		html += "<p><b>Other:</b></br>" + othersView.getText().toString().trim() + "</p>";
		html += "</body></html>";
		// The extras are reqtype "show", a title of "About " plus the trimmed term, and the HTML
		// under "key"; for example, the term "cat" gives the title "About cat".
		Intent it = new Intent(activity.getApplicationContext(), ActivityInfor.class);
		it.putExtra("reqtype", "show");
		it.putExtra("title", "About " + termEdit.getText().toString().trim());
		it.putExtra("key", html);

		this.activity.startActivity(it);
	
	}

}
