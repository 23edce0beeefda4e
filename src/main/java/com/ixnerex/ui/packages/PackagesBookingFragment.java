/*
 * Drives the checkout screen for a travel package, from loading the booking form to sending the
 * booking and routing its response. onCreate reads the search, detail and night-group arguments,
 * configures a loader use case and a booking use case, and restores saved form state. When the
 * loader finishes, buildView creates the price calculator and builds the travellers, contact and
 * one-or-two payment sections plus the package summary. Payment changes feed the calculator and
 * refresh the price views. performBooking turns the form into a PackagesDefinition for the booking
 * use case. The response opens a thanks screen, a risk-questions screen whose result loops back
 * through onActivityResult, or an error screen.
 */
package com.ixnerex.ui.packages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.commons.ui.validatable.MessageValidatorResolverManager;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.booking.AddressDefinition;
import com.ixnerex.domain.booking.BookingConfiguration;
import com.ixnerex.domain.booking.CardDefinition;
import com.ixnerex.domain.booking.CardInfo;
import com.ixnerex.domain.booking.ContactDefinition;
import com.ixnerex.checkout.v1.domain.DocumentDefinition;
import com.ixnerex.domain.booking.InputDefinition;
import com.ixnerex.checkout.v1.domain.InstallmentDefinition;
import com.ixnerex.domain.booking.InvoiceDefinition;
import com.ixnerex.domain.booking.MethodOfPaymentDefinition;
import com.ixnerex.domain.booking.NormalizedCardDefinition;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.domain.booking.PaymentDefinition;
import com.ixnerex.domain.booking.PriceCalculator;
import com.ixnerex.domain.booking.StateReturnType;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.filter.FilterContext;
import com.ixnerex.domain.hotel.PackageHotelMapiDetail;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.account.domain.user.Gender;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.TravellerBuilder;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.domain.packages.PackagesBookingResponse;
import com.ixnerex.domain.packages.PackagesByNightGroup;
import com.ixnerex.domain.packages.PackagesDetail;
import com.ixnerex.domain.packages.PackagesInputDefinitionMetadata;
import com.ixnerex.domain.packages.PakcagesPassengerMetaData;
import com.ixnerex.domain.packages.booking.PackagesBookingPriceCalculator;
import com.ixnerex.domain.places.CountryType;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.ui.booking.AbstractBookingFragment;
import com.ixnerex.ui.booking.BookingContactView;
import com.ixnerex.ui.booking.BookingExpandableView;
import com.ixnerex.ui.booking.BookingFlightPaymentOptionView;
import com.ixnerex.ui.booking.BookingFlightWithInterestPaymentOptionView;
import com.ixnerex.ui.booking.BookingMethodOfPaymentSection;
import com.ixnerex.ui.booking.BookingTravellersListView;
import com.ixnerex.ui.booking.CheckoutConditionsActivity;
import com.ixnerex.ui.flight.booking.BookingFlightPassengerListView;
import com.ixnerex.ui.hotel.booking.HotelDetailView;
import com.ixnerex.ui.packages.booking.PackagesBookingPricesTotalView;
import com.ixnerex.ui.packages.booking.PackagesBookingPricesView;
import com.ixnerex.ui.packages.risk.PackagesRiskQuestionsActivity;
import com.ixnerex.ui.widgets.ExpandableView;
import com.ixnerex.usecase.booking.AbstractBookingLoaderUseCase;
import com.ixnerex.usecase.booking.packages.PackagesBookingLoaderUseCase;
import com.ixnerex.usecase.booking.packages.PackagesBookingUseCase;
import com.ixnerex.usecase.fastcheckout.FastCheckoutStoreUseCase;
import com.ixnerex.util.AFIPUtils;
import com.ixnerex.util.DateUtils;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.List;

/**
 * The payment section reports one-payment and two-payment changes, and document or gender edits,
 * back to this fragment. The base class calls the overridden hooks such as buildView,
 * performBooking and onBookingUseCaseFinished.
 */
public class PackagesBookingFragment extends AbstractBookingFragment implements OnTwoPaymentsChangedListener {

    /**
     * Argument key under which the caller puts the PackagesDetail that onCreate reads.
     */
    public static final String PACKAGES_DETAIL_EXTRA = "packgesDetailExtra";
    public static final String PACKAGES_PRICE_CALCULATOR_EXTRA = "packgesPriceCalculatorExtra";

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String PRICE_CALCULATOR_SAVED = "priceCalculatorSaved";
    private static final String VALIDATE_METHOD_OF_TWO_PAYMENTS_ON_INIT = "validateMethodOfTwoPaymentsOnInit";
    private static final String METHOD_OF_TWO_PAYMENTS_SAVED = "methodOfTwoPaymentsSaved";
    
