/*
 * Client for the device, notification and subscription resources under the hawaii/mapi prefix of
 * the mobile API server. Each method builds a path from the prefix, a resource segment and an id
 * segment. It then attaches either a JSON body or a JSON response parser, and executes the
 * request. Device and notification calls are keyed by the anonymous id, and subscription calls by
 * the upa id.
 */
package com.ixnerex.communications.hawaii.service;

import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.communications.application.CommunicationsAppModule;
import com.ixnerex.communications.hawaii.domain.Subscription;
import com.ixnerex.communications.hawaii.service.request.DeviceRequest;
import com.ixnerex.communications.hawaii.service.request.PatchNotificationsRequest;
import com.ixnerex.communications.hawaii.service.response.ResponseNotification;

import java.util.List;

public class HawaiiMobileApiService extends AndroidApiService {

    /**
     * These are resource path segments, and each request puts an id segment after one of them.
     */
    public static final String NOTIFICATIONS = "notifications";
    public static final String DEVICES = "devices";
    public static final String SUBSCRIPTIONS = "subscriptions";

    private static final String MAPI_HAWAII = "hawaii/mapi";
    /**
     * This query parameter name is used only by postDevice.
     */
    private static final String SITE = "site";

    @Override
    protected Server getServer() {
        return CommunicationsAppModule.get().getAppContext().getMobileApiServer();
    }

    /**
     * Returns the raw HTTP status code instead of a parsed body, so the caller decides what counts
     * as success. The site travels as a query parameter, not in the body.
     */
    public int postDevice(String rheaAnonymousId, String site, DeviceRequest deviceRequest) {
        BodyEnclosingHttpService httpService = newPostService(MAPI_HAWAII, DEVICES, rheaAnonymousId);
        httpService.addQueryParameter(SITE, site);
        httpService.setBody(JsonMarshaller.marshall(deviceRequest));
        httpService.execute();
        return httpService.getHttpResponseWrapper().getStatusCode();
    }

    public ResponseNotification getNotifications(String rheaAnonymousId) {
        HttpService httpService = newGetService(MAPI_HAWAII, NOTIFICATIONS, rheaAnonymousId);
        // The JSON response is parsed directly into a ResponseNotification.
        return httpService.execute(new JsonObjectMapperParser<>(ResponseNotification.class));
    }

    public void patchNotifications(String rheaAnonymousId, PatchNotificationsRequest patchNotificationRequest) {
        // Sends PATCH to the same notifications path that getNotifications reads with GET.
        BodyEnclosingHttpService httpService = newPatchService(MAPI_HAWAII, NOTIFICATIONS, rheaAnonymousId);
        httpService.setBody(JsonMarshaller.marshall(patchNotificationRequest));
        httpService.execute();
    }

    public void postSubscriptions(String upaId, List<Subscription> subscriptions) {
        BodyEnclosingHttpService httpService = newPostService(MAPI_HAWAII, SUBSCRIPTIONS, upaId);
        // The whole list is marshalled as a single JSON array body.
        httpService.setBody(JsonMarshaller.marshall(subscriptions));
        httpService.execute();
    }

    public List<Subscription> getSubscriptions(String upaId) {
        HttpService httpService = newGetService(MAPI_HAWAII, SUBSCRIPTIONS, upaId);
        // The response is parsed as an array and then copied into a list.
        Subscription[] subscriptions = httpService.execute(new JsonObjectMapperParser<>(Subscription[].class));
        // An empty array returns null instead of an empty list, so callers must check for null.
        // For example, a body of [] gives null, while a one-element array gives a list of size
        // one.
        return (subscriptions.length != 0) ? Lists.newArrayList(subscriptions) : null;
    }
}
