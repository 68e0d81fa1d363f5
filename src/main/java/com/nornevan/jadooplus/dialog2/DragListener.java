/*
 * Callbacks from DragTouchHelper: onDragStarted fires on each move past the threshold, and
 * onDragEnded when a press ends without moving.
 */
package com.nornevan.jadooplus.dialog2;

public interface DragListener {

	public void onDragStarted();
	public void onDragEnded();

}
