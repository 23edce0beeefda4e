package com.ixnerex.commons.java.http.post;

import com.ixnerex.commons.java.http.HttpService;

/**
 * An HTTP request that sends a body (POST, PUT, PATCH).
 */
public interface BodyEnclosingHttpService extends HttpService {

	void setBody(String body);
}
