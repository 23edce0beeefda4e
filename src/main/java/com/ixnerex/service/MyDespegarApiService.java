/*
 * Wraps the after-sale REST endpoints for a user's bookings. Each public method builds a GET or
 * POST request from the constant segments plus ids, adds a "product" query parameter where needed,
 * and runs it with a JSON parser for one response type. It then either unwraps the parsed result
 * or returns it as is. Requests go to the server from getServer, and isHttpMockEnabled here always
 * reports false.
 */
package com.ixnerex.service;

import com.ixnerex.AndroidApplication;
import com.ixnerex.account.cache.AccountCache;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.AddSpecialRequestDefinition;
import com.ixnerex.domain.mydespegar.Transaction;
import com.ixnerex.domain.mydespegar.TransactionTimeline;
import com.ixnerex.domain.mydespegar.flights.specialrequests.SpecialRequest;
import com.ixnerex.service.response.AddSpecialRequestResponse;
import com.ixnerex.service.response.SpecialRequestOptionsResponse;
import com.ixnerex.service.response.SpecialRequestResponse;
import com.ixnerex.service.response.v3.mydespegar.TransactionResponse;
import com.ixnerex.service.response.v3.mydespegar.TransactionTimelineResponse;

import java.util.List;

public class MyDespegarApiService extends AndroidApiService {

	/**
	 * Path segments and query-parameter names shared by the methods below; PRODUCT_PARAM is the
	 * query key that carries a ProductType enum name.
	 */
	private static final String TRANSACTION = "transaction";
	private static final String TIMELINE = "timeline";
	private static final String AFTERSALE = "aftersale";
	private static final String EXTENDED_TIMELINE = "extendedTimeline";
	private static final String OPERATION = "operation";
	private static final String HISTORICAL = "historical";
	private static final String ADD = "add";
	private static final String SPECIAL_REQUEST = "specialRequest";
	private static final String OPTIONS = "options";
	private static final String PRODUCT_PARAM = "product";

	/**
	 * Fetches one transaction by id and returns only the inner Transaction of the parsed wrapper
	 * response.
	 */
	public Transaction getSelfServiceTransaction(String transactionId) {
		HttpService webservice = newGetService(AFTERSALE, TRANSACTION, transactionId);
		TransactionResponse response = webservice.execute(new JsonObjectMapperParser<TransactionResponse>(TransactionResponse.class));

		return response.getTransaction();
	}

	/**
	 * Uses the cached GET variant, filed under AccountCache.RESERVATIONS with the caller's caching
	 * strategy, so repeated calls may be answered from cache as that strategy allows;
	 * transactionId and productId both go into the path.
	 */
	public TransactionTimeline getAftersaleTransactionTimeline(String transactionId, String productId, CachingStrategy cachingStrategy,
			ProductType productType) {
		HttpService webservice = newCachedGetService(AccountCache.RESERVATIONS, cachingStrategy, null, AFTERSALE, TIMELINE, transactionId,
				productId);
		// productType must be non-null, since name() is called on it.
		webservice.addQueryParameter(PRODUCT_PARAM, productType.name());
		// Always asks for the extended timeline form by sending extendedTimeline=true.
		webservice.addQueryParameter(EXTENDED_TIMELINE, Boolean.TRUE);
		TransactionTimelineResponse response = webservice.execute(new JsonObjectMapperParser<TransactionTimelineResponse>(
				TransactionTimelineResponse.class));

		return response.getTransactionTimeline();
	}

	/**
	 * Reads historical operations for the transaction's code and product id, taking the product
	 * type from the transaction itself, so the transaction, its product and that product's type
	 * must all be non-null.
	 */
	public List<SpecialRequest> getMySpecialRequests(Transaction transaction) {
		HttpService webservice = newGetService(AFTERSALE, OPERATION, HISTORICAL, transaction.getTransactionCode(), transaction.getProductId());
		webservice.addQueryParameter(PRODUCT_PARAM, transaction.getProduct().getProductType().name());
		List<SpecialRequestResponse> mySpecialRequestsResponse = webservice
				.execute(new JsonArrayMapperParser<SpecialRequestResponse>(SpecialRequestResponse.class));
		// Copies each element's special request into a new list in server order; an empty JSON
		// array yields an empty list.
		List<SpecialRequest> mySpecialRequests = Lists.newArrayList();
		for (SpecialRequestResponse mySpecialRequestResponse : mySpecialRequestsResponse) {
			mySpecialRequests.add(mySpecialRequestResponse.getMySpecialRequest());
		}
		return mySpecialRequests;
	}

	/**
	 * Unlike the other getters, returns the parsed response object itself rather than a value
	 * unwrapped from it.
	 */
	public SpecialRequestOptionsResponse getSpecialRequestOptions(String transactionId, String productId, ProductType productType) {
		HttpService webservice = newGetService(AFTERSALE, SPECIAL_REQUEST, OPTIONS, transactionId, productId);
		webservice.addQueryParameter(PRODUCT_PARAM, productType.name());
		SpecialRequestOptionsResponse response = webservice.execute(new JsonObjectMapperParser<SpecialRequestOptionsResponse>(
				SpecialRequestOptionsResponse.class));

		return response;
	}

	/**
	 * Posts a new special request: data is marshalled to JSON as the body, only transactionId goes
	 * into the path, and the product type is a query parameter.
	 */
	public AddSpecialRequestResponse addSpecialRequest(String transactionId, AddSpecialRequestDefinition data, ProductType productType) {
		BodyEnclosingHttpService webservice = newPostService(AFTERSALE, SPECIAL_REQUEST, ADD, transactionId);
		webservice.addQueryParameter(PRODUCT_PARAM, productType.name());
		webservice.setBody(JsonMarshaller.marshall(data));
		AddSpecialRequestResponse response = webservice.execute(new JsonObjectMapperParser<AddSpecialRequestResponse>(
				AddSpecialRequestResponse.class));

		return response;

	}


	/**
	 * No mock instance is supplied, matching isHttpMockEnabled returning false below.
	 */
	@Override
	protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlSegments) {
		return null;
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		return false;
	}

	/**
	 * The server is looked up from the application context on each call rather than held in a
	 * field.
	 */
	@Override
	protected Server getServer() {
		return AndroidApplication.get().getDespegarApplicationContext().getMyDespegarApiServer();
	}

}
