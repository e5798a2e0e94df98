package com.vellatec.SeederDict;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;

/**
 * Picker screen. It returns the chosen path as the result Intent's data.
 */
public class FileListActivity extends Activity 
{
    FileListView 	fileListView = null;
    
    /* sepcific settings to choose a directory only:
     * whether only a writeable directory may be chosen.
     */
    private boolean	writeableOnly = false;

    /**
     * deliver the selected path (if any) to the caller and close the activity
     */
    final void returnResult(int resultCode)
    {
    	int mode = fileListView.getMode();
    	Intent intent = this.getIntent();
    	// only the file and directory pick modes return a path
    	if ( RESULT_OK == resultCode && ( 2 == mode || 3 == mode ) )
    	{
    		String[] paths = fileListView.getSelectedPaths();
    		if ( paths != null && paths.length > 0 )
    			intent.setData(Uri.fromFile(new File(paths[0])));
    	}
    	this.setResult(resultCode, intent);
    	this.finish();
    }

    /** Called when the activity is first created. */
    @Override
    public void 	onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
	    Window w = this.getWindow();
        final AppPreferences settings = AppPreferences.getInstance(this);
	    
	    // Window flags and features have to be set before setContentView.
	    if ( settings.isFullscreenEnabled()
	    		&& w != null )
	    {
	    	w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    			   WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
	    
	    if ( w != null )
	    {
	    	w.requestFeature(Window.FEATURE_LEFT_ICON);
	    	w.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon);
	    }

        /* setup content view */
        setContentView(R.layout.filelistview);
        
        /* parse user specific action */
        Intent intent = this.getIntent();
        String action = intent.getAction();
        
        /* get the uri */
        Uri       uri = intent.getData();
        /* get the directory path */
        String path = (uri != null) ? uri.getPath() : null;
        /* check if we need to navigate to a new path */
        java.io.File file = path != null ? new java.io.File(path) : null;
        /* check if the path is valid by the existance of the file */
        String newPath = (file != null) ? 
        							(file.isDirectory() ?  
        									file.getAbsolutePath() : 
										null ) : 
										        null;
        /* if a invalid file does exist
         * check if it is a file or not.
         */
        if ( file != null && file.isDirectory() == false )
        {
        	String name = file.getName() ;
        	String dest = file.getAbsolutePath();
        	
        	// Strips the file name to get the parent: "/sdcard/a.txt" becomes "/sdcard/" and then
        	// "/sdcard". For "/a.txt" it becomes "", which is not a directory, so external storage
        	// is used.
        	dest = dest.substring(0, dest.length() - name.length());
        	if ( dest.endsWith("/") == true )
        		dest = dest.substring(0, dest.length() - 1);
        	
        	/* take the parent directory of the file */
        	file = new java.io.File(dest);
        	
        	/* start point is set to the directory */
        	newPath = file.isDirectory() ? 
        								file.getAbsolutePath() : 
        									  null;
        	
        }
        /* check the final choice of the path, if empty
         * set it to the external storage directory
         */
        if ( TextUtils.isEmpty(newPath) )
        	newPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // fail safe!
        if ( TextUtils.isEmpty(newPath) )
        	newPath = "/";
        
        // by default, any directory may be chosen
        writeableOnly = false;
        // 2: pick a file, 3: pick a directory, 4: multi-selection
        int mode = 2;
        // determine the way the activity is called and adjust course accordingly
        if ( action != null ) 
        {
            if ( action.equals("com.vellatec.action.PICK_FILE") )
            	mode = 2;
            // show only the directories
            // and a directory can be selected
            else if ( action.equals("com.vellatec.action.PICK_DIRECTORY") )
            {
            	mode = 3;
            	// WRITEABLE_ONLY is read only for PICK_DIRECTORY.
            	writeableOnly = intent.getBooleanExtra( "com.example.extra.WRITEABLE_ONLY", 
            		                                    false );
            }
            else if ( action.equals("com.example.action.MULTI_SELECT") )
            {
            	// not implemented yet.
            	Toast.makeText( this, 
            		            "Not fininished function: multi-selection", 
            		            Toast.LENGTH_SHORT ).show();
            	// finish() does not end onCreate; the rest of the setup still runs with mode 4.
            	this.finish() ;
            	mode = 4;
            }
        }
        // get the dialog title to use
        String dialogTitle = intent.getStringExtra("com.vellatec.extra.TITLE");
        // A null or empty title falls back to the default string.
        if ( ( dialogTitle == null ) ||
        	 "".equals(dialogTitle) )
        	// set the default string
        	dialogTitle = getString(R.string.filelistview_title_default);
        // set the title of the activity.
        this.setTitle(dialogTitle);
        
        // get the screen controller to modify it
        fileListView = (FileListView)this.findViewById(android.R.id.list);
        // setup the directory selection process
        fileListView.setPathListener(new EnterDirectoryErrorListener(this));
        // set the mode of FileListView
        fileListView.setMode(mode);
        // navigate to the default path
        fileListView.loadDirectory(newPath);
        // setup the interface of the dialog
    	Button but = (Button) this.findViewById(R.id.ButCancel);
    	but.setOnClickListener(new PickCancelClickListener(this));
    	// the finish button
    	but = (Button) this.findViewById(R.id.ButFinish);
    	but.setOnClickListener(new PickFinishClickListener(this));
    	// set the button text if it is supplied
    	String dialogButtonText = intent.getStringExtra("com.vellatec.extra.BUTTON_TEXT");
    	// An empty button text keeps the label from the layout.
    	if ( ( dialogButtonText != null ) &&
    		 !"".equals(dialogButtonText) )
    		but.setText(dialogButtonText);
    }

}
