package com.vellatec.SeederDict;

import android.content.Intent;

/**
 * Same broadcast scheme as the open listener, but with INDEX_ actions; onEnd does not yield.
 */
final class IndexProgressListener implements ProgressListener {
        final DictionaryService owner;

        IndexProgressListener(DictionaryService paramDictionaryService) {
            owner = paramDictionaryService;
        }

        @Override
        public void onBegin() {
            owner.sendBroadcast(new Intent("SeederDict.DictionaryService.INDEX_BEGIN"));
        }

        @Override
        public void onStatus(int paramInt1, int paramInt2, String paramString) {
            // total is the first parameter and current the second; receivers read them by these
            // keys.
            Intent localIntent = new Intent("SeederDict.DictionaryService.INDEX_STATUS");
            localIntent.putExtra("total", paramInt1);
            localIntent.putExtra("current", paramInt2);
            localIntent.putExtra("comments", paramString);
            owner.sendBroadcast(localIntent);
        }

        @Override
        public void onEnd() {
            owner.sendBroadcast(new Intent("SeederDict.DictionaryService.INDEX_END"));
        }
}
