/*
 * Sends tracker events to the Juaniyo events endpoint of the server taken from the account app
 * context. sendEvents builds a PUT request and sets as its body JSON holding the UPA tracker id
 * and the event list, with null fields left out. It then executes the request without reading any
 * response.
 */
package com.ixnerex.account.api.juaniyo;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.service.params.JuaniyoParams;
import com.ixnerex.account.tracker.domain.Event;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.core.analytics.upa.UpaContext;

import java.util.List;

public class JuaniyoApiService extends AndroidApiService {

    private static final String EVENTS = "events";
    private static final String JUANIYO = "juaniyo";

    @Override
    protected Server getServer() {
        return AccountAppModule.get().getAccountAppContext().getJuaniyoApiServer();
    }

    public void sendEvents(List<Event> events) {
        BodyEnclosingHttpService service = newPutService(JUANIYO, EVENTS);
        service.setBody(JsonMarshaller.marshallIgnoreNulls(new JuaniyoParams(UpaContext.get().getUpaTrackerId(), events)));
        service.execute();
    }
}
