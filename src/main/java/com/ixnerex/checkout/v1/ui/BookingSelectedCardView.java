/*
 * Shows the credit card chosen for checkout and validates it against the current payment option
 * and card rules. When no card is held, a "select card" row is shown; otherwise a card row shows
 * the card's image, description and last digits. Taps on either row go to an
 * OnCreditCardSelectedListener. The host supplies card metadata, validation rules, stored cards
 * and a bitmap manager through setCardDefinitionMetadata, and the payment option through
 * updatePaymentOption. Each call rebuilds the single SelectedCreditCardValidator from the latest
 * of these values.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.util.AbstractCardBitmapManager;
import com.ixnerex.checkout.v1.domain.AbstractCardDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.checkout.v1.ui.validatable.CardBinValidator;
import com.ixnerex.checkout.v1.ui.validatable.CardNumberAlgorithmValidator;
import com.ixnerex.checkout.v1.ui.validatable.CardNumberLenghtValidator;
import com.ixnerex.checkout.v1.ui.validatable.CardNumberRegexValidator;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.AbstractValidatableView;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

/**
 * The validated object is the selected ICreditCard, returned by getValidableObject and checked by
 * SelectedCreditCardValidator.
 */
public class BookingSelectedCardView extends AbstractValidatableView<ICreditCard> {

    private View                                        selectCardView;
    private View                                        cardContainerView;
    private ImageView                                   cardView;
    private TextView                                    cardDescriptionView;
    private TextView                                    cardNumberView;

    /**
     * Null means nothing is chosen, which makes updateView show the select row instead of the card
     * row.
     */
    private ICreditCard                                 selectedCreditCard;
    private AbstractCardDefinitionMetadata              cardDefinitionMetadata;
    /**
     * Decides what a tap on the select row does: with an empty list it asks to add a card,
     * otherwise it asks to pick one.
     */
    private List<? extends ICreditCard>                 storedCreditCards;
    private BookingSelectCardListDialog.OnCreditCardSelectedListener onCreditCardSelectedListener;
    private AbstractCardBitmapManager                   cardBitmapManager;
    private NormalizedPaymentOption                     paymentOption;
    /**
     * Per-card validation rules passed to the length and regex number validators.
     */
    private List<ICreditCardValidation>                 cards;

