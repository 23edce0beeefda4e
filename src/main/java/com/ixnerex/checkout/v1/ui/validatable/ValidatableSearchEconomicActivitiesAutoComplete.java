/*
 * An autocomplete view for EconomicActivities items that installs an
 * EconomicActivitiesAutoCompleteUseCase and shows each item by its description. Each of the three
 * Android view constructors calls init after the superclass constructor. The use case is therefore
 * set however the view is created, whether in code or inflated from a layout.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.domain.EconomicActivities;
import com.ixnerex.checkout.v1.usecase.EconomicActivitiesAutoCompleteUseCase;
import com.ixnerex.core.ui.validatable.AbstractValidatableSearchAutoComplete;

public class ValidatableSearchEconomicActivitiesAutoComplete extends AbstractValidatableSearchAutoComplete<EconomicActivities> {
    public ValidatableSearchEconomicActivitiesAutoComplete(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ValidatableSearchEconomicActivitiesAutoComplete(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ValidatableSearchEconomicActivitiesAutoComplete(final Context context) {
        super(context);
        init();
    }

    @Override
    protected String getTextFromItem(EconomicActivities item) {
        // A null item gives null text instead of failing.
        return item == null ? null : item.getDescription();
    }

    /**
     * Runs only after the superclass constructor, so the base view exists before the use case is
     * given to it.
     */
    private void init() {
        setAutocompleteUseCase(new EconomicActivitiesAutoCompleteUseCase());
    }

}
