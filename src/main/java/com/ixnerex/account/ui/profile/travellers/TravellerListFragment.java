/*
 * Shows the user's travellers in a list and lets them open, add or delete one through the host
 * activity, which must implement TravellerListListener. The list comes from the arguments on first
 * creation and from saved state afterwards. Deleting runs DeletePassengersUseCase with this
 * fragment as its listener. Reloading runs LoadPassengersUseCase through a separate anonymous
 * listener. Both use cases are registered only between onResume and onPause. Each successful run
 * replaces the shared travellers list and pushes it into the adapter on the UI thread, and
 * onSaveInstanceState keeps that latest list.
 */
package com.ixnerex.account.ui.profile.travellers;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.Country;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.usecase.user.DeletePassengersUseCase;
import com.ixnerex.account.usecase.user.LoadPassengersUseCase;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.io.Serializable;
import java.util.List;

public class TravellerListFragment extends AbstractListFragment<Traveller> {

    private LoadingLayout loadingContainer;
    private TravellerListAdapter adapter;
    private ListView passengerList;
    private DeletePassengersUseCase deletePassengersUseCase;
    /**
     * Current list shown by the adapter; replaced after every delete or reload, saved in
     * onSaveInstanceState, and its emptiness decides the backToProfileHome flag sent to the
     * activity.
     */
    private List<Traveller> travellers;
    private CurrentConfiguration currentConfiguration;
    private AndroidUseCaseListener loadPassengersListener;
    private LoadPassengersUseCase loadPassengersUseCase;
    private FloatingActionButton addButton;
    private List<Country> countries;
    private List<DocumentType> documentTypes;

    /**
     * Key for the saved-state copy of the list, separate from the TRAVELLERS_EXTRA argument key,
     * so a recreated fragment shows the list as last changed rather than as first passed.
     */
    private static final String TRAVELLERS_BUNDLE = "travellersBundle";

