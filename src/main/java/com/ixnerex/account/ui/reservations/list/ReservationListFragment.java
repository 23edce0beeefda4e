/*
 * Shows the user's reservations as a list filtered by product-type tabs, and passes a tapped
 * reservation to a registered listener. A ShortDetailReservationsUseCase created in onCreate is
 * registered in onResume and unregistered in onPause. Its start callback shows the loading layout.
 * Its finish callback, on the UI thread, builds the merged current and past adapter and shows or
 * hides the tab strip. Selecting a tab rebuilds the adapter with the tabs' product-type filter,
 * and the use case runs again once login or logout finishes.
 */
package com.ixnerex.account.ui.reservations.list;

import android.os.Bundle;
import android.view.View;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.shortdetail.AbstractShortDetailReservation;
import com.ixnerex.account.ui.commons.AccountTabLayout;
import com.ixnerex.account.usecase.reservations.shortdetail.ShortDetailReservationsUseCase;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReservationListFragment extends AbstractListFragment<AbstractShortDetailReservation> implements AccountTabLayout.MyAccountTabSelectedListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(ReservationListFragment.class.getSimpleName());

    private CurrentConfiguration currentConfiguration;
    private ReservationListFragmentListener reservationListFragmentListener;
    private LoadingLayout container;

    private AccountTabLayout accountTabLayout;
    private FilterReservationMergeAdapter filterReservationMergeAdapter;

    private ShortDetailReservationsUseCase shortDetailReservationsUseCase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment instance survives configuration changes, and with it the use case and the
        // reservations it has loaded.
        setRetainInstance(true);

        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        shortDetailReservationsUseCase = new ShortDetailReservationsUseCase();
    }

    @Override
    public void onStartUseCase() {
        container.showLoading(this);
    }

    @Override
    public void onFinishUseCase() {
        // View changes are posted to the UI thread; super.onFinishUseCase below runs on the
        // calling thread and does not wait for this Runnable.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                createView();

                List<AbstractShortDetailReservation> reservations = shortDetailReservationsUseCase.getAllReservations();
                // Hides the tab strip when the use case returns no reservations, since createView
                // then builds no adapter.
                int visibility = reservations.isEmpty() ? View.GONE : View.VISIBLE;
                accountTabLayout.setVisibility(visibility);

                container.setLoading(false);
            }
        });
        super.onFinishUseCase();
    }

    @Override
    public void onFinishFailedUseCase(AbstractException e) {
        // Failures are logged through the application's exception handler before the loading
        // indicator is dismissed.
        AbstractApplication.get().getExceptionHandler().logHandledException(e);
        container.dismissLoading(this);
        super.onFinishFailedUseCase(e);
    }

    @Override
    public Integer getBaseFragmentLayout() {
        return R.layout.acc_tab_layout_base_fragment;
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.acc_reservation_list_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These views exist only after the base layout is inflated, so container and
        // accountTabLayout are null before this point, and getProductTypesToShow would fail if
        // called earlier.
        container = (LoadingLayout) findView(R.id.container);
        accountTabLayout = (AccountTabLayout) findView(R.id.slidingTabs);
        accountTabLayout.initializeTabs(getActivity(), currentConfiguration);
        // Tabs start hidden and only appear once createView finds reservations.
        accountTabLayout.setVisibility(View.GONE);
        accountTabLayout.setMyAccountTabSelectedListener(this);

        findView(R.id.shadow).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This registration is paired with the unregister in onPause, so the fragment is a
        // listener only while resumed.
        UseCaseHelper.registerUseCase(shortDetailReservationsUseCase, this, UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(shortDetailReservationsUseCase, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the use case's notified mark on detach; because the instance is retained, the
        // next attachment reuses this same use case object.
        shortDetailReservationsUseCase.markAsNotNotified();
    }

    @Override
    public void onItemSelected(AbstractShortDetailReservation abstractShortDetailReservation) {
        // A tap is dropped when no listener has been set.
        if (reservationListFragmentListener != null) {
            reservationListFragmentListener.onReservationSelected(abstractShortDetailReservation);
        }
    }

    /**
     * Executes the use case again directly through UseCaseHelper, outside the ONCE registration
     * made in onResume.
     */
    protected void onFacebookLoginUseCaseFinished() {
        UseCaseHelper.executeUseCase(shortDetailReservationsUseCase);
    }

    /**
     * The reservations belong to the user that just logged out, so they are loaded again.
     */
    public void onFacebookLogoutUseCaseFinished() {
        UseCaseHelper.executeUseCase(shortDetailReservationsUseCase);
    }

    private void createView() {
        // Builds the adapter only when the use case has finished and has reservations; otherwise
        // the current adapter and the tab visibility are left unchanged.
        if (shortDetailReservationsUseCase.isFinish() && shortDetailReservationsUseCase.hasReservations()) {
            filterReservationMergeAdapter = new FilterReservationMergeAdapter();
            // Current and past reservations go into one merge adapter, filtered by the product
            // types the tab strip reports.
            filterReservationMergeAdapter.init(getActivity(), shortDetailReservationsUseCase.getCurrentReservations(),
                    shortDetailReservationsUseCase.getPastReservations(), getProductTypesToShow());
            setListAdapter(filterReservationMergeAdapter);
            accountTabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMyAccountTabSelected() {
        // Switching tabs rebuilds the adapter so the new filter from getProductTypesToShow takes
        // effect.
        createView();
    }

    public List<ProductType> getProductTypesToShow() {
        return accountTabLayout.getProductTypesToShow();
    }

    public void setReservationListFragmentListener(ReservationListFragmentListener reservationListFragmentListener) {
        this.reservationListFragmentListener = reservationListFragmentListener;
    }

    /**
     * Implemented by the host to receive the reservation the user tapped; it is set through
     * setReservationListFragmentListener.
     */
    public interface ReservationListFragmentListener {

        public void onReservationSelected(AbstractShortDetailReservation reservation);
    }
}
