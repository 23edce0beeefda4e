/*
 * Loads flight availability results one page per execution and keeps adding them to one list
 * across pages. doExecute builds request parameters from the sorting, filter, paging and currency
 * state of the superclass. With an ID search and a preset availability, that item is the whole
 * result. Otherwise it calls the single-route or the multi-destination availability service,
 * chosen by trip type, and fills in missing origin and destination names from city and airport
 * lookups. On the first page it resets the counts, takes the currency, sorting and facet options
 * from the response, tracks analytics and, for normal searches, stores the search.
 * setFlightSearchBase must be called before execution, and clear() starts a new search.
 */
package com.ixnerex.flights.usecase;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.flights.api.domain.cross.IAirport;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.AvailabilityResponseCity;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.FlightAvailability;
import com.ixnerex.flights.domain.FlightAvailabilityMultiResponse;
import com.ixnerex.flights.domain.FlightAvailabilityResponse;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.FlightSearchMulti;
import com.ixnerex.flights.domain.FlightSearchType;
import com.ixnerex.flights.domain.HighlightInfo;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.repository.sqlite.FlightSearchRepository;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.api.BasicNameValuePair;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.BaseMultipleResponse;
import com.ixnerex.shopping.domain.configuration.CitySearch;
import com.ixnerex.shopping.domain.currencies.CurrencyFilter;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.places.City;
import com.ixnerex.shopping.domain.sorting.Sorting;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.repository.sqlite.CitySearchRepository;
import com.ixnerex.shopping.util.DomainUtils;
import com.ixnerex.shopping.util.ShoppingDateUtils;

import java.util.ArrayList;
import java.util.List;

public class FlightAvailabilitiesUseCase extends AbstractFlightAvailabilityUseCase
{

	private static final long serialVersionUID = 5638375630959975946L;

	/**
	 * The search that drives every request. One-way and round-trip searches are cast to
	 * FlightSearch and every other trip type to FlightSearchMulti, so the concrete class must
	 * match the trip type.
	 */
	protected FlightSearchBase flightSearchBase;

	/**
	 * Read only for an ID search, where it becomes the entire result without any service call.
	 */
	private BaseFlightAvailability singleFlightAvailability;

	/**
	 * Holds the results of all loaded pages. clear() and every first page empty it, and each later
	 * page appends to it.
	 */
	private List<? extends IBaseFlightAvailability> flightAvailabilities;

	private Boolean isLastPage = false;

	/**
	 * Paging total from the first page. Comparing it with the list size decides when the last page
	 * is reached.
	 */
	private int totalItemCount = 0;

	/**
	 * Starts at the flight total from the first response, rises if more flights are shown than
	 * that, and becomes the shown count on the last page.
	 */
	protected int totalFlightCount = 0;

	/**
	 * Running count of flights shown across pages; see getTotalShowingCount for how each page is
	 * counted.
	 */
	private int totalFlightShowingCount = 0;

	private AvailabilityResponseCity destinationCity;

	protected SearchType searchType = SearchType.FIRST_TIME;

	protected CurrentConfiguration currentConfiguration;
	
	/**
	 * Absolute time in epoch milliseconds. It keeps the previous value when a response carries no
	 * expiration.
	 */
	private Long itineraryExpiration;
	
	/**
	 * Lowest fare from the latest response; getCurrencyCode and getLowestFareAmount read it.
	 */
	private HighlightInfo lowestFarePrice;

	public FlightAvailabilitiesUseCase()
	{
		// Starts on page 1 with an empty, mutable list, so the first execution can clear it and
		// append to it.
		clear();
	}

