/*
 * Background thread that polls the owning service's clipboard every three seconds and passes new
 * text to launchSearch. lastText keeps the last text seen, so the same text is searched once until
 * it changes. On the first poll lastText is null, so any text triggers a search.
 */
package com.vellatec.SeederDict;

final class ClipboardMonitor extends Thread {
        final DictionaryService owner;
        private volatile boolean running = true;
        private String lastText = null;

        public ClipboardMonitor(DictionaryService service) {
          super("ClipboardMonitor");
          owner = service;
        }

        public final void shutdown() {
            running = false;
            // The interrupt wakes a pending sleep, so the loop sees running as false without
            // waiting out the full three seconds.
            interrupt();
        }

        @Override
        public final void run() {
            while (true) {
                if (!running)
                    return;
                if (owner.clipboard.hasText()) {
                    String text = owner.clipboard.getText().toString();
                    if (!(text.equals(lastText))) {
                        lastText = text;
                        owner.launchSearch(text);
                    }
                }
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

}
