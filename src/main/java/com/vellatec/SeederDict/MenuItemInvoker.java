package com.vellatec.SeederDict;

import android.content.DialogInterface;

import java.util.Map;

final class MenuItemInvoker implements DialogInterface.OnClickListener {

        final DictionarySettings owner;

        MenuItemInvoker(DictionarySettings paramDictionarySettings) {
            owner = paramDictionarySettings;
        }

        @Override
        public final void onClick(DialogInterface paramDialogInterface,
                int paramInt) {
            // Each menu entry is a map whose call key holds the Action; a failing action is only
            // logged.
            Map map = (Map) owner.menuItems.get(paramInt);
            try {
                ((Action) map.get("call")).execute();
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
}
