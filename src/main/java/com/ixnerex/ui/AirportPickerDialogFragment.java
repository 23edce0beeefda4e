/*
 * Shows a dialog that loads airports near a geolocation and lets the user pick one. The static
 * show and newInstance methods pack the city name and the location into the arguments. onCreate
 * unpacks them into the use case, onResume and onPause hand the use case to the base class's
 * lifecycle helpers, and onFinishUseCase fills the list on the UI thread. A tap passes the airport
 * to the registered listener and dismisses the dialog, after which the listener is dropped. The
 * listener is a plain field, so it must be set on the instance after it is created.
 */
package com.ixnerex.ui;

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

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.usecase.flight.AirportsByGeoLocationUseCase;
import com.gm.despegar.R;

import java.util.List;

public class AirportPickerDialogFragment extends AbstractDialogFragment {

    /**
     * Keys for the arguments Bundle that newInstance builds.
     */
    public static final String GEO_LOCATION_EXTRA = "geoLocationExtra";
    public static final String CITY_NAME_EXTRA = "cityNameExtra";
    public static final String AIRPORT_EXTRA = "airportExtra";

    private AirportsByGeoLocationUseCase airportsByGeoLocationUseCase;

    private String mCityName;
    private GeoLocation mGeoLocation;
    private ListView mListView;
    private TextView mMessageView;
    private OnItemSelectedListener onItemSelectedListener;

    public static void show(Fragment fragment, String cityName, GeoLocation geoLocation) {
        show(fragment.getActivity().getSupportFragmentManager(), cityName, geoLocation);
    }

    public static void show(FragmentActivity context, String cityName, GeoLocation geoLocation) {
        show(context.getSupportFragmentManager(), cityName, geoLocation);
    }

    public static void show(FragmentManager fm, String cityName, GeoLocation geoLocation) {
        AirportPickerDialogFragment fragment = newInstance(cityName, geoLocation);
        // The class's simple name serves as the fragment tag.
        fragment.show(fm, AirportPickerDialogFragment.class.getSimpleName());
    }

    public static AirportPickerDialogFragment newInstance(String cityName, GeoLocation geoLocation) {
        AirportPickerDialogFragment fragment = new AirportPickerDialogFragment();
        Bundle extras = new Bundle();
        extras.putSerializable(GEO_LOCATION_EXTRA, geoLocation);
        extras.putString(CITY_NAME_EXTRA, cityName);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the use case, its loaded data and the listener across
        // configuration changes instead of rebuilding them.
        setRetainInstance(true);

        Bundle bundle = getArguments();
        // Without arguments, the city name and the location stay null, and the use case receives a
        // null location.
        if (bundle != null) {
            mGeoLocation = (GeoLocation) bundle.get(GEO_LOCATION_EXTRA);
            mCityName = bundle.getString(CITY_NAME_EXTRA);
        }
        airportsByGeoLocationUseCase = new AirportsByGeoLocationUseCase();
        airportsByGeoLocationUseCase.setGeolocation(mGeoLocation);

        // A theme of 0 lets DialogFragment use its default theme for the normal style.
        setStyle(STYLE_NORMAL, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeUseCase(airportsByGeoLocationUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the XML root's layout parameters are not applied.
        return inflater.inflate(R.layout.airport_picker_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMessageView = (TextView) view.findViewById(R.id.message);
        // The city name fills the prompt's placeholder; updateView may later replace this text
        // with the empty-result message.
        String message = getString(R.string.select_near_airport, mCityName);
        mMessageView.setText(message);
        setTitle(R.string.select_near_airport_dialog_title);
        mListView = (ListView) view.findViewById(android.R.id.list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from AirportAdapter, so each one is an Airport.
                Airport airportSelected = (Airport) parent.getItemAtPosition(position);
                onItemSelected(airportSelected);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(airportsByGeoLocationUseCase, this);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void onFinishUseCase() {
        // Posting to the UI thread keeps the view changes off any background thread the use case
        // finishes on.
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
        // Clearing the listener means a retained instance stops holding the caller after the
        // dialog closes.
        this.onItemSelectedListener = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        airportsByGeoLocationUseCase.markAsNotNotified();
    }

    /**
     * The listener is called before dismiss, because dismissing leads to onDismiss, which clears
     * it.
     */
    protected void onItemSelected(Airport airport) {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(airport);
        }
        dismiss();
    }

    protected void setTitle(int title) {
        // getDialog returns null when the fragment is not shown as a dialog, and the title is then
        // skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(title);
        }
    }

    private void updateView() {
        List<Airport> airports = airportsByGeoLocationUseCase.getAirports();
        // Null and empty results are treated alike: the list is hidden and the message switches to
        // the empty-result text for the city. The message view is shown in both cases.
        if (airports != null && !airports.isEmpty()) {
            mListView.setVisibility(View.VISIBLE);
            mListView.setAdapter(new AirportAdapter(getActivity(), airports));
        } else {
            mListView.setVisibility(View.GONE);
            mMessageView.setText(getString(R.string.near_airport_empty, mCityName));
        }
        mMessageView.setVisibility(View.VISIBLE);
    }

    /**
     * Binds each airport's name into the item layout's text view, creating the holder in
     * createViewHolderFromConvertView and filling it in fillHolderFromItem.
     */
    public class AirportAdapter extends BaseHolderArrayAdapter<Airport, ViewHolder> {

        public AirportAdapter(Activity context, List<Airport> items) {
            super(context, R.layout.aiport_picker_item, items);
        }

        @Override
        protected ViewHolder createViewHolderFromConvertView(View convertView) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.label = (TextView) findView(convertView, R.id.text);
            return viewHolder;
        }

        @Override
        protected void fillHolderFromItem(Airport item, ViewHolder viewHolder) {
            viewHolder.label.setText(item.getName());
        }

    }

    public class ViewHolder {
        public TextView label;
    }

    public interface OnItemSelectedListener {
        public void onItemSelected(Airport airport);
    }
}
