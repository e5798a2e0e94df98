package com.vellatec.SeederDict;

/**
 * Hooks a management screen provides: request code, restore prompt and result handling.
 */
public abstract interface ManagementCallback
{
  public abstract int getRequestCode();

  public abstract void showRestoreConfirm();

  public abstract void finishWithResult(int paramInt);
}
