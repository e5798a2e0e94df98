package com.vellatec.SeederDict;

import com.vellatec.jni.DictLibCallback;

/**
 * Native library callback that keeps the owning DictionaryService and a ProgressListener fixed at
 * construction.
 */
final class ServiceLibCallback extends DictLibCallback {
        final DictionaryService owner;
        private final ProgressListener listener;

        ServiceLibCallback(DictionaryService service,
                ProgressListener listener) {
            owner = service;
            this.listener = listener;
        }
}
