/*
 * Editor screen for adult and minor counts and for each minor's age and seat, acting as the View
 * of the picker contract. onCreate builds the presenter and hands it a state: from the arguments
 * on first creation, or from the saved bundle after recreation. In onViewCreated, picker listeners
 * forward user changes to the presenter, and the presenter pushes counts, button limits and error
 * bits back through the View methods. The presenter repopulates the views on every resume. The
 * Apply menu item asks the presenter to validate and to return the result to the caller.
 */
package com.ixnerex.sbox.ui.distribution;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.View;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.domain.distribution.Minor;
import com.ixnerex.sbox.ui.NumberPicker;

import java.util.List;

public class DistributionFragment extends AbstractFragment implements DistributionPickerContract.View {

    public static final String DISTRIBUTION_EXTRA = "distributionExtra";
    public static final String PRODUCT_EXTRA = "productExtra";
    public static final String TITLE_EXTRA = "titleExtra";

    private static final String DISTRIBUTION_STATE = "distributionState";

    /**
     * Request code used by DistributionActivity.startForResult; callers match it when the result
     * arrives.
     */
    public static final int REQUEST_DISTRIB = 3;

    private DistributionPickerContract.Presenter presenter;

    private NumberPicker adultPicker;
    private NumberPicker minorPicker;
    private MinorAgePickerAdapter agePickerAdapter;
    private DistributionErrorAdapter errorAdapter;
    private RecyclerView errorList;
    private NestedScrollView container;

    @Override
    public void setPresenter(DistributionPickerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity's Apply item reaches this fragment's onOptionsItemSelected.
        setHasOptionsMenu(true);
        // The constructor calls setPresenter on this fragment, so the presenter field is set
        // before restoreState below.
        new DistributionPickerPresenter(this);
        DistributionPickerContract.State state;
        // After recreation, the saved state holds the edited builder rather than the original, so
        // unapplied edits survive.
        if (savedInstanceState == null) {
            ProductType productType = getArgument(PRODUCT_EXTRA);
            Distribution distribution = getArgument(DISTRIBUTION_EXTRA);
            state = new DistributionState(distribution, productType);
        } else {
            state = (DistributionPickerContract.State) savedInstanceState.getSerializable(DISTRIBUTION_STATE);
        }
        // Must come before onResume, since start reads the builder that restoreState creates.
        presenter.restoreState(state);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.sbox_distribution_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar appBar = findView(R.id.appBar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(appBar);
        appBar.setNavigationIcon(R.drawable.sbox_ic_close);
        appBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through the activity, so the close analytics in its onBackPressed also
                // run for the close icon.
                getActivity().onBackPressed();
            }
        });

        container = findView(R.id.sbox_disti_container);

        adultPicker = findView(R.id.sbox_disti_picker_adults);
        adultPicker.setOnNumberChangedListener(new NumberPicker.OnNumberChangedListener() {
            @Override
            public void onChanged() {
                // The presenter ignores a count equal to its current one.
                presenter.changeAdultCount(adultPicker.getNumber());
            }
        });

        minorPicker = findView(R.id.sbox_disti_picker_minors);
        minorPicker.setOnNumberChangedListener(new NumberPicker.OnNumberChangedListener() {
            @Override
            public void onChanged() {
                presenter.changeMinorCount(minorPicker.getNumber());
            }

        });

        errorList = findView(R.id.sbox_disti_errorlist);
        errorAdapter = new DistributionErrorAdapter();
        errorList.setAdapter(errorAdapter);

        RecyclerView agePickerRecycler = findView(R.id.sbox_disti_agepicker_recycler);
        // Turned off so the list scrolls as part of the NestedScrollView container instead of on
        // its own.
        agePickerRecycler.setNestedScrollingEnabled(false);
        agePickerAdapter = new MinorAgePickerAdapter(presenter, agePickerRecycler);
        agePickerRecycler.setAdapter(agePickerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refills both pickers and the age list from the builder and resets the add
        // limits.
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores a state that wraps the presenter's current builder; onCreate reads it back after
        // recreation.
        outState.putSerializable(DISTRIBUTION_STATE, presenter.getState());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed;
        if (item.getItemId() == R.id.apply) {
            presenter.apply(getActivity());
            processed = true;
        } else {
            processed = super.onOptionsItemSelected(item);
        }
        return processed;
    }
    @Override
    public void populateAdult(@NonNull int adultCount) {
        adultPicker.setNumber(adultCount);
    }

    @Override
    public void populateMinor(@NonNull List<Minor> minors) {
        minorPicker.setNumber(minors.size());
        agePickerAdapter.setMinors(minors);
    }

    @Override
    public void setAddAdults(boolean enabled) {
        adultPicker.setForceIncDisable(!enabled);
    }

    @Override
    public void setAddMinors(boolean enabled) {
        minorPicker.setForceIncDisable(!enabled);
    }

    /**
     * Bit 2 picks the plural undefined-age message; otherwise bit 1 picks the singular one. Bit 4
     * adds the babies message at the next key. Errors 3 give one plural message, errors 5 give the
     * singular message then the babies message, and errors 4 put the babies message alone at key
     * 0.
     */
    @Override
    public void showErrors(int errors, boolean scroll) {
        if (errors == 0) {
            errorList.setVisibility(View.GONE);
        } else {
            SparseIntArray messages = new SparseIntArray();
            int key = 0;
            if ((errors & 2) != 0) {
                messages.put(key++, R.string.sboxDistributionUndefinedMinors);
            } else if ((errors & 1) != 0) {
                messages.put(key++, R.string.sboxDistributionUndefinedMinor);
            }
            if ((errors & 4) != 0) {
                messages.put(key, R.string.sboxDistributionTooManyBabies);
            }
            errorAdapter.setMessages(messages);
            errorList.setVisibility(View.VISIBLE);
            // Scrolls the container to its top so the error list is in view; the presenter asks
            // for this only when Apply is pressed.
            if (scroll) {
                container.fullScroll(View.FOCUS_UP);
            }
        }
    }

    @Override
    public void showInvalidAges() {
        agePickerAdapter.showInvalidAges();
    }
}
