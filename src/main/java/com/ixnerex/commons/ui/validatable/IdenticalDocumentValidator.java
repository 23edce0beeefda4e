/*
 * Detects travellers who share the same document among a list of booking row views and marks each
 * duplicated row invalid. The travellers are read from the row views themselves, not from the list
 * passed to validate.
 */
package com.ixnerex.commons.ui.validatable;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.collections.Sets;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.ui.booking.BookingTravellerRowView;

import java.util.List;
import java.util.Set;

public class IdenticalDocumentValidator extends AbstractValidator<List<Traveller>> {

    // ---------------------------------------------------------
    // FIELDS
    // ---------------------------------------------------------

    private List<BookingTravellerRowView> documentViews;

    public IdenticalDocumentValidator(List<BookingTravellerRowView> documentViews) {
        this.documentViews = documentViews;
    }

    @Override
    public List<ValidationErrorCode> validate(List<Traveller> object) {
        Set<ValidationErrorCode> errors = Sets.newLinkedHashSet();
        // Every row is reset to valid first, so a row whose duplicate has since been corrected
        // loses its old invalid mark.
        for (BookingTravellerRowView passengerRowViewToClean : documentViews) {
            passengerRowViewToClean.showAsValid();
        }
        for (BookingTravellerRowView passengerRowView : documentViews) {
            Traveller travellerToValidate = passengerRowView.getValidableObject();
            // Rows without a traveller or without a document are skipped on both sides of the
            // comparison.
            if (travellerToValidate != null && travellerToValidate.getDocument() != null) {
                for (BookingTravellerRowView passengerRowViewForValidate : documentViews) {
                    // Rows are compared with equals, so a row is never matched against itself;
                    // each duplicate pair is found twice, once from each side.
                    if (!passengerRowView.equals(passengerRowViewForValidate)) {
                        Traveller travellerForValidate = passengerRowViewForValidate.getValidableObject();
                        if (travellerForValidate != null && travellerForValidate.getDocument() != null) {
                            if (travellerToValidate.getDocument().equals(travellerForValidate.getDocument())) {
                                // The set keeps only one copy of the code however many duplicates
                                // exist, so the returned list holds at most one entry.
                                errors.add(ValidationErrorCode.INVALID_REPEAT_DOCUMENT_NUMBER);
                                passengerRowView.showAsInvalid();
                                passengerRowViewForValidate.showAsInvalid();
                            }
                        }
                    }

                }

            }

        }
        return Lists.newArrayList(errors);
    }
}
