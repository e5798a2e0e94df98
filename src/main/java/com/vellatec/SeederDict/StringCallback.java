/*
 * Callback that passes a single string result back to its caller.
 */
package com.vellatec.SeederDict;

public interface StringCallback {
void onString(String name);
}
