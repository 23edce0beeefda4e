/*
 * Sends GET requests to the UPA tracking server. Calls either fetch a tracker id by parsing a JSON
 * body, or report events as query parameters. Flow events share a block of common parameters:
 * tracker id, pending campaign URL, device and app details. Outside production a fixed IP
 * parameter is added.
 */
package com.ixnerex.analytics.upa;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.java.http.DefaultServer;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.analytics.upa.UpaResponse;
import com.ixnerex.core.analytics.upa.UpaResponseProcessor;

import java.util.List;
import java.util.Map;

public class UpaService extends AndroidApiService {

    /**
     * These are the query parameter names sent to the tracker. The short keys are the wire format,
     * so renaming a value changes what the server receives.
     */
    private static final String PARAMETER_DEVICE_OS = "dos";
    private static final String PARAMETER_DEVICE_MODEL = "dmdl";
    private static final String PARAMETER_DEVICE_BRAND_NAME = "dbr";
    private static final String PARAMETER_DEVICE_TYPE = "dtype";
    private static final String PARAMETER_URL = "url";
    private static final String PARAMETER_DOMAIN_NAME = "dn";
    private static final String PARAMETER_DEVICE_OS_VERSION = "dosv";
    private static final String LANGUAGE = "lan";
    private static final String PARAMETER_APP_VERSION = "appv";
    private static final String FLOW_TYPE = "fl";
    private static final String COUNTRY_CODE = "cc";
    private static final String PRODUCT_ID = "pr";
    private static final String EVENT = "event";
    private static final String EVENTTYPE = "eventtype";
    private static final String IP = "ip";

    private static final String ID = "id";

    private static final String DOMAIN_NAME_VALUE = "appmobile";
    /**
     * This is the base endpoint returned by getServer, used by every request built with
     * newGetService.
     */
    private static final Server SERVER_URL = new DefaultServer("tracker.brand-one.example/t");
    private static final String DEVICE_OS = "Android";


    /**
     * The response body is mapped to UpaResponse and only its id is kept. UpaContext calls this
     * when no id is cached or stored, and the result becomes the device's persistent tracker id.
     */
    public String getUpaTrackerId() {
        HttpService webService = newGetService();
        UpaResponse response = webService.execute(new JsonObjectMapperParser<UpaResponse>(UpaResponse.class));
        return response.getId();
    }

    /**
     * OpenApp events use fixed product, flow and event values. Unlike flow events they carry no
     * tracker id or device details, only the country code, domain and the opened URL.
     */
    public void trackOpenUrl(final String countryCode, final String url) {
        HttpService webService = newGetService();
        webService.addQueryParameter(PRODUCT_ID, "home");
        webService.addQueryParameter(FLOW_TYPE, "event-selection");
        webService.addQueryParameter(COUNTRY_CODE, countryCode);
        webService.addQueryParameter(PARAMETER_DOMAIN_NAME, DOMAIN_NAME_VALUE);
        webService.addQueryParameter(EVENT, "filter");
        webService.addQueryParameter(EVENTTYPE, "OpenApp");
        
        webService.addQueryParameter(PARAMETER_URL, url);
        
        addIp(webService);
        
        webService.execute();
    }

    /**
     * Extra parameters are appended after the common ones, in map iteration order. A null map
     * means there are no extras.
     */
    public void trackFlowEvent(final String countryCode, final String flowType, final String productId, final Map<String, String> parameters) {
        HttpService webService = newGetService();
        setCommonParameters(webService, countryCode, flowType, productId);
        
        if(parameters != null) {
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                webService.addQueryParameter(parameter.getKey(), parameter.getValue());
            }
        }
        
        webService.execute();
    }
    
    public void trackFlowEvent(final String countryCode, final String flowType, final String productId) {
        trackFlowEvent(countryCode, flowType, productId, null);
    }

    /**
     * Both calls to UpaContext have side effects. The first may block on a network fetch of the
     * tracker id the first time it runs. The second clears the stored campaign URL, so it rides
     * along only with the first flow event, or launch, that consumes it.
     */
    private void setCommonParameters(HttpService webService, String countryCode, String flowType, String productId) {
        webService.addQueryParameter(ID, UpaContext.get().getUpaTrackerId());
        webService.addQueryParameter(COUNTRY_CODE, countryCode);
        webService.addQueryParameter(FLOW_TYPE, flowType);
        webService.addQueryParameter(PRODUCT_ID, productId);
        webService.addQueryParameter(PARAMETER_DOMAIN_NAME, DOMAIN_NAME_VALUE);
        
        webService.addQueryParameter(PARAMETER_URL, UpaContext.get().consumeUpaUrl());
        // The device is reported as TABLET when ScreenUtils judges the screen to be 7 inches or
        // larger, and as SMARTPHONE otherwise.
        webService.addQueryParameter(PARAMETER_DEVICE_TYPE, ScreenUtils.is7InchesOrLarger().booleanValue() ? "TABLET" : "SMARTPHONE");
        webService.addQueryParameter(PARAMETER_DEVICE_BRAND_NAME, AndroidUtils.getDeviceManufacturer());
        webService.addQueryParameter(PARAMETER_DEVICE_MODEL, AndroidUtils.getDeviceModel());
        webService.addQueryParameter(PARAMETER_DEVICE_OS, DEVICE_OS);
        webService.addQueryParameter(PARAMETER_DEVICE_OS_VERSION, String.valueOf(AndroidUtils.getPlatformVersion()));
        webService.addQueryParameter(PARAMETER_APP_VERSION, AndroidUtils.getVersionName());
        // The language is upper-cased before sending, for example "es" becomes "ES".
        webService.addQueryParameter(LANGUAGE, AppLibApplication.get().getLanguage().toUpperCase());
        
        addIp(webService);
    }

    // Outside production, a fixed IP is sent along with the tracking request
    private void addIp(HttpService webService) {
        if(!AppLibApplication.get().getAppContext().isProductionEnvironment()) {
            webService.addQueryParameter(IP, "203.0.113.38");    
        }
    }

    /**
     * The processor list holds a single element, so every response from this service gets its
     * status code logged.
     */
    @Override
    protected List<HttpServiceProcessor> getHttpServiceProcessors() {
        return Lists.<HttpServiceProcessor>newArrayList(UpaResponseProcessor.get());
    }

    @Override
    protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlSegments) {
        return null;
    }

    /**
     * Mocking is switched off, which fits the null mock instance returned above.
     */
    @Override
    protected Boolean isHttpMockEnabled() {
        return false;
    }

    @Override
    protected Server getServer() {
        return SERVER_URL;
    }

}
