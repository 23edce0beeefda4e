/*
 * One tab of the flight alert form, fixed to a single trip type. newInstance puts the
 * configuration, trip type and optional alert into the arguments, but sets the two currencies
 * directly on the instance; after that, saved state carries them. onCreate starts a default
 * FlightSearch or restores it, and prepares an add-or-update use case whose finish sets RESULT_OK
 * and closes the activity. onViewCreated builds a FlightPriceAlertView over that search. The
 * button checks the view, copies it into the model, builds a fresh PriceAlert and runs the use
 * case. The use case listener is attached in onResume and detached in onPause.
 */
package com.ixnerex.ui.mydespegar.pricealerts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.domain.flight.TripType;
import com.ixnerex.domain.mydespegar.alerts.PriceAlert;
import com.ixnerex.ui.AdultMaxPriceView;
import com.ixnerex.usecase.mydespegar.AddOrUpdatePriceAlertUseCase;
import com.gm.despegar.R;

import java.util.Date;

public class CreateFlightPriceAlertFragment extends AbstractFragment {
	
	public static final String PRICE_ALERT_EXTRA = "priceAlertExtra";
	
	private static final String FLIGHT_SEARCH = "flightSearch";
	private static final String TRIP_TYPE = "tripType";
	private static final String DOLLAR_CURRENCY = "dollar";
	private static final String CHECKOUT_CURRENCY = "checkoutCurrency";
	private static final String PRICE_ALERT = "priceAlert";
	
	/**
	 * Bounds for the adult price picker, in USD. They are passed to the view as max first, then
	 * min.
	 */
	private static final int adultMaxPriceMinInUSD = 0;
	private static final int adultMaxPriceMaxInUSD = 20000;

    //Views
    private Button createAlertBtn;
    private FlightPriceAlertView priceAlertView;
    private ViewGroup viewHolder;
    
    private CurrentConfiguration currentConfiguration;
    private TripType tripType;
    private FlightSearch flightSearch;
    private PriceAlert priceAlert;
    
    private AddOrUpdatePriceAlertUseCase addPriceAlertUseCase;
    private AndroidUseCaseListener addPriceAlertUseCaseListener;

	private Currency dollar;
	private Currency checkoutCurrency;
    
	
	//Constructor
	public CreateFlightPriceAlertFragment() {
	}

	public static CreateFlightPriceAlertFragment newInstance(CurrentConfiguration currentConfiguration, TripType tripType, PriceAlert priceAlert, Currency dollar, Currency checkoutCurrency) {
		Bundle args = new Bundle();
		args.putSerializable("currentConfiguration", currentConfiguration);
		args.putSerializable(TRIP_TYPE, tripType);
		if(priceAlert != null){
			args.putSerializable(PRICE_ALERT_EXTRA, priceAlert);
		}
		CreateFlightPriceAlertFragment thiz = new CreateFlightPriceAlertFragment();
		thiz.setArguments(args);
		// The currencies are not in the arguments. A fragment remade by the framework gets them
		// only from the state restored in onCreate.
		thiz.dollar = dollar;
		thiz.checkoutCurrency = checkoutCurrency;
		return thiz;
	}
	

	/**
	 * Set up the instance properties
	 * 
	 * @param { @link Bundle}
	 *            savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentConfiguration  = (CurrentConfiguration) getArgument("currentConfiguration");
		tripType = (TripType) getArgument(TRIP_TYPE);
		// Null when creating a new alert. It may be replaced by the saved alert below.
		priceAlert = (PriceAlert) getArgument(PRICE_ALERT_EXTRA);
		
		// A fresh search departs one day after today, with that day as the earliest departure, and
		// returns one day later. For example, departure on day D+1 gives a return on day D+2.
		if(savedInstanceState == null){
			flightSearch = new FlightSearch();
			flightSearch.setTripType(tripType);
			flightSearch.updateRangeDates(currentConfiguration);
			flightSearch.setDepartureDate(DateUtils.tomorrow());
			flightSearch.setMinDepartureDate(flightSearch.getDepartureDate());
			flightSearch.setBackDate(DateUtils.addDays(flightSearch.getDepartureDate(), 1));			
		}else{
			flightSearch = (FlightSearch) savedInstanceState.getSerializable(FLIGHT_SEARCH);
			dollar = (Currency) savedInstanceState.getSerializable(DOLLAR_CURRENCY);
			checkoutCurrency = (Currency) savedInstanceState.getSerializable(CHECKOUT_CURRENCY);
			// The saved alert wins over the argument, since it holds the form values rebuilt when
			// state was saved.
			priceAlert  = (PriceAlert) savedInstanceState.getSerializable(PRICE_ALERT);
		}
		
    	addPriceAlertUseCase = new AddOrUpdatePriceAlertUseCase();
		addPriceAlertUseCaseListener = new AndroidUseCaseListener() {
			@Override
			protected ActivityIf getActivityIf() {
				return (ActivityIf) getActivity();
			}
			@Override
			public void onFinishUseCase() {
				// Dismisses the loading view, reports RESULT_OK to the caller, and closes the
				// screen on the UI thread.
				executeOnUIThread(new Runnable() {
					
					@Override
					public void run() {
						dismissLoading();
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
				});
			}
		};
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(FLIGHT_SEARCH, flightSearch);
		outState.putSerializable(DOLLAR_CURRENCY, dollar);
		outState.putSerializable(CHECKOUT_CURRENCY, checkoutCurrency);
		
		// The view exists only after onViewCreated. When it does, the current input is copied into
		// flightSearch and a new alert. This must happen before the put below, so the saved alert
		// reflects the form.
		if(priceAlertView != null){
			fillFlightSearch();
			fillPriceAlertFromView();
		}
		outState.putSerializable(PRICE_ALERT, priceAlert);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.create_flight_alert_fragment, container, false);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The use case does not start here. It runs only when the button calls executeUseCase.
		onResumeUseCase(addPriceAlertUseCase, addPriceAlertUseCaseListener, FragmentHelper.UseCaseTrigger.MANUAL);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(addPriceAlertUseCase, addPriceAlertUseCaseListener);
	}
	
	/**
	 * Set up the View
	 * @param { View}
	 *            view
	 * @param { @link Bundle}
	 *            savedInstanceState
	 */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHolder = (ViewGroup)view.findViewById(R.id.flight_form);
        
