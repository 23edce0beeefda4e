/*
 * Shows a dialog listing travellers under an "add passenger" header row and reports the user's
 * choice back to the fragment that opened it. `show` packs every input into the arguments bundle
 * and sets the caller as target fragment. `onCreate` reads those arguments back, `onCreateView`
 * builds the list with its header, and `onViewCreated` wires the adapter, buttons and initial
 * selection. The field `selectedTraveller` is the shared state: list taps replace it, and the
 * select and edit buttons pass it to the target, which every button handler casts to
 * `OnTravellerSelectedListener`.
 */
package com.ixnerex.checkout.v1.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;

import java.io.Serializable;
import java.util.List;

public class BookingTravellerSelectionDialogFragment extends AbstractDialogFragment {

    /**
     * Bundle keys; `buildBundleExtra` writes each of them and `onCreate` or `onViewCreated` reads
     * it back.
     */
    public static final String SELECTED_TRAVELLER = "selectedTraveller";

    public static final String ADD_PASSENGER_LABEL_EXTRA = "addPassengerLabelExtra";

    public static final String METADATA_EXTRA = "metadataExtra";

    public static final String TRAVELLER_INDEX_EXTRA = "travellerIndexExtra";

    private static final String TRAVELLERS_EXTRA = "travellersExtra";

    private static final String DIALOG_TITLE_EXTRA = "titleExtra";

    private List<? extends ITraveller> travellers;

    /**
     * Starts as the traveller passed to `show` and is replaced on each list tap; it stays null
     * until something is chosen when nothing was preselected.
     */
    private ITraveller selectedTraveller;

    private AbstractPassengerDefinitionMetadata metadata;

    /**
     * Passed through unchanged to every listener callback so the target knows which passenger slot
     * the choice is for.
     */
    private int travellerIndex;

    private BookingTravellerSelectionAdapter adapter;

    private ListView travellersListView;

    private View addPassengerView;

    private Button editButton;

    private Button selectButton;

    /**
     * The generic bound makes the caller both a Fragment and a listener, because the button
     * handlers cast `getTargetFragment()` to `OnTravellerSelectedListener`.
     */
    public static <T extends Fragment & OnTravellerSelectedListener> void show(T context, AbstractPassengerDefinitionMetadata metadata,
        List<? extends ITraveller> traverllers, ITraveller selectedTraveller, String dialogTitle, String addPassengerLabel, int travellerIndex) {
        FragmentManager fm = context.getFragmentManager();
        BookingTravellerSelectionDialogFragment fragment = new BookingTravellerSelectionDialogFragment();
        fragment.setTargetFragment(context, 0);
        fragment.setArguments(buildBundleExtra(metadata, traverllers, selectedTraveller, dialogTitle, addPassengerLabel, travellerIndex));
        // The tag check stops a second copy from stacking on top of one already shown.
        // `executePendingTransactions` attaches the dialog at once, so a rapid second call finds
        // the tag.
        if (fm.findFragmentByTag(BookingTravellerSelectionDialogFragment.class.getSimpleName()) == null) {
            fragment.show(fm, BookingTravellerSelectionDialogFragment.class.getSimpleName());
            fm.executePendingTransactions();
        }
    }

