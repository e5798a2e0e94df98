/*
 * Shows long toasts for SHOW_TOAST messages on the handler's thread; any other message code is
 * ignored.
 */
package com.vellatec.SeederDict;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler extends Handler {
	final SeederDict activity;
	
    public static final int SHOW_TOAST = 0;

	public ToastHandler(SeederDict activity) {
		this.activity = activity;
	}
    
    @Override
    public void handleMessage(Message msg) {
        
        switch(msg.what) {
        case SHOW_TOAST:
            // msg.obj must hold a string resource ID as a boxed Long, as CrashInfoSendTask
            // supplies it; the value is unboxed and narrowed to int.
            Toast.makeText(this.activity.getApplicationContext(), (int) ((long)msg.obj), Toast.LENGTH_LONG).show();
            break;
        default:
        	break;
        }
        
    }
}
