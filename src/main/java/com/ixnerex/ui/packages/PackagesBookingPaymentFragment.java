/*
 * Edits one of the two card payments of a split-payment package booking, with a price summary and
 * a title showing that payment's share. onCreate reads which payment is being edited and the
 * package data from the arguments. onViewCreated reads the remaining arguments, seeds a price
 * calculator with both payments, fills the method-of-payment section and wires the buttons. Each
 * payment change reported by the section goes back into the calculator, which refreshes the prices
 * and the title. Finish returns the validated payment with RESULT_OK, and for the second payment
 * the first card's owner document and gender are passed to the add-card and card-selection flows.
 */
package com.ixnerex.ui.packages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.booking.AbstractDocumentDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractPaymentDefinitionMetadata;
import com.ixnerex.domain.booking.BookingConfiguration;
import com.ixnerex.domain.booking.CreditCard;
import com.ixnerex.checkout.v1.domain.DocumentDefinition;
import com.ixnerex.domain.booking.MethodOfPaymentDefinition;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.packages.PackagesDetail;
import com.ixnerex.domain.packages.PaymentPrice;
import com.ixnerex.domain.packages.booking.PackagesBookingPriceCalculator;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.ui.booking.AbstractSlidingTrayFragment;
import com.ixnerex.ui.booking.BookingAddCreditCardActivity;
import com.ixnerex.ui.booking.BookingMethodOfPaymentSection;
import com.ixnerex.ui.booking.BookingSelectCardListDialog;
import com.ixnerex.ui.booking.OnPaymentChangedListener;
import com.ixnerex.ui.packages.booking.PackagesBookingPricesView;
import com.ixnerex.util.DateUtils;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;

