/*
 * Cancelable horizontal progress dialog for file work. setText stores a heading, and that heading
 * appears above the file name on the next update call with a non-empty body. update also adjusts
 * the maximum and only ever moves progress forward.
 */
package com.vellatec.SeederDict;

import android.app.ProgressDialog;
import android.content.Context;

final class FileProgressDialog extends ProgressDialog {
    Context context = null;
    private String message = "";

    FileProgressDialog(Context context_) {
	super(context_);
	this.context = context_;
	this.setCancelable(true);
	this.setIndeterminate(false);
	this.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	this.setProgress(0);
	this.setStatusMessage("");
    }
    private void setStatusMessage(String text){
	// The heading and the status text are joined by a newline, and the whole message is rebuilt on
	// each call.
	this.setMessage(this.message + "\n" + text);
    }

    public final void close() {
	this.dismiss();
    }
    public final void update(int total, int current, String body){
	if(body!=null && !"".equals(body)){
	    String key = body;
	    // Only the last path segment is shown, e.g. "dict/a.ifo" shows "a.ifo".
	    if(body.lastIndexOf('/')>=0) {
		key = body.substring(body.lastIndexOf('/')+1);
	    }
	    setStatusMessage(key);
	}
	if(total!=this.getMax()) {
	    this.setMax(total);
	}
	// A lower current is ignored: with progress 3 and current 7 the bar moves by 4, but with
	// current 2 it stays at 3.
	if(current>this.getProgress()){
	    this.incrementProgressBy(current-this.getProgress());
	}

    }

    public final void setText(String message_) {
	this.message = message_;
    }

    public final void open() {
	this.show();
    }

}
