/*
 * Base screen for one reservation's detail. onCreate reads the configuration, transaction id and
 * product type from the arguments and hands them to a use case that the subclass creates. The use
 * case is registered with a RefreshActionConnector while resumed. On success, updateView draws the
 * state banner and last-update date, loading ends and the options menu is rebuilt; on failure,
 * loading ends and the host is told. The host context must implement ReservationDetailListener,
 * which onAttach enforces and onDetach clears. Subclasses supply the layout and the use case and
 * can extend updateView and the menu callbacks.
 */
package com.ixnerex.account.ui.reservations.detail.flights;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.fulldetail.IReservation;
import com.ixnerex.account.usecase.reservations.fulldetail.AbstractReservationDetailUseCase;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.core.commons.skype.SkypeCall;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.LastUpdateView;
import com.ixnerex.core.usecase.refresh.RefreshActionConnector;

public abstract class AbstractReservationDetailsFragment extends AbstractFragment {

    /**
     * This key and PRODUCT_TYPE_EXTRA are also used by ReservationDetailActivity for its intent
     * extras and for choosing the fragment class by product type.
     */
    public static final String RESERVATION_TRANSACTION_ID = "reservationTransactionId";
    public static final String PRODUCT_TYPE_EXTRA = "productTypeExtra";
    protected CurrentConfiguration currentConfiguration;
    private String transactionId;
    private ProductType productType;
    private TextView reservationStateTextView;
    private LastUpdateView lastUpdateDateView;
    private String skypeCountryContact;
    private ReservationDetailListener reservationDetailListener;
    private LoadingLayout container;
    protected AbstractReservationDetailUseCase reservationDetailUseCase;
    private RefreshActionConnector refreshActionConnector;

    /**
     * Requires a loaded reservation. The banner is filled and made visible only when the
     * reservation has a timeline with a state; otherwise reservationStateTextView stays unset or
     * hidden, so isContentLoaded stays false and the refresh item stays hidden.
     */
    protected void updateView() {
        IReservation useCaseReservation = reservationDetailUseCase.getReservation();
        if ((useCaseReservation.getTransactionTimeline() != null)
                && (useCaseReservation.getTransactionTimeline().getState() != null)) {
            reservationStateTextView = (TextView) findView(R.id.reservationState);
            reservationStateTextView.setText(reservationDetailUseCase.getReservation().getTransactionTimeline().getReservationDescription(useCaseReservation.getProductType()));
            reservationStateTextView.setBackgroundResource(reservationDetailUseCase.getReservation().getTransactionTimeline().getBackgroundResId());
            reservationStateTextView.setVisibility(View.VISIBLE);
            lastUpdateDateView.updateDate(useCaseReservation.getTransactionTimeline().getLastUpdateDate());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: parameters must be read before the use case is configured with them,
        // and currentConfiguration must be set before its Skype contact is read.
        setRetainInstance(true);
        pickUpParameters();
        configureUseCase();
        configureRefreshButton();
        // May be null; the Skype menu icon is then hidden in onCreateAppBarOptionsMenu.
        skypeCountryContact = currentConfiguration.getContact().getSkype();
    }

    private void pickUpParameters() {
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        productType = (ProductType) getArgument(PRODUCT_TYPE_EXTRA);
        transactionId = (String) getArgument(RESERVATION_TRANSACTION_ID);
    }

    private void configureUseCase() {
        // Called once per fragment instance; with retained instances the same use case and its
        // loaded reservation survive configuration changes.
        reservationDetailUseCase = createReservationDetailUseCase();
        reservationDetailUseCase.setCurrentConfiguration(currentConfiguration);
        reservationDetailUseCase.setTransactionId(transactionId);
        reservationDetailUseCase.setProductType(productType);
    }

    private void configureRefreshButton() {
        refreshActionConnector = new RefreshActionConnector() {

            @Override
            public void onStartUseCase() {
                // Do nothing on start
            }

            @Override
            public Boolean goBackOnError(AbstractException abstractException) {
                // Whether to leave the screen on error is decided by the host activity.
                return reservationDetailListener.shouldGoBackOnReservationDetailError();
            }

            @Override
            public void onFinishFailedUseCase(final AbstractException abstractException) {
                // Loading is ended and the host notified on the UI thread; the base handling is
                // invoked right after posting.
                executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        container.setLoading(false);
                        reservationDetailListener.onReservationDetailError();
                    }
                });
                super.onFinishFailedUseCase(abstractException);
            }

