/*
 * Flight-status search screen: the user types an airline into an autocomplete box, enters a flight
 * number and picks yesterday, today or tomorrow, and the search button loads those values into the
 * simple status use case and runs it. Typing two or more characters in the airline box runs the
 * airlines use case with a two-character prefix; its separate listener swaps in a new adapter with
 * the returned airlines and re-sets the text so the suggestions show. The selected date is kept in
 * flightDate, which the radio listener updates from each button's Date tag. Both use cases are
 * registered in onResume and unregistered in onPause. When the status use case finishes, its
 * airline, number, date and status list go to the hosting activity, which must implement
 * OnSearchFlightListener.
 */
package com.ixnerex.travelkit.ui.flighttracker;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.core.ui.AutocompleteBaseAdapter;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.domain.Airline;
import com.ixnerex.travelkit.domain.flighttracker.FlightStatus;
import com.ixnerex.travelkit.usecase.flighttracker.AirlinesUseCase;
import com.ixnerex.travelkit.usecase.flighttracker.FlightTrackerSimpleStatusUseCase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlightTrackerSearchFragment extends AbstractFragment {
    
    public static final String AIRLINE_NAME = "airline";

    /**
     * Minimum sanitized length before a suggestion request is sent, and also the length of the
     * prefix sent: typing "abc" requests "ab".
     */
    private static final int AUTOCOMPLETE_THRESHOLD = 2;
    
    private LoadingLayout loadingContainer;
    private AutoCompleteTextView airlineName;
    private EditText flightNumber;
    /**
     * Starts as today in onViewCreated and then follows the checked radio button's tag.
     */
    private Date flightDate;
    private RadioGroup flightDaysRadioGroup;
    private RadioButton yesterdayRadioButton, todayRadioButton, tomorrowRadioButton;
    private Button fligthTrackerButtonSearch;
    private FlightTrackerSimpleStatusUseCase flightTrackerSimpleStatusUseCase;
    private AirlinesUseCase autocompleteAirlinesUseCase;
    /**
     * Autocomplete results go to this listener, while the fragment itself listens to the status
     * use case, so each use case's callbacks stay apart.
     */
    private AutocompleteUseCaseListener autocompleteListener = new AutocompleteUseCaseListener();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and the use case objects created below, when the activity is
        // recreated.
        setRetainInstance(true);
        
        flightTrackerSimpleStatusUseCase = new FlightTrackerSimpleStatusUseCase();
        autocompleteAirlinesUseCase = new AirlinesUseCase();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts with no suggestions; AutocompleteUseCaseListener replaces this adapter when
        // results arrive. airlineName is already set because onViewCreated runs before this
        // callback.
        airlineName.setAdapter(new AutocompleteAirlinesAdapter(getActivity(), new ArrayList<Airline>()));
        
        // Handle item click on the AutoComplete Adapter
        airlineName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AutocompleteAirlinesAdapter adapter = (AutocompleteAirlinesAdapter)airlineName.getAdapter();
                // Records the clicked airline on whichever adapter is current at the time of the
                // click.
                adapter.setSelectedItem(adapter.getItem(position));
            }
        });
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.loadingContainer = findView(R.id.loadingContainer);
        this.airlineName = findView(R.id.airline);
        this.airlineName.setThreshold(AUTOCOMPLETE_THRESHOLD);
        this.airlineName.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                String sanitized = Sanitizer.plainString(s.toString()).toLowerCase();
                
                // Shorter input sends nothing; for example "a" is ignored and "ab" goes on to the
                // request check.
                if (sanitized.length() >= AUTOCOMPLETE_THRESHOLD) {
                    executeAutocompleteRequestIfNeeded(sanitized);
                }
            }
         });
        this.flightNumber = findView(R.id.flightNumber);
        this.flightDaysRadioGroup = findView(R.id.flightDayRadioGroup);
        this.flightDaysRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                
                // Each day button holds its Date as its tag (set below), so the checked id maps
                // directly to the date.
                flightDate = (Date) findView(checkedId).getTag();
            }
        });
        // Each button shows its date as "d MMM yyyy" in a localized label and keeps the Date
        // itself as its tag for the listener above.
        Date yesterday = DateUtils.yesterday();
        this.yesterdayRadioButton = findView(R.id.yesterday);
        this.yesterdayRadioButton.setText(getResources().getString(R.string.kitYesterday, DateUtils.format(yesterday, "d MMM yyyy")));
        this.yesterdayRadioButton.setTag(yesterday);
        Date today = DateUtils.now();
        this.todayRadioButton = findView(R.id.today);
        this.todayRadioButton.setText(getResources().getString(R.string.kitToday, DateUtils.format(today, "d MMM yyyy")));
        this.todayRadioButton.setTag(today);
        this.flightDate = today;
        Date tomorrow = DateUtils.tomorrow();
        this.tomorrowRadioButton = findView(R.id.tomorrow);
        this.tomorrowRadioButton.setText(getResources().getString(R.string.kitTomorrow, DateUtils.format(tomorrow, "d MMM yyyy")));
        this.tomorrowRadioButton.setTag(tomorrow);
        
        this.fligthTrackerButtonSearch = findView(R.id.flightTrackerButtonSearch);
        this.fligthTrackerButtonSearch.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Null when the typed text matches no suggestion; the raw typed name is also
                // passed so the use case gets the text either way.
                Airline airline = getSelectedAirline();
                flightTrackerSimpleStatusUseCase.setAirlineName(airlineName.getText().toString());
                flightTrackerSimpleStatusUseCase.setAirline(airline);
                flightTrackerSimpleStatusUseCase.setFlightNumber(flightNumber.getText().toString());
                flightTrackerSimpleStatusUseCase.setFlightDate(flightDate);
                UseCaseHelper.executeUseCase(flightTrackerSimpleStatusUseCase);
            }
        });
        
        // The form starts without a loading indicator.
        this.loadingContainer.setLoading(false);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kit_flight_tracker_search_fragment, container, false);
    }
    
    /**
     * Called only with input of at least AUTOCOMPLETE_THRESHOLD characters. Example: "ab" first
     * sends "ab"; "abc" then contains "ab", so if that request succeeded no new one is sent and
     * the current adapter filters locally; "xy" does not contain "ab", so "xy" is requested.
     */
    private void executeAutocompleteRequestIfNeeded(String s) {
        String requestedInput = autocompleteAirlinesUseCase.getName();
        
        // Request again unless the input still contains the last requested prefix
        // and that request ended successfully
        if (requestedInput == null || (!s.contains(requestedInput) || !autocompleteAirlinesUseCase.isFinishSuccessful())) {
            // Safe because the caller has already checked that s is at least
            // AUTOCOMPLETE_THRESHOLD long.
            autocompleteAirlinesUseCase.setName(s.substring(0, AUTOCOMPLETE_THRESHOLD));
            UseCaseHelper.executeUseCase(autocompleteAirlinesUseCase);
        }
    }
    
    /**
     * Matches the typed text, with extra spaces removed by
     * Sanitizer.plainStringWithoutExtraSpaces, case-insensitively against the name of each
     * suggestion that passed the adapter's filter. When several suggestions match, the last one
     * wins. Returns null when nothing matches or there are no suggestions.
     */
    private Airline getSelectedAirline() {
        Airline selected = null;
        AutocompleteAirlinesAdapter adapter = (AutocompleteAirlinesAdapter) airlineName.getAdapter();
        List<Airline> filteredItems = adapter.getFilteredItems();
        if (filteredItems.size() > 0) {
            String plainEditContent = Sanitizer.plainStringWithoutExtraSpaces(airlineName.getText().toString());
            for (Airline airline : filteredItems) {
                String plainAirlineName = Sanitizer.plainStringWithoutExtraSpaces(airline.getName());
                if (plainAirlineName.equalsIgnoreCase(plainEditContent)) {
                    selected = airline;
                }
            }
        }
        return selected;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so callbacks reach this fragment only while it is resumed.
        UseCaseHelper.registerUseCase(flightTrackerSimpleStatusUseCase, this);
        UseCaseHelper.registerUseCase(autocompleteAirlinesUseCase, autocompleteListener);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(flightTrackerSimpleStatusUseCase, this);
        UseCaseHelper.unregisterUseCase(autocompleteAirlinesUseCase, autocompleteListener);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        this.autocompleteAirlinesUseCase.markAsNotNotified();
        
    }
    
    /**
     * onFinishUseCase casts the hosting activity to this type, so an activity that doesn't
     * implement it fails with a ClassCastException when the search ends.
     */
    public interface OnSearchFlightListener {
        
        void onSearchFlight(Airline airline, String flightNumber, Date flightDate, List<FlightStatus> flightStatus);
    }
    
    @Override
    public Boolean goBackOnError(AbstractException exception) {
        return Boolean.FALSE;
    }
    
    @Override
    public void onStartUseCase() {
        // Only the status search shows the loading indicator, because the autocomplete listener's
        // onStartUseCase is empty.
        this.loadingContainer.showLoading(this);
    }
    
    @Override
    public void onFinishFailedUseCase(AbstractException exception) {
        // Hides the indicator before handing the error to the base class handling.
        this.loadingContainer.dismissLoading(this);
        super.onFinishFailedUseCase(exception);
    }
    
    @Override
    public void onFinishUseCase() {
        // Posted to the UI thread because it touches the activity and the loading view.
        executeOnUIThread(new Runnable() {
            
            @Override
            public void run() {
                ((OnSearchFlightListener)getActivity()).onSearchFlight(flightTrackerSimpleStatusUseCase.getAirline(), flightTrackerSimpleStatusUseCase.getFlightNumber(), flightTrackerSimpleStatusUseCase.getFlightDate(), flightTrackerSimpleStatusUseCase.getFlightStatus());
                loadingContainer.setLoading(false);
            }
        });
    }
    
    /**
     * Handles the airlines use case. It starts silently, reports through this fragment as its
     * FragmentIf, and returns FALSE from goBackOnError.
     */
    private class AutocompleteUseCaseListener extends AndroidUseCaseListener {
        
        @Override
        public void onStartUseCase() {
        }
        
        @Override
        protected FragmentIf getFragmentIf() {
            return FlightTrackerSearchFragment.this;
        }
        
        @Override
        public Boolean goBackOnError(AbstractException exception) {
            return Boolean.FALSE;
        }
        
        @Override
        public void onFinishUseCase() {
            // Execute the set adapter from an UI Thread to avoid concurrency issues
            executeOnUIThread(new Runnable() {
                
                @Override
                public void run() {
                    List<Airline> autocompleteOptions = autocompleteAirlinesUseCase.getAutocompleteList();
                    // A new adapter is built for each result, so the suggestions are always the
                    // latest list.
                    airlineName.setAdapter(new AutocompleteAirlinesAdapter(getActivity(), autocompleteOptions));
                    // Enforce the AutoComplete to evaluate the input and
                    // display the suggestions list
                    airlineName.setTextKeepState(airlineName.getText());
                }
            });
        }
    }
    
    /**
     * Each suggestion is labelled "name (id)". An airline matches when its id equals the
     * constraint, ignoring case, or when its sanitized lower-cased name contains the sanitized
     * lower-cased constraint.
     */
    private class AutocompleteAirlinesAdapter extends AutocompleteBaseAdapter<Airline> {
        
        public AutocompleteAirlinesAdapter(Activity context, List<Airline> items) {
            super(context, items);
        }
        
        @Override
        protected void fillHolderFromItem(Airline item, AutocompleteHolder holder) {
            holder.label.setText(item.getName() + " (" + item.getId() + ")");
        }
        
        @Override
        protected boolean matches(Airline item, String constraint) {
            String plainConstraint = Sanitizer.plainString(constraint.toString()).toLowerCase();
            // The id check uses the raw constraint, while the name check uses the sanitized one;
            // for example "xy" matches an id "XY" whatever the name is.
            return item.getId().equalsIgnoreCase(constraint) ||
                   Sanitizer.plainString(item.getName()).toLowerCase()
                   .contains(plainConstraint);
        }
    }
}
