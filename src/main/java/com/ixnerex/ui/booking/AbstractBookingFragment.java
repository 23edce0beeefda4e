/*
 * Abstract base for a checkout screen with three collapsible sections (travellers, contact and
 * method of payment), a terms checkbox and a purchase button; subclasses supply pricing, product
 * type, the loader use case and the booking call itself. onCreate restores section data and
 * validate-on-init flags from the saved bundle, subclasses call the init*Section methods once the
 * views exist, and onSaveInstanceState reads the data back out of the section views. The shared
 * expand listener keeps only one section open and validates a section when it collapses. Payment
 * changes, card number edits and manual coupon checks each rebuild a FilterContext for the price
 * calculator and refresh the discount banners. Traveller, card and login results arrive through
 * listener callbacks or onActivityResult, and a purchase runs only after validate passes.
 */
package com.ixnerex.ui.booking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.collections.Sets;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.exception.ErrorCodeException;
import com.ixnerex.commons.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.domain.booking.AbstractPassengerDefinitionMetadata;
import com.ixnerex.domain.booking.BookingConfiguration;
import com.ixnerex.domain.booking.CardInfo;
import com.ixnerex.domain.booking.ContactDefinition;
import com.ixnerex.domain.booking.MethodOfPaymentDefinition;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.domain.booking.PriceCalculator;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.filter.FilterContext;
import com.ixnerex.domain.filter.FilterField;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.domain.mydespegar.user.Email;
import com.ixnerex.account.domain.user.Gender;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.TravellerBuilder;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.ui.home.HomeActivity;
import com.ixnerex.ui.promotions.BannerViewFactory;
import com.ixnerex.ui.social.LoginActivity;
import com.ixnerex.ui.widgets.ExpandableView;
import com.ixnerex.ui.widgets.ExpandableView.OnExpandListener;
import com.ixnerex.ui.widgets.ExtendedScrollView;
import com.ixnerex.usecase.booking.AbstractBookingLoaderUseCase;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.promotions.ManualDiscountValidationUseCase;
import com.ixnerex.util.AFIPUtils;
import com.ixnerex.util.Utils;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements the traveller, payment, document/gender and card-selection listener interfaces so the
 * section views and dialogs can call back into the fragment; the abstract hooks at the end of the
 * class are what each product screen must provide.
 */
