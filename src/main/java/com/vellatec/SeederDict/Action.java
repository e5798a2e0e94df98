/*
 * A command with no arguments or result, run by MenuItemInvoker.
 */
package com.vellatec.SeederDict;

public abstract interface Action {
      public abstract void execute();
}
