/*
 * Empty base type passed to native dmag_pretreat as its notify argument.
 */
package com.vellatec.jni;

public abstract class DictLibCallback {  
	
}
