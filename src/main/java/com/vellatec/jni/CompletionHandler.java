/*
 * Adapts MediaPlayer's completion callback so the backend's CompletionListener receives the
 * MediaPlayerBackend rather than the raw MediaPlayer.
 */
package com.vellatec.jni;

import android.media.MediaPlayer;

final class CompletionHandler implements MediaPlayer.OnCompletionListener {
	final MediaPlayerBackend player;
	CompletionHandler(MediaPlayerBackend mb) {
		super();
		this.player = mb;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		player.completionListener.onCompletion(player);
	}
}