	@Override
	protected void doExecute()
	{
		// The parameters are built before the branch below, although the ID-search path never
		// sends them.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		addSortingParams( params );
		addFilterParams( params );
		addPagingParams( params );
		addCurrencyParams( params );
		params.add( new BasicNameValuePair( "antares", "true" ) );

		// ID search with a preset availability: exactly one item, marked as the last page, with no
		// network call.
		if( FlightSearchType.ID_SEARCH.equals( flightSearchBase.getSearchType() ) && singleFlightAvailability != null )
		{
			totalItemCount = 1;
			totalFlightShowingCount = 1;
			totalFlightCount = 1;
			isLastPage = true;
			flightAvailabilities = Lists.newArrayList( singleFlightAvailability );
		}
		else
		{
			// These passenger counts go both to the request and to the price-detail update of each
			// returned item.
			int adultCount = flightSearchBase.getTotalAdultCount();
			int childrenCount = flightSearchBase.getChildrenCount();
			int infantCount = flightSearchBase.getInfantCount();

			BaseMultipleResponse<? extends BaseFlightAvailability> baseResponse;
			// One-way and round trip share the single-route service. Any other trip type takes the
			// multi-destination call.
			if( TripType.ONE_WAY.equals( getTripType() ) || TripType.ROUND_TRIP.equals( getTripType() ) )
			{
				FlightSearch flightSearch = (FlightSearch)flightSearchBase;
				String departureDate = ShoppingDateUtils.getApiFormat( flightSearch.getDepartureDate() );
				// Only a round trip sends a back date; a one-way search passes null.
				String backDate = TripType.ROUND_TRIP.equals( getTripType() ) ? ShoppingDateUtils.getApiFormat( flightSearch
				    .getBackDate() ) : null;

				FlightAvailabilityResponse availabilityResponse = FlightsAppModule.get().getMobileFlightsShoppingApiService()
				    .getAvailability( flightSearch.getFromId(), flightSearch.getDestinationId(), departureDate, backDate,
				        adultCount, childrenCount, infantCount, params, flightSearch.getAirlineCode(), flightSearch.getSearchType() );

				// The airline code is sent once and then cleared, so later pages and later runs of
				// the same search send null for it.
				flightSearch.setAirlineCode( null );
				baseResponse = availabilityResponse;
				setItineraryExpiration( availabilityResponse.getExpirationTime() );
				destinationCity = availabilityResponse.getAvailabilityResponseCity();
				lowestFarePrice = availabilityResponse.getLowestFare();
			}
			else
			{
				FlightSearchMulti flightSearchMulti = (FlightSearchMulti)flightSearchBase;
				FlightAvailabilityMultiResponse availabilityMultiResponse = FlightsAppModule.get().getMobileFlightsShoppingApiService()
				    .getAvailabilityMultiple( flightSearchMulti.getRoutesFromValues(), flightSearchMulti.getRoutesDestinationValues(),
				        flightSearchMulti.getRoutesDepartureValues(), adultCount, childrenCount, infantCount, params );

				baseResponse = availabilityMultiResponse;
				setItineraryExpiration( availabilityMultiResponse.getExpirationTime() );
				destinationCity = availabilityMultiResponse.getAvailabilityResponseCity();
				lowestFarePrice = availabilityMultiResponse.getLowestFare();
			}

			// On the first page the counts restart from the response, and earlier results are
			// dropped so they are not mixed with the new search.
			if( isFirstPage() )
			{
				totalItemCount = baseResponse.getPaging().getTotal();
				totalFlightShowingCount = 0;
				totalFlightCount = getTotalFlightCount( baseResponse );
				flightAvailabilities.clear();
			}

			// Example: a paging total of 25 with 10 items per page is not the last page after
			// pages one and two (10, then 20 items). The third page brings 5 more, and 25 >= 25
			// ends paging.
			if( !baseResponse.hasItems() )
			{
				isLastPage = true;
			}
			else
			{
				List<? extends BaseFlightAvailability> responseItems = baseResponse.getItems();
				BaseFlightAvailability.updatePriceDetailPassengerQuantities( responseItems, adultCount, childrenCount, infantCount );
				addNewsAvailabilities( responseItems );
				totalFlightShowingCount += getTotalShowingCount( responseItems );
				// Example: the response reports 40 flights but the loaded clusters already add up
				// to 43, so the total is raised to 43.
				if( totalFlightShowingCount > totalFlightCount )
					totalFlightCount = totalFlightShowingCount;
				isLastPage = flightAvailabilities.size() >= totalItemCount;
			}

			// On the last page the shown count wins, even if it is lower: 40 reported and 38 shown
			// gives 38.
			if( isLastPage )
				totalFlightCount = totalFlightShowingCount;

			if( getTripType().equals( TripType.ONE_WAY ) || getTripType().equals( TripType.ROUND_TRIP ) )
			{
				FlightSearch flightSearch = (FlightSearch)flightSearchBase;
				// The origin name is resolved only when it is missing and an id exists. A city
				// counts only if its code equals the id exactly; otherwise the id is looked up as
				// an airport.
				if( flightSearch.getFromName() == null && StringUtils.isNotBlank( flightSearch.getFromId() ) )
				{
					String fromId = flightSearch.getFromId();
					String fromName = null;
					String fromCountryId = null;
					City city = DomainUtils.getCity( fromId );
					if( city != null && fromId.equals( city.getCode() ) )
					{
						fromName = city.getName();
						fromCountryId = city.getCountryId();
					}
					else
					{
						IAirport airport = getAirport( fromId );
						if( airport != null )
						{
							fromName = airport.getName();
							fromCountryId = airport.getCountryCode();
						}
					}
					if( fromName != null )
						flightSearch.setFromName( fromName );
					if( fromCountryId != null )
						flightSearch.setFromCountryId( fromCountryId );
				}
			}

			// Runs while the destination city is unresolved. For an airport destination only the
			// city is resolved, from the airport's city code. For a city id, a matching city gives
			// the name and country; otherwise an airport found for the id gives them and marks the
			// destination as an airport. A city returned with a different code is kept as the
			// destination city.
			if( StringUtils.isNotBlank( flightSearchBase.getFirstDestinationCityId() ) && flightSearchBase.getFirstDestinationCity() == null )
			{
				String destinationName = null;
				String destinationCountryId = null;
				String firstDestinationCityId = flightSearchBase.getFirstDestinationCityId();
				City city = null;
				if( flightSearchBase.isDestinationAirport() )
				{
					IAirport airport = getAirport( firstDestinationCityId );
					if( airport != null )
					{
						city = DomainUtils.getCity( airport.getCityCode() );
					}
				}
				else
				{
					city = DomainUtils.getCity( firstDestinationCityId );
					if( city != null && firstDestinationCityId.equals( city.getCode() ) )
					{
						destinationName = city.getName();
						destinationCountryId = city.getCountryId();
					}
					else
					{
						IAirport airport = getAirport( firstDestinationCityId );
						if( airport != null )
						{
							destinationName = airport.getName();
							destinationCountryId = airport.getCountryCode();
							flightSearchBase.setDestinationIsAirport( true );
							if( city == null )
							{
								city = DomainUtils.getCity( airport.getCityCode() );
							}
						}
					}
				}
				// This may store null when nothing resolved, and then this block runs again on the
				// next page.
				flightSearchBase.setFirstDestinationCity( city );
				if( getTripType().equals( TripType.ONE_WAY ) || getTripType().equals( TripType.ROUND_TRIP ) )
				{
					FlightSearch flightSearch = (FlightSearch)flightSearchBase;
					// An existing destination name is kept. The country id is overwritten whenever
					// one was found.
					if( StringUtils.isBlank( flightSearch.getDestinationName() ) && destinationName != null )
						flightSearch.setDestinationName( destinationName );
					if( destinationCountryId != null )
						flightSearch.setDestinationCountryId( destinationCountryId );
				}
			}

			// The selected currency and sorting values from the first response are copied into the
			// search, so later pages request the same values.
			if( isFirstPage() )
			{
				CurrencyFilter currencyFilter = baseResponse.getCurrencies();
				if( currencyFilter != null && currencyFilter.hasCurrencyFilterValues() )
					flightSearchBase.setCurrencyFilterValue( currencyFilter.getSelectedCurrencyFilterValue() );
				setCurrencyFilter( currencyFilter );

				Sorting sorting = baseResponse.getSorting();
				if( sorting != null && sorting.hasSortingValues() )
					flightSearchBase.setSortingValue( sorting.getSelectedSortingValue() );
				setSorting( sorting );

				// Facets are taken only when none are held yet; clear() drops them through
				// clearFacets.
				if( !hasFilterFacets() )
					if( baseResponse.hasFacets() )
						setFilterFacets( baseResponse.getFacets() );

				// Tracking runs after the first-page counts and the results are set, because it
				// reads the flight total and the first result's currency.
				trackFlightResults();

				// Only normal searches, started from the form or from a URL, are stored as recent
				// searches.
				if( flightSearchBase.getSearchType().equals( FlightSearchType.NORMAL_SEARCH )
						|| flightSearchBase.getSearchType().equals( FlightSearchType.NORMAL_SEARCH_FROM_URL ) )
				{

					FlightSearchRepository.storeFlightSearch( flightSearchBase );

					if( flightSearchBase instanceof FlightSearch )
					{
						// A single-route search records the destination city only when the
						// destination is a city with an internal id. The gid comes from a fresh
						// lookup of the destination id and may be null.
						if( !flightSearchBase.isDestinationAirport() && flightSearchBase.getFirstDestinationCity() != null
								&& StringUtils.isNotBlank( flightSearchBase.getFirstDestinationCity().getInternalId() ) )
						{
							FlightSearch flightSearch = (FlightSearch)flightSearchBase;
							City city = DomainUtils.getCity( flightSearch.getDestinationId() );
							String gid = null;
							if( city != null )
							{
								gid = city.getGid();
							}
							CitySearch citySearch = new CitySearch( flightSearch.getDestinationId(), flightSearch.getDestinationName(),
							        flightSearch.getDestinationCountryId(), flightSearch.getFirstDestinationCity().getInternalId(), gid );
							CitySearchRepository.addLatestSearchedCity( citySearch );
						}
					}
					else
					{
						FlightSearchMulti flightSearchMulti = (FlightSearchMulti)flightSearchBase;
						for( FlightSearchMulti.MultiRoute each : flightSearchMulti.getRoutes() )
						{
							// For each route that is not an airport, a missing name or country is
							// filled from the city lookup, and the city is recorded only when it
							// was found.
							if( !each.isDestinationAirport() )
							{
								City city = DomainUtils.getCity( each.getDestinationId() );
								if( each.getDestinationName() == null && city != null )
								{
									each.setDestinationName( city.getName() );
								}
								if( each.getDestinationCountryId() == null && city != null )
								{
									each.setDestinationCountryId( city.getCountryId() );
								}
								if( city != null )
								{
									CitySearch citySearch = new CitySearch( each.getDestinationId(), each.getDestinationName(),
									        each.getDestinationCountryId(), city.getInternalId(), city.getGid() );
									CitySearchRepository.addLatestSearchedCity( citySearch );
								}
							}
						}
					}

				}

			}

		}

	}

