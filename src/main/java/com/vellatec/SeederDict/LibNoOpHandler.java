package com.vellatec.SeederDict;

import com.vellatec.jni.CompletionListener;
import com.vellatec.jni.PlaybackBackend;

/**
 * Completion listener that ignores completion and leaves the playback backend unreleased, unlike
 * LibFinishHandler.
 */
final class LibNoOpHandler implements CompletionListener {
        final DictionaryService owner;

        LibNoOpHandler(DictionaryService service) {
          owner = service;
        }

        @Override
        public final void onCompletion(PlaybackBackend pb) {
        }
}
