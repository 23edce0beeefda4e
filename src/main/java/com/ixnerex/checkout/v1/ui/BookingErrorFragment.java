/*
 * Shows a booking error screen with a default message and a button that returns to the home
 * screen. Subclasses can override getErrorMessage to change the text and manageConfirm to change
 * the button action.
 */
package com.ixnerex.checkout.v1.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.CoreAndroidApplication;

public class BookingErrorFragment extends AbstractFragment {

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.chk_booking_error_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(R.id.message_button_home).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                manageConfirm();
            }
        });
        TextView message = (TextView) findView(R.id.message);
        message.setText(getErrorMessage());

    }

    protected String getErrorMessage() {
        return getString(R.string.chkDefaultBookingErrorActivityMessage);
    };

    protected void manageConfirm() {
        // The current activity is finished after home starts, so back navigation does not return
        // to this error screen.
        CoreAndroidApplication.get().startHomeActivity(getActivity());
        getActivity().finish();
    }
}
