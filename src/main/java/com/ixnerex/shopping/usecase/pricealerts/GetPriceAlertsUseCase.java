/*
 * Loads the current user's price alerts from the subscriptions service and keeps only those for
 * this site whose product is enabled. It then resolves, in one batch request each, the cities and
 * hotels the alerts refer to and attaches them to each alert. It also reloads the stored
 * currencies. The filtering loop gathers city codes and hotel ids as map keys, the two batch calls
 * fill in the map values, and a final loop copies those values onto the alerts.
 */
package com.ixnerex.shopping.usecase.pricealerts;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.hotels.domain.IHotelInfo;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.pricealerts.Currency;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertDetail;
import com.ixnerex.shopping.domain.pricealerts.Route;
import com.ixnerex.shopping.repository.ShoppingRepositoryManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetPriceAlertsUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -1630232553930954794L;
	private List<PriceAlert> alerts = Lists.newArrayList();
	private List<ICurrency> currencies = Lists.newArrayList();
	/**
	 * The configuration is read once, when the use case is constructed. Later changes are not seen
	 * by showPriceAlert.
	 */
	private CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration();

	@Override
	protected void doExecute() {
		// The alerts list is cleared at the start, so each execution replaces the previous results
		// instead of adding to them.
		alerts.clear();

		DespegarUserManager useManager = AccountApi.get().getDespegarUserManager();
		IUser socialUser = useManager.getCurrentUser();

		currencies = Lists.newArrayList();
		currencies.addAll(ShoppingRepositoryManager.get().getRepositoryInstance(Currency.class).getAll());

		// Keys start with null values so that codes shared by several alerts are requested only
		// once. The batch results then overwrite the keys they match.
		Map<String, IHotelInfo> hotelsMap = Maps.newHashMap();
		Map<String, CityMapi> citiesMap = Maps.newHashMap();

		List<PriceAlert> tmpAlerts = ShoppingAppModule.get().getShoppingMapiSubscriptionsService().getAlertsForUser(socialUser.getId());

		Iterator<PriceAlert> priceAlertIterator = tmpAlerts.iterator();
		while (priceAlertIterator.hasNext()) {
			PriceAlert alert = priceAlertIterator.next();
			if (showPriceAlert(alert)) {
				PriceAlertDetail firstOption = alert.getFirstOption();
				if (firstOption.getHotelOid() != null) {
					hotelsMap.put(firstOption.getHotelOid().toString(), null);
				}
				String destination = alert.getRoute().getDestination();
				if (destination != null) {
					citiesMap.put(destination, null);
				}
				String origin = alert.getRoute().getOrigin();
				if (origin != null) {
					citiesMap.put(origin, null);
				}
			} else {
				// Alerts that fail the site and product check are removed from the temporary list,
				// so the loop below never sees them.
				priceAlertIterator.remove();
			}
		}

		// Obtiene la información de las ciudades
		Set<String> keySet = citiesMap.keySet();
		// The geo service is queried only when some alert has a city, which avoids a call with an
		// empty set.
		if (!keySet.isEmpty()) {
			List<? extends CityMapi> cities = ShoppingAppModule.get().getShoppingMapiGeoService().getCitiesByIATA(keySet);
			for (CityMapi city : cities) {
				// Results are stored under the code the service returns. A code that gets no
				// result keeps its null value, and the loop below skips that alert.
				citiesMap.put(city.getCode(), city);
			}
		}

		// Obtiene la informacion de los hoteles
		Set<String> hotelsIds = hotelsMap.keySet();
		if (!hotelsIds.isEmpty()) {
			// The hotels lookup likewise runs only when at least one alert has a hotel.
			List<IHotelInfo> availabilityByHotel = HotelsApi.get().getHotelsByIDs(hotelsIds);
			for (IHotelInfo availability : availabilityByHotel) {
			   hotelsMap.put(availability.getId(), availability);
			}
		}

		for (PriceAlert alert : tmpAlerts) {
			Route route = alert.getRoute();
			if (route.getOrigin() != null) {
				CityMapi alertOriginCity = citiesMap.get(route.getOrigin());
				// An alert whose origin or destination city could not be resolved is logged and
				// left out of the result entirely. An alert with a resolved origin but an
				// unresolved destination also goes through this path.
				if (alertOriginCity == null) {
					CoreAndroidApplication.get().getExceptionHandler().logWarningException("Alerts: Missing origin city whit code:" + route.getOrigin());
					continue;
				}
				route.setOriginCity(alertOriginCity);
			}
			if (route.getDestination() != null) {
				CityMapi alertDestinationCity = citiesMap.get(route.getDestination());
				if (alertDestinationCity == null) {
					CoreAndroidApplication.get().getExceptionHandler().logWarningException("Alerts: Missing destination city whit code: " + route.getDestination());
					continue;
				}
				route.setDestinationCity(alertDestinationCity);
			}

			PriceAlertDetail firstOption = alert.getFirstOption();

			// The hotel is looked up by the same string form of the id that was used as the map
			// key. A hotel that was not found leaves a null value.
			if (firstOption.getHotelOid() != null) {
				firstOption.setHotelInfo(hotelsMap.get(firstOption.getHotelOid().toString()));
			}

			alerts.add(alert);
		}

	}

	public List<PriceAlert> getAlerts() {
		return alerts;
	}

	public List<ICurrency> getCurrencies() {
		return currencies;
	}

	/**
	 * Filters the alerts from the last execution and returns a new list in their existing order.
	 */
	public List<PriceAlert> filterPriceAlerts(List<ProductType> productTypes) {
		List<PriceAlert> priceAlerts = Lists.newArrayList();

		for (PriceAlert each : alerts) {
			if (productTypes.contains(each.getType())) {
				priceAlerts.add(each);
			}
		}
		return priceAlerts;
	}


	/**
	 * An alert is shown only if its country matches the current site, ignoring case, and its
	 * product is enabled in the configuration. Hotel alerts additionally need the hotels module to
	 * be available. A null type or an unsupported type is logged and hidden.
	 */
	private boolean showPriceAlert(PriceAlert alert) {
		boolean enabled = false;
		if (alert.getType() == null) {
			CoreAndroidApplication.get().getExceptionHandler().logWarningException("Unknown alert-type");
		} else if (CoreAndroidApplication.get().getSite().equalsIgnoreCase(alert.getCountry())) {
			switch (alert.getType()) {
			case FLIGHT:
				enabled = currentConfiguration.isProductEnabled(ProductType.FLIGHT);
				break;
			case HOTEL:
				if (currentConfiguration.isProductEnabled(ProductType.HOTEL) && HotelsApi.isAvailable()) {
					enabled = true;
				}
				break;
			case PACKAGE:
				enabled = currentConfiguration.isProductEnabled(ProductType.PACKAGE);
				break;
			default:
				CoreAndroidApplication.get().getExceptionHandler().logWarningException("Alert-type " + alert.getType() + " is not supported.");
				break;
			}
		}
		return enabled;
	}

}