            @Override
            public void onFinishUseCase() {
                super.onFinishUseCase();
                executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        updateView();
                        container.setLoading(false);
                        // Rebuilding the menu reruns onPrepareAppBarOptionsMenu, which now sees
                        // the visible banner and can show the refresh item.
                        getActivity().supportInvalidateOptionsMenu();
                    }
                });
            }

            @Override
            protected FragmentIf getFragmentIf() {
                return AbstractReservationDetailsFragment.this;
            }

            @Override
            public void onClick() {
                // Refresh clicks go to the host, which in ReservationDetailActivity calls back
                // into forceRefreshReservationDetail.
                reservationDetailListener.onRefreshReservationDetail();
            }
        };
    }

    @Override
    public void onCreateAppBarOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateAppBarOptionsMenu(menu, inflater);
        if (refreshActionConnector != null) {
            refreshActionConnector.onCreateOptionsMenu(menu, inflater);
        }
        // The menu resource of every subclass must contain skypeCallIcon, otherwise findItem
        // returns null here.
        menu.findItem(R.id.skypeCallIcon).setVisible(skypeCountryContact != null);
    }

    @Override
    public void onPrepareAppBarOptionsMenu(Menu menu) {
        super.onPrepareAppBarOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(R.id.refreshActionItem);
        // Refresh is offered only after the banner is drawn and the reservation allows refreshing;
        // before the first successful load the banner is unset, so the item is hidden.
        menuItem.setVisible(isContentLoaded() && isRefreshableReservation());
    }

    private boolean isRefreshableReservation() {
        // Checks for a missing reservation first, so this can run before the use case has produced
        // one.
        return (reservationDetailUseCase.getReservation() != null) && reservationDetailUseCase.getReservation().isRefreshable();
    }

    @Override
    public Integer getContentFragmentLayout() {
        return getLayoutResId();
    }

    protected abstract int getLayoutResId();

    /**
     * Called once from onCreate; the returned use case is then given the configuration,
     * transaction id and product type.
     */
    protected abstract AbstractReservationDetailUseCase createReservationDetailUseCase();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lastUpdateDateView = (LastUpdateView) findView(R.id.lastUpdateLayout);
        // Found through the fragment's own view, since the loading state is toggled from the use
        // case callbacks.
        container = (LoadingLayout) view.findViewById(R.id.container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed on every pause, so connector callbacks only reach
        // a resumed fragment.
        UseCaseHelper.registerUseCase(reservationDetailUseCase, refreshActionConnector,UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(reservationDetailUseCase, refreshActionConnector);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        reservationDetailUseCase.markAsNotNotified();
        // Drops the reference to the host; onAttach sets it again when the fragment is reattached.
        reservationDetailListener = null;
    }

    public void forceRefreshReservationDetail() {
        // Runs the use case on demand; results arrive through the connector registered in
        // onResume.
        UseCaseHelper.executeUseCase(reservationDetailUseCase);
    }

    protected boolean isContentLoaded() {
        // A visible state banner is the marker for loaded content, since updateView only shows it
        // after a successful load with a state.
        return (reservationStateTextView != null) && (reservationStateTextView.getVisibility() == View.VISIBLE);
    }

    protected void makeSkypeCallFromActionBar() {
        SkypeCall.call(getActivity(), skypeCountryContact);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            reservationDetailListener = (ReservationDetailListener) context;
        } catch (ClassCastException e) {
            throw new UnexpectedException(context.toString() + " must implement ReservationDetailListener");
        }
    }

    public String getTransactionId() {
        return transactionId;
    }

    public interface ReservationDetailListener {

        void onReservationDetailError();

        void onRefreshReservationDetail();

        boolean shouldGoBackOnReservationDetailError();
    }

}
