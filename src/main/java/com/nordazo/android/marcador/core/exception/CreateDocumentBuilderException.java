/*
 * Unchecked wrapper that keeps a ParserConfigurationException as its cause, so callers need not
 * declare it.
 */
package com.nordazo.android.marcador.core.exception;

import javax.xml.parsers.ParserConfigurationException;

public class CreateDocumentBuilderException extends RuntimeException {
    public CreateDocumentBuilderException(ParserConfigurationException ex) {
        super(ex);        
    }
    
}
