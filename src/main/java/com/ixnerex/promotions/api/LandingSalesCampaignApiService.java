/*
 * Fetches the landing sales campaigns for the current site. It builds a GET request on the
 * "campaign" path with the site as a query parameter and, optionally, a product code. The JSON
 * response is parsed into a LandingSalesCampaignListResponse. The target server is read from the
 * app module's context on each request, so switching servers takes effect on the next call.
 */
package com.ixnerex.promotions.api;

import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.promotions.application.LandingSalesCampaignAppModule;
import com.ixnerex.promotions.domain.LandingSalesCampaignListResponse;

public class LandingSalesCampaignApiService extends AndroidApiService {

    private static final String COUNTRY_KEY = "site";
    private static final String PRODUCT_KEY = "products";
    private static final String LANDINGS = "campaign";

    public LandingSalesCampaignListResponse getLandingSalesCampaignResponse() {
        // A null product code means no product filter is sent.
        return getLandingSalesCampaignResponse(null);
    }

    public LandingSalesCampaignListResponse getLandingSalesCampaignResponse(String productCode) {
        String countryCode = CoreAndroidApplication.get().getSite();
        HttpService httpService = newGetService(LANDINGS);
        httpService.addQueryParameter(COUNTRY_KEY, countryCode);
        // The products parameter is added only when a code is given; otherwise the request filters
        // on site alone.
        if (productCode != null) {
            httpService.addQueryParameter(PRODUCT_KEY, productCode);
        }
        return (LandingSalesCampaignListResponse) httpService.execute(new JsonObjectMapperParser(LandingSalesCampaignListResponse.class));
    }

    @Override
    protected Server getServer() {
        return LandingSalesCampaignAppModule.get().getLandingSalesCampaignAppContext().getLandingSalesCampaignApiServer();
    }

}