    private PackagesDetail packagesDetail;
    private PackageSearch2 packageSearch;
    /**
     * Restored from the bundle in onCreate but replaced by a fresh instance in buildView. The
     * payment-change callbacks mutate it, and the price views, analytics and thanks screen read
     * it.
     */
    private PackagesBookingPriceCalculator priceCalculator;
    /**
     * Supplies the form metadata, stored user data, payment options and trip id. Most methods here
     * read it only after it has finished successfully.
     */
    private PackagesBookingLoaderUseCase packagesBookingLoaderUseCase;
    private PackagesBookingPricesView bookingSummaryView;
    private PackagesBookingPricesTotalView bookingTotalPriceView;
    private TextView totalPriceCurrencyEditText;
    private TextView totalPriceEditText;
    private AndroidUseCaseListener bookingListener;
    private PackagesBookingUseCase packagesBookingUseCase;
    private PackagesDefinition packagesDefinition;
    /**
     * Created in buildView. Methods that dereference it without a null check must run only after
     * the view is built.
     */
    private BookingMethodOfTwoPaymentSection methodOfTwoPaymentView;
    private BookingExpandableView<MethodOfTwoPaymentDefinition> methodOfTwoPaymentExpandableView;
    private FastCheckoutStoreUseCase fastCheckoutStoreUseCase;
    private PackagesByNightGroup packagesByNightGroup;
    /**
     * Payments returned by the payment-entry screens under request codes 11 and 12. They are kept
     * so buildView can reapply them to a restored form definition.
     */
    private MethodOfPaymentDefinition latestPrimaryPayment;
    private MethodOfPaymentDefinition latestSecondaryPayment;
    private TextView taxAtDestinationTextView;
    private View taxAtDestinationContainer;
    /**
     * Saved flag telling initSection to show validation state at once when the payment section is
     * rebuilt.
     */
    private boolean validateMethofOfTwoPaymentOnInit = false;
    /**
     * Form snapshot restored from the bundle and passed to initSection as initial values.
     * onSaveInstanceState also refreshes it from the live view.
     */
    private MethodOfTwoPaymentDefinition methodOfTwoPaymentDefinition;
    /**
     * True when the fragment is recreated from saved state. It stops the checkout analytics event
     * from firing again on rebuild.
     */
    private boolean hasSavedInstance;
    
