/*
 * Handles the Cancel button of the delete-all confirmation by cancelling the dialog and leaving
 * the stored settings as they are.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class DeleteAllCancelListener implements DialogInterface.OnClickListener {
    final DeleteAllAction owner;
    
    DeleteAllCancelListener(DeleteAllAction deleteAllActionOwner) {
	this.owner = deleteAllActionOwner;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
	dialog.cancel();
    }

}
