/*
 * Runs the checkout screen for booking one destination service and turns the filled-in form into a
 * booking request. A loader use case, set up in onCreate from the fragment arguments, supplies
 * input definitions, stored travellers, cards, prices and the ticket. When it finishes,
 * onFinishUseCase rebuilds the price calculator and calls buildView to assemble the passenger,
 * hotel, contact and payment sections. On buy, performBooking copies the sections into a
 * DestinationServiceDefinition and runs the booking use case, whose response opens a
 * risk-questions screen, asks for a card retry, or shows a thanks or error screen. Use cases are
 * registered in onResume and unregistered in onPause, and the selected payment, price info and
 * main traveller are carried across recreation through the saved instance state.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICheckoutDocumentType;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.CardDefinition;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.DocumentDefinition;
import com.ixnerex.checkout.v1.domain.FastCheckoutCreditCardBuilder;
import com.ixnerex.checkout.v1.domain.InputDefinition;
import com.ixnerex.checkout.v1.domain.InstallmentDefinition;
import com.ixnerex.checkout.v1.domain.InvoiceDefinition;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedCardDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PaymentDefinition;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.checkout.v1.domain.StateReturnType;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.ui.AbstractBookingFragment;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellersListView;
import com.ixnerex.checkout.v1.ui.BookingMethodOfPaymentSection;
import com.ixnerex.checkout.v1.ui.OnCardDocumentTypeChangeListener;
import com.ixnerex.checkout.v1.ui.policies.DialogPolicyInfo;
import com.ixnerex.checkout.v1.ui.policies.PoliciesListDialogFragment;
import com.ixnerex.checkout.v1.ui.policies.PolicyInfo;
import com.ixnerex.checkout.v1.ui.policies.WebViewPolicyInfo;
import com.ixnerex.checkout.v1.ui.validatable.BookingMessageValidatorResolver;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.checkout.v1.usecase.FastCheckoutStoreUseCase;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.core.util.Utils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.CancellationPolicy;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingPriceCalculator;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingResponse;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceDefinition;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceHotelDefinition;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceInputDefinitionMetadata;
import com.ixnerex.ticketstours.domain.booking.PriceInfo;
import com.ixnerex.ticketstours.exception.TicketsToursErrorCode;
import com.ixnerex.ticketstours.ui.risk.DestinationServiceRiskQuestionsActivity;
import com.ixnerex.ticketstours.usecase.booking.DestinationServiceBookingLoaderUseCase;
import com.ixnerex.ticketstours.usecase.booking.DestinationServiceBookingUseCase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DestinationServiceBookingFragment extends AbstractBookingFragment implements OnCardDocumentTypeChangeListener
{

    /**
     * Argument key under which the DestinationService being booked is passed in; read in onCreate.
     */
    public static final String DESTINATION_SERVICE_EXTRA = "destinationServiceExtra";

    /**
     * Keys for values written in onSaveInstanceState and read back in onCreate; each key is
     * present only when its value was non-null at save time.
     */
    private static final String BOOKING_PRICE_INFO_SAVED = "bookingPriceInfoSaved";
    private static final String BOOKING_SELECTED_PAYMENT_SAVED = "bookingSelectedPaymentSaved";
    /**
     * The main-traveller key doubles as the saved-state key for mainTraveller.
     */
    public static final String DESTINATION_SERVICE_PRICE_INFO_EXTRA = "destinationServicePriceInfoExtra";
    public static final String DESTINATION_SERVICE_MAIN_TRAVELLER_EXTRA = "destinationServiceMainTravellerExtra";

    
    protected static final String GROSS_INCOME_WARNING_MESSAGE_EXTRA = "grossIncomeWarningMessage";

    private DestinationServiceSearch destinationServiceSearch;
    private DestinationService destinationService;
    private DestinationServiceBookingPriceCalculator priceCalculator;
    private DestinationServiceBookingLoaderUseCase destinationServiceBookingLoaderUseCase;
    private DestinationServiceBookingPricesView bookingSummaryView;
    private DestinationServiceBookingHotelSection hotelInputSection;
    private BookingMethodOfPaymentSection methodOfPaymentView;
    private DestinationServiceBookingUseCase destinationServiceBookingUseCase;
    private AndroidUseCaseListener bookingUseCaseLister;
    /**
     * Built anew by each performBooking call and handed to the booking use case; null until the
     * first buy.
     */
    private DestinationServiceDefinition destinationServiceDefinition;
    private DestinationServiceBookingPricesTotalView totalPriceView;
    /**
     * True when onCreate received saved state; onFinishUseCase uses it to skip the checkout
     * analytics event on recreation, so a rotation does not report a second checkout view.
     */
    private boolean hasSavedInstance;
    /**
     * Payment chosen at the moment of buying, captured in performBooking and forwarded to the
     * risk-questions and thanks screens.
     */
    private NormalizedPayment bookingSelectedPayment;
    /**
     * Refreshed from the loader in onFinishUseCase and forwarded to the risk-questions and thanks
     * screens.
     */
    private PriceInfo priceInfo;
    private TextView totalPriceCurrencyEditText;
    private TextView totalPriceEditText;
	
    /**
     * Both gross-income views are looked up at the end of buildView, and
     * setGrossIncomeMessageOnPriceBox relies on them being set by then.
     */
    private TextView grossIncomeWarningMessage;
    private View grossIncomeWarningMessageContainer;

    /**
     * Stores the data of a successful purchase for fast checkout; run only from
     * processBookingResponseStatus with the checkout id as transaction id.
     */
    private FastCheckoutStoreUseCase fastCheckoutStoreUseCase;
    private EmptyDefaultUseCaseListener fastCheckoutStoreUseCaseListener;

    /**
     * Pick-up date returned by the date picker (request code 2); reapplied to the contact view
     * whenever buildView rebuilds it.
     */
    private Date calendarSavedDate;
    
    /**
     * Set only when exactly one traveller is booked; with several travellers it keeps its previous
     * or restored value.
     */
    private ITraveller mainTraveller;


    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.hasSavedInstance = (savedInstanceState != null);
        if (this.hasSavedInstance)
        {
        	// Restored values can still be null, since onSaveInstanceState skips null values.
        	this.bookingSelectedPayment = (NormalizedPayment) savedInstanceState.getSerializable(BOOKING_SELECTED_PAYMENT_SAVED);
        	this.priceInfo = (PriceInfo) savedInstanceState.getSerializable(BOOKING_PRICE_INFO_SAVED);
        	this.mainTraveller = (ITraveller) savedInstanceState.getSerializable(DESTINATION_SERVICE_MAIN_TRAVELLER_EXTRA);
        }

        this.destinationServiceBookingLoaderUseCase = new DestinationServiceBookingLoaderUseCase();
        // The search is read under the literal key "citySearchExtra", which must match the key the
        // caller used, or the header, loader and analytics get a null search.
        this.destinationServiceSearch = (DestinationServiceSearch) getArgument("citySearchExtra");
        this.destinationService = (DestinationService) getArgument(DESTINATION_SERVICE_EXTRA);
                
        // Fast checkout
        fastCheckoutStoreUseCase = new FastCheckoutStoreUseCase();
        fastCheckoutStoreUseCaseListener = new EmptyDefaultUseCaseListener();

        // These inputs must be on the loader before onResume registers it.
        this.destinationServiceBookingLoaderUseCase.setDestinationServiceSearch(this.destinationServiceSearch);
        this.destinationServiceBookingLoaderUseCase.setDestinationService(this.destinationService);
        this.destinationServiceBookingLoaderUseCase.setSelectedCountryId(getSelectedCountryId());

        this.destinationServiceBookingUseCase  = new DestinationServiceBookingUseCase();
        // Failures of the booking use case go through this listener rather than the fragment's own
        // onFinishFailedUseCase, so only booking errors get the network-timeout message and the
        // fiscal id rejection.
        this.bookingUseCaseLister = new AbstractBookingFragment.BookingUseCaseListener()
            {
                @Override
                public void onFinishFailedUseCase(AbstractException exception)
                {
                    // The timeout message and the error-dialog strategy are attached to the
                    // exception before the base listener handles it, so the dialog it shows
                    // already carries them.
                    DialogErrorDisplayer.setMessageOnConnectionTimeout(exception, R.string.chkCheckoutNetworkError);
                    manageExceptions(exception);
                    rejectCurrentFiscalIdIfNecessary(exception);
                    super.onFinishFailedUseCase(exception);
                }
            };
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // The loader uses the fragment itself as listener with a ONCE trigger, so its results
        // arrive in onFinishUseCase and onFinishFailedUseCase; the booking and fast-checkout use
        // cases report to their own listeners.
        UseCaseHelper.registerUseCase(this.destinationServiceBookingLoaderUseCase, this, UseCaseTrigger.ONCE);
        UseCaseHelper.registerUseCase(this.destinationServiceBookingUseCase, this.bookingUseCaseLister);
        UseCaseHelper.registerUseCase(this.fastCheckoutStoreUseCase, this.fastCheckoutStoreUseCaseListener);
    }


    @Override
    public void onPause()
    {
        super.onPause();
        // Each registration from onResume is undone with the same listener object it was
        // registered with.
        UseCaseHelper.unregisterUseCase(this.destinationServiceBookingLoaderUseCase, this);
        UseCaseHelper.unregisterUseCase(this.destinationServiceBookingUseCase, this.bookingUseCaseLister);
        UseCaseHelper.unregisterUseCase(this.fastCheckoutStoreUseCase, this.fastCheckoutStoreUseCaseListener);
    }
    
    @Override
    public void onDetach() 
    {
    	super.onDetach();
    	// Clears the loader's notified mark when the fragment leaves its activity; this pairs with
    	// the ONCE registration in onResume.
    	this.destinationServiceBookingLoaderUseCase.markAsNotNotified();
    }

    @Override
    protected void buildView()
    {
        super.buildView();
        
        final MapMessageValidationResolver messageValidatorResolver = BookingMessageValidatorResolver.getInstance(CoreAndroidApplication.get().getApplicationContext());
        final DestinationServiceInputDefinitionMetadata bookingInputDefinition = this.destinationServiceBookingLoaderUseCase.getInputDefinition();

        // The calculator must exist before buildPrices, because buildHeader reads its currency and
        // total.
        this.priceCalculator = new DestinationServiceBookingPriceCalculator(null, this.destinationServiceBookingLoaderUseCase.getPriceInfo());

        buildPrices();
        
        // Stored travellers from the loader are offered alongside the passenger definitions.
        AbstractBookingTravellersListView travellersListView = new DestinationServiceBookingPassengerListView(getActivity());
        travellersListView.setPassengerDefinitions(bookingInputDefinition.getPassengers(), this.destinationServiceBookingLoaderUseCase.getStoredTravellers());

        initTravellersSection(R.id.travellers_expandable_view, R.string.tktBookingSectionPassengerTitle, messageValidatorResolver, travellersListView);

        // The hotel section is built only when the loaded data includes a hotel address
        // definition; otherwise its container is hidden.
        if (this.destinationServiceBookingLoaderUseCase.hasHotelAddressDefinition())
        {
            initHotelSection(messageValidatorResolver);
        }
        else
        {
            hideHotelSection();
        }

        int sectionTitleResId = R.string.tktBookingSectionContactTitle;
        // isHotelSectionPresent checks hotelInputSection, so this title choice depends on
        // initHotelSection having run just above.
        if (isHotelSectionPresent())
        {
            sectionTitleResId = R.string.tktBookingSectionContactTitleWithHotel;
        }
        
        DestinationServiceBookingContactView contactDefinitionView = new DestinationServiceBookingContactView(getActivity(), this);
        // The current user's primary email and phone are passed next to the stored ones, so the
        // contact view can prefill from either.
        contactDefinitionView.updateView(bookingInputDefinition.getContactDefinition(), this.destinationServiceBookingLoaderUseCase.getStoredEmail(), this.destinationServiceBookingLoaderUseCase.getStoredPhones(), this.destinationServiceBookingLoaderUseCase.getCurrentUser().getPrimaryEmail(), this.destinationServiceBookingLoaderUseCase.getCurrentUser().getPrimaryPhone());
        
        initContactSection(R.id.contact_expandable_view, sectionTitleResId, messageValidatorResolver, contactDefinitionView);

        // A date picked earlier is reapplied because buildView creates a new contact view each
        // time it runs.
        if (this.calendarSavedDate != null) {
        	contactDefinitionView.updatePickUpDate(this.calendarSavedDate);
        }

        if (isHotelSectionPresent())
        {
            sectionTitleResId = R.string.tktBookingSectionMethodOfPaymentTitleWithHotel;
        }
        else
        {
            sectionTitleResId = R.string.tktBookingSectionMethodOfPaymentTitle;
        }

        this.methodOfPaymentView = new BookingMethodOfPaymentSection(getActivity());
        this.methodOfPaymentView.setOnCreditCardOwnerDocumentTypeChangeListener(this);

        List<NormalizedPaymentOption> normalizedPaymentOptions = this.destinationServiceBookingLoaderUseCase.getNormalizedPaymentOptions();

        // The payment section receives the calculator's checkout currency, so its amounts use the
        // same currency as the header total.
        this.methodOfPaymentView.setDefinitionMetadatas(bookingInputDefinition.getPaymentDefinition(), bookingInputDefinition.getInvoiceDefinition(), this.destinationServiceBookingLoaderUseCase.getStoredCreditCards(),
                this.destinationServiceBookingLoaderUseCase.getCreditCards(), this.destinationServiceBookingLoaderUseCase.getCountries(), getCurrentConfiguration(),normalizedPaymentOptions,
                this.priceCalculator.getCheckoutCurrency(), this.destinationServiceBookingLoaderUseCase.getStates(), this.destinationServiceBookingLoaderUseCase.getDefaultStateId(), this.destinationServiceBookingLoaderUseCase.getDefaultCity(),
                buildBookingConfiguration(), getCardBitmapManager(), getOnAddressCountryChangedListener());
        
        // Ocultamos el Discount View
        this.methodOfPaymentView.setDiscountViewVisible(false); 
        
        initMethodOfPaymentSection(R.id.method_of_payment_expandable_view, sectionTitleResId, messageValidatorResolver, this.methodOfPaymentView);
        
        initFiscalInformationListener();

        // The world-pay warning is decided from the same calculator that prices the header.
        showWorldPlayMessageIfNeeded(R.id.worldPayWarningMessageContainer, this.priceCalculator);

        final FrameLayout detailsBuyContainerFrameLayout = (FrameLayout) findView(R.id.detailsBuyContainer);

        TextView detailsTitleTextView = (TextView) findView(R.id.txtDetailsTitle);
        detailsTitleTextView.setText(getString(R.string.chkBookingDetails).toUpperCase());

        // Tapping the details area records an analytics event and opens the service detail sheet
        // for the current service and search.
        detailsBuyContainerFrameLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(final View v)
            {
                TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesCheckoutDetailsOpen();
                DestinationServicesDetailFragment.show(getFragmentManager(), DestinationServiceBookingFragment.this.destinationService, DestinationServiceBookingFragment.this.destinationServiceSearch, getCurrentConfiguration(), false);
            }

        });
        
        findView(R.id.policiesInformationIcon).setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				showTktPoliciesDialog();
			}
		});
        
        // The listener is attached first, then onPaymentChanged runs once by hand so the header
        // and summary reflect whatever payment the section preselected.
        this.methodOfPaymentView.setPaymentChangeListener(this);

        NormalizedPayment selectedPayment = this.methodOfPaymentView.getSelectedPayment();

        this.onPaymentChanged(selectedPayment);

        showMainContainer(true);

        // The conditions checkbox built here is also read in builDestinationServiceDefinition as
        // the not-USA-passengers answer for Cuban destinations.
        buildConditionsCheckbox(R.string.tktBookingAcceptConditionsPrivacyPolicy);
        
        this.grossIncomeWarningMessageContainer = findView(R.id.grossIncomeWarningMessageContainer);
        this.grossIncomeWarningMessage = (TextView) this.grossIncomeWarningMessageContainer.findViewById(R.id.grossIncomeWarningMessage);
    }

	/**
	 * Lists purchase conditions and privacy policy as web pages with the cancellation policies as
	 * a text dialog between them, and appends the Cuban restrictions dialog only for Cuban
	 * destinations.
	 */
	private void showTktPoliciesDialog()
	{
		ArrayList<PolicyInfo> policyInfoList = new ArrayList<PolicyInfo>();
		policyInfoList.add(new WebViewPolicyInfo(getString(R.string.shpPurchaseConditions), this.destinationServiceBookingLoaderUseCase.getTermsAndConditionsUrl()));
		policyInfoList.add(new DialogPolicyInfo(getString(R.string.chkCancelationPolicies), getCancellationPoliciesText(this.destinationServiceBookingLoaderUseCase.getCancellationPolicies()), getString(R.string.accept)));
		policyInfoList.add(new WebViewPolicyInfo(getString(R.string.chkPrivacyPolicyTitle), getCurrentConfiguration().getPrivacyPolicyUrl()));
		if(this.cubanDestination()){
			policyInfoList.add(new DialogPolicyInfo(getString(R.string.chkCubanRestrictionsTitle),getString(R.string.chkCubanRestrictionsMessage),getString(R.string.accept)));
		}
		PoliciesListDialogFragment.show(this, policyInfoList);
	}
    
    /**
     * Joins the descriptions as a bulleted list, then a blank line, the conditions label, a line
     * break and the conditions as a second bulleted list. For descriptions A and B and condition C
     * the text is bulleted A and B, two line breaks, the label and bulleted C; a null list drops
     * its part, so with only conditions the text starts with the two line breaks.
     */
    private String getCancellationPoliciesText(CancellationPolicy cancellationPolicy)
    {
		List<String> descriptions = cancellationPolicy.getDescriptions();
		List<String> conditions = cancellationPolicy.getConditions();
		StringBuilder builder = new StringBuilder();
		if(descriptions != null)
		{
			builder.append(StringUtils.formatBulletedList(descriptions));
		}
		if(conditions != null)
		{
			builder.append("\n").append("\n").append(getString(R.string.tktBookingConditionsLabel)).append("\n");
			builder.append(StringUtils.formatBulletedList(conditions));
		}
		return builder.toString();
    }

    /**
     * The loader keeps the user first, so getCurrentUser and the contact prefill in buildView see
     * the updated user when the base class acts on it.
     */
    @Override
    protected void updateFastCheckout(final IUser currentUser) 
    {    	
    	this.destinationServiceBookingLoaderUseCase.setCurrentUser(currentUser);
    	super.updateFastCheckout(currentUser);
	}
    
    private boolean isHotelSectionPresent()
    {
        return this.hotelInputSection != null;
    }

    /**
     * Creates the section, registers it with its title and validator, then fills it from the
     * loader's hotel definition; from here on isHotelSectionPresent is true.
     */
    private void initHotelSection(MapMessageValidationResolver messageValidatorResolver)
    {
        this.hotelInputSection = new DestinationServiceBookingHotelSection(getActivity());
        initSection(R.id.destiantionServiceHotelExpandableView, R.string.tktBookingSectionHotelTitle, messageValidatorResolver, this.hotelInputSection, null, false);
        this.hotelInputSection.updateView(this.destinationServiceBookingLoaderUseCase.getHotelDefinition());
    }

    private void hideHotelSection()
    {
        findView(R.id.destiantionServiceHotelExpandableView).setVisibility(View.GONE);
    }

    /**
     * Looks up the total-price views before buildHeader writes into them, and turns off the
     * summary's own total because the header shows it.
     */
    private void buildPrices()
    {

        this.bookingSummaryView = (DestinationServiceBookingPricesView) findView(R.id.destinationServiceBookingPrices);
        this.bookingSummaryView.setShowTotalPrice(false);

        this.totalPriceCurrencyEditText = (TextView) findView(R.id.currency);
        this.totalPriceEditText = (TextView) findView(R.id.totalAmount);

        buildHeader();

        bookingSummaryView.setContent(this.priceCalculator, getCurrentConfiguration().getCountryType(), getCurrentConfiguration());

    }

    /**
     * Fills the header with service name, passenger count, total with taxes under the checkout
     * currency mask, and the search date as "d MMM yyyy"; it runs again on each payment change so
     * the total follows the chosen payment.
     */
    private void buildHeader()
    {

        TextView name = (TextView) findView(R.id.name);
        name.setText(this.destinationService.getName());

        TextView detailPassengers = (TextView) findView(R.id.detailPassengers);

        detailPassengers.setText(String.valueOf(this.destinationServiceSearch.getPassengerCount()));

        this.totalPriceCurrencyEditText.setText(this.priceCalculator.getCheckoutCurrency().getMask());
        this.totalPriceEditText.setText(Utils.formatPrice(this.priceCalculator.getTotalPriceWithTaxes()));

        TextView date = (TextView) findView(R.id.detailDate);
        // With no selected date the date view keeps the visibility it had.
        if (this.destinationServiceSearch.getSelectedDate() != null)
        {
            date.setVisibility(View.VISIBLE);
            date.setText(DateUtils.format(this.destinationServiceSearch.getSelectedDate(), "d MMM yyyy"));
        }

    }

    @Override
    public Integer getContentFragmentLayout()
    {
        return R.layout.tkt_booking_fragment;
    }

    @Override
    public boolean isLoaderUseCaseFinishSuccess()
    {
        return this.destinationServiceBookingLoaderUseCase.isFinishSuccessful();
    }

    @Override
    protected void trackPressBuy()
    {
       TicketsToursAppModule.get().getAnalyticsSender().trackPressBuy(this.destinationServiceSearch);
    }

    /**
     * Collects the form, feeds the fast-checkout builder and starts the booking use case.
     * builDestinationServiceDefinition must run first, because the input definition read below
     * comes from the definition it builds.
     */
    @Override
    protected void performBooking()
    {            
    	FastCheckoutCreditCardBuilder fastCheckoutCreditCardBuilder = getFastCheckoutCreditCardBuilder();
        List<? extends ITraveller> travellers;
        InputDefinition inputDefinition;

        builDestinationServiceDefinition();

        this.bookingSelectedPayment = getMethodOfPaymentView().getSelectedPayment();
        
        travellers = getTravellersListView().getValidableObject();
        // Only a single traveller becomes the main traveller passed on to the thanks screen.
        if (travellers != null && travellers.size() == 1) {
        	mainTraveller = travellers.get(0);
        }
        
        inputDefinition = this.destinationServiceDefinition.getInputDefinition();
        // The installment was already put into the builder by getInstallmentDefinition during the
        // definition build; it is set again here only when non-null.
        if(inputDefinition.getContactDefinition() != null) {            
            fastCheckoutCreditCardBuilder.setContact(inputDefinition.getContactDefinition()); 
        }
        if(inputDefinition.getPaymentDefinition().getCardDefinition() != null) {
            fastCheckoutCreditCardBuilder.setCreditCard(inputDefinition.getPaymentDefinition().getCardDefinition());
        }
        if(inputDefinition.getPaymentDefinition().getInstallmentDefinition() != null) {
            fastCheckoutCreditCardBuilder.setInstallment(inputDefinition.getPaymentDefinition().getInstallmentDefinition());
        }

        this.destinationServiceBookingUseCase.setData(this.destinationServiceDefinition);
        this.destinationServiceBookingUseCase.setDestinationService(this.destinationService);
        // The key depends on the previous booking response; see getCurrentTokenizationKey.
        this.destinationServiceBookingUseCase.setTokenizationKey(getCurrentTokenizationKey());
        this.destinationServiceBookingUseCase.setShouldRequestLogInToBook(destinationServiceBookingLoaderUseCase.isSignInRequired());
        
        UseCaseHelper.executeUseCase(this.destinationServiceBookingUseCase);

    }

    /**
     * On a first attempt, or when the last booking did not ask for a card retry, the loader's key
     * is the one used.
     */
    private TokenizationKey getCurrentTokenizationKey()
    {
        // After a successful booking that asks to fix or replace the card, the booking use case key is reused
        return destinationServiceBookingUseCase.isFinishSuccessful() && (destinationServiceBookingUseCase.getResponse().isCCFixable() || destinationServiceBookingUseCase.getResponse().isCCNew())
                ? destinationServiceBookingUseCase.getTokenizationKey()
                        : destinationServiceBookingLoaderUseCase.getTokenizationKey();
                
    }

    /**
     * Reads each section's validated object and assembles the input definition. The traveller list
     * must hold at least one entry, since its first element becomes the principal passenger.
     */
    private void builDestinationServiceDefinition()
    {
        this.destinationServiceDefinition = new DestinationServiceDefinition();
        this.destinationServiceDefinition.setTicket(this.destinationServiceBookingLoaderUseCase.getTicket());
        DestinationServiceInputDefinition inputDefinition = new DestinationServiceInputDefinition();

        MethodOfPaymentDefinition methodOfPaymentDefinition = getMethodOfPaymentView().getValidableObject();

        inputDefinition.setContactDefinition(getContactDefinitionView().getValidableObject());

        final List<ITraveller> travellers = getTravellersListView().getValidableObject();

        // The loader's passenger metadata is paired with the entered travellers by
        // createPassengers.
        inputDefinition.createPassengers(travellers, this.destinationServiceBookingLoaderUseCase.getPassangersMetadatas());

        setPrincipalPassenger(travellers.get(0));

        PaymentDefinition paymentDefinition = getPaymentDefinition(methodOfPaymentDefinition);
        inputDefinition.setPaymentDefinition(paymentDefinition);

        if (isHotelSectionPresent())
        {
            inputDefinition.setHotelDefinition(getHotelDefinition());
        }
        
        // For Cuban destinations the conditions checkbox state is sent as the not-USA-passengers
        // flag.
        if (cubanDestination())
        {
            inputDefinition.setNotUsaPassengers(this.getConditionsCheckbox().isChecked());
        }

        // An invoice is attached only when the payment section produced one; for Argentina the
        // fiscal id loses its dashes before the invoice is set.
        InvoiceDefinition invoiceDefinition = methodOfPaymentDefinition.getInvoiceDefinition();
        if (invoiceDefinition != null)
        {
            if (CountryType.ARGENTINA.equals(getCurrentConfiguration().getCountryType()))
            {
                invoiceDefinition.removeDashesFromFiscalId();
            }
            inputDefinition.getPaymentDefinition().setInvoiceDefinition(invoiceDefinition);

            if (CountryType.BRASIL.equals(getCurrentConfiguration().getCountryType()))
    		{
                // In Brazil, the card holder name is copied into the invoice only when the card
                // owner's document type is "LOCAL". Otherwise no invoice is sent.
                if ("LOCAL".equals(methodOfPaymentDefinition.getNormalizedCardDefinition().getOwnerDocumentDefinition().getType()))
                {
                    invoiceDefinition.setCardHolderName(paymentDefinition.getCardDefinition().getOwnerName());
                }
				else
                {
                    inputDefinition.getPaymentDefinition().setInvoiceDefinition(null);
                }
    		}
        }

        this.destinationServiceDefinition.setInputDefinition(inputDefinition);
    }

    private DestinationServiceHotelDefinition getHotelDefinition()
    {
        return this.hotelInputSection.getValidableObject();
    }

    /**
     * Builds a fresh payment definition: installments and card come from the section's normalized
     * payment and card, and the billing address is copied as it is.
     */
    private PaymentDefinition getPaymentDefinition(MethodOfPaymentDefinition methodOfPaymentDefinition)
    {
        PaymentDefinition paymentDefinition = new PaymentDefinition();
        paymentDefinition.setInstallmentDefinition(getInstallmentDefinition(methodOfPaymentDefinition.getNormalizedPayment()));
        paymentDefinition.setCardDefinition(getCardDefinition(methodOfPaymentDefinition.getNormalizedCardDefinition(), methodOfPaymentDefinition.getNormalizedPayment()));
        paymentDefinition.setBillingAddressDefinition(methodOfPaymentDefinition.getBillingAddressDefinition());

        return paymentDefinition;
    }

    /**
     * Returns null when no card was entered. Otherwise only fields that are set are copied, so
     * missing values stay at the CardDefinition defaults.
     */
    private CardDefinition getCardDefinition(NormalizedCardDefinition normalizedCardDefinition, NormalizedPayment normalizedPayment)
    {

        CardDefinition cardDefinition = null;

        if (normalizedCardDefinition != null)
        {

            cardDefinition = new CardDefinition();
            
            if (StringUtils.isNotBlank(normalizedCardDefinition.getDescription()))
            {
                cardDefinition.setDescription(normalizedCardDefinition.getDescription());
            }

            if(normalizedCardDefinition.getExpiration() != null) {
                cardDefinition.setExpiration(normalizedCardDefinition.getExpiration());
            }
            if(normalizedCardDefinition.getNumber() != null) {
                cardDefinition.setNumber(normalizedCardDefinition.getNumber());
            }
            if(normalizedCardDefinition.getOwnerDocumentDefinition() != null) {
                cardDefinition.setOwnerDocumentDefinition(normalizedCardDefinition.getOwnerDocumentDefinition());
            }
            if(normalizedCardDefinition.getOwnerName() != null) {
                cardDefinition.setOwnerName(normalizedCardDefinition.getOwnerName());
            }
            if(normalizedCardDefinition.getSecurityCode() != null) {
                cardDefinition.setSecurityCode(normalizedCardDefinition.getSecurityCode());
            }
            if(normalizedCardDefinition.getBank() != null) {
                cardDefinition.setBank(normalizedCardDefinition.getBank());
            }
            // The owner document set above is replaced by a new DocumentDefinition holding only a
            // non-blank type and number.
            if(normalizedCardDefinition.getOwnerDocumentDefinition() != null)
            {
                final DocumentDefinition document = new DocumentDefinition();

                if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerDocumentDefinition().getType()))
                {
                    document.setType(normalizedCardDefinition.getOwnerDocumentDefinition().getType());
                }
                if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerDocumentDefinition().getNumber()))
                {
                    document.setNumber(normalizedCardDefinition.getOwnerDocumentDefinition().getNumber());
                }

                cardDefinition.setOwnerDocumentDefinition(document);
            }

            // Only when a gender was chosen is it converted by the normalized card, using the
            // gender from the loader's card definition as the reference for the checkout value.
            if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerGender()))
            {
                    cardDefinition.setOwnerGender(normalizedCardDefinition.getOwnerGenderForCheckout(
                            this.destinationServiceBookingLoaderUseCase.getInputDefinition().getPaymentDefinition().getCardDefinition().getOwnerGender()
                    ));
            }
        }

        return cardDefinition;
    }

    /**
     * Always returns a definition, empty when there is no payment. The card info's card code goes
     * to completeCardCode, while its company code goes to cardCode.
     */
    private InstallmentDefinition getInstallmentDefinition(NormalizedPayment normalizedPayment)
    {
        InstallmentDefinition installmentDefinition = new InstallmentDefinition();

        if (normalizedPayment != null)
        {
            if (normalizedPayment.getInstallments() != null)
            {
                // The quantity is turned into text before the blank check.
                String quantity = String.valueOf(normalizedPayment.getInstallments().getQuantity());
                if (StringUtils.isNotBlank(quantity))
                {
                	installmentDefinition.setQuantity(quantity);
                }
            }

            CardInfo cardInfo = normalizedPayment.getCardInfo();
            if (cardInfo != null)
            {
                if (StringUtils.isNotBlank(cardInfo.getCardCode()))
                {
                	installmentDefinition.setCompleteCardCode(cardInfo.getCardCode());
                }
                if (StringUtils.isNotBlank(cardInfo.getCardCompanyCode()))
                {
                	installmentDefinition.setCardCode(cardInfo.getCardCompanyCode());
                }
                if (StringUtils.isNotBlank(cardInfo.getCardType()))
                {
                	installmentDefinition.setCardType(cardInfo.getCardType());
                }
                if (StringUtils.isNotBlank(cardInfo.getBankCode()))
                {
                	installmentDefinition.setBankCode(cardInfo.getBankCode());
                }
            }
        }
        
        // Each build of a payment definition also pushes this installment into the fast-checkout
        // builder.
        getFastCheckoutCreditCardBuilder().setInstallment(installmentDefinition);
        
        return installmentDefinition;
    }

    /**
     * Called when the booking use case succeeds. Risk questions move the flow to a separate screen
     * whose answer returns through onActivityResult with request code 1702; any other response is
     * processed here. The loading indicator is dismissed in both cases.
     */
    @Override
    protected void onBookingUseCaseFinished()
    {
    	CheckoutAppModule.get().getCheckoutAnalyticsSender().trackOnBookingResponse(CheckoutAppModule.get().getName(), getProductType());
    	
        DestinationServiceBookingResponse response = this.destinationServiceBookingUseCase.getResponse();
        if (response.hasRiskQuestions()) {
            DestinationServiceRiskQuestionsActivity.startActivityForResult(this, this.destinationService, this.destinationServiceSearch, response.getRiskQuestions(), destinationServiceBookingLoaderUseCase.getTicket(), this.bookingSelectedPayment, this.priceInfo);
        } else {
            processBookingResponseStatus(response);   
        }

        this.dismissLoadingOnUIThread();
    }
    
    /**
     * Handles four outcomes. OK opens the thanks screen, stores fast-checkout data under the
     * checkout id and closes the activity. A fixable card clears only the security code and a new
     * card clears all card data; both reopen the payment section for a retry, which then reuses
     * the booking key. Any other status opens the error screen and closes the activity.
     */
    private void processBookingResponseStatus(DestinationServiceBookingResponse response) {
    	
        if (response.isResponseOK()){
        	
            if (didOpenDetailsTray()) 
            {
            	CheckoutAppModule.get().getCheckoutAnalyticsSender().trackOpenedPurchaseDetail(getAppModule());
            }
        	
            DestinationServiceBookingThanksActivity.start(getActivity(), this.destinationServiceSearch, this.destinationService, this.priceInfo, response.getCheckoutId(), getPrincipalPassenger(), this.bookingSelectedPayment, this.mainTraveller, this.priceCalculator.showWorldPayWarningMessage(), this.priceCalculator.getGrossIncomeWarningMessage());
            
            // The store uses the builder filled during performBooking and
            // getInstallmentDefinition, and starts after the thanks screen is launched.
            this.fastCheckoutStoreUseCase.setTravellerBuilder(getFastCheckoutCreditCardBuilder());
            this.fastCheckoutStoreUseCase.setTransactionId(response.getCheckoutId());
            UseCaseHelper.executeUseCase(fastCheckoutStoreUseCase);
            
            getActivity().finish();
            
        } else if (response.isCCFixable()) {
        	
        	launchFixCreditCardError();
            cleanSecurityCode();
            expandMethodOfPaymentSection();
            disableFieldsForCardRetry();
            
        } else if (response.isCCNew()) {
        	
        	launchNewCreditCardError();
            cleanCreditCardData();
            expandMethodOfPaymentSection();
            disableFieldsForCardRetry();
            
        }else{
        	
            TktBookingErrorActivity.start(getActivity());
            getActivity().finish();
            
        }
    	
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
    	
    	// Request code 2: date picker result
    	if(resultCode == android.app.Activity.RESULT_OK && requestCode == 2)
    	{
            // The date is kept in a field so a later buildView can reapply it to a new contact
            // view.
            this.calendarSavedDate = (Date) data.getExtras().get("resultFromDateExtra");
            if(contactDefinitionView != null){
                ((DestinationServiceBookingContactView) contactDefinitionView).updatePickUpDate(this.calendarSavedDate);
            }
    	}
    	
        // Request code 1702: risk questions result
        if (requestCode == 1702) {

            // A risk-questions answer is processed exactly like a direct booking response;
            // cancelling closes the activity, and other result codes are ignored.
            if (resultCode == android.app.Activity.RESULT_OK) {
                final DestinationServiceBookingResponse booking = (DestinationServiceBookingResponse) data.getSerializableExtra("riskQuestionResponse");
                processBookingResponseStatus(booking);
            } else if (resultCode == android.app.Activity.RESULT_CANCELED) {
                getActivity().finish();
            }

        }

        // The base class also receives every result, after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected ProductType getProductType()
    {
        return ProductType.DESTINATION_SERVICE;
    }

    @Override
    protected AppModule getAppModule()
    {
        return TicketsToursAppModule.get();
    }

    @Override
    protected ICurrency getCheckoutCurrency()
    {
        return this.destinationServiceBookingLoaderUseCase.getCheckoutCurrency();
    }

    @Override
    protected PriceCalculator getPriceCalculator()
    {
        return this.priceCalculator;
    }

    /**
     * No coupon error codes are treated specially for this product, in line with the hidden
     * discount view.
     */
    @Override
    protected List<ErrorCode> getCuponErrorCodes()
    {
        return Lists.<ErrorCode> newArrayList();
    }

    @Override
    protected void fillBookingContextExtras(IFilterContext context)
    {

    }

    /**
     * Every country gets OID state values and the full final-consumer address flag; Argentina also
     * returns the local document type in the card and shows the enrolled-responsible invoice
     * policies, and Mexico limits the address to the current country.
     */
    @Override
    protected BookingConfiguration buildBookingConfiguration()
    {
        final BookingConfiguration bookingConfiguration = new BookingConfiguration();

        CountryType countryType = getCurrentConfiguration().getCountryType();

        StateReturnType stateReturnType = StateReturnType.OID;

        if (CountryType.ARGENTINA.equals(countryType))
        {
            bookingConfiguration.setShouldReturnLocalDocumentTypeInCard(true);
            
            bookingConfiguration.setShouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina(true);
        }
        else if (CountryType.MEXICO.equals(countryType))
        {
            bookingConfiguration.setShouldOnlyDisplayCurrentCountryInAddress(true);
        }

        bookingConfiguration.setStateReturnType(stateReturnType);
        
        bookingConfiguration.setShouldDisplayFullAddressForFinalConsumerForInvoiceArgentina(true);

        return bookingConfiguration;
    }

    @Override
    public String getEditPassengerTitle()
    {
        return getString(R.string.tktEditPassenger);
    }

    @Override
    public String getAddPassengerTitle()
    {
        return getString(R.string.tktNewPassenger);
    }

    @Override
    public String getAddNewPassengerLabel()
    {
        return getString(R.string.tktAddNewPassenger);
    }

    @Override
    public int getMaxFullPassengerNameLength()
    {
        // The limit comes from the loader's input definition, so it is only valid after the loader
        // has finished.
        return this.destinationServiceBookingLoaderUseCase.getInputDefinition().getFullNameMaxLength();
    }

    /**
     * The null check covers calls made before onCreate has created the loader.
     */
    @Override
    protected IUser getCurrentUser()
    {
        return this.destinationServiceBookingLoaderUseCase != null? this.destinationServiceBookingLoaderUseCase.getCurrentUser() : null;
    }

    @Override
    protected AbstractBookingLoaderUseCase getBookingLoaderUseCase()
    {
        return this.destinationServiceBookingLoaderUseCase;
    }

    /**
     * Runs when the loader finishes, with all work posted to the UI thread because it rebuilds
     * views. Price info and calculator are replaced before buildView reads them, then the options
     * menu is invalidated and a new card is selected when needed.
     */
    @Override
    public void onFinishUseCase()
    {
        executeOnUIThread(new Runnable() {
            
            @Override
            public void run()
            {
                DestinationServiceBookingFragment.this.priceInfo = DestinationServiceBookingFragment.this.destinationServiceBookingLoaderUseCase.getPriceInfo();
                DestinationServiceBookingFragment.this.priceCalculator = new DestinationServiceBookingPriceCalculator(null, DestinationServiceBookingFragment.this.priceInfo);
                buildView();
                dismissLoading();
                if(!DestinationServiceBookingFragment.this.hasSavedInstance)
                {
                	TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesCheckout(DestinationServiceBookingFragment.this.destinationServiceSearch, DestinationServiceBookingFragment.this.priceInfo);
                }
                DestinationServiceBookingFragment.this.getActivity().supportInvalidateOptionsMenu(); 
                selectNewCreditCardIfNeeded();
            }
        });
    }

    /**
     * Updates the calculator first, then redraws the header and summary from it; it relies on
     * buildView having created the calculator and these views.
     */
    @Override
    public void onPaymentChanged(NormalizedPayment payment)
    {
        this.priceCalculator.onPaymentChanged(payment);
        buildHeader();
        this.bookingSummaryView.setContent(this.priceCalculator, getCurrentConfiguration().getCountryType(), getCurrentConfiguration());
        super.onPaymentChanged(payment);
    }

    /**
     * Only non-null values are written, which is why onCreate may read back nulls.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if(this.bookingSelectedPayment != null)
        {
        	outState.putSerializable(BOOKING_SELECTED_PAYMENT_SAVED, this.bookingSelectedPayment);
        }
        if(this.priceInfo != null)
        {
        	outState.putSerializable(BOOKING_PRICE_INFO_SAVED, this.priceInfo);
        }
        if(this.mainTraveller != null)
        {
        	outState.putSerializable(DESTINATION_SERVICE_MAIN_TRAVELLER_EXTRA, this.mainTraveller);
        }
    }

    /**
     * Loader failures arrive here; the booking use case has its own listener built in onCreate.
     */
    @Override
    public void onFinishFailedUseCase(AbstractException exception)
    {
    	manageExceptions(exception);
        super.onFinishFailedUseCase(exception);
    }


    /**
     * For missing availability, too many card attempts, card rejection, expired session and the
     * two vault token errors, the error dialog uses a strategy built from the current search.
     */
    private void manageExceptions(AbstractException exception)
    {
    	if(DefaultExceptionHandler.matchAnyErrorCode(exception, TicketsToursErrorCode.DESTINATION_SERVICES_BOOKING_AVAILABILITY_NOT_FOUND, TicketsToursErrorCode.DESTINATION_SERVICES_BOOKING_BOOKING_CARD_MAX_ATTEMPTS,
				TicketsToursErrorCode.DESTINATION_SERVICES_BOOKING_CAR_REJECTED, TicketsToursErrorCode.DESTINATION_SERVICES_EXPIRED_SESSION, CheckoutErrorCode.DVAULT_NO_TOKEN_KEY, CheckoutErrorCode.DVAULT_INVALID_CARD_TOKENIZATION))
    	{
    		DialogErrorDisplayer.setErrorDialogStrategy(exception, new DestinationServiceErrorDialogStrategy(this.destinationServiceSearch));
    	}
    }
    

    /**
     * Only an invalid document type error rejects the current fiscal id, and that rejection is
     * posted to the UI thread.
     */
    private void rejectCurrentFiscalIdIfNecessary(RuntimeException e)
    {
        if (DefaultExceptionHandler.matchAnyErrorCode(e, TicketsToursErrorCode.DESTINATION_SERVICES_BOOKING_BOOKING_INVALID_DOCUMENT_TYPE))
        {
            executeOnUIThread(new Runnable()
            {
                @Override
                public void run()
                {
                    rejectCurrentFiscalId();
                }
            });
        }
    }

    /**
     * A local document type shows the invoice; any other type, or one the user manager cannot map
     * to a type (null), clears the invoice document and hides the invoice. Changes arriving before
     * buildView created the payment section are ignored.
     */
    @Override
    public void onCardDocumentTypeChange(String newDocumentType)
    {
        if (this.methodOfPaymentView != null)
        {
            final ICheckoutDocumentType checkoutDocumentType = AccountApi.get().getDespegarUserManager().createTravellerCheckoutDocumentType(newDocumentType);

            if (checkoutDocumentType != null && checkoutDocumentType.isLocal())
            {
            	this.methodOfPaymentView.displayInvoice();
            }
            else
            {
            	this.methodOfPaymentView.cleanInvoiceDocument();
            	this.methodOfPaymentView.hideInvoice();
            }
        }
    }
    
    /**
     * A destination counts as Cuban when the loader's input definition carries any
     * not-USA-passengers value, whatever that value is.
     */
    @Override
    public boolean cubanDestination()
    {
        return this.destinationServiceBookingLoaderUseCase.getInputDefinition().getNotUsaPassengers() != null;
    }
    
    @Override
    protected boolean enableSimpleGrossIncomeMethodOfPaymentArgentinaHelper(){
    	return true;
    }
    
    /**
     * A blank message empties the text and removes the container from layout; any other message is
     * shown with the container visible.
     */
    @Override
    protected void setGrossIncomeMessageOnPriceBox(String grossIncomeMessage)
    {
        if (StringUtils.isBlank(grossIncomeMessage))
        {
            this.grossIncomeWarningMessage.setText("");
            this.grossIncomeWarningMessageContainer.setVisibility(View.GONE);
        }
        else
        {
            this.grossIncomeWarningMessage.setText(grossIncomeMessage);
            this.grossIncomeWarningMessageContainer.setVisibility(View.VISIBLE);
        }
    }
}
