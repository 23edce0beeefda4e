/*
 * Shows a flight booking whose price changed since it was first quoted, and lets the traveller
 * accept the new price or decline it. onCreate reads the booking context by the keys that
 * FlightBookingPriceJumpActivity.start puts in its intent and sets up one FlightBookingUseCase.
 * The build methods then fill the views from repriceInfo. Accepting, declining, or pressing back
 * all run that same use case and differ only in its accept flag. The start and finish callbacks
 * read the flag back to choose between a loading dialog, the flight list, or a thanks screen.
 */
package com.ixnerex.flights.ui.booking;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOptionMessage;
import com.ixnerex.checkout.v1.ui.BookingLoadingDialogBuilder;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.booking.FlightBookingStatus;
import com.ixnerex.flights.domain.booking.KeeperCheckoutResponse;
import com.ixnerex.flights.domain.booking.LocationRequirement;
import com.ixnerex.flights.domain.booking.RepriceInfo;
import com.ixnerex.flights.domain.keeper.FlightInputDefinitionMetadata;
import com.ixnerex.flights.domain.keeper.Price;
import com.ixnerex.flights.ui.FlightListActivity;
import com.ixnerex.flights.usecase.FlightBookingUseCase;

import java.math.BigDecimal;

public class BookingFlightPriceJumpFragment extends AbstractFragment {

    /**
     * The payment decides which thanks screen opens after a successful booking. The option
     * supplies the three messages shown on the cash-payment one.
     */
    private NormalizedPayment bookingSelectedPayment;
    private NormalizedPaymentOption bookingSelectedPaymentOption;
    private IBaseFlightAvailability flightAvailabilityBase;
    private FlightSearchBase flightSearch;

    private TextView searchAnotherFlightTextView;
    private Button purchaseButton;
    private TextView newFinalPriceAmountTextView;
    private TextView newFinalPriceCurrencyTextView;
    private TextView paymentDescriptionTextView;
    private TextView flightChangeTextView;
    private TextView oldFinalPriceTextView;
    private TextView differenceToNewFinalPriceTextView;

    /**
     * The only use case here, shared by purchase, search-another and back. Its accept flag is set
     * before each run so the callbacks can tell which choice started it.
     */
    private FlightBookingUseCase flightBookingUseCase;
    /**
     * The mail, passenger, location requirement, insurance price and insurance-cost flag are read
     * only to pass on to the thanks activities.
     */
    private String bookingSelectedMail;
    private ITraveller principalPassenger;
    private LocationRequirement locationRequirement;
    private Price insurancePrice;
    private Boolean hasInsuranceCosts;
    /**
     * Source of every price on screen: new total, original total, difference, installments and
     * insurance. Its booking price info is also passed to the thanks screens.
     */
    private RepriceInfo repriceInfo;

