/*
 * Runs the Action stored under the key "call" in the map at the chosen position of
 * owner.menuItems.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

import java.util.Map;

final class MenuItemInvoker implements DialogInterface.OnClickListener {

        final DictionarySettings owner;

        MenuItemInvoker(DictionarySettings settings) {
            owner = settings;
        }

        @Override
        public final void onClick(DialogInterface dialog,
                int which) {
            Map map = (Map) owner.menuItems.get(which);
            // A missing entry, a wrong type or a failure inside execute is printed and swallowed,
            // so the click never throws.
            try {
                ((Action) map.get("call")).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
}
