package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class CommandDialogListener implements DialogInterface.OnClickListener {

        final DictionarySettings owner;

        CommandDialogListener(DictionarySettings paramDictionarySettings) {
            owner = paramDictionarySettings;
        }

        @Override
        public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
            // Matches the chosen row by its value string, not its position. Values other than Show
            // and Delete do nothing.
            String[] arrayOfString = owner.getResources().getStringArray(
                    R.array.dictsettings_item_command_list_values);
            if (arrayOfString[paramInt].equals("Show")) {
              owner.showItemInfo(owner.pendingIndex);
            } else if (arrayOfString[paramInt].equals("Delete")) {
                SettingsStore localSettingsStore = owner.getSettings();
                localSettingsStore
                        .removeScanedDict(owner.pendingIndex);
                // The file list is rebuilt from the store, so the view matches the store after the
                // removal.
                owner.files = null;
                owner.files = DictionarySettings.buildFileInfos(localSettingsStore);
                owner.reloadList();
            }
        }
}