    public BookingSelectedCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BookingSelectedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookingSelectedCardView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chk_booking_selected_card_definition;
    }

    @Override
    protected int getErrorContainerResId() {
        return R.id.errorsContainerSelectCard;
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();

        selectCardView = findView(R.id.selectCardRow);
        cardContainerView = findView(R.id.card_row);
        cardView = findView(R.id.card);
        cardDescriptionView = findView(R.id.cardDescription);
        cardNumberView = findView(R.id.cardNumber);

        // With no stored cards there is nothing to pick from, so the tap goes to onAddCreditCard
        // instead of onCreditCardSelection.
        selectCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCreditCardSelectedListener != null) {
                    if (storedCreditCards.isEmpty()) {
                        onCreditCardSelectedListener.onAddCreditCard();
                    } else {
                        onCreditCardSelectedListener.onCreditCardSelection();
                    }
                }
            }
        });

        // A tap on a shown card always reopens selection, even if only one card is stored.
        cardContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCreditCardSelectedListener != null) {
                    onCreditCardSelectedListener.onCreditCardSelection();
                }
            }
        });

        // Applies the card already held to the views that were just found, so a card set earlier
        // is displayed.
        updateView();
    }

    /**
     * Exactly one of the two rows is visible at a time: the card row when a card is held, the
     * select row when none is.
     */
    private void updateView() {
        if (selectedCreditCard != null) {
            Bitmap cardBitmap = cardBitmapManager.getCardBitmap(selectedCreditCard.getCardType(), selectedCreditCard.getCompanyCode(), selectedCreditCard.getBankCode());
            cardView.setImageBitmap(cardBitmap);
            cardDescriptionView.setText(selectedCreditCard.getCardDescription());

            // Only the last digits go into the label, through a formatted string resource.
            final String number = getContext().getString(R.string.chkCreditCardNumberLabel, selectedCreditCard.getLastDigits());
            cardNumberView.setText(number);

            selectCardView.setVisibility(GONE);
            cardContainerView.setVisibility(VISIBLE);
        } else {
            selectCardView.setVisibility(VISIBLE);
            cardContainerView.setVisibility(GONE);
        }
    }

    /**
     * The validator built here gets the paymentOption field as it is now; if updatePaymentOption
     * has not run yet, that is null and the validator skips its payment option checks.
     */
    public void setCardDefinitionMetadata(AbstractCardDefinitionMetadata cardDefinitionMetadata, List<ICreditCardValidation> cards, List<? extends ICreditCard> storedCreditCards,
                                          AbstractCardBitmapManager cardBitmapManager) {
        this.cardDefinitionMetadata = cardDefinitionMetadata;
        this.cards = cards;
        this.storedCreditCards = storedCreditCards;
        this.cardBitmapManager = cardBitmapManager;
        // SelectedCreditCardValidator keeps its own copies of metadata, rules and payment option,
        // fixed at construction, so it is rebuilt whenever any of them changes.
        this.clearValidators();
        addValidator(new SelectedCreditCardValidator(cardDefinitionMetadata, cards, paymentOption));
        updateView();
    }

    public void updatePaymentOption(NormalizedPaymentOption paymentOption) {
        this.paymentOption = paymentOption;
        this.clearValidators();
        // Validation runs again only when a card is already chosen, so an empty selection is not
        // checked as soon as the option changes.
        if (paymentOption.hasCards()) {
            addValidator(new SelectedCreditCardValidator(cardDefinitionMetadata, cards, paymentOption));
            if (selectedCreditCard != null) {
                validate();
            }
        } else {
            // An option without cards drops the current choice and adds no validator, leaving the
            // select row visible.
            selectedCreditCard = null;
            updateView();
        }
    }

    /**
     * Only the list is replaced, with no redraw; the new list takes effect on the next tap on the
     * select row.
     */
    public void updateFastCheckoutView(List<? extends ICreditCard> storedCreditCards) {
        this.storedCreditCards = storedCreditCards;
    }

    /**
     * Redraws first, then validates, so any errors refer to the newly chosen card.
     */
    public void setSelectedCreditCard(ICreditCard selectedCreditCard) {
        this.selectedCreditCard = selectedCreditCard;
        updateView();
        validate();
    }

    @Override
    public ICreditCard getValidableObject() {
        return selectedCreditCard;
    }

    public void setOnCreditCardSelectedListener(BookingSelectCardListDialog.OnCreditCardSelectedListener onCreditCardSelectedListener) {
        this.onCreditCardSelectedListener = onCreditCardSelectedListener;
    }

    /**
     * Expects a selected card: it clears the owner ID number on that card object itself, then
     * redraws.
     */
    public void cleanOwnerDocumentNumber() {
        selectedCreditCard.setOwnerIdNumber(null);
        updateView();
    }

    private static class SelectedCreditCardValidator extends AbstractValidator<ICreditCard> {

        private AbstractCardDefinitionMetadata  cardDefinitionMetadata;
        private List<ICreditCardValidation>     validationCreditCards;
        private NormalizedPaymentOption         paymentOption;

        public SelectedCreditCardValidator(AbstractCardDefinitionMetadata cardDefinitionMetadata, List<ICreditCardValidation> validationCreditCards,
                NormalizedPaymentOption paymentOption) {
            super();
            this.cardDefinitionMetadata = cardDefinitionMetadata;
            this.validationCreditCards = validationCreditCards;
            this.paymentOption = paymentOption;
        }

        @Override
        public List<IValidationErrorCode> validate(ICreditCard object) {
            List<IValidationErrorCode> errors = Lists.newArrayList();
            // With a null payment option, or one without cards, both the required check and the
            // matching check are skipped.
            if (paymentOption != null && paymentOption.hasCards()) {
                if (object == null) {
                    errors.add(ValidationErrorCode.REQUIRED_EMPTY);
                } else if (paymentOption.findPaymentMatchingCreditCard(object) == null) {
                    errors.add(ValidationErrorCode.INVALID_CREDIT_CARD_FOR_PAYMENT_METHOD);
                }
            }

            // Number checks need a clean first stage, a card, and metadata that defines a number
            // field.
            if (errors.isEmpty() && object != null && cardDefinitionMetadata.hasNumber()) {
                ITextFieldMetadata numberMetadata = cardDefinitionMetadata.getNumber();
                if (numberMetadata.isRequired() && StringUtils.isBlank(object.getCardNumber())) {
                    errors.add(ValidationErrorCode.REQUIRED_EMPTY);
                } else {
                    CardNumberLenghtValidator creditCardLengthValidator = new CardNumberLenghtValidator(validationCreditCards, object);
                    // Each validator's result replaces the list instead of being added to it;
                    // nothing is lost because the list is empty at this point.
                    errors = creditCardLengthValidator.validate(object.getCardNumber());
                    if (errors == null || errors.isEmpty()) {
                        CardNumberRegexValidator creditCardRegexValidator = new CardNumberRegexValidator(validationCreditCards, object);
                        errors = creditCardRegexValidator.validate(object.getCardNumber());
                        if (errors == null || errors.isEmpty()) {
                            // The algorithm and BIN checks take the payment option instead of the
                            // per-card rules list.
                            CardNumberAlgorithmValidator cardNumberAlgorithmValidator = new CardNumberAlgorithmValidator(paymentOption, object);
                            errors = cardNumberAlgorithmValidator.validate(object.getCardNumber());
                            if (errors == null || errors.isEmpty()) {
                                CardBinValidator cardBinValidator = new CardBinValidator(paymentOption, object);
                                errors = cardBinValidator.validate(object.getCardNumber());
                            }

                        }
                    }
                }
            }

            return errors;
        }
    }

}
