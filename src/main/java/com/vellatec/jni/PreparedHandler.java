/*
 * Forwards MediaPlayer's prepared event to the backend's PreparedListener, passing the backend
 * instead of the raw MediaPlayer.
 */
package com.vellatec.jni;

import android.media.MediaPlayer;

final class PreparedHandler implements MediaPlayer.OnPreparedListener {
	final MediaPlayerBackend player;
	PreparedHandler(MediaPlayerBackend mb) {
		super();
		this.player = mb;
	}
	@Override
	public final void onPrepared(MediaPlayer mp) {
		player.preparedListener.onPrepared(player);
	}
}
