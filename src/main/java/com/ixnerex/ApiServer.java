/*
 * Describes the endpoints of the v1 API as enum constants, each holding a base URL with no scheme,
 * an SSL flag and a production flag, and exposing them through the Server interface. Every
 * constant gets the same processor pair, a headers appender followed by a response validator.
 * MOCKEY_LOCAL works out its base URL on each call from the local IP in the application context.
 * instance maps a constant name back to its constant, so a server can be rebuilt from a stored
 * name.
 */
package com.ixnerex;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.service.ApiV1HeadersAppender;
import com.ixnerex.service.ApiV1HttpResponseValidator;

import java.util.List;

public enum ApiServer implements Server
{
    PROD( "api.travelco.example/v1", true, true ),
    BETA( "api.travelco.example/beta", true, false ),
    RC( "api.travelco-internal.example", false, false ),
    MOCKEY( "mocks.servers.travelco-internal.example:8081/service", false, false ),
    MOCKEY_LOCAL( "10.0.2.2:8080/service", false, false )
    {
        @Override
        public String getBaseUrl()
        {
            String localIp = AndroidApplication.get().getDespegarApplicationContext().getLocalIp();
            if ( StringUtils.isNotBlank( localIp ) )
            {
                return localIp + ":8080/service";
            }
            return super.getBaseUrl();
        }
    };

    /**
     * Each value is host, optional port and path with no scheme prefix, as every constant above
     * shows.
     */
    private String	 baseUrl;
    private Boolean	supportsSsl;
    private Boolean	isProductionUrl;

    private ApiServer( String baseUrl, Boolean supportsSsl, Boolean isProductionUrl )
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
        // The cast on the first element fixes the element type of the varargs call as
        // HttpServiceProcessor. Order matters: the headers appender comes first and the validator
        // second.
        return Lists.newArrayList( (HttpServiceProcessor)ApiV1HeadersAppender.get(), ApiV1HttpResponseValidator.get() );
    }

    @Override
    public Server instance( String name )
    {
        // valueOf is case-sensitive and throws IllegalArgumentException for an unknown name, so
        // callers must pass the exact upper-case constant name.
        return ApiServer.valueOf( name );
    }

}
