/*
 * Describes the endpoints of the mobile API as enum constants, each holding a base URL with no
 * scheme, an SSL flag and a production flag, and exposing them through the Server interface. The
 * processor list depends on the constant. PROD, MOCKEY and MOCKEY_LOCAL use the default headers
 * appender, BETA and PROD_BETA use the beta appender, and RC uses the RC appender. In every case
 * the same response validator comes second. MOCKEY_LOCAL works out its base URL on each call from
 * the local IP in the application context.
 */
package com.ixnerex;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.service.MapiHttpResponseValidator;
import com.ixnerex.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.service.mobile.MobileBetaApiHeadersAppender;
import com.ixnerex.service.mobile.MobileRCApiHeadersAppender;

import java.util.List;

public enum MobileApiServer implements Server
{
    PROD( "mobile.travelco.example/v3", true, true ),
    /**
     * This shares PROD's base URL and SSL flag but is non-production, so it differs from PROD only
     * in the header processor and that flag.
     */
    BETA( "mobile.travelco.example/v3", true, false )
        {
            @Override
            public List<HttpServiceProcessor> getHttpServiceProcessors()
            {
                List<HttpServiceProcessor> httpWebServiceProcessors = Lists.newArrayList( (HttpServiceProcessor)MobileBetaApiHeadersAppender.get(), MapiHttpResponseValidator.get() );
                return httpWebServiceProcessors;
            }
        },
    /**
     * RC points at a separate host with SSL off and pairs the RC headers appender with the shared
     * validator.
     */
    RC( "mobile.travelco-internal.example/v3", false, false )
        {
            @Override
            public List<HttpServiceProcessor> getHttpServiceProcessors()
            {
                List<HttpServiceProcessor> httpWebServiceProcessors = Lists.newArrayList( (HttpServiceProcessor)MobileRCApiHeadersAppender.get(), MapiHttpResponseValidator.get() );
                return httpWebServiceProcessors;
            }
        },
    /**
     * This is identical to BETA in all three values and in its processors. Only its name differs,
     * so instance("PROD_BETA") and instance("BETA") return different constants that behave alike.
     */
    PROD_BETA( "mobile.travelco.example/v3", true, false )
        {
            @Override
            public List<HttpServiceProcessor> getHttpServiceProcessors()
            {
                List<HttpServiceProcessor> httpWebServiceProcessors = Lists.newArrayList( (HttpServiceProcessor)MobileBetaApiHeadersAppender.get(), MapiHttpResponseValidator.get() );
                return httpWebServiceProcessors;
            }
        },
    MOCKEY( "mocks.servers.travelco-internal.example:8081/service", false, false ),
    MOCKEY_LOCAL( "127.0.0.1:8080/service", false, false )
        {
            @Override
            public String getBaseUrl()
            {
                // A non-blank local IP replaces the host with port 8080 and path "/service" added.
                // A null or blank IP falls back to the constructor value.
                String localIp = AndroidApplication.get().getDespegarApplicationContext().getLocalIp();
                if ( StringUtils.isNotBlank( localIp ) )
                {
                    return localIp + ":8080/service";
                }
                return super.getBaseUrl();
            }
        };

    private String	 baseUrl;
    private Boolean	supportsSsl;
    private Boolean	isProductionUrl;

    private MobileApiServer( String baseUrl, Boolean supportsSsl, Boolean isProductionUrl )
    {
        this.baseUrl = baseUrl;
        this.supportsSsl = supportsSsl;
        this.isProductionUrl = isProductionUrl;
    }

    @Override
    public String getName()
    {
        return this.name();
    }

    @Override
    public String getBaseUrl()
    {
        return baseUrl;
    }

    @Override
    public Boolean supportsSsl()
    {
        return supportsSsl;
    }

    @Override
    public Boolean isProduction()
    {
        return isProductionUrl;
    }

    @Override
    public List<HttpServiceProcessor> getHttpServiceProcessors()
    {
        // PROD, MOCKEY and MOCKEY_LOCAL use this default pair. The cast fixes the list element
        // type as HttpServiceProcessor, and the validator always comes after the headers appender.
        return Lists.newArrayList( (HttpServiceProcessor)MobileApiHeadersAppender.get(), MapiHttpResponseValidator.get() );
    }

    @Override
    public Server instance( String name )
    {
        // valueOf is exact and case-sensitive, and throws IllegalArgumentException for a name
        // matching no constant.
        return MobileApiServer.valueOf( name );
    }

}
