/*
 * Turns index progress callbacks into broadcasts from the owning service using INDEX action
 * strings; onStatus sends total, current and comments as extras of those names.
 */
package com.vellatec.SeederDict;

import android.content.Intent;

final class IndexProgressListener implements ProgressListener {
        final DictionaryService owner;

        IndexProgressListener(DictionaryService service) {
            owner = service;
        }

        @Override
        public void onBegin() {
            owner.sendBroadcast(new Intent("SeederDict.DictionaryService.INDEX_BEGIN"));
        }

        @Override
        public void onStatus(int total, int current, String comments) {
            Intent intent = new Intent("SeederDict.DictionaryService.INDEX_STATUS");
            intent.putExtra("total", total);
            intent.putExtra("current", current);
            intent.putExtra("comments", comments);
            owner.sendBroadcast(intent);
        }

        @Override
        public void onEnd() {
            // Unlike the discovery and open listeners, onEnd does not yield after broadcasting.
            owner.sendBroadcast(new Intent("SeederDict.DictionaryService.INDEX_END"));
        }
}
