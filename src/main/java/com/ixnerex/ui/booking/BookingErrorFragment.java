/*
 * Shows a booking error screen whose message includes the call-center contact from the
 * configuration passed in as the "currentConfiguration" argument. Its only button sends the user
 * to the home screen and closes the current activity. Subclasses can override getErrorMessage and
 * manageConfirm to change the text or the button's action.
 */
package com.ixnerex.ui.booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.ui.home.HomeActivity;
import com.gm.despegar.R;

public class BookingErrorFragment extends AbstractFragment
{

    private CurrentConfiguration currentConfiguration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is retained across configuration changes, so the configuration
        // read from the arguments stays in the field without being read again.
        setRetainInstance(true);
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.booking_error_fragment, null);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(R.id.message_button_home).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                manageConfirm();
            }

        });

        TextView message = findView(R.id.message);
        message.setText(getErrorMessage());
    }

    /**
     * The contact value from the country configuration is substituted into the booking error
     * format string; the configuration argument must be present, or this chained call fails.
     */
    protected String getErrorMessage() {
        return getString(R.string.booking_message_cc_max_reties_error,
                currentConfiguration.getCountryConfiguration().getConfiguration().getContact().getCallcenter());
    }

    /**
     * Home is started with the same configuration before the hosting activity finishes, so
     * pressing back does not return to this error screen.
     */
    protected void manageConfirm() {
        HomeActivity.start(getActivity(), currentConfiguration);
        getActivity().finish();
    }

    protected CurrentConfiguration getCurrentConfiguration() {
        return currentConfiguration;
    }
}
