/*
 * Builds the tickets detail screen: a list of parks, the current modality, an optional list of
 * additionals, and the price box. The base class calls updateDestinationDetail. That call fills
 * the parks and places one modality view in the frame. Universal services get
 * DestinationUniversalModalityView; every other service gets DestinationTicketsModalityView and
 * the additionals list. The modality and additional choices live in destinationServiceSearch.
 * Changing the modality opens DestinationServiceModalityListActivity, and onActivityResult writes
 * the returned id back into that search. onChangedSelectedModality then refreshes the modality
 * view and the price from it.
 */
package com.ixnerex.ticketstours.ui.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.Additional;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.DestinationServiceType;
import com.ixnerex.ticketstours.domain.Modality;
import com.ixnerex.ticketstours.ui.detail.disney.DestinationTicketsModalityView;
import com.ixnerex.ticketstours.ui.detail.universal.DestinationUniversalModalityView;
import com.ixnerex.ticketstours.ui.detail.universal.OnShowUsePolicyInterface;

import java.util.List;

public class DestinationServiceDetailsTicketsFragment extends AbstractDestinationServiceDetailsFragment implements NoScrollableListView.OnItemSelectedListener<Additional>,
        OnShowUsePolicyInterface, ReSearchBaseDialogFragment.ReSearchListener<DestinationServiceSearch>, AbstractDestinationTicketModalityView.ChangeModalityListener {

    protected TextView modalityHeader;
    protected FrameLayout modalitiesFrameLayout;
    protected View additionalsView;
    protected View parksView;
    private NoScrollableListView<Additional> additionalsContainer;
    private DestinationServiceAdditionalAdapter additionalAdapter;
    private LinearLayout parksListContainer;
    private AbstractDestinationTicketModalityView destinationTicketModalityView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These lookups come before the super call, so the fields are already assigned when the
        // base class's onViewCreated runs.
        modalityHeader = (TextView) findView(R.id.modalityHeader);
        modalitiesFrameLayout = (FrameLayout) findView(R.id.modalityContainer);
        additionalsView = findView(R.id.additionals);
        parksView = findView(R.id.parks);
        parksListContainer = (LinearLayout) findView(R.id.parksContainer);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void updateDestinationDetail(Modality modality) {
        super.updateDestinationDetail(modality);
        // The parks section is filled from the service's highlights list.
        updateParksView(destinationService.getHighlights());
        updateSelectedModality(modality);
    }

    @Override
    public void onItemSelected(Additional item) {
        // The chosen additional's id is stored in the shared search before repricing, so
        // updatePriceView works from the new choice.
        destinationServiceSearch.setSelectedAdditionalId(item.getId());
        updatePriceView();
    }

    /**
     * Rebuilds the additionals list for a modality and checks the current choice. When no
     * additional id is stored yet, the modality's default is used and its id is written back into
     * the search. This makes later price updates and re-entries see an explicit selection.
     * Otherwise the stored id is resolved within this modality.
     */
    protected void refreshAdditionals(Modality modality) {
        String selectedId = destinationServiceSearch.getSelectedAdditionalId();
        Additional selectedAdditional;

        if (selectedId == null) {
            selectedAdditional = modality.getDefaultAdditional();
            destinationServiceSearch.setSelectedAdditionalId(selectedAdditional.getId());
        } else {
            selectedAdditional = modality.getAdditional(selectedId);
        }

        // A new adapter is built on each call, with the service's adult and child age ranges.
        additionalAdapter = new DestinationServiceAdditionalAdapter(getActivity(), modality.getAdditionals(),
                destinationService.getAdultAgeRange(), destinationService.getChildAgeRange());
        additionalsContainer.setAdapter(additionalAdapter);
        additionalsContainer.setChoiceMode(NoScrollableListView.CHOICE_MODE_SINGLE);
        // The checked row is the selected additional's position in the modality's own additionals
        // list, the same list the adapter shows.
        additionalsContainer.setItemChecked(modality.getAdditionals().indexOf(selectedAdditional), true);
    }

    /**
     * Shows the additionals section only when the modality has at least one additional. The
     * container and its listener are bound here, before refreshAdditionals, which relies on
     * additionalsContainer being assigned.
     */
    protected void updateAdditionals(Modality modality) {
        if (modality.getAdditionals() != null && !modality.getAdditionals().isEmpty()) {
            additionalsView.setVisibility(View.VISIBLE);
            additionalsContainer = (NoScrollableListView<Additional>) findView(R.id.additionalsContainer);
            additionalsContainer.setOnItemSelectedListener(this);
            refreshAdditionals(modality);
        } else {
            additionalsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowUsePolicy(Modality modality) {
        // Shows the modality's use policy in a dialog titled with its name, with a single accept
        // button.
        AlertDialogFragment.show(this, modality.getName(), modality.getUsePolicy(), getResources().getString(R.string.accept), null, false, false);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.tkt_details_tickets_fragment;
    }

    @Override
    public boolean shouldHideAppBar() {
        return true;
    }

    /**
     * A null modality leaves the section untouched. Otherwise a new modality view is created on
     * every call and then replaces whatever the frame held.
     */
    protected void updateSelectedModality(Modality modality) {
        if (modality != null) {
            modalityHeader.setText(getString(R.string.tktTicketsHeader, destinationService.getName()));
            modalitiesFrameLayout.setVisibility(View.VISIBLE);
            // For Disney, the price box also shows the modality name.
            if (destinationService.isDisney()) {
                destinationPriceBoxView.setModalityNameEnable(modality.getName());
            }

            // Only non-Universal services get the additionals list. The Universal view receives
            // this fragment instead of the age ranges.
            if (!destinationService.isUniversal()) {
                destinationTicketModalityView = new DestinationTicketsModalityView(getActivity(), destinationService.getAdultAgeRange(),
                        destinationService.getChildAgeRange());
                updateAdditionals(modality);
            } else {
                destinationTicketModalityView = new DestinationUniversalModalityView(this, getActivity());
            }
            destinationTicketModalityView.setChangeModalityListener(this);
            destinationTicketModalityView.updateModality(modality);

            // The frame is cleared first, so repeated calls leave exactly one modality view in it,
            // at full width and content height.
            modalitiesFrameLayout.removeAllViews();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            modalitiesFrameLayout.addView(destinationTicketModalityView, params);
        }
    }

    @Override
    protected boolean showResearchDestinationDateSearch() {
        return false;
    }

    @Override
    public void onChangeModality() {
        // The list screen gets the search, the service and the current modality id as extras. The
        // list fragment later reads the "destinationService" and "selectedModality" keys as its
        // arguments. Request code 1 is the same value as PICK_MODALITY_REQUEST.
        Intent intent = new Intent(getActivity(), DestinationServiceModalityListActivity.class);
        intent.putExtra("destinationSearch", destinationServiceSearch);
        intent.putExtra("destinationService", destinationService);
        intent.putExtra("destinationService", destinationService);
        intent.putExtra("selectedModality", destinationServiceSearch.getSelectedModalityId());
        startActivityForResult(intent, 1);
    }

    /**
     * Runs only once a modality view exists and the service is loaded. It resolves the newly
     * stored id to a modality and updates the view. The additionals and the price box name are
     * refreshed only when the service subtype matches Disney, ignoring case. The price is updated
     * in every case.
     */
    private void onChangedSelectedModality() {
        if (destinationTicketModalityView != null && destinationService != null) {
            String selectedModalityId = destinationServiceSearch.getSelectedModalityId();
            Modality modality = destinationService.getModality(selectedModalityId);
            destinationTicketModalityView.updateModality(modality);
            if (DestinationServiceType.DISNEY.equalsIgnoreCase(destinationService.getType().getSubtype())) {
                updateAdditionals(modality);
                destinationPriceBoxView.updateModalityName(modality.getName());
            }
            updatePriceView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK result is read as a modality pick under the "selectedModality" key.
        // Picking the id that is already selected changes nothing. The super call runs for every
        // result.
        if (resultCode == Activity.RESULT_OK) {
            String updatedSelectedModalityId = (String) data.getSerializableExtra("selectedModality");
            if (!destinationServiceSearch.getSelectedModalityId().equals(updatedSelectedModalityId)) {
                destinationServiceSearch.setSelectedModalityId(updatedSelectedModalityId);
                onChangedSelectedModality();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds one inflated row per park, with a bullet in the spot view and the park name as the
     * label. The inflater is obtained lazily from the activity. A null or empty list hides the
     * parks section.
     */
    protected void updateParksView(List<String> parksToShow) {
        if ((parksToShow != null) && !parksToShow.isEmpty()) {
            if (inflater == null) {
                inflater = getActivity().getLayoutInflater();
            }
            for (String park : parksToShow) {
                View row = inflater.inflate(R.layout.tkt_details_tickets_parks_row, parksListContainer, false);
                ((TextView) row.findViewById(R.id.spot)).setText("\u2022");
                ((TextView) row.findViewById(R.id.label)).setText(park);
                parksListContainer.addView(row);
            }
            parksView.setVisibility(View.VISIBLE);
        } else {
            parksView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean showPricePerDay() {
        // Per-day pricing is shown only for the Universal subtype, compared without regard to
        // case.
        return DestinationServiceType.UNIVERSAL.equalsIgnoreCase(destinationService.getType().getSubtype());
    }

    private void hidePriceViews() {
        destinationPriceBoxView.hideFullPrice();
        destinationPriceBoxView.hideDiscountPrices();
    }

    @Override
    protected void updatePriceView() {
        // The full and discount prices are hidden first, then updatePrice fills the price box.
        hidePriceViews();
        updatePrice(destinationPriceBoxView);
    }
}
