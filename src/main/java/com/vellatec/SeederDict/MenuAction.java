/*
 * Command run when a cell of the grid menu or toolbar is chosen.
 */
package com.vellatec.SeederDict;

public interface MenuAction {
	void execute();
}