	/**
	 * Sends the search, the current flight total, the page, the search type and the currency of
	 * the first result.
	 */
	protected void trackFlightResults()
	{
		FlightsAppModule.get().getAnalyticsSender()
				.trackFlightResults( flightSearchBase, totalFlightCount, getPage(), searchType, getCurrency() );
	}

	/**
	 * The currency is taken from the first loaded result only. It is null before any results are
	 * loaded.
	 */
	public ICurrency getCurrency()
	{ 
		ICurrency searchCurrency;
		if( flightAvailabilities != null && !flightAvailabilities.isEmpty() )
		{
			
			searchCurrency = flightAvailabilities.get( 0 ).getCurrency();
		}
		else
		{
			searchCurrency = null;
		}

		return searchCurrency;
	}

	/**
	 * Looks up the airport through the geo service. An AbstractException is logged as a warning
	 * and yields null, so callers handle a failed lookup the same way as an airport that was not
	 * found.
	 */
	private IAirport getAirport( String orgId )
	{
		IAirport airport = null;
		try
		{
			airport = ShoppingAppModule.get().getShoppingMapiGeoService().getAirport( orgId );
		}
		catch( AbstractException e )
		{
			CoreAndroidApplication.get().getExceptionHandler().logWarningException( "Error when getting the aiport from mapi-cross/airports", e );
		}
		return airport;
	}