    /**
     * Each creation builds new use case instances; only the price calculator, the payment form
     * snapshot and its validation flag come back from the bundle.
     */
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasSavedInstance = savedInstanceState != null;
        packageSearch = (PackageSearch2) getArgument("packageSearchExtra");
        packagesDetail = (PackagesDetail) getArgument(PACKAGES_DETAIL_EXTRA);
        packagesBookingLoaderUseCase = new PackagesBookingLoaderUseCase();
        packagesBookingLoaderUseCase.setCurrentConfiguration(getCurrentConfiguration());
        packagesBookingLoaderUseCase.setPackagesDetail(packagesDetail);
        packagesBookingLoaderUseCase.setPackagesSearch(packageSearch);
        packagesByNightGroup = (PackagesByNightGroup) getArgument("groupedByNightExtra");
        packagesBookingLoaderUseCase.setSelectedCountryId(getSelectedCountryId());
        // Listener for the booking use case. goBackOnError answers true only when the error
        // matches the package-ticket-not-found or rejected-card codes.
        bookingListener = new BookingUseCaseListener() {
            
            @Override
            public Boolean goBackOnError(AbstractException abstractException) {
                return DefaultExceptionHandler.matchAnyErrorCode(abstractException, AndroidErrorCode.PACKAGES_TICKET_NOT_FOUND, AndroidErrorCode.PACKAGES_REJECTED_CARD) ? true : false;
            }
            
            @Override
            public void onFinishFailedUseCase(AbstractException abstractException) {
                // Swaps a connection-timeout message for the checkout network error text before
                // the base handling shows it.
                DefaultExceptionHandler.setMessageOnConnectionTimeout(abstractException, R.string.checkoutNetworkError);
                super.onFinishFailedUseCase(abstractException);
            }
        };
        packagesBookingUseCase = new PackagesBookingUseCase();
        if(savedInstanceState != null) {
            priceCalculator = (PackagesBookingPriceCalculator) savedInstanceState.getSerializable(PRICE_CALCULATOR_SAVED);
            methodOfTwoPaymentDefinition = (MethodOfTwoPaymentDefinition) savedInstanceState.getSerializable(METHOD_OF_TWO_PAYMENTS_SAVED);
            validateMethofOfTwoPaymentOnInit = savedInstanceState.getBoolean(VALIDATE_METHOD_OF_TWO_PAYMENTS_ON_INIT);
        }
    }
    
    /**
     * Runs when the booking request completes. The response is routed before the loading indicator
     * is dismissed.
     */
    @Override
    protected void onBookingUseCaseFinished() {
        manageBookingResponse(packagesBookingUseCase.getResponse());
        dismissLoading();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.booking_packages_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader is registered with the ONCE trigger, while the booking use case uses the
        // default trigger. Each listener attached here is detached with the same pair in onPause.
        onResumeUseCase(packagesBookingLoaderUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
        onResumeUseCase(packagesBookingUseCase, bookingListener);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(packagesBookingLoaderUseCase, this);
        onPauseUseCase(packagesBookingUseCase, bookingListener);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        packagesBookingLoaderUseCase.markAsNotNotified();
    }

    
    @Override
    protected void onBookingButtonClick() {
        // Closes the keyboard before the base click handling runs.
        AndroidUtils.hideSoftInput(getView());
        super.onBookingButtonClick();
    }
    
    @Override
    protected void performBooking() {
        // The traveller builder is filled with the contact, card and installment data being sent.
        // On success, manageBookingResponse hands it to the fast-checkout store.
        TravellerBuilder travellerBuilder = getTravellerBuilder();
        packagesDefinition = buildPackagesDefinition();
        InputDefinition inputDefinition = packagesDefinition.getInputDefinition();
        if(inputDefinition.getContactDefinition() != null) {
            travellerBuilder.setContact(inputDefinition.getContactDefinition());
        }
        // Card and installment data are copied only when the primary payment definition exists.
        // The secondary pair is checked inside that branch.
        if(inputDefinition.getPaymentDefinition() != null) {
            if(inputDefinition.getPaymentDefinition().getCardDefinition() != null) {
                travellerBuilder.setCreditCard(inputDefinition.getPaymentDefinition().getCardDefinition());
            }
            if(inputDefinition.getPaymentDefinition().getInstallmentDefinition() != null) {
                travellerBuilder.setInstallment(inputDefinition.getPaymentDefinition().getInstallmentDefinition());
            }
            // The secondary card and its installments are copied together, only when
            // buildPackagesDefinition set a secondary payment, which happens only in two-payment
            // mode.
            if(inputDefinition.getSecondaryPaymentDefinition() != null) {
                travellerBuilder.setSecondaryCardDefinition(inputDefinition.getSecondaryPaymentDefinition().getCardDefinition());
                travellerBuilder.setSecondaryInstallmentDefinition(inputDefinition.getSecondaryPaymentDefinition().getInstallmentDefinition());
            }
        }
        packagesBookingUseCase.setData(packagesDefinition);
        executeUseCase(packagesBookingUseCase);
    }
    
    /**
     * Turns the current form into the booking request: the trip id from the loader, passengers
     * merged with the loader's passenger metadata, the contact, one or two payment definitions and
     * an optional invoice. It reads methodOfTwoPaymentView without a null check, so it must run
     * after buildView.
     */
    private PackagesDefinition buildPackagesDefinition() {
        PackagesDefinition packageDefinition = new PackagesDefinition();
        packageDefinition.setTripId(packagesBookingLoaderUseCase.getId());
        InputDefinition inputDefinition = new InputDefinition();
        MethodOfTwoPaymentDefinition methodOfTwoPaymentDefinition = methodOfTwoPaymentView.getValidableObject();
        if (getContactDefinitionView() != null) {
            ContactDefinition contactDefinition = getContactDefinitionView().getValidableObject();
            inputDefinition.setContactDefinition(contactDefinition);
        }
        if (getTravellersListView() != null) {
            List<Traveller> travellers = getTravellersListView().getValidableObject();
            inputDefinition.createPassengers(travellers, packagesBookingLoaderUseCase.getInputDefinition().getPassengers());
        }
        
        // In two-payment mode the secondary card first takes the document and gender of the
        // primary card. Both payment definitions then carry the same owner identity even though
        // the user entered them only once.
        if(methodOfTwoPaymentDefinition.isTwoPaymentsSelected()) {
            MethodOfPaymentDefinition primaryMethodOfPayment = methodOfTwoPaymentDefinition.getTwoPaymentsPrimaryMethodOfPaymentDefinition();
            MethodOfPaymentDefinition secondaryMethodOfPayment = methodOfTwoPaymentDefinition.getTwoPaymentsSecondaryMethodOfPaymentDefinition();
            secondaryMethodOfPayment.setDocumentDefinitionAndGenderOnCard(primaryMethodOfPayment.getNormalizedCardDefinition());
            inputDefinition.setPaymentDefinition(getPaymentDefinition(primaryMethodOfPayment));
            inputDefinition.setSecondaryPaymentDefinition(getPaymentDefinition(secondaryMethodOfPayment));
        } else {
            inputDefinition.setPaymentDefinition(getPaymentDefinition(methodOfTwoPaymentDefinition.getOnePaymentMethodOfPaymentDefinition()));
        }
        
        // The invoice is attached to the primary payment definition only. With an Argentine
        // country configuration, removeDashesFromFiscalId is applied first.
        if (methodOfTwoPaymentDefinition.getInvoiceDefinition() != null) {
            InvoiceDefinition invoiceDefinition = methodOfTwoPaymentDefinition.getInvoiceDefinition();
            // Elimino los guiones del fiscalId
            if (CountryType.ARGENTINA.equals(getCurrentConfiguration().getCountryConfiguration().getCountryType()) && invoiceDefinition != null) {
                invoiceDefinition.removeDashesFromFiscalId();
            }
            inputDefinition.getPaymentDefinition().setInvoiceDefinition(invoiceDefinition);
        }
        packageDefinition.setInputDefinition(inputDefinition);
        return packageDefinition;
    }
    
    /**
     * Converts one form-level method of payment into the request shape. The installments come from
     * the normalized payment and the card from the normalized card definition. The billing address
     * object is passed through as is.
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
     * Copies only non-blank card fields, so blank input leaves the request field unset instead of
     * sending an empty string. The owner document object is created whenever the source has one,
     * even if its type and number are both blank.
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
            DocumentDefinition document = new DocumentDefinition();
            if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerDocumentDefinition().getType())) {
                document.setType(normalizedCardDefinition.getOwnerDocumentDefinition().getType());
            }
            if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerDocumentDefinition().getNumber())) {
                document.setNumber(normalizedCardDefinition.getOwnerDocumentDefinition().getNumber());
            }
            cardDefinition.setOwnerDocumentDefinition(document);
        }
        if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerGender())) {
            // The gender is converted through getOwnerGenderForCheckout with the owner-gender
            // definition from the loader's card metadata. That metadata path must exist whenever a
            // gender has been entered.
            cardDefinition.setOwnerGender(normalizedCardDefinition.getOwnerGenderForCheckout(packagesBookingLoaderUseCase.getInputDefinition().getPaymentDefinition().getCardDefinition().getOwnerGender()));
        }
        return cardDefinition;
    }
    
    /**
     * A null payment yields an empty InstallmentDefinition. Otherwise the installment count and
     * card info are copied field by field, skipping blanks.
     */
    private InstallmentDefinition getInstallmentDefinition(NormalizedPayment normalizedPayment) {
        InstallmentDefinition installmentDefinition = new InstallmentDefinition();
        if (normalizedPayment != null) {
            if (normalizedPayment.getInstallments() != null) {
                // The count becomes text, so a quantity of 6 is sent as "6".
                String quantity = String.valueOf(normalizedPayment.getInstallments().getQuantity());
                if (StringUtils.isNotBlank(quantity)) {
                    installmentDefinition.setQuantity(quantity);
                }
            }
            CardInfo cardInfo = normalizedPayment.getCardInfo();
            if (cardInfo != null) {
                // The card code maps to completeCardCode, while the card company code maps to
                // cardCode.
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
     * Handles three outcomes. Success opens the thanks screen with the current price calculator,
     * stores fast-checkout data and closes this activity. Risk questions open a screen whose
     * answer comes back under request code 3 and re-enters this method. Any other response opens
     * the error screen and closes the activity.
     */
    private void manageBookingResponse(PackagesBookingResponse response) {
        if (response.isResponseOk()) {
            PackagesBookingThanksActivity.start(getActivity(), getCurrentConfiguration(), packageSearch, packagesDetail, priceCalculator, packagesByNightGroup, response.getCheckoutId());
            // Stores the contact, card and installment data placed in the traveller builder during
            // performBooking.
            fastCheckoutStoreUseCase = new FastCheckoutStoreUseCase();
            fastCheckoutStoreUseCase.setTravellerBuilder(getTravellerBuilder());
            executeUseCase(fastCheckoutStoreUseCase);
            getActivity().finish();
        }
        else if (response.hasRiskQuestions()) {
            PackagesRiskQuestionsActivity.start(response.getId(), getCurrentConfiguration(), this);
        }
        else {
            PackagesBookingErrorActivity.start(getActivity(), getCurrentConfiguration());
            getActivity().finish();
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Form state is saved only once the payment section exists. Before the loader finishes,
        // the previously restored values are simply not written again.
        if (methodOfTwoPaymentView != null) {
            methodOfTwoPaymentDefinition = methodOfTwoPaymentView.getValidableObject();
            outState.putSerializable(METHOD_OF_TWO_PAYMENTS_SAVED, methodOfTwoPaymentDefinition);
            outState.putBoolean(VALIDATE_METHOD_OF_TWO_PAYMENTS_ON_INIT, methodOfTwoPaymentView.wasPreviouslyValidated());
        }
        if (priceCalculator != null) {
            outState.putSerializable(PRICE_CALCULATOR_SAVED, priceCalculator);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Called when the loader finishes. The work is posted to the UI thread. buildView must run
     * first because it creates the price calculator that the analytics call reads.
     */
    @Override
    public void onFinishUseCase() { executeOnUIThread(new Runnable() {
        @Override
        public void run() {
            buildView();
            dismissLoading();
            // On a recreated fragment the checkout event is skipped, so rotation does not count a
            // second checkout.
            if (!hasSavedInstance) {
                DespegarAnalyticsSender.get().trackPackageCheckout(getCurrentConfiguration(), packageSearch, packagesBookingLoaderUseCase.getPaymentPrice(), priceCalculator.getSelectedPayment());
            }
            getActivity().supportInvalidateOptionsMenu();
            // Runs last because it relies on the payment section built by buildView.
            selectNewCreditCardIfNeeded();
        }
    });
    }
    
    /**
     * Rebuilds the whole form from the loader's data. The price calculator is created before
     * buildPricesView, which reads it. The order continues with travellers, contact, payment
     * section and then the product summary.
     */
    @Override
    protected void buildView() {
        super.buildView();
        setInternational(!packageSearch.isDomestic(getCurrentConfiguration()));
        priceCalculator = new PackagesBookingPriceCalculator(getCurrentConfiguration(), packagesBookingLoaderUseCase.getPaymentPrice(), null);
        buildPricesView();
        PackagesInputDefinitionMetadata packagesFormMetaData = packagesBookingLoaderUseCase.getInputDefinition();
        // Starts from the flight booking message set and adds invalid and required messages for
        // the address_number field, each filled with its localized label.
        MapMessageValidationResolver messageValidatorResolver = new MapMessageValidationResolver(getActivity(), MessageValidatorResolverManager.getFlightBookingMessageValidatorResolver(getActivity().getApplicationContext()));
        String addressNumber = getString(R.string.address_number);
        messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_FIELD, "address_number", R.string.defaultInvalidFieldMessageWithParameter, addressNumber);
        messageValidatorResolver.addMessage(ValidationErrorCode.REQUIRED_EMPTY, "address_number", R.string.defaultRequiredEmptyMessageWithParameter, addressNumber);
        BookingTravellersListView travellersListView = new BookingFlightPassengerListView(getActivity());
        travellersListView.setPassengerDefinitions(packagesFormMetaData.getPassengers(), packagesBookingLoaderUseCase.getStoredTravellers());
        initTravellersSection(R.id.travellers_expandable_view, R.string.bookingSectionFlightPassengerTitle, messageValidatorResolver, travellersListView);
        BookingContactView contactDefinitionView = new BookingContactView(getActivity());
        contactDefinitionView.updateView(packagesFormMetaData.getContactDefinition(), packagesBookingLoaderUseCase.getStoredEmail(), packagesBookingLoaderUseCase.getStoredPhones(), packagesBookingLoaderUseCase.getCurrentUser().getPrimaryEmail(), packagesBookingLoaderUseCase.getCurrentUser().getPrimaryPhone());
        initContactSection(R.id.contact_expandable_view, R.string.bookingSectionContactTitle, messageValidatorResolver, contactDefinitionView);
        methodOfTwoPaymentView = new BookingMethodOfTwoPaymentSection(getActivity());
        // Invoice metadata is cleared for every country except Argentina, so only the Argentine
        // configuration hands an invoice definition to the payment section.
        if (!CountryType.ARGENTINA.equals(getCurrentConfiguration().getCountryConfiguration().getCountryType())) {
            packagesFormMetaData.setInvoiceMetaData(null);
        }
        methodOfTwoPaymentView.setOnePaymentChangeListener(this);
        methodOfTwoPaymentView.setTwoPaymentsChangeListener(this);
        methodOfTwoPaymentView.setCommonMetadata(this, packagesDetail, packagesBookingLoaderUseCase.getPaymentPrice(), packagesFormMetaData.getPaymentDefinition(), packagesFormMetaData.getInvoiceDefinition(), packagesBookingLoaderUseCase.getStoredCreditCards(), packagesBookingLoaderUseCase.getCreditCards(), getCurrentConfiguration(), packagesBookingLoaderUseCase.getCheckoutCurrencyInfo(), packagesBookingLoaderUseCase.getCountries(), packagesBookingLoaderUseCase.getStates(), packagesBookingLoaderUseCase.getDefaultCity(), packagesBookingLoaderUseCase.getDefaultStateId(), buildBookingConfiguration());
        methodOfTwoPaymentView.setExtraMetadatasAndBuildView(packagesFormMetaData.getSecondaryPayment(), packagesBookingLoaderUseCase.getOnePaymentNormalizedPaymentOptions(), packagesBookingLoaderUseCase.getTwoPaymentsPrimaryNormalizedPaymentOptions(), packagesBookingLoaderUseCase.getTwoPaymentsSecondaryNormalizedPaymentsOptions(), packagesBookingLoaderUseCase.getPrimaryPaymentIncludedProducts(), packagesBookingLoaderUseCase.getSecondaryPaymentIncludedProduct());
        // After recreation, payments returned by the entry screens override the same slots in the
        // restored snapshot. For a two-payment form whose primary card has an owner document, the
        // fiscal id is regenerated from that document and gender.
        if(methodOfTwoPaymentDefinition != null ) {
            if(latestPrimaryPayment != null) {
                methodOfTwoPaymentDefinition.setTwoPaymentsPrimaryMethodOfPaymentDefinition(latestPrimaryPayment);
                if(methodOfTwoPaymentDefinition.isTwoPaymentsSelected() && latestPrimaryPayment.getNormalizedCardDefinition() != null && latestPrimaryPayment.getNormalizedCardDefinition().getOwnerDocumentDefinition() != null) {
                    String documentNumber = latestPrimaryPayment.getNormalizedCardDefinition().getOwnerDocumentDefinition().getNumber();
                    onDocumentOrGenderChange(documentNumber, Gender.findByInitial(latestPrimaryPayment.getNormalizedCardDefinition().getOwnerGender()), generateFiscalIdWithDashes());
                }
            }
            if(latestSecondaryPayment != null) {
                methodOfTwoPaymentDefinition.setTwoPaymentsSecondaryMethodOfPaymentDefinition(latestSecondaryPayment);
                
            }
        }
        
        // Runs after the restored snapshot is patched, so initSection receives the updated
        // definition.
        initMethodOfTwoPaymentSection(R.id.method_of_payment_expandable_view, R.string.bookingSectionMethodOfPayment, messageValidatorResolver, methodOfTwoPaymentView);
        showMainContainer(true);
        PackageHotelMapiDetail hotelDetail = packagesDetail.getHotel();
        PackagesIncludedServicesView includedServicesContainer = (PackagesIncludedServicesView) findView(R.id.includedServicesContainer);
        includedServicesContainer.build(packagesDetail.getIncludedServices());
        // The 10-inch landscape layout shows a header, hotel image, short itinerary and detail
        // buttons, then scrolls the details pane to the bottom. Other layouts show the full
        // itinerary and hotel details inline.
        if (ScreenUtils.is10InchesLand()) {
            PackagesHeaderView header = (PackagesHeaderView) findView(R.id.header);
            header.setVisibility(View.VISIBLE);
            header.build(getCurrentConfiguration(), packagesByNightGroup, getActivity());
            PackagesHotelImageView packageHotelImageView = (PackagesHotelImageView) findView(R.id.hotelRow);
            packageHotelImageView.build(getCurrentConfiguration(), hotelDetail, getActivity());
            findView(R.id.itineraryDetailButton).setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    PackageItineraryDetailsActivity.start(getActivity(), getCurrentConfiguration(), packagesDetail.getPackageItinerary());
                }
            });
            PackageItineraryShortContainerView itineraryContainer = (PackageItineraryShortContainerView) findView(R.id.itineraryContainer);
            itineraryContainer.build(packagesDetail.getPackageItinerary());
            findView(R.id.seeHotelDetailButton).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PackageHotelDetailActivity.start(getActivity(), getCurrentConfiguration(), hotelDetail);
                    
                }
            });
            AndroidUtils.scrollToBottom((ScrollView)findView(R.id.bookingDetailsScrollView));

        } else {
            PackageItineraryDetailsContainerView packageItineraryContainer = (PackageItineraryDetailsContainerView) findView(R.id.packageItineraryDetails);
            packageItineraryContainer.build(packagesDetail.getPackageItinerary());
            HotelDetailView hotelDetaileView = (HotelDetailView) findView(R.id.hotelDetailVew);
            hotelDetaileView.build(getCurrentConfiguration(), hotelDetail, getActivity());
            ExpandableView packageDetailsExpandable = (ExpandableView) findView(R.id.packageExpandableDetailSection);
            // The expand listener is attached only when the layout contains this section.
            if(packageDetailsExpandable != null){
                packageDetailsExpandable.setOnExpandListener(getDefaultExpandSectionListener());
            }
        }
        TextView conditionsLink = (TextView) findView(R.id.conditionsLink);
        if(conditionsLink != null) {
            conditionsLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckoutConditionsActivity.start(getActivity(), getCurrentConfiguration(), ProductType.PACKAGE);
                }
            });
        }
    }
    
    /**
     * Sets the new user on the loader first, so the stored travellers, email, phones and cards
     * passed to the base class belong to that user. The card inputs are cleared before the user's
     * cards are loaded into the payment section.
     */
    @Override
    protected void updateFastCheckout(User currentUser) {
        packagesBookingLoaderUseCase.setCurrentUser(currentUser);
        super.updateFastCheckout(packagesBookingLoaderUseCase.getStoredTravellers(), packagesBookingLoaderUseCase.getStoredEmail(), packagesBookingLoaderUseCase.getStoredPhones(), packagesBookingLoaderUseCase.getStoredCreditCards());
        if (methodOfTwoPaymentView != null) {
            methodOfTwoPaymentView.cleanCreditCardInputs();
            methodOfTwoPaymentView.updateFastCheckout(currentUser.getCreditCards());
        }
    }
    
    /**
     * Keeps the section and its container for later use. The document and gender listener is
     * registered only when the section has an Argentine invoice. The restored snapshot and the
     * validate flag seed the section's initial state.
     */
    protected void initMethodOfTwoPaymentSection(int methodOfTwoPaymentExpandableViewResId, int bookingSectionMethodOfTwoPayment, MapMessageValidationResolver messageValidatorResolver, BookingMethodOfTwoPaymentSection methodOfTwoPaymentView) {
        this.methodOfTwoPaymentView = methodOfTwoPaymentView;
        this.methodOfTwoPaymentExpandableView = findView(methodOfTwoPaymentExpandableViewResId);
        if (methodOfTwoPaymentView.hasInvoiceArgentina()) {
            methodOfTwoPaymentView.setOnDocumentOrGenderChangeListener(this, generateFiscalIdWithDashes());
        }
        initSection(methodOfTwoPaymentExpandableView, bookingSectionMethodOfTwoPayment, messageValidatorResolver, methodOfTwoPaymentView, methodOfTwoPaymentDefinition, validateMethofOfTwoPaymentOnInit);
        methodOfTwoPaymentView.setOnCreditCardSelectedListener(this);
    }
    
    @Override
    public boolean isLoaderUseCaseFinishSuccess() {
        return packagesBookingLoaderUseCase.isFinishSuccessful();
    }
    
    @Override
    protected ProductType getProductType() {
        return ProductType.PACKAGE;
    }

    @Override
    protected Currency getCheckoutCurrency() {
        return null;
    }

    @Override
    protected PriceCalculator getPriceCalculator() {
        return priceCalculator;
    }
    
    @Override
    protected Promotion getParameterizedDiscount() {
        return null;
    }

    @Override
    protected void fillBookingContextExtras(FilterContext filterContext) {}

    /**
     * A single-payment change updates the calculator, refreshes the price views and then lets the
     * base class react.
     */
    @Override
    public void onPaymentChanged(NormalizedPayment payment) {
        priceCalculator.onOnePaymentChanged(payment);
        updatePrices();
        super.onPaymentChanged(payment);
    }

    /**
     * The primary payment of a split goes through the same one-payment calculator update. The base
     * class is not notified here.
     */
    @Override
    public void onTwoPaymentsPrimaryPaymentChanged(NormalizedPayment payment) {
        priceCalculator.onOnePaymentChanged(payment);
        updatePrices();
    }

    @Override
    public void onTwoPaymentsSecondaryPaymentChanged(NormalizedPayment payment) {
        priceCalculator.onTwoPaymentsSecondaryPaymentChanged(payment);
        updatePrices();
    }

    /**
     * The phone layout fills the currency and total text views and the header. The tablet
     * landscape layout uses a separate total view. updatePrices repeats the same is10InchesLand
     * check so it touches only the views set here.
     */
    private void buildPricesView() {
        bookingSummaryView = (PackagesBookingPricesView)findView(R.id.packagesBookingPrices);
        bookingSummaryView.setShowTotalPrice(false);
        if(!ScreenUtils.is10InchesLand()) {
            totalPriceCurrencyEditText = (TextView) findView(R.id.currency);
            totalPriceEditText = (TextView) findView(R.id.totalAmount);
            buildHeader();
        } else {
            bookingTotalPriceView = (PackagesBookingPricesTotalView) findView(R.id.packagesBookingTotalPrice);
            bookingTotalPriceView.setContent(priceCalculator);
            bookingSummaryView.setShowTotalArrow(false);
        }

        taxAtDestinationContainer = findView(R.id.taxAtDestinationContainer);
        taxAtDestinationTextView = (TextView) taxAtDestinationContainer.findViewById(R.id.taxAtDestinationMessage);

        updateTaxAtDestinationMessage(priceCalculator);
    }

    /**
     * Refreshes the summary with the calculator, package price, passenger count and country type,
     * then updates the tax-at-destination line and whichever total view this layout has.
     */
    private void updatePrices() {
        bookingSummaryView.setContent(priceCalculator, packagesDetail.getPrice(), packagesDetail.getSearch().getPassengers(),getCurrentConfiguration().getCountryConfiguration().getCountryType());
        updateTaxAtDestinationMessage(priceCalculator);
        if(!ScreenUtils.is10InchesLand()) {
            totalPriceEditText.setText(Utils.formatPrice(priceCalculator.getTotalPrice()));
        } else {
            bookingTotalPriceView.setContent(priceCalculator);
            ScrollView scrollView = findView(R.id.bookingDetailsScrollView);
            AndroidUtils.scrollToBottom(scrollView);
        }
    }

    /**
     * The night count selects the plural form and also fills its first argument, so 7 nights picks
     * the "other" form and shows 7 with the city. The dates are shortened before being placed in
     * the range text.
     */
    private void buildHeader() {
        Integer numberOfNights = packagesDetail.getSearch().getNights();
        String departureDate = DateUtils.formatPackagesShortDate(packagesDetail.getSearch().getDepartureDate());
        String arrivalDate = DateUtils.formatPackagesShortDate(packagesDetail.getSearch().getArrivalDate());
        ((TextView) findView(R.id.packageName)).setText(getResources().getQuantityString(R.plurals.numberOfNightsAndDestination, numberOfNights, numberOfNights, packagesDetail.getSearch().getCity()));
        ((TextView) findView(R.id.detail_date)).setText(getString(R.string.calendarRangeDatesSelected, departureDate, arrivalDate));
        ((TextView) findView(R.id.detail_nights)).setText(numberOfNights.toString());
        ((TextView) findView(R.id.detail_passengers)).setText(packagesDetail.getSearch().getPassengers().toString());
        // The currency mask comes from the loader's checkout currency info, and the total from the
        // calculator created in buildView.
        totalPriceCurrencyEditText.setText(packagesBookingLoaderUseCase.getCheckoutCurrencyInfo().getMask());
        totalPriceEditText.setText(Utils.formatPrice(priceCalculator.getTotalPrice()));
    }
    
    /**
     * A blank message hides the container with GONE, so it takes no space. Otherwise the message
     * is shown.
     */
    private void updateTaxAtDestinationMessage(PackagesBookingPriceCalculator priceCalculator) {
        String taxAtDestinationMessage = priceCalculator.getTaxAtDestinationMessage(taxAtDestinationContainer.getContext());
        if (StringUtils.isNotBlank(taxAtDestinationMessage)) {
            taxAtDestinationTextView.setText(taxAtDestinationMessage);
            taxAtDestinationContainer.setVisibility(View.VISIBLE);
        } else {
            taxAtDestinationContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected User getCurrentUser() {
        return (packagesBookingLoaderUseCase != null ? packagesBookingLoaderUseCase.getCurrentUser() : null);
    }
    
    /**
     * Codes 11 and 12 come from the payment-entry screens for the primary and secondary payment.
     * Code 3 comes from the risk-questions screen. Every result, handled here or not, is then
     * passed on to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3: preguntas de riesgo, 11: pago principal, 12: pago secundario
        if (requestCode == 3) {
            // An accepted risk answer carries a new booking response that goes through the same
            // routing as the first one. A cancel closes the activity.
            if (resultCode == Activity.RESULT_OK) {
                PackagesBookingResponse response = (PackagesBookingResponse) data.getSerializableExtra("packageRiskQuestionResponseExtra");
                manageBookingResponse(response);
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
                getActivity().finish();
            }
        }
        else if (requestCode == 11){
            if(resultCode == Activity.RESULT_OK) {
                // Stored even when the section is not built yet, so buildView can apply it later.
                latestPrimaryPayment = (MethodOfPaymentDefinition) data.getSerializableExtra("paymentExtra");
                if(methodOfTwoPaymentView != null) {
                    // The returned card joins the stored list if it is new. It is then loaded into
                    // the primary slot, and its owner document and gender regenerate the fiscal id
                    // when a document is present.
                    addNewCardIfNeeded(latestPrimaryPayment.getNormalizedCardDefinition().getOriginalCreditCard());
                    methodOfTwoPaymentView.loadTwoPaymentsPrimaryPayment(latestPrimaryPayment);
                    if(latestPrimaryPayment.getNormalizedCardDefinition().getOwnerDocumentDefinition() != null) {
                        String documentNumber = latestPrimaryPayment.getNormalizedCardDefinition().getOwnerDocumentDefinition().getNumber();
                        String gender = latestPrimaryPayment.getNormalizedCardDefinition().getOwnerGender();
                        onDocumentOrGenderChange(documentNumber, Gender.findByInitial(gender), generateFiscalIdWithDashes());
                    }
                }
            }
        }
        else if (requestCode == 12){
            if(resultCode == Activity.RESULT_OK) {
                // Same handling as the primary payment, except that no fiscal id is computed from
                // the secondary card.
                latestSecondaryPayment = (MethodOfPaymentDefinition) data.getSerializableExtra("paymentExtra");
                if(methodOfTwoPaymentView != null) {
                    addNewCardIfNeeded(latestSecondaryPayment.getNormalizedCardDefinition().getOriginalCreditCard());
                    methodOfTwoPaymentView.loadTwoPaymentsSecondaryPayment(latestSecondaryPayment);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Scans the loader's stored cards by id. Only when no card has the same id is the selected
     * card appended to that list, and the section's fast-checkout cards are refreshed. A card
     * already present is never added twice.
     */
    private void addNewCardIfNeeded(CreditCard selectCard) {
        boolean creditCardExist = false;
        for(CreditCard creditCard : getBookingLoaderUseCase().getStoredCreditCards()) {
            // comparo por id
            if(creditCard.getId().equals(selectCard.getId())) {
                creditCardExist = true;
            }
        }
        if(!creditCardExist) {
            getBookingLoaderUseCase().getStoredCreditCards().add(selectCard);
            methodOfTwoPaymentView.updateFastCheckout(getBookingLoaderUseCase().getStoredCreditCards());
        }
    }
    
    /**
     * The state return type is CODE when the itinerary provider passes the provider check or the
     * country is Argentina, and NAME otherwise. Argentina also enables the enrolled-responsible
     * policies for invoices. The remaining payment-view options are fixed for every package
     * checkout.
     */
    @Override
    protected BookingConfiguration buildBookingConfiguration() {
        BookingConfiguration configuration = new BookingConfiguration();
        
        StateReturnType stateReturnType;

        if (isInterjetProvider(packagesDetail.getPackageItinerary().getProvider())) {
            stateReturnType = StateReturnType.CODE;
        } else {
            stateReturnType = StateReturnType.NAME;
        }

        if(CountryType.ARGENTINA.equals(getCurrentConfiguration().getCountryConfiguration().getCountryType())){
            stateReturnType = StateReturnType.CODE;
            configuration.setShouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina(true);
        }
        
        configuration.setStateReturnType(stateReturnType);
        configuration.setFilterNationalitiesInAddress(true);
        configuration.setStandardPaymentOptionViewClass(BookingFlightPaymentOptionView.class);
        configuration.setWithInterestPaymentOptionViewClass(BookingFlightWithInterestPaymentOptionView.class);
        configuration.setShouldDisplayinstallmentsTitle(true);
        configuration.setShowCardScanImageView(false);
        configuration.setShouldDisplayFullAddressForFinalConsumerForInvoiceArgentina(true);
        return configuration;
    }
    
    /**
     * Needs a non-blank document, a known gender and an Argentine invoice in the section. Only
     * then is a fiscal id computed, with or without dashes as requested, and pushed into the
     * payment section.
     */
    @Override
    public void onDocumentOrGenderChange(String documentNumber, Gender gender, boolean withDashes) {
        if (StringUtils.isNotBlank(documentNumber) && gender != null && hasInvoiceArgentina()) {
            methodOfTwoPaymentView.onGenerateFiscalId(AFIPUtils.calculateCuitOrCuil(documentNumber, gender, withDashes));
        }
    }
    
    @Override
    public boolean hasInvoiceArgentina() {
        // False until buildView has created the payment section.
        return methodOfTwoPaymentView != null ? methodOfTwoPaymentView.hasInvoiceArgentina() : false;
    }

    @Override
    protected String getSelectedCountryIdFromDefinition() {
        // Reads the saved or restored snapshot, not the live view.
        return methodOfTwoPaymentDefinition != null ? methodOfTwoPaymentDefinition.getSelectedCountryId() : null;
    }

    @Override
    protected AbstractBookingLoaderUseCase getBookingLoaderUseCase() {
        return packagesBookingLoaderUseCase;
    }

    /**
     * This delegate and the two that follow require the payment section to exist.
     */
    @Override
    protected CreditCard getSelectedCreditCard() {
        return methodOfTwoPaymentView.getSelectedCreditCard();
    }

    @Override
    protected NormalizedPaymentOption getSelectedPaymentOption() {
        return methodOfTwoPaymentView.getSelectedPaymentOption();
    }

    @Override
    protected void setSelectCreditCard(CreditCard selectedCreditCard) {
        methodOfTwoPaymentView.setSelectedCreditCard(selectedCreditCard);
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
        // Takes the limit from the first passenger's metadata. The loader must provide at least
        // one passenger of the package metadata type.
        return ((PakcagesPassengerMetaData) packagesBookingLoaderUseCase.getInputDefinition().getPassengers().get(0)).getFullNameMaxLength();
    }

    @Override
    public BookingMethodOfPaymentSection getMethodOfPaymentView() {
        // Exposes only the one-payment subsection, or null before the view is built.
        return methodOfTwoPaymentView != null ? this.methodOfTwoPaymentView.getOnePaymentSection() : null;
    }
}
