/*
 * Gathers the app's configuration in two ways. Values from the properties file are read once, when
 * the object is built. Debug switches are read from the default shared preferences on every call,
 * so a change in settings takes effect without a restart. Each server field is chosen by
 * upper-casing a property value and passing it to its enum's valueOf, and each server getter
 * routes the field through the inherited getServer. Preference-backed switches are gated on
 * isProductionEnvironment(): most are forced off in production, while one is forced on.
 */
package com.ixnerex;

import android.preference.PreferenceManager;

import com.ixnerex.commons.utils.PropertiesUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreApplicationContext;
import com.ixnerex.service.FlightsApiServer;
import com.ixnerex.service.HotelsApiServer;
import com.ixnerex.service.MyDespegarApiServer;

public class ApplicationContext extends CoreApplicationContext
{

    /**
     * These public constants are preference keys used by the getters below; other code can use the
     * same keys when writing the preferences.
     */
    public static final String TESTING_MODE                     = "testingMode";
    public static final String FLIGHT_CC_ERROR_MODE             = "flightCcErrorMode";
    public static final String FLIGHT_BOOKING_MOCK_RESPONSE     = "flightBookingMockResponse";
    public static final String HOTEL_BOOKING_MOCK_RESPONSE      = "hotelBookingMockResponse";
    public static final String CAR_BOOKING_MOCK_RESPONSE        = "carBookingMockResponse";
    public static final String THREAT_METRIX_ENABLE             = "threatMetrixEnable";
    public static final String CHECKOUT_VALIDATIONS_ENABLED     = "checkoutValidationsEnabled";


    private static final String LANGUAGE_CODE_ES                = "es";
    private static final String LANGUAGE_CODE_PT                = "pt";

// @formatter:off
    private ApiServer                    apiServer              = ApiServer.valueOf( PropertiesUtils.getStringProperty( "server.api.name" ).toUpperCase() );
    /**
     * The value is upper-cased before valueOf, so a property value "prod" selects PROD. A name
     * matching no constant throws IllegalArgumentException and fails construction of the whole
     * context.
     */
    private HotelsApiServer              hotelsApiServer        = HotelsApiServer.valueOf( PropertiesUtils.getStringProperty( "server.hotels.name" ).toUpperCase() );
    private FlightsApiServer             flightsApiServer       = FlightsApiServer.valueOf( PropertiesUtils.getStringProperty( "server.flights.name" ).toUpperCase() );
    private MyDespegarApiServer          myDespegarApiServer    = MyDespegarApiServer.valueOf( PropertiesUtils.getStringProperty( "server.mydespegar.name" ).toUpperCase() );
    private MobileStaticServer           mobileStaticServer     = MobileStaticServer.valueOf( PropertiesUtils.getStringProperty( "server.mobilestatic.name" ).toUpperCase() );
    private MobileApiServer              mobileApiServer        = MobileApiServer.valueOf( PropertiesUtils.getStringProperty( "server.mobile.name" ).toUpperCase() );
    /**
     * This is set in the field initializer, which runs before the constructor body, so the flag is
     * ready when the constructor tests it.
     */
    private Boolean                      swrveEnabled           = PropertiesUtils.getBooleanProperty( "swrve.enabled" );
    /**
     * These stay null unless swrveEnabled was true at construction.
     */
    private Integer                      swrveAppId;
    private String                       swrveApiKey;
    private Boolean                      controlPanelEnabled;
    private Boolean                      adxEnabled;
    private Boolean                      adxDebugEnabled;
    private Boolean                      upaEnabled;
    private Boolean						 isDecolar;
    private String 						 facebookAppId;
    private Boolean 					 testingMode;
    private Boolean 					 flightCcErrorMode;
    private Boolean						 checkoutValidationsEnabled;
    
// @formatter:on

