package com.vellatec.SeederDict;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the entries of currentPath. selectedPositions holds indexes into entries and is cleared on
 * every navigation, because the indexes belong to the old listing.
 */
public class FileListView extends ListView
{
    // 2: pick a file, 3: pick a directory, 4: multi-selection
    private int                mode = 1;
    protected String           currentPath = null;
    protected String		   rootPath = "/" ;
    protected List       	   entries = null;
    StringCallback	   pathListener = null;
    boolean					   suppressClick = false;	// suppress onClick event if needed
    
    /* private context. */
    protected Context context;
    /* row icons */
    protected Bitmap           fileIcon;
    protected Bitmap           folderIcon;
    protected Bitmap           levelUpIcon;
    protected Bitmap           checkedIcon;
    // current selected items
    protected List			   selectedPositions ;

    public     FileListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        this.context = context;
        
        // init the root path
    	rootPath = "/";
        // This runs while mode is still 1, so files are listed; setMode reloads the listing with
        // the real mode.
        loadDirectory(rootPath);

        /* cache the row icons. */
        fileIcon = BitmapFactory.decodeResource(context.getResources(),
                                                R.drawable.icon48_file);
        folderIcon = BitmapFactory.decodeResource(context.getResources(),
                                                R.drawable.folder);
        levelUpIcon = BitmapFactory.decodeResource(context.getResources(),
                                                R.drawable.icon128_level_up);

        // install the item click handler
        this.setOnItemClickListener(new FileListItemClickListener( this ));
        // selectedPositions must exist before the navigateTo call below, which clears it.
        checkedIcon = BitmapFactory.decodeResource(context.getResources(),
                                                R.drawable.btn_check_buttonless_on);
        // init the checked item list
        selectedPositions = new ArrayList();

