/*
 * Builds the tours detail screen. It fills three text lists (highlights, inclusions, exclusions),
 * an activity detail block, and a single-choice options list when the service has more than one
 * modality. updateDestinationDetail, called after the base class update, fills all of these.
 * Picking a different option stores its id in destinationServiceSearch, starts a re-search of type
 * RESEARCH_DATES, and reprices. The info icon of an option opens its description in a dialog and
 * records an analytics event.
 */
package com.ixnerex.ticketstours.ui.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.Modality;

import java.util.List;

public class DestinationServiceDetailsToursFragment extends AbstractDestinationServiceDetailsFragment implements ReSearchBaseDialogFragment.ReSearchListener<DestinationServiceSearch>,
        NoScrollableListView.OnItemSelectedListener<Modality>, DestinationServiceToursOptionsAdapter.OnMoreInfoListener {

    private View optionsView;
    private View highlightslistsView;
    private LinearLayout highlightslistContainer;
    private View inclusionslistsView;
    private LinearLayout inclusionslistContainer;
    private View exclusionslistsView;
    private LinearLayout exclusionslistContainer;
    private DestinationServiceToursOptionsAdapter optionsAdapter;
    private NoScrollableListView<Modality> optionsContainer;
    private TextView activityTypeTitle;
    private TextView activityType;
    private TextView pickUp;
    private TextView activityDuration;
    private View activityDetailsView;
    private LinearLayout pickupDetail;
    private LinearLayout durationDetail;
    private TextView destinationServiceName;

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.tkt_details_tours_fragment;
    }

    @Override
    public boolean shouldHideAppBar() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        highlightslistsView = findView(R.id.highlights);
        highlightslistContainer = (LinearLayout) view.findViewById(R.id.highlightsContent);

        inclusionslistsView = findView(R.id.inclusions);
        inclusionslistContainer = (LinearLayout) view.findViewById(R.id.inclusionsContent);

        exclusionslistsView = findView(R.id.exclusions);
        exclusionslistContainer = (LinearLayout) view.findViewById(R.id.exclusionsContent);

        optionsView = findView(R.id.options);

        activityDetailsView = findView(R.id.activityDetail);

        activityTypeTitle = (TextView) findView(R.id.activityTypeTitle);
        activityType = (TextView) findView(R.id.activityType);

        pickupDetail = (LinearLayout) findView(R.id.pickupDetail);
        pickUp = (TextView) findView(R.id.pickUp);

        activityDuration = (TextView) findView(R.id.duration);
        durationDetail = (LinearLayout) findView(R.id.durationDetail);

        destinationServiceName = (TextView) findView(R.id.destinationServiceName);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void updateDestinationDetail(Modality modality) {
        super.updateDestinationDetail(modality);

        updateListsView(destinationService.getHighlights(), highlightslistContainer, highlightslistsView);
        updateListsView(destinationService.getInclusions(), inclusionslistContainer, inclusionslistsView);
        updateListsView(destinationService.getExclusions(), exclusionslistContainer, exclusionslistsView);
        updateOptionsView();
        // The city name is passed as the activity type name that fills the title string.
        updateActivityDetailView(destinationService.getCategory(), destinationService.getPickup(), destinationService.getDuration(), destinationService.getCity()
                .getName());
    }

    /**
     * The detail block itself is always shown. The pickup and duration rows are made visible only
     * when pickup is flagged and the duration text is non-empty. Otherwise they keep whatever
     * visibility the layout gives them.
     */
    private void updateActivityDetailView(String category, Boolean pickupActivity, String duration, String activityTypeName) {
        activityDetailsView.setVisibility(View.VISIBLE);
        activityTypeTitle.setText(getString(R.string.tktTourDetailActivityTypeTitle, activityTypeName));
        activityType.setText(getString(R.string.tktTourDetailActivityType, category));

        if (pickupActivity) {
            pickupDetail.setVisibility(View.VISIBLE);
            pickUp.setText(R.string.tktTourDetailPickUp);
        }

        if (duration != null && !duration.isEmpty()) {
            durationDetail.setVisibility(View.VISIBLE);
            activityDuration.setText(duration);
        }
    }

    /**
     * The options list appears only for two or more modalities; with one modality the section is
     * never made visible. The row to check is found by matching each modality id against the
     * selected id in the search, stopping at the first match.
     */
    private void updateOptionsView() {
        final List<Modality> modalities = destinationService.getModalities();

        if (modalities.size() > 1) {
            // hasPigDeal decides whether the adapter may show promotion ribbons and base prices.
            optionsAdapter = new DestinationServiceToursOptionsAdapter(getActivity(), modalities, hasPigDeal(), this);

            optionsView.setVisibility(View.VISIBLE);
            optionsContainer = (NoScrollableListView<Modality>) findView(R.id.optionsContainer);
            optionsContainer.setAdapter(optionsAdapter);
            optionsContainer.setChoiceMode(NoScrollableListView.CHOICE_MODE_SINGLE);
            optionsContainer.setOnItemSelectedListener(this);

            Modality selectedModality = null;
            for (Modality modality : modalities) {
                if (modality.getId().equals(destinationServiceSearch.getSelectedModalityId())) {
                    selectedModality = modality;
                    break;
                }
            }

            optionsContainer.setItemChecked(optionsAdapter.getPosition(selectedModality), true);

        }
    }

    /**
     * Adds one row per string to the given container and shows its section only when the list has
     * items. A null or empty list leaves the section's visibility as it was. Rows are inflated
     * without a parent and appended to the container.
     */
    private void updateListsView(List<String> list, LinearLayout linear, View view) {
        if (list != null && !list.isEmpty()) {
            for (String inclusion : list) {
                inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View row = inflater.inflate(R.layout.tkt_details_tours_lists_row, null, false);
                ((TextView) row.findViewById(R.id.label)).setText(inclusion);
                linear.addView(row);
            }
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean showResearchDestinationDateSearch() {
        // Tours offer the date re-search, which the tickets screen turns off.
        return true;
    }

    @Override
    public boolean showPricePerDay() {
        return false;
    }

    @Override
    public void onItemSelected(Modality modality) {
        // Re-selecting the current modality does nothing. The new id is stored before onReSearch,
        // so the re-search and the price update both use the new modality.
        if (destinationServiceSearch.isNewModalitySelection(modality.getId())) {
            destinationServiceSearch.setSelectedModalityId(modality.getId());
            onReSearch(destinationServiceSearch, SearchType.RESEARCH_DATES);
            updatePriceView();
        }
    }

    @Override
    public void onMoreInfo(Modality modality) {
        AlertDialogFragment.show(this, modality.getName(), modality.getDescription(), getResources().getString(R.string.accept), null, false, false);
        // Opening an option's conditions is also reported to analytics, together with the current
        // search.
        TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesModalityConditionsOpened(destinationServiceSearch, modality);
    }
}
