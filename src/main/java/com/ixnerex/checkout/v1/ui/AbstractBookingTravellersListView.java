/*
 * Shows one selectable row per passenger definition and keeps the list of travellers those rows
 * can pick from. setPassengerDefinitions stores the definitions and travellers and then builds the
 * rows: the subclass's addTravellersViews calls addTravellerView once per definition, and each row
 * is registered for validation and given a click handler. A click filters the stored travellers by
 * the definition's birthday range, then asks the listener either to add a new traveller or to
 * choose among those left. The listener's answer comes back through setNewSelectedTraveller and
 * updateTraveller, which write into the rows and the stored list. getValidableObject then collects
 * each row's choice in row order.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBookingTravellersListView extends BaseBookingView<List<? extends ITraveller>> {

    /**
     * Replaced by setPassengerDefinitions; with this empty initial list nothing is built until
     * that call.
     */
    private List<AbstractPassengerDefinitionMetadata> passengerDefinitionMetadatas = Lists.newArrayList();
    /**
     * One entry per row, in the order the rows were added; a row's position here is the index
     * passed to the listener and later to setNewSelectedTraveller.
     */
    private List<AbstractBookingTravellerRowView> travellersRowViews = Lists.newArrayList();
    private BookingTravellerSelectionDialogFragment.OnTravellerSelectedListener onTravellerSelectedListener;
    /**
     * Candidates offered when a row is clicked; null until setPassengerDefinitions runs, and
     * changed in place by updateTraveller.
     */
    private List<ITraveller> travellers;
    private ViewGroup travellersContainer;

    public AbstractBookingTravellersListView(Context context) {
        super(context);
        init();
    }

    public AbstractBookingTravellersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setShowErrorsEnabled(false);
        setFieldName("travellersList");
        // Falls back to the view itself when the layout has no travellersList container, so rows
        // and the underline are then added directly to this view.
        travellersContainer = findView(R.id.travellersList);
        if (null == travellersContainer) {
            travellersContainer = this;
        }
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.evaPaletteBlack2));
    }

    private void buildView() {
        // Rows are added first so that addExtraValidation runs after them; the underline is
        // appended last and therefore sits below every row.
        addTravellersViews(passengerDefinitionMetadatas);
        addExtraValidation();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so it gets this view's layout params without being
        // attached yet; it is then added to the container explicitly.
        final View underline = inflater.inflate(R.layout.chk_underline_with_margin, this, false);
        travellersContainer.addView(underline);
    }

    @Override
    public void fillData(List<? extends ITraveller> travellersData) {
        if (travellersData != null) {
            for (int i = 0; i < travellersRowViews.size(); i++) {
                travellersRowViews.get(i).fillData(travellersData.get(i));
            }
        }
    }

    protected abstract void addTravellersViews(List<AbstractPassengerDefinitionMetadata> passengerDefinitionMetadatas);

    protected void addTravellerView(final AbstractPassengerDefinitionMetadata passengerDefinitionMetadata, final String rowTitle) {
        final AbstractBookingTravellerRowView travellerRowView = createTravellerRowInstance();
        travellerRowView.updateTittle(rowTitle);
        // Captured before the row is appended to travellersRowViews, so it equals this row's
        // position in that list; for example, the third row gets 2.
        final int index = travellersRowViews.size();
        travellerRowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputed on each click, so travellers added or replaced through
                // updateTraveller or updateFastCheckout appear in later selections.
                // setOnTravellerSelectedListener must have been called before a row can be
                // clicked.
                List<? extends ITraveller> sanitizedTravellers = sanitezeTravellersForBirthdate(travellers, passengerDefinitionMetadata);
                // When no stored traveller fits the definition, the user goes straight to creating
                // one instead of seeing an empty selection list.
                if (sanitizedTravellers.isEmpty()) {
                    onTravellerSelectedListener.onAddNewTraveller(index, passengerDefinitionMetadata);
                } else {
                    onTravellerSelectedListener.onTravellerSelection(travellerRowView.getValidableObject(), sanitizedTravellers, index, passengerDefinitionMetadata, rowTitle);
                }
            }
        });
        travellersRowViews.add(travellerRowView);
        travellerRowView.setRequired(true);
        addValidateView(travellerRowView);
        travellersContainer.addView(travellerRowView);
    }

    /**
     * Without metadata or a birthday rule, the input list is returned as is. Otherwise a new list
     * keeps, in the original order, the travellers whose birth date DateUtils.isBetween places in
     * the range. For example, with a child's range, a traveller born decades earlier is dropped.
     */
    private List<? extends ITraveller> sanitezeTravellersForBirthdate(List<? extends ITraveller> travellers, AbstractPassengerDefinitionMetadata metadata) {
        List<? extends ITraveller> sanitizedTravellers;
        if (metadata != null && metadata.hasBirthday()) {
            // Travellers without a birth date are always kept
            List<ITraveller> filteredTravellers = Lists.newArrayList();
            for (ITraveller traveller : travellers) {
                if (traveller.getBirthDate() != null) {
                    if (DateUtils.isBetween(traveller.getBirthDate(), metadata.getBirthday().getDateFrom(), metadata.getBirthday().getDateTo())) {
                        filteredTravellers.add(traveller);
                    }
                } else {
                    filteredTravellers.add(traveller);
                }
            }
            sanitizedTravellers = filteredTravellers;
        } else {
            sanitizedTravellers = travellers;
        }

        return sanitizedTravellers;
    }

    /**
     * Subclasses can override this to supply another row type; the base returns a
     * CommonBookingTravellerRowView.
     */
    protected AbstractBookingTravellerRowView createTravellerRowInstance() {
        return new CommonBookingTravellerRowView(getContext());
    }

    protected abstract void addExtraValidation();

    public void setPassengerDefinitions(List<AbstractPassengerDefinitionMetadata> passengerDefinitionMetadatas, List<? extends ITraveller> travellers) {
        this.passengerDefinitionMetadatas = passengerDefinitionMetadatas;
        // Stored through Lists.newArrayList because updateTraveller later calls set and add on
        // this list.
        this.travellers = Lists.newArrayList(travellers);
        buildView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chk_booking_traveller_list;
    }

    @Override
    protected int getErrorTextViewResId() {
        return R.layout.validatable_traveller_error;
    }

    @Override
    public List<ITraveller> getValidableObject() {
        return getSelectedTravellers();
    }

    private List<ITraveller> getSelectedTravellers() {
        List<ITraveller> travellers = Lists.newArrayList();
        for (AbstractBookingTravellerRowView travellerView : travellersRowViews) {
            travellers.add(travellerView.getValidableObject());
        }
        return travellers;
    }

    @Override
    protected String getFieldSummary() {
        String fieldSummary = "";
        List<? extends ITraveller> travellers = getValidableObject();
        if (travellers != null) {
            List<String> allTravellersNames = new ArrayList<>();
            for (ITraveller traveller : travellers) {
                if (traveller != null && traveller.getFullName() != null) {
                    allTravellersNames.add(traveller.getFullName());
                }
            }
            fieldSummary = StringUtils.joinIgnoreBlanks(allTravellersNames, ", ");
        }
        return fieldSummary;
    }

    /**
     * Replaces the stored candidates and hands the same incoming list to every row, so each row
     * can refresh against it.
     */
    public void updateFastCheckout(List<? extends ITraveller> travellers) {
        this.travellers = Lists.newArrayList(travellers);
        if (travellersRowViews != null) {
            for (AbstractBookingTravellerRowView view : travellersRowViews) {
                view.updateFastCheckout(travellers);
            }
        }
    }

    /**
     * Sets the selected traveller on the row at the given index.
     *
     * @param selectedTraveller the traveller to set
     * @param travellerIndex    the traveller index
     */
    public void setNewSelectedTraveller(ITraveller selectedTraveller, int travellerIndex) {
        // travellerIndex is a row position, the same index the row's click handler passed to the
        // listener.
        travellersRowViews.get(travellerIndex).onTravellerSelected(selectedTraveller);
    }

    public void updateTraveller(ITraveller selectedTraveller) {
        // Matched by id. Stored travellers with a null id never match. A traveller
        // with a new or null id is appended.
        int position = indexOf(travellers, selectedTraveller.getId());
        if (position >= 0) {
            travellers.set(position, selectedTraveller);
        } else {
            travellers.add(selectedTraveller);
        }
        // Every row receives the traveller, not only the row that asked for it, and each row
        // decides whether it is affected.
        for (AbstractBookingTravellerRowView bookingPassengerRowView : travellersRowViews) {
            bookingPassengerRowView.updateTraveller(selectedTraveller);
        }
    }

    /**
     * Linear scan that returns the first position whose id equals travellerId, or -1 when none
     * does.
     */
    private static int indexOf(List<ITraveller> travellers, String travellerId) {
        int size = travellers.size();
        for (int i = 0; i < size; i++) {
            String id = travellers.get(i).getId();
            if (id != null && id.equals(travellerId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected int getErrorContainerResId() {
        return 0;
    }

    public List<AbstractBookingTravellerRowView> getTravellersRowViews() {
        return travellersRowViews;
    }

    public void setOnTravellerSelectedListener(BookingTravellerSelectionDialogFragment.OnTravellerSelectedListener onTravellerSelectedListener) {
        this.onTravellerSelectedListener = onTravellerSelectedListener;
    }

    public List<AbstractPassengerDefinitionMetadata> getPassengerDefinitionMetadatas() {
        return passengerDefinitionMetadatas;
    }
}
