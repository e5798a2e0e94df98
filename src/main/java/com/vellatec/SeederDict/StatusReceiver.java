/*
 * Turns dictionary service broadcasts into calls on the owning activity and into progress dialogs.
 * Each action string is matched in turn. SERVI_READY and DICTS_READY notify the owner, while the
 * INDEX, DISCOVERY and OPENS families each follow a BEGIN, STATUS, END sequence. Indexing has its
 * own dialog, but discovery and opening share the progress field, so at most one of those two
 * dialogs exists at a time.
 */
package com.vellatec.SeederDict;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StatusReceiver extends BroadcastReceiver {
	final BaseDictActivity owner;
	/**
	 * Shared by the DISCOVERY and OPENS actions; null whenever no such dialog is open.
	 */
	FileProgressDialog progress = null;
	FileProgressDialog indexProgress = null;
	StatusReceiver(BaseDictActivity owner) {
		this.owner = owner;
	}
	@Override
    protected final void finalize() throws Throwable {
        if (progress != null) {
            progress.close();
            progress = null;
        }
		super.finalize();
    }

	@Override
	public final void onReceive(Context sender, Intent intent) {
		String action = intent.getAction();
		if (action.equals("SeederDict.DictionaryService.SERVI_READY")) {
			this.owner.onServiceReady();
			
		} else if (action.equals("SeederDict.DictionaryService.DICTS_READY")) {
			// serviceBound is set before onDictsReady, so the owner already sees the service as
			// bound inside that callback.
			this.owner.serviceBound = true;
			this.owner.onDictsReady();
		} else if (action.equals("SeederDict.DictionaryService.INDEX_BEGIN")) {
			// The dialog is created only on the first BEGIN; a repeated BEGIN reopens the existing
			// dialog, which keeps its original text.
			if (this.indexProgress == null) {
				this.indexProgress = new FileProgressDialog(sender);
                this.indexProgress.setText(this.owner.getString(R.string.msg_indexing));
			}
            this.indexProgress.open();
		} else if (action.equals("SeederDict.DictionaryService.INDEX_END")) {
			if (this.indexProgress != null) {
                this.indexProgress.close();
				this.indexProgress = null;
			}
		} else if (action.equals("SeederDict.DictionaryService.INDEX_STATUS")) {
			if (this.indexProgress != null) {
				// Missing total or current extras arrive as -1. A STATUS broadcast that comes
				// before BEGIN or after END is dropped, because the dialog is null then.
				int total = intent.getIntExtra("total", -1);
				int current = intent.getIntExtra("current", -1);
				String s = intent.getStringExtra("comments");
                this.indexProgress.update(total, current, s);
			}
		} else if (action.equals("SeederDict.DictionaryService.DISCOVERY_BEGIN")) {
			if (this.progress == null) {
				this.progress = new FileProgressDialog(sender);
				this.progress.setText(this.owner.getString(R.string.msg_discovery));
			}
			this.progress.open();
		} else if (action.equals("SeederDict.DictionaryService.DISCOVERY_END")) {
			if (this.progress != null) {
				this.progress.close();
				this.progress = null;
			}
		} else if (action.equals("SeederDict.DictionaryService.DISCOVERY_STATUS")) {
			if (this.progress != null) {
				int total = intent.getIntExtra("total", -1);
				int current = intent.getIntExtra("current", -1);
				String s = intent.getStringExtra("comments");
				progress.update(total, current, s);
			}
		} else if (action.equals("SeederDict.DictionaryService.OPENS_BEGIN")) {
			// If a discovery dialog is still open, OPENS_BEGIN reuses it, and the dialog keeps the
			// discovery text.
			if (this.progress == null) {
				this.progress = new FileProgressDialog(sender);
				this.progress.setText(this.owner.getString(R.string.msg_loading));
			}
			this.progress.open();
		} else if (action.equals("SeederDict.DictionaryService.OPENS_END")) {
			if (this.progress != null) {
				this.progress.close();
				this.progress = null;
			}
		} else if (action.equals("SeederDict.DictionaryService.OPENS_STATUS")) {
			if (this.progress != null) {
				int total = intent.getIntExtra("total", -1);
				int current = intent.getIntExtra("current", -1);
				String s = intent.getStringExtra("comments");
				this.progress.update(total, current, s);
			}
		}
	}
}
