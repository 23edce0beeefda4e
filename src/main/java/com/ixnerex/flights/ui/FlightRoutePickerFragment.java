/*
 * Lets the user edit one route of a multi-city flight search and then either return the edited
 * route or ask for its removal. Origin and destination are picked through autocomplete views, and
 * the departure date through a calendar screen. The chosen places live as the views' tags (codes)
 * and text (names) until fillRouteFromView copies them into mRoute, which happens before the route
 * is saved to state or returned. The departure date goes straight into mRoute when the calendar
 * answers with request code 2. While the fragment is resumed a shopping-search use case is
 * registered, and when it finishes, its latest searched cities become the destination view's
 * default suggestions.
 */
package com.ixnerex.flights.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearchMulti;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;

import java.util.Date;

public class FlightRoutePickerFragment extends AbstractFragment {
    /**
     * One key serves the route in the incoming arguments, the saved state and the result intent;
     * ROUTE_REMOVED_EXTRA tells the caller whether to drop the route.
     */
    public static final String ROUTE_EXTRA = "routeExtra";
    public static final String ROUTE_REMOVED_EXTRA = "routeRemovedExtra";

    private SearchAutoCompleteView mFromView;
    private SearchAutoCompleteView mDestinationView;
    private TextView mDepartureView;
    
    private FlightSearchMulti.MultiRoute mRoute;
	private ICity mCountryCity;

    private ShoppingSearchLoaderUseCase shoppingSearchLoaderUseCase;
    
	private CurrentConfiguration currentConfiguration;
	
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with mRoute and the use case, across configuration changes of the
        // host activity.
        setRetainInstance(true);
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");

