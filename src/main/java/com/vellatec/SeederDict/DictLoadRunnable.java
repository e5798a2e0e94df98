package com.vellatec.SeederDict;

final class DictLoadRunnable implements Runnable {
	final DictionaryActivityBase owner;

	DictLoadRunnable(DictionaryActivityBase dictionaryActivityBase) {
		owner = dictionaryActivityBase;
	}
	
	@Override
	public final void run() {
		owner.getDictService().setCurrentDict(owner.mSearchGroup);
		// The main task is posted only after setCurrentDict has returned.
		owner.mHandler.post(owner.mRunnable);
	}
}
