/*
 * Runs a car availability search for the held CarSearch and keeps the results for the screen. For
 * LANDING searches, doExecute first fills in pick-up and drop-off names and country ids, from the
 * city lookup or, for airports, from the geo service. It then calls the cars API with formatted
 * dates. A non-empty response sets categories, providers, banners, modals and the cross-selling
 * state, sends analytics, links sub-items to providers, and stores the search. setCarSearch must
 * be called before execution.
 */
package com.ixnerex.cars.usecase;

import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarBanner;
import com.ixnerex.cars.domain.CarCategoryClusterResponse;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarIataCodeType;
import com.ixnerex.cars.domain.CarModal;
import com.ixnerex.cars.domain.CarOpaqueRateOfferSummary;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.CarSearchType;
import com.ixnerex.cars.repository.sqlite.CarSearchRepository;
import com.ixnerex.cars.util.CarDateUtils;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.flights.api.domain.cross.IAirport;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.CrossSellingMessages;
import com.ixnerex.shopping.domain.configuration.CitySearch;
import com.ixnerex.shopping.domain.places.City;
import com.ixnerex.shopping.repository.sqlite.CitySearchRepository;
import com.ixnerex.shopping.util.DomainUtils;

import java.util.List;
import java.util.Map;

public class CarAvailabilitiesUseCase
    extends DefaultAbstractUseCase
{

    /**
     * Promotion value that, together with a positive total promotion, turns cross-selling on; it
     * is compared ignoring case.
     */
    public static String CHANCHITO = "CHANCHITO";

    private static final long serialVersionUID = 1534102212165713721L;
    private CarSearch carSearch;

    /**
     * Null until doExecute runs; after that it holds either an empty list or the response
     * categories.
     */
    private List<CarCategoryGroup> allCarsGroupedByCategory;

    /**
     * Provider map from the last non-empty response; setCarSearch clears it.
     */
    private Map<String, CarProvider> providers;
    private List<CarBanner> banners;
    private List<CarModal> modals;

    private SearchType searchType = SearchType.FIRST_TIME;

    /**
     * Changed only when a response has an opaque-rate summary, so runs without one keep the
     * previous value.
     */
    private boolean crossSelling = false;

    /**
     * Texts for the results banner; the detail field below holds the detail banner texts from the
     * same summary.
     */
    private CrossSellingMessages crossSellingMessages;

    private CrossSellingMessages crossSellingMessagesDetail;

    private boolean crossSellingExtended;

    public List<CarCategoryGroup> getAllCarsGroupedByCategory()
    {
        return allCarsGroupedByCategory;
    }

    public List<CarBanner> getBanners()
    {
        return banners;
    }

    /**
     * Returns the first modal whose code equals the banner's code, or null when none match. Modals
     * are set by doExecute, so call this after a run.
     */
    public CarModal getModal(final CarBanner banner)
    {
        for (CarModal modal : this.modals)
        {
            if (banner.getCode().equals(modal.getCode()))
            {
                return modal;
            }
        }
        return null;
    }

    @Override
    protected void doExecute()
    {
        // LANDING searches, which the URI handler builds from codes only, get their display names
        // and country ids resolved here.
        if (CarSearchType.LANDING.equals(carSearch.getSearchType()))
        {
            City city;
            // For a city, the name and country come from the local city lookup and stay unset when
            // the code is unknown.
            if (CarIataCodeType.CITY.equals(carSearch.getPickUpIataType()))
            {
                city = DomainUtils.getCity(carSearch.getPickUpIataCode());
                if (city != null)
                {
                    carSearch.setPickUpName(city.getName());
                    carSearch.setPickUpCountryId(city.getCountryId());
                }
            }
            else
            {
                // Any type other than city is treated as an airport: the name comes from the geo
                // service and the country from the airport's city.
                IAirport airport = ShoppingAppModule.get().getShoppingMapiGeoService().getAirport(carSearch.getPickUpIataCode());
                city = DomainUtils.getCity(airport.getCityCode());
                carSearch.setPickUpName(airport.getName());
                carSearch.setPickUpCountryId(city.getCountryId());
            }

            // When both places are the same, the drop-off copies the pick-up values, so the blank
            // check below skips a second lookup.
            if (carSearch.isSameLocation())
            {
                carSearch.setDropOffName(carSearch.getPickUpName());
                carSearch.setDropOffCountryId(carSearch.getPickUpCountryId());
            }

            if (StringUtils.isBlank(carSearch.getEffectiveDropOffName()))
            {
                if (CarIataCodeType.CITY.equals(carSearch.getDropOffIataType()))
                {
                    city = DomainUtils.getCity(carSearch.getDropOffIataCode());
                    if (city != null)
                    {
                        carSearch.setDropOffName(city.getName());
                        carSearch.setDropOffCountryId(city.getCountryId());
                    }
                }
                else
                {
                    IAirport airport = ShoppingAppModule.get().getShoppingMapiGeoService().getAirport(carSearch.getDropOffIataCode());
                    city = DomainUtils.getCity(airport.getCityCode());
                    carSearch.setDropOffName(airport.getName());
                    carSearch.setDropOffCountryId(city.getCountryId());
                }
            }
        }

        // API dates use formatCarSearchDate, not the URL formatter used when links are built.
        String pickupDate = CarDateUtils.formatCarSearchDate(carSearch.getPickUpDate());
        String dropoffDate = CarDateUtils.formatCarSearchDate(carSearch.getDropOffDate());
        CarCategoryClusterResponse response = CarAppModule.getMobileCarsApiService().getCarsAvailability(carSearch.getPickUpIsAirport(),
                carSearch.getPickUpIataCode(), pickupDate, carSearch.getDropOffIsAirport(), carSearch.getEffectiveDropOffIataCode(), dropoffDate);

        // A null response, or one without categories, leaves empty lists, skips analytics and
        // storage, and leaves the cross-selling fields as they were.
        if (response == null || Lists.isNullOrEmpty(response.getCategories()))
        {

            allCarsGroupedByCategory = Lists.newArrayList();
            banners = Lists.newArrayList();
            modals = Lists.newArrayList();
        }
        else
        {
            if (response.getSummary() != null && response.getSummary().getOpaqueRateOfferSummary() != null)
            {
                CarOpaqueRateOfferSummary opaqueRateOfferSummary = response.getSummary().getOpaqueRateOfferSummary();
                // Cross-selling needs both a positive total promotion and the CHANCHITO promotion;
                // both banner text sets are then read from the summary.
                if (opaqueRateOfferSummary.getTotalPromotion() > 0 && CHANCHITO.equalsIgnoreCase(opaqueRateOfferSummary.getPromotion()))
                {
                    crossSelling = true;
                    crossSellingExtended = opaqueRateOfferSummary.getExtended();

                    this.crossSellingMessages = new CrossSellingMessages();
                    this.crossSellingMessages.setTitle(opaqueRateOfferSummary.getBannerTexts().getTitle());
                    this.crossSellingMessages.setDescription(opaqueRateOfferSummary.getBannerTexts().getDescription());
                    this.crossSellingMessages.setCountdown(opaqueRateOfferSummary.getBannerTexts().getRemainingDays());

                    this.crossSellingMessagesDetail = new CrossSellingMessages();
                    this.crossSellingMessagesDetail.setTitle(opaqueRateOfferSummary.getDetailBannerTexts().getTitle());
                    this.crossSellingMessagesDetail.setDescription(opaqueRateOfferSummary.getDetailBannerTexts().getDescription());
                    this.crossSellingMessagesDetail.setCountdown(opaqueRateOfferSummary.getDetailBannerTexts().getRemainingDays());
                }
                else
                {
                    crossSelling = false;
                    this.crossSellingMessages = null;
                    this.crossSellingMessagesDetail = null;
                }

            }

            // Analytics use the base daily price and currency of the first category, which exists
            // because the list was checked as non-empty above.
            CarAppModule
                    .get()
                    .getCarAnalyticsSender()
                    .trackCarResultsVisits(
                            carSearch,
                            CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration(),
                            (float) response.getCategories().get(0).getPrice().getBasePerDay(),
                            response.getCategories().get(0).getPrice().getCurrency().getCode(), "results_OK");

            CarAppModule.get().getCarAnalyticsSender().trackCarSearch(carSearch);

            // Runs before the categories are exposed, so every sub-item carries its provider
            // object.
            initItemProviders(response);

            carSearch.setCarRentalTime(response.getRentalTime());
            carSearch.setHasPrepaymentOption(response.hasPrepayment());
            carSearch.setCommunications(response.getCommunications());

            this.allCarsGroupedByCategory = response.getCategories();
            this.providers = response.getCarProviderMap();

            /* Add pickup city to latest searches cities */
            if (CarIataCodeType.CITY.equals(carSearch.getPickUpIataType()))
            {
                City pickupCity = DomainUtils.getCity(carSearch.getPickUpIataCode());
                if (pickupCity != null)
                {
                    CitySearch citySearch = new CitySearch(carSearch.getPickUpIataCode(), carSearch.getPickUpName(), carSearch.getPickUpCountryId(),
                            pickupCity.getInternalId(), pickupCity.getGid());
                    CitySearchRepository.addLatestSearchedCity(citySearch);

                }
            }
            // The search is stored only after a non-empty response.
            CarSearchRepository.storeCarSearch(carSearch);

            this.banners = response.getBanners();

            this.modals = response.getModals();
        }
    }

    private void initItemProviders(CarCategoryClusterResponse response)
    {
        // Groups whose sub-item list is null or empty are skipped.
        for (CarCategoryGroup item : response.getCategories())
        {
            if (!Lists.isNullOrEmpty(item.getSubItems()))
            {
                for (CarCategorySubItem subitem : item.getSubItems())
                {
                    subitem.setCarProvider(response.getProvider(subitem.getProviderId()));
                }
            }
        }
    }

    public CarSearch getCarSearch()
    {
        return carSearch;
    }

    /**
     * Clearing providers means updateFilters needs another non-empty run after a new search is
     * set.
     */
    public void setCarSearch(final CarSearch carSearch)
    {
        this.carSearch = carSearch;
        this.providers = null;
    }

    /**
     * Adds providers by code to the map from the last response, overwriting any entry with the
     * same code.
     */
    public void updateFilters(final List<CarProvider> allProviders)
    {
        for (CarProvider provider : allProviders)
        {
            providers.put(provider.getCode(), provider);
        }
    }

    public void setSearchType(final SearchType searchType)
    {
        this.searchType = searchType;
    }

    public CrossSellingMessages getCrossSellingMessages()
    {
        return crossSellingMessages;
    }

    public CrossSellingMessages getCrossSellingMessagesDetail()
    {
        return crossSellingMessagesDetail;
    }

    public void setCrossSellingMessagesDetail(CrossSellingMessages crossSellingMessagesDetail)
    {
        this.crossSellingMessagesDetail = crossSellingMessagesDetail;
    }

    public void setCrossSellingMessages(CrossSellingMessages crossSellingMessages)
    {
        this.crossSellingMessages = crossSellingMessages;
    }

    public boolean isCrossSelling()
    {
        return crossSelling;
    }

    public boolean isCrossSellingExtended()
    {
        return crossSellingExtended;
    }

    public void setCrossSellingExtended(boolean crossSellingExtended)
    {
        this.crossSellingExtended = crossSellingExtended;
    }
}
