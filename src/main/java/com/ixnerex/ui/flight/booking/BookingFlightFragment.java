/*
 * Drives the flight checkout screen, from loading the booking form to acting on the booking
 * result. In onCreate, flightBookingLoaderUseCase is set up from the fragment arguments and run
 * once on resume; onFinishUseCase then creates priceCalculator and calls buildView, which builds
 * the passenger, contact and payment sections. When the user books, performBooking turns those
 * sections into a FlightDefinition and runs flightBookingUseCase. A response with risk questions
 * opens a separate screen whose answer returns through onActivityResult. Every other response goes
 * to processBookingResponseStatus, which opens the thanks, list or error screens or sets up a card
 * retry. The selected payment, price info and contact email survive recreation through the saved
 * instance Bundle.
 */
package com.ixnerex.ui.flight.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.AndroidApplication;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.commons.ui.validatable.MessageValidatorResolverManager;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.domain.booking.AddressDefinition;
import com.ixnerex.domain.booking.BookingConfiguration;
import com.ixnerex.domain.booking.CardDefinition;
import com.ixnerex.domain.booking.CardInfo;
import com.ixnerex.domain.booking.ContactDefinition;
import com.ixnerex.checkout.v1.domain.DocumentDefinition;
import com.ixnerex.domain.booking.FlightDefinition;
import com.ixnerex.domain.booking.ITextFieldMetadata;
import com.ixnerex.domain.booking.InputDefinition;
import com.ixnerex.checkout.v1.domain.InstallmentDefinition;
import com.ixnerex.domain.booking.InvoiceDefinition;
import com.ixnerex.domain.booking.MethodOfPaymentDefinition;
import com.ixnerex.domain.booking.NormalizedCardDefinition;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.PaymentDefinition;
import com.ixnerex.domain.booking.PriceCalculator;
import com.ixnerex.domain.booking.StateReturnType;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.checkout.v1.domain.VoucherDefinition;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.filter.FilterContext;
import com.ixnerex.domain.filter.FilterField;
import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.domain.flight.TripType;
import com.ixnerex.domain.flight.booking.FlightBookingPriceCalculator;
import com.ixnerex.domain.flight.booking.FlightBookingResponse;
import com.ixnerex.domain.flight.booking.FlightBookingStatus;
import com.ixnerex.domain.flight.booking.FlightFormDefinition;
import com.ixnerex.domain.flight.booking.FlightInputDefinitionMetadata;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.TravellerBuilder;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.domain.places.CountryType;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.ui.booking.AbstractBookingFragment;
import com.ixnerex.ui.booking.BookingContactView;
import com.ixnerex.ui.booking.BookingErrorActivity;
import com.ixnerex.ui.booking.BookingFlightPaymentOptionView;
import com.ixnerex.ui.booking.BookingFlightWithInterestPaymentOptionView;
import com.ixnerex.ui.booking.BookingMethodOfPaymentSection;
import com.ixnerex.ui.booking.BookingTravellersListView;
import com.ixnerex.ui.booking.CheckoutConditionsActivity;
import com.ixnerex.ui.flight.FlightDetailsContainerView;
import com.ixnerex.ui.flight.FlightGoToListErrorDialogFragment;
import com.ixnerex.ui.flight.FlightListActivity;
import com.ixnerex.ui.hotel.booking.DuplicateReservationDialog;
import com.ixnerex.ui.risk.FlightRiskQuestionsActivity;
import com.ixnerex.ui.widgets.ExpandableView;
import com.ixnerex.usecase.booking.AbstractBookingLoaderUseCase;
import com.ixnerex.usecase.booking.flight.FlightBookingLoaderUseCase;
import com.ixnerex.usecase.fastcheckout.FastCheckoutStoreUseCase;
import com.ixnerex.usecase.flight.FlightBookingUseCase;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.List;

/**
 * Checkout fragment for one flight itinerary; it also receives the duplicate reservation dialog
 * callbacks, so that dialog can be shown with this fragment as its target.
 */
public class BookingFlightFragment extends AbstractBookingFragment implements DuplicateReservationDialog.DuplicateReservationDialogListener {

    public static final String FLIGHT_PRICE_INFO_EXTRA = "flightPriceInfoExtra";

    /**
     * This key and the next two name entries in the saved instance Bundle. onSaveInstanceState
     * writes them only when the value is non-null, and onCreate reads them back, getting null for
     * any missing key.
     */
    private static final String BOOKING_MAIL_SAVED = "bookingMailSaved";

    private static final String BOOKING_SELECTED_PAYMENT_SAVED = "bookingSelectedPaymentSaved";

    private static final String BOOKING_PRICE_INFO_SAVED = "bookingPriceInfoSaved";

    // Risk questions request code
    private static final int REQUESTCODE_RISK_QUESTIONS = 1702;
    
