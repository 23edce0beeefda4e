/*
 * Runs the hotel checkout screen: it loads booking data, builds the traveller, contact and payment
 * sections, keeps prices and discounts in step with the chosen payment, and submits the booking.
 * The loader use case runs once per registration with the fragment itself as listener. When it
 * finishes, onFinishUseCase configures the gross-income helper and calls buildView, which creates
 * priceCalculator and the sections. Buying assembles a HotelDefinition from the section contents
 * and runs HotelBookingUseCase. Its response either leads to a duplicate-reservation dialog or
 * risk questions, or goes through processBookingResponseStatus to the thanks, card-fix, recovery
 * or error path. The chosen payment, price info, additional fees and the last definition are
 * stored in the instance state so they survive recreation.
 */
package com.ixnerex.hotels.ui.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.booking.GrossIncomeFragmentHelper;
import com.ixnerex.checkout.domain.booking.GrossIncomePerception;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.CardDefinition;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.FastCheckoutCreditCardBuilder;
import com.ixnerex.checkout.v1.domain.InputDefinition;
import com.ixnerex.checkout.v1.domain.InstallmentDefinition;
import com.ixnerex.checkout.v1.domain.InvoiceDefinition;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;
import com.ixnerex.checkout.v1.domain.MethodPaymentAdditionalWarning;
import com.ixnerex.checkout.v1.domain.NormalizedCardDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PassengerDefinition;
import com.ixnerex.checkout.v1.domain.PaymentDefinition;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.checkout.v1.domain.StateReturnType;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.VoucherDefinition;
import com.ixnerex.checkout.v1.ui.AbstractBookingFragment;
import com.ixnerex.checkout.v1.ui.AbstractBookingPaymentOptionGroupView;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellersListView;
import com.ixnerex.checkout.v1.ui.BookingContactView;
import com.ixnerex.checkout.v1.ui.BookingMethodOfPaymentSection;
import com.ixnerex.checkout.v1.ui.DuplicateReservationDialog;
import com.ixnerex.checkout.v1.ui.SpinnerChoiceItem;
import com.ixnerex.checkout.v1.ui.policies.DialogPolicyInfo;
import com.ixnerex.checkout.v1.ui.policies.PoliciesListDialogFragment;
import com.ixnerex.checkout.v1.ui.policies.PolicyInfo;
import com.ixnerex.checkout.v1.ui.policies.WebViewPolicyInfo;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.checkout.v1.usecase.FastCheckoutStoreUseCase;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.api.fulfillment.HotelCheckoutMockHeader;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.RoomAvailability;
import com.ixnerex.hotels.domain.booking.HotelBookingPriceCalculator;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.HotelDefaultGrossIncomeFragmentHelper;
import com.ixnerex.hotels.domain.booking.HotelDefinition;
import com.ixnerex.hotels.domain.booking.HotelGrossIncomeFragmentHelper;
import com.ixnerex.hotels.domain.booking.HotelGrossIncomeFragmentHelperImpl;
import com.ixnerex.hotels.domain.booking.HotelInputDefinitionMetadata;
import com.ixnerex.hotels.domain.booking.HotelNormalizedPaymentOption;
import com.ixnerex.hotels.domain.booking.PriceInfo;
import com.ixnerex.hotels.exception.HotelsErrorCode;
import com.ixnerex.hotels.ui.risk.HotelRiskQuestionsActivity;
import com.ixnerex.hotels.ui.validatable.HotelsMessageValidatorResolver;
import com.ixnerex.hotels.usecase.HotelBookingUseCase;
import com.ixnerex.hotels.usecase.booking.HotelBookingLoaderUseCase;

import java.util.ArrayList;
import java.util.List;

public abstract class BookingHotelBaseFragment extends AbstractBookingFragment implements DuplicateReservationDialog.DuplicateReservationDialogListener, AbstractBookingPaymentOptionGroupView.OnPaymentOptionChangedListener {

    /**
     * Bundle keys for the four fields written in onSaveInstanceState and read back in onCreate;
     * each key is written only when its field is non-null, and a missing key reads back as null.
     */
    private static final String ADITIONAL_FEES_SAVED = "aditionalFeesSaved";
    private static final String BOOKING_SELECTED_PAYMENT_SAVED = "bookingSelectedPaymentSaved";
    private static final String HOTEL_DEFINITION_SAVED = "hotelDefinitionSaved";
    private static final String PRICE_INFO_SAVED = "priceInfoSaved";

    /**
     * Coupon error codes handed to HotelBookingUseCase through getCuponErrorCodes on every booking
     * attempt.
     */
    private static final List<ErrorCode> HOTELS_CUPON_ERROR_CODES = Lists.newArrayList(HotelsErrorCode.HOTEL_INVALID_CUPON_ERROR, HotelsErrorCode.HOTEL_INVALID_CUPON_BENEFICIARY, HotelsErrorCode.HOTEL_CUPON_ALREADY_USED,
            HotelsErrorCode.HOTEL_INVALID_CUPON_BOOKING_DATE);

    protected HotelBookingLoaderUseCase hotelBookingLoaderUseCase;
    /**
     * Listener for HotelBookingUseCase only; the loader use case reports to the fragment itself
     * instead.
     */
    protected AndroidUseCaseListener bookingListener;
    protected HotelSearch hotelSearch;
    protected HotelMapi hotel;

    protected TextView taxAtDestinationTextView;
    protected View taxAtDestinationContainer;
    /**
     * The definition sent by the latest booking attempt; it is rebuilt on each attempt and reused
     * by getPassengerNames and the recovery screen.
     */
    protected HotelDefinition hotelDefinition;
    protected PriceInfo priceInfo;
    /**
     * Snapshot taken from the loader when a booking response arrives, then passed on to the
     * thanks, recovery and risk screens.
     */
    protected MethodPaymentAdditionalWarning aditionalFees;
    protected NormalizedPayment bookingSelectedPayment;

