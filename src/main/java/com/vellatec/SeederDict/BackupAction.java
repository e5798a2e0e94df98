/*
 * Management action for backing up settings. If no settings file exists it only shows a toast.
 * Otherwise it shows a confirmation dialog whose OK and Cancel listeners receive this action.
 */
package com.vellatec.SeederDict;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

final class BackupAction implements ManagementCallback{
    final DictionaryManagement activity;

    BackupAction(DictionaryManagement activity) {
	this.activity = activity;
    }
    public final void execute() {
	if(!DictionaryService.hasPrefsFile()){
	    Toast.makeText(activity, "Not exist settings file!", Toast.LENGTH_LONG).show();
	}else{
	    // The dialog uses the black theme whatever the activity's own theme is.
	    Context dlgContext = new ContextThemeWrapper(activity, android.R.style.Theme_Black);
	    // Create the builder of the backup dialog
	    AlertDialog.Builder backupBuilder = new AlertDialog.Builder(dlgContext);
	    backupBuilder.setIcon(android.R.drawable.ic_dialog_alert);
	    backupBuilder.setTitle(R.string.dictmang_dlg_title_backup);
	    backupBuilder.setMessage(R.string.dictmang_dlg_msg_backup);
	    backupBuilder.setPositiveButton(R.string.dictmang_dlg_posi_backup, new BackupOkListener(this));
	    backupBuilder.setNegativeButton(R.string.dictmang_dlg_nega_backup, new BackupCancelListener(this));

	    // Display the backup confirm dialog
	    backupBuilder.show();
	}
    }
    public final void finishWithResult(final int resultCode) {
	activity.setResult(resultCode);
	// Only RESULT_OK closes the management screen; any other code is stored as the result and the
	// screen stays open.
	if(resultCode==activity.RESULT_OK)
	    activity.finish();
    }
    public final int getRequestCode() {
	return 5;
    }

}
