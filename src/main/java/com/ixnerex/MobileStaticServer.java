/*
 * Describes where the mobile static content is served from, with a base URL, an SSL flag and a
 * production flag for each enum constant. Its processor pair is the same v1 headers appender and
 * response validator that ApiServer uses. MOCKEY_LOCAL replaces its host with the local IP from
 * the application context when one is set.
 */
package com.ixnerex;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.service.ApiV1HeadersAppender;
import com.ixnerex.service.ApiV1HttpResponseValidator;

import java.util.List;

public enum MobileStaticServer implements Server
{
    PROD( "m.travelco.example/mobile-css-versioned/android", true, true ),
    MOCKEY( "mocks.servers.travelco-internal.example:8081/service", false, false ),
    /**
     * A non-blank local IP gives "<ip>:8080/service". A null or blank IP keeps the constructor
     * value.
     */
    MOCKEY_LOCAL( "10.254.211.105:8080/service", false, false )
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
     * Base URLs carry no scheme prefix, only host, optional port and path.
     */
    private String	 baseUrl;
    private Boolean	supportsSsl;
    private Boolean	isProductionUrl;

    private MobileStaticServer( String baseUrl, Boolean supportsSsl, Boolean isProductionUrl )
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
        // The cast fixes the element type for the varargs call, and the headers appender is placed
        // before the validator.
        return Lists.newArrayList( (HttpServiceProcessor)ApiV1HeadersAppender.get(), ApiV1HttpResponseValidator.get() );
    }

    @Override
    public Server instance( String name )
    {
        // An unknown or wrongly-cased name throws IllegalArgumentException from valueOf.
        return MobileStaticServer.valueOf( name );
    }

}
