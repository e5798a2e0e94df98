/*
 * Sends discovery progress as broadcasts from DictionarySettings. It uses the same action strings
 * and extras as DiscoveryProgressListener, so one receiver handles both senders alike.
 */
package com.vellatec.SeederDict;

import android.content.Intent;

final class SettingsDiscoveryListener implements ProgressListener {
        final DictionarySettings owner;

        SettingsDiscoveryListener(DictionarySettings settings) {
          owner = settings;
        }

        @Override
        public void onBegin() {
            owner.sendBroadcast(new Intent(
                    "SeederDict.DictionaryService.DISCOVERY_BEGIN"));
        }

        @Override
        public void onStatus(int total, int current, String comments) {
            Intent intent = new Intent(
                    "SeederDict.DictionaryService.DISCOVERY_STATUS");
            intent.putExtra("total", total);
            intent.putExtra("current", current);
            intent.putExtra("comments", comments);
            owner.sendBroadcast(intent);
        }

        @Override
        public void onEnd() {
          owner.sendBroadcast(new Intent(
                    "SeederDict.DictionaryService.DISCOVERY_END"));
            // Yielding after the end broadcast gives other threads a chance to run before the
            // caller continues.
            Thread.yield();
        }

}
