package com.vellatec.SeederDict;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class DraggableListGestureListener extends GestureDetector.SimpleOnGestureListener {
DraggableListGestureListener(DraggableListView list) {
	this.owner = list;
}

@Override
public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	// With no row being dragged there is nothing to remove, so the fling is left unconsumed.
	if (owner.draggedRow == null)
		return false;
	// a fast fling that ends in the right third of the dragged row removes it
	if (velocityX > 1000) {
		// drawingRect is reused across flings; for example, width 900 needs x above 600.
		Rect rc = owner.drawingRect;
		owner.draggedRow.getDrawingRect(rc);
		if (e2.getX() > 2 * rc.right / 3) { 
			owner.goBack();
			owner.deleteListener.onDelete(owner.startPosition);
			owner.refresh(); 
		}
	}
	// While a row is dragged every fling is consumed, including slow ones.
	return true;
}

final DraggableListView owner;
}
