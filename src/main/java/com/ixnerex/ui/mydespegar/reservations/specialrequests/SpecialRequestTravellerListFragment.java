/*
 * Lets the user choose which passengers a special request applies to, either all at once through a
 * toggle shown with the list or one by one in the list itself. The step reads the passengers and
 * the stored picks from the activity's AddSpecialRequestUseCase and builds a
 * SpecialRequestTravellerListAdapter once per view. After every change it copies the adapter's
 * selected passengers back into the use case's selection list in place. The wizard's right button
 * follows the use case's own validity check. It refreshes on resume, and when it becomes visible
 * after its view is created.
 */
package com.ixnerex.ui.mydespegar.reservations.specialrequests;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.wizard.WizardActivity;
import com.ixnerex.account.service.response.SpecialRequestOptionsResponse.SpecialRequestPassenger;
import com.ixnerex.usecase.mydespegar.AddSpecialRequestUseCase;
import com.gm.despegar.R;

import java.util.List;

public class SpecialRequestTravellerListFragment extends AbstractListFragment<SpecialRequestPassenger> {

    private List<SpecialRequestPassenger> passengers;
    /**
     * Reset in onCreateView so that a new list view gets a fresh adapter on the next refresh.
     */
    private boolean passengersCreated = false;
    private boolean contentAlreadyCreated = false;
    private ListView listView;
    private CheckedTextView selectAllPassengers;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        onStepSelected();
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && contentAlreadyCreated) {
            onStepSelected();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        contentAlreadyCreated = true;
        passengersCreated = false;
        return inflater.inflate(R.layout.mydespegar_special_request_passengers, container, false);
    }

    @Override
    public void onViewCreated(final View v, final Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // updateView only reads the use case, so it can run before the list is set up.
        updateView();

        listView = getListView();

        View footerView = inflate(R.layout.underline_grey11);

        // Adding a footer makes the ListView wrap its adapter in a HeaderViewListAdapter, which
        // getAdapter unwraps.
        listView.addFooterView(footerView);

        selectAllPassengers = findView(R.id.selectAllPassangers);
        selectAllPassengers.setText(getString(R.string.mydespegar_all_passengers));
        selectAllPassengers.setClickable(true);
        selectAllPassengers.setFocusable(true);
        // The toggle's state comes from the stored selection, not from the adapter, which may not
        // exist yet.
        selectAllPassengers.setChecked(selectAllPassengersShouldBeSelected());

        selectAllPassengers.setTextColor(getResources().getColor(R.color.lightBlue));
        selectAllPassengers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Tapping the toggle always checks it; it is unchecked only by tapping a single
                // passenger row.
                selectAllPassengers.setChecked(true);
                ListView listViews = getListView();
                getAdapter(listViews).selectAll();
                updatePassengersSelected(listViews);
                updateView();
            }

        });
    }

    private boolean selectAllPassengersShouldBeSelected() {
        AddSpecialRequestUseCase useCase = getUseCase();
        List<SpecialRequestPassenger> allPassengers = useCase.getPassengers();
        List<SpecialRequestPassenger> selectedPassengers = useCase.getPassengersSelected();
        // Treats no selection as everyone. Example: with three passengers, zero or three stored
        // picks give true, while two give false.
        return selectedPassengers == null || selectedPassengers.isEmpty() || selectedPassengers.size() == allPassengers.size();
    }

    private AddSpecialRequestUseCase getUseCase() {
        SpecialRequestWizardActivity activity = (SpecialRequestWizardActivity)getActivity();
        AddSpecialRequestUseCase useCase = activity.getUseCase();
        return useCase;
    }

    private void createSpecialRequestOptions() {
        // The list is built once per fragment view. Later visits only refresh Next.
        if (!passengersCreated) {
            boolean selectAll = selectAllPassengersShouldBeSelected();

            // The adapter receives the use case's passenger list itself, and its constructor sets
            // each passenger's selected flag.
            setListAdapter(new SpecialRequestTravellerListAdapter(getActivity(), R.layout.multiple_selection_item, passengers, selectAll));
            listView.setItemsCanFocus(false);
            // With CHOICE_MODE_NONE the list keeps no checked state; the adapter's item flags and
            // the row views hold it.
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);

            // In row-by-row mode the adapter starts with no one selected, so each stored pick is
            // re-marked by its position. Picks not found in the list are skipped.
            if (!selectAll) {
                AddSpecialRequestUseCase useCase = getUseCase();
                List<SpecialRequestPassenger> passengersSelected = useCase.getPassengersSelected();
                for (SpecialRequestPassenger selectedPassenger : passengersSelected) {
                    int position = passengers.indexOf(selectedPassenger);
                    if (position != -1) {
                        getAdapter(listView).setItemSelected(position, true, null);
                    }
                }
            }

            // Writes the rebuilt selection back so that the use case matches what is shown.
            updatePassengersSelected(listView);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    selectAllPassengers.setChecked(false);

                    // This is the row's state before the tap, and the new state is its opposite.
                    // In all-passengers mode rows are drawn unchecked, so any tap selects only
                    // that passenger.
                    boolean selected = ((CheckedTextView) view).isChecked();

                    getAdapter(listView).setItemSelected(position, !selected, view);
                    updatePassengersSelected(listView);
                    updateView();
                }
            });

            passengersCreated = true;
        }
    }

    public void onStepSelected() {
        createPassengers();
        updateView();
    }

    private void updateView() {
        if (!getUseCase().isValid()) {
            ((WizardActivity) getActivity()).disableRight();
        } else {
            ((WizardActivity) getActivity()).enableRight();
        }
    }

    private void createPassengers() {
        AddSpecialRequestUseCase useCase = getUseCase();
        passengers = useCase.getPassengers();

        if(passengers != null) {
            createSpecialRequestOptions();
        }
    }

    private void updatePassengersSelected(ListView listView) {
        // The list is cleared and refilled in place rather than replaced, so the use case must
        // already hold a non-null list.
        List<SpecialRequestPassenger> passengersSelected = getUseCase().getPassengersSelected();
        passengersSelected.clear();
        passengersSelected.addAll(getAdapter(listView).getSelectedItems());
    }

    private SpecialRequestTravellerListAdapter getAdapter(ListView listView) {
        // Both casts rely on the footer wrapper and on this fragment's adapter having been set.
        return (SpecialRequestTravellerListAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter();
    }

}
