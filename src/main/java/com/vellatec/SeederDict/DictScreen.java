package com.vellatec.SeederDict;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

/**
 * Posted to the UI thread once a group has loaded. It marks the service bound again, refreshes
 * the word list and, when the service says the group needs pretreatment, asks whether to build
 * the index; OK runs pretreat() on a worker thread, whose INDEX_* broadcasts show the index progress dialog, and posts this
 * runnable again to refresh the list when it is done.
 */
final class DictScreen implements Runnable, DialogInterface.OnClickListener {
	final DictionaryActivityBase activity;

	DictScreen(DictionaryActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		DictionaryService service = activity.getDictService();
		boolean pretreat = service != null && service.needsPretreat();
		activity.serviceBound = true;
		activity.onDictionaryChanged();
		if (pretreat) {
			ContextThemeWrapper ctw = new ContextThemeWrapper(activity, android.R.style.Theme_Black);
			new AlertDialog.Builder(ctw)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.msg_indexing)
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, null)
				.setOnKeyListener(new PretreatKeyListener(this))
				.show();
		}
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final DictionaryService service = activity.getDictService();
		new Thread(new Runnable() {
			@Override
			public void run() {
				service.pretreat();
				activity.mHandler.post(DictScreen.this);
			}
		}).start();
	}
}
