/*
 * Converts Android fling gestures into left or right swipe calls on the supplied OnFlingListener.
 * Flings with too much vertical drift, too little horizontal travel or too little horizontal speed
 * are ignored.
 */
package com.nordazo.android.commons.core.ui.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureDetectorListener extends GestureDetector.SimpleOnGestureListener {

	  private static final int SWIPE_MIN_DISTANCE = 50;
	  private static final int SWIPE_MAX_OFF_PATH = 250;
	  private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	  
	  private OnFlingListener manager;
	  
	  public GestureDetectorListener(OnFlingListener aManager)
	  {
		  manager = aManager;
	  }
	  
	  @Override
	  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	        // A vertical drift above 250 px rejects the fling with false; for example, y moving
	        // from 100 to 400 drifts 300.
	        if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
	            return false;
	        // right to left swipe
	         if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	            // e1 is where the fling starts, so a positive e1.x minus e2.x means the finger
	            // moved left.
	            manager.swypeRightToLeft();
	        }  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	            manager.swypeLeftToRight();
	        }
	    // True is returned for any fling within the drift limit, even one that fired no callback.
	    return true;
	}
}
