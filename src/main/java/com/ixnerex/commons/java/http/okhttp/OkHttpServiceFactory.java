/*
 * Maps each factory method to an OkHttpService with the matching HTTP method, passing the server,
 * segments and processors through unchanged. One class serves every method, so the declared return
 * type alone decides whether callers see setBody.
 */
package com.ixnerex.commons.java.http.okhttp;

import com.ixnerex.commons.java.http.HttpMethod;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.HttpServiceFactory;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;

import java.util.List;

/**
 * Creates {@link OkHttpService}s, which send the requests with OkHttp.
 */
public class OkHttpServiceFactory implements HttpServiceFactory {

	@Override
	public HttpService newGetService(Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors) {
		// OkHttpService never sends a body for GET, even if one is set.
		return new OkHttpService(HttpMethod.GET, server, urlSegments, httpServiceProcessors);
	}

	@Override
	public BodyEnclosingHttpService newPostService(Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors) {
		return new OkHttpService(HttpMethod.POST, server, urlSegments, httpServiceProcessors);
	}

	@Override
	public BodyEnclosingHttpService newFormPostService(Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors) {
		// Only the Content-Type header differs from newPostService; OkHttpService uses it as the
		// body media type, so the string given to setBody is sent as form data exactly as given.
		OkHttpService service = new OkHttpService(HttpMethod.POST, server, urlSegments, httpServiceProcessors);
		service.addHeader(HttpService.CONTENT_TYPE_HEADER, OkHttpService.FORM_URLENCODED_MIME_TYPE);
		return service;
	}

	@Override
	public BodyEnclosingHttpService newPutService(Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors) {
		return new OkHttpService(HttpMethod.PUT, server, urlSegments, httpServiceProcessors);
	}

	@Override
	public BodyEnclosingHttpService newPatchService(Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors) {
		return new OkHttpService(HttpMethod.PATCH, server, urlSegments, httpServiceProcessors);
	}

	@Override
	public HttpService newDeleteService(Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors) {
		// Typed as a plain HttpService, yet OkHttpService sends a JSON body on DELETE when one has
		// been set.
		return new OkHttpService(HttpMethod.DELETE, server, urlSegments, httpServiceProcessors);
	}
}