    /**
     * Source of the ticket, form metadata, price info, discount and stored user data that the view
     * and the booking definition are built from. It is configured in onCreate and run on resume.
     */
    private FlightBookingLoaderUseCase flightBookingLoaderUseCase;

    private FlightSearchBase flightSearchBase;

    private BaseFlightAvailability flightAvailabilityBase;

    private FlightDefinition flightDefinition;

    /**
     * Payment chosen when the user booked. It is passed on to the risk questions and thanks
     * screens and kept across recreation.
     */
    private NormalizedPayment bookingSelectedPayment;

    /**
     * Index of the chosen itinerary within flightAvailabilityBase. It goes to the loader, the
     * route view, analytics and the follow-up screens.
     */
    private Integer itineraryIndex;

    private FlightBookingUseCase flightBookingUseCase;

    private FastCheckoutStoreUseCase fastCheckoutStoreUseCase;

    private AndroidUseCaseListener bookingListener;

    private FlightBookingPricesView flightBookingSummaryView;

    private BookingMethodOfPaymentSection methodOfPaymentView;

    /**
     * True when the fragment was recreated from saved state. onFinishUseCase reads it so the
     * checkout analytics event is not sent a second time.
     */
    private boolean hasSavedInstance;

    /**
     * Contact email captured in performBooking, later passed to the thanks screen.
     */
    private String bookingSelectedMail;

    /**
     * Either restored from saved state or taken from the loader when it finishes. onFinishUseCase
     * always overwrites it with the loader's value.
     */
    private PriceInfo priceInfo;

    /**
     * Stays null until onFinishUseCase creates it. buildView, onPaymentChanged, setFlightHeader
     * and buildFlightDefinition all dereference it, so they depend on the loader having finished
     * first.
     */
    private FlightBookingPriceCalculator priceCalculator;

    /**
     * Assigned only in the 10-inch landscape layout. In that layout the two header TextViews below
     * stay null; in every other layout this field stays null instead.
     */
    private FlightBookingPricesTotalView flightTotalPriceView;

    private TextView headerCurrency;

    private TextView headerTotalPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Recorded before anything else, because the analytics call in onFinishUseCase depends on
        // this flag.
        hasSavedInstance = savedInstanceState != null;

        flightBookingUseCase = new FlightBookingUseCase();

        // Arguments are looked up by their key strings and cast directly, so an argument of the
        // wrong type fails here with a ClassCastException.
        flightSearchBase = (FlightSearchBase) getArgument("flightSearchExtra");

        flightAvailabilityBase = (BaseFlightAvailability) getArgument("flightAvailability");

        itineraryIndex = (Integer) getArgument("itineraryIndex");

        // The loader must be fully configured before onResume triggers it. Its filter context is
        // built without payment data because no payment has been chosen at this point.
        flightBookingLoaderUseCase = new FlightBookingLoaderUseCase();
        flightBookingLoaderUseCase.setCurrentConfiguration(getCurrentConfiguration());
        flightBookingLoaderUseCase.setFilterContext(buildContextWithoutPayment());
        flightBookingLoaderUseCase.setFlightAvailability(flightAvailabilityBase);
        flightBookingLoaderUseCase.setItineraryIndex(itineraryIndex);
        flightBookingLoaderUseCase.setFlightSearchBase(flightSearchBase);

        // On recreation, restores the values onSaveInstanceState stored; keys that were not
        // written come back as null.
        if (savedInstanceState != null) {
            bookingSelectedPayment = (NormalizedPayment) savedInstanceState.getSerializable(BOOKING_SELECTED_PAYMENT_SAVED);
            priceInfo = (PriceInfo) savedInstanceState.getSerializable(BOOKING_PRICE_INFO_SAVED);
            bookingSelectedMail = savedInstanceState.getString(BOOKING_MAIL_SAVED);
        }

        // Listener for flightBookingUseCase. On failure it sets the network message used on a
        // connection timeout and lets the manual discount be unverified before the default
        // handling runs. For the FLIGHT_BOOKING_IN_PROGRESS error it forces going back; for any
        // other error the base decides.
        bookingListener = new BookingUseCaseListener() {

            @Override
            public void onFinishFailedUseCase(AbstractException e) {
                DefaultExceptionHandler.setMessageOnConnectionTimeout(e, R.string.checkoutNetworkError);

                BookingFlightFragment.this.unverifyManualDiscountIfNecessary(e);

                super.onFinishFailedUseCase(e);
            }

            @Override
            public Boolean goBackOnError(AbstractException e) {
                if (DefaultExceptionHandler.matchAnyErrorCode(e, AndroidErrorCode.FLIGHT_BOOKING_IN_PROGRESS)) {
                    return true;
                }
                return super.goBackOnError(e);
            }
        };

