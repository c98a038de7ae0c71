/*
 * Notified when a drag starts, with its source and payload, and ends.
 */
package com.nordazo.android.marcador.phone.ui.util.drag;

public interface DragListener {
	void onDragStart(DragSource source, Object info);
	void onDragEnd();
}
