/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.vellatec.SeederDict;

public interface Marker {
}
