/*
 * Receives the color confirmed in the color picker dialog.
 */
package com.vellatec.SeederDict;

public interface ColorSelectedListener {
    void onColorSelected(int color);
}
