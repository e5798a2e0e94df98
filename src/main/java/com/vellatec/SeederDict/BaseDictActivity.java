/*
 * Abstract base activity that starts and binds DictionaryService and listens for the service's
 * status broadcasts while the activity is visible. onCreate sets up the window and calls the
 * subclass's setupContent. It then starts the service, unless no dictionary directory is recorded
 * and saved preferences exist on the SD card. In that case it shows a restore dialog and leaves
 * starting to that dialog's listeners. The broadcast receiver lives from onStart to onStop, and
 * the service connection lives until onDestroy.
 */
package com.vellatec.SeederDict;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;

/**
 * Common base for activities that use the dictionary service.
 */
abstract class BaseDictActivity extends Activity
{
    /**
     * Created in onStart and cleared in onStop, so it is non-null only while the activity is
     * started.
     */
    private BroadcastReceiver receiver = null;
    /**
     * Created on the first startAndBindService call and reused after that; released in onDestroy.
     */
    private ServiceConnection serviceConnection = null;
    /**
     * A non-null value alone counts as connected in isServiceConnected, while isServiceBound also
     * needs serviceBound.
     */
    protected DictionaryService dictService = null;
    boolean serviceBound = false;
    Handler handler = new Handler();
    private SettingsStore settings = null;

    /**
     *  Called from onCreate to set up the activity's content. Must be overriden.
     */
    protected abstract void setupContent();
    
    /**
     * The base version ignores the code and clears serviceBound, so isServiceBound reports false
     * until the flag is set again.
     */
    protected void onServiceStateChanged(int service) {
        serviceBound = false;
    }

    protected abstract void onServiceReady();

    protected abstract void onDictsReady(); 

    protected abstract String getAppFullName();
    
    /***
     * Starts the dictionary service. The restore dialog calls it when the restore is declined.
     */
    void startAndBindService() 
    {
        // The same intent both starts and binds the service, so the service stays running as a
        // started service after unbinding. This local name shadows the dictService field, which is
        // left untouched here.
        Intent dictService = new Intent(this, DictionaryService.class);
        dictService.putExtra("app_fullname", getAppFullName());
        startService(dictService);
        // A connection is only created when none exists, so repeated calls rebind with the same
        // connection object.
        if (serviceConnection == null)
            createServiceConnection();
        if (serviceConnection != null) 
            bindService(dictService, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public DictionaryService getDictService()
    {
        return this.dictService;
    }

    public boolean isServiceBound() {
        return (this.dictService != null && this.serviceBound);
    }
    
    public boolean isServiceConnected() {
        return (this.dictService != null);
    }
   
    public boolean createServiceConnection() {
        this.serviceConnection = new DictionaryServiceConnection(this);
        return this.serviceConnection != null;
    }
    
    protected final SettingsStore getSettings()
    {
        if (this.settings == null)
            this.settings = new SettingsStore(getSharedPreferences(AppPreferences.PREFS_FILE_NAME, MODE_PRIVATE));
        return this.settings;
    }

    /**
     * The new instance built from the same intent runs through onCreate again, including the
     * restore check.
     */
    protected final void restartActivity()
    {
        finish();
        startActivity(getIntent());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
      super.onConfigurationChanged(newConfig);
        // Every case is empty, so only the superclass handling has any effect.
        switch (newConfig.orientation) {
        case Configuration.ORIENTATION_LANDSCAPE:
            break;
        case Configuration.ORIENTATION_UNDEFINED:
            break;
        case Configuration.ORIENTATION_PORTRAIT:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The fullscreen flag is set before any content exists, using the app-wide preference.
        if (AppPreferences.getInstance(this).isFullscreenEnabled()
            && window!=null)
        {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (window!=null)
        {
            // Android only accepts window features before content is added, so this request must
            // come before setupContent.
            window.requestFeature(Window.FEATURE_LEFT_ICON);
        }
        
        setupContent();

        if (window!=null)
        {
            // The icon can only be set after the feature was requested and the content is in
            // place.
            window.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, 
                R.drawable.icon);
        }

        boolean _startdict = true;
        // Restore is offered on a first run with no dictionary directories when saved preferences
        // exist on the SD card. In that case the service is not started here.
        if (getSettings().getDictDirCount() <= 0
            && DictionaryService.prefsExistOnSd()) 
        {
            _startdict = false;
            // The theme wrapper gives the dialog the black theme regardless of the activity's own
            // theme.
            ContextThemeWrapper context = new ContextThemeWrapper(this, android.R.style.Theme_Black);
            AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.dictmang_dlg_title_restore)
                .setMessage(R.string.dictmang_dlg_msg_restore_firsttime)
                .setPositiveButton(R.string.dictmang_dlg_posi_restore, new RestoreResultListener(this))
                .setNegativeButton(R.string.dictmang_dlg_nega_restore, new SkipRestoreListener(this))
                .setOnKeyListener(new SkipRestoreKeyListener(this));
            dialog.show();
        }

        if (_startdict)
            startAndBindService();
    }

    @Override
    protected void onDestroy() 
    {
        // Unbinding only happens for a connection that exists, and clearing the field keeps a
        // later call from unbinding it twice.
        if (this.serviceConnection != null)
        {
            unbindService(this.serviceConnection);
            this.serviceConnection = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Register a receiver so we can get status updates from the service.
        IntentFilter filter = new IntentFilter();
        // Only these actions reach StatusReceiver; a status the service broadcasts under any other
        // action is not delivered.
        filter.addAction("SeederDict.DictionaryService.SERVI_READY");
        filter.addAction("SeederDict.DictionaryService.DICTS_READY");
        filter.addAction("SeederDict.DictionaryService.DISCOVERY_BEGIN");
        filter.addAction("SeederDict.DictionaryService.DISCOVERY_STATUS");
        filter.addAction("SeederDict.DictionaryService.DISCOVERY_END");
        filter.addAction("SeederDict.DictionaryService.OPENS_BEGIN");
        filter.addAction("SeederDict.DictionaryService.OPENS_STATUS");
        filter.addAction("SeederDict.DictionaryService.OPENS_END");
        filter.addAction("SeederDict.DictionaryService.INDEX_BEGIN");
        filter.addAction("SeederDict.DictionaryService.INDEX_STATUS");
        filter.addAction("SeederDict.DictionaryService.INDEX_END");
        this.receiver = new StatusReceiver(this);
        registerReceiver(this.receiver, filter);
    }

    @Override
    public void onStop() 
    {
        // This pairs with the registration in onStart; each start registers a new receiver.
        unregisterReceiver(this.receiver);
        this.receiver = null;
        super.onStop();
    }
}