        flightBookingLoaderUseCase.setSelectedCountryId(getSelectedCountryId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.booking_flight_fragment, container, false);
    }

    @Override
    protected void onBookingButtonClick() {
        // Closes the soft keyboard before the base class handles the booking click.
        AndroidUtils.hideSoftInput(getView());

        super.onBookingButtonClick();
    }

    @Override
    protected void performBooking() {
        // The traveller builder is filled as a side effect. buildFlightDefinition sets the card
        // and installment on it, and the contact is added below. After a successful booking,
        // processBookingResponseStatus hands this builder to FastCheckoutStoreUseCase.
        TravellerBuilder travellerBuilder = getTravellerBuilder();

        // Besides building the request, this call sets or clears the applied discount, so the
        // getAppliedDiscount calls below see the result of the discount check just made.
        flightDefinition = buildFlightDefinition();
        
        // Captured now so the same payment is forwarded to the risk questions or thanks screen
        // later, even if the user changes the selection.
        bookingSelectedPayment = getMethodOfPaymentView().getSelectedPayment();

        InputDefinition inputDefinition = flightDefinition.getFlightInputDefinition();
        ContactDefinition contactDefinition = inputDefinition.getContactDefinition();
        if (contactDefinition != null) {
            travellerBuilder.setContact(contactDefinition);
            bookingSelectedMail = contactDefinition.getEmail();
        }

        flightBookingUseCase.setData(flightDefinition);

        flightBookingUseCase.setAppliedDiscount(getAppliedDiscount());

        // When no discount is applied, no beneficiary id type is set. A manual discount is
        // identified by EMAIL; any other discount by MOBILE_IDENTIFIER.
        if (getAppliedDiscount() != null) {
            flightBookingUseCase.setCuponBeneficiaryIdType(getAppliedDiscount().isManualDiscount()
                    ? FlightFormDefinition.CuponBeneficiaryIdType.EMAIL
                    : FlightFormDefinition.CuponBeneficiaryIdType.MOBILE_IDENTIFIER);
        }

        executeUseCase(flightBookingUseCase);
    }

    @Override
    protected void onBookingUseCaseFinished() {
        // When the response carries risk questions, the booking is completed on a separate screen.
        // onActivityResult handles the REQUESTCODE_RISK_QUESTIONS result by reading the
        // riskQuestionResponse extra and running the same status handling. In either branch the
        // loading indicator is dismissed afterwards.
        FlightBookingResponse booking = flightBookingUseCase.getResponse();

        if (booking.hasRiskQuestions()) {
            FlightRiskQuestionsActivity.startActivityForResult(this, getCurrentConfiguration(), flightSearchBase, flightAvailabilityBase, priceInfo,
                    booking.getRiskQuestions(), booking.getId(), bookingSelectedPayment, itineraryIndex, getAppliedDiscount());
        } else {
            processBookingResponseStatus(booking);
        }

        dismissLoading();
    }

    /**
     * Assembles the booking request from the ticket and the input the user entered: voucher,
     * contact, passengers, payment and invoice. It also updates the applied discount and the
     * traveller builder.
     */
    private FlightDefinition buildFlightDefinition() {

        FlightDefinition fd = new FlightDefinition();

        // flight ticket
        fd.setTicket(flightBookingLoaderUseCase.getFlightTicket());

        // flight input definition
        InputDefinition inputDefinition = new InputDefinition();

        // Receive information from payment view
        MethodOfPaymentDefinition methodOfPaymentDefinition = getMethodOfPaymentView().getValidableObject();

        // The calculator's context is rebuilt with the full booking context first, because the
        // discount check that follows is made against that context.
        priceCalculator.setFilterContext(buildBookingContext());
        
        // If a discount applies, its id becomes the voucher value and it is stored as the applied
        // discount. Otherwise the applied discount is cleared, so a discount from an earlier
        // attempt is not sent.
        if (priceCalculator.isDiscountApplied()) {
            VoucherDefinition voucherDefinition = new VoucherDefinition();
            setAppliedDiscount(priceCalculator.getDiscount());
            voucherDefinition.setValue(getAppliedDiscount().getId());
            inputDefinition.setVoucherDefinition(voucherDefinition);
        } else {
            setAppliedDiscount(null);
        }

        // set contact information
        if (getContactDefinitionView() != null) {
            ContactDefinition contactDefinition = getContactDefinitionView().getValidableObject();
            inputDefinition.setContactDefinition(contactDefinition);
        }

        // travellers list
        if (getTravellersListView() != null) {
            List<Traveller> travellers = getTravellersListView().getValidableObject();
            // Passengers are built by pairing the travellers entered in the list view with the
            // passenger definitions from the loader's form metadata.
            inputDefinition.createPassengers(travellers, flightBookingLoaderUseCase.getInputDefinition().getPassengerDefinitions());
        }

        // set payment view info
        inputDefinition.setPaymentDefinition(getPaymentDefinition(methodOfPaymentDefinition));

        // The invoice is optional. For Argentina the dashes are removed from the fiscal id. The
        // invoice is attached to the payment definition set on the line above, so this step must
        // come after that one.
        InvoiceDefinition invoiceDefinition = methodOfPaymentDefinition.getInvoiceDefinition();
        if (invoiceDefinition != null) {
            if (CountryType.ARGENTINA.equals(getCurrentConfiguration().getCountryConfiguration().getCountryType())) {
                invoiceDefinition.removeDashesFromFiscalId();
            }
            inputDefinition.getPaymentDefinition().setInvoiceDefinition(invoiceDefinition);
        }

        // set input definition
        fd.setFlightInputDefinition(inputDefinition);

        return fd;
    }

    /**
     * Combines the installment data (from the selected normalized payment), the card data and the
     * billing address into one payment definition. Both helper methods also record their result on
     * the traveller builder.
     */
    private PaymentDefinition getPaymentDefinition(MethodOfPaymentDefinition methodOfPaymentDefinition) {
        PaymentDefinition paymentDefinition = new PaymentDefinition();
        paymentDefinition.setInstallmentDefinition(getInstallmentDefinition(methodOfPaymentDefinition.getNormalizedPayment()));
        paymentDefinition.setCardDefinition(getCardDefinition(methodOfPaymentDefinition.getNormalizedCardDefinition()));
        AddressDefinition billingAdrres = methodOfPaymentDefinition.getBillingAddressDefinition();
        paymentDefinition.setBillingAddressDefinition(billingAdrres);
        return paymentDefinition;
    }

    /**
     * Copies only the non-blank card fields, so any blank input stays unset on the request. A
     * document definition is created whenever the owner document exists, even if its type and
     * number are both blank. Gender is converted through getOwnerGenderForCheckout, using the
     * gender metadata of the loader's card definition.
     */
    private CardDefinition getCardDefinition(NormalizedCardDefinition normalizedCardDefinition) {
        CardDefinition cardDefinition = new CardDefinition();
        if (StringUtils.isNotBlank(normalizedCardDefinition.getNumber())) {
            cardDefinition.setNumber(normalizedCardDefinition.getNumber());
        }
        if (StringUtils.isNotBlank(normalizedCardDefinition.getExpiration())) {
            cardDefinition.setExpiration(normalizedCardDefinition.getExpiration());
        }
        if (StringUtils.isNotBlank(normalizedCardDefinition.getSecurityCode())) {
            cardDefinition.setSecurityCode(normalizedCardDefinition.getSecurityCode());
        }
        if (StringUtils.isNotBlank(normalizedCardDefinition.getBank())) {
            cardDefinition.setBank(normalizedCardDefinition.getBank());
        }
        if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerName())) {
            cardDefinition.setOwnerName(normalizedCardDefinition.getOwnerName());
        }

        if (normalizedCardDefinition.getOwnerDocumentDefinition() != null) {
            DocumentDefinition ownerDocumentDefinition = new DocumentDefinition();
            if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerDocumentDefinition().getType())) {
                ownerDocumentDefinition.setType(normalizedCardDefinition.getOwnerDocumentDefinition().getType());
            }
            if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerDocumentDefinition().getNumber())) {
                ownerDocumentDefinition.setNumber(normalizedCardDefinition.getOwnerDocumentDefinition().getNumber());
            }
            cardDefinition.setOwnerDocumentDefinition(ownerDocumentDefinition);
        }

        if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerGender())) {
            cardDefinition.setOwnerGender(
                    normalizedCardDefinition.getOwnerGenderForCheckout(
                            flightBookingLoaderUseCase.getInputDefinition().getPaymentDefinition().getCardDefinition().getOwnerGender()));
        }

        getTravellerBuilder().setCreditCard(cardDefinition);
        return cardDefinition;
    }

    /**
     * A null payment still yields an empty installment definition, which is stored on the
     * traveller builder as well. For example, a payment with 6 installments sets quantity to "6".
     * getCardCode maps to the complete card code, and getCardCompanyCode maps to the card code.
     */
    private InstallmentDefinition getInstallmentDefinition(NormalizedPayment selectedPayment) {
        InstallmentDefinition installmentDefinition = new InstallmentDefinition();
        if (selectedPayment != null) {
            if (selectedPayment.getInstallments() != null) {
                String quantity = String.valueOf(selectedPayment.getInstallments().getQuantity());
                if (StringUtils.isNotBlank(quantity)) {
                    installmentDefinition.setQuantity(quantity);
                }
            }
            CardInfo cardInfo = selectedPayment.getCardInfo();
            if (cardInfo != null) {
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
        getTravellerBuilder().setInstallment(installmentDefinition);
        return installmentDefinition;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment itself is the loader's listener, so onFinishUseCase is its completion
        // callback. The loader is triggered ONCE, while the booking use case is only reattached to
        // bookingListener on each resume.
        onResumeUseCase(flightBookingLoaderUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
        onResumeUseCase(flightBookingUseCase, bookingListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the same listeners that onResume attached, so no callbacks reach a paused
        // fragment.
        onPauseUseCase(flightBookingLoaderUseCase, this);
        onPauseUseCase(flightBookingUseCase, bookingListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        flightBookingLoaderUseCase.markAsNotNotified();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Null values are skipped. The mail is stored as a Serializable, and onCreate reads it
        // back with getString, which returns the same String object.
        if (bookingSelectedPayment != null) {
            outState.putSerializable(BOOKING_SELECTED_PAYMENT_SAVED, bookingSelectedPayment);
        }

        if (priceInfo != null) {
            outState.putSerializable(BOOKING_PRICE_INFO_SAVED, priceInfo);
        }

        if (bookingSelectedMail != null) {
            outState.putSerializable(BOOKING_MAIL_SAVED, bookingSelectedMail);
        }
    }

    @Override
    public void onFinishUseCase() {
        // Everything after the loader finishes runs inside executeOnUIThread, because it creates
        // and changes views.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                priceInfo = flightBookingLoaderUseCase.getPriceInfo();

                // The calculator must exist before buildView runs; its second argument is null and
                // its currency comes from the availability.
                priceCalculator = new FlightBookingPriceCalculator(priceInfo, null, flightAvailabilityBase.getCurrency());

                // The first destination city from the loader is copied into the search before the
                // view is built from that search.
                flightSearchBase.setFirstDestinationCity(flightBookingLoaderUseCase.getFirstDestinationCity());

                buildView();

                setDiscount(flightBookingLoaderUseCase.getDiscount());

                dismissLoading();

                // In case the activity was restarted, don't track twice
                if (hasSavedInstance == false) {
                    DespegarAnalyticsSender.get().trackFlightCheckout(
                            getCurrentConfiguration(), flightSearchBase, flightAvailabilityBase, itineraryIndex,
                            priceCalculator.getSelectedPayment(), priceInfo);
                }

                // When the loader reports a duplicate reservation, a dialog is shown. Continue
                // leaves the checkout as it is, and cancel goes home.
                if (flightBookingLoaderUseCase.isDuplicatedReservation()) {
                    DuplicateReservationDialog.show(BookingFlightFragment.this);
                }

                getActivity().supportInvalidateOptionsMenu();

                // Runs last, once the payment section built by buildView exists.
                selectNewCreditCardIfNeeded();
            }
        });
    }

    @Override
    protected void buildView() {
        super.buildView();

        // The domestic check uses the current configuration, and the result is inverted to mark
        // the booking as international.
        setInternational(!flightSearchBase.isDomestic(getCurrentConfiguration()));

        flightBookingSummaryView = (FlightBookingPricesView) findView(R.id.flightBookingPrices);
        flightBookingSummaryView.setShowTotalPrice(false);

        // Two layouts: a header with the currency and total, or, on a 10-inch landscape screen, a
        // separate total view with the summary arrow hidden.
        if (!ScreenUtils.is10InchesLand()) {
            headerCurrency = (TextView) findView(R.id.currency);
            headerTotalPrice = (TextView) findView(R.id.totalAmount);
        } else {
            flightTotalPriceView = (FlightBookingPricesTotalView) findView(R.id.flightBookingTotalPrice);
            flightTotalPriceView.setContent(priceCalculator);
            flightBookingSummaryView.setShowTotalArrow(false);
        }

        flightBookingSummaryView.setContent(priceCalculator,
                getCurrentConfiguration().getCountryConfiguration().getCountryType(),
                getCurrentConfiguration());

        setFlightHeader();

        FlightDetailsContainerView flightRouteView = (FlightDetailsContainerView) findView(R.id.flightDetails);
        flightRouteView.build(flightSearchBase.getTripType(), flightAvailabilityBase, itineraryIndex, true);

        findView(R.id.conditionsLink).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckoutConditionsActivity.start(getActivity(), getCurrentConfiguration(), ProductType.FLIGHT);
            }
        });

        FlightInputDefinitionMetadata inputDefinitionMetadata = flightBookingLoaderUseCase.getInputDefinition();

        // Flight-specific validation messages, plus the invalid and required-empty messages for
        // the address_number field, each taking the localized field name as a parameter.
        MapMessageValidationResolver messageValidator = new MapMessageValidationResolver(getActivity(),
                MessageValidatorResolverManager.getFlightBookingMessageValidatorResolver(getActivity().getApplicationContext()));

        String addressNumber = getString(R.string.address_number);
        messageValidator.addMessage(ValidationErrorCode.INVALID_FIELD, "address_number", R.string.defaultInvalidFieldMessageWithParameter, addressNumber);
        messageValidator.addMessage(ValidationErrorCode.REQUIRED_EMPTY, "address_number", R.string.defaultRequiredEmptyMessageWithParameter, addressNumber);

        BookingTravellersListView passengersViews = new BookingFlightPassengerListView(getActivity());
        // Passenger forms follow the loader's passenger definitions, and stored travellers are
        // offered for filling them in.
        passengersViews.setPassengerDefinitions(inputDefinitionMetadata.getPassengerDefinitions(), flightBookingLoaderUseCase.getStoredTravellers());

        initTravellersSection(R.id.travellers_expandable_view, R.string.bookingSectionFlightPassengerTitle, messageValidator, passengersViews);

        BookingContactView contactView = new BookingContactView(getActivity());
        // The contact form can be prefilled from the stored email and phones and from the current
        // user's primary email and phone.
        contactView.updateView(
                inputDefinitionMetadata.getContactDefinition(),
                flightBookingLoaderUseCase.getStoredEmail(),
                flightBookingLoaderUseCase.getStoredPhones(),
                flightBookingLoaderUseCase.getCurrentUser().getPrimaryEmail(),
                flightBookingLoaderUseCase.getCurrentUser().getPrimaryPhone());

        initContactSection(R.id.contact_expandable_view, R.string.bookingSectionContactTitle, messageValidator, contactView);

        methodOfPaymentView = new BookingMethodOfPaymentSection(getActivity());
        // The commercial policy text is shown only for trips that are not multi-destination, and
        // only when the text is not blank.
        if (!flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION)) {
            String commercialPolicyDescriptionText = flightBookingLoaderUseCase.getCommercialPolicyDescription();
            if (StringUtils.isNotBlank(commercialPolicyDescriptionText)) {
                methodOfPaymentView.setCommercialPolicyDescription(commercialPolicyDescriptionText);
            }
        }
        methodOfPaymentView.setPaymentChangeListener(this);

        List<ITextFieldMetadata> voucherDefinitionMetadatas = inputDefinitionMetadata.getVoucherDefinitions();
        // The discount view is shown only when the form metadata has at least one voucher
        // definition; a null list counts as none.
        Boolean addDiscountsView = (voucherDefinitionMetadatas != null) && !voucherDefinitionMetadatas.isEmpty();

        methodOfPaymentView.setDefinitionMetadatas(inputDefinitionMetadata.getPaymentDefinition(),
                inputDefinitionMetadata.getInvoiceDefinition(),
                flightBookingLoaderUseCase.getStoredCreditCards(),
                flightBookingLoaderUseCase.getCreditCards(),
                flightBookingLoaderUseCase.getCountries(),
                getCurrentConfiguration(),
                flightBookingLoaderUseCase.getNormalizedPaymentOptions(),
                flightBookingLoaderUseCase.getCheckoutCurrency(), flightBookingLoaderUseCase.getStates(),
                flightBookingLoaderUseCase.getDefaultStateId(), flightBookingLoaderUseCase.getDefaultCity(),
                buildBookingConfiguration());
        methodOfPaymentView.setDiscountViewVisible(addDiscountsView);
    
        initMethodOfPaymentSection(R.id.method_of_payment_expandable_view, R.string.bookingSectionMethodOfPayment, messageValidator,
                methodOfPaymentView);

        showDiscountInstallmentWarningMessageIfNeeded();

        ExpandableView flightDetailsExpandable = (ExpandableView) findView(R.id.flightExpandableDetailSection);
        if (flightDetailsExpandable != null) {
            flightDetailsExpandable.setOnExpandListener(getDefaultExpandSectionListener());
        }
    
        // Syncs the calculator with the payment the section selected initially, before the
        // container is shown. Otherwise the totals would not reflect that default selection.
        NormalizedPayment selectedPayment = methodOfPaymentView.getSelectedPayment();
        priceCalculator.onPaymentChanged(selectedPayment);

        showMainContainer(true);
    }

    @Override
    protected void updateFastCheckout(User currentUser) {
        // The user is set on the loader first; the loader's stored travellers, email, phones and
        // cards are then passed to the base class.
        flightBookingLoaderUseCase.setCurrentUser(currentUser);
        super.updateFastCheckout(
                flightBookingLoaderUseCase.getStoredTravellers(),
                flightBookingLoaderUseCase.getStoredEmail(),
                flightBookingLoaderUseCase.getStoredPhones(),
                flightBookingLoaderUseCase.getStoredCreditCards());
    }

    /**
     * The null checks cover the 10-inch landscape layout, where the header views are never
     * assigned. The currency mask is written followed by a space, and the total is formatted with
     * Utils.formatPrice.
     */
    private void setFlightHeader() {
        if (headerCurrency != null) {
            headerCurrency.setText(priceCalculator.getCheckoutCurrencyMask() + " ");
        }
        if (headerTotalPrice != null) {
            headerTotalPrice.setText(Utils.formatPrice(priceCalculator.getTotalPrice()));
        }
    }

    /**
     * A new payment choice can change the totals. The calculator is updated first, and then every
     * price view is refreshed from it. In the 10-inch landscape layout, the scroll view is also
     * moved to the bottom so the total view can be seen. The base class is notified last.
     */
    @Override
    public void onPaymentChanged(NormalizedPayment selectedPayment) {
        priceCalculator.onPaymentChanged(selectedPayment);

        flightBookingSummaryView.setContent(priceCalculator,
                getCurrentConfiguration().getCountryConfiguration().getCountryType(),
                getCurrentConfiguration());

        if (ScreenUtils.is10InchesLand()) {
            flightTotalPriceView.setContent(priceCalculator);

            ScrollView scroll = (ScrollView) findView(R.id.bookingDetailsScrollView);
            AndroidUtils.scrollToBottom(scroll);
        }

        setFlightHeader();

        super.onPaymentChanged(selectedPayment);
    }

    @Override
    public boolean isLoaderUseCaseFinishSuccess() {
        return flightBookingLoaderUseCase.isFinishSuccessful();
    }

    @Override
    protected ProductType getProductType() {
        return ProductType.FLIGHT;
    }

    @Override
    protected ICurrency getCheckoutCurrency() {
        return flightBookingLoaderUseCase.getCheckoutCurrency();
    }

    @Override
    protected PriceCalculator getPriceCalculator() {
        return priceCalculator;
    }

    @Override
    protected Promotion getParameterizedDiscount() {
        // The null guard lets this be called before onCreate has created the loader;
        // getCurrentUser below does the same.
        return (flightBookingLoaderUseCase != null) ? flightBookingLoaderUseCase.getDiscount() : null;
    }

    private void showDiscountInstallmentWarningMessageIfNeeded() {
        Promotion discount = flightBookingLoaderUseCase.getDiscount();
        // The installment warning is shown only when a discount exists and it modifies prices.
        methodOfPaymentView.setShouldShowDiscountsInstallmentWarningMessage(discount != null && discount.modifiesPrices());
    }

    @Override
    protected void fillBookingContextExtras(FilterContext filterContext) {
        // Adds the flight data to the booking filter context: departure and return dates, the
        // international flag, the validating carrier and the destination id.
        filterContext.putContextValue(FilterField.BOOKING_START_DATE, flightSearchBase.getDepartureDate());
        filterContext.putContextValue(FilterField.BOOKING_END_DATE, flightSearchBase.getBackDate());
        filterContext.putContextValue(FilterField.INTERNATIONAL_FLIGHT, !flightSearchBase.isDomestic(getCurrentConfiguration()));
        filterContext.putContextValue(FilterField.VALIDATING_CARRIERS, getValidatingCarrier());
        filterContext.putContextValue(FilterField.DESTINATION_CODE, flightSearchBase.getDestinationIdForFilter());
    }

    private String getValidatingCarrier() {
        return this.flightAvailabilityBase.getValidatingCarrier();
    }

    @Override
    protected User getCurrentUser() {
        return (flightBookingLoaderUseCase != null) ? flightBookingLoaderUseCase.getCurrentUser() : null;
    }

    @Override
    protected BookingConfiguration buildBookingConfiguration() {
        // Every country gets state codes, the flight payment option view classes and the Argentina
        // final-consumer address flag. Peru also gets RUC invoices and a special street title.
        // Mexico also gets RFC invoices and only the current country in addresses.
        BookingConfiguration configuration = new BookingConfiguration();
        StateReturnType stateReturnType = StateReturnType.CODE;

        CountryType countryType = getCurrentConfiguration().getCountryConfiguration().getCountryType();

        if (CountryType.PERU.equals(countryType)) {
            configuration.setShouldDisplayInvoiceWithRuc(true);
            configuration.setSpecialTitleForStreet(getString(R.string.invoiceStreetPeru));
        } else if (CountryType.MEXICO.equals(countryType)) {
            configuration.setShouldDisplayInvoiceWithRfc(true);
            configuration.setShouldOnlyDisplayCurrentCountryInAddress(true);
        }

        configuration.setStateReturnType(stateReturnType);
        configuration.setStandardPaymentOptionViewClass(BookingFlightPaymentOptionView.class);
        configuration.setWithInterestPaymentOptionViewClass(BookingFlightWithInterestPaymentOptionView.class);
        configuration.setShouldDisplayFullAddressForFinalConsumerForInvoiceArgentina(true);
        return configuration;
    }

    @Override
    public void onDuplicateReservationContinueClick() {
    }

    @Override
    public void onDuplicateReservationCancelClick() {
        goToHome();
    }

    /**
     * Checks the response statuses in order, and the first match wins. On success, the thanks
     * screen opens, the fast checkout data is stored and this activity finishes. A booking error
     * goes back to the list with the original price. The two card statuses keep the user here to
     * retry. Max retries and cancellation show a dialog that leads back to the list. Any other
     * status opens the generic error screen.
     */
    private void processBookingResponseStatus(FlightBookingResponse response) {
        if (response.isResponseOK()) {
            if (didOpenDetailsTray()) {
                DespegarAnalyticsSender.get().trackOpenedPurchaseDetail(ProductType.FLIGHT);
            }
            FlightBookingThanksActivity.start(getActivity(), getCurrentConfiguration(), flightSearchBase, flightAvailabilityBase, priceInfo,
                    response.getCheckoutId(), response.isTicketed(), bookingSelectedPayment, itineraryIndex, bookingSelectedMail, getAppliedDiscount());
            fastCheckoutStoreUseCase = new FastCheckoutStoreUseCase();
            fastCheckoutStoreUseCase.setTravellerBuilder(getTravellerBuilder());
            executeUseCase(fastCheckoutStoreUseCase);
            getActivity().finish();
        } else if (response.isBookingError()) {
            Long originalPrice = flightAvailabilityBase.getPrice();
            FlightListActivity.startWithClearTop(getActivity(), getCurrentConfiguration(), flightSearchBase, originalPrice);
            getActivity().finish();
        } else if (response.isCCFixable()) {
            // The retry status is recorded on the booking use case only when the payment section
            // exists. The security code is then cleared, the payment section expanded and the
            // other fields disabled.
            if (methodOfPaymentView != null) {
                flightBookingUseCase.setBookingStatus(FlightBookingStatus.FIX_CREDIT_CARD);
            }
            launchFixCreditCardError();
            cleanSecurityCode();
            expandMethodOfPaymentSection();
            disableFieldsForCardRetry();
        } else if (response.isCCNew()) {
            if (methodOfPaymentView != null) {
                flightBookingUseCase.setBookingStatus(FlightBookingStatus.NEW_CREDIT_CARD);
            }
            // Same as the fixable case, except that all the card data is cleared because a
            // different card is needed.
            launchNewCreditCardError();
            cleanCreditCardData();
            expandMethodOfPaymentSection();
            disableFieldsForCardRetry();
        } else if (response.isMaxRetries()) {
            FlightGoToListErrorDialogFragment.show(this, R.string.maxRetriesTitle, R.string.maxRetriesMessage, getCurrentConfiguration(), flightSearchBase);
        } else if (response.isCanceled()) {
            FlightGoToListErrorDialogFragment.show(this, R.string.bookingCanceledTicketedTitle, R.string.bookingCanceledTicketedMessage, getCurrentConfiguration(), flightSearchBase);
        } else {
            BookingErrorActivity.start(getActivity(), getCurrentConfiguration());
            getActivity().finish();
        }
    }

    @Override
    protected void disableCardUnrelateFields() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only risk question results are handled here. OK processes the returned response, cancel
        // finishes the activity, and any other result code is ignored.
        if (requestCode == REQUESTCODE_RISK_QUESTIONS) {
            if (resultCode == Activity.RESULT_OK) {
                FlightBookingResponse response = (FlightBookingResponse) data.getSerializableExtra("riskQuestionResponse");
                processBookingResponseStatus(response);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                getActivity().finish();
            }
        }
    }

    @Override
    protected AbstractBookingLoaderUseCase getBookingLoaderUseCase() {
        return flightBookingLoaderUseCase;
    }

    @Override
    public String getEditPassengerTitle() {
        return getString(R.string.editPassenger);
    }

    @Override
    public String getAddPassengerTitle() {
        return getString(R.string.newPassenger);
    }

    @Override
    public String getAddNewPassengerLabel() {
        return getString(R.string.addNewPassenger);
    }

    @Override
    public int getMaxFullPassengerNameLength() {
        // The limit comes from the loader's form metadata, so it is available only after the
        // loader has finished.
        return flightBookingLoaderUseCase.getInputDefinition().getFullNameMaxLength();
    }

    @Override
    protected void updateTravellerAndExecuteSpecialValidations(Traveller traveller) {
        // Validates the list itself with child validation turned off, then turns it back on.
        // Re-enabling it afterwards keeps later validations checking the child views as well.
        travellersListView.updateTraveller(traveller);
        travellersListView.setValidateChildViewsEnabled(false);
        travellersListView.validate();
        travellersListView.setValidateChildViewsEnabled(true);
    }
}
