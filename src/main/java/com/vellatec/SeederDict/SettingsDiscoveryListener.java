package com.vellatec.SeederDict;

import android.content.Intent;

/**
 * Broadcasts discovery progress from the settings screen, using the same actions and extras as
 * DiscoveryProgressListener.
 */
final class SettingsDiscoveryListener implements ProgressListener {
        final DictionarySettings owner;

        SettingsDiscoveryListener(DictionarySettings paramDictionarySettings) {
          owner = paramDictionarySettings;
        }

        @Override
        public void onBegin() {
            owner.sendBroadcast(new Intent(
                    "SeederDict.DictionaryService.DISCOVERY_BEGIN"));
        }

        @Override
        public void onStatus(int paramInt1, int paramInt2, String paramString) {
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
            // Yields after the end broadcast so other threads can run.
            Thread.yield();
        }

}
