/*
 * Unchecked wrapper that keeps a SAXException as its cause.
 */
package com.nordazo.android.marcador.core.exception;

import org.xml.sax.SAXException;

public class ParserException extends RuntimeException {
    public ParserException(SAXException ex) {
        super(ex);
    }
    
}
