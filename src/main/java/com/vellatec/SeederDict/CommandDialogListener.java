/*
 * Handles a choice from the item command dialog of DictionarySettings, acting on the row stored in
 * pendingIndex.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class CommandDialogListener implements DialogInterface.OnClickListener {

        final DictionarySettings owner;

        CommandDialogListener(DictionarySettings settings) {
            owner = settings;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            String[] values = owner.getResources().getStringArray(
                    R.array.dictsettings_item_command_list_values);
            // which indexes the values array: "Show" opens the item info, "Delete" removes the
            // scanned entry, and any other value does nothing.
            if (values[which].equals("Show")) {
              owner.showItemInfo(owner.pendingIndex);
            } else if (values[which].equals("Delete")) {
                SettingsStore store = owner.getSettings();
                store
                        .removeScanedDict(owner.pendingIndex);
                owner.files = null;
                // The file list is rebuilt from the store after removal, so the reloaded list no
                // longer shows the deleted row.
                owner.files = DictionarySettings.buildFileInfos(store);
                owner.reloadList();
            }
        }
}
