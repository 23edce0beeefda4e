/*
 * Shows a dialog listing airports near a geographic location so the user can pick one, and reports
 * the pick to a listener. The static show and newInstance methods pack the city name and location
 * into the fragment arguments, and onCreate unpacks them to configure the airport use case. That
 * use case is registered in onResume and unregistered in onPause. When it finishes,
 * onFinishUseCase moves to the UI thread, where updateView fills the list or shows an empty
 * message. Tapping a row notifies the listener and dismisses the dialog, and dismissal clears the
 * listener.
 */
package com.ixnerex.flights.ui.searchautocomplete;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.cross.IAirport;
import com.ixnerex.flights.usecase.airport.AirportsByGeoLocationUseCase;
import com.ixnerex.shopping.domain.cross.Airport;

import java.util.List;

public class AirportPickerDialogFragment extends AbstractDialogFragment {

    public static final String GEO_LOCATION_EXTRA = "geoLocationExtra";
    public static final String CITY_NAME_EXTRA = "cityNameExtra";

    private AirportsByGeoLocationUseCase airportsByGeoLocationUseCase;

    private GeoLocation mGeoLocation;
    private String mCityName;
    private TextView mMessageView;

    private ListView mListView;

    private OnItemSelectedListener onItemSelectedListener;

    /**
     * Reaches the support fragment manager through the fragment's host activity, so the fragment
     * must be attached when this is called, or getActivity() returns null and the call fails.
     */
    public static void show(Fragment activity, String cityName, GeoLocation geoLocation) {
        show(activity.getActivity().getSupportFragmentManager(), cityName, geoLocation);
    }

    public static void show(FragmentActivity activity, String cityName, GeoLocation geoLocation) {
        FragmentManager fm = activity.getSupportFragmentManager();
        show(fm, cityName, geoLocation);
    }

    /**
     * The dialog is tagged with the class's simple name, so a caller can look it up in the
     * fragment manager by that tag.
     */
    public static void show(FragmentManager fm, String cityName, GeoLocation geoLocation) {
        AirportPickerDialogFragment frag = newInstance(cityName, geoLocation);
        frag.show(fm, AirportPickerDialogFragment.class.getSimpleName());
    }

    /**
     * The location goes in as a Serializable and the city name as a string; onCreate reads both
     * back under the same keys.
     */
    public static AirportPickerDialogFragment newInstance(String cityName, GeoLocation geoLocation) {
        AirportPickerDialogFragment fragment = new AirportPickerDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(GEO_LOCATION_EXTRA, geoLocation);
        args.putString(CITY_NAME_EXTRA, cityName);
        fragment.setArguments(args);
        return fragment;
    }

    public AirportPickerDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this fragment, and with it the use case and any loaded
        // airports, across configuration changes of the host activity.
        setRetainInstance(true);

        Bundle arguments = getArguments();
        // Without arguments, location and city name stay null, and the use case is then given a
        // null location.
        if (arguments != null) {
            mGeoLocation = (GeoLocation) arguments.get(GEO_LOCATION_EXTRA);
            mCityName = arguments.getString(CITY_NAME_EXTRA);
        }
        airportsByGeoLocationUseCase = new AirportsByGeoLocationUseCase();
        airportsByGeoLocationUseCase.setGeolocation(mGeoLocation);
        setStyle(STYLE_NORMAL, 0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The use case is registered with the ONCE trigger each time the dialog resumes; the
        // matching unregister in onPause limits the registration to the resumed period.
        UseCaseHelper.registerUseCase(airportsByGeoLocationUseCase, this, UseCaseTrigger.ONCE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null parent because the dialog supplies the container.
        View v = inflater.inflate(R.layout.flg_airport_picker_fragment, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMessageView = (TextView) view.findViewById(R.id.message);

        // The city name fills the prompt's placeholder; updateView later replaces this text when
        // no airports come back.
        String message = getString(R.string.flgSelectNearAirport, mCityName);
        mMessageView.setText(message);

        // setTitle does nothing when there is no dialog, for example when the fragment is shown
        // embedded rather than as a dialog.
        setTitle(R.string.flgSelectNearAirportDialogTitle);

        mListView = (ListView) view.findViewById(android.R.id.list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // The adapter is built from IAirport items, and this cast expects each row item to
                // be an Airport.
                Airport item = (Airport) adapterView.getItemAtPosition(position);
                onItemSelected(item);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(airportsByGeoLocationUseCase, this);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    @Override
    public void onFinishUseCase() {
        // View changes are posted through executeOnUIThread, so updateView and dismissLoading run
        // on the UI thread whichever thread finishes the use case.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                updateView();
                dismissLoading();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dropping the listener on dismiss releases the caller's reference, so a dialog shown
        // again needs a new listener set.
        this.onItemSelectedListener = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs on detach, so the retained use case is marked as not notified before any later
        // registration.
        airportsByGeoLocationUseCase.markAsNotNotified();
    }

    /**
     * The listener is optional, and the dialog is dismissed whether or not one is set.
     */
    protected void onItemSelected(Airport item) {
        if (this.onItemSelectedListener != null) {
            this.onItemSelectedListener.onItemSelected(item);
        }
        dismiss();
    }

    protected void setTitle(int resourceId) {
        Dialog d = getDialog();
        if (d != null) {
            d.setTitle(resourceId);
        }
    }

    /**
     * Listener notified when an airport is picked from the list.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(Airport item);
    }

    public class ViewHolder {
        public TextView label;
    }

    /**
     * Builds rows from the aiport_picker_item layout, showing each airport's name in its text view
     * through the single-label holder.
     */
    public class AirportAdapter extends BaseHolderArrayAdapter<IAirport, ViewHolder> {

        public AirportAdapter(Activity activity, List<IAirport> items) {
            super(activity, R.layout.aiport_picker_item, items);
        }

        @Override
        protected ViewHolder createViewHolderFromConvertView(View convertView) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.label = findView(convertView,R.id.text);
            return viewHolder;
        }

        @Override
        protected void fillHolderFromItem(IAirport item, ViewHolder viewHolder) {
            viewHolder.label.setText(item.getName());
        }
    }

    /**
     * A null list and an empty list are handled alike: the list is hidden and the message names
     * the city as having no near airports. Otherwise a new adapter replaces any earlier one. In
     * both cases the message view ends up visible.
     */
    private void updateView() {
        List<IAirport> airports = airportsByGeoLocationUseCase.getAirports();

        if (airports == null || airports.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mMessageView.setText(getString(R.string.flgNearAirportEmpty, mCityName));
        } else {
            mListView.setVisibility(View.VISIBLE);
            mListView.setAdapter(new AirportAdapter(getActivity(), airports));
        }
        mMessageView.setVisibility(View.VISIBLE);

    }
}
