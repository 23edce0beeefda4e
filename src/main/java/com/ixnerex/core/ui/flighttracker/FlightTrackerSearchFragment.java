/*
 * Collects a flight search from three inputs: an airline typed into an autocomplete field, a
 * flight number, and one of three dates (yesterday, today or tomorrow). Two use cases run, each
 * with its own listener. The airline lookup reports to AutocompleteUseCaseListener, which swaps in
 * a new adapter of fetched airlines. The search use case reports to the fragment itself. On the
 * search button, getSelectedAirline matches the typed text against the adapter's filtered
 * airlines, the search use case is filled and executed, and onFinishUseCase hands the airline,
 * flight number and statuses to the host activity through OnSearchFlightListener.
 */
package com.ixnerex.core.ui.flighttracker;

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

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.core.domain.flight.Airline;
import com.ixnerex.core.domain.flight.tracker.FlightStatus;
import com.ixnerex.core.ui.AutocompleteBaseAdapter;
import com.ixnerex.core.usecase.flighttracker.AirlinesUseCase;
import com.ixnerex.core.usecase.flighttracker.FlightTrackerSearchUseCase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlightTrackerSearchFragment extends AbstractFragment {

    public static final String AIRLINE_NAME = "airline";

    private FlightTrackerSearchUseCase flightTrackerSearchUseCase;
    private AirlinesUseCase autocompleteAirlinesUseCase;

    /**
     * Minimum sanitized text length before a lookup is requested. It is also the dropdown
     * threshold of the airline field and the exact length of the query sent to AirlinesUseCase.
     */
    private static final int AUTOCOMPLETE_THRESHOLD = 2;

    /**
     * Kept apart from the fragment so that a finished airline lookup refreshes the suggestions
     * instead of running the search callback in the fragment's own onFinishUseCase.
     */
    private AutocompleteUseCaseListener autocompleteListener = new AutocompleteUseCaseListener();

    private AutoCompleteTextView airlineName;

    private EditText flightNumber;

    private RadioGroup flightDaysRadioGroup;

    private RadioButton yesterdayRadioButton;
    private RadioButton todayRadioButton;
    private RadioButton tomorrowRadioButton;

    private Button fligthTrackerButtonSearch;

    /**
     * Date sent with the search; it starts as today in onCreateView and is replaced by the tag of
     * whichever day radio button gets checked.
     */
    private Date flightDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps both use cases and their results when the activity is
        // recreated.
        setRetainInstance(true);

        flightTrackerSearchUseCase = new FlightTrackerSearchUseCase();
        autocompleteAirlinesUseCase = new AirlinesUseCase();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so airlineName already exists; the adapter stays empty until
        // the first lookup finishes.
        airlineName.setAdapter(new AutocompleteAirlinesAdapter(getActivity(), new ArrayList<Airline>()));
        airlineName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AutocompleteAirlinesAdapter adapter = (AutocompleteAirlinesAdapter) airlineName.getAdapter();
                // Records the tapped suggestion on the adapter itself.
                adapter.setSelectedItem(adapter.getItem(position));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.flight_tracker_search_fragment, null);

        airlineName = (AutoCompleteTextView) view.findViewById(R.id.airline);
        airlineName.setThreshold(AUTOCOMPLETE_THRESHOLD);
        airlineName.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable s) {
                // Sanitized and lowercased so that the length check and the stored query use the
                // same form the adapter matches on.
                String text = Sanitizer.plainString(s.toString()).toLowerCase();
                if (text.length() >= AUTOCOMPLETE_THRESHOLD) {
                    executeAutocompleteRequestIfNeeded(text);
                }
            }
        });

        flightNumber = (EditText) view.findViewById(R.id.flightNumber);

        flightDaysRadioGroup = (RadioGroup) view.findViewById(R.id.flightDayRadioGroup);
        flightDaysRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button carries its own date as a tag (set below), so this listener
                // reads the date without knowing which day was chosen.
                flightDate = (Date) ((RadioButton) view.findViewById(checkedId)).getTag();
            }
        });

        Date yesterday = DateUtils.yesterday();
        yesterdayRadioButton = (RadioButton) view.findViewById(R.id.yesterday);
        yesterdayRadioButton.setText(getResources().getString(R.string.yesterday, DateUtils.format(yesterday, "d MMM yyyy")));
        yesterdayRadioButton.setTag(yesterday);

        Date today = DateUtils.now();
        todayRadioButton = (RadioButton) view.findViewById(R.id.today);
        todayRadioButton.setText(getResources().getString(R.string.today, DateUtils.format(today, "d MMM yyyy")));
        todayRadioButton.setTag(today);
        // Default used until the user checks a different day.
        flightDate = today;

        Date tomorrow = DateUtils.tomorrow();
        tomorrowRadioButton = (RadioButton) view.findViewById(R.id.tomorrow);
        tomorrowRadioButton.setText(getResources().getString(R.string.tomorrow, DateUtils.format(tomorrow, "d MMM yyyy")));
        tomorrowRadioButton.setTag(tomorrow);

        fligthTrackerButtonSearch = (Button) view.findViewById(R.id.flightTrackerButtonSearch);
        fligthTrackerButtonSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Null when the typed text names none of the filtered airlines; the raw text is
                // still passed alongside it as the airline name.
                Airline airline = getSelectedAirline();

                flightTrackerSearchUseCase.setAirlineName(airlineName.getText().toString());
                flightTrackerSearchUseCase.setAirline(airline);
                flightTrackerSearchUseCase.setFlightNumber(flightNumber.getText().toString());
                flightTrackerSearchUseCase.setFlightDate(flightDate);

                executeUseCase(flightTrackerSearchUseCase);
            }

        });

        return view;
    }

    /**
     * Sends only the first two characters and leaves the adapter to narrow the list locally. The
     * request is skipped when the new text still contains the previous query and that query
     * finished successfully. For example, typing "ib" requests "ib", then "ibe" contains "ib" and
     * is skipped, and replacing the text with "av" requests "av". The caller guarantees at least
     * two characters, so substring stays in range.
     */
    private void executeAutocompleteRequestIfNeeded(String name) {
        String oldText = autocompleteAirlinesUseCase.getName();
        if (oldText == null || !name.contains(oldText) || !autocompleteAirlinesUseCase.isFinishSuccessful()) {
            autocompleteAirlinesUseCase.setName(name.substring(0, AUTOCOMPLETE_THRESHOLD));
            executeUseCase(autocompleteAirlinesUseCase);
        }
    }

    @SuppressWarnings("unchecked")
    private Airline getSelectedAirline() {
        Airline result = null;

        AutocompleteAirlinesAdapter adapter = (AutocompleteAirlinesAdapter) airlineName.getAdapter();
        List<Airline> filteredAirlines = adapter.getFilteredItems();

        if (filteredAirlines.size() > 0) {

            String input = Sanitizer.plainStringWithoutExtraSpaces(airlineName.getText().toString());

            for (Airline airline : filteredAirlines) {
                String name = Sanitizer.plainStringWithoutExtraSpaces(airline.getName());
                if (name.equalsIgnoreCase(input)) {
                    result = airline;
                }
            }
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The search use case reports to the fragment and the lookup reports to
        // autocompleteListener; onPause detaches the same pairs.
        onResumeUseCase(flightTrackerSearchUseCase, this);
        onResumeUseCase(autocompleteAirlinesUseCase, autocompleteListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(flightTrackerSearchUseCase, this);
        onPauseUseCase(autocompleteAirlinesUseCase, autocompleteListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        autocompleteAirlinesUseCase.markAsNotNotified();
    }

    @Override
    public Boolean goBackOnError(AbstractException exception) {
        return false;
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The host activity must implement OnSearchFlightListener, or this cast throws
                // ClassCastException.
                dismissLoading();
                ((OnSearchFlightListener) getActivity()).onSearchFlight(flightTrackerSearchUseCase.getAirline(), flightTrackerSearchUseCase.getFlightNumber(),
                    flightTrackerSearchUseCase.getFlightStatus());
            }
        });
    }

    private class AutocompleteAirlinesAdapter extends AutocompleteBaseAdapter<Airline> {

        public AutocompleteAirlinesAdapter(Activity activity, List<Airline> items) {
            super(activity, items);
        }

        @Override
        protected void fillHolderFromItem(Airline baseVO, AutocompleteHolder holder) {
            // Each row reads as the name followed by the id in parentheses, e.g. "Name (ID)".
            holder.label.setText(baseVO.getName() + " (" + baseVO.getId() + ")");
        }

        @Override
        protected boolean matches(Airline value, String text) {
            String plainText = Sanitizer.plainString(text.toString()).toLowerCase();
            // Matches when the raw text equals the id ignoring case, or when the sanitized
            // lowercase name contains the sanitized lowercase text.
            return value.getId().equalsIgnoreCase(text) || Sanitizer.plainString(value.getName()).toLowerCase().contains(plainText);
        }

    };

    private class AutocompleteUseCaseListener extends AndroidUseCaseListener {

        @Override
        public void onStartUseCase() {}

        @Override
        protected ActivityIf getActivityIf() {
            return (ActivityIf) getActivity();
        }

        @Override
        public Boolean goBackOnError(AbstractException exception) {
            return false;
        }

        @Override
        public void onFinishUseCase() {
            executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    List<Airline> airlines = autocompleteAirlinesUseCase.getAutocompleteList();
                    // A fresh adapter replaces the old one so that suggestions come from the newly
                    // fetched list.
                    airlineName.setAdapter(new AutocompleteAirlinesAdapter(getActivity(), airlines));
                    // Setting the same text again, with the cursor kept, makes the field filter
                    // against the new adapter. It also fires the text watcher, where
                    // executeAutocompleteRequestIfNeeded decides whether another request goes out.
                    airlineName.setTextKeepState(airlineName.getText());
                }
            });
        }
    };

    /**
     * Implemented by the host activity; it receives the chosen airline (possibly null), the typed
     * flight number and the statuses returned by the search.
     */
    public interface OnSearchFlightListener {
        public void onSearchFlight(Airline airline, String flightNumber, List<FlightStatus> flightStatus);
    }

}
