package com.ixnerex.commons.java.http.parser;

import java.io.InputStream;

/**
 * Turns the content of a response into an object.
 */
public interface Parser {

	Object parse(InputStream inputStream);

	Object parse(String input);
}
