/*
 * A LinearLayout showing one payment row of a package booking. It holds a primary and a secondary
 * payment definition and renders the one this row edits, chosen by isSecondaryPayment, as a card
 * legend and a price label. Call setDefinitionMetadatas only after the edited definition exists
 * (for example via loadDefaultPayments), because buildView renders it at once and fails on null.
 * Tapping the row passes both definitions to PackagesBookingPaymentActivity. Results come back
 * through fillData or the setters. validate marks the row complete only when a card security code
 * is present.
 */
package com.ixnerex.ui.packages;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.collections.Sets;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.booking.AbstractPaymentDefinitionMetadata;
import com.ixnerex.domain.booking.BookingConfiguration;
import com.ixnerex.domain.booking.CardInfo;
import com.ixnerex.domain.booking.MethodOfPaymentDefinition;
import com.ixnerex.domain.booking.NormalizedCardDefinition;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.domain.packages.PackagesDetail;
import com.ixnerex.domain.packages.PaymentPrice;
import com.ixnerex.checkout.v1.domain.places.State;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PackagesPaymentsRowView extends LinearLayout {

    private MethodOfPaymentDefinition primaryPaymentDefinition;
    private MethodOfPaymentDefinition secondaryPaymentDefinition;
    /**
     * Kept apart from secondaryPaymentDefinition so the no-argument loadDefaultSecondaryPayment
     * can restore the default without the options list.
     */
    private MethodOfPaymentDefinition defaultSecondaryPaymentDefinition;
    private ICurrency currency;
    private TextView emptyPaymentTextView;
    /**
     * Selects which definition this row edits, refreshes and validates, and whether the
     * first-payment or second-payment activity start is used.
     */
    private boolean isSecondaryPayment;
    private View paymentRow;
    /**
     * Null until setDefinitionMetadatas stores a list; updateLabels skips the price label while it
     * is null.
     */
    private List<String> includedPaymentProducts;
    private ImageView statusPaymentImageView;
    private BookingConfiguration configuration;
    /**
     * Read by the click listener at tap time, so a list set later by updateFastCheckout reaches
     * the payment activity without rebuilding the row.
     */
    private List<CreditCard> storedCards;

    public PackagesPaymentsRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PackagesPaymentsRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PackagesPaymentsRowView(Context context) {
        super(context);
        init();
    }

    /**
     * Shared by all three constructors. It inflates the row layout directly into this view and
     * caches the views that later calls update.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.booking_two_payment_row, this, true);
        paymentRow = findViewById(R.id.paymentPaymentRow);
        statusPaymentImageView = (ImageView) findViewById(R.id.statusPaymentImageView);
        emptyPaymentTextView = (TextView) findViewById(R.id.emptyPaymentTextView);
    }

    public void setDefinitionMetadatas(final Fragment fragment, int titleResId, final PackagesDetail packagesDetail,
            final PaymentPrice paymentPrice, final AbstractPaymentDefinitionMetadata paymentMetadata,
            final List<NormalizedPaymentOption> normalizedPaymentOptions, List<String> includedPaymentProducts,
            boolean isSecondaryPayment, List<CreditCard> storedCards,
            List<com.ixnerex.domain.booking.CreditCard> creditCards, ICurrency currency,
            List<Country> countries, List<State> states, CurrentConfiguration currentConfiguration,
            BookingConfiguration configuration) {
        // These fields are assigned before buildView because it reads isSecondaryPayment, and
        // updatePriceLabel reads currency and includedPaymentProducts.
        this.configuration = configuration;
        this.currency = currency;
        this.includedPaymentProducts = includedPaymentProducts;
        this.isSecondaryPayment = isSecondaryPayment;
        buildView(fragment, titleResId, packagesDetail, paymentPrice, paymentMetadata, normalizedPaymentOptions,
                storedCards, creditCards, countries, states, currentConfiguration);
    }

    private void buildView(final Fragment fragment, int titleResId, final PackagesDetail packagesDetail,
            final PaymentPrice paymentPrice, final AbstractPaymentDefinitionMetadata paymentMetadata,
            final List<NormalizedPaymentOption> normalizedPaymentOptions, List<CreditCard> storedCards,
            final List<com.ixnerex.domain.booking.CreditCard> cards, final List<Country> countries,
            final List<State> states, final CurrentConfiguration currentConfiguration) {

        this.storedCards = storedCards;

        MethodOfPaymentDefinition editingPaymentDefiniton;
        // A secondary row hides the warning message and its underline; a primary row leaves them
        // as inflated.
        if (isSecondaryPayment) {
            editingPaymentDefiniton = secondaryPaymentDefinition;
            findViewById(R.id.warningMessage).setVisibility(View.GONE);
            findViewById(R.id.warningMessageUnderline).setVisibility(View.GONE);
        } else {
            editingPaymentDefiniton = primaryPaymentDefinition;
        }

        paymentRow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the field, not the storedCards argument of buildView, so that the latest
                // list from updateFastCheckout is used.
                startPaymentAtivity(fragment, packagesDetail, paymentPrice, paymentMetadata, normalizedPaymentOptions,
                        PackagesPaymentsRowView.this.storedCards, cards, countries, states, currentConfiguration);
            }
        });

        updatePaymentLegend(editingPaymentDefiniton);
        updatePriceLabel(editingPaymentDefiniton);
        ((TextView) findViewById(R.id.paymentLabel)).setText(titleResId);
    }

    public MethodOfPaymentDefinition getPrimaryPaymentDefinition() {
        return primaryPaymentDefinition;
    }

    public MethodOfPaymentDefinition getSecondaryPaymentDefinition() {
        return secondaryPaymentDefinition;
    }

    public void setPrimaryPaymentDefinition(MethodOfPaymentDefinition primaryPaymentDefinition) {
        this.primaryPaymentDefinition = primaryPaymentDefinition;
        // The field is always stored, but the labels refresh only when this row edits the primary
        // definition.
        if (!isSecondaryPayment) {
            updateLabels(primaryPaymentDefinition);
        }
    }

    public void setSecondaryPaymentDefinition(MethodOfPaymentDefinition secondaryPaymentDefinition) {
        this.secondaryPaymentDefinition = secondaryPaymentDefinition;
        if (isSecondaryPayment) {
            updateLabels(secondaryPaymentDefinition);
        }
    }

    /**
     * The legend always refreshes; the price label refreshes only once includedPaymentProducts has
     * been supplied.
     */
    private void updateLabels(MethodOfPaymentDefinition paymentDefinition) {
        updatePaymentLegend(paymentDefinition);
        if (includedPaymentProducts != null) {
            updatePriceLabel(paymentDefinition);
        }
    }

    public void updatePaymentLegend(MethodOfPaymentDefinition lastPaymentDefinition) {
        TextView paymentLegend = (TextView) findViewById(R.id.paymentLegend);
        paymentLegend.setText(getFieldsSummary(lastPaymentDefinition));
    }

    /**
     * Returns an empty string when there is no normalized payment. It also returns one when the
     * payment is pay-at-destination but no string resource is configured, or when there is no card
     * definition. Pay-at-destination takes precedence over any card data.
     */
    private String getFieldsSummary(MethodOfPaymentDefinition methodOfPaymentDefinition) {
        String fieldSummary = "";
        NormalizedCardDefinition normalizedCardDefinition = methodOfPaymentDefinition.getNormalizedCardDefinition();
        NormalizedPayment normalizedPayment = methodOfPaymentDefinition.getNormalizedPayment();
        if (normalizedPayment != null) {
            if (normalizedPayment.isPayAtDestination()) {
                // A resource id of 0 means no text is configured, so the legend stays empty.
                if (configuration.getPayAtDestinationStringResId() != 0) {
                    fieldSummary = getContext().getString(configuration.getPayAtDestinationStringResId());
                }
            } else if (normalizedCardDefinition != null) {
                List<String> cardDescriptionAndNumber = new ArrayList<String>();
                CardInfo cardInfo = normalizedPayment.getCardInfo();
                if (cardInfo != null) {
                    cardDescriptionAndNumber.add(cardInfo.getCardDescription());
                }
                String creditCardNumber = normalizedCardDefinition.getNumber();
                if (creditCardNumber != null) {
                    int creditCardNumberLength = creditCardNumber.length();
                    // Numbers of four or fewer characters are shown as they are. For a
                    // 16-character number, the count passed for masking with "X" is 16 - 4 = 12,
                    // which leaves the last four characters visible.
                    if (creditCardNumberLength > 4) {
                        String cardTransformNumber = StringUtils.maskFirstCharacters(creditCardNumber, "X",
                                creditCardNumberLength - 4);
                        creditCardNumber = cardTransformNumber;
                    }
                    cardDescriptionAndNumber.add(creditCardNumber);
                }
                // The card description, when there is one, comes before the number, joined by a
                // single space.
                fieldSummary = StringUtils.joinIgnoreBlanks(cardDescriptionAndNumber, " ");
            }

        }
        return fieldSummary;
    }

    /**
     * The text comes from PackagesBookingPaymentFragment.getPriceLabel. It uses this row's
     * currency and included products, so it reflects the values set in setDefinitionMetadatas.
     */
    public void updatePriceLabel(
            MethodOfPaymentDefinition methodOfPaymentDefinition) {
        ((TextView) findViewById(R.id.paymentValueLabel)).setText(PackagesBookingPaymentFragment.getPriceLabel(methodOfPaymentDefinition.getNormalizedPayment(),
                this.currency, this.includedPaymentProducts, getContext()));
    }

    /**
     * Shows the valid icon and hides the empty label when completed; otherwise shows the empty label and hides the
     * icon.
     */
    public void setCompletedStatus(boolean completed) {
        if (completed) {
            this.statusPaymentImageView.setVisibility(View.VISIBLE);
            this.statusPaymentImageView.setImageResource(R.drawable.valid_icon);
            this.emptyPaymentTextView.setVisibility(View.GONE);
        } else {
            this.emptyPaymentTextView.setVisibility(View.VISIBLE);
            this.statusPaymentImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Each default wraps the first payment of the first option. Both lists must be non-empty,
     * because get(0) throws on an empty list.
     */
    public void loadDefaultPayments(List<NormalizedPaymentOption> primaryNormalizedPaymentOptions,
            List<NormalizedPaymentOption> secondaryNormalizedPaymentOptions) {

        primaryPaymentDefinition = getDefaultMethodOfPaymentDefinition(primaryNormalizedPaymentOptions);
        loadDefaultSecondaryPayment(secondaryNormalizedPaymentOptions);
    }

    public void loadDefaultSecondaryPayment(List<NormalizedPaymentOption> secondaryNormalizedPaymentOptions) {
        // After this call, secondaryPaymentDefinition and the stored default refer to the same
        // object.
        defaultSecondaryPaymentDefinition = getDefaultMethodOfPaymentDefinition(secondaryNormalizedPaymentOptions);
        secondaryPaymentDefinition = defaultSecondaryPaymentDefinition;
    }

    public void loadDefaultSecondaryPayment() {
        // Leaves the secondary definition null if the list-taking overload has never run.
        secondaryPaymentDefinition = defaultSecondaryPaymentDefinition;
    }

    /**
     * The new definition carries only a normalized payment and no card definition. validate
     * therefore reports REQUIRED_EMPTY for it until card data with a security code is set.
     */
    private MethodOfPaymentDefinition getDefaultMethodOfPaymentDefinition(
            List<NormalizedPaymentOption> normalizedPaymentOptions) {
        MethodOfPaymentDefinition methodOfPaymentDefinition = new MethodOfPaymentDefinition();
        methodOfPaymentDefinition.setNormalizedPayment(normalizedPaymentOptions.get(0).getFirstPayment());
        return methodOfPaymentDefinition;
    }

    public NormalizedPayment getPrimaryNormalizedPayment() {
        // Throws if no primary definition has been loaded or set yet.
        return primaryPaymentDefinition.getNormalizedPayment();
    }

    public NormalizedPayment getSecondaryNormalizedPayment() {
        return secondaryPaymentDefinition.getNormalizedPayment();
    }

    /**
     * Both setters run, so both definitions are stored, but only the one this row edits refreshes
     * its labels.
     */
    public void fillData(MethodOfPaymentDefinition primaryMethodOfPaymentDefinition,
            MethodOfPaymentDefinition secondaryMethodOfPaymentDefinition) {
        setPrimaryPaymentDefinition(primaryMethodOfPaymentDefinition);
        setSecondaryPaymentDefinition(secondaryMethodOfPaymentDefinition);
    }

    public Set<ValidationErrorCode> validate() {
        // This empty set is always replaced by one of the two branches.
        Set<ValidationErrorCode> errors = Sets.newHashSet();
        if (isSecondaryPayment) {
            errors = validate(secondaryPaymentDefinition);
        } else {
            errors = validate(primaryPaymentDefinition);
        }
        return errors;
    }

    /**
     * The row is complete only when a card definition exists and its security code is not blank.
     * As a side effect, it switches the status icon or empty label through setCompletedStatus.
     */
    private Set<ValidationErrorCode> validate(MethodOfPaymentDefinition paymentDefinition) {
        Set<ValidationErrorCode> errors = Sets.newHashSet();
        if ((paymentDefinition.getNormalizedCardDefinition() != null)
                && !StringUtils.isBlank(paymentDefinition.getNormalizedCardDefinition().getSecurityCode())) {
            setCompletedStatus(true);
        } else {
            errors.add(ValidationErrorCode.REQUIRED_EMPTY);
            setCompletedStatus(false);
        }
        return errors;
    }

    public void startPaymentAtivity(Fragment context, PackagesDetail packagesDetail, PaymentPrice paymentPrice,
            AbstractPaymentDefinitionMetadata paymentMetadata, List<NormalizedPaymentOption> normalizedPaymentOptions,
            List<CreditCard> storedCards, List<com.ixnerex.domain.booking.CreditCard> creditCards,
            List<Country> countries, List<State> states, CurrentConfiguration currentConfiguration) {
        // Both branches pass the same arguments, including both definitions; only the activity
        // start method differs.
        if (isSecondaryPayment) {
            PackagesBookingPaymentActivity.startSecondPayment(context, packagesDetail, paymentPrice, paymentMetadata,
                    normalizedPaymentOptions, primaryPaymentDefinition, secondaryPaymentDefinition,
                    includedPaymentProducts, storedCards, creditCards, currency, countries, states,
                    currentConfiguration, configuration);
        } else {
            PackagesBookingPaymentActivity.startFirstPayment(context, packagesDetail, paymentPrice, paymentMetadata,
                    normalizedPaymentOptions, primaryPaymentDefinition, secondaryPaymentDefinition,
                    includedPaymentProducts, storedCards, creditCards, currency, countries, states,
                    currentConfiguration, configuration);
        }
    }

    /**
     * Clears card data on whichever definitions exist; a definition that was never loaded is
     * skipped.
     */
    public void cleanCreditCardInputs() {
        if (primaryPaymentDefinition != null) {
            primaryPaymentDefinition.clearCreditCardData();
        }
        if (secondaryPaymentDefinition != null) {
            secondaryPaymentDefinition.clearCreditCardData();
        }
    }

    /**
     * Affects only the next tap on the row; the labels are not redrawn.
     */
    public void updateFastCheckout(List<CreditCard> storedCreditCards) {
        this.storedCards = storedCreditCards;
    }
}