	public AvailabilityResponseCity getDestinationCity()
	{
		return destinationCity;
	}

	private void addNewsAvailabilities( List<? extends BaseFlightAvailability> newsAvailabilties )
	{
		// The field is a wildcard list (it may alias the list handed to setFlightAvailabilities);
		// every element added here is a flight availability too.
		( (List<IBaseFlightAvailability>)flightAvailabilities ).addAll( newsAvailabilties );
	}

	/**
	 * Adds up the flights inside each cluster: clusters of 3, 1 and 2 flights give 6.
	 */
	private int getFlightCount( List<FlightAvailability> flightAvailabilities )
	{
		int flightsCountInAllClusters = 0;
		for( FlightAvailability flightAvailability : flightAvailabilities )
		{
			flightsCountInAllClusters += flightAvailability.getFlightsCount();
		}
		return flightsCountInAllClusters;
	}

	/**
	 * The class of the first element decides how the whole page is counted: FlightAvailability
	 * items are summed by flights, other items count one each. A null or empty list gives 0.
	 */
	private int getTotalShowingCount( List<? extends BaseFlightAvailability> flightAvailabilities )
	{
		int count = 0;
		if( flightAvailabilities != null && !flightAvailabilities.isEmpty() )
		{
			BaseFlightAvailability flightAvailabilityBase = flightAvailabilities.get( 0 );
			if( flightAvailabilityBase instanceof FlightAvailability )
				count = getFlightCount( (List<FlightAvailability>)flightAvailabilities );
			else
				count = flightAvailabilities.size();
		}

		return count;
	}

