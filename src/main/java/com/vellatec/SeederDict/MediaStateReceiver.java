/*
 * Ties the dictionary service's open dictionaries to storage card broadcasts. A mount reopens them
 * through initDictionaries, and every other action the receiver gets closes them.
 */
package com.vellatec.SeederDict;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the storage card for the dictionary service: when the card is ejected, removed or
 * unmounted the service closes its dictionaries, and when it is mounted again they are reopened.
 */
final class MediaStateReceiver extends BroadcastReceiver {
        final DictionaryService owner;

        MediaStateReceiver(DictionaryService service) {
          owner = service;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any action other than mounted closes the handle, so the receiver should be
            // registered only for card events.
            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                owner.initDictionaries();
            } else {
                owner.closeDictHandle();
            }
        }
}