    private IDiscount appliedDiscount;
    private FlightInputDefinitionMetadata flightDefintiion;
    private Integer outboundChoice;
    private Integer inboundChoice;
    private Boolean showWorldPayWarningMessage;
    private String priceJumpCheckoutId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flightSearch = (FlightSearchBase) getArgument(FlightBookingPriceJumpActivity.FLIGHT_SEARCH_EXTRA);
        flightAvailabilityBase = (IBaseFlightAvailability) getArgument(FlightBookingPriceJumpActivity.FLIGHT_AVAILABILITY_EXTRA);
        flightDefintiion = (FlightInputDefinitionMetadata) getArgument(FlightBookingPriceJumpActivity.FLIGHT_DEFINITION_EXTRA);
        outboundChoice = (Integer) getArgument(FlightBookingPriceJumpActivity.FLIGHT_OUTBOUND_CHOICE_EXTRA);
        inboundChoice = (Integer) getArgument(FlightBookingPriceJumpActivity.FLIGHT_INBOUND_CHOICE_EXTRA);
        bookingSelectedMail = (String) getArgument(FlightBookingPriceJumpActivity.FLIGHT_BOOKING_SELECTED_MAIL_EXTRA);
        // This key is a literal with no constant, so it must stay identical to the literal used in
        // FlightBookingPriceJumpActivity.start.
        principalPassenger = (ITraveller) getArgument("principalPassengerExtra");
        bookingSelectedPayment = (NormalizedPayment) getArgument(FlightBookingPriceJumpActivity.FLIGHT_SELECTED_PAYMENT_EXTRA);
        bookingSelectedPaymentOption = (NormalizedPaymentOption) getArgument(FlightBookingPriceJumpActivity.FLIGHT_SELECTED_PAYMENT_OPTION_EXTRA);
        locationRequirement = (LocationRequirement) getArgument(FlightBookingPriceJumpActivity.FLIGHT_LOCATION_REQUIREMENT_EXTRA);
        insurancePrice = (Price) getArgument(FlightBookingPriceJumpActivity.FLIGHT_INSURANCE_PRICE_EXTRA);
        hasInsuranceCosts = (Boolean) getArgument(FlightBookingPriceJumpActivity.FLIGHT_HAS_INSURANCE_COST);
        repriceInfo = (RepriceInfo) getArgument(FlightBookingPriceJumpActivity.FLIGHT_PRICE_JUMP_INFO_EXTRA);
        appliedDiscount = (IDiscount) getArgument(FlightBookingPriceJumpActivity.FLIGHT_DISCOUNT_EXTRA);
        priceJumpCheckoutId = (String) getArgument(FlightBookingPriceJumpActivity.FLIGHT_CHECKOUT_ID_EXTRA);
        showWorldPayWarningMessage = (Boolean) getArgument((FlightBookingPriceJumpActivity.FLIGHT_SHOW_WORLD_PAY_WARNING_MESSAGE_EXTRA));

        // Status, definition and checkout id are set once here. Later runs change only the accept
        // flag.
        flightBookingUseCase = new FlightBookingUseCase();
        flightBookingUseCase.setBookingStatus(FlightBookingStatus.BOOKING_CONFIRM);
        flightBookingUseCase.setData(flightDefintiion);
        flightBookingUseCase.setPriceJumpCheckoutId(priceJumpCheckoutId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every builder reads repriceInfo, so they depend on onCreate having already read the
        // arguments.
        buildAppBar();
        buildFlightChangeTitle();
        buildOldFinalPrice();
        buildNewFinalPrice();
        buildPurchaseButton();
        buildSearchAnotherFlightsButton();
        FlightsAppModule.get().getAnalyticsSender().trackPriceJumpViewed();
    }

    private void buildAppBar() {
        // With the navigation icon removed, the screen is left through back or home, which the
        // activity routes to onBackPressed.
        getAppBar().setNavigationIcon(null);
    }

