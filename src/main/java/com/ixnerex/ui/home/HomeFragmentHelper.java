/*
 * Shares home-screen behaviour between fragment types. It owns a nearest-airport use case, created
 * only when the configuration has no default flight search, and a notifications-count use case
 * with the connector that shows it in the menu. onCreate must run first because it builds these
 * objects. The onResume/onPause pairs then register and unregister them with the fragment,
 * together with a location listener for the airport lookup. Location fixes feed coordinates into
 * the airport lookup, whose result buildHomeItemExtras hands to the flights tile, while the
 * connector's callbacks refresh the menu count and open the notifications screen.
 */
package com.ixnerex.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.notifications.NotificationsActionConnector;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.ui.notifications.NotificationsActivity;
import com.ixnerex.usecase.flight.NearestAirportUseCase;
import com.ixnerex.usecase.notifications.NotificationsCountUseCase;

public class HomeFragmentHelper {
    
    /**
     * Request code passed to NotificationsActivity.start and checked again in onActivityResult, so
     * both places must use the same value.
     */
    private static final int VIEW_NOTIFICATIONS_REQUEST = 0;
    
    /**
     * Stays null when a default flight search exists, and every null check on it decides whether
     * location tracking happens at all.
     */
    private NearestAirportUseCase nearestAirportUseCase;
    private EmptyDefaultUseCaseListener nearestAirportUseCaseListener;
    private NotificationsActionConnector notificationsActionConnector;
    private NotificationsCountUseCase notificationsCountUseCase;
    
    /**
     * Must be called before any other method, since it creates the notifications objects that the
     * other methods dereference without checks.
     */
    public <T extends Fragment & FragmentIf> void onCreate(final T fragment,
            final CurrentConfiguration currentConfiguration) {
        // The nearest airport is only looked up when there is no default flight search
        if (currentConfiguration.getDefaultFlightSearch() == null) {
            nearestAirportUseCase = new NearestAirportUseCase();
            nearestAirportUseCaseListener = new EmptyDefaultUseCaseListener();
        }
        this.setNotificationsListener(fragment, currentConfiguration);
    }

    /**
     * Delegates menu inflation to the connector created in onCreate.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        notificationsActionConnector.onCreateOptionsMenu(menu, inflater);
    }
    
    /**
     * Asks the connector to refresh its count each time the menu is prepared.
     */
    public void onPrepareOptionsMenu(Menu menu) {
        notificationsActionConnector.updateNotificationsCount();
    }
    
    /**
     * Adds the location listener only when the airport lookup exists, so the same listener
     * instance must later be passed to onPause. The count use case is registered with trigger
     * ALWAYS, while the airport lookup uses the fragment's default trigger.
     */
    public void onResume(final AbstractFragment fragment, LocalizationManager.OnLocationChangedListener locationListener) {
        if (nearestAirportUseCase != null) {
            fragment.onResumeUseCase(nearestAirportUseCase, nearestAirportUseCaseListener);
            LocalizationManager.get().addLocationListener(locationListener);
        }
        fragment.onResumeUseCase(notificationsCountUseCase, notificationsActionConnector, FragmentHelper.UseCaseTrigger.ALWAYS);
    }
    
    /**
     * Same steps as the AbstractFragment overload, for list fragments.
     */
    public void onResume(final AbstractListFragment<?> fragment, LocalizationManager.OnLocationChangedListener locationListener) {
        if (nearestAirportUseCase != null) {
            fragment.onResumeUseCase(nearestAirportUseCase, nearestAirportUseCaseListener);
            LocalizationManager.get().addLocationListener(locationListener);
        }
        fragment.onResumeUseCase(notificationsCountUseCase, notificationsActionConnector, FragmentHelper.UseCaseTrigger.ALWAYS);
    }
    
