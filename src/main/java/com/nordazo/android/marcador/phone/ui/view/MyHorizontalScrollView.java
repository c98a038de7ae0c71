package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view for a sliding menu. Screens size its children through a SizeCallback.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sizes the children. onGlobalLayout runs once the first layout pass is done, getViewSize
	 * gives child idx its width and height in dims from the scroll view's w and h, and
	 * changeDims adjusts those dims afterwards.
	 */
	public interface SizeCallback {
		public void onGlobalLayout();

		public void getViewSize(int idx, int w, int h, int[] dims);

		public void changeDims(int[] dims);
	}
}
