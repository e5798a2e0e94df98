package com.vellatec.SeederDict;

import com.vellatec.jni.CompletionListener;
import com.vellatec.jni.PlaybackBackend;

/**
 * Completion listener that releases the playback backend as soon as it reports completion, so each
 * finished backend is freed here.
 */
final class LibFinishHandler implements CompletionListener {
        final DictionaryService owner;

        LibFinishHandler(DictionaryService service) {
          owner = service;
        }

        @Override
        public final void onCompletion(PlaybackBackend pb) {
            pb.release();
        }
}
