/*
 * Watches one directory for delete, move-out and modify events on chosen file names. When any of
 * these hits a watched name, even a plain modification, the file is dropped from the current group
 * and from the scanned dictionary list, and the owning service is stopped. watch adds names to the
 * set that onEvent checks. The names are relative to the directory given at construction.
 */
package com.vellatec.SeederDict;

import android.os.FileObserver;

import java.util.HashSet;
import java.util.Set;

final class DictFileObserver extends FileObserver {

        final DictionaryService owner;
        private Set watchedPaths;
        private String path;
        final int eventMask;

        DictFileObserver(DictionaryService service, String path) {
            super(path, FileObserver.DELETE_SELF | FileObserver.DELETE
                    | FileObserver.MOVED_FROM | FileObserver.MODIFY);
            watchedPaths = new HashSet();
            // eventMask repeats the mask given to super, so onEvent filters on the same four
            // events it subscribed to.
            eventMask = FileObserver.DELETE_SELF | FileObserver.DELETE
                    | FileObserver.MOVED_FROM | FileObserver.MODIFY;
            owner = service;
            this.path = path;
        }

        public final void watch(String name) {
            watchedPaths.add(name);
        }

        @Override
        public final void onEvent(int event, String file) {
            // Events for names never passed to watch are ignored, even inside the watched
            // directory.
            if (((event & eventMask) != 0) && (watchedPaths.contains(file))) {
                // The event names the file inside the watched directory; the lists hold full paths.
                file = path + "/" + file;
                SettingsStore settings = owner.getPrefs();
                if (settings != null) {
                    // Only the group at the service's currentGroupIndex is searched, and each loop
                    // removes at most the first equal entry.
                    String[] groupFiles = settings
                            .getGroupFiles(owner.currentGroupIndex);
                    for (int i = 0; groupFiles != null && i < groupFiles.length; i++)
                        if (groupFiles[i].equals(file)) {
                            settings.removeGroupFile(
                                    owner.currentGroupIndex, i);
                            break;
                        }
                    String[] scannedPaths = settings
                            .getScanedDictPaths();
                    for (int j = 0; scannedPaths != null && j < scannedPaths.length; j++)
                        if (scannedPaths[j].equals(file)) {
                            settings.removeScanedDict(j);
                            break;
                        }
                }
                // stopSelf runs even when getPrefs returned null and nothing was removed.
                owner.stopSelf();
            }
        }
}
