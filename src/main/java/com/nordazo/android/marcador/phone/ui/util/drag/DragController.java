package com.nordazo.android.marcador.phone.ui.util.drag;

/**
 * Controller handed to a DragSource. T is the kind of payload a drag carries. Nothing in the app
 * starts a drag, so it holds no behaviour.
 */
public class DragController<T> {
}
