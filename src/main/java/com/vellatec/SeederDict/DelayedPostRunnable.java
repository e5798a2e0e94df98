/*
 * Completes service binding: it initializes the dictionaries, marks the activity bound, then posts
 * the connection's fallback task.
 */
package com.vellatec.SeederDict;

final class DelayedPostRunnable implements Runnable {
    final DictionaryServiceConnection task;

    DelayedPostRunnable(DictionaryServiceConnection task) {
	this.task = task;
    }

    public final void run() {
	task.activity.dictService.initDictionaries();
	task.activity.serviceBound = true;
	task.activity.handler.post(task.fallbackTask);
    }

}
