/*
 * Chooses which mobile-API server the module talks to. The build-time server name is mapped to a
 * CommunicationsMobileApiServer constant, and getMobileApiServer resolves it through the base
 * context's getServer.
 */
package com.ixnerex.communications.application;

import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.communications.BuildConfig;
import com.ixnerex.communications.server.CommunicationsMobileApiServer;

public class CommunicationsAppContext extends BaseContext {

    /**
     * Upper-casing lets the build value match the enum constant names; a name with no matching
     * constant makes valueOf throw when this context is constructed.
     */
    private CommunicationsMobileApiServer communicationsMobileApiServer = CommunicationsMobileApiServer.valueOf(BuildConfig.SERVER_COMMUNICATIONS_MOBILE_API.toUpperCase());

    public CommunicationsMobileApiServer getMobileApiServer() {
        return (CommunicationsMobileApiServer) this.getServer(communicationsMobileApiServer);
    }
}
