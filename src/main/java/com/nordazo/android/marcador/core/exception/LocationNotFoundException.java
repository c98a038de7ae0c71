/*
 * Checked exception with only the default constructor, so it carries no message or cause.
 */
package com.nordazo.android.marcador.core.exception;

public class LocationNotFoundException extends Exception {
    private static final long serialVersionUID = 1L;
}