    private void buildSearchAnotherFlightsButton() {
        searchAnotherFlightTextView = findView(R.id.txtSearchAnotherFlight);
        searchAnotherFlightTextView.setText(getString(R.string.flgSearchAnotherFlight).toUpperCase());
        searchAnotherFlightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlightsAppModule.get().getAnalyticsSender().trackPriceJumpSelectNewFlight();
                // Declining sets the flag to false, so onStartUseCase opens the flight list
                // instead of a loading dialog.
                flightBookingUseCase.setAcceptPriceJump(false);
                UseCaseHelper.executeUseCase(flightBookingUseCase);
            }
        });
    }

    private void buildPurchaseButton() {
        purchaseButton = findView(R.id.btnPurchase);
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlightsAppModule.get().getAnalyticsSender().trackPriceJumpConfirm();
                // Accepting sets the flag to true, so onStartUseCase shows the booking loading
                // dialog while the use case runs.
                flightBookingUseCase.setAcceptPriceJump(true);
                UseCaseHelper.executeUseCase(flightBookingUseCase);
            }
        });
    }

    private void buildNewFinalPrice() {
        newFinalPriceAmountTextView = findView(R.id.txtNewFinalPriceAmount);
        newFinalPriceCurrencyTextView = findView(R.id.txtNewFinalPriceCurrency);
        paymentDescriptionTextView = findView(R.id.txtPaymentDescription);

        String total = Utils.formatPrice(repriceInfo.getPriceInfo().getTotal().doubleValue());
        newFinalPriceAmountTextView.setText(total);

        newFinalPriceCurrencyTextView.setText(repriceInfo.getCurrency().getMask());

        paymentDescriptionTextView.setText(getPaymentDescriptionText());
    }

    @Nullable
    private String getPaymentDescriptionText() {
        String paymentDescription = null;
        BigDecimal insurance = repriceInfo.getPriceInfo().getInsurance();
        String currencyMask = repriceInfo.getCurrency().getMask();
        // More than one installment switches to the installment text; a quantity of exactly 1 is
        // treated as a single payment.
        Boolean hasInstallments = repriceInfo.getPriceInfo().getInstallmentsQuantity().compareTo(BigDecimal.ONE) > 0;
        if (hasInstallments) {
            paymentDescription = getString(R.string.flgFlightInstallmentDescription,
                    currencyMask,
                    Utils.formatPrice(repriceInfo.getPriceInfo().getFirstInstallment().doubleValue()),
                    repriceInfo.getPriceInfo().getInstallmentsQuantity().subtract(BigDecimal.ONE),
                    currencyMask,
                    Utils.formatPrice(repriceInfo.getPriceInfo().getOtherInstallments().doubleValue()));
            if (isValidInsurance(insurance)) {
                String insuranceDescription = getTravellerAssistanceDescription(insurance, currencyMask);
                // The installment text is nested whole inside a second template together with the
                // assistance text.
                paymentDescription = getString(R.string.flgFlightInstallmentWithAssistanceDescription, paymentDescription, insuranceDescription);
            }
        } else if (isValidInsurance(insurance)) {
            paymentDescription = getTravellerAssistanceDescription(insurance, currencyMask);
        }
        // Null when there is a single payment and no positive insurance amount, hence @Nullable.
        return paymentDescription;
    }

    private boolean isValidInsurance(BigDecimal insurance) {
        // A null, zero or negative amount all count as no insurance.
        return insurance != null && insurance.compareTo(BigDecimal.ZERO) > 0;
    }

    private String getTravellerAssistanceDescription(BigDecimal insurance, String currencyMask) {
        return getString(R.string.flgFlightTravellerAssistanceDescription, currencyMask, Utils.formatPrice(insurance.doubleValue()));
    }

    private void buildFlightChangeTitle() {
        flightChangeTextView = findView(R.id.txtFlightChange);
        flightChangeTextView.setText(getFlightChangeTitleTextWithFinalPriceWordInBold());
    }

    private Spannable getFlightChangeTitleTextWithFinalPriceWordInBold() {
        String finalPriceText = Utils.formatPrice(repriceInfo.getPriceInfo().getTotal().doubleValue());
        String currencyMask = repriceInfo.getCurrency().getMask();
        String flightChangeTitleText = getString(R.string.flgFlightPriceJumpMessage,
                currencyMask,
                Utils.formatPrice(repriceInfo.getOriginalTotalPrice().doubleValue()),
                currencyMask,
                finalPriceText);
        Spannable spannableText = new SpannableString(flightChangeTitleText);
        // The bold span covers the last mask-length plus price-length characters of the formatted
        // text. With a 3-character mask and a 7-character formatted total, the final 10 characters
        // are bold.
        int startText = flightChangeTitleText.length() - finalPriceText.length() - currencyMask.length();
        spannableText.setSpan(new StyleSpan(Typeface.BOLD), startText, flightChangeTitleText.length(), 0);
        return spannableText;
    }

    private void buildOldFinalPrice() {
        oldFinalPriceTextView = findView(R.id.txtOldFinalPrice);
        differenceToNewFinalPriceTextView = findView(R.id.txtDifferenceToNewFinalPrice);
        String currencyMask = repriceInfo.getCurrency().getMask();

        oldFinalPriceTextView.setText(getString(R.string.flgPrice, currencyMask, Utils.formatPrice(repriceInfo.getOriginalTotalPrice().doubleValue())));

        // The difference is taken as given from repriceInfo, not computed from the two totals.
        differenceToNewFinalPriceTextView.setText(getString(R.string.flgFlightDifferenceToNewPrice,
                currencyMask,
                Utils.formatPrice(repriceInfo.getAmountDifference().doubleValue())));
    }

    /**
     * Not a framework override; the activity calls it for both the back key and the home button.
     * Like search-another, it declines the new price.
     */
    public void onBackPressed() {
        FlightsAppModule.get().getAnalyticsSender().trackPriceJumpBackButtonPressed();
        flightBookingUseCase.setAcceptPriceJump(false);
        UseCaseHelper.executeUseCase(flightBookingUseCase);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.flg_booking_flight_price_jump_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MANUAL means the use case runs only through executeUseCase. Registering here and
        // unregistering in onPause limits its callbacks to while the fragment is resumed.
        UseCaseHelper.registerUseCase(flightBookingUseCase, this, UseCaseTrigger.MANUAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(flightBookingUseCase, this);
    }

    @Override
    public void onStartUseCase() {
        // Reads the flag set just before executeUseCase to tell an accept run from a decline run.
        if (flightBookingUseCase.getAcceptPriceJump()) {
            showLoadingOnUIThread(new BookingLoadingDialogBuilder());
        } else {
            FlightListActivity.startWithClearTop(getContext(), flightSearch);
        }
    }

    @Override
    public void onFinishUseCase() {
        KeeperCheckoutResponse keeperCheckoutResponse = flightBookingUseCase.getResponse();
        // A successful response leads to a thanks screen whichever flag was set.
        if (keeperCheckoutResponse.isSuccess()) {
            dismissLoading();
            // Cash payments get the cash thanks screen with the option's title, description and
            // warning messages. All others get the general thanks screen with the full booking
            // context.
            if (bookingSelectedPayment.isCashPayment()) {
                String appBarTitle = bookingSelectedPaymentOption.getMessage(NormalizedPaymentOptionMessage.PAYMENT_TITLE);
                String title = bookingSelectedPaymentOption.getMessage(NormalizedPaymentOptionMessage.PAYMENT_DESCRIPTION);
                String description = bookingSelectedPaymentOption.getMessage(NormalizedPaymentOptionMessage.PAYMENT_WARNING_MESSAGE);

                FlightCashPaymentThanksActivity.start(getActivity(), bookingSelectedPayment, flightAvailabilityBase,
                        outboundChoice, inboundChoice, keeperCheckoutResponse.getId(), principalPassenger, appBarTitle, title, description,
                        repriceInfo.getFlightBookingPriceInfo(), flightSearch);
            } else {
                FlightBookingThanksActivity
                        .start(getActivity(), flightSearch, flightAvailabilityBase, repriceInfo.getFlightBookingPriceInfo(),
                                keeperCheckoutResponse.getId(), keeperCheckoutResponse.isTicketed(), bookingSelectedPayment,
                                outboundChoice, inboundChoice, bookingSelectedMail, principalPassenger, appliedDiscount, insurancePrice,
                                hasInsuranceCosts, locationRequirement, showWorldPayWarningMessage);
            }
            // Finishing the host activity keeps back from returning to the price-jump screen after
            // booking.
            getActivity().finish();
        } else if (flightBookingUseCase.getAcceptPriceJump()) {
            flightBookingUseCase.setAcceptPriceJump(false);
            UseCaseHelper.executeUseCase(flightBookingUseCase);
        }
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        super.onFinishFailedUseCase(abstractException);
        // Failures after accepting take the same decline path as an unsuccessful response.
        if (flightBookingUseCase.getAcceptPriceJump()) {
            flightBookingUseCase.setAcceptPriceJump(false);
            UseCaseHelper.executeUseCase(flightBookingUseCase);
        }
    }
}
