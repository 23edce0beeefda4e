/*
 * Loads the full details of one destination service and then swaps in the screen that matches its
 * type. The search arrives in the fragment arguments or in saved state, and together with the tab
 * name and result position it configures a use case. The use case is registered on resume and
 * unregistered on pause. When the use case finishes, the fragment records the service type on the
 * search. It then places either the tickets or the tours detail fragment into its container and
 * hides the loading indicator.
 */
package com.ixnerex.ticketstours.ui.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.usecase.DestinationServiceDetailUseCase;

public class DestinationServiceDetailContainerFragment extends AbstractFragment {

    private DestinationServiceSearch destinationServiceSearch;
    private DestinationService destinationService;

    private DestinationServiceDetailUseCase destinationServiceDetailUseCase;

    private LoadingLayout loadingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is retained across configuration changes, so the use case and its loaded
        // result survive rotation.
        setRetainInstance(true);

        // Saved state is preferred over arguments because onSaveInstanceState stores the search,
        // including any type set after loading, under the same key.
        if (savedInstanceState != null) {
            this.destinationServiceSearch = (DestinationServiceSearch) savedInstanceState.getSerializable("destinationSearch");
        } else {
            this.destinationServiceSearch = (DestinationServiceSearch) getArgument("destinationSearch");
        }

        destinationServiceDetailUseCase = new DestinationServiceDetailUseCase();
        destinationServiceDetailUseCase.setDestinationServiceSearch(this.destinationServiceSearch);
        destinationServiceDetailUseCase.setTabName((String) getArgument("tabName"));
        // The starting activity adds positionInResultsList and tabName only when they are
        // non-null, so these values can be null here.
        destinationServiceDetailUseCase.setPositionInResultsList((Integer) getArgument("positionInResultsList"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingLayout = findView(R.id.loadingLayout);
    }

    @Override
    public void onResume() {
        super.onResume();

        // ONCE is the trigger mode passed to the helper, and the registration is undone in
        // onPause.
        UseCaseHelper.registerUseCase(destinationServiceDetailUseCase, this, UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();

        UseCaseHelper.unregisterUseCase(destinationServiceDetailUseCase, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("destinationSearch", destinationServiceSearch);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStartUseCase() {
        // The start and finish callbacks post their view work through executeOnUIThread rather
        // than touching the views directly.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setLoading(true);
            }
        });
    }

    @Override
    public void onFinishUseCase() {
        super.onFinishUseCase();
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                // The service must be stored in this field before getDetailFragment runs, because
                // that method reads its type from the field.
                destinationService = destinationServiceDetailUseCase.getDestinationService();
                destinationServiceSearch.setDestinationServiceType(destinationService.getType());

                AbstractDestinationServiceDetailsFragment abstractDestinationServiceDetailsFragment = getDetailFragment();
                abstractDestinationServiceDetailsFragment.setDestinationService(destinationServiceDetailUseCase.getDestinationService());

                FragmentTransaction fm = getFragmentManager().beginTransaction();
                // replace() removes any detail fragment already in the container, so a second
                // finish leaves only one fragment there.
                fm.replace(R.id.destinationServiceDetailContainer, abstractDestinationServiceDetailsFragment);
                fm.commit();

                loadingLayout.setLoading(false);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets the use case's notification state when the fragment is detached.
        destinationServiceDetailUseCase.markAsNotNotified();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.tkt_detail_fragment_container;
    }

    private AbstractDestinationServiceDetailsFragment getDetailFragment() {
        // Any type whose isTicket() is false, not only tours, gets the tours fragment. This
        // fragment's own arguments are passed through unchanged.
        Class<? extends AbstractDestinationServiceDetailsFragment> detailFragmentClass = destinationService.getType().isTicket() ? DestinationServiceDetailsTicketsFragment.class : DestinationServiceDetailsToursFragment.class;
        return ((AbstractFragmentActivity) getActivity()).instanceFragment(detailFragmentClass, getArguments());
    }

}