    /**
     * Mirrors onResume: it unregisters the same use cases and removes the location listener, so a
     * paused fragment gets no location callbacks.
     */
    public void onPause(final AbstractFragment fragment, LocalizationManager.OnLocationChangedListener locationListener) {
        if (nearestAirportUseCase != null) {
            fragment.onPauseUseCase(nearestAirportUseCase, nearestAirportUseCaseListener);
            LocalizationManager.get().removeLocationListener(locationListener);
        }
        fragment.onPauseUseCase(notificationsCountUseCase, notificationsActionConnector);
    }
    
    public void onPause(final AbstractListFragment<?> fragment, LocalizationManager.OnLocationChangedListener locationListener) {
        if (nearestAirportUseCase != null) {
            fragment.onPauseUseCase(nearestAirportUseCase, nearestAirportUseCaseListener);
            LocalizationManager.get().removeLocationListener(locationListener);
        }
        fragment.onPauseUseCase(notificationsCountUseCase, notificationsActionConnector);
    }
    
    /**
     * Returns null for every item other than FLIGHTS, and for FLIGHTS too until the lookup has
     * produced an airport; for example, a tap before the first location fix starts the flight
     * search with no extras. The key string must match whatever reads the bundle.
     */
    public Bundle buildHomeItemExtras(HomeItem homeItem){
	    Bundle bundle = null;
        if (HomeItem.FLIGHTS.equals(homeItem) && nearestAirportUseCase != null
                && nearestAirportUseCase.getAirportAutocomplete() != null) {
            bundle = new Bundle();
            bundle.putSerializable("nearest_airport_extra", nearestAirportUseCase.getAirportAutocomplete());
        }
        
        return bundle;
    }
    
    /**
     * Work is posted to the UI thread. The lookup starts only if it is neither running nor already
     * successful, so fixes during a request or after success are ignored, and a failed lookup is
     * retried on the next fix. Coordinates are passed as strings.
     */
    public void onLocationChanged(final FragmentIf fragment, final Location location) {
        fragment.executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                if (!HomeFragmentHelper.this.nearestAirportUseCase.isInProgress()
                        && !HomeFragmentHelper.this.nearestAirportUseCase.isFinishSuccessful()) {
                    HomeFragmentHelper.this.nearestAirportUseCase.setLatitude(Double.toString(location.getLatitude()));
                    HomeFragmentHelper.this.nearestAirportUseCase.setLongitude(Double.toString(location.getLongitude()));
                    fragment.executeUseCase(HomeFragmentHelper.this.nearestAirportUseCase);
                }
            }
        });
    }

    /**
     * Recounts only when the notifications screen returns RESULT_OK on a 10-inch landscape screen
     * and the last known count was above zero.
     */
    public void onActivityResult(final FragmentIf fragment, int requestCode, int resultCode, Intent data) {
        if (requestCode == VIEW_NOTIFICATIONS_REQUEST && resultCode == Activity.RESULT_OK
                && ScreenUtils.is10InchesLand() && notificationsActionConnector.getNotificationsCount() > 0) {
            fragment.executeUseCase(notificationsCountUseCase);
        }
    }
    
    /**
     * Creates the count use case and the connector that links it to the menu. Both callbacks post
     * their work to the UI thread through the fragment.
     */
    private <T extends Fragment & FragmentIf> void setNotificationsListener(final T fragment,
            final CurrentConfiguration currentConfiguration) {
        notificationsCountUseCase = new NotificationsCountUseCase();
        notificationsActionConnector = new NotificationsActionConnector() {

            @Override
            public void onFinishUseCase() {
                fragment.executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        // Reads the count from the finished use case and stores it on the
                        // connector, then invalidates the options menu so it is rebuilt with the
                        // new count.
                        Integer notificationsCount = notificationsCountUseCase.getNotificationsCount();
                        setNotificationsCount(notificationsCount);
                        fragment.getActivity().supportInvalidateOptionsMenu();
                    }
                });
            }

            @Override
            public void onClick() {
                fragment.executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        NotificationsActivity.start(fragment, currentConfiguration, VIEW_NOTIFICATIONS_REQUEST);
                    }
                });
            }
        };
    }

}
