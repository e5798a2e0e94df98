/*
 * Posted to the owner's Handler after decoding ends naturally; calls the completion listener if
 * one is set.
 */
package com.vellatec.jni;

final class NotifyRunnable implements Runnable {
	final SpxBackend owner;
	NotifyRunnable(SpxBackend sb) {
		super();
		owner = sb;
	}

	@Override
	public final void run() {
		if (null != owner.completionListener) {
			owner.completionListener.onCompletion(owner);
		}
	}
	
}
