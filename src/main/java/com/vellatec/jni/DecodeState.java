/*
 * Stop flag the decode thread polls: 0 running, 1 stopped, 3 reset.
 */
package com.vellatec.jni;

public final class DecodeState {
	int state = 0;
	final SpxBackend owner;
	DecodeState(SpxBackend sb) {
		super();
		owner = sb;
		state = 0;
	}
}
