/*
 * Callback told that a list item moves from one position to another.
 */
package com.vellatec.SeederDict;

public interface ItemMoveCallback {
public void onMove(int from, int to);
}
