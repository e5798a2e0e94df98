/*
 * Abstract player that callers drive in a fixed order. They set a data source and listeners, call
 * prepare, and start playback from the PreparedListener, as the dictionary service's prepared
 * listeners do from onPrepared. stop, reset and release end playback.
 */
package com.vellatec.jni;

/**
 * A sound player the dictionary service drives the same way whatever the format: MediaPlayerBackend
 * for .wav and .mp3, SpxBackend for Speex. getType tells them apart ("med" or "spx").
 */
public abstract class PlaybackBackend {

	public abstract void start();

	public abstract void stop();

	public abstract void setCompletionListener(CompletionListener listener);

	public abstract void setPreparedListener(PreparedListener listener);

	public abstract void setDataSource(String path);

	public abstract void reset();

	public abstract void prepare();

	public abstract void release();

	public abstract String getType();
}
