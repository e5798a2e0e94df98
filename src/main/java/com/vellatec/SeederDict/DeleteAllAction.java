/*
 * Management action for deleting all stored dictionary settings. execute only shows a confirmation
 * dialog. The wipe itself happens in the OK listener, which receives this action so it can reach
 * the activity.
 */
package com.vellatec.SeederDict;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

final class DeleteAllAction implements ManagementCallback {
    final DictionaryManagement activity;
    
    DeleteAllAction(final DictionaryManagement activity) {
	this.activity = activity;
    }
    
    public final void execute() {
	Context context = new ContextThemeWrapper(activity, android.R.style.Theme_Black);
	// Create the builder of the delete-all confirm dialog
	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	builder.setIcon(android.R.drawable.ic_dialog_alert);
	builder.setTitle(R.string.group_setup_delete_confirm_title);
	builder.setMessage(R.string.dictmang_msg_deleteall);
	// OK clears everything and finishes the screen; Cancel only closes the dialog.
	builder.setPositiveButton(R.string.group_select_dict_ok, new DeleteAllConfirmListener(this));
	builder.setNegativeButton(R.string.group_select_dict_cancel, new DeleteAllCancelListener(this));
        builder.show();
    }

    public final void finishWithResult(final int resultCode) {
	activity.setResult(resultCode);
	// Only RESULT_OK closes the screen; other codes are kept as the result.
	if(resultCode==activity.RESULT_OK)
	    activity.finish();
    }

    public final int getRequestCode() {
	return 5;
    }

}
