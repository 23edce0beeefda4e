/*
 * Client for the hotels API, with three operations: fetch daily deals, fetch a page of reviews,
 * and post a new review. GET calls parse a JSON reply into a response class, while the POST sends
 * a marshalled review over SSL and parses nothing. The server, the mock switch and the mock delay
 * are read from the application context on every call.
 */
package com.ixnerex.service;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.java.http.mock.JsonMockHttpService;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.hotel.Review;
import com.ixnerex.domain.hotel.deals.HotelDailyDealsGroup;
import com.ixnerex.service.response.HotelDailyDealsGroupResponse;
import com.ixnerex.service.response.HotelReviewsResponse;

/**
 * Class for integrating with the hotels API.
 */
public class HotelsApiService extends AndroidApiService {

	/** Words for constants */
	private static final String CREATE = "create";
	private static final String AVAILABILITY = "availability";
	private static final String HOTELS = "hotels";
	private static final String TOP_SEARCHED = "topSearched";
	private static final String REVIEWS = "reviews";
	
	/**
	 * Returns a daily deal container for a specific currency
	 * 
	 * @return the HotelDailyDealsGroup
	 */
	public HotelDailyDealsGroup getHotelDailyDeals(Currency currency) {
		// Unlike the flights deals request, there is no origin segment and no sort parameter.
		HttpService webservice = newGetService(AVAILABILITY, HOTELS, TOP_SEARCHED);
		webservice.addQueryParameter("includebestprices", true);
		webservice.addQueryParameter("includecity", true);
		// At most two deals are requested.
		webservice.addQueryParameter("limit", 2);
		// With a null currency no currency parameter is sent.
		if (currency != null) {
			webservice.addQueryParameter("currency", currency.getId());
		}
		HotelDailyDealsGroupResponse response = webservice.execute(new JsonObjectMapperParser<HotelDailyDealsGroupResponse>(
				HotelDailyDealsGroupResponse.class));
		// Only the top-searched group is returned.
		return response.getTopsearched();
	}
	
	public HotelReviewsResponse getHotelReviews(long hotelId, int page, int pageSize){
		// The hotel id is passed as a path segment between hotels and reviews.
		final HttpService webService = newGetService(HOTELS, hotelId, REVIEWS); 
		webService.addQueryParameter("notempty", true);
		// Page and page size are passed as given, with no range check.
		webService.addQueryParameter("page", page);
		webService.addQueryParameter("pagesize", pageSize);
		// Asks the server to include a total count and to leave out empty reviews.
		webService.addQueryParameter("total", true);
		
		final HotelReviewsResponse hotelReviewsResponse = webService.execute(new JsonObjectMapperParser<HotelReviewsResponse>(HotelReviewsResponse.class));
		// Unlike the deals call, the whole parsed response is returned, so paging data reaches the
		// caller.
		return hotelReviewsResponse;
	}

	public void createReview(long hotelId, Review review){
		// The path is hotels, then the hotel id, then reviews, then create.
		final BodyEnclosingHttpService webService = newPostService(HOTELS, hotelId, REVIEWS, CREATE);
		
		// Reviews created outside production are flagged as test data
		if(!AndroidApplication.get().getDespegarApplicationContext().isProductionEnvironment()){
			webService.addQueryParameter("test", true);	
		}
		
		// The body must be set before execute, because the review is sent as JSON in the POST
		// body.
		webService.setBody(JsonMarshaller.marshall(review));
		// SSL is set on this request directly rather than left to the server setting.
		webService.setSsl(true);

		// No parser is passed and nothing is returned, so the caller learns of a failure only
		// through what execute throws.
		webService.execute();
	}
	
    @Override
    protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlSegments) {
        // Unlike the flights client, mock file paths are used exactly as generated.
        return new JsonMockHttpService(urlSegments) {
            protected Integer getHttpMockSleepDuration(Object... urlSegments) {
                return AndroidApplication.get().getDespegarApplicationContext().getHttpMockSleepDuration();
            }
        };
    }

    @Override
    protected Boolean isHttpMockEnabled() {
        return AndroidApplication.get().getDespegarApplicationContext().isHttpMockEnabled();
    }

    @Override
    protected Server getServer() {
        return AndroidApplication.get().getDespegarApplicationContext().getHotelsApiServer();
    }
}
