package com.vellatec.SeederDict;

final class DictLoadRunnable implements Runnable {
	final DictionaryActivityBase owner;

	DictLoadRunnable(DictionaryActivityBase dictionaryActivityBase) {
		owner = dictionaryActivityBase;
	}
	
	@Override
	public final void run() {
		owner.getDictService().loadGroup(owner.groupIndex);
		// The main task is posted only after loadGroup has returned.
		owner.mainHandler.post(owner.mainTask);
	}
}
