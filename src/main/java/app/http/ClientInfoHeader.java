/*
 * HeaderProvider that sends the client info as the X-ClientInfo header. The info is fetched anew
 * from the provider, using the stored context, on every call.
 */
package app.http;

import android.content.Context;

import app.clientinfo.ClientInfoProvider;

import kotlin.Pair;

public final class ClientInfoHeader implements HeaderProvider {
    public final Context context;
    public final ClientInfoProvider clientInfoSource;

    public ClientInfoHeader(Context context, ClientInfoProvider clientInfoProvider) {
        this.context = context;
        this.clientInfoSource = clientInfoProvider;
    }

    @Override
    public final Pair<String, String> createHeader() {
        // toString turns the client info object into the header value. The returned pair is never
        // null, even though the interface allows null.
        String clientInfoJson = this.clientInfoSource.getClientInfo(this.context).toString();
        return new Pair<>("X-ClientInfo", clientInfoJson);
    }
}
