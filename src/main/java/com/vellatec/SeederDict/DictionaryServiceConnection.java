/*
 * Links an activity to the dictionary service. On connection it stores the service on the
 * activity. If the service reports its preferences ready and is open, the activity is marked bound
 * and gets onServiceReady, then onDictsReady. Otherwise a new thread running DelayedPostRunnable
 * takes over. On disconnection the activity drops the service, shows a toast and finishes.
 */
package com.vellatec.SeederDict;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

final class DictionaryServiceConnection implements ServiceConnection {
	final BaseDictActivity activity;
	Runnable fallbackTask = new IdleRunnable(this);
	DictionaryServiceConnection(BaseDictActivity win){
		activity = win;
	}

@Override
public final void onServiceConnected(ComponentName className,IBinder service)
{
	activity.dictService = ((ServiceBinder)service).getService();
	if(activity.dictService.isPrefsReady() && activity.dictService.isOpen())
	{
		activity.serviceBound = true;
		activity.onServiceReady();
		activity.onDictsReady();
	}
	else
	{new Thread(new DelayedPostRunnable(this)).start();}
}

@Override
public final void onServiceDisconnected(ComponentName className)
{
	activity.dictService = null;
	Toast.makeText(activity, "Dictionary service disconnected, quitting...", Toast.LENGTH_LONG).show();
	activity.finish();
}
}
