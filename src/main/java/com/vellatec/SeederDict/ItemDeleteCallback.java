/*
 * Callback told the position of a list item to delete.
 */
package com.vellatec.SeederDict;

public interface ItemDeleteCallback {
public void onDelete(int pos);
}
