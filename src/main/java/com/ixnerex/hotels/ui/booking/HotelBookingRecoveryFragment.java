/*
 * Offers the pay-in-full-at-destination recovery option for a hotel booking. onCreate reads the
 * booking data from the fragment arguments. onViewCreated fills the price labels and the
 * cancellation policy row from the FULL_PAD recovery method. On confirm, the hotel definition is
 * filled with the booking id, item id and payment method, and HotelBookingUseCase is executed.
 * Both use cases are registered in onResume and unregistered in onPause. When the booking
 * finishes, a successful response opens the thanks screen and runs FastCheckoutStoreUseCase with
 * the contact, card and installment data. A failed response opens the error screen, and the
 * activity is finished in both cases.
 */
package com.ixnerex.hotels.ui.booking;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.debug.CheckoutMockHeaderItemsHelper;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.FastCheckoutCreditCardBuilder;
import com.ixnerex.checkout.v1.domain.InputDefinition;
import com.ixnerex.checkout.v1.domain.MethodPaymentAdditionalWarning;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.PassengerDefinition;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.ui.ApplyCheckoutMockItems;
import com.ixnerex.checkout.v1.ui.BookingLoadingDialogBuilder;
import com.ixnerex.checkout.v1.ui.SpinnerChoiceItem;
import com.ixnerex.checkout.v1.ui.policies.DialogPolicyInfo;
import com.ixnerex.checkout.v1.usecase.FastCheckoutStoreUseCase;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.api.fulfillment.HotelCheckoutMockHeader;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.DestinationPrice;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.HotelDefinition;
import com.ixnerex.hotels.domain.booking.PadCancellationPolicy;
import com.ixnerex.hotels.domain.booking.PriceInfo;
import com.ixnerex.hotels.domain.booking.RecoveryPaymentMethod;
import com.ixnerex.hotels.domain.booking.RecoveryPaymentType;
import com.ixnerex.hotels.exception.HotelsErrorCode;
import com.ixnerex.hotels.ui.HotelSearchActivity;
import com.ixnerex.hotels.ui.list.HotelListActivity;
import com.ixnerex.hotels.usecase.HotelBookingUseCase;

import java.text.NumberFormat;
import java.util.List;

public class HotelBookingRecoveryFragment extends AbstractFragment implements ApplyCheckoutMockItems {

    private static final String RIGHT_PARENTHESIS = ")";
    private static final String LEFT_PARENTHESIS = "(";
    /**
     * setHotelDefinition takes the method at this index, while setTextLabels searches the list by
     * type. The two agree only when the FULL_PAD method is first in the list.
     */
    private static final int FULL_PAD_INDEX = 0;

    private HotelBookingUseCase hotelBookingUseCase;
    private DefaultUseCaseListener fastCheckoutStoreUseCaseListener;
    private FastCheckoutStoreUseCase fastCheckoutStoreUseCase;

    private HotelDefinition hotelDefinition;
    private List<RecoveryPaymentMethod> recoveryPaymentMethods;
    private TokenizationKey tokenizationKey;
    private HotelAvailabilityDetailMapi hotelAvailabilityDetailMapi;
    private HotelSearch hotelSearch;
    /**
     * This is set in setTextLabels and dereferenced in setBookingPolicyConditionsRow. A list with
     * no FULL_PAD method leaves it null and makes that later call throw a NullPointerException.
     */
    private PadCancellationPolicy padCancellationPolicy;
    private String bookingId;
    /**
     * Assigned in setHotelDefinition when confirm is pressed, and read again in
     * processBookingResponseStatus to build the normalized payment for the thanks screen.
     */
    private PaymentMapi paymentMapi;
    /**
     * Taken from the FULL_PAD method in setTextLabels, given the displayed price message there,
     * and later passed to the thanks screen.
     */
    private PriceInfo priceInfo;
    private MethodPaymentAdditionalWarning additionalFees;
    // DialogPolicyInfo
    private View bookingPolicyConditionRow;
    private DialogPolicyInfo bookingPolicyInfo;
    private String displayedPriceMessage;
    private Boolean showWorldPayWarningMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hotelBookingUseCase = new HotelBookingUseCase();
        fastCheckoutStoreUseCase = new FastCheckoutStoreUseCase();
        // The fast-checkout store result is ignored: its listener is empty. Only the booking use
        // case reports back to this fragment.
        fastCheckoutStoreUseCaseListener = new EmptyDefaultUseCaseListener();

