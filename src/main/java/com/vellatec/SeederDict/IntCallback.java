package com.vellatec.SeederDict;

/**
 * Callback that delivers one colour value to the caller.
 */
public interface IntCallback {
public void onColor(int color);
}
