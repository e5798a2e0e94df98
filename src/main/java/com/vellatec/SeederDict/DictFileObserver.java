package com.vellatec.SeederDict;

import android.os.FileObserver;

import java.util.HashSet;
import java.util.Set;

/**
 * Watches a path. When a registered file is deleted, moved away or modified, the observer drops it
 * from the current group and from the scanned list, then stops the service.
 */
final class DictFileObserver extends FileObserver {

        final DictionaryService owner;
        private Set watchedPaths;
        private String path;
        final int eventMask;

        DictFileObserver(DictionaryService paramDictionaryService, String paramString) {
            super(paramString, FileObserver.DELETE_SELF | FileObserver.DELETE
                    | FileObserver.MOVED_FROM | FileObserver.MODIFY);
            watchedPaths = new HashSet();
            eventMask = FileObserver.DELETE_SELF | FileObserver.DELETE
                    | FileObserver.MOVED_FROM | FileObserver.MODIFY;
            owner = paramDictionaryService;
            path = paramString;
        }

        public final void watch(String paramString) {
            // Only names added here trigger handling; events for other files are ignored.
            watchedPaths.add(paramString);
        }

        @Override
        public final void onEvent(int paramInt, String paramString) {
            if (((paramInt & eventMask) != 0) && (watchedPaths.contains(paramString))) {
                // The event names the file inside the watched directory; the lists hold full paths.
                paramString = path + "/" + paramString;
                SettingsStore localSettingsStore = owner.getPrefs();
                if (localSettingsStore != null) {
                    String[] arrayOfString1 = localSettingsStore
                            .getGroupFiles(owner.currentDictIndex);
                    for (int i = 0; arrayOfString1 != null && i < arrayOfString1.length; i++)
                        if (arrayOfString1[i].equals(paramString)) {
                            localSettingsStore.removeGroupFile(
                                    owner.currentDictIndex, i);
                            // Only the first matching entry is removed from each list.
                            break;
                        }
                    String[] arrayOfString2 = localSettingsStore
                            .getScanedDictPaths();
                    for (int j = 0; arrayOfString2 != null && j < arrayOfString2.length; j++)
                        if (arrayOfString2[j].equals(paramString)) {
                            localSettingsStore.removeScanedDict(j);
                            break;
                        }
                }
                // The service stops on every matching event, even when no settings store is
                // available.
                owner.stopSelf();
            }
        }
}
