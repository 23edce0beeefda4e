/*
 * Shows a non-cancelable dialog listing airports near a city's location and reports the tapped
 * airport to a listener. The city name and location travel in the arguments bundle, are read in
 * onCreate and handed to a use case that is registered on each resume and unregistered on each
 * pause. When the use case finishes, updateView fills the list or shows an empty message. The
 * instance is retained across configuration changes, so show reuses an existing dialog found by
 * tag and only swaps its listener.
 */
package com.ixnerex.sbox.ui.flights.autocomplete;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.flights.api.domain.cross.IAirport;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.usecase.AirportsByGeoLocationUseCase;

import java.util.List;

public class AirportPickerDialogFragment extends AbstractDialogFragment {

    public interface OnAirportSelectedListener {
        void onAirportSelected(IAirport airport);
    }

    public static final String GEO_LOCATION_EXTRA = "geoLocationExtra";
    public static final String CITY_NAME_EXTRA = "cityNameExtra";

    private GeoLocation geoLocation;
    private String cityName;

    private ListView listView;
    private TextView messageView;

    private AirportsByGeoLocationUseCase airportsByGeoLocationUseCase;
    private OnAirportSelectedListener onAirportSelectedListener;

    public static void show(@NonNull Fragment parentFragment,
                            @NonNull OnAirportSelectedListener listener,
                            @NonNull AutocompleteItem cityItem) {
        // The dialog is looked up by its class's simple name, so an instance still attached, such
        // as one retained across recreation, is reused instead of adding a second dialog; the
        // listener is set in both cases.
        FragmentManager fm = parentFragment.getFragmentManager();
        AirportPickerDialogFragment fragment = (AirportPickerDialogFragment) fm
                .findFragmentByTag(AirportPickerDialogFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = AirportPickerDialogFragment.newInstance(cityItem.getName(), cityItem.getGeoLocation());
            // Not cancelable, so back presses and outside touches do not close it; picking a row
            // dismisses it.
            fragment.setCancelable(false);
            fragment.show(fm, AirportPickerDialogFragment.class.getSimpleName());
        }
        fragment.setOnAirportSelectedListener(listener);
    }

    public static AirportPickerDialogFragment newInstance(String cityName, GeoLocation geoLocation) {
        AirportPickerDialogFragment fragment = new AirportPickerDialogFragment();
        fragment.setArguments(cityName, geoLocation);
        return fragment;
    }

    public void setArguments(String cityName, GeoLocation geoLocation) {
        Bundle bundle = new Bundle();
        // GeoLocation goes in as a Serializable and is cast back in onCreate, where both keys are
        // read.
        bundle.putSerializable(GEO_LOCATION_EXTRA, geoLocation);
        bundle.putString(CITY_NAME_EXTRA, cityName);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retained so the use case, its results and the listener survive configuration changes
        // instead of being rebuilt.
        setRetainInstance(true);

        Bundle args = getArguments();
        // Without arguments both fields stay null and the use case is given a null location.
        if (args != null) {
            this.geoLocation = (GeoLocation) args.get(GEO_LOCATION_EXTRA);
            this.cityName = args.getString(CITY_NAME_EXTRA);
        }

        airportsByGeoLocationUseCase = new AirportsByGeoLocationUseCase();
        airportsByGeoLocationUseCase.setGeolocation(geoLocation);
        setStyle(STYLE_NORMAL, 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume and unregistered in onPause, so the pairing stays balanced
        // across pause and resume cycles.
        UseCaseHelper.registerUseCase(airportsByGeoLocationUseCase, this, UseCaseTrigger.ONCE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sbox_flg_airport_picker_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageView = (TextView) view.findViewById(R.id.message);
        // Initial prompt naming the city; updateView replaces this text when no airports come
        // back.
        String message = getString(R.string.sboxFlgSelectNearAirport, cityName);
        messageView.setText(message);
        setTitle(R.string.sboxFlgSelectNearAirportDialogTitle);
        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View view, int position, long id) {
                // The cast holds because the list's adapter is an AirportAdapter over IAirport
                // items.
                IAirport item = (IAirport) adapterView.getItemAtPosition(position);
                onItemSelected(item);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        UseCaseHelper.unregisterUseCase(airportsByGeoLocationUseCase, this);
    }

    public void setOnAirportSelectedListener(OnAirportSelectedListener onAirportSelectedListener) {
        this.onAirportSelectedListener = onAirportSelectedListener;
    }

    @Override
    public void onFinishUseCase() {
        // Results are applied through executeOnUIThread because updateView touches the list and
        // message views.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dropped so the retained instance keeps no reference to the caller once closed. Kept
        // while the activity is only being recreated for a configuration change.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            onAirportSelectedListener = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        airportsByGeoLocationUseCase.markAsNotNotified();
    }

    protected void onItemSelected(IAirport airport) {
        if (onAirportSelectedListener != null) {
            onAirportSelectedListener.onAirportSelected(airport);
        }
        // Dismisses even when no listener is set, in which case the selection is dropped.
        dismiss();
    }

    protected void setTitle(int resourceId) {
        // getDialog returns null when the fragment has no dialog, and the title is then skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(resourceId);
        }
    }

    void updateView() {
        List<IAirport> airports = airportsByGeoLocationUseCase.getAirports();
        // A null result and an empty one both lead to the empty state: the list is removed from
        // layout and the message names the city with no airports. In either case the message is
        // made visible and the loading indicator dismissed.
        if (airports != null && !airports.isEmpty()) {
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new AirportAdapter(getActivity(), airports));
        } else {
            listView.setVisibility(View.GONE);
            messageView.setText(getString(R.string.sboxFlgNearAirportEmpty, cityName));
        }
        messageView.setVisibility(View.VISIBLE);
        dismissLoading();
    }
}