    protected static Bundle buildBundleExtra(AbstractPassengerDefinitionMetadata metadata, List<? extends ITraveller> traverllers,
        ITraveller selectedTraveller, String dialogTitle, String addPassengerLabel, int travellerIndex) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(METADATA_EXTRA, metadata);
        // The cast needs the caller's list implementation to be Serializable; a list type that is
        // not throws ClassCastException here.
        bundle.putSerializable(TRAVELLERS_EXTRA, (Serializable) traverllers);
        bundle.putSerializable(SELECTED_TRAVELLER, selectedTraveller);
        bundle.putSerializable(DIALOG_TITLE_EXTRA, dialogTitle);
        bundle.putSerializable(ADD_PASSENGER_LABEL_EXTRA, addPassengerLabel);
        bundle.putInt(TRAVELLER_INDEX_EXTRA, travellerIndex);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.metadata = getArgument(METADATA_EXTRA);
        this.travellers = getArgument(TRAVELLERS_EXTRA);
        this.selectedTraveller = getArgument(SELECTED_TRAVELLER);
        // `getInt` yields 0 if the key is absent, though `buildBundleExtra` always writes it.
        this.travellerIndex = getArguments().getInt(TRAVELLER_INDEX_EXTRA);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, hence the lint suppression; the dialog window hosts the
        // returned view.
        View view = inflater.inflate(R.layout.chk_booking_traveller_selection_view, null);
        this.travellersListView = (ListView) view.findViewById(R.id.travellersList);
        addPassengerView = inflater.inflate(R.layout.chk_add_new_traveller_view, null);
        // The header is added before the adapter is set in `onViewCreated`, and passing false
        // makes it non-selectable. It shifts every data row down by one position.
        travellersListView.addHeaderView(addPassengerView, null, false);
        travellersListView.setHeaderDividersEnabled(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String addPassengerLabel = getArgument(ADD_PASSENGER_LABEL_EXTRA);
        Button addPassengerbutton = (Button) addPassengerView.findViewById(R.id.addPassengerLabel);
        addPassengerbutton.setText(addPassengerLabel);
        this.editButton = (Button) findView(R.id.editButton);
        this.selectButton = (Button) findView(R.id.selectButton);
        getDialog().setTitle((String) getArgument(DIALOG_TITLE_EXTRA));

        adapter = createAdapter(travellers);
        travellersListView.setAdapter(adapter);
        // Single choice mode lets `setItemChecked` in `selectTraveller` mark exactly one row and
        // drives `getCheckedItemCount`.
        travellersListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        travellersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // With one header, tapping list position 3 selects adapter item 2.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has a header view, so the adapter position is shifted
                selectedTraveller = adapter.getItem(position - travellersListView.getHeaderViewsCount());
                // Any tapped traveller makes both actions available.
                editButton.setEnabled(true);
                selectButton.setEnabled(true);
            }
        });

        // Runs after the adapter is attached so the positions it checks exist, and it sets the
        // initial button state.
        this.selectTraveller();

        // Adding a passenger leaves the dialog open; the target decides what happens next.
        addPassengerbutton.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                ((OnTravellerSelectedListener) getTargetFragment()).onAddNewTraveller(travellerIndex, metadata);
            }
        });

        this.selectButton.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                ((OnTravellerSelectedListener) getTargetFragment()).onTravellerSelected(selectedTraveller, travellerIndex, metadata);
                // Only a confirmed selection closes the dialog; edit and add leave it showing.
                dismiss();
            }
        });

        this.editButton.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                ((OnTravellerSelectedListener) getTargetFragment()).onEditTraveller(selectedTraveller, travellerIndex, metadata);
            }
        });
    }

    /**
     * Overridable hook so subclasses can supply a different adapter for the same list.
     */
    protected BookingTravellerSelectionAdapter createAdapter(List<? extends ITraveller> travellers) {
        return new BookingTravellerSelectionAdapter(getActivity(), travellers);
    }

    /**
     * Matches the preselected traveller by `getId()` equality and converts the list index to a
     * ListView position by adding the header count. For example, a match at index 2 with one
     * header checks position 3.
     */
    private void selectTraveller() {
        if (selectedTraveller != null) {
            for (int i = 0; i < travellers.size(); i++) {
                if (travellers.get(i).getId().equals(selectedTraveller.getId())) {
                    int position = i + this.travellersListView.getHeaderViewsCount();
                    this.travellersListView.setSelection(position);
                    this.travellersListView.setItemChecked(position, true);
                }
            }
        }

        // With no preselection or no id match, nothing is checked, so edit and select stay
        // disabled until a row is tapped.
        if (this.travellersListView.getCheckedItemCount() == 0) {
            editButton.setEnabled(false);
            selectButton.setEnabled(false);
        } else {
            editButton.setEnabled(true);
            selectButton.setEnabled(true);
        }
    }

    /**
     * Callbacks the target fragment implements; each one carries the passenger slot index and its
     * metadata back.
     */
    public interface OnTravellerSelectedListener {

        void onTravellerSelected(ITraveller traveller, int travellerIndex, AbstractPassengerDefinitionMetadata metadata);

        void onTravellerSelection(ITraveller selectedTraveller, List<? extends ITraveller> travellers, int travellerIndex,
            AbstractPassengerDefinitionMetadata metadata, String addPassengerLabel);

        void onEditTraveller(ITraveller traveller, int travellerIndex, AbstractPassengerDefinitionMetadata metadata);

        void onAddNewTraveller(int travellerIndex, AbstractPassengerDefinitionMetadata metadata);
    }

}
