package com.vellatec.SeederDict;

final class DelayedCheckRunnable implements Runnable {
DelayedCheckRunnable(SeederDict seederDict)
{
	this.owner = seederDict;
}

@Override
public final void run() {
	// Does nothing while the service is not open, and does not reschedule itself.
	if (owner.getDictService().isOpen()) {
		owner.mTimedHandler.post(owner.mTimedRunnable);
	}
}

final SeederDict owner;
}
