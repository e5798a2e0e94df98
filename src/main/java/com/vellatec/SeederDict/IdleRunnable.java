/*
 * Runnable that holds its service connection; its run method does nothing.
 */
package com.vellatec.SeederDict;

final class IdleRunnable implements Runnable {
	final DictionaryServiceConnection owner;

	IdleRunnable(DictionaryServiceConnection connection){
		owner = connection;
	}

	@Override
	public final void run(){
	}
}
