package com.vellatec.SeederDict;

/**
 * Callback that delivers one integer index to the caller.
 */
public interface IntCallback {
public void onIndex(int index);
}
