package com.vellatec.SeederDict;

/**
 * Callback that receives one integer position and returns nothing.
 */
public abstract interface IntResultCallback {
      public abstract void onResult(int position);
}