        // Saved state wins over the arguments, so edits that onSaveInstanceState stored before a
        // recreation are not replaced by the route first passed in.
        if (savedInstanceState != null) {
            mRoute = (FlightSearchMulti.MultiRoute) savedInstanceState.get(ROUTE_EXTRA);
        } else {
            mRoute = (FlightSearchMulti.MultiRoute) getArgument(ROUTE_EXTRA);
        }
        // The configuration's default flight city; onViewCreated pairs it with the route's origin
        // values, and fillRouteFromView passes its country id with the route's own.
        mCountryCity = currentConfiguration.getDefaultCity(ProductType.FLIGHT);
    }
    
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Origin and destination exist only in the views until this call, so it must run before
        // mRoute is serialized.
        fillRouteFromView();

        outState.putSerializable(ROUTE_EXTRA, mRoute);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.flg_flight_route_picker_fragment, null, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        findView(R.id.departureDateRow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	FlightSearchMulti shoppingSearch = new FlightSearchMulti(currentConfiguration);
                // Request code 2 is the one onActivityResult checks. The allowed date range comes
                // from a new FlightSearchMulti built from the same configuration.
                CalendarPickerActivity.start(FlightRoutePickerFragment.this, mRoute.getDepartureDate(), shoppingSearch.getMinDepartureDate(), shoppingSearch.getMaxDepartureDate(), 2, R.string.flgCalendarFlightNoSelection);
            }
        });

        findView(R.id.button_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fillRouteFromView runs only after validation passes, and the result carries
                // ROUTE_REMOVED_EXTRA false so the caller keeps the route.
                if (validate()) {
                    fillRouteFromView();
                    
                    Intent intent = new Intent();
                    intent.putExtra(ROUTE_EXTRA, mRoute);
                    intent.putExtra(ROUTE_REMOVED_EXTRA, false);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });
        
        final Button mRemoveButton = (Button) findView(R.id.button_remove);
        // Only a populated route can be removed, and a new route hides the button. Removal returns
        // mRoute as it was received with the flag set to true, without reading the views.
        if (mRoute.isPopulated()){
        	mRemoveButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra(ROUTE_EXTRA, mRoute);
                    intent.putExtra(ROUTE_REMOVED_EXTRA, true);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
	            }
	        });
        }else{
        	mRemoveButton.setVisibility(View.GONE);
        }

        // Para cuando se toca afuera de un popup en el celular, no se tiene que hacer nada
        findView(R.id.layout).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});
                
        // Tags hold the ids that validate compares and fillRouteFromView stores, and the text
        // holds the display names. The destination name is paired with a default string resource.
        mFromView = (SearchAutoCompleteView) findView(R.id.flight_from);
        mFromView.setText(Utils.getText(mRoute.getFromName(), mCountryCity.getName()));
        mFromView.setTag(Utils.getText(mRoute.getFromId(), mCountryCity.getCode()));
        
        mDestinationView = (SearchAutoCompleteView) findView(R.id.flight_destination);
        mDestinationView.setText(Utils.getText(getActivity(), mRoute.getDestinationName(), R.string.shpDestinationDefault));
        mDestinationView.setTag(mRoute.getDestinationId());
        
        mDepartureView = (TextView) findView(R.id.departure);

        // A route without a date leaves the label as the layout defines it, and validate then
        // refuses to apply.
        if (mRoute.getDepartureDate() != null){
        	mDepartureView.setText(CoreDateUtils.formatFormLabel(mRoute.getDepartureDate()));
        }
                
        this.mFromView.setProductType(ProductType.FLIGHT);
        this.mFromView.setOnSelectionChangeListener(new SearchAutoCompleteView.OnSelectionChangeListener() {
    		@Override
    		public void onSelectionChange(AutocompleteItem autocomplete) {
    			onFromChange(autocomplete);
    		}
    	});
        this.mDestinationView.setProductType(ProductType.FLIGHT);
        this.mDestinationView.setOnSelectionChangeListener(new SearchAutoCompleteView.OnSelectionChangeListener() {
    		@Override
    		public void onSelectionChange(AutocompleteItem autocomplete) {
    			onDestinationChange(autocomplete);
    		}
    	});
        // Created here. onResume registers it and onPause unregisters it.
        this.shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
    }

    /**
     * Obtiene los valores de la pantalla y los pone en la ruta
     */
    private void fillRouteFromView() {
    	mRoute.setDepartureDate(mRoute.getDepartureDate());
    	mRoute.setFromId((String) mFromView.getTag());
    	mRoute.setFromName(mFromView.getText().toString());
    	mRoute.setDestinationId((String) mDestinationView.getTag());
    	mRoute.setDestinationName(mDestinationView.getText().toString());
    	mRoute.setFromCountryId(Utils.getText(mRoute.getFromCountryId(), mCountryCity.getCountryId()));
    }

	/**
     * Verifica que se puede hacer la búsqueda poniendo mensajes de alerta si no es así
     * 
     * @return si se puede hacer la busqueda
     */
    private boolean validate() {
        // The checks run in order, and the same-origin check overwrites any earlier message.
        // Example: with no date and both tags equal to the same code, the dialog shows the
        // same-origin text, not the date text. Only the first of the date and destination problems
        // is ever reported.
        String message = null;

        if (mRoute.getDepartureDate() == null) {
            message = getString(R.string.validate_msg_departure_date);
        }
        else if (mDestinationView.getTag() == null){
        	message = getString(R.string.shpValidateMsgDestination);
        }

        if (mFromView.getTag().equals(mDestinationView.getTag())) {
            message = getString(R.string.shpValidateMsgFromEqualBack);
        }

        if (message != null) {
            DialogFragment newFragment = MessageDialogFragment.newInstance(message);
            newFragment.show(getFragmentManager(), "message");
        }

        return message == null;
    }

	/**
	 * For an airport the tag takes the city code, otherwise the item's own code. The country goes
	 * into mRoute at once, while the tag and the text wait for fillRouteFromView.
	 */
	protected void onFromChange(AutocompleteItem autocomplete) {
		mFromView.setText(autocomplete.getName());
		mRoute.setFromCountryId(autocomplete.getCountryCode());
		if (autocomplete.isAirport()) {
			mFromView.setTag(autocomplete.getCityCode());
		} else {
			mFromView.setTag(autocomplete.getCode());
		}
	}
	
	/**
	 * Unlike the origin, this also writes the first destination city id into mRoute right away,
	 * using the same city code or item code that goes into the tag.
	 */
	protected void onDestinationChange(AutocompleteItem autocomplete) {
		mDestinationView.setText(autocomplete.getName());
		mRoute.setDestinationCountryId(autocomplete.getCountryCode());
		if (autocomplete.isAirport()) {
			mRoute.setFirstDestinationCityId(autocomplete.getCityCode());
			mDestinationView.setTag(autocomplete.getCityCode());
		} else {
			mRoute.setFirstDestinationCityId(autocomplete.getCode());
			mDestinationView.setTag(autocomplete.getCode());
		}
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	// Only the calendar started from departureDateRow uses request code 2. Its chosen date
    	// arrives under resultFromDateExtra and updates both the label and mRoute.
    	if(requestCode == 2 && resultCode == Activity.RESULT_OK){
    		Date checkinDate = (Date) data.getExtras().get("resultFromDateExtra");
    		mDepartureView.setText(CoreDateUtils.formatFormLabel(checkinDate));
    		mRoute.setDepartureDate(checkinDate);
    	}

    	super.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister in onPause.
		UseCaseHelper.registerUseCase(this.shoppingSearchLoaderUseCase, this, UseCaseTrigger.ALWAYS);
	}

	@Override
	public void onPause() {
		super.onPause();
		UseCaseHelper.unregisterUseCase(this.shoppingSearchLoaderUseCase, this);
	}
	
	/**
	 * Nothing is shown when loading starts.
	 */
	@Override
	public void onStartUseCase() {
	}

	@Override
	public void onFinishUseCase() {
		super.onFinishUseCase();

		// The view update is posted to the UI thread. The null check covers a finish that comes
		// before onViewCreated has assigned the destination view.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				if (mDestinationView != null) {
					 mDestinationView.setDefaultAutocompleteItems(shoppingSearchLoaderUseCase.getLatestSearchedCities(true));
				}
			}
		});
	}
}
