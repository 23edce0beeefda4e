package com.ixnerex.commons.http.okhttp3;

/**
 * The OkHttp 3 service factory that the remote config can turn on; it is the same OkHttp client
 * as {@link com.ixnerex.commons.java.http.okhttp.OkHttpServiceFactory}.
 */
public class OkHttpServiceFactory extends com.ixnerex.commons.java.http.okhttp.OkHttpServiceFactory {
}