        createAlertBtn = (Button) view.findViewById(R.id.create_alert_button);
        // The label matches the activity title: update when the alert has an id, else create.
        createAlertBtn.setText(priceAlert !=null && priceAlert.getId() != null?R.string.updateAlert:R.string.createAlert);
        
        createAlertBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On an invalid form nothing is sent.
				if(priceAlertView.isValid()){
					// The view is written to flightSearch first, because fillPriceAlertFromView
					// reads its ids, dates and city names.
					priceAlertView.updateModelFromView();
					fillPriceAlertFromView();
					addPriceAlertUseCase.setPriceAlert(priceAlert);
					executeUseCase(addPriceAlertUseCase);
				}
			}
		});
        priceAlertView = new FlightPriceAlertView(getActivity());
        priceAlertView.init(this, currentConfiguration, flightSearch, priceAlert, adultMaxPriceMaxInUSD, adultMaxPriceMinInUSD, dollar, checkoutCurrency);
        viewHolder.addView(priceAlertView);
    }
    
    private void fillFlightSearch(){
    	priceAlertView.getSearchCitiesFlightView().updateModelFromView();
    }
    
    /**
     * Builds a new PriceAlert from flightSearch and the price view. Exact-date mode makes a
     * fixed-stay alert: departure only for one way, or departure and back for round trip.
     * Otherwise it makes a months-and-nights alert with a one-way flag. City names go onto the
     * route. The old alert's id is copied so an edit updates it; a new alert keeps a null id.
     */
    private void fillPriceAlertFromView(){
    	
    	PriceAlert tmpPriceAlert;
    	final AdultMaxPriceView flightAdultMaxPriceView = priceAlertView.getFlightAdultMaxPriceView();
		final SearchDatesByDaysAndMonthsFlightView searchDatesFlightView = priceAlertView.getSearchDatesFlightView();
		final String fromIATA = flightSearch.getFromId();
		final String destinationIATA = flightSearch.getDestinationId();
		final boolean isOneWay = flightSearch.getTripType().equals(TripType.ONE_WAY);
    	
    	if(searchDatesFlightView.isExactDateModeOn()){
    		final Date departureDate = flightSearch.getDepartureDate();
        	if(isOneWay){
        		tmpPriceAlert = PriceAlert.createFlightOneWayPriceAlertByFixedStayRequest(currentConfiguration.getCountryCode(), flightAdultMaxPriceView.getSelectedCurrency().getId(), flightAdultMaxPriceView.getMaxAdultAmount(),
																						    		fromIATA,
																						    		destinationIATA, 
																						    		departureDate);
        	}else{
        		final Date backDate = flightSearch.getBackDate();
        		tmpPriceAlert = PriceAlert.createFlightPriceAlertByFixedStayRequest(currentConfiguration.getCountryCode(), flightAdultMaxPriceView.getSelectedCurrency().getId(), flightAdultMaxPriceView.getMaxAdultAmount(),
	    																				fromIATA, 
	    																				destinationIATA, 
	    																				departureDate, 
	    																				backDate);
        	}
    	}else{
    		tmpPriceAlert = PriceAlert.createFlightPriceAlertByMonthsAndNightsRequest(currentConfiguration.getCountryCode(), 
    																			flightAdultMaxPriceView.getSelectedCurrency().getId(), 
    																			flightAdultMaxPriceView.getMaxAdultAmount(), 
    																			searchDatesFlightView.getDatesSelected(), 
    																			searchDatesFlightView.getNightsSelected(), 
    																			fromIATA, 
    																			destinationIATA, 
    																			isOneWay);
    	}
    	tmpPriceAlert.getRoute().setDestinationCityDescription(flightSearch.getDestinationCityName());
    	tmpPriceAlert.getRoute().setOriginCityDescription(flightSearch.getFromName());
    	
    	if(priceAlert != null){
    		tmpPriceAlert.setId(priceAlert.getId());
    	}
    	priceAlert = tmpPriceAlert;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Handles only request code 2 with RESULT_OK. The from and to date extras are passed to
    	// the view's date update. Every other result just goes to super.
    	if(requestCode == 2 && resultCode == Activity.RESULT_OK){
			Date checkinDate=	(Date)data.getExtras().get("resultFromDateExtra");
		    Date checkoutDate=	(Date)data.getExtras().get("resultToDateExtra");
		    priceAlertView.updateDatesFromCalendarPicker(checkinDate, checkoutDate);
			    
		}
    	super.onActivityResult(requestCode, resultCode, data);
    }
	
}
