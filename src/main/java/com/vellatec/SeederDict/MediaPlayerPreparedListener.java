/*
 * Prepared callback that the dictionary service gives to a media player backend, so that playback
 * begins only once the backend reports that preparation is done.
 */
package com.vellatec.SeederDict;

import com.vellatec.jni.PlaybackBackend;
import com.vellatec.jni.PreparedListener;

final class MediaPlayerPreparedListener implements PreparedListener {
        MediaPlayerPreparedListener(DictionaryService service) {
            owner = service;
        }

        final DictionaryService owner;

        /**
         * Starts playback on prepare, the same as SpxPreparedListener does.
         */
        @Override
        public final void onPrepared(PlaybackBackend pb) {
            pb.start();
        }
}
