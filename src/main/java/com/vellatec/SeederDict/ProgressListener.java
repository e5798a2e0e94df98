package com.vellatec.SeederDict;

/**
 * Progress callback: begin, then status updates with total, current and a comment, then end.
 */
public abstract interface ProgressListener {
      public abstract void onBegin();

      public abstract void onStatus(int total, int current, String comments);

      public abstract void onEnd();
}
