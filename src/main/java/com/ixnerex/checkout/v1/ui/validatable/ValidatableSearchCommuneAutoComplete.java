/*
 * An autocomplete view for Commune items that installs a CommuneAutoCompleteUseCase and shows each
 * item by its description. Each of the three Android view constructors calls init after the
 * superclass constructor. The use case is therefore set however the view is created, whether in
 * code or inflated from a layout.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.domain.Commune;
import com.ixnerex.checkout.v1.usecase.CommuneAutoCompleteUseCase;
import com.ixnerex.core.ui.validatable.AbstractValidatableSearchAutoComplete;

public class ValidatableSearchCommuneAutoComplete extends AbstractValidatableSearchAutoComplete<Commune> {
    public ValidatableSearchCommuneAutoComplete(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ValidatableSearchCommuneAutoComplete(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ValidatableSearchCommuneAutoComplete(final Context context) {
        super(context);
        init();
    }

    @Override
    protected String getTextFromItem(Commune item) {
        // A null item gives null text instead of failing.
        return item == null ? null : item.getDescription();
    }

    private void init() {
        setAutocompleteUseCase(new CommuneAutoCompleteUseCase());
    }

}