    public ApplicationContext()
    {
        // The app id and key are read only when the feature is on; otherwise their getters return
        // null.
        if ( swrveEnabled )
        {
            swrveAppId = PropertiesUtils.getIntegerProperty( "swrve.appId" );
            swrveApiKey = PropertiesUtils.getStringProperty( "swrve.apiKey" );
        }

        controlPanelEnabled = PropertiesUtils.getBooleanProperty( "controlPanel.enabled", false );
        adxEnabled = PropertiesUtils.getBooleanProperty( "adx.enabled", false );
        adxDebugEnabled = PropertiesUtils.getBooleanProperty( "adx.debug.enabled", false );
        upaEnabled = PropertiesUtils.getBooleanProperty( "upa.enabled", false );
        isDecolar = PropertiesUtils.getBooleanProperty( "decolar", false );
        facebookAppId = PropertiesUtils.getStringProperty( "facebook.appId" );
        // testingMode and checkoutValidationsEnabled default to true and the other flags to false.
        // These three values are only fallbacks for the preference lookups further down, not final
        // answers.
        testingMode = PropertiesUtils.getBooleanProperty( "testingMode", true );
        flightCcErrorMode = PropertiesUtils.getBooleanProperty( "flightCcErrorMode", false );
        checkoutValidationsEnabled = PropertiesUtils.getBooleanProperty( "checkoutValidationsEnabled", true );
    }

    public ApiServer getApiServer()
    {
        // The inherited getServer's result is cast back to this field's enum type, so it must
        // return an ApiServer here or the call fails with ClassCastException. The same holds for
        // each server getter below.
        return (ApiServer)getServer( apiServer );
    }

    public HotelsApiServer getHotelsApiServer()
    {
        return (HotelsApiServer)getServer( hotelsApiServer );
    }

    public FlightsApiServer getFlightsApiServer()
    {
        return (FlightsApiServer)getServer( flightsApiServer );
    }

    public MyDespegarApiServer getMyDespegarApiServer()
    {
        return (MyDespegarApiServer)getServer( myDespegarApiServer );
    }

    public MobileApiServer getMobileApiServer()
    {
        return (MobileApiServer)getServer( mobileApiServer );
    }

    public MobileStaticServer getMobileStaticServer()
    {
        return (MobileStaticServer)getServer( mobileStaticServer );
    }

    public Boolean isDecolar()
    {
        return isDecolar;
    }

    public String getFacebookAppId()
    {
        return facebookAppId;
    }

    public String getFlightBookingMockResponse()
    {
        // Unlike the hotel and car mocks, which default to "success" and "successFinalized", the
        // flight mock has no default and returns null when the key is unset. None of these three
        // mock getters checks for production.
        return PreferenceManager.getDefaultSharedPreferences( AndroidApplication.get() ).getString( FLIGHT_BOOKING_MOCK_RESPONSE, null );
    }

    public String getHotelBookingMockResponse()
    {
        return PreferenceManager.getDefaultSharedPreferences( AndroidApplication.get() ).getString( HOTEL_BOOKING_MOCK_RESPONSE, "success" );
    }

    public String getCarBookingMockResponse()
    {
        return PreferenceManager.getDefaultSharedPreferences( AndroidApplication.get() ).getString( CAR_BOOKING_MOCK_RESPONSE,
            "successFinalized" );
    }

    public String getForcedBookingResponse()
    {
        String forcedResponse = null;

        // In production the stored preference is never read and the result is always null.
        if ( !isProductionEnvironment() )
        {
            forcedResponse = PreferenceManager.getDefaultSharedPreferences( AndroidApplication.get() ).getString( "hotelsBookingForcedResponse", null );
            // Both "NONE" and a blank value mean no override. A stored "NONE" returns null, while
            // a stored "X" returns "X".
            if ( "NONE".equals( forcedResponse ) || StringUtils.isBlank( forcedResponse ) )
            {
                forcedResponse = null;
            }
        }
        return forcedResponse;
    }

