package com.vellatec.SeederDict;

import android.content.Intent;

/**
 * Turns open progress into broadcasts with the OPENS_BEGIN, OPENS_STATUS and OPENS_END actions.
 */
final class OpenProgressListener implements ProgressListener {
        final DictionaryService owner;

        OpenProgressListener(DictionaryService paramDictionaryService) {
            owner = paramDictionaryService;
        }

        @Override
        public void onBegin() {
            owner.sendBroadcast(new Intent("SeederDict.DictionaryService.OPENS_BEGIN"));
        }

        @Override
        public void onStatus(int paramInt1, int paramInt2, String paramString) {
            // The extras total, current and comments carry the parameters in that order.
            Intent localIntent = new Intent("SeederDict.DictionaryService.OPENS_STATUS");
            localIntent.putExtra("total", paramInt1);
            localIntent.putExtra("current", paramInt2);
            localIntent.putExtra("comments", paramString);
            owner.sendBroadcast(localIntent);
        }

        @Override
        public void onEnd() {
            owner.sendBroadcast(new Intent("SeederDict.DictionaryService.OPENS_END"));
            // Yields after the end broadcast so other threads can run.
            Thread.yield();
        }
}
