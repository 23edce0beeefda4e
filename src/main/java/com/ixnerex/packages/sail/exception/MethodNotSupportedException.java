/*
 * Raised by Form.getInnerService for a method string it cannot map; the message embeds the method.
 */
package com.ixnerex.packages.sail.exception;

import com.ixnerex.commons.java.exception.AbstractException;

public class MethodNotSupportedException extends AbstractException{

    public MethodNotSupportedException(String methodName) {
        super("Method: " + methodName + " is not supported as sail Http");
    }

}
