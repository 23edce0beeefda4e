/*
 * Fetches static mobile content (app version parameters, city guides and discounts) from the
 * context's static server with GET requests, each carrying a time-based rand parameter. City
 * guides and discounts are localised by putting the context's language code in the path. The mock
 * override supplies only the configured delay and no variant suffix.
 */
package com.ixnerex.service;

import com.ixnerex.AndroidApplication;
import com.ixnerex.android.service.AppVersionParameters;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.java.http.mock.JsonMockHttpService;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.domain.cityguide.CityGuide;
import com.ixnerex.service.response.CityGuideResponse;
import com.ixnerex.service.response.DiscountsResponse;

import java.util.List;

public class MobileStaticService extends AndroidApiService {

    private static final String CITYGUIDES = "cityguides";
    private static final String VERSION = "version";
    private static final String DISCOUNTS = "discounts";
    private static final String DISCOUNTS_VERSION = "v5";

    public AppVersionParameters getAppVersionParameters() {
        HttpService webservice = this.newGetService(VERSION);
        addRandomParameter(webservice);
        return webservice.execute(new JsonObjectMapperParser<AppVersionParameters>(AppVersionParameters.class));
    }

    /**
     * Requests cityguides/{languageCode} and returns the list unwrapped from the response object.
     */
    public List<CityGuide> getCityGuides() {
        HttpService webservice = this.newGetService(CITYGUIDES, AndroidApplication.get().getDespegarApplicationContext().getLanguageCode());
        addRandomParameter(webservice);
        CityGuideResponse response = webservice.execute(new JsonObjectMapperParser<CityGuideResponse>(CityGuideResponse.class));
        return response.getCityGuides();
    }

    /**
     * The path is discounts/v5/{languageCode}.
     */
    public DiscountsResponse getDiscounts() {
        final String languageCode = AndroidApplication.get().getDespegarApplicationContext().getLanguageCode();
        HttpService webservice = this.newGetService(DISCOUNTS, DISCOUNTS_VERSION, languageCode);
        addRandomParameter(webservice);
        return webservice.execute(new JsonObjectMapperParser<DiscountsResponse>(DiscountsResponse.class));
    }

    // Cache-busting parameter
    private void addRandomParameter(HttpService webservice) {
        webservice.addQueryParameter("rand", System.currentTimeMillis());
    }

    @Override
    protected AbstractMockHttpService getAbstractMockHttpServiceInstance(final Object... segments) {
        return new JsonMockHttpService(segments) {

            @Override
            protected Integer getHttpMockSleepDuration(Object... segments) {
                return AndroidApplication.get().getDespegarApplicationContext().getHttpMockSleepDuration();
            }

        };
    }

    @Override
    protected Boolean isHttpMockEnabled() {
        return AndroidApplication.get().getDespegarApplicationContext().isHttpMockEnabled();
    }

    /**
     * This service targets the context's static server rather than the mobile API server.
     */
    @Override
    protected Server getServer() {
        return AndroidApplication.get().getDespegarApplicationContext().getMobileStaticServer();
    }
}
