package com.vellatec.SeederDict;

final class DelayedCheckRunnable implements Runnable {
DelayedCheckRunnable(SeederDict seederDict)
{
	this.owner = seederDict;
}

@Override
public final void run() {
	// Does nothing while the loader is not ready, and does not reschedule itself.
	if (owner.getLoader().isReady()) {
		owner.onLoaderReady();
	}
}

final SeederDict owner;
}
