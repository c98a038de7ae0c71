/*
 * Callbacks fired for a recognised swipe in each horizontal direction.
 */
package com.nordazo.android.commons.core.ui.gesture;

  public interface OnFlingListener  {
  	void swypeLeftToRight();
  	void swypeRightToLeft();
  }
