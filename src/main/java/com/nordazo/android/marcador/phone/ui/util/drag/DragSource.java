/*
 * Drag origin: receives its controller and hears each drop's target and success.
 */
package com.nordazo.android.marcador.phone.ui.util.drag;

import android.view.View;

public interface DragSource {
	@SuppressWarnings("rawtypes")
	void setDragController(DragController dragger);
	void onDropCompleted(View target, boolean success);

}
