/*
 * Abstract booking form section that holds one row view per passenger slot and returns the
 * travellers chosen in those rows as its validated value. setPassengerDefinitions stores the slot
 * metadata and the stored travellers, then subclasses build rows in addTravellersViews by calling
 * addTravellerView for each slot. Tapping a row filters the stored travellers by the slot's
 * birth-date range and hands off to the OnTravellerSelectedListener, either to add a traveller or
 * to choose among the filtered ones. The travellers field is shared by every row's click handler;
 * updateFastCheckout replaces it and updateTraveller extends it.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.AbstractPassengerDefinitionMetadata;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.ui.booking.BookingTravellerSelectionDialogFragment.OnTravellerSelectedListener;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BookingTravellersListView extends BaseBookingView<List<Traveller>> {

    private ViewGroup travellersContainer;
    private List<AbstractPassengerDefinitionMetadata> passengerDefinitionMetadatas = Lists.newArrayList();
    /**
     * Row order is slot order: a row's position here is the index passed to the listener and the
     * one expected by setNewSelectedTraveller and fillData.
     */
    private List<BookingTravellerRowView> travellersRowViews = Lists.newArrayList();
    private List<Traveller> travellers;
    private OnTravellerSelectedListener onTravellerSelectedListener;

    public BookingTravellersListView(Context context) {
        super(context);
        init();
    }

    public BookingTravellersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setShowErrorsEnabled(false);
        setFieldName("travellersList");
        // Falls back to this view itself as the row container when the inflated layout has no
        // travellersList child.
        travellersContainer = (ViewGroup) findView(R.id.travellersList);
        if (travellersContainer == null) {
            travellersContainer = this;
        }
    }

    /**
     * Runs on every setPassengerDefinitions call. Rows are appended, not cleared, so a second call
     * adds a second set of rows.
     */
    private void buildView() {
        addTravellersViews(passengerDefinitionMetadatas);
        addExtraValidation();
    }

    @Override
    public void fillData(List<Traveller> travellersData) {
        // Pairs rows and data by index, so travellersData must hold at least as many entries as
        // there are rows; null data leaves the rows untouched.
        if (travellersData != null) {
            for (int i = 0; i < travellersRowViews.size(); i++) {
                travellersRowViews.get(i).fillData(travellersData.get(i));
            }
        }
    }

    abstract protected void addExtraValidation();

    abstract protected BookingTravellerRowView createTravellerRowInstance();

    abstract protected void addTravellersViews(List<AbstractPassengerDefinitionMetadata> passengerDefinitionMetadata);

    protected void addTravellerView(final AbstractPassengerDefinitionMetadata passengerDefinitionMetadata, final String rowTitle) {
        final BookingTravellerRowView travellerRowView = createTravellerRowInstance();
        travellerRowView.updateTittle(rowTitle);
        // Captured before the row is added, so the first row gets 0, the second 1, and so on; this
        // is the travellerIndex the listener receives.
        final int index = travellersRowViews.size();
        travellerRowView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Filtering runs on each tap against the current travellers field, so a list
                // swapped in by updateFastCheckout is seen without rebuilding the rows.
                List<Traveller> sanitizedTravellers = sanitezeTravellersForBirthdate(travellers, passengerDefinitionMetadata);
                // No stored traveller fits this slot, so the chooser is skipped and the listener
                // is asked to add one.
                if (sanitizedTravellers.isEmpty()) {       
                    onTravellerSelectedListener.onAddNewTraveller(index, passengerDefinitionMetadata);
                } else {
                    onTravellerSelectedListener.onTravellerSelection(travellerRowView.getValidableObject(), sanitizedTravellers, index, passengerDefinitionMetadata, rowTitle);
                }
            }
        });
        travellersRowViews.add(travellerRowView);
        // Each row is marked required and registered for validation before it is attached to the
        // container.
        travellerRowView.setRequired(true);
        addValidateView(travellerRowView);
        travellersContainer.addView(travellerRowView);
   }

    /**
     * Keeps travellers whose birth date lies in the metadata's range, and also keeps travellers
     * with no birth date. Example: with a birthday range on the slot, a traveller born outside it
     * is dropped, while one with a null birth date stays. When the metadata is null or has no
     * birthday rule, the input list itself is returned rather than a copy, so callers must not
     * modify it.
     */
    private List<Traveller> sanitezeTravellersForBirthdate(List<Traveller> travellers, AbstractPassengerDefinitionMetadata metadata) {
        List<Traveller> sanitizedTravellers = Lists.newArrayList();
        if (metadata != null && metadata.hasBirthday()) {
            for (Traveller traveller : travellers) {
                if (traveller.getBirthDate() != null) {
                    if (DateUtils.isBetween(traveller.getBirthDate(), metadata.getBirthday().getDateFrom(), metadata.getBirthday().getDateTo())) {
                        sanitizedTravellers.add(traveller);                    
                    }                    
                }  else {
                    sanitizedTravellers.add(traveller);   
                }
            }
        } else {
            sanitizedTravellers = travellers;
        }
        return sanitizedTravellers;
    }

    public void setPassengerDefinitions(AbstractPassengerDefinitionMetadata passengerDefinitionMetadata, List<Traveller> storedTravellers) {
        // Wraps the single definition in a one-element list so both overloads share one build
        // path.
        List<AbstractPassengerDefinitionMetadata> passengers = Lists.newArrayList(passengerDefinitionMetadata);
        setPassengerDefinitions(passengers, storedTravellers);
    }

    public void setPassengerDefinitions(List<AbstractPassengerDefinitionMetadata> passengerDefinitionMetadatas, List<Traveller> travellers) {
        this.passengerDefinitionMetadatas = passengerDefinitionMetadatas;
        this.travellers = travellers;
        buildView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.booking_traveller_list;
    }

    @Override
    protected int getErrorContainerResId() {
        return 0;
    }

    @Override
    protected int getErrorTextViewResId() {
        return R.layout.validatable_traveller_error;
    }

    @Override
    public List<Traveller> getValidableObject() {
        return getSelectedTravellers();
    }

    /**
     * Returns one entry per row in slot order; entries may be null, which getFieldSummary skips.
     */
    private List<Traveller> getSelectedTravellers() {
        List<Traveller> travellers = Lists.newArrayList();
        for (BookingTravellerRowView travellerView : travellersRowViews) {
            travellers.add(travellerView.getValidableObject());
        }
        return travellers;
    }

    @Override
    protected String getFieldSummary() {
        // Collects the full names of non-null travellers whose name is non-null and joins them
        // with ", " through joinIgnoreBlanks.
        String fieldSummary = "";
        List<Traveller> travellers = getValidableObject();
        if (travellers != null) {
            List<String> allTravellersNames = new ArrayList<>();
            for (Traveller traveller : travellers) {
                if (traveller != null && traveller.getFullName() != null) {
                    allTravellersNames.add(traveller.getFullName());
                }
            }
            fieldSummary = StringUtils.joinIgnoreBlanks(allTravellersNames, ", ");
        }
        return fieldSummary;
    }

    /**
     * Replaces the list shared by every row's click handler and pushes the new list to each row.
     */
    public void updateFastCheckout(List<Traveller> travellers) {
        this.travellers = travellers;
        if (travellersRowViews != null) {
            for (BookingTravellerRowView view : travellersRowViews) {
                view.updateFastCheckout(travellers);
            }
        }
    }

    public void setNewSelectedTraveller(Traveller selectedTraveller, int travellerIndex) {
        // travellerIndex is the row position captured in addTravellerView; an index outside the
        // row count throws IndexOutOfBoundsException.
        travellersRowViews.get(travellerIndex).onTravellerSelected(selectedTraveller);

    }

    public void updateTraveller(Traveller selectedTraveller) {
        // Merges the data into every stored traveller with a matching id, and appends the
        // traveller only when none matches. Every row is then passed the traveller so it can
        // refresh.
        boolean isNewTraveller = true;
        for (Traveller traveller : travellers) {
            if (traveller.getId().equals(selectedTraveller.getId())) {
                traveller.mergeFrom(selectedTraveller);
                isNewTraveller = false;
            }
        }
        if(isNewTraveller){
            travellers.add(selectedTraveller);
        }

        for (BookingTravellerRowView bookingPassengerRowView : travellersRowViews) {
            bookingPassengerRowView.updateTraveller(selectedTraveller);
        }
    }

    /**
     * Returns the live list, so changes a caller makes affect validation and index lookups.
     */
    public List<BookingTravellerRowView> getTravellersRowViews() {
        return travellersRowViews;
    }

    /**
     * Must be set before any row is tapped, because the row click handlers call it without a null
     * check.
     */
    public void setOnTravellerSelectedListener(OnTravellerSelectedListener onTravellerSelectedListener) {
        this.onTravellerSelectedListener = onTravellerSelectedListener;

    }

}
