package com.vellatec.SeederDict;

import android.content.Intent;

/**
 * Broadcasts discovery progress from the service. SettingsDiscoveryListener sends the same
 * actions, so receivers cannot tell the two sources apart.
 */
final class DiscoveryProgressListener implements ProgressListener {
        final DictionaryService owner;

        DiscoveryProgressListener(DictionaryService paramDictionaryService) {
          owner = paramDictionaryService;
        }

        @Override
        public void onBegin() {
          owner.sendBroadcast(new Intent(
                    "SeederDict.DictionaryService.DISCOVERY_BEGIN"));
        }

        @Override
        public void onStatus(int paramInt1, int paramInt2, String paramString) {
            // The extras total, current and comments carry the first, second and string
            // parameters.
            Intent localIntent = new Intent(
                    "SeederDict.DictionaryService.DISCOVERY_STATUS");
            localIntent.putExtra("total", paramInt1);
            localIntent.putExtra("current", paramInt2);
            localIntent.putExtra("comments", paramString);
            owner.sendBroadcast(localIntent);
        }

        @Override
        public void onEnd() {
            owner.sendBroadcast(new Intent(
                    "SeederDict.DictionaryService.DISCOVERY_END"));
            Thread.yield();
        }

}
