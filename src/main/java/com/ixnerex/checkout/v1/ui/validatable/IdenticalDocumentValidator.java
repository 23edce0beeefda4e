/*
 * Finds travellers that share the same document across a list of booking row views, and marks
 * every row involved as invalid. Every row is first reset to valid. Then each row's traveller is
 * compared with the traveller of every other row. Matching documents add a single repeat-document
 * error code to the result.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellerRowView;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;
import java.util.Set;

public class IdenticalDocumentValidator extends AbstractValidator<List<? extends ITraveller>> {

    /**
     * Rows whose travellers are compared; validate changes the valid or invalid display of each
     * row.
     */
    private List<AbstractBookingTravellerRowView> documentViews;

    public IdenticalDocumentValidator(List<AbstractBookingTravellerRowView> documentViews) {
        this.documentViews = documentViews;
    }

    @Override
    public List<IValidationErrorCode> validate(final List<? extends ITraveller> object) {

        Set<IValidationErrorCode> errors = Sets.newLinkedHashSet();

        // Every row is reset first so that marks from an earlier run do not stay after a duplicate
        // has been corrected.
        for (AbstractBookingTravellerRowView passengerRowViewToClean : this.documentViews) {
            passengerRowViewToClean.showAsValid();
        }

        for (AbstractBookingTravellerRowView passengerRowView : this.documentViews) {
            ITraveller travellerToValidate = passengerRowView.getValidableObject();
            if (travellerToValidate != null && travellerToValidate.getDocument() != null) {
                for (AbstractBookingTravellerRowView passengerRowViewForValidate : this.documentViews) {
                    // A row is skipped only when compared with itself by equals, so each pair is
                    // visited twice, once from each side.
                    if (!passengerRowView.equals(passengerRowViewForValidate)) {
                        ITraveller travellerForValidate = passengerRowViewForValidate.getValidableObject();
                        if (travellerForValidate != null && travellerForValidate.getDocument() != null && travellerToValidate.getDocument().equals(travellerForValidate.getDocument())) {
                            // The set keeps one INVALID_REPEAT_DOCUMENT_NUMBER however many pairs
                            // match: rows with documents A, B and A mark the first and third rows
                            // invalid and return one code.
                            errors.add(ValidationErrorCode.INVALID_REPEAT_DOCUMENT_NUMBER);
                            passengerRowView.showAsInvalid();
                            passengerRowViewForValidate.showAsInvalid();
                        }
                    }
                }
            }
        }
        // With no duplicates the result is an empty list, not null.
        return Lists.newArrayList(errors);
    }
}
