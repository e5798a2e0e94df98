package com.vellatec.SeederDict;

/**
 * A row of the management menu: the command run when it is chosen, the request code of the
 * screen it starts and the handling of that screen's result.
 */
public abstract interface ManagementCallback
{
  public abstract int getRequestCode();

  public abstract void execute();

  public abstract void finishWithResult(int resultCode);
}
