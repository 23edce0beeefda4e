/*
 * Shows the credit card picked for a booking payment and validates that choice. After inflation,
 * updateView shows either a prompt row when no card is chosen, or a card row with the card's logo,
 * description and last digits. Taps on either row go to the OnCreditCardSelectedListener, which is
 * expected to pick or add a card and then call setSelectedCreditCard. setCardDefinitionMetadata
 * and updatePaymentOption each drop the current validators and build a new
 * SelectedCreditCardValidator from the metadata, card list and payment option held at that moment.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.ui.validatable.AbstractValidatableView;
import com.ixnerex.commons.ui.validatable.AbstractValidator;
import com.ixnerex.commons.ui.validatable.CardNumberLenghtValidator;
import com.ixnerex.commons.ui.validatable.CardNumberRegexValidator;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.AbstractCardDefinitionMetadata;
import com.ixnerex.domain.booking.BookingConfiguration;
import com.ixnerex.domain.booking.ITextFieldMetadata;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.util.ResourcesLocator;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class BookingSelectedCardView extends AbstractValidatableView<CreditCard> {

    /**
     * Saved cards. Whether this list is empty decides if a tap on the prompt row asks to add a
     * card or to choose one.
     */
    private List<CreditCard> storedCreditCards;
    private View selectCardView;
    private View cardContainerView;
    private ImageView cardView;
    private TextView cardDescriptionView;
    private TextView cardNumberView;
    /**
     * The current choice, returned by getValidableObject. While it is null the prompt row is shown
     * instead of the card row.
     */
    private CreditCard selectedCreditCard;
    private ResourcesLocator resourceLocator = new ResourcesLocator();
    private BookingSelectCardListDialog.OnCreditCardSelectedListener onCreditCardSelectedListener;
    /**
     * Kept so that either setter can rebuild SelectedCreditCardValidator. The validator holds the
     * references it was built with, so a newly assigned object reaches it only after a rebuild.
     */
    private AbstractCardDefinitionMetadata cardDefinitionMetadata;
    private List<com.ixnerex.domain.booking.CreditCard> cards;
    private NormalizedPaymentOption paymentOption;

    public BookingSelectedCardView(Context context) {
        super(context);
    }

    public BookingSelectedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookingSelectedCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.booking_selected_card_definition;
    }

    @Override
    protected int getErrorContainerResId() {
        return R.id.errorsContainerSelectCard;
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();

        this.selectCardView = findView(R.id.selectCardRow);
        this.cardContainerView = findView(R.id.card_row);
        this.cardView = (ImageView) findView(R.id.card);
        this.cardDescriptionView = (TextView) findView(R.id.cardDescription);
        this.cardNumberView = (TextView) findView(R.id.cardNumber);

        // With no saved cards the listener is asked to add one; otherwise it is asked to show the
        // choice. Taps are ignored while no listener is set.
        this.selectCardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onCreditCardSelectedListener != null) {
                    if (storedCreditCards.isEmpty())
                        onCreditCardSelectedListener.onAddCreditCard();
                    else
                        onCreditCardSelectedListener.onCreditCardSelection();
                }
            }

        });

        // The card row is visible only while a card is chosen, so a tap on it always asks to
        // change the choice.
        this.cardContainerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onCreditCardSelectedListener != null) {
                    onCreditCardSelectedListener.onCreditCardSelection();
                }

            }

        });

        // Sets the initial visibility of the two rows from the current selection.
        this.updateView();
    }

    private void updateView() {
        if (this.selectedCreditCard != null) {
            // The logo is looked up from the card code. Only the last digits are passed into the
            // creditCardNumberLabel format string, so the full number is never shown.
            int cardLogo = resourceLocator.getCardResourceId(selectedCreditCard.getCardCode());
            this.cardView.setImageResource(cardLogo);
            this.cardDescriptionView.setText(selectedCreditCard.getCardDescription());
            String number = getContext().getString(R.string.creditCardNumberLabel, selectedCreditCard.getLastDigits());
            this.cardNumberView.setText(number);
            this.selectCardView.setVisibility(View.GONE);
            this.cardContainerView.setVisibility(View.VISIBLE);
        } else {
            this.selectCardView.setVisibility(View.VISIBLE);
            this.cardContainerView.setVisibility(View.GONE);
        }
    }

    public void setCardDefinitionMetadata(AbstractCardDefinitionMetadata cardDefinitionMetadata,
            List<com.ixnerex.domain.booking.CreditCard> cards, List<CreditCard> storedCreditCards,
            BookingConfiguration bookingConfiguration) {
        this.cardDefinitionMetadata = cardDefinitionMetadata;
        this.cards = cards;
        this.storedCreditCards = storedCreditCards;
        // Clearing first means repeated calls leave a single validator. paymentOption may still be
        // null here, and in that case the validator skips its payment-option check.
        this.clearValidators();
        addValidator(new SelectedCreditCardValidator(cardDefinitionMetadata, cards, paymentOption));
        updateView();
    }

    public void updatePaymentOption(NormalizedPaymentOption paymentOption) {
        this.paymentOption = paymentOption;
        this.clearValidators();
        // Without cards in the option, no validator is added and the selection is cleared, so the
        // prompt row comes back. With cards, an existing selection is validated at once, because a
        // card that matched the old option may not match the new one.
        if (paymentOption.hasCards()) {
            addValidator(new SelectedCreditCardValidator(cardDefinitionMetadata, cards, paymentOption));
            if (selectedCreditCard != null) {
                this.validate();
            }
        } else {
            this.selectedCreditCard = null;
            this.updateView();
        }
    }

    /**
     * Only replaces the list used when the prompt row is tapped. The view is not redrawn and the
     * validator is not rebuilt.
     */
    public void updateFastCheckoutView(List<CreditCard> storedCreditCards) {
        this.storedCreditCards = storedCreditCards;
    }

    /**
     * Redraws and validates at once. Passing null brings back the prompt row and, when the payment
     * option has cards, a REQUIRED_EMPTY error.
     */
    public void setSelectedCreditCard(CreditCard selectedCreditCard) {
        this.selectedCreditCard = selectedCreditCard;
        this.updateView();
        this.validate();
    }

    @Override
    public CreditCard getValidableObject() {
        return this.selectedCreditCard;
    }

    public void setOnCreditCardSelectedListener(
            BookingSelectCardListDialog.OnCreditCardSelectedListener onCreditCardSelectedListener) {
        this.onCreditCardSelectedListener = onCreditCardSelectedListener;
    }

    private static class SelectedCreditCardValidator extends AbstractValidator<CreditCard> {

        private AbstractCardDefinitionMetadata cardDefinitionMetadata;
        private NormalizedPaymentOption paymentOption;
        private List<com.ixnerex.domain.booking.CreditCard> validationCreditCards;

        public SelectedCreditCardValidator(AbstractCardDefinitionMetadata cardDefinitionMetadata,
                List<com.ixnerex.domain.booking.CreditCard> validationCreditCards, NormalizedPaymentOption paymentOption) {
            this.cardDefinitionMetadata = cardDefinitionMetadata;
            this.validationCreditCards = validationCreditCards;
            this.paymentOption = paymentOption;
        }

        @Override
        public List<ValidationErrorCode> validate(CreditCard object) {
            List<ValidationErrorCode> errors = new ArrayList<ValidationErrorCode>();

            // Example: an option with cards and no chosen card gives [REQUIRED_EMPTY]. A chosen
            // card that findPaymentMatchingCreditCard cannot match gives
            // [INVALID_CREDIT_CARD_FOR_PAYMENT_METHOD]. A null option, or one without cards, skips
            // this stage.
            if ((paymentOption != null) && (paymentOption.hasCards())) {
                if (object == null) {
                    errors.add(ValidationErrorCode.REQUIRED_EMPTY);
                } else {
                    boolean isValid = paymentOption.findPaymentMatchingCreditCard(object) != null;
                    if (!isValid)
                        errors.add(ValidationErrorCode.INVALID_CREDIT_CARD_FOR_PAYMENT_METHOD);

                }
            }
            // The number checks run only after a clean first stage and only when the metadata
            // defines a number. A required blank number returns REQUIRED_EMPTY at once. Otherwise
            // the length check runs, then the pattern check, both against the accepted cards, and
            // the first non-empty result is returned. A blank number that is not required still
            // reaches the length check.
            if (errors.isEmpty() && object != null && this.cardDefinitionMetadata.hasNumber()) {
                ITextFieldMetadata metadata = this.cardDefinitionMetadata.getNumber();
                if (metadata.isRequired() && StringUtils.isBlank(object.getCardNumber())) {
                    errors.add(ValidationErrorCode.REQUIRED_EMPTY);
                    return errors;
                }
                CardNumberLenghtValidator lenghtValidator = new CardNumberLenghtValidator(validationCreditCards, object);
                errors = lenghtValidator.validate(object.getCardNumber());
                if ((errors != null) && (!errors.isEmpty())) {
                    return errors;
                }
                CardNumberRegexValidator regexValidator = new CardNumberRegexValidator(validationCreditCards, object);
                errors = regexValidator.validate(object.getCardNumber());
                if ((errors != null) && (!errors.isEmpty())) {
                    return errors;
                }
            }
            return errors;

        }

    }
}