        // These literal keys match the constant values in HotelBookingRecoveryActivity and must be
        // changed together with them.
        hotelDefinition = (HotelDefinition) getArgument("HTL_BOOKING_BOOKING_FORM");
        recoveryPaymentMethods = (List<RecoveryPaymentMethod>) getArgument("HTL_RECOVERY_PAYMENT_METHODS");
        tokenizationKey = (TokenizationKey) getArgument("HTL_TOKENIZATION_KEY");
        hotelAvailabilityDetailMapi = (HotelAvailabilityDetailMapi) getArgument("HTL_AVAILABILITY_DETAIL_MAPI");
        hotelSearch = (HotelSearch) getArgument("HTL_SEARCH");
        bookingId = (String) getArgument("HTL_BOOKING_ID");
        additionalFees = (MethodPaymentAdditionalWarning) getArgument("HTL_ADDITIONAL_FEES");
        displayedPriceMessage = (String) getArgument("HTL_DISPLAYED_PRICE_MSG");
        showWorldPayWarningMessage = (Boolean) getArgument("showWorldPayWarningMessage");

    }

    @Override
    public void onResume() {
        super.onResume();
        // This fragment listens to the booking use case. Both use cases run only through the
        // explicit executeUseCase calls in performRecovery and processBookingResponseStatus.
        UseCaseHelper.registerUseCase(hotelBookingUseCase, this, UseCaseTrigger.MANUAL);
        UseCaseHelper.registerUseCase(fastCheckoutStoreUseCase, fastCheckoutStoreUseCaseListener, UseCaseTrigger.MANUAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering mirrors onResume with the same listeners, so a paused fragment is detached
        // from both use cases.
        UseCaseHelper.unregisterUseCase(hotelBookingUseCase, this);
        UseCaseHelper.unregisterUseCase(fastCheckoutStoreUseCase, fastCheckoutStoreUseCaseListener);
    }

    @Override
    public boolean shouldHideAppBar() {
        return true;
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.htl_booking_recovery_fragment;
    }

    @Override
    public Integer getBaseFragmentLayout() {
        return R.layout.no_elevation_base_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order of these calls matters: setTextLabels must run before
        // setBookingPolicyConditionsRow because it sets padCancellationPolicy.
        buildEnterStatusBarColor();
        setConfirmBookingButton();
        setReSearchHotels();
        setTextLabels();
        setBookingPolicyConditionsRow();
    }

    private void setTextLabels() {
        for (RecoveryPaymentMethod recoveryPaymentMethod : recoveryPaymentMethods) {
            // The enum names are compared ignoring case. If several methods are FULL_PAD, the last
            // one wins the fields and overwrites the labels.
            if (recoveryPaymentMethod.getType().name().equalsIgnoreCase(RecoveryPaymentType.FULL_PAD.name())) {
                this.padCancellationPolicy = recoveryPaymentMethod.getPadCancellationPolicy();
                String priceToPayAtHotelMessage = recoveryPaymentMethod.getMessagePriceAtDestination();
                this.priceInfo = recoveryPaymentMethod.getPriceInfo();
                // The displayed price message is stored on priceInfo before that object is handed
                // to the thanks screen.
                setPriceInfoDisplayedMessage();
                setPriceAndMessage(R.id.messageAtHotel, R.id.priceAtHotel, priceInfo.getCurrency(), priceInfo.getTotal(),
                        priceToPayAtHotelMessage, false);
                DestinationPrice destinationPrice = recoveryPaymentMethod.getDestinationPrice();
                // The "corresponds to" labels are filled only when a destination price exists;
                // otherwise they keep their layout text.
                if (destinationPrice != null) {
                    String correspondsMsg = recoveryPaymentMethod.getMessagePriceCorresponds();
                    setPriceAndMessage(R.id.messageCorrespondsTo, R.id.priceCorrespondsTo, destinationPrice.getCurrency(),
                            destinationPrice.getTotal(), correspondsMsg, true);
                }
            }
        }
    }

    private void setPriceInfoDisplayedMessage() {
        priceInfo.setDisplayedPriceMessage(displayedPriceMessage);
    }

    private void setPriceAndMessage(int messageLabelId, int priceLabelId, CurrencyInfo currency, double total, String message,
                                    boolean needParentheses) {
        TextView messageLabel = (TextView) findView(messageLabelId);
        TextView priceLabel = (TextView) findView(priceLabelId);
        
        // Rounded to cents and grouped per the default locale. With mask "$", a total of 1500.0
        // shows as "$1,500.00" and 99.5 as "$99.50".
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        String priceWithMask = currency.getMask() + numberFormat.format(total);
        
        // This turns the two labels into one parenthesized phrase. For example, "Corresponds to"
        // with "$1,500.00" becomes "(Corresponds to" and "$1,500.00)".
        if (needParentheses) {
            message = LEFT_PARENTHESIS + message;
            priceWithMask += RIGHT_PARENTHESIS;
        }
        
        messageLabel.setText(message);
        priceLabel.setText(priceWithMask);
    }

    private void setBookingPolicyConditionsRow() {
        bookingPolicyConditionRow = findView(R.id.hotelBookingPolicyAndConditionsRow);
        // The dialog shows the FULL_PAD policy's penalty description, with the cancellation-policy
        // title and an accept button.
        bookingPolicyInfo = new DialogPolicyInfo(getString(R.string.chkCancelationPolicies),
                padCancellationPolicy.getPenaltyDescription(), getString(R.string.accept));
        bookingPolicyConditionRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bookingPolicyInfo.showPolicyInfo(getActivity());
            }
        });
    }

    private void setReSearchHotels() {
        TextView reSearchHotels = (TextView) findView(R.id.reSearchHotels);
        reSearchHotels.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckoutAppModule.get().getCheckoutAnalyticsSender().trackPADSelectionGoesBack(HotelsAppModule.get().getName());
                // With a destination id, the user returns to the hotel list for the same search;
                // otherwise to the search screen. In both cases this activity is then finished.
                if (hotelSearch.getDestinationOid() != null) {
                    HotelListActivity.startWithClearTop(getContext(), hotelSearch);
                } else {
                    HotelSearchActivity.startWithClearTop(getContext(), hotelSearch);
                }
               
                getActivity().finish();
            }
        });
    }

    private void setConfirmBookingButton() {
        Button confirmBookingButton = (Button) findView(R.id.recoveryBookingConfirm);
        confirmBookingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Two analytics events are sent before the booking starts.
                CheckoutAppModule.get().getCheckoutAnalyticsSender().trackPADOptionIsSelected(HotelsAppModule.get().getName());
                CheckoutAppModule.get().getCheckoutAnalyticsSender().trackPADCashIsSelected(HotelsAppModule.get().getName());                
                performRecovery();

            }
        });

        CheckoutMockHeaderItemsHelper.initConfirmBookingButton(this, confirmBookingButton, createCheckoutMockHeaderItems());
    }

    protected List<SpinnerChoiceItem> createCheckoutMockHeaderItems() {
        List<SpinnerChoiceItem> spinnerList = Lists.newArrayList();
        spinnerList.add(new SpinnerChoiceItem(HotelCheckoutMockHeader.MOCK_PAD));
        return spinnerList;
    }

    @Override
    public void onApplyCheckoutMockItems(List<SpinnerChoiceItem> items) {
        CheckoutMockHeaderItemsHelper.onApplyCheckoutMockItems(items);
    }

    private void performRecovery() {
        // The hotel definition is filled first so the use case receives the updated ticket, item
        // and payment method ids. The use case is executed only after all its setters have run.
        setHotelDefinition();
        hotelBookingUseCase.setTokenizationKey(tokenizationKey);
        hotelBookingUseCase.setData(hotelDefinition);
        hotelBookingUseCase.setHotelAvailability(hotelAvailabilityDetailMapi);
        hotelBookingUseCase.setHotelSearch(hotelSearch);

        UseCaseHelper.executeUseCase(hotelBookingUseCase);
    }

    private void setHotelDefinition() {
        RecoveryPaymentMethod recoveryPaymentMethod = recoveryPaymentMethods.get(FULL_PAD_INDEX);
        // Only the first payment option of the FULL_PAD method is used.
        paymentMapi = recoveryPaymentMethod.getPaymentOptions().get(0);
        // When the chosen option has no card, the card definition is cleared from the hotel
        // definition. The fast-checkout builder later skips the card for the same reason.
        eraseCardDefinitionIfItIsRequired(paymentMapi);
        // The booking id from the arguments becomes the definition's ticket.
        hotelDefinition.setTicket(bookingId);
        hotelDefinition.setRoomPackItemId(recoveryPaymentMethod.getItemId());
        hotelDefinition.setPaymentMethodId(paymentMapi.getId());
    }

    private void eraseCardDefinitionIfItIsRequired(PaymentMapi paymentMapi) {
        if (paymentMapi.getCard() == null) {
            hotelDefinition.getInputDefinition().getPaymentDefinition().setCardDefinition(null);
        }
    }

    @Override
    public void onStartUseCase() {
        showLoadingOnUIThread(new BookingLoadingDialogBuilder());
    }

    @Override
    public void onFinishUseCase() {
        // Both steps are posted to the UI thread because they dismiss the loading dialog and start
        // activities.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                dismissLoading();
                processBookingResponseStatus(hotelBookingUseCase.getResponse());
            }
        });
    }

    @Override
    public Boolean goBackOnError(AbstractException abstractException) {
        // The method returns true when the error matches either vault token error or the expired
        // hotel session code.
        return DefaultExceptionHandler.matchAnyErrorCode(abstractException, CheckoutErrorCode.DVAULT_NO_TOKEN_KEY,
                CheckoutErrorCode.DVAULT_INVALID_CARD_TOKENIZATION, HotelsErrorCode.HOTEL_EXPIRED_SESSION);
    }

    private void processBookingResponseStatus(final HotelBookingResponse booking) {
        // On success the thanks screen starts first, then the store use case runs with the
        // booking's checkout id as its transaction id.
        if (booking.isResponseOK()) {
            NormalizedPayment bookingSelectedPayment = paymentMapi.toNormalizedPayment();
            HotelBookingThanksActivity.start(getActivity(), hotelSearch, booking, hotelAvailabilityDetailMapi, additionalFees,
                    getPassengerNames(), priceInfo, bookingSelectedPayment, null, showWorldPayWarningMessage);
            fastCheckoutStoreUseCase.setTravellerBuilder(getFastCheckoutCreditCardBuilder());
            fastCheckoutStoreUseCase.setTransactionId(booking.getCheckoutId());
            UseCaseHelper.executeUseCase(fastCheckoutStoreUseCase);
        } else {
            HotelsBookingErrorActivity.start(getActivity());
        }

        // The activity is finished in both branches, so the user cannot go back to this screen
        // after a response.
        getActivity().finish();

    }

    private FastCheckoutCreditCardBuilder getFastCheckoutCreditCardBuilder() {
        FastCheckoutCreditCardBuilder fastCheckoutCreditCardBuilder = new FastCheckoutCreditCardBuilder();
        InputDefinition inputDefinition = hotelDefinition.getInputDefinition();
        // Each part is copied only when present, so a missing contact, card or installment leaves
        // that part of the builder unset.
        if (inputDefinition.getContactDefinition() != null) {
            fastCheckoutCreditCardBuilder.setContact(inputDefinition.getContactDefinition());
        }
        if (inputDefinition.getPaymentDefinition().getCardDefinition() != null) {
            fastCheckoutCreditCardBuilder.setCreditCard(inputDefinition.getPaymentDefinition().getCardDefinition());
        }
        if (inputDefinition.getPaymentDefinition().getInstallmentDefinition() != null) {
            fastCheckoutCreditCardBuilder.setInstallment(inputDefinition.getPaymentDefinition().getInstallmentDefinition());
        }
        return fastCheckoutCreditCardBuilder;
    }

    private List<String> getPassengerNames() {
        List<String> passengers = Lists.newArrayList();
        // Names are collected in the same order as the passenger definitions. An empty list of
        // passengers gives an empty list of names.
        for (PassengerDefinition passenger : hotelDefinition.getInputDefinition().getPassengerDefinitions()) {
            passengers.add(passenger.getFullName());
        }
        return passengers;
    }

    private void buildEnterStatusBarColor() {
        // Window.setStatusBarColor exists only from Lollipop on, so older versions keep their
        // default status bar color.
        if (!AndroidUtils.isPreLollipop()) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.chkTopBackground));
        }
    }

}