    /**
     * This follows the same production gate and "NONE"/blank rule as getForcedBookingResponse,
     * using its own preference key.
     */
    public String getForcedPackageFlightBookingResponse()
    {
        String forcedResponse = null;

        if ( !isProductionEnvironment() )
        {
            forcedResponse = PreferenceManager.getDefaultSharedPreferences( AndroidApplication.get() ).getString( "packagesBookingFlightForcedResponse",
                null );
            if ( "NONE".equals( forcedResponse ) || StringUtils.isBlank( forcedResponse ) )
            {
                forcedResponse = null;
            }
        }
        return forcedResponse;
    }

    /**
     * This uses the same gate and "NONE"/blank rule, with the hotel-leg key for packages.
     */
    public String getForcedPackageHotelBookingResponse()
    {
        String forcedResponse = null;

        if ( !isProductionEnvironment() )
        {
            forcedResponse = PreferenceManager.getDefaultSharedPreferences( AndroidApplication.get() ).getString( "packagesBookingHotelForcedResponse",
                null );
            if ( "NONE".equals( forcedResponse ) || StringUtils.isBlank( forcedResponse ) )
            {
                forcedResponse = null;
            }
        }
        return forcedResponse;
    }

    /**
     * This uses the same gate and "NONE"/blank rule, with the risk key for packages.
     */
    public String getForcedPackagesRiskResponse()
    {
        String forcedResponse = null;

        if ( !isProductionEnvironment() )
        {
            forcedResponse = PreferenceManager.getDefaultSharedPreferences( AndroidApplication.get() ).getString( "packagesBookingRiskForcedResponse",
                null );
            if ( "NONE".equals( forcedResponse ) || StringUtils.isBlank( forcedResponse ) )
            {
                forcedResponse = null;
            }
        }
        return forcedResponse;
    }

    public Boolean isControlPanelEnabled()
    {
        return controlPanelEnabled;
    }

    public Boolean isAdxEnabled()
    {
        return adxEnabled;
    }

    public Boolean isAdxDebugEnabled()
    {
        return adxDebugEnabled;
    }

    public Boolean isUpaEnabled()
    {
        return upaEnabled;
    }

    public String getLanguageCode()
    {
        // Portuguese is chosen when the boolean flag above is true, otherwise Spanish. That flag
        // defaults to false, so an unset property gives "es".
        return isDecolar() ? LANGUAGE_CODE_PT : LANGUAGE_CODE_ES;
    }

    public Boolean isTestingMode()
    {
        // The && short-circuits, so production returns false without touching preferences.
        // Elsewhere the stored preference wins, and the property value applies only if nothing is
        // stored: property true with no stored value gives true.
        return !isProductionEnvironment() && PreferenceManager.getDefaultSharedPreferences( AndroidApplication.get() ).getBoolean( TESTING_MODE, testingMode );
    }

    public Boolean isFlightCCErrorMode()
    {
        // The pattern matches isTestingMode: false in production, otherwise the stored value with
        // the property as fallback.
        return !isProductionEnvironment()
            && PreferenceManager.getDefaultSharedPreferences( AndroidApplication.get() ).getBoolean( FLIGHT_CC_ERROR_MODE, flightCcErrorMode );
    }

    public Boolean isCheckoutValidationsEnabled()
    {
        // This is forced off in production, not on, even though its property defaults to true.
        return !isProductionEnvironment() && PreferenceManager.getDefaultSharedPreferences( AndroidApplication.get() ).getBoolean( CHECKOUT_VALIDATIONS_ENABLED,
            checkoutValidationsEnabled );
    }

    public Boolean isSwrveEnabled()
    {
        return swrveEnabled;
    }

    public Integer getSwrveAppId()
    {
        return swrveAppId;
    }

    public String getSwrveApiKey()
    {
        return swrveApiKey;
    }

    public Boolean isThreatMetrixEnabled()
    {
        // This is the reverse of the switches above: production always returns true, and elsewhere
        // only a stored true turns it on, since the fallback is false.
        return  isProductionEnvironment() || PreferenceManager.getDefaultSharedPreferences( AndroidApplication.get() ).getBoolean( THREAT_METRIX_ENABLE, false);
    }

    public boolean isPriceAlertsEnabled()
    {
        // This is a constant false, with no property or preference behind it.
        return false;
    }
}
