package com.vellatec.SeederDict;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * List whose rows can be dragged by their left edge (the row's icon). Dropping a row elsewhere
 * reports ItemMoveCallback.onMove(from, to); flinging it to the right reports
 * ItemDeleteCallback.onDelete(position) through DraggableListGestureListener.
 */
public class DraggableListView extends ListView
{
	// the row being dragged, null while no drag runs
	View draggedRow = null;
	// scratch rectangle of the fling test
	final Rect drawingRect = new Rect();
	// receives the position of a row flung to the right
	ItemDeleteCallback deleteListener = null;
	// receives the start and drop positions of a dragged row
	private ItemMoveCallback moveListener = null;
	// position the dragged row started from
	int startPosition = AdapterView.INVALID_POSITION;
	// position the dragged row is over
	private int target = AdapterView.INVALID_POSITION;
	// y of the touch that started the drag, and of the last move
	private int startY;
	private int lastY;
	private final GestureDetector gestureDetector;

	/**
	 *  constructor only called by system through layout resource.
	 */
	public 			DraggableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new DraggableListGestureListener(this));
	}

	/**
	 * @param listener receives the position of a row flung to the right
	 */
	public final void setDeleteListener(ItemDeleteCallback listener)
	{
		this.deleteListener = listener;
	}

	/**
	 * @param listener receives the start and drop positions of a dragged row
	 */
	public final void setMoveListener(ItemMoveCallback listener)
	{
		this.moveListener = listener;
	}

	/**
	 * ends the drag, the row goes back into the list
	 */
	final void goBack()
	{
		draggedRow = null;
	}

	/**
	 * redraws the rows after a drag
	 */
	final void refresh()
	{
		invalidateViews();
	}

	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// A touch within 48 px of the left edge starts dragging the row under it; the rest of the
		// gesture then comes to onTouchEvent.
		if ( ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() < 48 )
		{
			final int itemnumber = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (itemnumber != AdapterView.INVALID_POSITION)
			{
				draggedRow = getChildAt(itemnumber - getFirstVisiblePosition());
				startPosition = target = itemnumber;
				startY = lastY = (int) ev.getY();
				return true;
			}
		}
	    return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if ( draggedRow == null )
			return super.onTouchEvent(ev);
		// a fling to the right ends the drag and removes the row
		gestureDetector.onTouchEvent(ev);
		switch(ev.getAction())
		{
		case MotionEvent.ACTION_MOVE :
			lastY = (int) ev.getY();
			final int itemnumber = pointToPosition(draggedRow.getLeft(), lastY);
			if (itemnumber != AdapterView.INVALID_POSITION)
				target = itemnumber;
			invalidate();
			break;
		case MotionEvent.ACTION_UP :
			// dropped: the row moves to the one it is over
			if ( draggedRow != null )
			{
				goBack();
				if ( target != startPosition )
					moveListener.onMove(startPosition, target);
				refresh();
			}
			break;
		case MotionEvent.ACTION_CANCEL :
			goBack();
			refresh();
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		// the dragged row is drawn once more where the finger holds it
		if ( draggedRow != null )
		{
			canvas.save();
			canvas.translate(draggedRow.getLeft(), draggedRow.getTop() + lastY - startY);
			draggedRow.draw(canvas);
			canvas.restore();
		}
	}
}
