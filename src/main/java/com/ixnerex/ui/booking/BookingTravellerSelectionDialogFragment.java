/*
 * Shows a dialog listing stored travellers for one passenger slot and reports the user's choice
 * back to the target fragment, which must implement OnTravellerSelectedListener. show packs the
 * metadata, traveller list, current selection, title, header label and slot index into the
 * arguments bundle. onCreate unpacks them, onCreateView inflates the list with a clickable
 * add-passenger header, and onViewCreated wires the adapter and buttons. selectedTraveller is
 * shared state: it starts from the argument, is replaced on each row click, and is what the select
 * and edit buttons send. The slot index and metadata are passed unchanged to every callback.
 */
package com.ixnerex.ui.booking;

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
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.domain.booking.AbstractPassengerDefinitionMetadata;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.List;

public class BookingTravellerSelectionDialogFragment extends AbstractDialogFragment {

    private static final String DIALOG_TITLE_EXTRA = "titleExtra";
    private static final String TRAVELLERS_EXTRA = "travellersExtra";
    public static final String METADATA_EXTRA = "metadataExtra";
    public static final String ADD_PASSENGER_LABEL_EXTRA = "addPassengerLabelExtra";
    public static final String TRAVELLER_INDEX_EXTRA = "travellerIndexExtra";
    public static final String SELECTED_TRAVELLER = "selectedTraveller";
    private ListView travellersListView;
    private View addPassengerView;
    private List<Traveller> travellers;
    private Traveller selectedTraveller;
    private int travellerIndex;
    private AbstractPassengerDefinitionMetadata metadata;
    private BookingTravellerSelectionAdapter adapter;
    private Button editButton;
    private Button selectButton;

    /**
     * Callbacks for the target fragment. Each click handler casts getTargetFragment to this type,
     * so a target that does not implement it fails with ClassCastException on the first click.
     */
    public interface OnTravellerSelectedListener {

        /**
         * Raised by BookingTravellersListView when a row is tapped and at least one stored
         * traveller passes its birth-date filter; rowTitle is that row's title.
         */
        public void onTravellerSelection(Traveller selectedTraveller, List<Traveller> travellers, int travellerIndex, AbstractPassengerDefinitionMetadata metadata, String rowTitle);
        
        /**
         * Raised from this dialog's header, and from BookingTravellersListView when no stored
         * traveller fits the slot.
         */
        public void onAddNewTraveller(int travellerIndex, AbstractPassengerDefinitionMetadata metadata);

        /**
         * Sent by the select button just before the dialog dismisses itself.
         */
        public void onTravellerSelected(Traveller selectedTraveller, int travellerIndex, AbstractPassengerDefinitionMetadata metadata);
        
        /**
         * Sent by the edit button; the dialog stays open.
         */
        public void onEditTraveller(Traveller selectedTraveller, int travellerIndex, AbstractPassengerDefinitionMetadata metadata);

    }

    /**
     * The given fragment becomes the target that receives the callbacks. If a fragment tagged with
     * this class's simple name is already in the manager, the new instance is built but never
     * shown, so repeated taps open only one dialog.
     */
    public static void show(Fragment context, AbstractPassengerDefinitionMetadata metadata, List<Traveller> traverllers, Traveller selectedTraveller, String dialogTitle, String addPassengerLabel, int travellerIndex) {
        FragmentManager fragmentManager = context.getFragmentManager();
        BookingTravellerSelectionDialogFragment fragment = new BookingTravellerSelectionDialogFragment();
        fragment.setTargetFragment(context, 0);
        fragment.setArguments(buildBundleExtra(metadata, traverllers, selectedTraveller, dialogTitle, addPassengerLabel, travellerIndex));

        if (fragmentManager.findFragmentByTag(BookingTravellerSelectionDialogFragment.class.getSimpleName()) == null) {
            fragment.show(fragmentManager, BookingTravellerSelectionDialogFragment.class.getSimpleName());
        }
    }

