/*
 * Launches the add-credit-card screen for a result: startForResult packs the card definition,
 * booking configuration, validation list, payment option and owner document and gender data into
 * Intent extras, keyed by BookingAddCreditCardFragment's constants. The fragment it hosts collects
 * and stores the card. The stored card comes back to the calling fragment's onActivityResult under
 * ADD_CREDIT_CARD_REQUEST_CODE.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.domain.AbstractCardDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;

import java.util.List;

public class BookingAddCreditCardActivity extends DespegarFragmentContainerActivity {

    /**
     * Request code the calling fragment matches in onActivityResult to recognise this screen's
     * result.
     */
    public static final int ADD_CREDIT_CARD_REQUEST_CODE = 701;

    /**
     * appModule must be non-null because its name is read when the extras are filled. The three
     * owner strings may be null, and the fragment passes them on as they are.
     */
    public static void startForResult(Fragment fragment, AbstractCardDefinitionMetadata cardDefinition,
                                      BookingConfiguration configuration, List<ICreditCardValidation> validationCreditCards,
                                      NormalizedPaymentOption paymentOption, boolean blockDocumentAndGender, final String ownerIdType,
                                      final String ownerIdNumber, final String ownerGender, final AppModule appModule) {

        Intent intent = new Intent(fragment.getActivity(), BookingAddCreditCardActivity.class);
        intent.putExtra(BookingAddCreditCardFragment.CARD_DEFINITION_EXTRA, cardDefinition);
        intent.putExtra(BookingAddCreditCardFragment.BOOKING_CONFIGURATION_EXTRA, configuration);
        intent.putExtra(BookingAddCreditCardFragment.BOOKING_CREDIT_CARDS_EXTRA, Lists.<ICreditCardValidation>newArrayList(validationCreditCards));
        intent.putExtra(BookingAddCreditCardFragment.PAYMENT_OPTION_EXTRA, paymentOption);
        intent.putExtra(BookingAddCreditCardFragment.BLOCK_DOCUMENT_AND_GENDER_EXTRA, blockDocumentAndGender);
        intent.putExtra(BookingAddCreditCardFragment.OWNER_DOCUMENT_TYPE_EXTRA, ownerIdType);
        intent.putExtra(BookingAddCreditCardFragment.OWNER_DOCUMENT_NUMBER_EXTRA, ownerIdNumber);
        intent.putExtra(BookingAddCreditCardFragment.OWNER_GENDER_EXTRA, ownerGender);
        // Only the module's name travels. The fragment hands it to the card view and to the
        // analytics call.
        intent.putExtra(BookingAddCreditCardFragment.APP_MODULE_NAME_EXTRA, appModule.getName());

        // Starting from the fragment, not its activity, sends the result to that fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, ADD_CREDIT_CARD_REQUEST_CODE);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return BookingAddCreditCardFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Returns null, not an empty list, so callers must handle a null result.
        return null;
    }

    // No base class in this tree declares isDialogTheme(); kept as a plain method.
    public Boolean isDialogTheme() {
        return false;
    }
}
