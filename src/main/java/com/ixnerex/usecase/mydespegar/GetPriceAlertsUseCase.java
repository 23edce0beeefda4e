/*
 * Loads the logged-in user's price alerts from the mobile API, adds city and hotel data to each
 * alert, and keeps only alerts whose product is enabled and whose country matches the current
 * configuration. doExecuteSafe runs in three passes. First it collects every origin, destination
 * and hotel id across all alerts. Then it resolves them with one batched city lookup and one
 * batched hotel lookup. Last it attaches the results while filtering. After execution, callers
 * read the filtered alerts, the local currency list, the code-to-city map and the user through the
 * getters.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.collections.Maps;
import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.commons.CityMapi;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelMapi;
import com.ixnerex.domain.mydespegar.alerts.PriceAlert;
import com.ixnerex.domain.mydespegar.alerts.PriceAlertDetail;
import com.ixnerex.domain.mydespegar.alerts.Route;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.service.MobileApiService;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.social.AbstractLoginRequiredUseCase;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;

public class GetPriceAlertsUseCase extends AbstractLoginRequiredUseCase {

    private static final long serialVersionUID = -1630232553930954794L;

    private static final Logger LOGGER         = LoggerUtils.getLogger(GetPriceAlertsUseCase.class);

    /**
     * Set on each execution from the current session, so callers get the same user the alerts were
     * fetched for.
     */
    private User socialUser;
    private List<PriceAlert> alerts = Lists.newArrayList();
    private List<Currency> currencies = Lists.newArrayList();
    /**
     * Keyed by city code. After execution, a code that the city service did not return still maps
     * to null.
     */
    private Map<String, CityMapi> citiesMap = Maps.newHashMap();
    /**
     * Supplies the enabled products and the country code used to filter alerts.
     */
    private CurrentConfiguration currentConfiguration;

    public GetPriceAlertsUseCase(CurrentConfiguration currentConfiguration) {
        super();
        this.currentConfiguration = currentConfiguration;
    }

    @Override
    protected void doExecuteSafe() {

    	socialUser = SocialUtils.getCurrentUser();

        // Throws before any repository or network access when no user is logged in, so the list
        // getters keep their empty defaults.
        if (!SocialUtils.isUserLogged(socialUser)) {
            throw AndroidErrorCode.AUTHORIZATION_ERROR.newErrorCodeException();
        }

        currencies = AndroidApplication.get().getRepositoryInstance(Currency.class).getAll();

        // Works like citiesMap: the keys first gather the ids to request, with null values, and
        // are then overwritten by the hotels that were found.
        Map<String, HotelMapi> hotelsMap = Maps.newHashMap();

        MobileApiService apiService = AndroidApplication.getMobileApiService();
        List<PriceAlert> tmpAlerts = apiService.getAlertsForUser( socialUser.getId(), socialUser.getLoginCredentials().getTokenLevelTwo() );

        // An empty alert list skips both lookups and leaves alerts and citiesMap empty.
        if (!tmpAlerts.isEmpty()) {

            // Se juntan los codigos de ciudades y los ids de hoteles a buscar

            for (PriceAlert alert : tmpAlerts) {
                String destination = alert.getRoute().getDestination();
                if (destination != null) {
                    citiesMap.put(destination, null);
                }
                String origin = alert.getRoute().getOrigin();
                if (origin != null) {
                    citiesMap.put(origin, null);
                }

                PriceAlertDetail detail = alert.getFirstOption();

                if (detail.getHotelOid() != null) {
                    hotelsMap.put(detail.getHotelOid().toString(), null);
                }
            }

            // Duplicate codes collapse in the key set, so each city is requested once; for
            // example, three alerts from EZE give one EZE entry.
            Set<String> set = citiesMap.keySet();
            if (!set.isEmpty()) {
                List<CityMapi> cities = apiService.getCitiesByIATA(set);

                for (CityMapi city : cities) {
                    citiesMap.put(city.getCode(), city);
                }
            }

            Set<String> hoteles = hotelsMap.keySet();
            if (!hoteles.isEmpty()) {

                // Hotels are matched by string form, so a key from getHotelOid().toString() must
                // equal getId().toString() of the returned hotel.
                List<HotelMapi> hoteles2 = AndroidApplication.getMobileHotelsApiService().getHotelsByOID(hoteles);

                for (HotelMapi hotelMapi : hoteles2) {
                    hotelsMap.put(hotelMapi.getId().toString(), hotelMapi);
                }
            }

            for (PriceAlert alert : tmpAlerts) {
                PriceAlert alert2 = alert;
                // Routes and first-option details are changed in place, so the attached city and
                // hotel objects are seen through the alert itself.
                Route rout = alert2.getRoute();

                if (rout.getOrigin() != null) {
                    rout.setOriginCity(citiesMap.get(rout.getOrigin()));
                }
                if (rout.getDestination() != null) {
                    rout.setDestinationCity(citiesMap.get(rout.getDestination()));
                }

                PriceAlertDetail detail = alert2.getFirstOption();

                if (detail.getHotelOid() != null) {
                    HotelMapi hotelMapi = hotelsMap.get(detail.getHotelOid().toString());
                    detail.setHotelMapi(hotelMapi);
                }

                // Alerts with no type are logged and dropped, so they never reach the country
                // check.
                if (alert.getType() == null) {
                    LOGGER.warn("Unkown alert-type");
                } else {
                    // Inside this switch, continue applies to the enclosing for loop, so a
                    // disabled product or an unsupported type skips the alert entirely, while
                    // break falls through to the country check.
                    switch (alert.getType()) {

                        case FLIGHT:
                            if (currentConfiguration.isProductEnabled(ProductType.FLIGHT)) {
                                break;
                            } else {
                                continue;
                            }
                        case HOTEL:
                            if (currentConfiguration.isProductEnabled(ProductType.HOTEL)) {
                                break;
                            } else {
                                continue;
                            }
                        default:
                            LOGGER.warn("Alert-type "+alert.getType()+" is not supported.");
                            continue;
                    }

                    // Case-insensitive match on country code; for example, a configured ar keeps
                    // an alert whose country is AR, and a null alert country never matches.
                    if (currentConfiguration.getCountryCode().equalsIgnoreCase(alert.getCountry())) {
                        this.alerts.add(alert2);
                    }

                }
            }
        }
    }

    public List<PriceAlert> getAlerts() {
        return alerts;
    }

    public List<Currency> getCurrencies() {
        return currencies;
    }

    public Map<String, CityMapi> getCitiesMap() {
        return citiesMap;
    }

    public User getSocialUser() {
        return socialUser;
    }
}
