package com.vellatec.SeederDict;

final class DictInitRunnable implements Runnable {
	final DictionaryActivityBase owner;

	DictInitRunnable(DictionaryActivityBase dictionaryActivityBase) {
		owner = dictionaryActivityBase;
	}
	
	@Override
	public final void run() {
		// onDictionaryChanged runs on this same thread, and only after reset returns.
		owner.getDictService().reset();
		owner.onDictionaryChanged();
	}
}
