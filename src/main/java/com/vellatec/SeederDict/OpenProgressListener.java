/*
 * Turns open progress callbacks into broadcasts from the owning service using OPENS action
 * strings. onStatus sends total, current and comments as extras of those names.
 */
package com.vellatec.SeederDict;

import android.content.Intent;

final class OpenProgressListener implements ProgressListener {
        final DictionaryService owner;

        OpenProgressListener(DictionaryService service) {
            owner = service;
        }

        @Override
        public void onBegin() {
            owner.sendBroadcast(new Intent("SeederDict.DictionaryService.OPENS_BEGIN"));
        }

        @Override
        public void onStatus(int total, int current, String comments) {
            Intent intent = new Intent("SeederDict.DictionaryService.OPENS_STATUS");
            intent.putExtra("total", total);
            intent.putExtra("current", current);
            intent.putExtra("comments", comments);
            owner.sendBroadcast(intent);
        }

        @Override
        public void onEnd() {
            owner.sendBroadcast(new Intent("SeederDict.DictionaryService.OPENS_END"));
            // The thread yields after the end broadcast so other threads can run before the caller
            // continues.
            Thread.yield();
        }
}
