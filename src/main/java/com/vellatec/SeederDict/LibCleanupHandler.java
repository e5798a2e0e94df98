package com.vellatec.SeederDict;

import com.vellatec.jni.PlaybackBackend;
import com.vellatec.jni.PreparedListener;

final class LibCleanupHandler implements PreparedListener {
        LibCleanupHandler(DictionaryService paramDictionaryService) {
            owner = paramDictionaryService;
        }

        final DictionaryService owner;

        /**
         * Starts playback on prepare, the same as LibReleaseHandler does.
         */
        @Override
        public final void onPrepared(PlaybackBackend pb) {
            pb.start();
        }
}