    protected HotelBookingPriceCalculator priceCalculator;
    private FastCheckoutStoreUseCase fastCheckoutStoreUseCase;
    private DefaultUseCaseListener fastCheckoutStoreUseCaseListener;
    protected HotelBookingPreChargeView preChargeView;
    private LoadingLayout loadingContainer;
    private BookingMethodOfPaymentSection methodOfPaymentView;
    private HotelBookingUseCase hotelBookingUseCase;
    /**
     * True when the fragment is recreated from saved state; onFinishUseCase then skips the
     * checkout analytics event, so a restore does not log a second checkout view.
     */
    private boolean hasSavedInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both extras are required: hotelAvailabilityDetailExtra is dereferenced at once, so a
        // missing argument fails here.
        super.onCreate(savedInstanceState);
        hasSavedInstance = savedInstanceState != null;
        hotelSearch = (HotelSearch) getArgument("hotelSearchExtra");

        HotelAvailabilityDetailMapi hotelAvailability = (HotelAvailabilityDetailMapi) getArgument("hotelAvailabilityDetailExtra");
        hotel = hotelAvailability.getHotel();

        // Restores the snapshots of the previous booking attempt; the loader is still set up
        // afresh below and reloads its data.
        if (savedInstanceState != null) {
            hotelDefinition = (HotelDefinition) savedInstanceState.getSerializable(HOTEL_DEFINITION_SAVED);
            bookingSelectedPayment = (NormalizedPayment) savedInstanceState.getSerializable(BOOKING_SELECTED_PAYMENT_SAVED);
            priceInfo = (PriceInfo) savedInstanceState.getSerializable(PRICE_INFO_SAVED);
            aditionalFees = (MethodPaymentAdditionalWarning) savedInstanceState.getSerializable(ADITIONAL_FEES_SAVED);
        }

        hotelBookingLoaderUseCase = new HotelBookingLoaderUseCase();
        hotelBookingLoaderUseCase.setPromotionsEnabled(isPromotionsEnabled());
        hotelBookingLoaderUseCase.setHotelSearch(hotelSearch);
        hotelBookingLoaderUseCase.setHotelAvailability(hotelAvailability);
        hotelBookingLoaderUseCase.setSelectedCountryId(getSelectedCountryId());
        // The loader gets a filter context built before any payment is chosen, since no payment
        // section exists yet.
        hotelBookingLoaderUseCase.setFilterContext(buildContextWithoutPayment());

