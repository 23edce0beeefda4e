/*
 * Lists the five request methods HTTP services can use; others, such as HEAD, cannot be expressed.
 */
package com.ixnerex.commons.java.http;

public enum HttpMethod {
    GET, POST, PUT, DELETE, PATCH;

}