public abstract class AbstractBookingFragment extends AbstractSlidingTrayFragment
		implements OnPaymentChangedListener, OnDocumentOrGenderChangeListener,
		BookingTravellerSelectionDialogFragment.OnTravellerSelectedListener,
		BookingSelectCardListDialog.OnCreditCardSelectedListener {

	public static final String ID_CRO_EXTRA = "idCro";
	public static final String BOOKING_EXTRA = "booking";
	public static final String SELECTED_PAYMENT_EXTRA = "selectedPayment";

	private static final String INTERJET_PROVIDER_CODE = "AIJ";
	private static final String SELECT_CARD_DIALOG_TAG = "SELECT_CARD_DIALOG_TAG";

	/**
	 * Bundle keys shared by onSaveInstanceState and onCreate; a key changed in one place must
	 * change in the other or the value restores as null or false.
	 */
	private static final String TRAVELLERS_SAVED = "travellersSaved";
	private static final String CONTACT_SAVED = "contactSaved";
	private static final String METHOD_OF_PAYMENT_SAVED = "methodOfPaymentSaved";
	private static final String APPLIED_DISCOUNT_SAVED = "appliedDiscountSaved";
	private static final String TRAVELLER_BUILDER_SAVED = "travellerBuilderSaved";
	/**
	 * Passed to traveller checkout validation and to the add-traveller screen; set through
	 * setInternational and not kept in the saved bundle.
	 */
	private boolean isInternational = false;

	private static final String VALIDATE_TRAVELLERS_ON_INIT = "validateTravellersOnInit";
	private static final String VALIDATE_CONTACT_ON_INIT = "validateContactOnInit";

	private static final String VALIDATE_METHOD_OF_PAYMENT_ON_INIT = "validateMethodOfPaymentOnInit";

	/**
	 * Read from the fragment arguments in onCreate; used for country, login, home navigation and
	 * traveller validation, so it must be present before any of those run.
	 */
	private CurrentConfiguration currentConfiguration;

	/**
	 * Section data restored from the bundle and handed to the section views as their initial data
	 * in initSection; on save, the fresh values are read back from the views.
	 */
	private List<Traveller> selectedTravellers;
	private ContactDefinition contactDefintion;
	private MethodOfPaymentDefinition methodOfPaymentDefinition;

	/**
	 * The section currently expanded, set by the shared expand listener so that opening another
	 * section collapses it first.
	 */
	private ExpandableView selectedExpandableView;
	/**
	 * Every section registered through initSection, in registration order; checkSectionsErrors
	 * validates each one and disableFieldsForCardRetry disables all but the payment one. It is
	 * created in onViewCreated, so it is null before that.
	 */
	private List<BookingExpandableView<?>> expandableViews;

	protected BookingTravellersListView travellersListView;
	protected BookingContactView contactDefinitionView;
	private BookingMethodOfPaymentSection methodOfPaymentView;

	private OnExpandListener expandSectionListener;

	/**
	 * Card returned by the add-card screen in onActivityResult; selectNewCreditCardIfNeeded
	 * applies it and clears it.
	 */
	private CreditCard newSelectedCreditCard;
	private View purchaseButton;
	private ExtendedScrollView scroll;

	/**
	 * Set when expandMethodOfPaymentSection is called before the payment section exists;
	 * initMethodOfPaymentSection honours it as its last step.
	 */
	private boolean expandMethodOfPaymentSectionOnInit = false;

	/**
	 * Whether a section had already been validated before the fragment was recreated; if so,
	 * initSection validates it again so its error marks and summary come back.
	 */
	private boolean validateTravellersOnInit = false;
	private boolean validateContactOnInit = false;
	private boolean validateMethodOfPaymentOnInit = false;

	/**
	 * Country used by subclasses through getSelectedCountryId; fixed once in onCreate.
	 */
	private String selectedCountryId;

	// Discount
	private ManualDiscountValidationUseCase manualDiscountValidationUseCase;
	/**
	 * Receives the manual coupon validation results; the use case and this listener are created
	 * once per fragment instance in onCreate.
	 */
	private ManualDiscountValidationUseCaseListener discountValidationUseCaseListener;

	/**
	 * Discount banner views built lazily by loadDiscountBanner; amountBanner and the two TextViews
	 * below are built only when the discount modifies prices.
	 */
	private View listBanner;
	private View amountBanner;
	private ViewGroup bannerContainer;
	private TextView discountAmount;
	private TextView discountCurrency;
	/**
	 * Kept across recreation through the bundle; this class only stores it and exposes it through
	 * the getter and setter.
	 */
	private Promotion appliedDiscount;

	private BookingExpandableView<MethodOfPaymentDefinition> methodOfPaymentExpandableView;

	/**
	 * Created fresh on every purchase attempt by innerPerformBooking and saved in the bundle, so
	 * performBooking implementations can read it through getTravellerBuilder.
	 */
	private TravellerBuilder travellerBuilder;

	/**
	 * The view shown or hidden by showMainContainer: the booking container, or the slider tray
	 * layout when one exists.
	 */
	private View mainContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the instance retained, onCreate runs again only when the fragment is newly created,
		// so the bundle restore below applies after the process was recreated rather than on
		// rotation.
		setRetainInstance(true);
		// Closes any traveller selection dialog still registered under its class name, so a
		// freshly created fragment never starts with that dialog open.
		dismissTravellerSelectionDialog();
		currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		// On first creation there is no bundle, so the section fields stay null and the validate
		// flags stay false.
		if (savedInstanceState != null) {
			selectedTravellers = (List<Traveller>) savedInstanceState.getSerializable(TRAVELLERS_SAVED);
			validateTravellersOnInit = savedInstanceState.getBoolean(VALIDATE_TRAVELLERS_ON_INIT);
			contactDefintion = (ContactDefinition) savedInstanceState.getSerializable(CONTACT_SAVED);
			validateContactOnInit = savedInstanceState.getBoolean(VALIDATE_CONTACT_ON_INIT);
			methodOfPaymentDefinition = (MethodOfPaymentDefinition) savedInstanceState.getSerializable(METHOD_OF_PAYMENT_SAVED);
			validateMethodOfPaymentOnInit = savedInstanceState.getBoolean(VALIDATE_METHOD_OF_PAYMENT_ON_INIT);
			appliedDiscount = (Promotion) savedInstanceState.getSerializable(APPLIED_DISCOUNT_SAVED);
			travellerBuilder = (TravellerBuilder) savedInstanceState.getSerializable(TRAVELLER_BUILDER_SAVED);
		}
		// This must run after the restore above, because the payment definition it reads comes
		// from the bundle.
		selectedCountryId = getSelectedCountryIdFromDefinition(); // First from the payment definition.
		if (StringUtils.isBlank(selectedCountryId)) {
			selectedCountryId = currentConfiguration.getCountryConfiguration().getCountry().getId(); // Then from the current configuration
		}
		// One use case and listener pair per fragment instance; onResume and onPause hand both to
		// the inherited use case helpers.
		manualDiscountValidationUseCase = new ManualDiscountValidationUseCase();
		discountValidationUseCaseListener = new ManualDiscountValidationUseCaseListener();

		// Needed for onCreateOptionsMenu to inflate the login menu.
		setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Recreated for each new view so sections from an earlier view are not validated;
		// initSection fills it.
		expandableViews = Lists.newArrayList();

		// The main container depends on the layout: the booking container when there is no slider
		// tray, otherwise the tray layout itself.
		if (!hasSliderTrayLayout()) {
			mainContainer = findView(R.id.bookingContainer);
		} else {
			mainContainer = getSliderTrayLayout();
		}
		scroll = findView(R.id.bookingScroll);

		// Given to every section through initSection. Expanding a section collapses the one open
		// before (unless it is the same view), hides the keyboard and scrolls to the top;
		// collapsing a booking section validates it, so leaving a section shows its errors.
		expandSectionListener = new OnExpandListener() {
			@Override
			public void onExpandView(final ExpandableView expandableView) {
				if (selectedExpandableView != null && (expandableView != selectedExpandableView)) {
					selectedExpandableView.collapse();
				}
				AndroidUtils.hideSoftInput(getView());
				selectedExpandableView = expandableView;
				scroll.scrollTo(0, 0);
			}

			@Override
			public void onCollapseView(ExpandableView expandableView) {
				if (expandableView instanceof BookingExpandableView<?>) {
					((BookingExpandableView<?>) expandableView).validate();
				}
			}
		};

		// buildView also wires the checkbox and the purchase button, so until it runs the button
		// has no click handler.
		if (isLoaderUseCaseFinishSuccess()) { // Build now if the loader has already finished
			buildView();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.login_menu, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// With no current user the login item keeps its inflated visibility; otherwise it is shown
		// only when the user's id is the string "0".
		User currentUser = getCurrentUser();
		if (currentUser != null) {
			MenuItem loginItem = menu.findItem(R.id.login);
			loginItem.setVisible("0".equals(currentUser.getId()));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.login:
			// The login screen is started for a result; other menu items fall through to the
			// superclass.
			LoginActivity.startForResult(this, currentConfiguration, false, false);
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPauseUseCase in onPause for the same use case and listener.
		onResumeUseCase(manualDiscountValidationUseCase, discountValidationUseCaseListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(manualDiscountValidationUseCase, discountValidationUseCaseListener);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Takes the current data from each section view rather than the fields, so edits since the
		// last restore are kept. A section whose view was never set writes nothing, and onCreate
		// then restores null for it.
		super.onSaveInstanceState(outState);
		if (travellersListView != null) {
			selectedTravellers = travellersListView.getValidableObject();
			// The list is cast to Serializable, so the list the travellers view returns must have
			// a serializable runtime type.
			outState.putSerializable(TRAVELLERS_SAVED, (Serializable) selectedTravellers);
			outState.putBoolean(VALIDATE_TRAVELLERS_ON_INIT, travellersListView.wasPreviouslyValidated());
		}
		if (contactDefinitionView != null) {
			contactDefintion = contactDefinitionView.getValidableObject();
			outState.putSerializable(CONTACT_SAVED, contactDefintion);
			outState.putBoolean(VALIDATE_CONTACT_ON_INIT, contactDefinitionView.wasPreviouslyValidated());
		}
		if (methodOfPaymentView != null) {
			methodOfPaymentDefinition = methodOfPaymentView.getValidableObject();
			outState.putSerializable(METHOD_OF_PAYMENT_SAVED, methodOfPaymentDefinition);
			outState.putBoolean(VALIDATE_METHOD_OF_PAYMENT_ON_INIT, methodOfPaymentView.wasPreviouslyValidated());
		}
		// travellerBuilder stays null until the first purchase attempt, so nothing is written
		// before then.
		if (travellerBuilder != null) {
			outState.putSerializable(TRAVELLER_BUILDER_SAVED, travellerBuilder);
		}
		if (appliedDiscount != null) {
			outState.putSerializable(APPLIED_DISCOUNT_SAVED, appliedDiscount);
		}
	}

	/**
	 * Applies the card last returned by the add-card screen and then clears it, so a repeat call
	 * does nothing until another card arrives.
	 */
	protected void selectNewCreditCardIfNeeded() {
		if (newSelectedCreditCard != null) {
			setSelectCreditCard(newSelectedCreditCard);
			newSelectedCreditCard = null;
		}
	}

	/**
	 * Collapsing the open section also triggers its validation through the shared expand listener.
	 */
	protected void cleanErrors() {
		if (selectedExpandableView != null) {
			selectedExpandableView.collapse();
		}
	}

	/**
	 * Builds a single dialog message from section validation and the terms checkbox. Section
	 * errors win: the empty-sections text when ValidationErrorCode.isRequiredEmpty says so, else
	 * the invalid-sections text. The terms text appears only when every section passes but the box
	 * is unchecked. Example: one invalid section with the box unchecked gives the invalid-sections
	 * dialog and returns false; all valid with the box checked shows nothing and returns true.
	 */
	protected boolean validate() {
		boolean valid = true;
		// Collapses the open section first so it is out of the way before every section is
		// validated below.
		cleanErrors();
		HashSet<ValidationErrorCode> errors = checkSectionsErrors();
		/* Terms and conditions */
		if (!((CheckBox) findView(R.id.conditionsCheckbox)).isChecked()) {
			valid = false;
		}
		String errorMessage = null;
		if (!errors.isEmpty()) {
			valid = false;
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

	/**
	 * Runs validate on every registered section and unions the codes; a code reported by several
	 * sections appears once. With no sections the set is empty, so validate then depends only on
	 * the checkbox.
	 */
	private HashSet<ValidationErrorCode> checkSectionsErrors() {
		HashSet<ValidationErrorCode> errors = Sets.newHashSet();
		for (BookingExpandableView<?> expandableView : expandableViews) {
			Set<ValidationErrorCode> sectionError = expandableView.validate();
			if (!sectionError.isEmpty()) {
				errors.addAll(sectionError);
			}
		}
		return errors;
	}

	/**
	 * Before a card retry only the payment section stays enabled, and inside it only the card
	 * fields; the null check covers a call before onViewCreated created the list.
	 */
	protected void disableFieldsForCardRetry() {
		if (expandableViews != null) {
			for (BookingExpandableView<?> expandableView : expandableViews) {
				if (expandableView != methodOfPaymentExpandableView) {
					expandableView.setEnabled(false);
				}
			}
		}
		disableCardUnrelateFields();
	}

	protected void disableCardUnrelateFields() {
		if (methodOfPaymentView != null) {
			methodOfPaymentView.disableCardUnrelateFields();
		}
	}

	/**
	 * Registers this fragment for traveller selection callbacks and fills the section with the
	 * restored travellers. Like every init*Section method, it must run after onViewCreated,
	 * because initSection uses the expand listener and section list created there.
	 */
	protected void initTravellersSection(int travellersExpandableView, int bookingSectionflightTravellerstitle,
			MapMessageValidationResolver messageValidatorResolver, BookingTravellersListView travellersListView) {
		this.travellersListView = travellersListView;
		this.travellersListView.setOnTravellerSelectedListener(this);
		initSection(travellersExpandableView, bookingSectionflightTravellerstitle, messageValidatorResolver, travellersListView, selectedTravellers,
				validateTravellersOnInit);
	}

	protected void initContactSection(int contactExpandableView, int bookingsectioncontacttitle, MapMessageValidationResolver messageValidatorResolver,
			BookingContactView contactDefinitionView) {
		this.contactDefinitionView = contactDefinitionView;
		initSection(contactExpandableView, bookingsectioncontacttitle, messageValidatorResolver, contactDefinitionView, contactDefintion,
				validateContactOnInit);
	}

	/**
	 * Wires coupon verification, card selection and, when present, invoicing and card-number
	 * discount filters onto the payment section, then registers it like the other sections.
	 */
	protected void initMethodOfPaymentSection(int methodOfPaymentExpandableViewResId, int bookingSectionMethodOfPayment,
			MapMessageValidationResolver messageValidatorResolver, BookingMethodOfPaymentSection methodOfPaymentView) {
		this.methodOfPaymentView = methodOfPaymentView;
		this.methodOfPaymentView.setOnCreditCardSelectedListener(this);
		// onVerifyDiscount loads the use case with the product name, checkout currency id, country
		// code, the calculator's discountable total and a fresh booking context, then executes it;
		// the outcome arrives in ManualDiscountValidationUseCaseListener.
		methodOfPaymentView.setOnDiscountVerificationClickListener(new BookingDiscountView.OnDiscountStateChangeListener() {
			@Override
			public void onVerifyDiscount(String discountId) {
				manualDiscountValidationUseCase.setDiscountId(discountId);
				manualDiscountValidationUseCase.setProduct(getProductType().getProductName());
				manualDiscountValidationUseCase.setCurrency(getCheckoutCurrency().getId());
				manualDiscountValidationUseCase.setCountryId(currentConfiguration.getCountryCode());
				manualDiscountValidationUseCase.setQuotation(1f);
				manualDiscountValidationUseCase.setTotalAmount(getPriceCalculator().getTotalToApplyDiscount().floatValue());
				FilterContext filterContext = buildBookingContext();
				manualDiscountValidationUseCase.setFilterContext(filterContext);
				executeUseCase(manualDiscountValidationUseCase);
			}

			@Override
			public void onModifyDiscount() {
				// Modifying the coupon falls back to the discount the subclass supplies through
				// getParameterizedDiscount.
				setDiscount(getParameterizedDiscount());
			}
		});
		// The payment expandable is kept in a field, unlike the other sections, so
		// disableFieldsForCardRetry can skip it and expandMethodOfPaymentSection can open it.
		methodOfPaymentExpandableView = findView(methodOfPaymentExpandableViewResId);
		initSection(methodOfPaymentExpandableView, bookingSectionMethodOfPayment, messageValidatorResolver, methodOfPaymentView,
				methodOfPaymentDefinition, validateMethodOfPaymentOnInit);
		// When the section shows an invoice, this fragment is registered for document and gender
		// changes, and generateFiscalIdWithDashes decides whether dashes are used.
		if (methodOfPaymentView.hasInvoiceArgentina()) {
			methodOfPaymentView.setOnDocumentOrGenderChangeListener(this, generateFiscalIdWithDashes());
		}
		// Card-number edits are watched only when the current discount filters on card numbers;
		// setDiscount adds or removes this listener when the discount changes later.
		if (getPriceCalculator().getDiscount() != null && getPriceCalculator().getDiscount().hasCardNumberFilters()) {
			methodOfPaymentView.setOnCardNumberChangeListener(getOnCardNumberChangeListener());
		}
		// Honours an expand request made before this section existed.
		if (expandMethodOfPaymentSectionOnInit) {
			expandMethodOfPaymentSection();
		}
	}

	/**
	 * Default for the dash flag passed to the payment section; subclasses may override it.
	 */
	public boolean generateFiscalIdWithDashes() {
		return false;
	}

	/**
	 * Looks up the section's expandable by id and delegates to the overload below.
	 */
	protected <V> void initSection(int sectionExpandableResId, int titleResId, MapMessageValidationResolver messageValidatorResolver,
			BaseBookingView<V> sectionContent, V loadedData, boolean validateOnInit) {
		BookingExpandableView<V> sectionExpandable = findView(sectionExpandableResId);
		initSection(sectionExpandable, titleResId, messageValidatorResolver, sectionContent, loadedData, validateOnInit);
	}

	/**
	 * Order matters: content and listener are set before fillData, and validation runs only after
	 * the data is filled, so restored values are what get validated. Adding the section to
	 * expandableViews is what lets validate and disableFieldsForCardRetry reach it.
	 */
	protected <V> void initSection(BookingExpandableView<V> sectionExpandable, int titleResId, MapMessageValidationResolver messageValidatorResolver,
			BaseBookingView<V> sectionContent, V loadedData, boolean validateOnInit) {
		sectionExpandable.setTitle(getString(titleResId));
		sectionExpandable.setMessageValidatorResolver(messageValidatorResolver);
		sectionExpandable.setContent(sectionContent);
		sectionExpandable.setOnExpandListener(expandSectionListener);
		sectionContent.fillData(loadedData);
		expandableViews.add(sectionExpandable);
		if (validateOnInit) {
			sectionExpandable.validate();
			sectionExpandable.updateFieldSummary();
		}
	}

	protected OnExpandListener getDefaultExpandSectionListener() {
		return expandSectionListener;
	}

	@Override
	public void onPaymentChanged(NormalizedPayment payment) {
		unverifyManualDiscount();
		getPriceCalculator().setFilterContext(buildBookingContext());
		updateDiscountAmountBanner(getPriceCalculator(), getCheckoutCurrency());
	}

	/**
	 * Nothing happens when validation fails (validate already showed the dialog). When a coupon
	 * has been entered but not verified, the pending dialog is shown and the booking proceeds only
	 * from its positive button.
	 */
	protected void onBookingButtonClick() {
		if (validate()) {
			if (methodOfPaymentView != null && methodOfPaymentView.hasPendingDiscountValidation()) {
				ManualDiscountValidationPendingDialogFragment.show(this, new ManualDiscountValidationPendingDialogFragment.OnPositiveButtonClickListener() {
					@Override
					public void onPositiveButtonClick() {
						innerPerformBooking();
					}
				});
			} else {
				innerPerformBooking();
			}
		}
	}

	/**
	 * A new builder is created on each attempt, so data from an earlier failed attempt is not
	 * reused.
	 */
	private void innerPerformBooking() {
		travellerBuilder = createTravellerBuilder();
		performBooking();
	}

	/**
	 * Hook for subclasses that need a specialised builder.
	 */
	protected TravellerBuilder createTravellerBuilder() {
		return new TravellerBuilder();
	}

	protected TravellerBuilder getTravellerBuilder() {
		return travellerBuilder;
	}

	@SuppressLint("ClickableViewAccessibility")
	protected void buildView() {
		((CheckBox) findView(R.id.conditionsCheckbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					AndroidUtils.hideSoftInput(getView());
				}
			}
		});
		purchaseButton = findView(R.id.purchaseButton);
		if (purchaseButton != null) {
			enablePurchaseButton(true);
			purchaseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBookingButtonClick();
				}
			});
		}
	}

	/**
	 * Uses the container chosen in onViewCreated, so it must not be called before that.
	 */
	public void showMainContainer(boolean visible) {
		if (visible) {
			mainContainer.setVisibility(View.VISIBLE);
		} else {
			mainContainer.setVisibility(View.GONE);
		}
	}

	public BookingMethodOfPaymentSection getMethodOfPaymentView() {
		return methodOfPaymentView;
	}

	public BookingContactView getContactDefinitionView() {
		return contactDefinitionView;
	}

	public BookingTravellersListView getTravellersListView() {
		return travellersListView;
	}

	public ExpandableView getSelectedExpandableView() {
		return selectedExpandableView;
	}

	public void setSelectedExpandableView(ExpandableView expandable) {
		this.selectedExpandableView = expandable;
	}

	public String getSelectedCountryId() {
		return selectedCountryId;
	}

	public CurrentConfiguration getCurrentConfiguration() {
		return currentConfiguration;
	}

	public Promotion getAppliedDiscount() {
		return appliedDiscount;
	}

	public void setAppliedDiscount(Promotion appliedDiscount) {
		this.appliedDiscount = appliedDiscount;
	}

	/**
	 * Relies on purchaseButton, which is set in buildView.
	 */
	protected void enablePurchaseButton(boolean enabled) {
		purchaseButton.setEnabled(enabled);
	}

	/**
	 * Adds payment data on top of the common context. With no payment view or no selected payment,
	 * card number, installment quantity, card company and bank are all put as null. Example: a
	 * selected payment with 3 installments and card info puts 3 under PAYMENT_QUANTITY plus that
	 * card's company and bank codes.
	 */
	public FilterContext buildBookingContext() {
		FilterContext filterContext = buildContextWithoutPayment();

		NormalizedPayment payment = null;
		if (methodOfPaymentView != null) {
			payment = methodOfPaymentView.getSelectedPayment();
			// The raw card number is stored under the CARD_NUMBER_REGEXES field.
			filterContext.putContextValue(FilterField.CARD_NUMBER_REGEXES, methodOfPaymentView.getCardNumber());
		} else {
			filterContext.putContextValue(FilterField.CARD_NUMBER_REGEXES, null);
		}
		filterContext.putContextValue(FilterField.PAYMENT_QUANTITY, (payment != null) ? payment.getInstallments().getQuantity() : null);
		CardInfo cardInfo = null;
		if (payment != null) {
			cardInfo = payment.getCardInfo();
		}
		filterContext.putContextValue(FilterField.CARD_COMPANY_CODE, (cardInfo != null) ? cardInfo.getCardCompanyCode() : null);
		filterContext.putContextValue(FilterField.BANK_CODE, (cardInfo != null) ? cardInfo.getBankCode() : null);
		return filterContext;
	}

	/**
	 * Holds the fields that do not depend on payment: product, now as both start and end date,
	 * country, device data, installation source, app version code, whether the profile is
	 * complete, and SIM carrier; the subclass extras are added last.
	 */
	public FilterContext buildContextWithoutPayment() {
		FilterContext filterContext = new FilterContext();

		filterContext.putContextValue(FilterField.PRODUCT_TYPE, getProductType());
		filterContext.putContextValue(FilterField.START_DATE, DateUtils.now());
		filterContext.putContextValue(FilterField.END_DATE, DateUtils.now());
		filterContext.putContextValue(FilterField.COUNTRY_CODE, currentConfiguration.getCountryCode());
		filterContext.putContextValue(FilterField.DEVICE_MANUFACTURER, AndroidUtils.getDeviceManufacturer());
		filterContext.putContextValue(FilterField.DEVICE_MODEL, AndroidUtils.getDeviceModel());
		filterContext.putContextValue(FilterField.INSTALLATION_SOURCE, AndroidApplication.get().getInstallationSource());
		filterContext.putContextValue(FilterField.MIN_APP_VERSION, AndroidUtils.getVersionCode());
		filterContext.putContextValue(FilterField.PROFILE_COMPLETE, SocialUtils.getCurrentUser().isProfileCompleted());
		filterContext.putContextValue(FilterField.CARRIER, AndroidUtils.getSimOperatorName());
		fillBookingContextExtras(filterContext);
		return filterContext;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		dismissLoading();
		// The branch reading "userData": a returned user refreshes the fast-checkout data, and the
		// menu is invalidated so the login item visibility is recomputed.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				User currentUser = (User) data.getSerializableExtra("userData");
				if (currentUser != null) {
					updateFastCheckout(currentUser);
				}
				getActivity().supportInvalidateOptionsMenu();
			}
		} else if (requestCode == 13) {
			if (resultCode == Activity.RESULT_OK) {
				int travellerIndex = data.getIntExtra("travellerIndexExtra", 0);
				Traveller selectedTraveller = (Traveller) data.getSerializableExtra("selectedTraveller");
				onTravellerSelected(selectedTraveller, travellerIndex);
				dismissTravellerSelectionDialog();
				AndroidUtils.hideSoftInput(getView());
			}
		} else if (requestCode == 701) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				CreditCard creditCard = (CreditCard) data.getSerializableExtra("extraCreditCard");
				newSelectedCreditCard = creditCard;
				if (getMethodOfPaymentView() != null) {
					getBookingLoaderUseCase().getStoredCreditCards().add(creditCard);
					getMethodOfPaymentView().updateFastCheckout(getBookingLoaderUseCase().getStoredCreditCards());
					setSelectCreditCard(creditCard);
				}
			}
		}
	}

	/**
	 * Looks the dialog up by its class simple name as tag and does nothing when none is
	 * registered.
	 */
	private void dismissTravellerSelectionDialog() {
		if (getFragmentManager().findFragmentByTag(BookingTravellerSelectionDialogFragment.class.getSimpleName()) != null) {
			((DialogFragment) getFragmentManager().findFragmentByTag(BookingTravellerSelectionDialogFragment.class.getSimpleName())).dismiss();
		}
	}

	@Override
	public void onTravellerSelected(Traveller selectedTraveller, int travellerIndex, AbstractPassengerDefinitionMetadata metadata) {
		if (selectedTraveller.isValidForCheckout(metadata, getMaxFullPassengerNameLength(), currentConfiguration, isInternational)) {
			onTravellerSelected(selectedTraveller, travellerIndex);
			DespegarAnalyticsSender.get().trackSelectPassenger(getProductType());
		} else {
			BookingAddTravellerActivity.startAddTravellerForResult(this, metadata, getMaxFullPassengerNameLength(), travellerIndex, selectedTraveller,
					isInternational, getBookingLoaderUseCase().getCountries(), getBookingLoaderUseCase().getDocumentsTypes(), getEditPassengerTitle(),
					getProductType(), currentConfiguration);
			DespegarAnalyticsSender.get().trackForceEditPassenger(getProductType());
		}
	}

	@Override
	public void onAddNewTraveller(int travellerIndex, AbstractPassengerDefinitionMetadata metadata) {
		BookingAddTravellerActivity.startAddTravellerForResult(this, metadata,
				getMaxFullPassengerNameLength(), travellerIndex, null,
				isInternational, getBookingLoaderUseCase().getCountries(), getBookingLoaderUseCase().getDocumentsTypes(), getAddPassengerTitle(),
				getProductType(), currentConfiguration);
	}

	@Override
	public void onTravellerSelection(Traveller traveller, List<Traveller> travellers, int travellerIndex,
			AbstractPassengerDefinitionMetadata metadata, String rowTitle) {
		BookingTravellerSelectionDialogFragment.show(this, metadata,
				travellers, traveller, rowTitle, getAddNewPassengerLabel(),
				travellerIndex);
	}

	/**
	 * Updates both the restored list (if any) and the view at the same index, so saved state and
	 * the screen agree.
	 */
	private void onTravellerSelected(Traveller selectedTraveller, int travellerIndex) {
		if (selectedTravellers != null) {
			refreshSelectedTravellers(selectedTraveller, travellerIndex);
		}
		if (travellersListView != null) {
			travellersListView.setNewSelectedTraveller(selectedTraveller, travellerIndex);
			updateTravellerAndExecuteSpecialValidations(selectedTraveller);
		}
	}

	@Override
	public void onEditTraveller(Traveller traveller, int travellerIndex, AbstractPassengerDefinitionMetadata metadata) {
		BookingAddTravellerActivity.startAddTravellerForResult(this, metadata,
				getMaxFullPassengerNameLength(), travellerIndex, traveller,
				isInternational, getBookingLoaderUseCase().getCountries(), getBookingLoaderUseCase().getDocumentsTypes(), getEditPassengerTitle(),
				getProductType(), currentConfiguration);
		DespegarAnalyticsSender.get().trackEditPassengerOnSelection(getProductType());
	}

	/**
	 * Replaces the element in place so the list size and the other positions stay the same;
	 * example: index 1 in a list of three replaces the second traveller. The index must be inside
	 * the list, or List.remove throws.
	 */
	private void refreshSelectedTravellers(Traveller traveller, int index) {
		selectedTravellers.remove(index);
		selectedTravellers.add(index, traveller);
	}

	public void setInternational(boolean isInternational) {
		this.isInternational = isInternational;
	}

	/**
	 * Hook for subclasses; the base version pushes the traveller to the list view and validates it
	 * again.
	 */
	protected void updateTravellerAndExecuteSpecialValidations(Traveller traveller) {
		travellersListView.updateTraveller(traveller);
		travellersListView.validate();
	}

	/**
	 * The user's own traveller is included among the fast-checkout travellers.
	 */
	protected void updateFastCheckout(User currentUser) {
		updateFastCheckout(currentUser.getTravellersIncludingMe(), currentUser.getEmails(), currentUser.getPhones(), currentUser.getCreditCards());
	}

	/**
	 * Without a travellers view the restored list is dropped, so stale travellers are not filled
	 * into a section created later.
	 */
	protected void updateFastCheckout(List<Traveller> travellers, List<Email> emails, List<Phone> phones, List<CreditCard> creditCards) {
		if (travellersListView != null) {
			travellersListView.updateFastCheckout(travellers);
		} else {
			selectedTravellers = null;
		}
		if (contactDefinitionView != null) {
			contactDefinitionView.updateFastCheckout(emails, phones);
		}
		if (methodOfPaymentView != null) {
			// Card inputs are cleared before the stored cards are replaced.
			methodOfPaymentView.cleanCreditCardInputs();
			methodOfPaymentView.updateFastCheckout(creditCards);
		}
	}

	/**
	 * Builds banners only for a discount that is not manual: the list banner always, plus the
	 * amount banner when the discount modifies prices. The container depends on whether the screen
	 * is a 10-inch landscape layout. With no such discount the container, if already found, is
	 * emptied.
	 */
	private void loadDiscountBanner(Promotion discount) {
		if (discount != null && !discount.isManualDiscount()) {
			bannerContainer = (ViewGroup) getView().findViewById(ScreenUtils.is10InchesLand() ? R.id.discountAmountTotalContainer : R.id.bannerContainer);
			bannerContainer.removeAllViews();

			listBanner = BannerViewFactory.buildListBannerView(getActivity(), discount, bannerContainer);
			bannerContainer.addView(listBanner);
			if (discount.modifiesPrices()) {
				amountBanner = BannerViewFactory.buildDiscountAmountBannerView(getActivity(), discount, bannerContainer);
				discountAmount = (TextView) amountBanner.findViewById(R.id.discountAmount);
				discountCurrency = (TextView) amountBanner.findViewById(R.id.discountCurrency);
				bannerContainer.addView(amountBanner);
			}

		} else {
			if (bannerContainer != null) {
				bannerContainer.removeAllViews();
			}
		}
	}

	/**
	 * bannerContainer stays null while there is no non-manual discount, so each call retries the
	 * load. Discount amounts are truncated by intValue: 150.7 shows the amount banner with 150 and
	 * the currency mask prefixed by "-", hiding the list banner; 0.9 becomes 0, hiding the amount
	 * banner and showing the list banner only if a discount is set.
	 */
	private void updateDiscountAmountBanner(PriceCalculator priceCalculator, ICurrency checkoutCurrency) {
		if (bannerContainer == null) {
			loadDiscountBanner(priceCalculator.getDiscount());
		}
		if (amountBanner != null && listBanner != null) {
			if (priceCalculator.getDiscountAmount().intValue() > 0) {
				discountAmount.setText(Utils.formatPrice(priceCalculator.getDiscountAmount().intValue()));
				discountCurrency.setText("-" + checkoutCurrency.getMask());
				amountBanner.setVisibility(View.VISIBLE);
				listBanner.setVisibility(View.GONE);
			} else {
				amountBanner.setVisibility(View.GONE);
				if (priceCalculator.getDiscount() != null) {
					listBanner.setVisibility(View.VISIBLE);
				} else {
					listBanner.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Setting a discount rebuilds the calculator's context and watches card numbers if the
	 * discount filters on them; clearing it removes the card-number listener. The banners refresh
	 * in both cases.
	 */
	protected final void setDiscount(Promotion discount) {
		getPriceCalculator().setDiscount(discount);
		if (discount != null) {
			getPriceCalculator().setFilterContext(buildBookingContext());
			if (discount.hasCardNumberFilters() && methodOfPaymentView != null) {
				methodOfPaymentView.setOnCardNumberChangeListener(getOnCardNumberChangeListener());
			}
		} else {
			if (methodOfPaymentView != null) {
				methodOfPaymentView.setOnCardNumberChangeListener(null);
			}
		}
		updateDiscountAmountBanner(getPriceCalculator(), getCheckoutCurrency());
	}

	protected abstract PriceCalculator getPriceCalculator();

	protected abstract Promotion getParameterizedDiscount();

	/**
	 * Every edit drops a verified manual coupon, but the context and banner are recomputed only
	 * for an empty number or one longer than 10 characters; example: typing the 4th character does
	 * nothing more, the 11th recomputes, and clearing the field recomputes.
	 */
	private OnCardNumberChangeListener getOnCardNumberChangeListener() {
		return new OnCardNumberChangeListener() {
			@Override
			public void onCardNumberChanged(String cardNumber) {
				unverifyManualDiscount();
				if (cardNumber.length() == 0 || cardNumber.length() > 10) {
					PriceCalculator priceCalculator = getPriceCalculator();
					if (priceCalculator != null) {
						priceCalculator.setFilterContext(buildBookingContext());
						updateDiscountAmountBanner(priceCalculator, getCheckoutCurrency());
					}
				}
			}
		};
	}

	/**
	 * False when the payment section has not been set.
	 */
	public boolean hasInvoiceArgentina() {
		return getMethodOfPaymentView() != null ? getMethodOfPaymentView().hasInvoiceArgentina() : false;
	}

	@Override
	public void onDocumentOrGenderChange(String documentNumber, Gender gender, boolean withDashes) {
		if (hasInvoiceArgentina()) {
			getMethodOfPaymentView().onGenerateFiscalId(AFIPUtils.calculateCuitOrCuil(documentNumber, gender, withDashes));
		}
	}

	public void goToHome() {
		HomeActivity.start(getActivity(), getCurrentConfiguration());
	}

	protected void cleanSecurityCode() {
		if (methodOfPaymentView != null) {
			methodOfPaymentView.cleanSecurityCode();
		}
	}

	/**
	 * With a view the inputs are cleared; before the view exists the restored definition is
	 * cleared instead, so the card data is not filled back in.
	 */
	protected void cleanCreditCardData() {
		if (methodOfPaymentView != null) {
			methodOfPaymentView.cleanCreditCardInputs();
		} else if (methodOfPaymentDefinition != null) {
			methodOfPaymentDefinition.clearCreditCardData();
		}
	}

	/**
	 * Expands and validates the payment section at once, or records the request so
	 * initMethodOfPaymentSection performs it later.
	 */
	protected void expandMethodOfPaymentSection() {
		if (methodOfPaymentExpandableView != null) {
			methodOfPaymentExpandableView.expand();
			methodOfPaymentExpandableView.validate();
		} else {
			expandMethodOfPaymentSectionOnInit = true;
		}
	}

	/**
	 * Case-insensitive match against the fixed provider code; a null provider gives false.
	 */
	protected boolean isInterjetProvider(String provider) {
		return INTERJET_PROVIDER_CODE.equalsIgnoreCase(provider);
	}

	/**
	 * Only the listed coupon error codes drop the verified coupon; the change is posted to the UI
	 * thread because it touches the payment view.
	 */
	protected void unverifyManualDiscountIfNecessary(RuntimeException runtimeException) {
		if (DefaultExceptionHandler.matchAnyErrorCode(runtimeException, AndroidErrorCode.INVALID_CUPON_ERROR,
				AndroidErrorCode.HOTEL_INVALID_CUPON_BENEFICIARY, AndroidErrorCode.HOTEL_CUPON_ALREADY_USED,
				AndroidErrorCode.HOTEL_INVALID_CUPON_BOOKING_DATE, AndroidErrorCode.FLIGHT_INVALID_CUPON_BENEFICIARY,
				AndroidErrorCode.FLIGHT_CUPON_ALREADY_USED, AndroidErrorCode.FLIGHT_INVALID_CUPON_BOOKING_DATE)) {
			executeOnUIThread(new Runnable() {
				@Override
				public void run() {
					unverifyManualDiscount();
				}
			});
		}
	}

	/**
	 * Applies only when a discount is applied and it is a manual one; other discounts are left
	 * alone.
	 */
	protected void unverifyManualDiscount() {
		if (methodOfPaymentView != null && getPriceCalculator().isDiscountApplied() && getPriceCalculator().getDiscount().isManualDiscount()) {
			methodOfPaymentView.unverifyDiscount();
		}
	}

	/**
	 * Returns null before any definition is restored; onCreate then falls back to the configured
	 * country.
	 */
	protected String getSelectedCountryIdFromDefinition() {
		return methodOfPaymentDefinition != null ? methodOfPaymentDefinition.getSelectedCountryId() : null;
	}

	@Override
	protected void onHeaderContainerOpened(View bookingView) {
		super.onHeaderContainerOpened(bookingView);
	}

	protected CreditCard getSelectedCreditCard() {
		return getMethodOfPaymentView() != null ? getMethodOfPaymentView().getSelectedCreditCard() : null;
	}

	/**
	 * Unlike getSelectedCreditCard, this expects the payment view to exist.
	 */
	protected NormalizedPaymentOption getSelectedPaymentOption() {
		return getMethodOfPaymentView().getSelectedPaymentOption();
	}

	@Override
	public void onCreditCardSelected(CreditCard selectedCreditCard) {
		setSelectCreditCard(selectedCreditCard);
		DespegarAnalyticsSender.get().trackSelectCreditCard(getProductType(), selectedCreditCard.getCardDescription());
	}

	protected void setSelectCreditCard(CreditCard selectedCreditCard) {
		BookingMethodOfPaymentSection paymentView = getMethodOfPaymentView();
		paymentView.setSelectedCreditCard(selectedCreditCard);
	}

	@Override
	public void onAddCreditCard() {
		BookingAddCreditCardActivity.startForResult(this, getCurrentConfiguration(), getProductType(),
				getBookingLoaderUseCase().getPaymentDefinition().getCardDefinition(), buildBookingConfiguration(),
				getBookingLoaderUseCase().getCreditCards(), getSelectedPaymentOption(), false, null, null, null);
	}

	@Override
	public void onCreditCardSelection() {
		BookingSelectCardListDialog dialog = BookingSelectCardListDialog.newInstance(this, getSelectedPaymentOption(),
				getBookingLoaderUseCase().getPaymentDefinition().getCardDefinition(), getBookingLoaderUseCase().getStoredCreditCards(),
				getSelectedCreditCard());
		dialog.show(getFragmentManager(), SELECT_CARD_DIALOG_TAG);
	}

	protected void launchFixCreditCardError() {
		buildErrorWithCc(AndroidErrorCode.BOOKING_CC_FIXABLE);
	}

	protected void launchNewCreditCardError() {
		buildErrorWithCc(AndroidErrorCode.BOOKING_CC_NEW);
	}

	/**
	 * Reports the given error code with the selected card's description and last digits, marked so
	 * the screen does not go back; nothing is reported without a payment view or a selected card.
	 */
	private void buildErrorWithCc(AndroidErrorCode bookingCcFixable) {
		if (getMethodOfPaymentView() != null) {
			CreditCard creditCard = getSelectedCreditCard();
			if (creditCard != null) {
				ErrorCodeException errorCodeException = bookingCcFixable.newErrorCodeException(creditCard.getCardDescription(), creditCard.getLastDigits());
				DefaultExceptionHandler.markAsNotGoBackOnError(errorCodeException);
				AbstractApplication.get().getExceptionHandler().handleThrowable(errorCodeException);
			}
		}
	}

	/**
	 * Posts every callback to the UI thread because each one updates the payment view;
	 * goBackOnError returns false so a rejected coupon keeps the user on the form.
	 */
	private class ManualDiscountValidationUseCaseListener extends AndroidUseCaseListener {

		@Override
		protected ActivityIf getActivityIf() {
			return (ActivityIf) getActivity();
		}

		@Override
		public Boolean goBackOnError(AbstractException abstractException) {
			return false;
		}

		@Override
		public void onStartUseCase() {
			executeOnUIThread(new Runnable() {
				@Override
				public void run() {
					methodOfPaymentView.showValidatingDiscount();
				}
			});
		}

		@Override
		public void onFinishUseCase() {
			executeOnUIThread(new Runnable() {
				@Override
				public void run() {
					// The calculator is read first, but the amount is read after setDiscount, so
					// the message shows the amount for the new discount.
					PriceCalculator priceCalculator = getPriceCalculator();
					setDiscount(manualDiscountValidationUseCase.getDiscount());
					methodOfPaymentView.setDiscountValidationFinished(true,
							getString(R.string.validCodeMessage, Utils.formatPrice(getCheckoutCurrency(), priceCalculator.getDiscountAmount().intValue())));
				}
			});
		}

		@Override
		public void onFinishFailedUseCase(final AbstractException abstractException) {
			executeOnUIThread(new Runnable() {
				@Override
				public void run() {
					String errorMsg;
					// Known coupon error codes show their localized description; any other failure
					// shows a generic connection message.
					if (DefaultExceptionHandler.matchAnyErrorCode(abstractException, AndroidErrorCode.INVALID_COUPON_BOOKING_DATE_ERROR,
							AndroidErrorCode.DEFAULT_COUPON_ERROR)) {
						errorMsg = LocalizationUtils.getDescription(((ErrorCodeException) abstractException).getErrorCode());
					} else {
						errorMsg = getString(R.string.discountValidationConnectionErrorMessage);
					}
					methodOfPaymentView.setDiscountValidationFinished(false, errorMsg);
				}
			});
		}
	}

	/**
	 * Labels, titles and the name-length limit used when showing or editing travellers.
	 */
	public abstract String getAddNewPassengerLabel();

	public abstract String getAddPassengerTitle();

	public abstract String getEditPassengerTitle();

	public abstract int getMaxFullPassengerNameLength();

	/**
	 * Supplies countries, document types, payment definition and stored cards to the traveller and
	 * card screens.
	 */
	protected abstract AbstractBookingLoaderUseCase getBookingLoaderUseCase();

	protected abstract ProductType getProductType();

	protected abstract User getCurrentUser();

	/**
	 * Decides in onViewCreated whether buildView runs at once.
	 */
	public abstract boolean isLoaderUseCaseFinishSuccess();

	protected abstract ICurrency getCheckoutCurrency();

	protected abstract BookingConfiguration buildBookingConfiguration();

	protected abstract void performBooking();

	protected abstract void fillBookingContextExtras(FilterContext filterContext);

	protected abstract void onBookingUseCaseFinished();

	/**
	 * Base listener for a subclass's booking use case: shows the booking loading dialog on start
	 * and runs onBookingUseCaseFinished on the UI thread on finish.
	 */
	public abstract class BookingUseCaseListener extends AndroidUseCaseListener {

		@Override
		public void onStartUseCase() {
			getActivityIf().showLoadingOnUIThread(new BookingLoadingDialogBuilder());
		}

		@Override
		public void onFinishUseCase() {
			executeOnUIThread(new Runnable() {
				@Override
				public void run() {
					onBookingUseCaseFinished();
				}
			});
		}

		@Override
		public Boolean goBackOnError(AbstractException abstractException) {
			// Goes back only for an invalid-coupon error while a non-manual discount is set;
			// example: the same error with a manual coupon, or with no discount, returns false and
			// keeps the screen.
			return DefaultExceptionHandler.matchAnyErrorCode(abstractException, AndroidErrorCode.INVALID_CUPON_ERROR) && getPriceCalculator().getDiscount() != null
					&& !getPriceCalculator().getDiscount().isManualDiscount() ? true : false;
		}

		@Override
		protected ActivityIf getActivityIf() {
			return (ActivityIf) getActivity();
		}
	}
}
