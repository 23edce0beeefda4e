package com.ixnerex.account.ui.trips;

import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flightreschedule.ui.RescheduleHomeActivity;

import java.util.List;

/**
 * Opens the reservation an after-sale link names, or the reschedule screen for a reschedule link,
 * and closes the transparent dispatcher. The reservation id is the fourth path segment
 * (…/reservations/{product}/{id}, with two more segments on reschedule links).
 */
public class AftersaleUrlDispatcherFragment extends AbstractFragment {

    private static final int RESERVATION_ID_SEGMENT = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> pathSegments = getArgument(AftersaleUrlDispatcherActivity.PATH_SEGMENTS);
        if (savedInstanceState == null && pathSegments != null && pathSegments.size() > RESERVATION_ID_SEGMENT) {
            CurrentConfiguration currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
            if (pathSegments.size() == AftersaleUrlDispatcherActivity.RESCHEDULE_SIZE) {
                getActivity().startActivity(new Intent(getActivity(), RescheduleHomeActivity.class).setData(getActivity().getIntent().getData()));
            } else {
                ReservationDetailActivity.start(getActivity(), currentConfiguration, pathSegments.get(RESERVATION_ID_SEGMENT));
            }
        }
        getActivity().finish();
    }
}
