/*
 * Creates an HttpService for each request kind: GET from a SailRequest, and POST, PUT and DELETE
 * from a Form, with POST and PUT returning BodyEnclosingHttpService.
 */
package com.ixnerex.packages.sail;

import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.packages.sail.domain.Form;

public interface SailRequestFactory {

	HttpService createGetRequest(SailRequest request);

	BodyEnclosingHttpService createPostRequestFromForm(Form domainForm);
	
	BodyEnclosingHttpService createPutRequestFromForm(Form domainForm);
	
	HttpService createDeleteRequestForm(Form domainForm);

}
