/*
 * Prepared callback for the dictionary service's Speex playback: it starts the backend that
 * reported it is ready, as MediaPlayerPreparedListener does for the media player backend.
 */
package com.vellatec.SeederDict;

import com.vellatec.jni.PlaybackBackend;
import com.vellatec.jni.PreparedListener;

final class SpxPreparedListener implements PreparedListener {
        final DictionaryService owner;

        SpxPreparedListener(DictionaryService service) {
          owner = service;
        }

        @Override
        public final void onPrepared(PlaybackBackend pb) {
            // Starts playback as soon as the backend reports that it is prepared.
            pb.start();
        }
}
