/*
 * Wraps android.media.MediaPlayer behind the PlaybackBackend interface. Each listener setter
 * stores the caller's listener and registers an internal handler that forwards the event with this
 * backend as the argument. Exceptions from setDataSource and prepare are printed and swallowed, so
 * callers get no error signal from these calls.
 */
package com.vellatec.jni;

import android.media.MediaPlayer;

import java.io.IOException;

public final class MediaPlayerBackend extends PlaybackBackend {

	MediaPlayer player = null;
	PreparedListener preparedListener  = null;
	/**
	 * The handlers are built once per backend and read the listener fields when an event arrives,
	 * so replacing a listener later takes effect without registering again.
	 */
	private MediaPlayer.OnPreparedListener preparedHandler = new PreparedHandler(this);
	CompletionListener completionListener = null;	
	private MediaPlayer.OnCompletionListener completionHandler = new CompletionHandler(this);

	public MediaPlayerBackend() {
		super();
		player = new MediaPlayer();
	}
	
	@Override
	public final void start() {
		player.start();
	}

	@Override
	public final void stop() {
		player.stop();
	}

	@Override
	public final void setCompletionListener(CompletionListener listener) {
		this.completionListener = listener;
		player.setOnCompletionListener(completionHandler);
	}

	@Override
	public final void setPreparedListener(PreparedListener listener) {
		this.preparedListener = listener;
		player.setOnPreparedListener(preparedHandler);
	}

	@Override
	public final void setDataSource(String path) {
		try {
			player.setDataSource(path);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void reset() {
		player.reset();
	}

	@Override
	public final void prepare() {
		try {
			player.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void release() {
		player.release();
	}
	
	@Override
	public final String getType() {
		return "med";
	}
}
