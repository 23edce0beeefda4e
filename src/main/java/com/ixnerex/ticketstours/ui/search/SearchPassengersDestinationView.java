/*
 * Lets the user pick adult and minor counts, and for tours each minor's age, for a destination
 * service search. init sets the spinners' limits from the selected modality. It then calls
 * updateViewFromModel, which copies the search's counts into tempAdultCount and tempMinorsAge and
 * redraws them. Spinner changes edit only that working state; updateModelFromView writes it back
 * into the search. validate checks the total against the modality before that write. init must run
 * before the other methods, because destinationService, the listener and tempMinorsAge are only
 * set there.
 */
package com.ixnerex.ticketstours.ui.search;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.DualNumberSpinnerValidator;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.ui.NumberSpinnerView;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.ixnerex.shopping.ui.search.SearchPassengersView;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.AgeRange;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.Modality;

import java.util.ArrayList;
import java.util.List;

public class SearchPassengersDestinationView extends SearchPassengersView implements ReSearchComponent {

    private DestinationServiceSearch destinationServiceSearch;
    /**
     * Working list of minor ages, one entry per minor, so its size is the minor count; it is
     * assigned from the search in updateViewFromModel.
     */
    private List<Integer> tempMinorsAge;
    /**
     * One listener shared by every age spinner; the spinner's tag tells it which entry of
     * tempMinorsAge to overwrite.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener;
    private DestinationService destinationService;
    /**
     * Age views now on screen; updateView rebuilds it, and addChildView uses its size for the
     * ordinal of the next view.
     */
    private List<DestinationServiceMinorAgeView> minorsAge = new ArrayList<DestinationServiceMinorAgeView>();

    public SearchPassengersDestinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchPassengersDestinationView(Context context) {
        this(context, null);
    }

    public void init(Fragment parentFragment, DestinationServiceSearch destinationServiceSearch,
            DestinationService destinationService) {
        super.init(parentFragment);
        this.destinationServiceSearch = destinationServiceSearch;
        this.destinationService = destinationService;

        // Every capacity limit below comes from this modality, the one whose id the search has
        // selected.
        Modality selectedModality = destinationService.getModality(destinationServiceSearch
                .getSelectedModalityId());

        // Only tours get a combined validator, which caps adults plus minors at the modality's
        // maximum total capacity.
        if (destinationService.isTour()) {
            numberSpinnerValidator = new DualNumberSpinnerValidator(adultsView, minorsView,
                    selectedModality.getCapacity().getMaxTotalCapacity());

            freeMinorsCaption.setVisibility(View.GONE);

        } else {
            // For other services with an infant age range, the caption shows the child minimum age
            // and the per-minor age pickers are hidden.
            if (destinationService.getInfantAgeRange() != null) {

                freeMinorsCaption.setText(String.format(
                        getResources().getString(R.string.tktInfantsLabel),
                        destinationService.getChildAgeRange().getMinAge()));
                freeMinorsCaption.setVisibility(View.VISIBLE);
                minorsAgesPlaceholder.setVisibility(View.GONE);
            }
        }

        // When children are not allowed, the minors spinner never gets its change listener, so
        // tempMinorsAge changes only through the model.
        if (!destinationService.allowsChilds()) {

            childView.setVisibility(View.GONE);
        } else {

            initMinorsView(destinationService, selectedModality);
        }

        itemSelectedListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> view, View arg1, int position, long arg3) {
                // Spinner items are age strings; the tag was set to the minor's index in
                // addChildView.
                int minorAge = Integer.parseInt((String) view.getItemAtPosition(position));
                int index = (Integer) view.getTag();
                tempMinorsAge.set(index, minorAge);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        };

        adultCaption.setVisibility(View.VISIBLE);

        // Adults are capped by the modality's adult capacity, independently of the tour
        // validator's total.
        adultsView.setMaxValue(selectedModality.getCapacity().getAdult().getMaxCapacity());
        adultCaption.setText(getResources().getQuantityString(
                R.plurals.tktDestinationAdultsLabel,
                destinationService.getAdultAgeRange().getMinAge()));

        // The adult minimum age both picks the plural form and fills the format placeholder.
        adultCaption.setText(getResources().getQuantityString(
                R.plurals.tktDestinationAdultsLabel,
                destinationService.getAdultAgeRange().getMinAge(),
                destinationService.getAdultAgeRange().getMinAge()));

