/*
 * Turns discovery progress callbacks into broadcasts from the owning service, with one action
 * string for each of begin, status and end.
 */
package com.vellatec.SeederDict;

import android.content.Intent;

final class DiscoveryProgressListener implements ProgressListener {
        final DictionaryService owner;

        DiscoveryProgressListener(DictionaryService service) {
          owner = service;
        }

        @Override
        public void onBegin() {
          // SettingsDiscoveryListener sends these same action strings, so a receiver cannot tell
          // the two senders apart by action.
          owner.sendBroadcast(new Intent(
                    "SeederDict.DictionaryService.DISCOVERY_BEGIN"));
        }

        @Override
        public void onStatus(int total, int current, String comments) {
            // Each extra carries the parameter of its name.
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
            // After the end broadcast the thread yields, giving other threads a chance to run
            // before the caller continues.
            Thread.yield();
        }

}
