/*
 * Loads the aftersale timeline of a transaction from the account API v3 server through a cached
 * GET in the RESERVATIONS cache area. The request is built from the aftersale and timeline
 * constants, followed by the reservation code and then the token. The product type name and an
 * extended timeline flag set to true are added as query parameters before the JSON reply is parsed
 * and unwrapped.
 */
package com.ixnerex.account.api.hotels;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.cache.AccountCache;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.TransactionTimeline;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.TransactionTimelineResponse;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.domain.ProductType;

public class TransactionTimelineService extends AndroidApiService {
    
    private static final String AFTERSALE          = "aftersale";
    private static final String TIMELINE            = "timeline";
    private static final String EXTENDED_TIMELINE   = "extendedTimeline";   
    private static final String PRODUCT_PARAM       = "product";

    @Override
    protected Server getServer() {
        return AccountAppModule.get().getAccountAppContext().getAccountApiV3Server();
    }
    
    public TransactionTimeline getAftersaleTransactionTimeline(String reservationCode, String token, CachingStrategy cachingStrategy, ProductType productType){
        HttpService service = newCachedGetService(AccountCache.RESERVATIONS, cachingStrategy, null, AFTERSALE, TIMELINE, reservationCode, token);
        // productType must not be null, since name() is called on it; the enum constant's name is
        // sent as the product value.
        service.addQueryParameter(PRODUCT_PARAM, productType.name());
        service.addQueryParameter(EXTENDED_TIMELINE, Boolean.TRUE);
        TransactionTimelineResponse tr = service.execute(new JsonObjectMapperParser<TransactionTimelineResponse>(TransactionTimelineResponse.class));
        return tr.getTransactionTimeline();
    }

}