        // Runs after the listener is created, because updateView builds age spinners that attach
        // it.
        this.updateViewFromModel();
    }

    private void initMinorsView(final DestinationService destinationService, Modality selectedModality) {
        minorsCaption.setVisibility(View.VISIBLE);
        // Holds the minimum allowed age, not a capacity; each newly added minor starts at this
        // age.
        final int minChildCapacity = destinationService.getMinAgeAllowed();
        minorsCaption.setText(String.format(
                getResources().getString(R.string.tktChildsLabel),
                minChildCapacity, destinationService.getChildAgeRange().getMaxAge()));

        minorsView.setMaxValue(selectedModality.getCapacity().getChildInfant().getMaxCapacity());
        minorsView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {
            @Override
            public void onValueChange(int value, int previousValue) {
                // Counting up appends one minor at the minimum age, and counting down drops the
                // last one. For example, ages [5, 9] with the spinner lowered to 1 leave [5]; the
                // isEmpty check keeps remove from running on an empty list.
                if (value > previousValue) {
                    tempMinorsAge.add(minChildCapacity);
                } else if (value < previousValue && !tempMinorsAge.isEmpty()) {
                    tempMinorsAge.remove(tempMinorsAge.size() - 1);
                }
                SearchPassengersDestinationView.this.updateView();
            }
        });

    }

    @Override
    protected void updateView() {
        // Pushes the working state onto the spinners; it runs after every count change and after
        // loading from the model.
        this.adultsView.setValue(tempAdultCount);

        if (destinationService.allowsChilds()) {
            this.minorsView.setValue(tempMinorsAge.size());

            if (destinationService.isTour()) {
                // The pickers are rebuilt from scratch each time, with one view per entry tagged
                // with its index i, so tags always match list positions.
                minorsAgesPlaceholder.setVisibility(tempMinorsAge.isEmpty() ? View.GONE : View.VISIBLE);
                minorsAgesPlaceholder.removeAllViews();
                minorsAge.clear();
                for (int i = 0; i < this.tempMinorsAge.size(); i++) {
                    this.addChildView(tempMinorsAge.get(i), i);
                    // The validator exists only for tours, so the null check matters only if init
                    // took the other branch.
                    if (numberSpinnerValidator != null) {
                        numberSpinnerValidator.updateView();
                    }

                }
            }
        }
    }

    private void addChildView(int minorAge, int position) {
        // The size plus one gives a 1-based ordinal, so the third minor's view gets 3.
        DestinationServiceMinorAgeView minorAgeView = new DestinationServiceMinorAgeView(context,
                minorAge, minorsAge.size() + 1);
        AgeRange minorAgeRange = destinationService.getMinAgeRangeAllowed();

        minorAgeView.setMinorAgeRange(minorAgeRange);
        minorAgeView.getSpinner().setOnItemSelectedListener(itemSelectedListener);
        // The position tag is what itemSelectedListener uses to find the age to replace.
        minorAgeView.getSpinner().setTag(position);
        minorsAge.add(minorAgeView);
        minorsAgesPlaceholder.addView(minorAgeView);

    }

    @Override
    public void updateModelFromView() {
        this.destinationServiceSearch.setAdultCount(this.tempAdultCount);
        this.destinationServiceSearch.setMinorsAges(this.tempMinorsAge);
    }

    @Override
    public boolean validate() {
        boolean validationOK = false;

        Modality selectedModality = destinationService
                .getModality(destinationServiceSearch.getSelectedModalityId());

        String error = null;

        // The total is adults plus minors; for example, 2 adults and 1 minor checks a size of 3.
        // On failure the message reports the modality's minimum total capacity.
        if (!selectedModality.isValidDistributionSize(tempAdultCount + tempMinorsAge.size())) {
            error = getResources().getString(R.string.tktMinimunNumberOfAdults,
                    selectedModality.getCapacity().getMinTotalCapacity());
        }

        if (StringUtils.isNotBlank(error)) {
            DialogFragment newFragment = MessageDialogFragment.newInstance(error);
            // Showing the dialog needs parentFragment to be attached to an activity.
            newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
        } else {
            validationOK = true;
        }

        return validationOK;
    }

    public void updateViewFromModel() {

        int tempAdultPreviousSelection = this.destinationServiceSearch
                .getAdultCount();

        // A search with no adults yet, such as a new one, is shown with 1 adult.
        if (tempAdultPreviousSelection == 0) {
            this.tempAdultCount = 1;
        } else {
            this.tempAdultCount = tempAdultPreviousSelection;
        }
        this.tempMinorsAge = this.destinationServiceSearch.getMinorsAges();
        this.updateView();
    }
}
