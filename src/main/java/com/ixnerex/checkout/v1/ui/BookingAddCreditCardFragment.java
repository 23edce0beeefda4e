/*
 * Shows a BookingCardView where the user enters a new card, validates it when the confirm menu
 * item is pressed, and stores it through the account API's store-card use case. Once the use case
 * finishes, the stored card is returned to the caller as the activity result. onCreate reads the
 * launch arguments and any saved card. onViewCreated builds the view and reapplies that card.
 * onSaveInstanceState writes the view's current card and validation flag back for the next
 * recreation. The use case is registered only between onResume and onPause.
 */
package com.ixnerex.checkout.v1.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.usecase.IStoreCreditCardUseCase;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.AbstractCardDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.checkout.v1.ui.validatable.BookingMessageValidatorResolver;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.MapMessageValidationResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BookingAddCreditCardFragment extends AbstractFragment {

    public static final String BLOCK_DOCUMENT_AND_GENDER_EXTRA = "BLOCK_DOCUMENT_AND_GENDER_EXTRA";
    public static final String CARD_DEFINITION_EXTRA = "CARD_DEFINITION_EXTRA";
    public static final String BOOKING_CONFIGURATION_EXTRA = "BOOKING_CONFIGURATION_EXTRA";
    public static final String PAYMENT_OPTION_EXTRA = "PAYMENT_OPTION_EXTRA";
    public static final String BOOKING_CREDIT_CARDS_EXTRA = "BOOKING_CREDIT_CARDS_EXTRA";
    public static final String OWNER_DOCUMENT_TYPE_EXTRA = "OWNER_DOCUMENT_TYPE_EXTRA";
    public static final String OWNER_DOCUMENT_NUMBER_EXTRA = "OWNER_DOCUMENT_NUMBER_EXTRA";
    public static final String OWNER_GENDER_EXTRA = "OWNER_GENDER_EXTRA";
    public static final String APP_MODULE_NAME_EXTRA = "APP_MODULE_NAME_EXTRA";
    /**
     * Bundle key for the card snapshot taken in onSaveInstanceState.
     */
    private static final String CREDIT_CARD_STATE_SAVED = "methodOfPaymentSaved";
    /**
     * Bundle key for whether the card view had already been validated when state was saved.
     */
    private static final String VALIDATE_CREDIT_CARD_ON_INIT = "validateMethodOfPaymentOnInit";
    private BookingCardView cardView;
    private AbstractCardDefinitionMetadata cardDefinitionMetadata;
    private boolean blockDocumentAndGender;
    private NormalizedPaymentOption paymentOption;
    private BookingConfiguration configuration;
    private List<ICreditCardValidation> validationCreditCards;
    private String ownerIdType;
    private String ownerIdNumber;
    private String ownerGender;
    private String appModuleName;

    private IStoreCreditCardUseCase storeCreditCardUseCase;

    /**
     * Null on first creation, so onViewCreated skips fillData. After recreation it holds the card
     * the user had typed.
     */
    private ICreditCard creditCardState;
    /**
     * Stays false unless the saved state says the view had been validated. It decides whether
     * onViewCreated validates again after restoring.
     */
    private boolean validateCreditCardOnInit = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read under the same constant keys that
        // BookingAddCreditCardActivity.startForResult uses for its extras.
        this.cardDefinitionMetadata = (AbstractCardDefinitionMetadata) getArgument(CARD_DEFINITION_EXTRA);
        this.paymentOption = (NormalizedPaymentOption) getArgument(PAYMENT_OPTION_EXTRA);
        this.configuration = (BookingConfiguration) getArgument(BOOKING_CONFIGURATION_EXTRA);
        this.validationCreditCards = (List<ICreditCardValidation>) getArgument(BOOKING_CREDIT_CARDS_EXTRA);
        this.ownerIdType = (String) getArgument(OWNER_DOCUMENT_TYPE_EXTRA);
        this.ownerIdNumber = (String) getArgument(OWNER_DOCUMENT_NUMBER_EXTRA);
        this.ownerGender = (String) getArgument(OWNER_GENDER_EXTRA);
        // Defaults to false when the extra is absent, which leaves the owner fields editable.
        this.blockDocumentAndGender = getArgument(BLOCK_DOCUMENT_AND_GENDER_EXTRA, false);
        this.appModuleName = (String) getArgument(APP_MODULE_NAME_EXTRA);

        if (savedInstanceState != null) {
            this.creditCardState = (ICreditCard) savedInstanceState.getSerializable(CREDIT_CARD_STATE_SAVED);
            this.validateCreditCardOnInit = savedInstanceState.getBoolean(VALIDATE_CREDIT_CARD_ON_INIT);
        }

        // The returned object is cast here to the store-card interface and later to
        // DefaultAbstractUseCase, so it must be both or a ClassCastException follows.
        this.storeCreditCardUseCase = (IStoreCreditCardUseCase) AccountApi.get().createStoreCreditCardUseCase();
        // Needed so the confirm item from getMenuResourceId is shown and its clicks reach
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.chk_booking_add_credit_card;
    }

    @Override
    public Integer getMenuResourceId() {
        return R.menu.chk_confirm_menu;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup cardContainer = (ViewGroup) findView(R.id.cardContainer);

        // Wraps the checkout message resolver so that validation error codes map to the text shown
        // on the card fields.
        MapMessageValidationResolver messageValidatorResolver = new MapMessageValidationResolver(getActivity(),
                BookingMessageValidatorResolver.getInstance(CoreAndroidApplication.get().getApplicationContext()));

        this.cardView = new BookingCardView(getActivity());
        this.cardView.setMessageValidatorResolver(messageValidatorResolver);
        cardContainer.addView(cardView);
        // Passes an empty list of ICreditCard, so the view starts with no existing cards.
        this.cardView.setCardDefinitionMetadata(cardDefinitionMetadata, new ArrayList<ICreditCard>(), validationCreditCards, paymentOption, configuration, appModuleName);
        this.cardView.updateCardsSpinner(paymentOption);
        this.cardView.fillOwnerDocumentAndGenderData(ownerIdType, ownerIdNumber, ownerGender);

        // Blocking runs after the owner data is filled, so the fields are locked with the caller's
        // values already in them.
        if (blockDocumentAndGender) {
            this.cardView.blockOwnerDocumentAndGenderFields();
        }

        // The restored card is applied last, after the owner defaults and the block.
        if (creditCardState != null) {
            this.cardView.fillData(creditCardState);

            if (validateCreditCardOnInit) {
                // The restored card had already been validated before the state was saved
                this.cardView.validate();
            }
        }
    }

    private void addCreditCard() {

        // Validation runs before the card is read, and only an empty error set lets the card reach
        // the use case.
        Set<IValidationErrorCode> errors = this.cardView.validate();
        ICreditCard creditCard = this.cardView.getValidableObject();

        if (errors.isEmpty()) {

            this.storeCreditCardUseCase.setCreditCard(creditCard);
            // Completion is reported through onFinishUseCase, which returns the card and closes
            // the screen.
            UseCaseHelper.executeUseCase((DefaultAbstractUseCase) storeCreditCardUseCase);

        } else {

            String errorMessage = null;

            // The empty-required message wins over all others. For example, errors {required
            // empty, CARD_NUMBER_ALGORITHM} give chkEmptySections and send no analytics event. The
            // algorithm failure is tracked only when no required field is empty.
            if (ValidationErrorCode.isRequiredEmpty(errors)) {
                errorMessage = getString(R.string.chkEmptySections);
            } else {
                if (errors.contains(ValidationErrorCode.CARD_NUMBER_ALGORITHM)) {
                    // The card number is masked before it goes to analytics, so only its last four
                    // digits are sent.
                    CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCreditCardAlgorithmFail(appModuleName, "onAddCreditCard", creditCard.getCardCode(),
                            maskCardNumber(creditCard.getCardNumber()));
                }
                errorMessage = getString(R.string.chkInvalidSections);
            }

            if (errorMessage != null) {
                AlertDialogFragment.show(this, null, errorMessage, getString(R.string.accept), null, true, true);
            }
        }
    }

    /**
     * Replaces every character except the last four with '*'. For example, "12345678" has
     * visibleFrom = 4, giving "****5678". A null value, or one of four or fewer characters such as
     * "1234", is returned unchanged.
     */
    private static String maskCardNumber(String cardNumber) {
        if (cardNumber == null || cardNumber.length() <= 4) {
            return cardNumber;
        }
        int visibleFrom = cardNumber.length() - 4;
        StringBuilder masked = new StringBuilder(cardNumber.length());
        for (int i = 0; i < visibleFrom; i++) {
            masked.append('*');
        }
        masked.append(cardNumber.substring(visibleFrom));
        return masked.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        // Returns true for confirm even when validation fails, because the error dialog already
        // handles that case.
        if (item.getItemId() == R.id.confirm) {

            AppUtils.hideSoftInput(getView());
            result = true;
            addCreditCard();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The store use case is registered from onResume until onPause. It is registered with the
        // MANUAL trigger and is started only by addCreditCard.
        UseCaseHelper.registerUseCase((DefaultAbstractUseCase) this.storeCreditCardUseCase, this, UseCaseTrigger.MANUAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase((DefaultAbstractUseCase) this.storeCreditCardUseCase, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // cardView is null if state is saved before onViewCreated has run. Nothing is written
        // then, so the next onCreate finds no card and no flag.
        if (this.cardView != null) {
            ICreditCard creditCard = this.cardView.getValidableObject();
            outState.putSerializable(CREDIT_CARD_STATE_SAVED, creditCard);
            // Saving this flag lets a restored screen show validation again only if the user had
            // already triggered it.
            outState.putBoolean(VALIDATE_CREDIT_CARD_ON_INIT, cardView.wasPreviouslyValidated());
        }
    }

    @Override
    public void onFinishUseCase() {

        // Dismissing the loading indicator, setting the result and finishing all happen inside
        // executeOnUIThread.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                dismissLoading();

                Intent data = new Intent();
                // The card returned is the one read back from the use case after storing, under
                // the key "extraCreditCard".
                data.putExtra("extraCreditCard", storeCreditCardUseCase.getCreditCard());
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
    }
}
