/*
 * Parses a response, given as text or as a stream, into an untyped object.
 */
package com.ixnerex.commons.parser;

import java.io.InputStream;

public interface Parser {

    Object parse(String response);
    
    Object parse(InputStream is);
}
