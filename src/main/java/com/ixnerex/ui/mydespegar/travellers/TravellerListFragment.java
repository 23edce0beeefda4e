/*
 * Shows the user's stored travellers as a list, filled by a load use case and trimmed by a delete
 * use case started from a long-press context menu. Tapping a row or either add button tells the
 * host activity, which must implement MyDespegarPassengerListListener, and passes along the
 * countries and document types cached from the last load. A finished delete runs the load use case
 * again, so the list refreshes after each removal. travellerSelectedId holds the current
 * selection, and the add button stays disabled while anything is selected, until clearSelection
 * re-enables it.
 */
package com.ixnerex.ui.mydespegar.travellers;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.account.social.googleplus.GooglePlusHelperFragment;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.account.ui.login.FacebookHelperFragment;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.ui.social.DespegarGooglePlusHelperFragment;
import com.ixnerex.ui.social.MyDespegarFacebookLoginHelperFragment;
import com.ixnerex.usecase.mydespegar.MyDespegarDeletePassengersUseCase;
import com.ixnerex.usecase.mydespegar.MyDespegarLoadPassengersUseCase;
import com.gm.despegar.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ixnerex.account.ui.login.GooglePlusListener;

import java.util.List;

public class TravellerListFragment extends AbstractListFragment<Traveller> implements GooglePlusListener {

    /**
     * Value of travellerSelectedId while the new-passenger form, rather than a stored traveller,
     * is selected.
     */
    private static final String NEW_PASSENGER_ID = "NEW_PASSENGER_ID";

    private ListView passengerList;
    private View listContainer;
    private Button addButton;
    private Button addButtonEmpty;
    private LoadingLayout loadingContainer;
    private MyDespegarLoadPassengersUseCase myDespegarLoadPassengersUseCase;
    private MyDespegarDeletePassengersUseCase myDespegarDeletePassengersUseCase;
    private AndroidUseCaseListener myDespegarDeletePassengersListener;
    private TravellerListAdapter adapter;
    /**
     * Id of the selected traveller, NEW_PASSENGER_ID for a new one, or null when nothing is
     * selected; used to ignore a repeated tap on the current selection.
     */
    private String travellerSelectedId;
    /**
     * Both lists are copied from the load use case on each successful load and stay null until the
     * first one finishes; they are passed to the host unchanged.
     */
    private List<DocumentType> documentTypes;
    private List<Country> countries;
    private CurrentConfiguration currentConfiguration;

