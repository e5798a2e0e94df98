/*
 * Callback interface through which a playback backend reports it is prepared.
 */
package com.vellatec.jni;

public interface PreparedListener {
	public void onPrepared(PlaybackBackend player);
	
}