    /**
     * The traveller list is cast to Serializable, so the caller must pass a List implementation
     * that is serializable, such as ArrayList. Travellers, metadata and selection are read back in
     * onCreate; the title and label in onViewCreated.
     */
    protected static Bundle buildBundleExtra(AbstractPassengerDefinitionMetadata metadata, List<Traveller> traverllers, Traveller selectedTraveller, String dialogTitle, String addPassengerLabel, int travellerIndex) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(METADATA_EXTRA, metadata);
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
        metadata = (AbstractPassengerDefinitionMetadata) getArgument(METADATA_EXTRA);
        travellers = (List<Traveller>) getArgument(TRAVELLERS_EXTRA);
        selectedTraveller = (Traveller) getArgument(SELECTED_TRAVELLER);
        // Read with getInt because it is a primitive; an absent key yields 0, the first slot.
        travellerIndex = getArguments().getInt(TRAVELLER_INDEX_EXTRA);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params declared on the XML root are not applied;
        // the dialog window supplies the sizing.
        View view = inflater.inflate(R.layout.booking_traveller_selection_view, null);
        travellersListView = (ListView) view.findViewById(R.id.travellersList);       
        addPassengerView = inflater.inflate(R.layout.add_new_traveller_view, null);    	
        // The add-passenger view becomes a non-selectable list header, which shifts every adapter
        // position by the header count; the click handler subtracts that count and selectTraveller
        // adds it.
        travellersListView.addHeaderView(addPassengerView, null, false);
        travellersListView.setHeaderDividersEnabled(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);  
        String addPassengerLabel = (String) getArgument(ADD_PASSENGER_LABEL_EXTRA);
        TextView label = (TextView) addPassengerView.findViewById(R.id.addPassengerLabel);
        label.setText(addPassengerLabel);
        editButton = findView(R.id.editButton);
        selectButton = findView(R.id.selectButton);
        getDialog().setTitle((String) getArgument(DIALOG_TITLE_EXTRA));
        adapter = createAdapter(travellers);
        travellersListView.setAdapter(adapter);
        travellersListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        travellersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the list position to an adapter index: with one header, tapping
                // position 1 picks the adapter's item 0.
                selectedTraveller = adapter.getItem(position - travellersListView.getHeaderViewsCount());
                editButton.setEnabled(true);
                selectButton.setEnabled(true);
            }
        });
        // Must run after setAdapter and setChoiceMode, because it checks rows and counts checked
        // items to decide whether the buttons start enabled.
        selectTraveller();
        addPassengerView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                    ((OnTravellerSelectedListener) getTargetFragment()).onAddNewTraveller(travellerIndex, metadata);                
            }
        });
        selectButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((OnTravellerSelectedListener) getTargetFragment()).onTravellerSelected(selectedTraveller, travellerIndex, metadata);
				dismiss();
			}
		});
        
        editButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((OnTravellerSelectedListener) getTargetFragment()).onEditTraveller(selectedTraveller, travellerIndex, metadata);
			}
		});        
    }
    
    /**
     * Protected factory so subclasses can supply another adapter over the same traveller list.
     */
    protected BookingTravellerSelectionAdapter createAdapter(List<Traveller> travellers){
    	return new BookingTravellerSelectionAdapter(getActivity(), travellers);
    }

    /**
     * Checks and scrolls to the row whose traveller id equals the preselected traveller's id. The
     * loop does not stop at the first match, so with duplicate ids the last match stays checked in
     * single-choice mode.
     */
    private void selectTraveller() {
        if (selectedTraveller != null) {
            for (int i = 0; i < travellers.size(); i++) {
                if (travellers.get(i).getId().equals(selectedTraveller.getId())) {
                    int position = i + travellersListView.getHeaderViewsCount();
                    travellersListView.setSelection(position);
                    travellersListView.setItemChecked(position, true);
                }
            }
        }
        // The buttons start enabled only when a row is checked; with no preselection or no id
        // match, the user must tap a row first.
        if ( travellersListView.getCheckedItemCount() == 0) {
        	editButton.setEnabled(false);
        	selectButton.setEnabled(false);
        } else {
        	editButton.setEnabled(true);
        	selectButton.setEnabled(true);        	
        }
    }

}