	/**
	 * Single-route responses carry their own flight total. Multi-destination responses fall back
	 * to the paging total.
	 */
	private int getTotalFlightCount( BaseMultipleResponse<? extends BaseFlightAvailability> baseResponse )
	{
		return ( baseResponse instanceof FlightAvailabilityResponse ) ? ( (FlightAvailabilityResponse)baseResponse ).getTotalFlightsCount() : baseResponse
		        .getPaging().getTotal();
	}

	private TripType getTripType()
	{
		// With no search set, the trip type is treated as multi-destination.
		return flightSearchBase != null ? flightSearchBase.getTripType() : TripType.MULTIPLE_DESTINATION;
	}

	@Override
	public int getTotalFlightsCount()
	{
		return totalFlightCount;
	}

	@Override
	public Boolean isLastPage()
	{
		return isLastPage;
	}

	@Override
	public String getCurrencyCode()
	{
		// The currency code comes from the lowest fare, not from the results. It is null until a
		// response with a lowest fare has arrived.
		return lowestFarePrice != null ? lowestFarePrice.getCurrency() : null;
	}	
		
	@Override
	public List<? extends IBaseFlightAvailability> getFlightAvailabilitiesClusters()
	{
		return getFlightAvailabilities();
	}

	@Override
	public FlightSearchBase getFlightSearchBase()
	{
		return flightSearchBase;
	}

	@Override
	public void setFlightSearchBase( FlightSearchBase flightSearchBase )
	{
		this.flightSearchBase = flightSearchBase;
	}

	public List<? extends IBaseFlightAvailability> getFlightAvailabilities()
	{
		return flightAvailabilities;
	}

	/**
	 * Replaces the list itself. Later pages clear it and append to it, so the list passed in must
	 * be mutable.
	 */
	public void setFlightAvailabilities( List<? extends FlightAvailability> flightAvailabilities )
	{
		this.flightAvailabilities = flightAvailabilities;
	}

	@Override
	public void setSearchType( SearchType searchType )
	{
		this.searchType = searchType;
	}

	@Override
	public void setCurrentConfiguration( CurrentConfiguration currentConfiguration )
	{
		this.currentConfiguration = currentConfiguration;

	}

	@Override
	public void setSingleFlightAvailability( IBaseFlightAvailability singleFlightAvailability )
	{
		// The value must be a BaseFlightAvailability, otherwise this cast throws
		// ClassCastException.
		this.singleFlightAvailability = (BaseFlightAvailability)singleFlightAvailability;
	}

	@Override
	public SortingValue getSortingValue()
	{
		return flightSearchBase.getSortingValue();
	}

	@Override
	public CurrencyFilterValue getCurrencyFilterValue()
	{
		return flightSearchBase.getCurrencyFilterValue();
	}

	private void setItineraryExpiration( Integer itineraryExpirationInSeconds )
	{
		if( itineraryExpirationInSeconds != null )
		{
			// Converts relative seconds into an absolute time: 900 seconds at time T gives T +
			// 900000 ms.
			itineraryExpiration = System.currentTimeMillis() + ( itineraryExpirationInSeconds * 1000 );
		}
	}

	@Override
	public Long getItineraryExpiration()
	{
		return itineraryExpiration;
	}
	
	@Override
	public void clear()
	{
		// Resets paging and results, and the facets, sorting and currencies of the superclass. The
		// expiration, lowest fare and destination city keep their values.
		setPage( 1 );
		isLastPage = false;
		totalItemCount = 0;
		totalFlightShowingCount = 0;
		totalFlightCount = 0;
		flightAvailabilities = Lists.newArrayList();
		clearFacets();
		clearSorting();
		clearCurrencies();
	}
	
	@Override
	public Long getLowestFareAmount()
	{
		// The amount is truncated to a long, and 0 is returned when there is no lowest fare.
		return lowestFarePrice != null ? lowestFarePrice.getAmount().longValue() : 0l;
	}
	
	@Override
	public void markAsInProgress()
	{
	    super.markAsInProgress();
	    
	}

}