    /**
     * The three lists are cast to Serializable, so callers must pass Serializable implementations
     * such as ArrayList; any other list type fails the cast with ClassCastException.
     */
    public static TravellerListFragment newInstance(CurrentConfiguration currentConfiguration,
            List<Traveller> travellers, List<Country> countries, List<DocumentType> documentTypes) {
        Bundle args = new Bundle();
        args.putSerializable("currentConfiguration", currentConfiguration);
        args.putSerializable("TRAVELLERS_EXTRA", (Serializable) travellers);
        args.putSerializable("COUNTRIES_EXTRA", (Serializable) countries);
        args.putSerializable("DOCUMENT_TYPES_EXTRA", (Serializable) documentTypes);
        TravellerListFragment fragment = new TravellerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment survives configuration changes, so its use cases, listener and
        // adapter are kept rather than rebuilt in onCreate.
        setRetainInstance(true);
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        countries = (List<Country>) getArgument("COUNTRIES_EXTRA");
        documentTypes = (List<DocumentType>) getArgument("DOCUMENT_TYPES_EXTRA");
        // A null bundle means first creation, so the arguments are used; otherwise the saved list
        // wins because deletes or reloads may have changed it since the arguments were set.
        if (savedInstanceState == null) {
            travellers = (List<Traveller>) getArgument("TRAVELLERS_EXTRA");
        } else {
            travellers = (List<Traveller>) savedInstanceState.get(TRAVELLERS_BUNDLE);
        }
        deletePassengersUseCase = new DeletePassengersUseCase();
        loadPassengersUseCase = new LoadPassengersUseCase();
        // Listener for the reload use case only; delete callbacks go to this fragment's own
        // overrides below.
        loadPassengersListener = new AndroidUseCaseListener() {

            @Override
            protected FragmentIf getFragmentIf() {
                return TravellerListFragment.this;
            }

            @Override
            public void onStartUseCase() {
                loadingContainer.showLoading(getFragmentIf());
            }

            @Override
            public void onFinishUseCase() {
                // Reading the stored result, updating the adapter and hiding the overlay are
                // posted to the UI thread because they touch views.
                executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        travellers = loadPassengersUseCase.getStoredTravellers();
                        updateView(travellers);
                        loadingContainer.dismissLoading(getFragmentIf());
                    }
                });
            }

            @Override
            public void onFinishFailedUseCase(AbstractException abstractException) {
                // On failure the list is left unchanged; only the overlay shown in onStartUseCase
                // is removed after the base handling.
                super.onFinishFailedUseCase(abstractException);
                loadingContainer.dismissLoading(getFragmentIf());
            }
        };

        // The adapter is built here, before any view exists, so the updateView call in
        // onViewCreated always finds it.
        adapter = new TravellerListAdapter(getActivity(), R.layout.acc_traveller_item);
        setListAdapter(adapter);

        // With no travellers there is nothing to list, so the activity is asked at once to open an
        // empty traveller detail with backToProfileHome true; the cast fails if the host does not
        // implement TravellerListListener.
        if (travellers.isEmpty()) {
            ((TravellerListListener) getActivity()).onTravellerSelected(null, countries, documentTypes,true);
        }
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.acc_travellers_list_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        passengerList = (ListView) findView(android.R.id.list);
        addButton = (FloatingActionButton) findView(R.id.addButton);
        loadingContainer = (LoadingLayout) findView(R.id.loadingContainer);

        // Adding opens an empty detail; backToProfileHome is true only while the list is empty
        // (see hasBackToProfileHome).
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ((TravellerListListener) getActivity()).onTravellerSelected(null, countries, documentTypes,hasBackToProfileHome());
            }
        });

        // Refills the adapter from the current list each time the view is recreated, then shows
        // content instead of the loading state.
        updateView(travellers);
        loadingContainer.setLoading(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment itself is the delete listener, and the anonymous listener handles reloads;
        // onPause removes both registrations so no callback arrives while paused.
        UseCaseHelper.registerUseCase(deletePassengersUseCase, this);
        UseCaseHelper.registerUseCase(loadPassengersUseCase, loadPassengersListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(deletePassengersUseCase, this);
        UseCaseHelper.unregisterUseCase(loadPassengersUseCase, loadPassengersListener);
    }

    /**
     * Delete start is reported to the host activity; this fragment shows no overlay for it.
     */
    @Override
    public void onStartUseCase() {
        ((TravellerListListener) getActivity()).onStartDeleteTraveller();
    }

    /**
     * After a delete, the use case's own list becomes the new list, so the removed traveller
     * disappears without a separate reload.
     */
    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                travellers = deletePassengersUseCase.getTravellers();
                updateView(travellers);
                ((TravellerListListener) getActivity()).onTravellerDeleted();
            }
        });

    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        // Clears any overlay before the base class handles the error.
        loadingContainer.dismissLoading(this);
        super.onFinishFailedUseCase(abstractException);
    }

    /**
     * Replaces the whole adapter content with the given list.
     */
    private void updateView(final List<Traveller> list) {
        adapter.replaceAll(list);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.remove_menu, menu);
    }

    /**
     * Only the remove item is handled; any other id returns false so other handlers can process
     * it. getMenuItem resolves the traveller under the long-pressed row.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        int itemId = item.getItemId();
        if (itemId == R.id.removeItem) {
            Traveller traveller = getMenuItem(item);
            deletePassengersUseCase.setTravellerToDelete(traveller);
            UseCaseHelper.executeUseCase(deletePassengersUseCase);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here rather than in onCreate because the list view must already exist to be
        // registered for long-press menus.
        registerForContextMenu(getListView());
    }

    /**
     * Tapping an existing traveller opens its detail with backToProfileHome false.
     */
    @Override
    public void onItemSelected(Traveller item) {
        ((TravellerListListener) getActivity()).onTravellerSelected(item, countries, documentTypes,false);

    }

    /**
     * Contract the host activity must implement; every getActivity cast in this fragment relies on
     * it.
     */
    public interface TravellerListListener {

        void onTravellerDeleted();

        void onStartDeleteTraveller();

        void onTravellerSelected(Traveller traveller, List<Country> countries, List<DocumentType> documentTypes, Boolean backToProfileHome);
    }

    /**
     * Public trigger for a reload; the result is applied by loadPassengersListener, so it only
     * reaches the list while the fragment is resumed.
     */
    public void refreshList() {
        UseCaseHelper.executeUseCase(loadPassengersUseCase);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        deletePassengersUseCase.markAsNotNotified();
        loadPassengersUseCase.markAsNotNotified();
    }

    public int getCount() {
        // Returns 0 when called before onCreate has built the adapter.
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the current list, which must be Serializable for this cast, so onCreate can
        // restore it instead of the original arguments.
        outState.putSerializable(TRAVELLERS_BUNDLE, (Serializable) travellers);
        super.onSaveInstanceState(outState);
    }

    /**
     * Usable only after onViewCreated has set loadingContainer; the same holds for stopLoading.
     */
    public void startLoading() {
        loadingContainer.showLoading(this);
    }

    public void stopLoading() {
        loadingContainer.dismissLoading(this);
    }

    private Boolean hasBackToProfileHome() {
        // There are not travellers yet so there is no traveller detail view to do back
        return travellers.isEmpty();
    }

}