public class PackagesBookingPaymentFragment extends AbstractSlidingTrayFragment implements OnPaymentChangedListener,
        BookingSelectCardListDialog.OnCreditCardSelectedListener {

    /**
     * Argument keys read through getArgument, so callers must use these exact strings. The
     * configuration and the package detail are read under the literal keys "currentConfiguration"
     * and "packgesDetailExtra" instead.
     */
    public static final String PAYMENT_ID_EXTRA = "paymentIdExtra";
    public static final String PRIMARY_METHOD_OF_PAYMENT_EXTRA = "primaryMethodOfPaymentExtra";
    public static final String SECONDARY_METHOD_OF_PAYMENT_EXTRA = "secondaryMethodOfPaymentExtra";
    public static final String PAYMENT_METADATA_EXTRA = "paymentMetadaExtra";
    public static final String STORED_CREDIT_CARDS_EXTRA = "storedCreditCardsExtra";
    public static final String COUNTRIES_EXTRA = "countriesExtra";
    public static final String NORMALIZED_PAYMENT_OPTIONS_EXTRA = "normalizedPaymentOptionsExtra";
    public static final String CURRENCY_EXTRA = "currencyExtra";
    public static final String BOOKING_CONFIGURATION_EXTRA = "bookingConfigurationExtra";
    public static final String CREDIT_CARDS_EXTRA = "creditCardsExtra";
    public static final String STATES_EXTRA = "statesExtra";
    public static final String INCLUDED_PRODUCTS_EXTRA = "includedProuctsExtra";
    public static final String PAYMENT_PRICE_EXTRA = "paymentPriceExtra";

    /**
     * Key of the result intent extra that carries the section's validable object when finish
     * succeeds.
     */
    public static final String PAYMENT_EXTRA = "paymentExtra";
    /**
     * Values for PAYMENT_ID_EXTRA: 11 selects the first payment and any other value selects the
     * second; a missing value counts as the first.
     */
    public static final int FIRST_PAYMENT_REQUEST_ID = 11;
    public static final int SECOND_PAYMENT_REQUEST_ID = 12;

    /**
     * Bundle keys for state kept across recreation: the payment being edited and the stored card
     * list, which onActivityResult may have grown.
     */
    private static final String METHOD_OF_PAYMENT_SAVED = "methodOfPaymentSaved";
    private static final String STORED_CREDIT_CARDS_SAVED = "storedCreditCardsSaved";
    private static final String SELECT_CARD_DIALOG_TAG = "SELECT_CARD_DIALOG_TAG";

    private TextView totalPriceCurrencyEditText;
    private TextView totalPriceEditText;

    private PackagesBookingPricesView bookingSummaryView;
    private PackagesBookingPriceCalculator priceCalculator;

    /**
     * Decides which calculator slot receives changes, which title label is shown and whether the
     * owner document and gender are locked.
     */
    private boolean isFirstPayment;
    private BookingMethodOfPaymentSection bookingMethodOfPaymentSection;
    private ICurrency currency;
    private List<String> includedProducts;

    private List<CreditCard> creditCards;
    private View taxAtDestinationContainer;
    private TextView taxAtDestinationTextView;
    private BookingConfiguration configuration;
    private PackagesDetail packagesDetail;
    private PaymentPrice paymentPrice;
    /**
     * Set only when editing the second payment, and passed to the add-card screen together with
     * the first card's owner type, number and gender.
     */
    private boolean blockDocumentAndGender = false;
    private String ownerIdType;
    private String ownerIdNumber;
    private String ownerGender;
    private List<com.ixnerex.domain.mydespegar.user.CreditCard> storedCards;
    private TextView title;
    private ScrollView bookingScroll;
    private AbstractPaymentDefinitionMetadata paymentMetadata;
    /**
     * Card returned by the add-card screen; if it arrives before the view exists, onViewCreated
     * applies it and then clears it.
     */
    private com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard;
    private CurrentConfiguration currentConfiguration;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt falls back to 11, so a missing PAYMENT_ID_EXTRA gives true, and 12 gives false.
        this.isFirstPayment = FIRST_PAYMENT_REQUEST_ID == getArguments().getInt(PAYMENT_ID_EXTRA,
                FIRST_PAYMENT_REQUEST_ID);
        this.currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        this.paymentPrice = (PaymentPrice) getArgument(PAYMENT_PRICE_EXTRA);
        this.packagesDetail = (PackagesDetail) getArgument("packgesDetailExtra");
        this.includedProducts = (List<String>) getArgument(INCLUDED_PRODUCTS_EXTRA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.packages_payment_fragment, container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.paymentMetadata = (AbstractPaymentDefinitionMetadata) getArgument(PAYMENT_METADATA_EXTRA);
        this.storedCards = (List<com.ixnerex.domain.mydespegar.user.CreditCard>) getArgument(STORED_CREDIT_CARDS_EXTRA);
        this.creditCards = (List<CreditCard>) getArgument(CREDIT_CARDS_EXTRA);
        List<Country> countries = (List<Country>) getArgument(COUNTRIES_EXTRA);
        List<NormalizedPaymentOption> normalizedPaymentOptions = (List<NormalizedPaymentOption>) getArgument(NORMALIZED_PAYMENT_OPTIONS_EXTRA);
        currency = (ICurrency) getArgument(CURRENCY_EXTRA);
        List<State> states = (List<State>) getArgument(STATES_EXTRA);
        configuration = (BookingConfiguration) getArgument(BOOKING_CONFIGURATION_EXTRA);

        MethodOfPaymentDefinition primaryMethodOfPayment = (MethodOfPaymentDefinition) getArgument(PRIMARY_METHOD_OF_PAYMENT_EXTRA);
        MethodOfPaymentDefinition secondaryMethodOfPayment = (MethodOfPaymentDefinition) getArgument(SECONDARY_METHOD_OF_PAYMENT_EXTRA);
        title = (TextView) findView(R.id.title);
        bookingScroll = (ScrollView) findView(R.id.bookingScroll);

        // On recreation the saved definition replaces the argument, so the user's unsubmitted
        // edits are restored instead of the original payment.
        MethodOfPaymentDefinition editingMethodOfPayment = isFirstPayment ? primaryMethodOfPayment
                                                                         : secondaryMethodOfPayment;
        if (savedInstanceState != null) {
            editingMethodOfPayment = (MethodOfPaymentDefinition) savedInstanceState.getSerializable(METHOD_OF_PAYMENT_SAVED);
            storedCards = (List<com.ixnerex.domain.mydespegar.user.CreditCard>) savedInstanceState.getSerializable(STORED_CREDIT_CARDS_SAVED);
        }

        // Both payments are seeded before buildPricesView, which reads the total and the tax
        // message from the calculator. Both the primary and the secondary definitions are
        // dereferenced here, so both arguments must be present.
        priceCalculator = new PackagesBookingPriceCalculator(currentConfiguration, paymentPrice, null);
        priceCalculator.onTwoPaymentsPrimaryPaymentChanged(primaryMethodOfPayment.getNormalizedPayment());
        priceCalculator.onTwoPaymentsSecondaryPaymentChanged(secondaryMethodOfPayment.getNormalizedPayment());

        buildPricesView();
        bookingMethodOfPaymentSection = (BookingMethodOfPaymentSection) findView(R.id.methodOfPaymentSection);
        bookingMethodOfPaymentSection.setPaymentChangeListener(this);

        bookingMethodOfPaymentSection.setDefinitionMetadatas(paymentMetadata, null, storedCards, creditCards,
                countries, currentConfiguration, normalizedPaymentOptions, currency, states, null, null, configuration);

        // Discount entry is hidden on this screen.
        bookingMethodOfPaymentSection.setDiscountViewVisible(false);
        bookingMethodOfPaymentSection.fillData(editingMethodOfPayment);
        // For the second payment, the owner document type, number and gender are copied from the
        // first card. If the first card has no document definition they stay null, and
        // onCreditCardSelection then refuses card selection when a document is required.
        if (!isFirstPayment) {
            blockDocumentAndGender = true;
            if (primaryMethodOfPayment != null && primaryMethodOfPayment.getNormalizedCardDefinition() != null) {
                DocumentDefinition ownerDocumentDefinition = primaryMethodOfPayment.getNormalizedCardDefinition()
                        .getOwnerDocumentDefinition();
                if (ownerDocumentDefinition != null) {
                    ownerIdType = ownerDocumentDefinition.getType();
                    ownerIdNumber = ownerDocumentDefinition.getNumber();
                }
                ownerGender = primaryMethodOfPayment.getNormalizedCardDefinition().getOwnerGender();
            }
        }
        findView(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The activity closes with a result only when validate passes; otherwise validate shows an
        // alert and the screen stays open.
        findView(R.id.finishButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    Intent intent = new Intent();
                    intent.putExtra(PAYMENT_EXTRA, bookingMethodOfPaymentSection.getValidableObject());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });
        // Sets the initial title from the payment being edited; onPaymentChanged refreshes it
        // after each change.
        updateTitle(editingMethodOfPayment.getNormalizedPayment());
        bookingMethodOfPaymentSection.setOnCreditCardSelectedListener(this);
        // Applies a card that onActivityResult delivered while the view did not yet exist.
        if (selectedCreditCard != null) {
            setSelectedCreditCard(selectedCreditCard);
            selectedCreditCard = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the section's current, possibly invalid payment, so onViewCreated restores it
        // instead of the argument. The stored card list is cast to Serializable, so the list
        // instance must be serializable.
        outState.putSerializable(METHOD_OF_PAYMENT_SAVED, bookingMethodOfPaymentSection.getValidableObject());
        outState.putSerializable(STORED_CREDIT_CARDS_SAVED, (Serializable) storedCards);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns true when the section reports no error codes. Otherwise an alert shows the
     * empty-sections message when isRequiredEmpty holds for the error set, and the
     * invalid-sections message in every other case.
     */
    protected boolean validate() {
        boolean valid = true;
        HashSet<ValidationErrorCode> errors = checkErrors();
        if (!errors.isEmpty()) {
            valid = false;
        }

        String errorMessage = null;
        if (!valid) {
            if (ValidationErrorCode.isRequiredEmpty(errors)) {
                errorMessage = getString(R.string.emptySections);
            } else {
                errorMessage = getString(R.string.invalidSections);
            }
        } else if (!valid) {
            errorMessage = getString(R.string.booking_terms_accept_invalid);
        }
        if (errorMessage != null) {
            AlertDialogFragment.show(this, null, errorMessage, getString(R.string.accept), null, true, true);
        }
        return valid;
    }

    @SuppressWarnings("unchecked")
    private HashSet<ValidationErrorCode> checkErrors() {
        // Relies on the section's validate returning a HashSet; the cast fails for any other
        // collection type.
        return (HashSet<ValidationErrorCode>) bookingMethodOfPaymentSection.validate();
    }

    /**
     * On 10-inch landscape screens the summary, header and tax views are never looked up and their
     * fields stay null. buildHeader and updatePrices check the same condition before using them.
     */
    private void buildPricesView() {
        if (!ScreenUtils.is10InchesLand()) {
            bookingSummaryView = (PackagesBookingPricesView) findView(R.id.packagesBookingPrices);
            bookingSummaryView.setShowTotalPrice(false);
            totalPriceCurrencyEditText = (TextView) findView(R.id.currency);
            totalPriceEditText = (TextView) findView(R.id.totalAmount);
            buildHeader();
            this.taxAtDestinationContainer = findView(R.id.taxAtDestinationContainer);
            taxAtDestinationTextView = (TextView) taxAtDestinationContainer.findViewById(R.id.taxAtDestinationMessage);
            this.updateTaxAtDestinationMessage(priceCalculator);
        }
    }

    private void buildHeader() {
        if (!ScreenUtils.is10InchesLand()) {
            // The night count serves as both the plural quantity and a format argument. For
            // example, 7 nights produces the plural form for 7, filled with 7 and the search city.
            Integer numberOfNights = this.packagesDetail.getSearch().getNights();
            String departureDate = DateUtils.formatPackagesShortDate(this.packagesDetail.getSearch().getDepartureDate());
            String arrivalDate = DateUtils.formatPackagesShortDate(this.packagesDetail.getSearch().getArrivalDate());
            TextView detailNameView = (TextView) findView(R.id.packageName);

            detailNameView.setText(getResources().getQuantityString(R.plurals.numberOfNightsAndDestination,
                    numberOfNights, numberOfNights, this.packagesDetail.getSearch().getCity()));

            ((TextView) findView(R.id.detail_date)).setText(getString(R.string.calendarRangeDatesSelected,
                    departureDate, arrivalDate));
            ((TextView) findView(R.id.detail_nights)).setText(numberOfNights.toString());
            ((TextView) findView(R.id.detail_passengers)).setText(this.packagesDetail.getSearch().getPassengers()
                    .toString());
            // The header total uses the currency mask from paymentPrice, while the title label
            // uses the currency argument.
            totalPriceCurrencyEditText.setText(paymentPrice.getCurrency().getMask());
            totalPriceEditText.setText(Utils.formatPrice(priceCalculator.getTotalPrice()));
        }
    }

    /**
     * A blank message (null, empty or whitespace) hides the whole container, so no empty tax row
     * is left on screen.
     */
    private void updateTaxAtDestinationMessage(PackagesBookingPriceCalculator priceCalculator) {
        String taxAtDestinationMessage = priceCalculator.getTaxAtDestinationMessage(taxAtDestinationContainer
                .getContext());
        if (StringUtils.isNotBlank(taxAtDestinationMessage)) {
            taxAtDestinationTextView.setText(taxAtDestinationMessage);
            taxAtDestinationContainer.setVisibility(View.VISIBLE);
        } else {
            taxAtDestinationContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after each payment change. It re-renders the summary from the calculator, the package
     * price, the passenger count and the country type, then refreshes the tax message and the
     * total.
     */
    private void updatePrices() {
        if (!ScreenUtils.is10InchesLand()) {
            bookingSummaryView.setContent(this.priceCalculator, this.packagesDetail.getPrice(), this.packagesDetail
                    .getSearch().getPassengers(), currentConfiguration.getCountryConfiguration().getCountryType());
            updateTaxAtDestinationMessage(priceCalculator);
            totalPriceEditText.setText(Utils.formatPrice(priceCalculator.getTotalPrice()));
        }
    }

    @Override
    public void onPaymentChanged(NormalizedPayment payment) {
        // Only the slot this screen edits is updated; the other slot keeps the value seeded in
        // onViewCreated.
        if (this.isFirstPayment) {
            this.priceCalculator.onTwoPaymentsPrimaryPaymentChanged(payment);
        } else {
            this.priceCalculator.onTwoPaymentsSecondaryPaymentChanged(payment);
        }
        this.updatePrices();
        this.updateTitle(payment);
    }

    /**
     * Builds "<first or second card label> - <price label>". On 10-inch landscape screens it
     * becomes the activity title instead of the text in the title view.
     */
    private void updateTitle(NormalizedPayment thisPayment) {
        StringBuilder legend = new StringBuilder();
        if (isFirstPayment) {
            legend.append(getString(R.string.firstCreditCard));
        } else {
            legend.append(getString(R.string.secondCreditCard));
        }
        legend.append(" - ");
        legend.append(getPriceLabel(thisPayment, currency, includedProducts, getActivity()));

        if (ScreenUtils.is10InchesLand()) {
            getActivity().setTitle(legend);
        } else {
            title.setText(legend);
        }
    }

    /**
     * A flight match takes precedence. Otherwise a hotel match picks the label with included
     * services when more than one product is listed, so a hotel plus one other product (size 2)
     * gets the services label, while a hotel alone gets the hotel-only label. With no match the
     * result is an empty string. Each label is formatted with the currency mask and the formatted
     * payment total.
     */
    public static String getPriceLabel(NormalizedPayment normalizedPayment, ICurrency currency,
            List<String> includedProducts, Context context) {
        String amountLegend = "";
        if (StringUtils.containsIgnoreCase(ProductType.FLIGHT.name(), includedProducts)) {
            amountLegend = context.getResources().getString(
                    R.string.amountWithAereals,
                    currency.getMask(),
                    Utils.formatPrice(normalizedPayment.getTotal()));
        } else if (StringUtils.containsIgnoreCase(ProductType.HOTEL.name(), includedProducts)) {
            if (includedProducts.size() > 1) {
                amountLegend = context.getResources().getString(
                        R.string.amountWithHotelAndIncludedServices,
                        currency.getMask(),
                        Utils.formatPrice(normalizedPayment.getTotal()));
            } else {
                amountLegend = context.getResources().getString(
                        R.string.amountWithHotel,
                        currency.getMask(),
                        Utils.formatPrice(normalizedPayment.getTotal()));
            }
        }
        return amountLegend;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of adding a new credit card
        if (requestCode == 701) {
            // On success the card is appended to storedCards and kept as selectedCreditCard. If
            // the section already exists, its fast-checkout list is refreshed and the card is
            // selected right away; otherwise the selection waits for onViewCreated.
            if (resultCode == Activity.RESULT_OK && data != null) {
                com.ixnerex.domain.mydespegar.user.CreditCard creditCard = (com.ixnerex.domain.mydespegar.user.CreditCard) data
                        .getSerializableExtra("extraCreditCard");
                selectedCreditCard = creditCard;
                storedCards.add(creditCard);

                if (bookingMethodOfPaymentSection != null) {
                    bookingMethodOfPaymentSection.updateFastCheckout(storedCards);
                    setSelectedCreditCard(creditCard);
                }
            }
        } else {
            // Every other request code is left to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Applies the card chosen in the dialog and reports it to analytics under the PACKAGE product
     * with the card's description.
     */
    @Override
    public void onCreditCardSelected(com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard) {
        this.setSelectedCreditCard(selectedCreditCard);
        DespegarAnalyticsSender.get()
                .trackSelectCreditCard(ProductType.PACKAGE, selectedCreditCard.getCardDescription());
    }

    private void setSelectedCreditCard(com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard) {
        bookingMethodOfPaymentSection.setSelectedCreditCard(selectedCreditCard);
        // Posting delays the scroll until after the section has laid itself out with the new card.
        // The scroll target is the section's height minus its top.
        bookingScroll.post(new Runnable() {

            @Override
            public void run() {
                bookingScroll.smoothScrollTo(0, bookingMethodOfPaymentSection.getHeight()
                        - bookingMethodOfPaymentSection.getTop());
            }
        });
    }

    @Override
    public void onAddCreditCard() {
        // Opens the add-card screen for a result that returns through onActivityResult. The lock
        // flag and the first card's owner data let the new second card reuse that owner's
        // identity.
        BookingAddCreditCardActivity.startForResult(this, currentConfiguration, ProductType.PACKAGE,
                paymentMetadata.getCardDefinition(), configuration, creditCards,
                bookingMethodOfPaymentSection.getSelectedPaymentOption(), blockDocumentAndGender,
                ownerIdType, ownerIdNumber, ownerGender);

    }

    @Override
    public void onCreditCardSelection() {
        AbstractDocumentDefinitionMetadata documentMetadata = paymentMetadata.getCardDefinition()
                .getOwnerDocumentDefinition();
        // For the second payment, when the card definition requires an owner document but the
        // first card's type or number is missing, the user is asked to choose the first card
        // before the dialog is shown.
        if (!isFirstPayment && documentMetadata != null && (ownerIdType == null || ownerIdNumber == null)) {
            AlertDialogFragment.show(this, getString(R.string.selectCreditCard),
                    getString(R.string.selectFisrtCreditCard), getString(R.string.accept), null, true, true);
        } else {
            BookingSelectCardListDialog dialog = BookingSelectCardListDialog.newInstance(this,
                    bookingMethodOfPaymentSection.getSelectedPaymentOption(), paymentMetadata.getCardDefinition(),
                    storedCards, bookingMethodOfPaymentSection.getSelectedCreditCard(), ownerIdType, ownerIdNumber,
                    ownerGender);
            dialog.show(getFragmentManager(), SELECT_CARD_DIALOG_TAG);
        }

    }
}