        hotelBookingUseCase = new HotelBookingUseCase();
        bookingListener = new BookingUseCaseListener() {

            @Override
            public void onFinishFailedUseCase(AbstractException exception) {
                // Failure steps run before the default handling in super: a timeout gets the
                // checkout network message, a manual discount is unverified and an invalid
                // document number rejects the fiscal id.
                DialogErrorDisplayer.setMessageOnConnectionTimeout(exception, R.string.chkCheckoutNetworkError);
                unverifyManualDiscountIfNecessary(exception);
                rejectCurrentFiscalIdIfNecessary(exception);
                super.onFinishFailedUseCase(exception);
            }

            // Token-key, card-tokenization and expired-session errors make the error handling go
            // back instead of staying on the form.
            @Override
            public Boolean goBackOnError(AbstractException exception) {
                return DefaultExceptionHandler.matchAnyErrorCode(exception, CheckoutErrorCode.DVAULT_NO_TOKEN_KEY, CheckoutErrorCode.DVAULT_INVALID_CARD_TOKENIZATION, HotelsErrorCode.HOTEL_EXPIRED_SESSION);
            }
        };
        fastCheckoutStoreUseCase = new FastCheckoutStoreUseCase();
        // Its results are ignored; the store call runs only after a successful booking and nothing
        // in the UI waits on it.
        fastCheckoutStoreUseCaseListener = new EmptyDefaultUseCaseListener();
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.htl_booking_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingContainer = (LoadingLayout) findView(R.id.loadingContainer);
        taxAtDestinationContainer = findView(R.id.taxAtDestinationContainer);
        // The message view is looked up inside its container, so the container must be in the
        // layout before buildView toggles its visibility.
        taxAtDestinationTextView = (TextView) taxAtDestinationContainer.findViewById(R.id.taxAtDestinationMessage);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (hotelDefinition != null) {
            outState.putSerializable(HOTEL_DEFINITION_SAVED, hotelDefinition);
        }
        if (bookingSelectedPayment != null) {
            outState.putSerializable(BOOKING_SELECTED_PAYMENT_SAVED, bookingSelectedPayment);
        }
        if (priceInfo != null) {
            outState.putSerializable(PRICE_INFO_SAVED, priceInfo);
        }
        if (aditionalFees != null) {
            outState.putSerializable(ADITIONAL_FEES_SAVED, aditionalFees);
        }
    }

    @Override
    protected void trackPressBuy() {
        HotelsAppModule.get().getAnalyticsSender().trackPressBuy(hotelSearch);
    }

    @Override
    protected void performBooking() {
        // The normal buy path always asks the use case to check for duplicate checkouts; only the
        // duplicate dialog's continue button passes false.
        performBooking(true);
    }

    @Override
    protected List<SpinnerChoiceItem> createCheckoutMockHeaderItems() {
        List<SpinnerChoiceItem> spinnerList = Lists.newArrayList();
        spinnerList.add(new SpinnerChoiceItem(HotelCheckoutMockHeader.MOCK_PAD));
        return spinnerList;
    }

    /**
     * Builds a fresh definition from the current form each call and copies contact, card and
     * installment into the fast-checkout builder when present. The builder is read again in
     * processBookingResponseStatus to store data after success. getPaymentDefinition always
     * returns a PaymentDefinition, so only its parts need null checks.
     */
    public void performBooking(boolean validateDuplicateCheckouts) {
        FastCheckoutCreditCardBuilder fastCheckoutCreditCardBuilder = getFastCheckoutCreditCardBuilder();
        hotelDefinition = buildHotelDefinition();

        InputDefinition inputDefinition = hotelDefinition.getInputDefinition();
        if (inputDefinition.getContactDefinition() != null) {
            fastCheckoutCreditCardBuilder.setContact(inputDefinition.getContactDefinition());
        }
        if (inputDefinition.getPaymentDefinition().getCardDefinition() != null) {
            fastCheckoutCreditCardBuilder.setCreditCard(inputDefinition.getPaymentDefinition().getCardDefinition());
        }
        if (inputDefinition.getPaymentDefinition().getInstallmentDefinition() != null) {
            fastCheckoutCreditCardBuilder.setInstallment(inputDefinition.getPaymentDefinition().getInstallmentDefinition());
        }

        hotelBookingUseCase.setData(hotelDefinition);
        hotelBookingUseCase.setShouldRequestLogInToBook(hotelBookingLoaderUseCase.isSignInRequired());
        hotelBookingUseCase.setAppliedDiscount(getAppliedDiscount());
        hotelBookingUseCase.setCuponErrorCodes(getCuponErrorCodes());
        hotelBookingUseCase.setHotelSearch(hotelSearch);
        hotelBookingUseCase.setHotelAvailability(hotelBookingLoaderUseCase.getHotelAvailability());
        // Setting false lets the user book again after confirming the duplicate-reservation
        // dialog.
        hotelBookingUseCase.setValidateDuplicatedCheckouts(validateDuplicateCheckouts);
        hotelBookingUseCase.setTokenizationKey(getCurrentTokenizationKey());

        UseCaseHelper.executeUseCase(hotelBookingUseCase);
    }

    /**
     * After a response flagged as fixable or new card, the retry reuses the key that response
     * carried; on the first attempt there is no response and the loader's key is used.
     */
    private TokenizationKey getCurrentTokenizationKey() {
        HotelBookingResponse hotelBookingResponse = hotelBookingUseCase.getResponse();
        return hotelBookingResponse != null && (hotelBookingResponse.isCCFixable() || hotelBookingResponse.isCCNew()) ? hotelBookingResponse.getTokenizationKey() : hotelBookingLoaderUseCase.getTokenizationKey();
    }

    @Override
    protected void onBookingUseCaseFinished() {
        CheckoutAppModule.get().getCheckoutAnalyticsSender().trackOnBookingResponse(CheckoutAppModule.get().getName(), getProductType());
        HotelBookingResponse booking = hotelBookingUseCase.getResponse();

        // A duplicate leaves the form as it is; the dialog's buttons either call
        // performBooking(false) or go home.
        if (booking.isDuplicateReservation()) {
            DuplicateReservationDialog.show(this);
        } else {

            // Snapshots the chosen payment, price info and additional fees at response time, so
            // later screens and saved state see the values the booking used.
            bookingSelectedPayment = getMethodOfPaymentView().getSelectedPayment();
            priceInfo = hotelBookingLoaderUseCase.getSelectedRoomPackPriceInfo();
            aditionalFees = hotelBookingLoaderUseCase.getHotelAditionalFees();

            if (booking.hasRiskQuestions()) {
                // The risk screen's result comes back in onActivityResult, which hands the
                // response to processBookingResponseStatus.
                HotelRiskQuestionsActivity.startActivityForResult(this, hotelSearch, booking.getRiskQuestions(), hotelDefinition.getTicket(), hotelDefinition.getRoomPackItemId(), hotelBookingLoaderUseCase.getHotelAvailability(), priceInfo, bookingSelectedPayment,
                        getAppliedDiscount());
            } else {

                if (didOpenDetailsTray()) {
                    CheckoutAppModule.get().getCheckoutAnalyticsSender().trackOpenedPurchaseDetail(getAppModule());
                }
                processBookingResponseStatus(booking);
            }
        }
        // Runs on every branch, including the duplicate dialog and the risk screen launch.
        dismissLoading();
    }

    /**
     * Assembles the request from the loader's selected room pack, bed options and ticket plus the
     * validated contents of the traveller, contact and payment sections. The filter context must
     * be set on priceCalculator before isDiscountApplied is asked, since the discount depends on
     * the booking context.
     */
    private HotelDefinition buildHotelDefinition() {
        HotelDefinition hotelDefinition = new HotelDefinition();
        hotelDefinition.setRoomPackItemId(hotelBookingLoaderUseCase.getSelectedRoomPackItemId());
        hotelDefinition.setBedOptionChoices(hotelBookingLoaderUseCase.getHotelAvailability().getSelectedBedOptionChoice());
        hotelDefinition.setTicket(hotelBookingLoaderUseCase.getTicket());

        addExtraFielsForRecoveryPad(hotelDefinition);

        InputDefinition inputDefinition = new InputDefinition();
        MethodOfPaymentDefinition methodOfPaymentDefinition = getMethodOfPaymentView().getValidableObject();
        inputDefinition.setContactDefinition(getContactDefinitionView().getValidableObject());
        inputDefinition.createPassengers(getTravellersListView().getValidableObject(), hotelBookingLoaderUseCase.getPassangersMetadatas());

        PaymentDefinition paymentDefinition = getPaymentDefinition(methodOfPaymentDefinition);
        inputDefinition.setPaymentDefinition(paymentDefinition);

        priceCalculator.setFilterContext(buildBookingContext());
        if (priceCalculator.isDiscountApplied()) {
            VoucherDefinition voucherDefinition = new VoucherDefinition();
            // Records the discount as applied so the booking use case and the thanks screen
            // receive the same coupon.
            setAppliedDiscount(priceCalculator.getDiscount());
            voucherDefinition.setValue(getAppliedDiscount().getCouponId());
            inputDefinition.setVoucherDefinition(voucherDefinition);

            // An automatic discount is tied to the device UUID, a manual one to the contact email;
            // the manual branch needs the contact section to have produced a definition.
            if (!priceCalculator.getDiscount().isManualDiscount()) {
                hotelDefinition.setMobileIdentifier(AndroidUtils.getDeviceUUID());
            } else {
                hotelDefinition.setMobileIdentifier(inputDefinition.getContactDefinition().getEmail());
            }
        } else {
            // Clears any discount left from an earlier attempt when none applies now.
            setAppliedDiscount(null);
        }

        hotelDefinition.setInputDefiniton(inputDefinition);
        // Reads the payment id straight from the section, so a payment must be selected when this
        // runs.
        hotelDefinition.setPaymentMethodId(getMethodOfPaymentView().getSelectedPayment().getPaymentMethodId());
        hotelDefinition.setApplyGrossIncome(priceCalculator.hasGrossIncome());

        return hotelDefinition;
    }

    /**
     * Copies the availability token, the ThreatMetrix session id, the hotel id and the room
     * choices into the definition; this same definition is handed to the recovery screen on a
     * recovery response.
     */
    private void addExtraFielsForRecoveryPad(HotelDefinition hotelDefinition) {
        HotelAvailabilityDetailMapi hotelAvailabilityDetailMapi = hotelBookingLoaderUseCase.getHotelAvailability();
        hotelDefinition.setToken(hotelAvailabilityDetailMapi.getToken());
        hotelDefinition.setMetrixId(hotelBookingLoaderUseCase.getThreatMetrixSessionId());
        hotelDefinition.setHotelId(hotelAvailabilityDetailMapi.getHotel().getId());
        hotelDefinition.setRoomChoices(hotelAvailabilityDetailMapi.getSelectedRoomChoices());
    }

    /**
     * Installment and card are derived from the normalized payment and card, while billing address
     * and invoice come straight from the section; the invoice is completed only after the card
     * exists, because it may borrow the card owner's name.
     */
    private PaymentDefinition getPaymentDefinition(MethodOfPaymentDefinition methodOfPaymentDefinition) {
        PaymentDefinition paymentDefinition = new PaymentDefinition();
        paymentDefinition.setInstallmentDefinition(getInstallmentDefinition(methodOfPaymentDefinition.getNormalizedPayment()));
        paymentDefinition.setCardDefinition(getCardDefinition(methodOfPaymentDefinition.getNormalizedCardDefinition(), methodOfPaymentDefinition.getNormalizedPayment()));
        paymentDefinition.setBillingAddressDefinition(methodOfPaymentDefinition.getBillingAddressDefinition());

        InvoiceDefinition invoiceDefinition = methodOfPaymentDefinition.getInvoiceDefinition();
        completeInvoiceIfNecessary(invoiceDefinition, paymentDefinition.getCardDefinition());
        paymentDefinition.setInvoiceDefinition(invoiceDefinition);
        return paymentDefinition;
    }

    /**
     * Only for Brazil, and only when an invoice exists with a blank card holder name, is that name
     * filled from the card owner name; other countries keep the invoice as entered.
     */
    private void completeInvoiceIfNecessary(InvoiceDefinition invoiceDefinition, CardDefinition cardDefinition) {
        if (invoiceDefinition != null && CountryType.BRASIL.equals(getCurrentConfiguration().getCountryType()) && StringUtils.isBlank(invoiceDefinition.getCardHolderName())) {
            invoiceDefinition.setCardHolderName(cardDefinition.getOwnerName());
        }
    }

    /**
     * Returns null when no card data was entered, and otherwise copies only the non-null fields.
     * Gender is converted through the loader's card metadata, so that metadata must be loaded
     * whenever a gender is set.
     */
    private CardDefinition getCardDefinition(NormalizedCardDefinition normalizedCardDefinition, NormalizedPayment normalizedPayment) {
        CardDefinition cardDefinition = null;

        if (normalizedCardDefinition != null) {
            cardDefinition = new CardDefinition();

            if (normalizedCardDefinition.getExpiration() != null) {
                cardDefinition.setExpiration(normalizedCardDefinition.getExpiration());
            }
            if (normalizedCardDefinition.getNumber() != null) {
                cardDefinition.setNumber(normalizedCardDefinition.getNumber());
            }
            if (normalizedCardDefinition.getOwnerDocumentDefinition() != null) {
                cardDefinition.setOwnerDocumentDefinition(normalizedCardDefinition.getOwnerDocumentDefinition());
            }
            if (normalizedCardDefinition.getOwnerName() != null) {
                cardDefinition.setOwnerName(normalizedCardDefinition.getOwnerName());
            }
            if (normalizedCardDefinition.getSecurityCode() != null) {
                cardDefinition.setSecurityCode(normalizedCardDefinition.getSecurityCode());
            }
            if (normalizedCardDefinition.getBank() != null) {
                cardDefinition.setBank(normalizedCardDefinition.getBank());
            }
            if (normalizedCardDefinition.getOwnerGender() != null) {
                cardDefinition.setOwnerGender(normalizedCardDefinition.getOwnerGenderForCheckout(hotelBookingLoaderUseCase.getBookingInputDefinitionMetadata().getPaymentDefinition().getCardDefinition().getOwnerGender()));
            }
        }
        return cardDefinition;
    }

    /**
     * Returns null unless the payment carries card info. Note the mapping: the card info's card
     * code becomes the complete card code, and its company code becomes the installment's card
     * code. Blank values are left unset rather than copied as empty strings.
     */
    private InstallmentDefinition getInstallmentDefinition(NormalizedPayment normalizedPayment) {
        InstallmentDefinition installmentDefinition = null;
        if (normalizedPayment != null) {
            CardInfo cardInfo = normalizedPayment.getCardInfo();
            if (cardInfo != null) {
                installmentDefinition = new InstallmentDefinition();

                if (StringUtils.isNotBlank(cardInfo.getCardCode())) {
                    installmentDefinition.setCompleteCardCode(cardInfo.getCardCode());
                }

                if (StringUtils.isNotBlank(cardInfo.getCardCompanyCode())) {
                    installmentDefinition.setCardCode(cardInfo.getCardCompanyCode());
                }

                if (StringUtils.isNotBlank(cardInfo.getCardType())) {
                    installmentDefinition.setCardType(cardInfo.getCardType());
                }

                if (StringUtils.isNotBlank(cardInfo.getBankCode())) {
                    installmentDefinition.setBankCode(cardInfo.getBankCode());
                }

            }
        }
        return installmentDefinition;
    }

    /**
     * Reads the passengers of the last built hotelDefinition, so it is valid only after
     * performBooking has run.
     */
    private List<String> getPassengerNames() {
        List<String> passengers = Lists.newArrayList();
        for (PassengerDefinition passenger : hotelDefinition.getInputDefinition().getPassengerDefinitions()) {
            passengers.add(passenger.getFullName());
        }
        return passengers;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader fires once per registration, booking runs only through performBooking, and
        // the fast-checkout store is manual, started only after a successful booking.
        UseCaseHelper.registerUseCase(hotelBookingLoaderUseCase, this, UseCaseTrigger.ONCE);
        UseCaseHelper.registerUseCase(hotelBookingUseCase, bookingListener);
        UseCaseHelper.registerUseCase(fastCheckoutStoreUseCase, fastCheckoutStoreUseCaseListener, UseCaseTrigger.MANUAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are dropped while paused so no use case calls back into a fragment that is not
        // resumed; onResume registers them again.
        UseCaseHelper.unregisterUseCase(hotelBookingLoaderUseCase, this);
        UseCaseHelper.unregisterUseCase(hotelBookingUseCase, bookingListener);
        UseCaseHelper.unregisterUseCase(fastCheckoutStoreUseCase, fastCheckoutStoreUseCaseListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hotelBookingLoaderUseCase.markAsNotNotified();
    }

    @Override
    public void onStartUseCase() {
        // Posted to the UI thread because the loader's listener callback may arrive on another
        // thread.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                loadingContainer.setLoading(true);
            }
        });
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        // Guarded because this can run before onViewCreated has found the loading layout.
        if (loadingContainer != null) {
            if (loadingContainer.isLoadingVisible()) {
                loadingContainer.setLoading(false);
            }
        }
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                // The gross-income helper must be set up before buildView, which reads its payment
                // options to fill the payment section.
                getHotelGrossIncomeFragmentHelper().setHotelAvailability(hotelBookingLoaderUseCase.getHotelAvailability());
                getHotelGrossIncomeFragmentHelper().setIsInternationalHotel(!hotelSearch.isDomestic(getCurrentConfiguration()));
                getHotelGrossIncomeFragmentHelper().setWithoutGrossIncome(hotelBookingLoaderUseCase.getAllNormalizedPaymentOptions());
                getHotelGrossIncomeFragmentHelper().setBookingId(hotelBookingLoaderUseCase.getTicket());

                buildView();
                // Applied after buildView because priceCalculator and the payment section exist
                // only from then on.
                setDiscount(getParameterizedDiscount());
                loadingContainer.setLoading(false);
                if (!hasSavedInstance) {
                    HotelsAppModule.get().getAnalyticsSender().trackHotelCheckout(hotelSearch, hotelBookingLoaderUseCase.getHotelAvailability(), hotelBookingLoaderUseCase.getSelectedRoomPackPriceInfo(), priceCalculator.getSelectedPayment());
                }
                getActivity().supportInvalidateOptionsMenu();
                // Refreshes the options menu now that the loader result is available.
                selectNewCreditCardIfNeeded();
            }
        });
    }

    @Override
    protected void buildView() {
        super.buildView();

        MapMessageValidationResolver messageValidatorResolver = HotelsMessageValidatorResolver.getInstance(CoreAndroidApplication.get().getApplicationContext());

        HotelInputDefinitionMetadata bookingInputDefinition = hotelBookingLoaderUseCase.getBookingInputDefinitionMetadata();
        HotelAvailabilityDetailMapi hotelAvailabilityDetailMapi = hotelBookingLoaderUseCase.getHotelAvailability();

        // The price calculator is recreated on each build from the selected room pack's price info
        // and the availability's selected currency; buildPrices and every later price update
        // depend on it.
        priceCalculator = new HotelBookingPriceCalculator(getCurrentConfiguration(), null, hotelBookingLoaderUseCase.getSelectedRoomPackPriceInfo(), hotelAvailabilityDetailMapi.getSelectedCurrency(), hotelSearch);

        buildPrices();

        // Each section is fed its input metadata plus stored values from the loader (travellers,
        // email, phones, cards, the current user's primary email and phone) before being attached
        // to its expandable view.
        AbstractBookingTravellersListView travellersListView = new BookingHotelPassengerListView(getActivity());
        travellersListView.setPassengerDefinitions(bookingInputDefinition.getPassengerDefinitions(), hotelBookingLoaderUseCase.getStoredTravellers());
        initTravellersSection(R.id.travellers_expandable_view, R.string.htlBookingSectionHotelPassengerTitle, messageValidatorResolver, travellersListView);

        BookingContactView contactDefinitionView = new BookingContactView(getActivity());
        contactDefinitionView.updateView(bookingInputDefinition.getContactDefinition(), hotelBookingLoaderUseCase.getStoredEmail(), hotelBookingLoaderUseCase.getStoredPhones(), hotelBookingLoaderUseCase.getCurrentUser().getPrimaryEmail(), hotelBookingLoaderUseCase.getCurrentUser().getPrimaryPhone());
        initContactSection(R.id.contact_expandable_view, R.string.chkBookingSectionContactTitle, messageValidatorResolver, contactDefinitionView);

        methodOfPaymentView = new BookingMethodOfPaymentSection(getActivity());
        // Payment options come from the gross-income helper, which onFinishUseCase has set up with
        // the loader's options.
        List<NormalizedPaymentOption> normalizedPaymentOptions = getHotelGrossIncomeFragmentHelper().getPaymentOptions();
        methodOfPaymentView.setDefinitionMetadatas(bookingInputDefinition.getPaymentDefinition(), bookingInputDefinition.getInvoiceDefinition(), hotelBookingLoaderUseCase.getStoredCreditCards(), hotelBookingLoaderUseCase.getCreditCards(), hotelBookingLoaderUseCase.getCountries(), getCurrentConfiguration(), normalizedPaymentOptions, priceCalculator.getCheckoutCurrency(),
                hotelBookingLoaderUseCase.getStates(), hotelBookingLoaderUseCase.getDefaultStateId(), hotelBookingLoaderUseCase.getDefaultCity(), buildBookingConfiguration(), getCardBitmapManager(), getOnAddressCountryChangedListener());
        methodOfPaymentView.setDiscountViewVisible(false); // Lo ocultamos hasta que nos digan que tarjeta
                                                           // seleccionó.
        initMethodOfPaymentSection(R.id.method_of_payment_expandable_view, R.string.chkBookingSectionMethodOfPayment, messageValidatorResolver, methodOfPaymentView);

        showDiscountInstallmentWarningMessageIfNeeded();

        HotelBookingDetailsView hotelBookingDetails = (HotelBookingDetailsView) getActivity().findViewById(R.id.hotelBookingDetails);
        if (hotelBookingDetails != null) {
            hotelBookingDetails.setRoom(hotelAvailabilityDetailMapi);
            hotelBookingDetails.setHotel(hotel);
            hotelBookingDetails.setHotelSearch(hotelSearch);
        }

        View policiesInformation = findView(R.id.policiesInformationIcon);
        policiesInformation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showPoliciesDialog();
            }
        });

        // The fragment listens for both kinds of change; the explicit calls below apply the
        // initial option and payment in the same way, so discount, room pack and prices match the
        // starting selection.
        methodOfPaymentView.setPaymentChangeListener(this);
        methodOfPaymentView.setOnPaymentOptionChangedListener(this);

        onPaymentOptionChanged(methodOfPaymentView.getSelectedPaymentOption());
        NormalizedPayment selectedPayment = methodOfPaymentView.getSelectedPayment();
        onPaymentChanged(selectedPayment);

        // The conditions checkbox is built last, after every section is in place.
        buildConditionsCheckbox(R.string.htlBookingAcceptConditionsHotel);
    }

    @Override
    protected void updateFastCheckout(IUser currentUser) {
        super.updateFastCheckout(currentUser);
        hotelBookingLoaderUseCase.setCurrentUser(currentUser);
    }

    /**
     * Called from buildView once priceCalculator exists; it also looks up the pre-charge view that
     * updatePrechargeView relies on.
     */
    protected void buildPrices() {
        updateTaxAtDestinationMessage(priceCalculator);

        preChargeView = (HotelBookingPreChargeView) findView(R.id.precharge_view);
        updatePrechargeView(priceCalculator);

    }

    /**
     * Shows the guarantee payment when the calculator reports a pre-charge and hides it otherwise,
     * so the view never keeps content from an earlier payment.
     */
    private void updatePrechargeView(HotelBookingPriceCalculator priceCalculator) {
        if (priceCalculator.hasPreCharge()) {
            preChargeView.setContents(this, priceCalculator.getGuaranteePayment());
        } else {
            preChargeView.hideContents();
        }
    }

    @Override
    public void onPaymentOptionChanged(NormalizedPaymentOption paymentOption) {
        boolean roomPacketIdChanged = updateSelectedRoomPackIfNeeded(paymentOption); // Always before call
                                                                                     // hotelBookingLoaderUseCase.getBookingInputDefinitionMetadata()
        HotelInputDefinitionMetadata inputDefinitionMetadata = hotelBookingLoaderUseCase.getBookingInputDefinitionMetadata();
        // Any manually entered discount is unverified on each option change, then the
        // parameterized discount is applied again for the new option.
        unverifyManualDiscount();
        setDiscount(getParameterizedDiscount());
        showDiscountInstallmentWarningMessageIfNeeded();
        // The discount entry is shown only when the room pack's metadata allows a voucher and the
        // option is not paid at destination.
        methodOfPaymentView.setDiscountViewVisible(inputDefinitionMetadata.hasVoucherDefinition() && !paymentOption.isPayAtDestination());

        // A new room pack brings new payment and invoice metadata, so the section is refreshed and
        // the document or gender listener is attached again with the new fiscal id.
        if (roomPacketIdChanged) {
            getMethodOfPaymentView().updateMetadata(inputDefinitionMetadata.getPaymentDefinition(), inputDefinitionMetadata.getInvoiceDefinition(), hotelBookingLoaderUseCase.getStoredCreditCards(),
                    getOnAddressCountryChangedListener());
            getMethodOfPaymentView().setOnDocumentOrGenderChangeListener(this, generateFiscalIdWithDashes());
        }

        initFiscalInformationListener();
        showWorldPlayMessageIfNeeded(R.id.worldPayWarningMessageContainer, priceCalculator);
    }

    @Override
    protected boolean shouldShowWorldPlayMessage() {
        boolean isSelectedPayAtDestination = false;
        if (methodOfPaymentView != null) {
            NormalizedPaymentOption selectedPaymentOption = methodOfPaymentView.getSelectedPaymentOption();
            isSelectedPayAtDestination = selectedPaymentOption.isPayAtDestination();
        }

        return super.shouldShowWorldPlayMessage() && !isSelectedPayAtDestination;
    }

    @Override
    public void onPaymentChanged(NormalizedPayment payment) {
        // priceCalculator is null until buildView runs, so payment changes before that skip the
        // price refresh but still reach the parent.
        if (priceCalculator != null) {
            updatePrices(payment);
        }
        super.onPaymentChanged(payment);
    }

    /**
     * Returns true only when the option's room pack differs from the loader's selection, and then
     * stores the new pack id. Every option given here must be a HotelNormalizedPaymentOption with
     * a non-null room pack id, or the cast or equals call fails.
     */
    private boolean updateSelectedRoomPackIfNeeded(NormalizedPaymentOption paymentOption) {
        boolean updated = false;
        HotelNormalizedPaymentOption hotelNormalizedPaymentOption = (HotelNormalizedPaymentOption) paymentOption;
        if (!hotelNormalizedPaymentOption.getRoomPackId().equals(hotelBookingLoaderUseCase.getSelectedRoomPackId())) {
            hotelBookingLoaderUseCase.setSelectedRoomPackId(hotelNormalizedPaymentOption.getRoomPackId());
            updated = true;
        }
        return updated;
    }

    /**
     * The calculator is updated first with the current room pack price and payment, so the
     * disclaimer and pre-charge views read the new figures.
     */
    protected void updatePrices(NormalizedPayment payment) {
        priceCalculator.onPaymentChanged(hotelBookingLoaderUseCase.getSelectedRoomPackPriceInfo(), payment);
        updateTaxAtDestinationMessage(priceCalculator);
        updatePrechargeView(priceCalculator);
    }

    /**
     * A blank or missing disclaimer hides the whole container instead of showing an empty message.
     */
    private void updateTaxAtDestinationMessage(HotelBookingPriceCalculator priceCalculator) {
        String taxAtDestinationMessage = priceCalculator.getPriceDisclaimerMessage();
        if (StringUtils.isNotBlank(taxAtDestinationMessage)) {
            taxAtDestinationTextView.setText(taxAtDestinationMessage);
            taxAtDestinationContainer.setVisibility(View.VISIBLE);
        } else {
            taxAtDestinationContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the list in a fixed order: purchase conditions, cancellation penalties of the
     * selected room, privacy policy when the configuration has a URL, and Cuban restrictions for
     * destinations in Cuba.
     */
    private void showPoliciesDialog() {
        RoomAvailability roomAvailability = hotelBookingLoaderUseCase.getHotelAvailability().getSelectedRoomAvailability();
        ArrayList<PolicyInfo> policyInfoList = new ArrayList<PolicyInfo>();
        policyInfoList.add(new WebViewPolicyInfo(getString(R.string.shpPurchaseConditions), hotelBookingLoaderUseCase.getTermsAndConditionsUrl()));
        policyInfoList.add(new DialogPolicyInfo(getString(R.string.chkCancelationPolicies), roomAvailability.getPenaltyDescription(), getString(R.string.accept)));

        String privacyPolicyTitleUrl = getCurrentConfiguration().getPrivacyPolicyUrl();
        if (StringUtils.isNotBlank(privacyPolicyTitleUrl)) {
            policyInfoList.add(new WebViewPolicyInfo(getString(R.string.chkPrivacyPolicyTitle), privacyPolicyTitleUrl));
        }
        if (cubanDestination()) {
            policyInfoList.add(new DialogPolicyInfo(getString(R.string.chkCubanRestrictionsTitle), getString(R.string.chkCubanRestrictionsMessage), getString(R.string.accept)));
        }

        PoliciesListDialogFragment.show(this, policyInfoList);
    }

    @Override
    public boolean isLoaderUseCaseFinishSuccess() {
        return hotelBookingLoaderUseCase.isFinishSuccessful();
    }

    @Override
    protected ProductType getProductType() {
        return ProductType.HOTEL;
    }

    @Override
    protected AppModule getAppModule() {
        return HotelsAppModule.get();
    }

    @Override
    protected ICurrency getCheckoutCurrency() {
        return priceCalculator.getCheckoutCurrency();
    }

    @Override
    protected PriceCalculator getPriceCalculator() {
        return priceCalculator;
    }

    @Override
    protected boolean isPromotionsEnabled() {
        return true;
    }

    @Override
    protected List<ErrorCode> getCuponErrorCodes() {
        return HOTELS_CUPON_ERROR_CODES;
    }

    private void showDiscountInstallmentWarningMessageIfNeeded() {
        IDiscount discount = getParameterizedDiscount();
        methodOfPaymentView.setShouldShowDiscountsWarningMessage(discount != null);
    }

    /**
     * Adds the stay dates, the international flag, the hotel id and the destination to the filter
     * context used for discounts and prices.
     */
    @Override
    protected void fillBookingContextExtras(IFilterContext filterContext) {
        filterContext.setBookingStartDate(hotelSearch.getCheckin());
        filterContext.setBookingEndDate(hotelSearch.getCheckout());
        filterContext.setInternationalDestination(! hotelSearch.isDomestic(getCurrentConfiguration()));
        filterContext.setHotelId(hotel.getIdAsLong());
        String destinationId = hotelSearch.getDestinationId();
        // When the search carries no destination id, the hotel's city code is used, so the context
        // always gets a destination.
        if (null == destinationId) {
            destinationId = hotel.getCity().getCode();
        }
        filterContext.setDestinationCityIata(destinationId);
    }

    /**
     * Checks OK first, then fixable card, new card, recovery, and falls back to the error screen
     * for any other response. Only the success and error branches finish the activity; the card
     * branches keep the user on the form with the payment section open, ready for another
     * performBooking.
     */
    private void processBookingResponseStatus(HotelBookingResponse booking) {
        if (booking.isResponseOK()) {

            HotelBookingThanksActivity.start(getActivity(), hotelSearch, booking, hotelBookingLoaderUseCase.getHotelAvailability(), aditionalFees, getPassengerNames(), priceInfo, bookingSelectedPayment, getAppliedDiscount(), priceCalculator.showWorldPayWarningMessage());
            // Stores the traveller and card data under the new checkout id through the manually
            // triggered use case, started before the activity finishes.
            fastCheckoutStoreUseCase.setTravellerBuilder(getFastCheckoutCreditCardBuilder());
            fastCheckoutStoreUseCase.setTransactionId(booking.getCheckoutId());
            UseCaseHelper.executeUseCase(fastCheckoutStoreUseCase);
            getActivity().finish();

        } else if (booking.isCCFixable()) {
            launchFixCreditCardError();
            // Only the security code is cleared, so a fixable card error keeps the rest of the
            // card data for the retry.
            cleanSecurityCode();
            expandMethodOfPaymentSection();

        } else if (booking.isCCNew()) {
            launchNewCreditCardError();
            cleanCreditCardData();
            expandMethodOfPaymentSection();

        } else if (booking.isRecoveryAvailable()) {
            // The recovery screen gets the same definition and the response's tokenization key and
            // recovery payment methods; this fragment stays open.
            HotelBookingRecoveryActivity.start(getContext(), hotelDefinition, hotelSearch, booking.getRecoveryPaymentMethods(), booking.getTokenizationKey(), hotelBookingLoaderUseCase.getHotelAvailability(), booking.getBookingId(), aditionalFees, priceInfo
                    .getDisplayedPriceMessage(), priceCalculator.showWorldPayWarningMessage());

        } else {
            HotelsBookingErrorActivity.start(getActivity());
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the risk questions screen
        if (requestCode == 1702) {
            if (resultCode == Activity.RESULT_OK) {
                // An OK result must carry the booking response extra, which then takes the same
                // path as a response without risk questions.
                HotelBookingResponse booking = (HotelBookingResponse) data.getSerializableExtra("riskQuestionResponse");

                processBookingResponseStatus(booking);

            } else if (resultCode == Activity.RESULT_CANCELED) {
                getActivity().finish();
            }
        }
    }

    @Override
    protected IUser getCurrentUser() {
        // Returns null before onCreate has created the loader.
        return hotelBookingLoaderUseCase != null ? hotelBookingLoaderUseCase.getCurrentUser() : null;
    }

    /**
     * Builds per-country payment section options: the state is always returned by name, Argentina
     * and Brazil return local document types in the card, Argentina also shows the
     * enrolled-responsible invoice policies, Mexico shows RFC invoices with only the current
     * country in the address, and Chile uses payment option views without prices. The
     * pay-at-destination strings, the full address for final consumers and the loader's additional
     * fees are set for every country.
     */
    @Override
    protected BookingConfiguration buildBookingConfiguration() {
        BookingConfiguration configuration = new BookingConfiguration();
        CountryType countryType = getCurrentConfiguration().getCountryType();
        StateReturnType stateReturnType = StateReturnType.NAME;

        if (CountryType.ARGENTINA.equals(countryType)) {
            configuration.setShouldReturnLocalDocumentTypeInCard(true);
            configuration.setShouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina(true);
        } else if (CountryType.BRASIL.equals(countryType)) {
            configuration.setShouldReturnLocalDocumentTypeInCard(true);
        } else if (CountryType.MEXICO.equals(countryType)) {
            configuration.setShouldDisplayInvoiceWithRfc(true);
            configuration.setShouldOnlyDisplayCurrentCountryInAddress(true);
        }

        configuration.setStateReturnType(stateReturnType);

        // Clases para chile
        if (CountryType.CHILE.equals(countryType)) {
            configuration.setStandardPaymentOptionViewClass(BookingPriceDisabledPaymentOptionView.class);
            configuration.setWithInterestPaymentOptionViewClass(BookingPriceDisabledWithInterestPaymentOptionView.class);
        }

        configuration.setPayAtDestinationWarningStringResId(R.string.htlBookingPaymentAtDestinationCard);
        configuration.setPayAtDestinationStringResId(R.string.htlBookingPaymentAtDestination);
        configuration.setShouldDisplayFullAddressForFinalConsumerForInvoiceArgentina(true);
        configuration.setMethodPaymentAdditionalWarning(hotelBookingLoaderUseCase.getHotelAditionalFees());
        return configuration;
    }

    @Override
    public void onDuplicateReservationContinueClick() {
        // Tracked again because continuing counts as a new purchase attempt.
        HotelsAppModule.get().getAnalyticsSender().trackPressBuy(hotelSearch);
        performBooking(false);
    }

    @Override
    public void onDuplicateReservationCancelClick() {
        goToHome();
    }

    @Override
    protected AbstractBookingLoaderUseCase getBookingLoaderUseCase() {
        return hotelBookingLoaderUseCase;
    }

    @Override
    public String getEditPassengerTitle() {
        return getString(R.string.htlEditGuest);
    }

    @Override
    public String getAddPassengerTitle() {
        return getString(R.string.htlNewGuest);
    }

    @Override
    public String getAddNewPassengerLabel() {
        return getString(R.string.htlAddNewGuest);
    }

    @Override
    public int getMaxFullPassengerNameLength() {
        // Reads from the loader's metadata, so it is valid only after the loader has finished.
        return hotelBookingLoaderUseCase.getBookingInputDefinitionMetadata().getFullNameMaxLength();
    }

    /**
     * Fills the gross income message with the state name, the percentage, the currency mask and
     * the formatted amount; passing null clears any earlier message when no gross income applies.
     */
    private void updateGrossIncomeWarningMessage(String stateName) {
        if (priceCalculator.hasGrossIncome()) {
            String message = getString(R.string.htlGrossIncomeWarningMessage, stateName, priceCalculator.getGrossIncomePercentage(), priceCalculator.getCheckoutCurrency().getMask(), Utils.formatPrice(priceCalculator.getGrossIncomeAmount()));
            getMethodOfPaymentView().setGrossIncomeWarningMessage(message);
        } else {
            getMethodOfPaymentView().setGrossIncomeWarningMessage(null);
        }
    }

    /**
     * Acts only on the invalid document number code; the rejection is posted through
     * executeOnUIThread because it updates the payment section.
     */
    private void rejectCurrentFiscalIdIfNecessary(RuntimeException runtimeException) {
        if (DefaultExceptionHandler.matchAnyErrorCode(runtimeException, HotelsErrorCode.INVALID_DOCUMENT_NUMBER)) {
            executeOnUIThread(new Runnable() {

                @Override
                public void run() {
                    rejectCurrentFiscalId();
                }
            });
        }
    }

    @Override
    public boolean cubanDestination() {
        // Compares the country code of the hotel's city, not the search destination, with "CU"; it
        // also decides whether showPoliciesDialog adds the Cuban restrictions entry.
        return "CU".equals(hotel.getCity().getCountryCode());
    }

    @Override
    protected GrossIncomeFragmentHelper createGrossIncomeMethodOfPaymentHelper() {
        GrossIncomeFragmentHelper helper;

        // Argentina gets the helper built with this fragment; every other country gets the default
        // helper.
        if (isArgentina()) {
            helper = new HotelGrossIncomeFragmentHelperImpl(this);
        } else {
            helper = new HotelDefaultGrossIncomeFragmentHelper();
        }

        helper.setMethodOfPaymentListener(new GrossIncomeFragmentHelper.MethodOfPaymentListener() {

            @Override
            public void onChangedOptions(List<NormalizedPaymentOption> options, String stateName) {
                // When the options change, the payment most like the current choice is kept
                // selected, and prices and the warning are then recomputed for it.
                NormalizedPayment selectedPayment = methodOfPaymentView.findSimilarPaymentToSelected(options);
                methodOfPaymentView.updatePaymentOptions(options, getCheckoutCurrency(), selectedPayment);
                updatePrices(selectedPayment);
                updateGrossIncomeWarningMessage(stateName);
            }

            @Override
            public void onChangedGrossIncomePerception(GrossIncomePerception grossIncomePerception) {
                //not implemented
            }
        });

        return helper;
    }

    /**
     * Casts whatever helper the parent holds; it works as long as the helper created above
     * implements HotelGrossIncomeFragmentHelper, and a different helper makes the cast throw.
     */
    public HotelGrossIncomeFragmentHelper getHotelGrossIncomeFragmentHelper() {
        return (HotelGrossIncomeFragmentHelper) super.getGrossIncomeFragmentHelper();
    }

}
