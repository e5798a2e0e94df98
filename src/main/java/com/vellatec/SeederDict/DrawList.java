package com.vellatec.SeederDict;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * This view capture touch event for its children.
 */
public class DrawList extends DraggableListView 
{
	// receives the position of an item touched near its right edge
	private IntResultCallback edgeTouchListener;

	/**
	 *  constructor only called by system through layout resource.
	 */
	public 			DrawList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * @param listener the listener to set
	 */
	public final void setEdgeTouchListener(IntResultCallback listener) 
	{
		this.edgeTouchListener = listener;
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// full fill touch down request
		if ( edgeTouchListener != null )
		{
			switch(ev.getAction())
			{
			// A touch within 48 px of the row's right edge reports the row position to the
			// listener. Returning false leaves the gesture with the children, so the row still
			// gets its normal events.
			case MotionEvent.ACTION_DOWN :
				final int x = (int) ev.getX();
				final int y = (int) ev.getY();
				final int itemnumber = pointToPosition(x, y);
				if (itemnumber != AdapterView.INVALID_POSITION)
				{
					// Child views are indexed from the first visible row, not from the adapter
					// start.
					ViewGroup item = (ViewGroup) getChildAt(itemnumber
							                                - getFirstVisiblePosition());
					if ( x + 48 > item.getRight())
					{
						edgeTouchListener.onResult(itemnumber);
						// drop event
						return false;
					}
				}
				break;
			}
		}
	    return super.onInterceptTouchEvent(ev) ;
	}

}
