/*
 * Mutable record shared with native spxdm_exchange, carrying PCM output, file input requests and
 * the stream format.
 */
package com.vellatec.jni;

public class SpxExchange {  
	byte[] buf_ret;
	public long off_ret;
	public long sz_ret;

	byte[] buf_put;
	public long off_put;
	public long sz_put;
	
	public long off_next;
	public long sz_next;
	
	public boolean is_param_valid;	
	public int channels;
	public int rate;
	
}
