/*
 * Drags a view with raw touch coordinates, clamped to the screen size read once at construction.
 * The owner must feed touch events into onTouchEvent. A press counts only if it starts inside the
 * view, and movement counts only beyond 50 px on either axis. Moves are applied relative to
 * originX/originY. ACTION_UP after a drag stores the view's position there, so the next drag
 * continues from it, while a tap restores the defaults. After release the view is null, so reset
 * or a later ACTION_UP would dereference it.
 */
package com.nornevan.jadooplus.dialog2;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

public class DragTouchHelper {

	private final float minSwipeX = 50.0f;
	private final float minSwipeY = 50.0f;

	private float downX, touchX;
	private float downY, touchY;

	float originX = 0.0f;
	float originY = 0.0f;
	
	/**
	 * -1 marks an unset default. resetOrigin and a tap without movement copy these values into the
	 * origin.
	 */
	float defaultX = -1.0f;
	float defaultY = -1.0f;

	private int screenWidth = 0;;
	private int screenHeight = 0;

	View view = null;
	private boolean moved = false, pressed = false;
	private DragListener listener = null;

	public DragTouchHelper(View view) {
		this.view = view;
		
		this.view.addOnLayoutChangeListener(new DragLayoutListener(this));
		
		Point size = DeviceUtils.getScreenSize();
		screenWidth = size.x;
		screenHeight = size.y;
	}
	
	/**
	 * dx and dy are press minus current position, so subtracting them moves the view with the
	 * finger. Clamping example: on a 1920-wide screen with a 400-wide view, x=1600 is set to 1520
	 * and x=-30 is set to 0.
	 */
	private void moveWithinScreen(float dx, float dy) {
		float x = originX - dx;
		float y = originY - dy;
		
		if((this.view.getWidth() + x <= screenWidth) && (x >= 0)) 
			this.view.setX(x);
		else if(this.view.getWidth() + x >= screenWidth)
			this.view.setX(screenWidth - this.view.getWidth());
		else if(x <= 0)
			this.view.setX(0);

		if((this.view.getHeight() + y <= screenHeight) && (y >= 0))  
			this.view.setY(y);
		else if(this.view.getHeight() + y >= screenHeight)
			this.view.setY(screenHeight - this.view.getHeight());
		else if(y <= 0)
			this.view.setY(0);
	}
	
	private void resetOrigin() {
		this.originX = this.defaultX;
		this.originY = this.defaultY;
	}
	
	/**
	 * Returns the origin to the defaults and reapplies it with a zero offset; defaults still at -1
	 * clamp the view to 0.
	 */
	public void reset() {
		resetOrigin();
		
		moveWithinScreen(0,0); // Reapply origin coordinates
	}
	
	public void onTouchEvent(MotionEvent event) {
		switch(event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if(DeviceUtils.isPointInsideView(view, (int) event.getRawX(), (int) event.getRawY())) {
					pressed = true;
					moved = false;

					downX = event.getRawX();
					downY = event.getRawY();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Only a press that never passed the threshold counts as a tap. That case restores
				// the default origin and notifies onDragEnded.
				if(!moved && pressed) {
					originX = this.defaultX;
					originY = this.defaultY;
					
					if(listener != null)
						listener.onDragEnded();
				}
				else {
					originX = this.view.getX();
					originY = this.view.getY();
				}

				moved = false;
				pressed = false;

				break;
			case MotionEvent.ACTION_MOVE:
				if(pressed) {
					touchX = event.getRawX();
					touchY = event.getRawY();

					float dx = downX - touchX;
					float dy = downY - touchY;

					// Distance is measured from the press point, so once past 50 px, every later
					// move event repositions the view and calls onDragStarted again.
					if((Math.abs(dy) > minSwipeY || Math.abs(dx) > minSwipeX)) {
						if(listener != null)
							listener.onDragStarted();

						moveWithinScreen(dx, dy);

						moved = true;
					}
				}
				break;
		}
	}
	
	public void setListener(DragListener dragListener) {
		this.listener = dragListener;
	}

	/**
	 * Clears all state, the view and the listener, so the helper holds no reference to them.
	 */
	public void release() {
		originX = originY = touchX = touchY = downX = downY = 0.0f;
		defaultX = defaultY = -1.0f;
		
		view = null;
		moved = pressed = false;
		
		listener = null;
	}

}
