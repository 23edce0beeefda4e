/*
 * Collects one of the two card payments in a package booking and returns it to the calling
 * activity. onCreate reads the booking data from the arguments and picks the method of payment to
 * edit: the primary one for the first payment, the secondary one otherwise. Saved state takes
 * precedence over both. onViewCreated fills the header and price summary, but the payment content
 * stays invisible until the card-drawing use case registered in onResume finishes;
 * buildPaymentView then fills the section and shows it. Each payment change goes through
 * onPaymentChanged into the shared price calculator and the price views. The finish button
 * validates and returns the payment as the activity result.
 */
package com.ixnerex.packages.ui.booking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.util.AbstractCardBitmapManager;
import com.ixnerex.checkout.util.DynamicCardBitmapManager;
import com.ixnerex.checkout.v1.domain.AbstractDocumentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.DocumentDefinition;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.checkout.v1.ui.AbstractSlidingTrayFragment;
import com.ixnerex.checkout.v1.ui.BookingAddCreditCardActivity;
import com.ixnerex.checkout.v1.ui.BookingMethodOfPaymentSection;
import com.ixnerex.checkout.v1.ui.BookingSelectCardListDialog;
import com.ixnerex.checkout.v1.ui.BookingStateLoaderHelper;
import com.ixnerex.checkout.v1.ui.OnPaymentChangedListener;
import com.ixnerex.checkout.v1.usecase.BankDrawingCardSpecificationLoaderUseCase;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.util.Utils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.booking.PackageSummary;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;
import com.ixnerex.packages.domain.booking.PaymentPrice;
import com.ixnerex.packages.util.PackageDateUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class PackagesBookingPaymentFragment extends AbstractSlidingTrayFragment implements OnPaymentChangedListener,
		BookingSelectCardListDialog.OnCreditCardSelectedListener, BookingSelectCardListDialog.CardBitmapManagerProvider,
		BookingStateLoaderHelper.OnStatesFinishedLoadingListener {

	public static final String PAYMENT_METADATA_EXTRA = "paymentMetadaExtra";
	public static final String NORMALIZED_PAYMENT_OPTIONS_EXTRA = "normalizedPaymentOptionsExtra";
	public static final String CURRENCY_EXTRA = "currencyExtra";
	public static final String CREDIT_CARDS_EXTRA = "creditCardsExtra";
	public static final String PAYMENT_EXTRA = "paymentExtra";
	public static final String STORED_CREDIT_CARDS_EXTRA = "storedCreditCardsExtra";
	public static final String COUNTRIES_EXTRA = "countriesExtra";
	public static final String STATES_EXTRA = "statesExtra";
	public static final String BOOKING_CONFIGURATION_EXTRA = "bookingConfigurationExtra";
	public static final String PRIMARY_METHOD_OF_PAYMENT_EXTRA = "primaryMethodOfPaymentExtra";
	public static final String SECONDARY_METHOD_OF_PAYMENT_EXTRA = "secondaryMethodOfPaymentExtra";
	/**
	 * Keys used only for this fragment's own saved state, written in onSaveInstanceState and read
	 * back in onCreate.
	 */
	private static final String STORED_CREDIT_CARDS_SAVED = "storedCreditCardsSaved";
	private static final String METHOD_OF_PAYMENT_SAVED = "methodOfPaymentSaved";
	/**
	 * Result extra that carries the owner ID type of the card selected in the section, next to the
	 * payment under PAYMENT_EXTRA.
	 */
	public static final String PAYMENT_DOCUMENT_TYPE_CREDIT_CARD = "paymentDocumentTypeCreditCard";
	/**
	 * Boolean argument read in buildPaymentView; when true, the security code is cleared after the
	 * section is filled.
	 */
	public static final String IS_CC_FIX = "isCcFixExtra";

	public static final String PAYMENT_PRICE_EXTRA = "paymentPriceExtra";
	public static final String PAYMENT_ID_EXTRA = "paymentIdExtra";
	/**
	 * Possible values of PAYMENT_ID_EXTRA; onCreate treats only 11 (or a missing value) as the
	 * first payment and any other number as the second.
	 */
	public static final int FIRST_PAYMENT_REQUEST_ID = 11;
	public static final int SECOND_PAYMENT_REQUEST_ID = 12;

	public static final String INCLUDED_PRODUCTS_EXTRA = "includedProuctsExtra";

	private BookingConfiguration configuration;
	private AbstractPaymentDefinitionMetadata paymentMetadata;
	private BookingMethodOfPaymentSection bookingMethodOfPaymentSection;
	private List<ICreditCard> storedCards;
	private List<ICreditCardValidation> creditCards;
	private List<Country> countries;
	private CurrentConfiguration currentConfiguration;
	private List<NormalizedPaymentOption> normalizedPaymentOptions;
	private ICurrency currency;
	private TextView title;
	/**
	 * Decides which calculator slot receives payment changes, which title string is used and
	 * whether the owner document and gender are locked.
	 */
	private boolean isFirstPayment;
	private MethodOfPaymentDefinition primaryMethodOfPayment;
	private MethodOfPaymentDefinition secondaryMethodOfPayment;
	private PackagesBookingPriceCalculator priceCalculator;
	/**
	 * Card returned by the add-card screen before the payment view exists; buildPaymentView
	 * applies it and then clears it.
	 */
	private ICreditCard selectedCreditCard;
	/**
	 * Method of payment shown in the section; it comes from saved state if there is one, otherwise
	 * from the primary or secondary argument.
	 */
	private MethodOfPaymentDefinition editingMethodOfPayment;
	private PaymentPrice paymentPrice;
	private PackageSummary packagesDetail;
	private List<String> includedProducts;
	private View mainContainer;
	private TextView totalPriceEditText;
	private TextView totalPriceCurrencyEditText;
	private PackagesBookingPricesView bookingSummaryView;

	private View taxAtDestinationContainer;

	private TextView taxAtDestinationTextView;
	private ScrollView bookingScroll;
	private List<State> states;

	/**
	 * Set to true only for the second payment, so the add-card screen receives the first card's
	 * owner document and gender as fixed values.
	 */
	private boolean blockDocumentAndGender = false;

	/**
	 * Owner data copied from the first payment's card definition in buildPaymentView; it stays
	 * null on the first payment or when the first card has no such data.
	 */
	private String ownerGender;
	private String ownerIdType;
	private String ownerIdNumber;
	private BankDrawingCardSpecificationLoaderUseCase bankDrawingCardSpecificationLoaderUseCase;
	/**
	 * Null until onFinishUseCase builds it from the loaded bank card specifications;
	 * onActivityResult uses that null to tell whether the view is ready.
	 */
	private AbstractCardBitmapManager cardBitmapManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing PAYMENT_ID_EXTRA defaults to 11, so it counts as the first payment; a value of
		// 12 gives false.
		this.isFirstPayment = FIRST_PAYMENT_REQUEST_ID == getArguments().getInt(PAYMENT_ID_EXTRA, FIRST_PAYMENT_REQUEST_ID);
		currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
		paymentPrice = (PaymentPrice) getArgument(PAYMENT_PRICE_EXTRA);
		// Read with a literal key because no constant is declared for it here.
		packagesDetail = (PackageSummary) getArgument("packagesDetailExtra");
		includedProducts = (List<String>) getArgument(INCLUDED_PRODUCTS_EXTRA);
		paymentMetadata = (AbstractPaymentDefinitionMetadata) getArgument(PAYMENT_METADATA_EXTRA);
		creditCards = (List<ICreditCardValidation>) getArgument(CREDIT_CARDS_EXTRA);
		countries = (List<Country>) getArgument(COUNTRIES_EXTRA);
		normalizedPaymentOptions = (List<NormalizedPaymentOption>) getArgument(NORMALIZED_PAYMENT_OPTIONS_EXTRA);
		currency = (ICurrency) getArgument(CURRENCY_EXTRA);
		states = (List<State>) getArgument(STATES_EXTRA);
		configuration = (BookingConfiguration) getArgument(BOOKING_CONFIGURATION_EXTRA);
		primaryMethodOfPayment = (MethodOfPaymentDefinition) getArgument(PRIMARY_METHOD_OF_PAYMENT_EXTRA);
		secondaryMethodOfPayment = (MethodOfPaymentDefinition) getArgument(SECONDARY_METHOD_OF_PAYMENT_EXTRA);
		// The saved method of payment is the section's current validable object, so after
		// recreation the user's edits come back instead of the original argument.
		if (savedInstanceState != null) {
			this.editingMethodOfPayment = (MethodOfPaymentDefinition) savedInstanceState.getSerializable(METHOD_OF_PAYMENT_SAVED);
			this.storedCards = (List<ICreditCard>) savedInstanceState.getSerializable(STORED_CREDIT_CARDS_SAVED);
		} else {
			if (isFirstPayment) {
				this.editingMethodOfPayment = primaryMethodOfPayment;
			} else {
				this.editingMethodOfPayment = secondaryMethodOfPayment;
			}
			this.storedCards = (List<ICreditCard>) getArgument(STORED_CREDIT_CARDS_EXTRA);

		}
		// Created once per fragment instance; onResume and onPause register and unregister it with
		// the fragment as its listener.
		this.bankDrawingCardSpecificationLoaderUseCase = new BankDrawingCardSpecificationLoaderUseCase();
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.pkg_payment_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		title = (TextView) findView(R.id.title);
		bookingScroll = (ScrollView) findView(R.id.bookingScroll);
		bookingMethodOfPaymentSection = (BookingMethodOfPaymentSection) findView(R.id.methodOfPaymentSection);
		mainContainer = getSliderTrayLayout();
		// Kept invisible so a half-filled payment form is never shown; buildPaymentView makes it
		// visible as its last step.
		mainContainer.setVisibility(View.INVISIBLE);
		// The calculator receives both payments, so the totals cover the whole booking and not
		// just the payment being edited. This needs both method-of-payment arguments to be
		// non-null.
		priceCalculator = new PackagesBookingPriceCalculator(paymentPrice, null);
		priceCalculator.onTwoPaymentsPrimaryPaymentChanged(primaryMethodOfPayment.getNormalizedPayment());
		priceCalculator.onTwoPaymentsSecondaryPaymentChanged(secondaryMethodOfPayment.getNormalizedPayment());
		// Must run after the calculator is set up, because buildHeader and the destination-tax
		// message both read from it.
		buildPricesView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// With the ONCE trigger the use case is expected to report once through onFinishUseCase,
		// which builds the payment view.
		UseCaseHelper.registerUseCase(this.bankDrawingCardSpecificationLoaderUseCase, this, UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		UseCaseHelper.unregisterUseCase(this.bankDrawingCardSpecificationLoaderUseCase, this);
	}

	@Override
	public void onFinishUseCase() {
		// The view work is posted through executeOnUIThread, so the card bitmap manager exists
		// before buildPaymentView passes it to the section.
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				cardBitmapManager = new DynamicCardBitmapManager(getContext(), bankDrawingCardSpecificationLoaderUseCase.getBankDrawingCardSpecifications());
				buildPaymentView();
				dismissLoading();
			}
		});
	}

	private void buildPaymentView() {
		bookingMethodOfPaymentSection.setPaymentChangeListener(PackagesBookingPaymentFragment.this);
		// The nulls and the shared argument lists go straight to the section; fillData must come
		// after this call so the section has its metadata when it fills.
		bookingMethodOfPaymentSection.setDefinitionMetadatas(paymentMetadata, null, storedCards, creditCards, countries, currentConfiguration, normalizedPaymentOptions,
				currency, states, null, null, configuration, cardBitmapManager, null);
		bookingMethodOfPaymentSection.setDiscountViewVisible(false);
		bookingMethodOfPaymentSection.fillData(editingMethodOfPayment);
		// The second payment locks the owner document and gender to match the first card.
		// ownerIdType and ownerIdNumber are set only when the first card has an owner document
		// definition.
		if (!isFirstPayment) {
			blockDocumentAndGender = true;
			if (primaryMethodOfPayment != null && primaryMethodOfPayment.getNormalizedCardDefinition() != null) {
				DocumentDefinition ownerDocumentDefinition = primaryMethodOfPayment.getNormalizedCardDefinition().getOwnerDocumentDefinition();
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
		findView(R.id.finishButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result is set only after the section validates with no errors; on failure
				// validate shows a dialog and the screen stays open.
				if (validate()) {
					Intent intent = new Intent();
					intent.putExtra(PAYMENT_EXTRA, bookingMethodOfPaymentSection.getValidableObject());
					intent.putExtra(PAYMENT_DOCUMENT_TYPE_CREDIT_CARD, bookingMethodOfPaymentSection.getSelectedCreditCard().getOwnerIdType());
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}
			}
		});
		// The title is set from the method being edited; later changes update it through
		// onPaymentChanged.
		updateTitle(editingMethodOfPayment.getNormalizedPayment());
		bookingMethodOfPaymentSection.setOnCreditCardSelectedListener(this);
		// A card added while the view was not ready is selected now, then cleared so it is not
		// selected a second time.
		if (selectedCreditCard != null) {
			setSelectedCreditCard(selectedCreditCard);
			selectedCreditCard = null;
		}
		Boolean isCcFix = (Boolean) getArgument(IS_CC_FIX);
		// The argument is unboxed here, so IS_CC_FIX is expected among the arguments.
		if (isCcFix) {
			bookingMethodOfPaymentSection.cleanSecurityCode();
		}
		mainContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the section's current contents rather than editingMethodOfPayment, so changes not
		// yet returned survive recreation.
		outState.putSerializable(METHOD_OF_PAYMENT_SAVED, bookingMethodOfPaymentSection.getValidableObject());
		outState.putSerializable(STORED_CREDIT_CARDS_SAVED, (Serializable) storedCards);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Any error gives false. If ValidationErrorCode.isRequiredEmpty is true for the error set, the
	 * empty-sections message is shown; otherwise the invalid-sections message is shown.
	 */
	protected boolean validate() {
		boolean result = true;
		Set<IValidationErrorCode> checkErrors = checkErrors();
		if (!checkErrors.isEmpty()) {
			String errorMessage;
			if (ValidationErrorCode.isRequiredEmpty(checkErrors)) {
				errorMessage = getString(R.string.chkEmptySections);
			} else {
				errorMessage = getString(R.string.pkgInvalidSections);
			}

			AlertDialogFragment.show(this, null, errorMessage, getString(R.string.accept), null, true, true);
			result = false;
		}
		return result;
	}

	private Set<IValidationErrorCode> checkErrors() {
		return this.bookingMethodOfPaymentSection.validate();
	}

	private void buildPricesView() {
		this.bookingSummaryView = (PackagesBookingPricesView) findView(R.id.packagesBookingPrices);
		// The total is hidden in the summary view because buildHeader and updatePrices write it
		// into their own header fields.
		bookingSummaryView.setShowTotalPrice(false);
		totalPriceCurrencyEditText = (TextView) findView(R.id.currency);
		totalPriceEditText = (TextView) findView(R.id.totalAmount);
		buildHeader();
		this.taxAtDestinationContainer = findView(R.id.taxAtDestinationContainer);
		this.taxAtDestinationTextView = (TextView) this.taxAtDestinationContainer.findViewById(R.id.taxAtDestinationMessage);
		updateTaxAtDestinationMessage(this.priceCalculator);
	}

	private void buildHeader() {
		// The number of nights chooses the plural form and also fills the format argument. For
		// example, 3 nights gives the plural text for 3 together with the city name.
		Integer numberOfNights = this.packagesDetail.getNights();
		String departureDate = PackageDateUtils.formatPackagesShortDate(this.packagesDetail.getDepartureDate());
		String arrivalDate = PackageDateUtils.formatPackagesShortDate(this.packagesDetail.getArrivalDate());

		((TextView) findView(R.id.packageName)).setText(getResources().getQuantityString(R.plurals.pkgNumberOfNightsAndDestination, numberOfNights, numberOfNights,
				this.packagesDetail.getCityName()));
		((TextView) findView(R.id.detail_date)).setText(getString(R.string.calendarRangeDatesSelected, departureDate, arrivalDate));
		((TextView) findView(R.id.detail_nights)).setText(numberOfNights.toString());
		((TextView) findView(R.id.detail_passengers)).setText(this.packagesDetail.getPassengers().toString());

		this.totalPriceCurrencyEditText.setText(this.paymentPrice.getCurrency().getMask());
		this.totalPriceEditText.setText(Utils.formatPrice(this.priceCalculator.getTotalPrice()));
	}

	private void updateTaxAtDestinationMessage(PackagesBookingPriceCalculator priceCalculator) {
		// The container is hidden with GONE when the calculator has no disclaimer, so it takes up
		// no space.
		if (priceCalculator.hasPriceDisclaimerMessage()) {
			this.taxAtDestinationTextView.setText(priceCalculator.getPriceDisclaimerMessage());
			this.taxAtDestinationContainer.setVisibility(View.VISIBLE);
		} else {
			this.taxAtDestinationContainer.setVisibility(View.GONE);
		}
	}

	private void updatePrices() {
		// Refills the summary, the tax message and the header total from the calculator after one
		// of the payments has changed.
		this.bookingSummaryView.setContent(this.priceCalculator, this.packagesDetail.getCommercialPolicyDescription(), this.packagesDetail.getPassengers(),
				this.currentConfiguration.getCountryType(), this.packagesDetail.getValidatingCarrier());
		updateTaxAtDestinationMessage(this.priceCalculator);
		this.totalPriceEditText.setText(Utils.formatPrice(this.priceCalculator.getTotalPrice()));
	}

	@Override
	public void onPaymentChanged(NormalizedPayment payment) {
		// The change goes to the calculator slot that belongs to this screen, and the other
		// payment stays as it was seeded in onViewCreated.
		if (this.isFirstPayment) {
			this.priceCalculator.onTwoPaymentsPrimaryPaymentChanged(payment);
		} else {
			this.priceCalculator.onTwoPaymentsSecondaryPaymentChanged(payment);
		}
		updatePrices();
		updateTitle(payment);
	}

	private void updateTitle(NormalizedPayment thisPayment) {
		// The title is the first-card or second-card string, then " - ", then the price label,
		// which may be empty.
		StringBuilder legend = new StringBuilder();
		if (this.isFirstPayment) {
			legend.append(getString(R.string.pkgFirstCreditCard));
		} else {
			legend.append(getString(R.string.pkgSecondCreditCard));
		}
		legend.append(" - ");
		legend.append(getPriceLabel(thisPayment, this.currency, this.includedProducts, getActivity()));

		this.title.setText(legend);
	}

	/**
	 * Checks flights before hotels, so any package with a flight uses the flight text. A
	 * hotel-only package uses the hotel text when the list has one entry and the
	 * hotel-and-services text when it has more. For example, a hotel plus a transfer gives size 2
	 * and the hotel-and-services text. With neither product, the method returns an empty string.
	 */
	public static String getPriceLabel(NormalizedPayment normalizedPayment, ICurrency currency, List<String> includedProducts, Context context) {
		String amountLegend = "";
		if (StringUtils.containsIgnoreCase(ProductType.FLIGHT.name(), includedProducts)) {
			amountLegend = context.getResources().getString(R.string.pkgAmountWithAereals, currency.getMask(),
					Utils.formatPrice(normalizedPayment.getTotal()));
		} else if (StringUtils.containsIgnoreCase(ProductType.HOTEL.name(), includedProducts)) {
			if (includedProducts.size() > 1) {
				amountLegend = context.getResources().getString(R.string.pkgAmountWithHotelAndIncludedServices, currency.getMask(),
						Utils.formatPrice(normalizedPayment.getTotal()));
			} else {
				amountLegend = context.getResources().getString(R.string.pkgAmountWithHotel, currency.getMask(), Utils.formatPrice(normalizedPayment.getTotal()));
			}
		}
		return amountLegend;
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 701: result of the add credit card screen
		if (requestCode == 701) {
			// The new card is added to the stored list and the fast-checkout list is refreshed. It
			// is selected at once only if the bitmap manager is loaded; otherwise buildPaymentView
			// selects it later from selectedCreditCard.
			if (resultCode == Activity.RESULT_OK && data != null) {
				ICreditCard creditCard = (ICreditCard) data.getSerializableExtra("extraCreditCard");
				selectedCreditCard = creditCard;
				storedCards.add(selectedCreditCard);
				if (bookingMethodOfPaymentSection != null) {
					this.bookingMethodOfPaymentSection.updateFastCheckout(storedCards);
					if (getCardBitmapManager() != null) {
						setSelectedCreditCard(creditCard);
					}
				}
			}
		} else {
			// Any other request code goes to the superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreditCardSelected(ICreditCard selectedCreditCard) {
		setSelectedCreditCard(selectedCreditCard);
		// After the card is selected, its description is sent to the checkout analytics sender.
		CheckoutAppModule.get().getCheckoutAnalyticsSender().trackSelectCreditCard(PackagesAppModule.get(), selectedCreditCard.getCardDescription());
	}

	private void setSelectedCreditCard(ICreditCard selectedCreditCard) {
		this.bookingMethodOfPaymentSection.setSelectedCreditCard(selectedCreditCard);
		// The scroll is posted so it runs after the section lays out the new card and getTop
		// reflects that layout.
		bookingScroll.post(new Runnable() {
			@Override
			public void run() {
				// Scrolls to the section's top, for example 300 px.
				bookingScroll.smoothScrollTo(0, bookingMethodOfPaymentSection.getTop());
			}
		});
	}

	@Override
	public void onAddCreditCard() {
		// Passes the lock flag and the first card's owner data, so on the second payment the new
		// card is created with the same document and gender.
		BookingAddCreditCardActivity.startForResult(this, this.paymentMetadata.getCardDefinition(), this.configuration, this.creditCards,
				bookingMethodOfPaymentSection.getSelectedPaymentOption(), blockDocumentAndGender, ownerIdType, ownerIdNumber, ownerGender, PackagesAppModule.get());
	}

	@Override
	public void onCreditCardSelection() {
		AbstractDocumentDefinitionMetadata documentMetadata = this.paymentMetadata.getCardDefinition().getOwnerDocumentDefinition();
		// On the second payment, when the card definition requires an owner document, the first
		// card's ID type and number must be known. Otherwise a dialog asks the user to pick the
		// first card before the card list opens.
		if (!isFirstPayment && documentMetadata != null && (ownerIdType == null || ownerIdNumber == null)) {
			AlertDialogFragment.show(PackagesBookingPaymentFragment.this, getString(R.string.chkSelectCreditCard), getString(R.string.pkgSelectFisrtCreditCard),
					getString(R.string.accept), null, true, true);
		} else {
			BookingSelectCardListDialog.show(this, this.bookingMethodOfPaymentSection.getSelectedPaymentOption(), this.paymentMetadata.getCardDefinition(),
					this.storedCards, this.bookingMethodOfPaymentSection.getSelectedCreditCard(), ownerIdType, ownerIdNumber, ownerGender, PackagesAppModule.get());
		}
	}

	@Override
	public AbstractCardBitmapManager getCardBitmapManager() {
		return this.cardBitmapManager;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.bankDrawingCardSpecificationLoaderUseCase.markAsNotNotified();
	}

	@Override
	public void onStatesFinishedLoading(@Nullable List<State> states, String countryId) {
		// Called when states for a country finish loading; the list, which may be null, goes
		// straight to the section for that country.
		bookingMethodOfPaymentSection.setStatesForCountry(states, countryId);
	}
}
