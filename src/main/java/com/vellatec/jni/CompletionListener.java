/*
 * Callback interface through which either playback backend reports that playback has finished.
 */
package com.vellatec.jni;

public interface CompletionListener {
	public void onCompletion(PlaybackBackend player);
	
}
