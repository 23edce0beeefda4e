/*
 * Raised by Form.updateInputValue when no input has the given name; the message embeds that name.
 */
package com.ixnerex.packages.sail.exception;

import com.ixnerex.commons.java.exception.AbstractException;

public class FormInputNotFoundException extends AbstractException {

    public FormInputNotFoundException(String inputName) {
        super("Input: " + inputName + " not found in the form");
    }
}
