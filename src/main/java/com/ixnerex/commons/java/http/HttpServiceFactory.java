/*
 * Each method builds a service for one HTTP method from a server, the leading URL segments and the
 * processors. POST, form POST, PUT and PATCH return a body-enclosing service so callers can set a
 * body; GET and DELETE return a plain one.
 */
package com.ixnerex.commons.java.http;

import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;

import java.util.List;

/**
 * Creates the {@link HttpService}s of one HTTP client.
 */
public interface HttpServiceFactory {

	HttpService newGetService(Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors);

	BodyEnclosingHttpService newPostService(Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors);

	BodyEnclosingHttpService newFormPostService(Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors);

	BodyEnclosingHttpService newPutService(Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors);

	BodyEnclosingHttpService newPatchService(Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors);

	HttpService newDeleteService(Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors);
}