        // show the contents of the root
        navigateTo( currentPath );
    }

	/**
	 * @param view the row view of the item
	 * @param position the position of the item
	 */
	private void toggleSelection(View view, int position) 
    {
    	// provide a single selection model
		if ( 3 == this.mode ||
			 2 == this.mode )
		{			
			// In the single-selection modes 2 and 3, previously checked rows are repainted as
			// unchecked. Only rows currently on screen have a child view to repaint.
			for ( int k = 0; k < selectedPositions.size(); k ++ )
			{
				if ( ((Integer)selectedPositions.get(k)).intValue() >= this.getFirstVisiblePosition() &&
					 ((Integer)selectedPositions.get(k)).intValue() <= this.getLastVisiblePosition() )
				{
					// Child index is the position minus the first visible position.
					View pview = this.getChildAt(((Integer)selectedPositions.get(k)).intValue() - this.getFirstVisiblePosition());
					if ( pview != null )
					{
						ImageView checkItem = (ImageView)(pview.findViewById(R.id.icon));
						FileEntry entry = (FileEntry)entries.get(((Integer)(selectedPositions.get(k))).intValue());
						this.updateRowIcon(checkItem, entry.isFile, entry.isParent, false);
					}
				}
			}
		}
		// find out the image object for us to change
		// the face of the item selected
		ImageView checkItem = (ImageView)(view.findViewById(R.id.icon));
		FileEntry entry = (FileEntry)entries.get(position);
		// if selection already exists
		if ( selectedPositions.contains(Integer.valueOf(position)) )
			// remove that from the list
			selectedPositions.remove(Integer.valueOf(position));
		// otherwise, add that into the list
		else if ( entry.isParent == false )
		{
			// clear all previous selections if needed
			if ( 3 == this.mode ||
				 2 == this.mode )
				selectedPositions.clear();
			// The ".." row is never added. In modes 2 and 3 at most one position is kept.
			selectedPositions.add(Integer.valueOf(position));
		}
		// repaint the status of the item
		this.updateRowIcon( checkItem, 
				    entry.isFile, 
				    entry.isParent,
				    selectedPositions.contains(Integer.valueOf(position)) );
    }
	
    /* update the current view to the one of the path specified */
    private boolean
      navigateTo( String newPath )
    {
      // The new adapter is built from whatever entries loadDirectory left, which is the old
      // listing if loading failed.
      this.loadDirectory( newPath );
      setAdapter( new FileEntryAdapter(this, this.context) );

      /* clear the internal buffer */
      selectedPositions.clear();
      
      return true;
    }

    public final int      getMode()
    {
    	return mode;
    }

    public final void      setMode( int mode )
    {
    	this.mode = mode;
    	
    	/* reset the adapter */
    	this.navigateTo(currentPath);
    }
    
    protected final void onEntryClick( View view, int position )
    {
      FileEntry entry = (FileEntry)entries.get(position);
      String    path = this.currentPath;
      
      // Set by onInterceptTouchEvent after a left-edge touch toggled a row, so the click that
      // follows does not also navigate.
      if ( suppressClick == true )
      {
    	  suppressClick = false;
    	  return;
      }
      
      // if it is a file
      if ( entry.isFile == true )
      {
    	// if we are in a file selection mode
    	// call toggle selection to update selection map
    	if ( 4 == this.mode ||
    		 2 == this.mode )
    		this.toggleSelection(view, position);
      }
      else
      {
	      // navigate to the parent
	      if ( "..".equals(entry.name) == true )
	      {
	    	  /* cut half of the path backwards */
	    	  path = path.substring(0, path.lastIndexOf('/'));
	    	  // "/sdcard/dict" becomes "/sdcard"; "/sdcard" becomes "", which maps to "/".
	    	  if ( "".equals(path) == true )
	    		  path = "/";
	      }
	      else
	      {
	    	  path = path + "/" + entry.name ;
	      }
	      
	      this.navigateTo(path);
      }
    }

	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if ( 4 == this.mode ||
			 3 == this.mode )
		{
			switch(ev.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				final int x = (int) ev.getX();
				final int y = (int) ev.getY();
				// In modes 3 and 4, a touch within 48 px of the left edge (the icon area) toggles
				// selection instead of opening the row. ACTION_UP there is not intercepted either.
				if ( x < 48 )
				{
					final int itemnumber = pointToPosition(x, y);
					if (itemnumber != AdapterView.INVALID_POSITION)
					{
						final ViewGroup item = (ViewGroup) getChildAt(itemnumber
								                         - getFirstVisiblePosition());
						toggleSelection(item, itemnumber);
						suppressClick = true;
						return false;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				final int ux = (int) ev.getX();
				if ( ux < 48 )
					return false;
				break;
			}
		}
		
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * @param viewIcon the icon view of the row
	 * @param isFile true if it is a file, false if it is a directory
	 * @param isParent true if it is a parent item, false if it is not .. 
	 * @param checked true if the item is selected
	 */
	public final void updateRowIcon( ImageView viewIcon,
			                   boolean isFile,
			                   boolean isParent,
			                   boolean checked )
	{
	      // Icon priority: parent, then checked, then isFile, else folder.
	      if (isParent == true)
	      {
	          viewIcon.setImageBitmap(levelUpIcon);
	      }
	      else if (checked == true)
	      {
	            viewIcon.setImageBitmap(checkedIcon);
	      }
	      else if (isFile == true)
	      {
	          viewIcon.setImageBitmap(fileIcon);
	      }
	      else
	      {
	          viewIcon.setImageBitmap(folderIcon);
	      }
	}

	public final void setPathListener( StringCallback fileEnterErrorListener )
	{
		this.pathListener = fileEnterErrorListener;
	}

	/**
	 * @param newPath the directory to list
	 * @return true if the directory (or the root as fallback) could be listed
	 */
	public final boolean loadDirectory(String newPath) 
	{
		// If newPath cannot be listed, "/" is tried once. If that fails too, currentPath and
		// entries stay unchanged and the listener receives the last path tried. An empty directory
		// counts as unlistable because at least one listed file is required.
		boolean result = false;
		
		if ( newPath.equals("") )
			newPath = "/";
		
		do
		{
			java.io.File dir = new java.io.File(newPath);
			java.io.File[] listed = dir.listFiles();
			List mylist = null;
			
			if (listed != null && listed.length > 0)
			{
				mylist = new ArrayList();
				// always insert "Parent" item in the list at the top
				FileEntry entry = new FileEntry(this, "..", false, true);
				// ".." is added before sorting, so its final place depends on how FileEntry
				// orders.
				mylist.add(0, entry);
				
				for (java.io.File f : listed)
				{
					/* in directory selection mode
					 * only directories are listed
					 */
					if ( this.mode == 3 &&
						 f.isFile() == true )
						continue;
					
					entry = new FileEntry(this, f.getName(), f.isFile(), false);
					mylist.add(entry);
				}
				Collections.sort(mylist);
			}
			// update current path only if we successfully
			// navigate there
			if ( mylist != null )
			{
				currentPath = newPath;
				entries = mylist;
				result = true;
				break;
			}
			// otherwise, goto the root
			if ( "/".equals(newPath) )
				break;
			// we cant list the home dir normally
			// do it again
			newPath = "/";
		}while(true);
		// inform the listener if no directory could be listed
		if ( result == false &&
			( null != this.pathListener ) )
			// inform the listener
			this.pathListener.onString(newPath);

		return result ;
	}
	/**
	 * @return the selectedPaths or current path
	 */
	public final String[] getSelectedPaths() 
	{
		String[] selectedPaths = null;
		// Paths are currentPath + "/" + name. In mode 3 with nothing checked, the current
		// directory itself is returned; in other modes this returns null.
		if ( this.selectedPositions.size() > 0 )
		{
			selectedPaths = new String[this.selectedPositions.size()];
			for ( int k = 0; k < this.selectedPositions.size(); k ++ )
			{
				int itemnumber = ((Integer)this.selectedPositions.get(k)).intValue();
				FileEntry entry = (FileEntry)entries.get( itemnumber );
				selectedPaths[k] = currentPath + "/" + entry.name;
			}
		}
		else if ( 3 == this.mode )
		{
			selectedPaths = new String[1];
			selectedPaths[0] = this.currentPath;
		}
		
		return selectedPaths;
	}

}
