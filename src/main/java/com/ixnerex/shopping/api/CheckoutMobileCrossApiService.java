/*
 * Fetches bank card specifications from the mobile cross API. The server is the checkout server
 * held in the shopping app context. Results are cached in the checkout cache.
 */
package com.ixnerex.shopping.api;

import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.CardSpecification;

import java.util.List;

public class CheckoutMobileCrossApiService extends AndroidApiService {
    
    private static final String BANKS = "banks";
    private static final String MAPI_CROSS = "mapi-cross";
    /**
     * Eight hours in milliseconds: 1000 × 3600 × 8 = 28,800,000.
     */
    private static final Long BANK_DRAWING_CARD_SPECIFICATIONS_CACHE_TIME_TO_LIVE = 1000L * 3600L * 8L;
    
    @Override
    protected Server getServer() {
        return ShoppingAppModule.get().getShoppingAppContext().getCheckoutMobileCrossApiServer();
    }

    public List<CardSpecification> getBankDrawingCardSpecifications() {
        // Builds a cached GET under CheckoutCache.DEFAULT with the cache-first strategy and the
        // eight-hour lifetime, addressed by the mapi-cross and banks segments. The response is
        // parsed as a JSON array of CardSpecification.
        HttpService service = this.newCachedGetService(CheckoutCache.DEFAULT, CachingStrategy.CACHE_FIRST_WITH_CACHE_FORCED_ON_FAIL, BANK_DRAWING_CARD_SPECIFICATIONS_CACHE_TIME_TO_LIVE, MAPI_CROSS, BANKS);
        
        return service.execute(new JsonArrayMapperParser<CardSpecification>(CardSpecification.class));
    }

}
