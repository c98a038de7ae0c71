package com.nordazo.android.commons.core.ui.view;

/**
 * Implemented by classes that need to be notified when an image is loaded.
 */
public interface AsyncImageListener {
    /**
     * Takes no parameters, so nothing about the loaded image is passed in.
     */
    public void imageLoaded();    
}