    /**
     * onCreate reads the configuration back from the arguments under the same
     * "currentConfiguration" key.
     */
    public static TravellerListFragment newInstance(CurrentConfiguration currentConfiguration) {
        Bundle args = new Bundle();
        args.putSerializable("currentConfiguration", currentConfiguration);
        TravellerListFragment fragment = new TravellerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so the use cases, cached lists
        // and selection survive rotation. onCreate does not run again then.
        setRetainInstance(true);
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        // This fragment is passed to both helper fragments; the Facebook helper gets the
        // application's cached configuration, not the argument. All Google callbacks below are
        // empty.
        DespegarGooglePlusHelperFragment.add(getActivity(), DespegarGooglePlusHelperFragment.class, this,
                currentConfiguration);
        FacebookHelperFragment.add((AbstractFragmentActivity) getActivity(),
                MyDespegarFacebookLoginHelperFragment.class, this, CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration());

        myDespegarLoadPassengersUseCase = new MyDespegarLoadPassengersUseCase();
        myDespegarDeletePassengersUseCase = new MyDespegarDeletePassengersUseCase();

        // On success this listener does not stop the spinner itself: it runs the load use case,
        // whose onFinishUseCase stops it after the list is rebuilt. Only a failed delete stops the
        // spinner here.
        myDespegarDeletePassengersListener = new AndroidUseCaseListener() {
            @Override
            protected ActivityIf getActivityIf() {
                return (ActivityIf) getActivity();
            }

            @Override
            public void onStartUseCase() {
                loadingContainer.startLoadingOnUIThread(getFragmentIf());
            }

            @Override
            public void onFinishUseCase() {
                executeUseCase(myDespegarLoadPassengersUseCase);
            }

            @Override
            public void onFinishFailedUseCase(AbstractException exception) {
                loadingContainer.stopLoadingOnUIThread(getFragmentIf());
                super.onFinishFailedUseCase(exception);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.travellers_list_fragment, container, false);
        passengerList = (ListView) view.findViewById(android.R.id.list);
        listContainer = view.findViewById(R.id.listContainer);
        addButton = (Button) view.findViewById(R.id.addButton);
        addButtonEmpty = (Button) view.findViewById(R.id.addButtonEmpty);
        loadingContainer = (LoadingLayout) view.findViewById(R.id.loadingContainer);

        // On 10-inch landscape screens the list keeps the selected row checked; clearSelection
        // clears that check.
        if (ScreenUtils.is10InchesLand()) {
            passengerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }

        addButton.setText(R.string.addPassenger);
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickAddButton();
            }
        });

        addButtonEmpty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickAddButton();
            }
        });

        return view;
    }

    /**
     * Opens an empty form in the host by passing a null traveller. A second tap while the form is
     * already selected does nothing, and the add button stays disabled until clearSelection.
     */
    private void onClickAddButton() {
        if (!NEW_PASSENGER_ID.equals(travellerSelectedId)) {
            clearSelection();
            travellerSelectedId = NEW_PASSENGER_ID;
            addButton.setEnabled(false);
            ((MyDespegarPassengerListListener) getActivity()).onPassengerSelected(null, countries, documentTypes);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load use case is started through the ONCE trigger, while the delete use case is only
        // run from onContextItemSelected.
        onResumeUseCase(myDespegarLoadPassengersUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
        onResumeUseCase(myDespegarDeletePassengersUseCase, myDespegarDeletePassengersListener,
                FragmentHelper.UseCaseTrigger.MANUAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the same use case and listener pairs registered in onResume.
        onPauseUseCase(myDespegarLoadPassengersUseCase, this);
        onPauseUseCase(myDespegarDeletePassengersUseCase, myDespegarDeletePassengersListener);
    }

    @Override
    public void onStartUseCase() {
        // se llama de myDespegarLoadPassengersUseCase
        loadingContainer.startLoadingOnUIThread(getFragmentIf());
    }

    @Override
    public void onFinishUseCase() {
        // se llama de myDespegarLoadPassengersUseCase
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                countries = myDespegarLoadPassengersUseCase.getStoredCountries();
                documentTypes = myDespegarLoadPassengersUseCase.getDocumenTypes();
                clearSelection();
                updateView(myDespegarLoadPassengersUseCase.getStoredTravellers());
                ((MyDespegarPassengerListListener) getActivity()).onPassengerListLoaded(myDespegarLoadPassengersUseCase
                        .getStoredTravellers());
                loadingContainer.stopLoading();
            }
        });
    }

    @Override
    public void onFinishFailedUseCase(AbstractException exception) {
        // se llama de myDespegarLoadPassengersUseCase
        loadingContainer.stopLoadingOnUIThread(getFragmentIf());
        super.onFinishFailedUseCase(exception);
    }

    /**
     * Null or empty input hides the list container, so only the rest of the layout shows.
     */
    private void updateView(List<Traveller> passengers) {
        adapter.replaceAll(passengers);
        if (Lists.isNullOrEmpty(passengers)) {
            listContainer.setVisibility(View.GONE);
        } else {
            listContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.remove_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only the remove item is handled; any other id returns false so normal menu handling goes
        // on.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.removeItem:
                Traveller passenger = getMenuItem(item);
                // The traveller is stored on the delete use case before it runs; its listener then
                // reloads the list.
                myDespegarDeletePassengersUseCase.setTraveller(passenger);
                executeUseCase(myDespegarDeletePassengersUseCase);
                break;
            default:
                handled = false;
        }

        return handled;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Long-pressing a row opens remove_menu via onCreateContextMenu.
        registerForContextMenu(getListView());
        // The adapter is rebuilt for each activity so it never holds a destroyed one; the rows
        // already loaded are carried over.
        boolean recreated = adapter != null;
        adapter = new TravellerListAdapter(getActivity(), R.layout.mydespegar_data_row, currentConfiguration);
        if (recreated) {
            adapter.replaceAll(myDespegarLoadPassengersUseCase.getStoredTravellers());
        }
        setListAdapter(adapter);
    }

    @Override
    public void onItemSelected(Traveller item) {
        // Tapping the already-selected traveller is ignored, which avoids reopening the same form;
        // a row with a null id would throw here.
        if (!item.getId().equals(travellerSelectedId)) {
            travellerSelectedId = item.getId();
            addButton.setEnabled(false);
            ((MyDespegarPassengerListListener) getActivity()).onPassengerSelected(item, countries, documentTypes);
        }
    }

    /**
     * Public reload hook; the results arrive through onFinishUseCase like any other load.
     */
    public void refreshList() {
        executeUseCase(myDespegarLoadPassengersUseCase);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        myDespegarDeletePassengersUseCase.markAsNotNotified();
    }

    /**
     * Needs passengerList from onCreateView. Resets the selection id so the next tap on any row,
     * or the add button, is acted on again.
     */
    public void clearSelection() {
        passengerList.clearChoices();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        travellerSelectedId = null;
        addButton.setEnabled(true);
    }

    public int getCount() {
        // Returns 0 before onActivityCreated has built the adapter.
        return adapter != null ? adapter.getCount() : 0;
    }

    /**
     * The host activity must implement this, since it is cast to it without a check and a wrong
     * host throws ClassCastException. passengers may be null, and selectedPassenger is null for a
     * new traveller.
     */
    public interface MyDespegarPassengerListListener {
        void onPassengerListLoaded(List<Traveller> passengers);

        void onPassengerSelected(Traveller selectedPassenger, List<Country> countries, List<DocumentType> documentTypes);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GooglePlusHelperFragment googlePlusHelperFragment = GooglePlusHelperFragment.get(getActivity());
        if (googlePlusHelperFragment != null) {
            // Workaround: this is a patch for removing the reference to the
            // previous fragment
            googlePlusHelperFragment.setTargetFragment(null, 0);
        }
    }

    /**
     * These callbacks are required by GooglePlusListener, but the list does nothing on Google
     * sign-in events.
     */
    @Override
    public void onGooglePlusSignInCanceled() {
    }

    @Override
    public void onGooglePlusConnectionFailed() {
    }

    @Override
    public void onGooglePlusSignIn(GoogleSignInAccount currentUser) {
    }

    @Override
    public void onGooglePlusSignOut() {
    }

    @Override
    public void onGooglePlusDisconnected() {
    }

    @Override
    public void onGooglePlusAccessRevoked() {
    }
}
