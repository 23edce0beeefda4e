/*
 * Base screen for a checkout booking that puts traveller, contact and method-of-payment sections
 * into expandable views, validates them together and leaves the booking call itself to subclasses
 * through performBooking. Subclasses supply the product, currency, user, price calculator, loader
 * use case and analytics hooks through abstract methods, and register sections through the
 * init…Section methods. Each registration adds the section to expandableViews, and validation,
 * card-retry disabling and accordion behaviour all work from that list. Section data is copied
 * from the live views into fields and the Bundle on save, then read back in onCreate and passed to
 * fillData when the sections are built again. Discount changes coming from the payment view, the
 * card number and the manual discount use case go into the PriceCalculator, which decides which
 * discount or promotion banner shows.
 */
package com.ixnerex.checkout.v1.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.domain.user.IEmail;
import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.account.api.domain.user.IPhone;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.debug.CheckoutMockHeaderItemsHelper;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.IDiscountBanner;
import com.ixnerex.checkout.domain.booking.DefaultGrossIncomeFragmentHelper;
import com.ixnerex.checkout.domain.booking.GrossIncomeFragmentHelper;
import com.ixnerex.checkout.domain.booking.GrossIncomePerception;
import com.ixnerex.checkout.domain.booking.SimpleGrossIncomeArgentinaFragmentHelper;
import com.ixnerex.checkout.domain.filter.FilterFactory;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.exception.DiscountsErrorCode;
import com.ixnerex.checkout.usecase.discount.ManualDiscountValidationUseCase;
import com.ixnerex.checkout.util.AbstractCardBitmapManager;
import com.ixnerex.checkout.util.DynamicCardBitmapManager;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.ContactDefinition;
import com.ixnerex.checkout.v1.domain.FastCheckoutCreditCardBuilder;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.checkout.v1.util.AFIPUtils;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.core.util.Utils;
import com.ixnerex.eva.widget.ExpandableView;
import com.ixnerex.promotions.IBannerPlacer;
import com.ixnerex.promotions.IPromotion;
import com.ixnerex.promotions.PromotionsApi;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registers itself as the listener for payment, fiscal document, traveller picker, credit card
 * picker, state loading, mock header and e-mail focus events, so most user actions in the sections
 * call back into this class.
 */
public abstract class AbstractBookingFragment extends AbstractSlidingTrayFragment implements OnPaymentChangedListener, OnDocumentOrGenderChangeListener, BookingTravellerSelectionDialogFragment.OnTravellerSelectedListener, BookingSelectCardListDialog.OnCreditCardSelectedListener, BookingSelectCardListDialog.CardBitmapManagerProvider,
        BookingStateLoaderHelper.OnStatesFinishedLoadingListener, ApplyCheckoutMockItems, BookingContactView.OnEmailFocusChangeListener {

    public static final String           PRINCIPAL_PASSENGER_EXTRA               = "principalPassengerExtra";

    /**
     * Set by initContactSection and null until then; save, fast checkout refresh and validation
     * skip it while null.
     */
    protected BookingContactView         contactDefinitionView;

    /**
     * Set by initTravellersSection; until then the restored selectedTravellers list is kept in the
     * field and used as the section's initial data.
     */
    protected AbstractBookingTravellersListView travellersListView;

    /**
     * Null until initMethodOfPaymentSection runs; several cleanup methods fall back to
     * methodOfPaymentDefinition while it is null.
     */
    private BookingMethodOfPaymentSection methodOfPaymentView;

    private BookingExpandableView<MethodOfPaymentDefinition> methodOfPaymentExpandableView;

    private ScrollView                   scroll;

    private CurrentConfiguration         currentConfiguration;

    /**
     * The section that is currently expanded, if any; the expand listener collapses it when a
     * different section opens, so at most one section is open at a time.
     */
    private ExpandableView                   selectedExpandableView;
    /**
     * Set by expandMethodOfPaymentSection when it is called before the payment section exists;
     * initMethodOfPaymentSection reads it and expands the section once it has been built.
     */
    private boolean                          expandMethodOfPaymentSectionOnInit      = false;
    private View                         purchaseButton;
    private MethodOfPaymentDefinition    methodOfPaymentDefinition;
    /**
     * Resolved once in onCreate, from the restored payment definition or else from the
     * application's site.
     */
    private String                       selectedCountryId;
    /**
     * Traveller list restored from the Bundle; refreshSelectedTravellers keeps it in step with
     * picker selections by index.
     */
    private List<ITraveller>                 selectedTravellers;
    private ContactDefinition            contactDefintion;
    /**
     * Holds the key under which the FastCheckoutCreditCardBuilder, not a traveller, is saved and
     * restored.
     */
    private static final String          TRAVELLER_BUILDER_SAVED                 = "travellerBuilderSaved";
    private static final String          TRAVELLERS_SAVED                        = "travellersSaved";
    private static final String          VALIDATE_TRAVELLERS_ON_INIT             = "validateTravellersOnInit";
    private static final String          CONTACT_SAVED                           = "contactSaved";
    /**
     * Analytics tag sent when the client-side check in validate fails.
     */
    private static final String          INNER_VALIDATION                        = "INNER_VALIDATION";
    private static final String          BOOKING_PRINCIPAL_PASSENGER_SAVED       = "bookingPrincipalPassengerSaved";
    private static final String          VALIDATE_CONTACT_ON_INIT                = "validateContactOnInit";
    private static final String          METHOD_OF_PAYMENT_SAVED                 = "methodOfPaymentSaved";
    private static final String          VALIDATE_METHOD_OF_PAYMENT_ON_INIT      = "validateMethodOfPaymentOnInit";
    private static final String          APPLIED_DISCOUNT_SAVED                  = "appliedDiscountSaved";
    /**
     * Key read from the site configuration extras; its value is parsed as a boolean in
     * showWorldPlayMessageIfNeeded.
     */
    private static final String          SHOW_PRICEBOX_BANK_MESSAGE              = "SHOW_PRICEBOX_BANK_MESSAGE";
    public static final String           CONTACT_PHONE_EXTRA                     = "contactPhone";
    public static final String           ID_CRO_EXTRA                            = "idCro";
    /**
     * Rebuilt empty in each onViewCreated, so it only ever holds the sections of the current view
     * hierarchy.
     */
    private List<BookingExpandableView<?>> expandableViews;
    private CheckBox                     conditionsCheckbox;
    /**
     * These three flags come from wasPreviouslyValidated at save time; when true, initSection
     * validates the refilled section again so its error state comes back.
     */
    private boolean                      validateTravellersOnInit                = false;
    private boolean                      validateContactOnInit                   = false;
    private boolean                      validateMethodOfPaymentOnInit           = false;
    private View                         mainContainer;
    private BookingStateLoaderHelper     bookingStateLoaderHelper;

    /**
     * Passed to the traveller validity check and to the add-traveller screen; set from outside
     * through setInternational.
     */
    private boolean                      isInternational                         = false;
    /**
     * True only after a booking use case fails with an authentication error; a successful login
     * then reruns performBooking instead of just refreshing the user data.
     */
    private boolean                      performBookingAfterLogin                = false;

    public static final String           CUBA_COUNTRY_CODE                       = "CU";

    private FastCheckoutCreditCardBuilder fastCheckoutCreditCardBuilder;
    /**
     * Card returned by the add-card screen; it stays pending until selectNewCreditCardIfNeeded
     * applies and clears it.
     */
    private ICreditCard                  newSelectedCreditCard;

    /**
     * Extra key for the user object returned by the login screen.
     */
    private static final String USER_DATA = "userData";

    /**
     * Created lazily by getCardBitmapManager on first use.
     */
    private AbstractCardBitmapManager    cardBitmapManager;
    private GrossIncomeFragmentHelper    grossIncomeFragmentHelper;
    private ITraveller         principalPassenger;
    /**
     * Saved and restored with the instance state; setting a non-null value makes the price
     * calculator check its filter context.
     */
    private IDiscount appliedDiscount;
    private View amountBannerView;
    private TextView discountAmountView;
    private TextView discountCurrencyView;
    private ViewGroup discountAmountBannerContainer;
    private ViewGroup promotionBannerContainer;
    private ManualDiscountValidationUseCase manualDiscountValidationUseCase;
    /**
     * Both loaded flags are reset in buildView so each new view loads its banners once; they stop
     * banner views being rebuilt on every price update.
     */
    private boolean promotionBannerLoaded;
	private boolean discountAmountBannerLoaded;
    private ManualDiscountValidationUseCaseListener discountValidationUseCaseListener;
	private ExpandableView.OnExpandListener expandSectionListener;

	/**
	 * Cached by getWorldPlayMessageContainer and reset in onViewCreated, because a cached view
	 * from an earlier hierarchy would no longer be on screen.
	 */
	private View worldPlayMessageContainer;

    /**
     * Restores section data and flags from the Bundle, resolves the country, and creates the
     * discount use case and helpers that onResume and onPause register and unregister.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps its fields across activity recreation; the Bundle restore
        // below covers the case where the instance itself is rebuilt.
        setRetainInstance(true);
        // Removes any traveller or card picker dialog the fragment manager still holds, so a new
        // instance does not start with a picker showing.
        dismissTravellerSelectionDialog();
        dismissCreditCardSelectionDialog();
        
        // Must run before createGrossIncomeMethodOfPaymentHelper, which calls isArgentina and so
        // reads this configuration.
        this.currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
        // Created before the restore block because the helper restores its own state from the same
        // Bundle below.
        grossIncomeFragmentHelper = createGrossIncomeMethodOfPaymentHelper();
                
        if (savedInstanceState != null) {
            selectedTravellers = (List<ITraveller>) savedInstanceState.getSerializable(TRAVELLERS_SAVED);
            validateTravellersOnInit = savedInstanceState.getBoolean(VALIDATE_TRAVELLERS_ON_INIT);
            contactDefintion = (ContactDefinition) savedInstanceState.getSerializable(CONTACT_SAVED);
            validateContactOnInit = savedInstanceState.getBoolean(VALIDATE_CONTACT_ON_INIT);
            methodOfPaymentDefinition = (MethodOfPaymentDefinition) savedInstanceState.getSerializable(METHOD_OF_PAYMENT_SAVED);
            validateMethodOfPaymentOnInit =  savedInstanceState.getBoolean(VALIDATE_METHOD_OF_PAYMENT_ON_INIT);
            appliedDiscount = (IDiscount) savedInstanceState.getSerializable(APPLIED_DISCOUNT_SAVED);
            principalPassenger = (ITraveller) savedInstanceState.getSerializable(BOOKING_PRINCIPAL_PASSENGER_SAVED);
            // Only the builder from a completed booking click is saved, so this is null unless
            // innerPerformBooking ran before the save.
            fastCheckoutCreditCardBuilder = (FastCheckoutCreditCardBuilder) savedInstanceState.getSerializable(TRAVELLER_BUILDER_SAVED);
            grossIncomeFragmentHelper.onRestoreInstanceState(savedInstanceState);
        }

        // Runs after the restore because it reads the restored methodOfPaymentDefinition; with
        // none restored it returns null and the site is used.
        selectedCountryId = getSelectedCountryIdFromDefinition();
        if (StringUtils.isBlank(selectedCountryId)) {
        	selectedCountryId = CoreAndroidApplication.get().getSite();
        }
        // Created once per instance; onResume registers the listener and onPause unregisters it,
        // so results only arrive while the fragment is resumed.
        this.manualDiscountValidationUseCase = new ManualDiscountValidationUseCase();
        this.discountValidationUseCaseListener = new ManualDiscountValidationUseCaseListener();

        // The helper gets this fragment twice, once as the host and once as the listener that
        // receives loaded states in onStatesFinishedLoading.
        bookingStateLoaderHelper = new BookingStateLoaderHelper(AbstractBookingFragment.this, this);
        bookingStateLoaderHelper.onCreate();
        
        setHasOptionsMenu(true);

    }

    /**
     * Resets the per-view state, wires the accordion listener and builds the sections only when
     * the loader use case has already finished well.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before buildView, because initSection adds each section to this list.
        this.expandableViews = Lists.newArrayList();
        this.worldPlayMessageContainer = null;
		// With a slider tray layout the tray itself is the container that showMainContainer shows
		// or hides.
		if (!hasSliderTrayLayout()) {
        	this.mainContainer = findView(R.id.bookingContainer);
		} else {
			this.mainContainer = getSliderTrayLayout();
		}	        
        this.scroll = (ScrollView) findView(R.id.bookingScroll);
        // Shared by every section through initSection: expanding one section collapses the
        // previous one, and collapsing a section validates it so its errors show in the summary.
        this.expandSectionListener  = new ExpandableView.OnExpandListener() {
            @Override
            public void onExpandView(ExpandableView expandableView) {
                // For example, with the contact section open, expanding the payment section
                // collapses contact first, which in turn runs the collapse callback and validates
                // contact.
                if (selectedExpandableView != null && expandableView != selectedExpandableView) {
                    selectedExpandableView.collapse();
                }
                AppUtils.hideSoftInput(AbstractBookingFragment.this.getView());
                selectedExpandableView = expandableView;
                // Runs after selectedExpandableView is updated so the scroll and host notification
                // see the new section.
                onExpandedSectionChange();
            }

            @Override
            public void onCollapseView(ExpandableView expandableView) {
            	// Only booking sections can validate; other expandable views collapse without any
            	// check.
            	if (expandableView instanceof BookingExpandableView<?>) {
            		((BookingExpandableView<?>) expandableView).validate();
            	}
            }
        };
        this.conditionsCheckbox = (CheckBox) findView(R.id.conditionsCheckbox);
        // When the loader has not finished successfully the sections are not built here, and the
        // fields stay empty until buildView is called.
        if (isLoaderUseCaseFinishSuccess()) {
            buildView();
        }

    }

    /**
     * Scrolls to the top and tells the host activity a section opened; a host that is not an
     * AbstractBookingActivity only produces a logged exception.
     */
    protected void onExpandedSectionChange() {
        scroll.scrollTo(0, 0);
        try {
            ((AbstractBookingActivity) getActivity()).onExpandableViewExpanded();
        } catch (ClassCastException e) {
            CoreAndroidApplication.get().getExceptionHandler().logHandledException(e);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.login_menu, menu);
    }

    /**
     * Hides the login item once a user is known; onActivityResult invalidates the menu after login
     * so this runs again.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        IUser userData = getCurrentUser();
        if (userData != null) {
            menu.findItem(R.id.login).setVisible(false);
        }
    }

    /**
     * A manual login clears performBookingAfterLogin so that its result only refreshes the fast
     * checkout data instead of starting a booking.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        int id = item.getItemId();
        if (id == R.id.login) {
        	performBookingAfterLogin = false;
        	AccountApi.get().getDespegarUserManager().startLoginActivityForResult(this, currentConfiguration);
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so discount validation callbacks never reach a
        // paused fragment.
        UseCaseHelper.registerUseCase(manualDiscountValidationUseCase, discountValidationUseCaseListener);
        bookingStateLoaderHelper.onResume();
        grossIncomeFragmentHelper.registerUseCase();
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(manualDiscountValidationUseCase, discountValidationUseCaseListener);
        bookingStateLoaderHelper.onPause();
        grossIncomeFragmentHelper.unregisterUseCase();
    }

    /**
     * Copies each built section's current data into its field before writing it, so a later
     * onCreate restore gets what the user typed; sections not yet built save nothing.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (travellersListView != null) {
            selectedTravellers = travellersListView.getValidableObject();
            // The list from the view is cast to Serializable, so its runtime type must be
            // serializable or the Bundle write fails.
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

        // Null values are skipped, so restore reads back null for them through getSerializable.
        if (principalPassenger != null) {
            outState.putSerializable(BOOKING_PRINCIPAL_PASSENGER_SAVED, principalPassenger);
        }

        if (fastCheckoutCreditCardBuilder != null) {
            outState.putSerializable(TRAVELLER_BUILDER_SAVED, fastCheckoutCreditCardBuilder);
        }
        if (appliedDiscount != null) {
            outState.putSerializable(APPLIED_DISCOUNT_SAVED, appliedDiscount);
        }
        
        // The gross income helper writes its own keys into the same Bundle and reads them back in
        // onCreate.
        grossIncomeFragmentHelper.onSaveInstanceState(outState);
    }

    /**
     * Applies a card returned by the add-card screen once and then clears it, so a second call
     * does nothing.
     */
    protected void selectNewCreditCardIfNeeded() {
        if (this.newSelectedCreditCard != null) {
            setSelectCreditCard(this.newSelectedCreditCard);
            this.newSelectedCreditCard = null;
        }
    }

    /**
     * Collapsing the open section also validates it through the shared collapse listener.
     */
    protected void cleanErrors() {
        if (selectedExpandableView != null) {
            selectedExpandableView.collapse();
        }
    }

    /**
     * For Cuban destinations the restriction notice is put first, followed by the terms with a
     * lowercased first letter, e.g. terms "Accept the terms" become "<restriction text>, accept
     * the terms".
     */
    protected void buildConditionsCheckbox(@StringRes int chkAcceptedConditionsText) {
        String terms = getString(chkAcceptedConditionsText);
        if (cubanDestination()) {
            terms = getString(R.string.chkCubanRestrictionsCheckbox) + ", " + lowercaseFirstLetter(terms);
            conditionsCheckbox.setText(terms);
        } else {
            conditionsCheckbox.setText(terms);
        }
    }

    /**
     * Empty or one-character text is lowercased whole; longer text only has its first character
     * lowercased, e.g. "Terms" becomes "terms".
     */
    private String lowercaseFirstLetter(String text) {
        return (StringUtils.isEmpty(text) || text.length() == 1) ? text.toLowerCase() : text.substring(0, 1).toLowerCase() + text.substring(1);
    }

    /**
     * Every section is validated so all show their errors, then one message is chosen by priority:
     * empty or invalid sections, then the unchecked terms box, then a Cuban destination with a
     * US-national traveller.
     */
    protected boolean validate() {
        boolean isValid = true;
        cleanErrors();
        // Called before the checkbox check so section errors show even when the terms box is also
        // unchecked.
        HashSet<IValidationErrorCode> errors = checkSectionsErrors();

        if (!conditionsCheckbox.isChecked()) {
            isValid = false;
        }

        String errorMessage = null;
        // For example, one empty required field and an unchecked box give only the empty-sections
        // message, since section errors take priority.
        if (!errors.isEmpty()) {
            isValid = false;
            if (ValidationErrorCode.isRequiredEmpty(errors)) {
                errorMessage = getString(R.string.chkEmptySections);
            } else {
                errorMessage = getString(R.string.chkInvalidSections);
            }
        } else if (!isValid) {
            errorMessage = getString(R.string.chkBookingTermsAcceptInvalid);
        } else if (cubanDestination()) {
            for (ITraveller traveller : travellersListView.getValidableObject()) {
                if (CountryType.ESTADOS_UNIDOS.getCountryCode().equals(traveller.getNationality())) {
                    isValid = false;
                    errorMessage = getString(R.string.chkCubanRestrictionsMessage);
                    break;
                }
            }
        }

        // At most one dialog and one analytics event per call, whatever the number of errors.
        if (errorMessage != null) {
            AlertDialogFragment.show(this, null, errorMessage, getString(R.string.accept), null, true, true);
            CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(getAppModule(), INNER_VALIDATION);
        }
        return isValid;
    }

    /**
     * Calls validate on every registered section rather than stopping at the first failure, and
     * merges their codes into one set so repeated codes count once.
     */
    private HashSet<IValidationErrorCode> checkSectionsErrors() {
        HashSet<IValidationErrorCode> errors = Sets.newHashSet();
        for (BookingExpandableView<?> expandableView : this.expandableViews) {
            Set<IValidationErrorCode> sectionError = expandableView.validate();
            if (!sectionError.isEmpty()) {
                errors.addAll(sectionError);
            }
        }
        return errors;
    }

    /**
     * Leaves the payment section enabled and then turns off its non-card fields, so after a card
     * failure only the card data can be changed.
     */
    protected void disableFieldsForCardRetry() {
        if (expandableViews != null) {
            for (BookingExpandableView<?> expandableView : expandableViews) {
                if (expandableView != getMethodOfPaymentExpandableView()) {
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
     * Listens for picker events from the list and fills it from the traveller list restored in
     * onCreate, or null when none was saved.
     */
    protected void initTravellersSection(int travellersExpandableViewResId, int bookingSectionflightTravellerstitle, MapMessageValidationResolver messageValidatorResolver, final AbstractBookingTravellersListView travellersListView) {
        this.travellersListView  = travellersListView;
        this.travellersListView.setOnTravellerSelectedListener(this);
        initSection(travellersExpandableViewResId, bookingSectionflightTravellerstitle, messageValidatorResolver, travellersListView, selectedTravellers, validateTravellersOnInit);
    }

    protected void initContactSection(int contactExpandableViewResId, int bookingsectioncontacttitle, MapMessageValidationResolver messageValidatorResolver, BookingContactView contactDefinitionView) {
    	this.contactDefinitionView = contactDefinitionView;
    	this.contactDefinitionView.setEmailFocusChangeListener(this);
        initSection(contactExpandableViewResId, bookingsectioncontacttitle, messageValidatorResolver, contactDefinitionView, contactDefintion, validateContactOnInit);
    }


    /**
     * Wires the discount and card callbacks, registers the section and fills it from the restored
     * payment definition.
     */
    protected void initMethodOfPaymentSection(int methodOfPaymentExpandableViewResId, int bookingSectionMethodOfPayment, MapMessageValidationResolver messageValidatorResolver, BookingMethodOfPaymentSection methodOfPaymentView) {
        this.methodOfPaymentView = methodOfPaymentView;
        this.methodOfPaymentView.setOnCreditCardSelectedListener(this);
        methodOfPaymentView.setOnDiscountVerificationClickListener(new BookingDiscountView.OnDiscountStateChangeListener() {

			@Override
			public void onVerifyDiscount(String discountCode) {
                manualDiscountValidationUseCase.setDiscountCouponId(discountCode);
                manualDiscountValidationUseCase.setProductType(getProductType());
                manualDiscountValidationUseCase.setCurrency(getCheckoutCurrency().getId());
                manualDiscountValidationUseCase.setQuotation(1.0F);
                manualDiscountValidationUseCase.setTotalAmount(getPriceCalculator().getTotalToApplyDiscount().floatValue());
                IFilterContext filterContext = buildBookingContext();
                manualDiscountValidationUseCase.setFilterContext(filterContext);
                UseCaseHelper.executeUseCase(manualDiscountValidationUseCase);
			}

			@Override
			public void onModifyDiscount() {
                setDiscount(getParameterizedDiscount());
			}
        });
        // Looked up by id rather than through the id overload of initSection because the field is
        // needed by getMethodOfPaymentExpandableView and disableFieldsForCardRetry.
        this.methodOfPaymentExpandableView = (BookingExpandableView<MethodOfPaymentDefinition>) findView(methodOfPaymentExpandableViewResId);
        initSection(methodOfPaymentExpandableView, bookingSectionMethodOfPayment, messageValidatorResolver, methodOfPaymentView, methodOfPaymentDefinition, validateMethodOfPaymentOnInit);
        // The dash flag comes from generateFiscalIdWithDashes and is passed back in
        // onDocumentOrGenderChange.
        this.methodOfPaymentView.setOnDocumentOrGenderChangeListener(this, generateFiscalIdWithDashes());
        // A card-number listener is only needed when the current discount filters by card number;
        // setDiscount adds or removes it when the discount changes later.
        if (getPriceCalculator().getDiscount() != null && getPriceCalculator().getDiscount().hasCardNumberFilters()) {
            this.methodOfPaymentView.setOnCardNumberChangeListener(getOnCardNumberChangeListener());
        }
        // Handles an expansion requested before this section existed.
        if (expandMethodOfPaymentSectionOnInit) {
            expandMethodOfPaymentSection();
        }
    }

    /**
     * Subclasses override this to get fiscal ids generated with dashes.
     */
    public boolean generateFiscalIdWithDashes () {
        return false;
    }

    /**
     * Looks up the expandable view by id and hands it to the overload below.
     */
    protected <V> void initSection(int sectionExpandableResId, int titleResId, MapMessageValidationResolver messageValidatorResolver, BaseBookingView<V> sectionContent, V loadedData, boolean validateOnInit) {
        final BookingExpandableView<V> sectionExpandable  = (BookingExpandableView<V>) findView(sectionExpandableResId);
        initSection(sectionExpandable, titleResId, messageValidatorResolver, sectionContent, loadedData, validateOnInit);
    }

    /**
     * Sets up title, message resolver, content and the shared expand listener, fills the content
     * from restored data, and adds the section to expandableViews for later validation.
     */
    protected <V> void initSection(BookingExpandableView<V> sectionExpandable, int titleResId, MapMessageValidationResolver messageValidatorResolver, BaseBookingView<V> sectionContent, V loadedData, boolean validateOnInit) {
        sectionExpandable.setTitle(getString(titleResId));
        sectionExpandable.setMessageValidatorResolver(messageValidatorResolver);
        sectionExpandable.setContent(sectionContent);
        sectionExpandable.setOnExpandListener(expandSectionListener);
        sectionContent.fillData(loadedData);
        expandableViews.add(sectionExpandable);
        // Validates again only sections that had been validated before the state save, so a fresh
        // screen does not open full of errors.
        if (validateOnInit) {
            sectionExpandable.validate();
            sectionExpandable.updateFieldSummary();
        }
    }
    
    protected ExpandableView.OnExpandListener getDefaultExpandSectionListener() {
    	return this.expandSectionListener;
    }

    /**
     * A change of payment drops a verified manual discount, rebuilds the calculator's filter
     * context with the new card data and refreshes the banners.
     */
    @Override
    public void onPaymentChanged(NormalizedPayment payment) {
        unverifyManualDiscount();
        getPriceCalculator().setFilterContext(buildBookingContext());
        updateDiscountAmountBanner(getPriceCalculator(), getCheckoutCurrency());
    }

    /**
     * The buy tap is tracked before validation, so failed attempts are tracked too.
     */
    protected void onBookingButtonClick() {
        trackPressBuy();
        if (validate()) {
            // When a discount code is still waiting for validation the user must confirm in a
            // dialog before the booking goes ahead.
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
     * A fresh builder is made before each booking so performBooking can read it through
     * getFastCheckoutCreditCardBuilder.
     */
    private void innerPerformBooking () {
        fastCheckoutCreditCardBuilder = createTravellerBuilder();
        performBooking();
    }

    protected abstract void performBooking();

    protected abstract void trackPressBuy();

    protected FastCheckoutCreditCardBuilder createTravellerBuilder() {
        return new FastCheckoutCreditCardBuilder();
    }

    protected FastCheckoutCreditCardBuilder getFastCheckoutCreditCardBuilder() {
        return fastCheckoutCreditCardBuilder;
    }

    /**
     * Overrides must call this; it wires the checkbox and buy button and hides both banner
     * containers until updateDiscountAmountBanner decides what to show.
     */
    @SuppressLint("ClickableViewAccessibility")
    @CallSuper
    protected void buildView() {
        conditionsCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking the terms box hides the keyboard; unticking leaves it as it is.
                if (isChecked) {
                    AppUtils.hideSoftInput(AbstractBookingFragment.this.getView());
                }

            }
        });

        purchaseButton = findView(R.id.purchaseButton);
        // Layouts without a buy button skip the click wiring and the mock header setup.
        if (purchaseButton != null) {
            enablePurchaseButton(true);
            purchaseButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBookingButtonClick();
                }
            });
            CheckoutMockHeaderItemsHelper.initConfirmBookingButton(this, purchaseButton, createCheckoutMockHeaderItems());

        }
        
        // The banner containers are looked up only when promotions are on; otherwise they stay
        // null and updateDiscountAmountBanner leaves them alone.
        if (isPromotionsEnabled()) {
            promotionBannerContainer = (ViewGroup) findView(R.id.promotionBannerContainer);
            if (promotionBannerContainer != null) {            	
            	promotionBannerContainer.setVisibility(View.GONE);
            }
        	this.promotionBannerLoaded = false;
        	
	        // The discount amount container is looked up only when parameterized discounts are
	        // also on.
	        if (isParameterizedDiscountsEnabled()) {
	        	discountAmountBannerContainer = (ViewGroup) findView(R.id.discountAmountTotalContainer);
	            if (discountAmountBannerContainer != null) {
	                discountAmountBannerContainer.setVisibility(View.GONE);
	            }
	            this.discountAmountBannerLoaded = false;
	        }
        }
    }

    /**
     * Default returns null; subclasses return the items shown by the mock header helper.
     */
    protected List<SpinnerChoiceItem> createCheckoutMockHeaderItems() {
        return null;
    }

    @Override
    public void onApplyCheckoutMockItems(List<SpinnerChoiceItem> items) {
        CheckoutMockHeaderItemsHelper.onApplyCheckoutMockItems(items);
    }

    protected View getPurchaseButton() {
        return purchaseButton;
    }

    public BookingMethodOfPaymentSection getMethodOfPaymentView() {
        return methodOfPaymentView;
    }

    /**
     * mainContainer is set in onViewCreated, so this must not run before the view exists.
     */
    public void showMainContainer(boolean mainContainerVisibility) {
    	if (mainContainerVisibility) {
            mainContainer.setVisibility(View.VISIBLE);
    	} else {
            mainContainer.setVisibility(View.GONE);
    	}
    }

    public BookingExpandableView<?> getMethodOfPaymentExpandableView() {
        return methodOfPaymentExpandableView;
    }

    public BookingContactView getContactDefinitionView() {
        return contactDefinitionView;
    }

    public AbstractBookingTravellersListView getTravellersListView() {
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
        return this.currentConfiguration;
    }

    public IDiscount getAppliedDiscount() {
        return appliedDiscount;
    }
    
    /**
     * A non-null discount asks the price calculator to check that its filter context is complete;
     * null is stored without that check.
     */
    public void setAppliedDiscount(IDiscount appliedDiscount) {
        this.appliedDiscount = appliedDiscount;
        if (appliedDiscount != null) {
            getPriceCalculator().checkFilterContextIsComplete(true);
        }
    }
    
    /**
     * purchaseButton is set in buildView, so calls before buildView find it null.
     */
    protected void enablePurchaseButton(boolean enabled) {
        this.purchaseButton.setEnabled(enabled);
    }

	/**
	 * Returns the loader's promotion when promotions are on and either parameterized discounts are
	 * on or the promotion carries no discount, e.g. with parameterized discounts off a promotion
	 * that has a discount gives null.
	 */
	protected IPromotion getPromotion() {
        if (isPromotionsEnabled()) {
            AbstractBookingLoaderUseCase bookingLoaderUseCase = getBookingLoaderUseCase();
            if (bookingLoaderUseCase != null) {
                IPromotion promo = bookingLoaderUseCase.getPromotion();
                if (isParameterizedDiscountsEnabled() || (promo != null && !promo.hasDiscount())) {
                    return promo;
                }
            }
        }
		return null;
	}
	
	/**
	 * Gives the promotion's discount only when parameterized discounts are on and the promotion
	 * has one; otherwise null.
	 */
	protected IDiscount getParameterizedDiscount() {
        if (isParameterizedDiscountsEnabled()) {
            IPromotion promotion = getPromotion();
			if (promotion != null && promotion.hasDiscount()) {
	    		return promotion.getDiscount();
	    	}
		}        
		return null;
	}
	
	/**
	 * Off by default, which also turns off parameterized discounts and leaves both banner
	 * containers unused.
	 */
	protected boolean isPromotionsEnabled() {
		return false;
	}

    protected boolean isParameterizedDiscountsEnabled() {
        return isPromotionsEnabled();
    }
	
    /**
     * Adds the card number, installment count, card company and bank code to the base context;
     * each is null when there is no payment section, no selected payment or no card info.
     */
    public IFilterContext buildBookingContext() {
        IFilterContext filterContext = buildContextWithoutPayment();
        String bankCode = null;
        String cardCompanyCode = null;

        NormalizedPayment selectedPayment = null;
        if (methodOfPaymentView != null) {
            selectedPayment = methodOfPaymentView.getSelectedPayment();
            filterContext.setCardNumber(methodOfPaymentView.getCardNumber());
        } else {
            filterContext.setCardNumber(null);
        }
        // For example, a payment of 6 installments with card info sets quantity 6 plus that card's
        // company and bank codes; no selected payment leaves all three null.
        filterContext.setPaymentQuantity(selectedPayment != null ? selectedPayment.getInstallments().getQuantity() : null);

        CardInfo cardInfo = null;
        if (selectedPayment != null) {
            cardInfo = selectedPayment.getCardInfo();
        }

        cardCompanyCode = cardInfo != null ? cardInfo.getCardCompanyCode() : null;
        filterContext.setCardCompanyCode(cardCompanyCode);
        bankCode = cardInfo != null ? cardInfo.getBankCode() : null;
        filterContext.setBankCode(bankCode);
        
        return filterContext;
    }

    /**
     * Builds a new context on every call with the product type, the user's profile state when a
     * user is known, and whatever the subclass adds.
     */
    public IFilterContext buildContextWithoutPayment() {
    	IFilterContext filterContext = FilterFactory.get().createFilterContext();
		filterContext.setProductType(getProductType());
        IUser userData = getCurrentUser();
        if (userData != null) {
            filterContext.setProfileCompleted(userData.isProfileCompleted());
        }
        fillBookingContextExtras(filterContext);
		return filterContext;
	}

    protected abstract void fillBookingContextExtras(IFilterContext bookingContext);
    
    protected abstract ProductType getProductType();
    
    protected abstract ICurrency getCheckoutCurrency();
    
    protected abstract IUser getCurrentUser();

    protected abstract PriceCalculator getPriceCalculator();

    protected abstract boolean cubanDestination();

    /**
     * Handles the results of login, the traveller screen and the credit card screen; any loading
     * dialog is dismissed first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismissLoading();
        if (AccountApi.get().getDespegarUserManager().isLoginActivityCodeRequest(requestCode)) {
            if (resultCode == Activity.RESULT_OK) {
            	// After a login forced by an authentication error the booking is retried; after a
            	// manual login the new user data refreshes the sections and the menu is rebuilt so
            	// the login item hides.
            	if (performBookingAfterLogin) {
            		performBooking();
            	} else if (data != null){
            		IUser newUserData = (IUser) data.getSerializableExtra(USER_DATA);
            		if (newUserData != null) {
            			updateFastCheckout(newUserData);
            		}
            		getActivity().supportInvalidateOptionsMenu();
            	}
            }
        } else if (requestCode == 13) {
            if (resultCode == Activity.RESULT_OK) {
                int rowIndex = data.getIntExtra("travellerIndexExtra", 0);
                ITraveller traveller = (ITraveller) data.getSerializableExtra("selectedTraveller");
                onTravellerSelected(traveller, rowIndex);
                dismissTravellerSelectionDialog();
                AppUtils.hideSoftInput(getView());
            }
        } else if (requestCode == 701) {
            // The card is stored as pending and, when the payment view exists, added to the
            // loader's cards, listed again in the view and selected at once.
            if (resultCode == Activity.RESULT_OK && data != null) {
                ICreditCard keepCreditCard = (ICreditCard) data.getSerializableExtra("extraCreditCard");
                this.newSelectedCreditCard = keepCreditCard;
                
                if (getMethodOfPaymentView() != null) {
                	getBookingLoaderUseCase().addCreditCard(keepCreditCard);
                	getMethodOfPaymentView().updateFastCheckout(getBookingLoaderUseCase().getStoredCreditCards());
                	setSelectCreditCard(keepCreditCard);
                }
            }
        }
    }

    
	/**
	 * Dismisses the picker dialog of the given class (shown with its class simple name as tag), if it is showing.
	 */
	public void dismissDialog(Class<? extends DialogFragment> dialogClass) {
		// There is no fragment manager while the fragment is detached, so nothing is dismissed
		// then; dismissAllowingStateLoss also works after state has been saved.
		if (getFragmentManager() != null) {
			Fragment dialog = getFragmentManager().findFragmentByTag(dialogClass.getSimpleName());
			if (dialog instanceof DialogFragment) {
				((DialogFragment) dialog).dismissAllowingStateLoss();
			}
		}
	}

	private void dismissTravellerSelectionDialog() {
		dismissDialog(BookingTravellerSelectionDialogFragment.class);
	}
	
	private void dismissCreditCardSelectionDialog() {
		dismissDialog(BookingSelectCardListDialog.class);
	}


    /**
     * A traveller that passes the checkout check for the site and the international flag is
     * applied directly; otherwise the add-traveller screen opens on that traveller so the missing
     * data can be completed.
     */
    @Override
    public void onTravellerSelected(ITraveller traveller, int rowIndex, AbstractPassengerDefinitionMetadata metadata) {
        if (BookingTravellerValidationUtils.isValidForCheckout(traveller, metadata, getMaxFullPassengerNameLength(), CoreAndroidApplication.get().getSite(), isInternational)) {
            onTravellerSelected(traveller, rowIndex);
            CheckoutAppModule.get().getCheckoutAnalyticsSender().trackSelectPassenger(getAppModule());
        } else {
            BookingAddTravellerActivity.startAddTravellerForResult(this, metadata, getMaxFullPassengerNameLength(), rowIndex, traveller, isInternational, getBookingLoaderUseCase().getCountries(), getBookingLoaderUseCase().getDocumentsTypes(), getEditPassengerTitle(), getAppModule());
            CheckoutAppModule.get().getCheckoutAnalyticsSender().trackForceEditPassenger(getAppModule());
        }
    }

    /**
     * Opens the add-traveller screen with no traveller, so the row at rowIndex gets a new one.
     */
    @Override
    public void onAddNewTraveller(int rowIndex, AbstractPassengerDefinitionMetadata metadata) {
        BookingAddTravellerActivity.startAddTravellerForResult(this, metadata, getMaxFullPassengerNameLength(), rowIndex, null, isInternational, getBookingLoaderUseCase().getCountries(), getBookingLoaderUseCase().getDocumentsTypes(), getAddPassengerTitle(), getAppModule());
    }

	protected abstract AbstractBookingLoaderUseCase getBookingLoaderUseCase();

	public abstract String getAddNewPassengerLabel();

    public abstract String getAddPassengerTitle();

    public abstract String getEditPassengerTitle();
    
    public abstract int getMaxFullPassengerNameLength();

    protected abstract AppModule getAppModule();

    /**
     * Shows the picker for one row; its choice comes back through the OnTravellerSelectedListener
     * callbacks.
     */
    @Override
    public void onTravellerSelection(ITraveller selectedTraveller, List<? extends ITraveller> travellers, int travellerIndex, AbstractPassengerDefinitionMetadata metadata, String pluralLabel) {
    	BookingTravellerSelectionDialogFragment.show(this, metadata, travellers, selectedTraveller, pluralLabel, getAddNewPassengerLabel(), travellerIndex);
    }

	/**
	 * Keeps the restored list and the list view in step, then validates the updated section.
	 */
	private void onTravellerSelected(ITraveller traveller, int travellerIndex) {
		if (selectedTravellers != null) {
            refreshSelectedTravellers(traveller, travellerIndex);
        }
        if (travellersListView != null) {
            travellersListView.setNewSelectedTraveller(traveller, travellerIndex);
            updateTravellerAndExecuteSpecialValidations(traveller);
        }
	}

    /**
     * Opens the add-traveller screen on the chosen traveller with the edit title and tracks the
     * edit.
     */
    @Override
    public void onEditTraveller(ITraveller traveller, int rowIndex, AbstractPassengerDefinitionMetadata metadata) {
        BookingAddTravellerActivity.startAddTravellerForResult(this, metadata, getMaxFullPassengerNameLength(), rowIndex, traveller, isInternational, getBookingLoaderUseCase().getCountries(), getBookingLoaderUseCase().getDocumentsTypes(), getEditPassengerTitle(),
                getAppModule());
        CheckoutAppModule.get().getCheckoutAnalyticsSender().trackEditPassengerOnSelection(getAppModule());
    }

    /**
     * rowIndex must be within the list; removing and inserting at the same index keeps the size,
     * e.g. [A, B, C] with index 1 and T becomes [A, T, C].
     */
    private void refreshSelectedTravellers(ITraveller traveller, int travellerIndex) {
        selectedTravellers.remove(travellerIndex);
        selectedTravellers.add(travellerIndex, traveller);
    }

    public void setInternational(boolean international) {
        isInternational = international;
    }

    /**
     * Subclasses can override this to add checks after a traveller changes.
     */
    protected void updateTravellerAndExecuteSpecialValidations(ITraveller traveller) {
    	travellersListView.updateTraveller(traveller);
    	travellersListView.validate();
    }

    /**
     * Spreads the user's travellers, e-mails, phones and cards over the three sections.
     */
    protected void updateFastCheckout(IUser newUserData) {
    	updateFastCheckout(newUserData.getTravellers(), newUserData.getEmails(), newUserData.getPhones(), newUserData.getCreditCards());
    }
    
    protected void updateFastCheckout(List<? extends ITraveller> travellers, List<? extends IEmail> emails, List<? extends IPhone> phones, List<? extends ICreditCard> creditCards) {
        if (travellersListView != null) {
        	travellersListView.updateFastCheckout(travellers);
        } else {
        	selectedTravellers = null;
        }
        if (contactDefinitionView != null) {
        	contactDefinitionView.updateFastCheckout(emails, phones);
        }
        if (methodOfPaymentView != null) {
        	// Typed card data is cleared before the user's stored cards are loaded.
        	methodOfPaymentView.cleanCreditCardInputs();
        	methodOfPaymentView.updateFastCheckout(creditCards);
        }
    }
    
    /**
     * Builds the amount banner once per view for an automatic discount; a manual or missing
     * discount only clears the view references and leaves the flag unset, so a later call can
     * still build it.
     */
    private void loadDiscountAmountBannerIfNeeded(IDiscount discount) {
    	if (discountAmountBannerContainer != null && !discountAmountBannerLoaded) {
    		discountAmountBannerContainer.removeAllViews();
    		if (discount != null && !discount.isManualDiscount()) {
    			IDiscountBanner discountAmountBanner = discount.getDiscountAmountCheckoutBanner(getProductType());
	            if (discountAmountBanner != null) {
	            	this.amountBannerView = AmountBannerViewFactory.buildDiscountAmountBannerView(getActivity(), discountAmountBanner, discountAmountBannerContainer);
	                discountAmountView = (TextView) amountBannerView.findViewById(R.id.discountAmount);
	                discountCurrencyView = (TextView) amountBannerView.findViewById(R.id.discountCurrency);
	                discountAmountBannerContainer.addView(amountBannerView);
	            }
	        	// The flag is set even when the discount has no banner for this product, so that
	        	// case is not rechecked until the next view.
	        	discountAmountBannerLoaded = true;
    		} else {
    			amountBannerView = null;
    			discountAmountView = null;
    			discountCurrencyView = null;    			
    		}
    	}
    }
    
    /**
     * Loads the promotion banner once per view; the flag is only set when there is a promotion and
     * the promotions API is available.
     */
    private void loadPromotionBannerIfNeeded(IPromotion promotion) {
    	if (promotionBannerContainer != null && !promotionBannerLoaded) {
    		promotionBannerContainer.removeAllViews();
            if (promotion != null & PromotionsApi.isAvailable()) {
        		IBannerPlacer bannerPlacer = PromotionsApi.get().getPromotionsManager().getBannerPlacerForCheckout(promotion);
				bannerPlacer.updateBanner(promotionBannerContainer, getProductType());
            	promotionBannerLoaded = true;
            } 
    	}
    }
    
    /**
     * Shows the amount banner for an automatic discount of at least 1 and hides the promotion
     * banner; otherwise hides the amount banner and shows the promotion banner unless a manual
     * discount is applied.
     */
    private void updateDiscountAmountBanner(PriceCalculator priceCalculator, ICurrency currency) {
    	IDiscount appliedDiscount = priceCalculator.getDiscount();
    	boolean isManualDiscount = (appliedDiscount != null && appliedDiscount.isManualDiscount()) ? true : false;

    	boolean discountAmountBannerShown = false;
        // intValue truncates, so an amount of 0.5 counts as no discount; for example an amount of
        // 150 shows the formatted 150 with "-" and the currency mask.
        if (discountAmountBannerContainer != null && !isManualDiscount && priceCalculator.getDiscountAmount().intValue() > 0) {
        	loadDiscountAmountBannerIfNeeded(appliedDiscount);
        	if (amountBannerView != null) {
        		discountAmountView.setText(Utils.formatPrice(priceCalculator.getDiscountAmount().intValue()));
	        	discountCurrencyView.setText("-" + currency.getMask());
            	discountAmountBannerContainer.setVisibility(View.VISIBLE);
            	if (promotionBannerContainer != null) {
            		promotionBannerContainer.setVisibility(View.GONE);
            	}
            	discountAmountBannerShown = true;
        	}
        }
        
        // Also reached when the container exists but no banner view could be built for the
        // discount.
        if (!discountAmountBannerShown) {
        	if (discountAmountBannerContainer != null) {
        		discountAmountBannerContainer.setVisibility(View.GONE);
        	}
                
        	if (promotionBannerContainer != null) {
        		if (isManualDiscount) {
        			promotionBannerContainer.setVisibility(View.GONE);
        		} else {
                    IPromotion promotion = getPromotion();
        	        if (promotion != null) {
        	        	loadPromotionBannerIfNeeded(promotion);
    		    		promotionBannerContainer.setVisibility(View.VISIBLE);
        	        } else {
        	            promotionBannerContainer.setVisibility(View.GONE);
        	        }
    			}
        	}
        }
    }
    
	/**
	 * Puts the discount into the calculator, adds or removes the card-number listener to match it,
	 * and refreshes the banners; the filter context is only rebuilt for a non-null discount.
	 */
	protected final void setDiscount(IDiscount discount) {
		getPriceCalculator().setDiscount(discount);
		if (discount != null) {
	        getPriceCalculator().setFilterContext(buildBookingContext());
	        if (discount.hasCardNumberFilters() && methodOfPaymentView != null) {
	            methodOfPaymentView.setOnCardNumberChangeListener(getOnCardNumberChangeListener());
	        }
		} else if (methodOfPaymentView != null) {
			methodOfPaymentView.setOnCardNumberChangeListener(null);
		}
        updateDiscountAmountBanner(getPriceCalculator(), getCheckoutCurrency());
	}
	
	/**
	 * Every edit drops a verified manual discount, but the context and banners are only
	 * recalculated when the field is empty or longer than 10 characters, e.g. 6 digits do nothing
	 * more and 11 digits recalculate.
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
     * For Argentina the fiscal id is calculated from the document and gender with AFIPUtils;
     * elsewhere the document number is passed on unchanged.
     */
    @Override
    public void onDocumentOrGenderChange(String fiscalId, IGender gender, boolean generateWithDash) {
        String generatedFiscalId = fiscalId;
        if (CountryType.ARGENTINA.equals(currentConfiguration.getCountryType())) {
			generatedFiscalId = AFIPUtils.calculateCuitOrCuil(fiscalId, gender, generateWithDash);
        }
        getMethodOfPaymentView().onGenerateFiscalId(generatedFiscalId);
    }

    public void goToHome() {
        CoreAndroidApplication.get().startHomeActivity(this.getActivity());
    }

    public abstract boolean isLoaderUseCaseFinishSuccess();
    
    /**
     * Does nothing when the payment section has not been built.
     */
    protected void cleanSecurityCode() {
        if (methodOfPaymentView != null) {
            methodOfPaymentView.cleanSecurityCode();
        }
    }

    /**
     * Clears the live view when it exists, otherwise the restored definition that will later fill
     * the view.
     */
    protected void cleanCreditCardData() {
        if (methodOfPaymentView != null) {
            methodOfPaymentView.cleanCreditCardInputs();
        } else if (methodOfPaymentDefinition != null) {
            methodOfPaymentDefinition.clearCreditCardData();
        }
    }

    /**
     * Same view-or-definition choice as cleanCreditCardData, for the card owner's document.
     */
    protected void cleanCreditCardOwnerDocumentDataIfApplicable() {
        if (methodOfPaymentView != null) {
            methodOfPaymentView.cleanCreditCardOwnerDocument();
        } else if (methodOfPaymentDefinition != null) {
            methodOfPaymentDefinition.clearCreditCardOwnerDocumentData();
        }
    }
    
    /**
     * Same view-or-definition choice, for the invoice document data.
     */
    protected void cleanInvoiceDocumentDataIfApplicable(){
        if (methodOfPaymentView != null) {
            methodOfPaymentView.cleanInvoiceDocument();
        } else if (methodOfPaymentDefinition != null) {
            methodOfPaymentDefinition.clearInvoiceDocumentData();
        }
    }

    /**
     * Expands and validates the payment section when it exists; otherwise records the request for
     * initMethodOfPaymentSection.
     */
    protected void expandMethodOfPaymentSection() {
        if (getMethodOfPaymentExpandableView() != null) {
            getMethodOfPaymentExpandableView().expand();
            getMethodOfPaymentExpandableView().validate();
        } else {
            expandMethodOfPaymentSectionOnInit = true;
        }
    }
    
    /**
     * Only errors matching one of the subclass's coupon error codes drop the manual discount, and
     * the change is posted to the UI thread because it updates views.
     */
    protected void unverifyManualDiscountIfNecessary(RuntimeException error) {
        List<ErrorCode> cuponErrorCodes = getCuponErrorCodes();
        if (cuponErrorCodes != null && DefaultExceptionHandler.matchAnyErrorCode(error, cuponErrorCodes)) {
            executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    unverifyManualDiscount();
                }
            });
        }
    }

    protected abstract List<ErrorCode> getCuponErrorCodes();

    /**
     * Only acts when a discount is applied and it is a manual one, so automatic discounts are
     * never unverified here.
     */
    protected void unverifyManualDiscount() {
        if (methodOfPaymentView != null && getPriceCalculator().isDiscountApplied() && getPriceCalculator().getDiscount().isManualDiscount()) {
            methodOfPaymentView.unverifyDiscount();
        }
    }
    
    /**
     * Shared base for booking use case listeners: it shows loading at start, sends authentication
     * errors to login with a booking retry, and calls onBookingUseCaseFinished on the UI thread
     * when done.
     */
    public abstract class BookingUseCaseListener extends AndroidUseCaseListener {

		@Override
		public void onStartUseCase() {
			getFragmentIf().showLoadingOnUIThread(new BookingLoadingDialogBuilder());
		}

		@Override
		@CallSuper
		public void onFinishFailedUseCase(AbstractException e) {
			if (DefaultExceptionHandler.matchAnyErrorCode(e, CheckoutErrorCode.AUTHENTICATION_ERROR)) {
				AbstractBookingFragment.this.executeOnUIThread(new Runnable() {
					@Override
					public void run() {
                        // Set before login starts so the login result in onActivityResult calls
                        // performBooking again.
                        performBookingAfterLogin = true;
    					AccountApi.get().getDespegarUserManager().startLoginActivityForResult(AbstractBookingFragment.this, currentConfiguration, R.string.chkAuthenticationLoginTitle);
                    }
				});
			} else {
                super.onFinishFailedUseCase(e);
			}
		}

		@Override
		public void onFinishUseCase() {
			AbstractBookingFragment.this.executeOnUIThread(new Runnable() {
				@Override
				public void run() {
					AbstractBookingFragment.this.onBookingUseCaseFinished();
				}
			});
		}

		/**
		 * Errors keep the user on the booking screen instead of going back.
		 */
		@Override
		public Boolean goBackOnError(AbstractException exception) {
			return false;
		}

		@Override
		protected FragmentIf getFragmentIf() {
			return AbstractBookingFragment.this;
		}
	}

    /**
     * Called in onCreate after the restore; returns null when no payment definition was saved.
     */
    protected String getSelectedCountryIdFromDefinition() {
    	return methodOfPaymentDefinition != null ? methodOfPaymentDefinition.getSelectedCountryId() : null;
    }
    
    @Override
	protected void onHeaderContainerOpened(View closeButton) {
		super.onHeaderContainerOpened(closeButton);
	}
	
	/**
	 * Null when the payment section has not been built.
	 */
	protected ICreditCard getSelectedCreditCard() {
	    return getMethodOfPaymentView() != null ? getMethodOfPaymentView().getSelectedCreditCard() : null;
	}

	/**
	 * Unlike getSelectedCreditCard, this needs the payment section to exist.
	 */
	protected NormalizedPaymentOption getSelectedPaymentOption() {
	    return getMethodOfPaymentView().getSelectedPaymentOption();
	}

	/**
	 * Selects the card in the payment view and tracks its description; the card must not be null.
	 */
	@Override
    public void onCreditCardSelected(ICreditCard selectedCreditCard) {
	    setSelectCreditCard(selectedCreditCard);
        CheckoutAppModule.get().getCheckoutAnalyticsSender().trackSelectCreditCard(getAppModule (), selectedCreditCard.getCardDescription());

	}

	/**
	 * Requires the payment section to have been built.
	 */
	protected void setSelectCreditCard(ICreditCard selectedCreditCard) {
	    BookingMethodOfPaymentSection paymentView = getMethodOfPaymentView();
            paymentView.setSelectedCreditCard(selectedCreditCard);
	}

    /**
     * Opens the add-card screen with the loader's card definition, a booking configuration from
     * the subclass, the known cards and the selected payment option.
     */
    @Override
    public void onAddCreditCard() {
        BookingAddCreditCardActivity.startForResult(this, getBookingLoaderUseCase().getPaymentDefinition().getCardDefinition(), buildBookingConfiguration(), getBookingLoaderUseCase().getCreditCards(), getSelectedPaymentOption(), false, null, null, null, getAppModule());

    }

    protected abstract BookingConfiguration buildBookingConfiguration();

    /**
     * Opens the stored card picker; the chosen card comes back through onCreditCardSelected.
     */
    @Override
    public void onCreditCardSelection() {
        BookingSelectCardListDialog.show(this, getSelectedPaymentOption(), getBookingLoaderUseCase().getPaymentDefinition().getCardDefinition(), getBookingLoaderUseCase().getStoredCreditCards(), getSelectedCreditCard(), getAppModule());
    }
    

	/**
	 * The two launch methods differ only in the error code, one for a card the user can fix and
	 * one for needing a new card.
	 */
	protected void launchFixCreditCardError() {
        buildErrorWithCc(CheckoutErrorCode.BOOKING_CC_FIXABLE);

	}

	protected void launchNewCreditCardError() {
        buildErrorWithCc(CheckoutErrorCode.BOOKING_CC_NEW);
	}

	/**
	 * Builds the error with the selected card's description and last digits, marks it not to go
	 * back, and hands it to the application's exception handler; nothing happens without a payment
	 * view or a selected card.
	 */
	private void buildErrorWithCc(ErrorCode errorCode) {
        if (getMethodOfPaymentView() != null) {
            ICreditCard selectedCreditCard = getSelectedCreditCard();
            if (selectedCreditCard != null) {

                ErrorCodeException errorCodeException = errorCode.newErrorCodeException(selectedCreditCard.getCardDescription(), selectedCreditCard.getLastDigits());
                DialogErrorDisplayer.markAsNotGoBackOnError(errorCodeException);
                AbstractApplication.get().getExceptionHandler().handleThrowable(errorCodeException);
            }
        }
	}

	/**
	 * Rejects the fiscal id in the view, validates so the error shows, then opens the payment
	 * section.
	 */
	protected void rejectCurrentFiscalId() {
        getMethodOfPaymentView().rejectCurrentFiscalId();
        getMethodOfPaymentExpandableView().validate();
        expandMethodOfPaymentSection();
    }
	
	/**
	 * Created once on first call from the loader use case, which must be available by then.
	 */
	@Override
	public AbstractCardBitmapManager getCardBitmapManager() {
	    if (this.cardBitmapManager == null) {
	        this.cardBitmapManager = createCardBitmapManager(getBookingLoaderUseCase());
	    }
	    return this.cardBitmapManager;
	}
	
	protected abstract void onBookingUseCaseFinished();

	/**
	 * Default manager draws cards from the loader's bank drawing specifications; subclasses can
	 * supply another.
	 */
	protected AbstractCardBitmapManager createCardBitmapManager(AbstractBookingLoaderUseCase bookingLoaderUseCase) {
	    return new DynamicCardBitmapManager(getContext(), bookingLoaderUseCase.getBankDrawingCardSpecifications());
	}

	/**
	 * Address views use this listener to ask the helper for a country's states, which arrive in
	 * onStatesFinishedLoading.
	 */
	protected BookingAddressView.OnAddressCountryChangedListener getOnAddressCountryChangedListener() {
		return bookingStateLoaderHelper.getOnAddressCountryChangedListener();
	}
	
	/**
	 * States may be null; they are passed with their country id to the payment view.
	 */
	@Override
	public void onStatesFinishedLoading(@Nullable List<State> states, String countryId) {
	    getMethodOfPaymentView().setStatesForCountry(states, countryId);
	}
	
    public CheckBox getConditionsCheckbox() {
    	return conditionsCheckbox;
    }

	protected ITraveller getPrincipalPassenger() {
		return this.principalPassenger;
	}

	public void setPrincipalPassenger(ITraveller principalPassenger) {
		this.principalPassenger = principalPassenger;
	}
	
	/**
	 * Tracks the typed e-mail only when the field loses focus.
	 */
	@Override
	public void onEmailFocusChange(boolean hasFocus, String text) {
		if (!hasFocus) {
			CheckoutAppModule.get().getCheckoutAnalyticsSender().trackMailFieldLeave(text, getProductType());
		}
	}
	
	/**
	 * Both checks read the configuration cached in onCreate.
	 */
	protected boolean isArgentina() {
		return getCurrentConfiguration().getCountryType().equals(CountryType.ARGENTINA);
	}
	
	protected boolean isUruguay() {
		return getCurrentConfiguration().getCountryType().equals(CountryType.URUGUAY);
	}
	
	/**
	 * With a perception the description goes to the invoice and the title to the price box and
	 * calculator; with none both messages are set to null, while the calculator message is not
	 * touched.
	 */
	protected void updateGrossIncomeWarningMessages(GrossIncomePerception grossIncomePerception) {
		String invoiceMessage = null;
		String priceBoxMessage = null;
        if (grossIncomePerception != null) {
        	invoiceMessage = grossIncomePerception.getDescription();
        	priceBoxMessage = grossIncomePerception.getTitle();
            getPriceCalculator().setGrossIncomeWarningMessage(priceBoxMessage);
            
        }
        setGrossIncomeMessageOnInvoice(invoiceMessage);
        setGrossIncomeMessageOnPriceBox(priceBoxMessage);
    }
	
	/**
	 * Hook for subclasses to show the gross income message on the price box; does nothing by default.
	 */
	protected void setGrossIncomeMessageOnPriceBox(String message) {}
	
	/**
	 * Calls getMethodOfPaymentView().setGrossIncomeWarningMessage(message).
	 */
	protected void setGrossIncomeMessageOnInvoice(String message) {
		getMethodOfPaymentView().setGrossIncomeWarningMessage(message);
	}

	/**
	 * Picks the simple Argentina helper only when a subclass enables it and the site is Argentina;
	 * either helper reports perception changes to updateGrossIncomeWarningMessages, while option
	 * changes are ignored.
	 */
	protected GrossIncomeFragmentHelper createGrossIncomeMethodOfPaymentHelper() {
		GrossIncomeFragmentHelper grossIncomeFragmentHelper; 
    	if (enableSimpleGrossIncomeMethodOfPaymentArgentinaHelper() && isArgentina()) {
        	grossIncomeFragmentHelper = new SimpleGrossIncomeArgentinaFragmentHelper(this);
		} else {
        	grossIncomeFragmentHelper = new DefaultGrossIncomeFragmentHelper();
		}
    	grossIncomeFragmentHelper.setMethodOfPaymentListener(new GrossIncomeFragmentHelper.MethodOfPaymentListener() {
			@Override
			public void onChangedOptions(List<NormalizedPaymentOption> options, String defaultPaymentOptionOid) {
				
			}
			
			@Override
			public void onChangedGrossIncomePerception(GrossIncomePerception grossIncomePerception) {
				updateGrossIncomeWarningMessages(grossIncomePerception);
			}
		});
    	return grossIncomeFragmentHelper;
	}
	
	public GrossIncomeFragmentHelper getGrossIncomeFragmentHelper() {
		return grossIncomeFragmentHelper;
	}
	
	/**
	 * Whether the simple Argentina helper is used when the site is Argentina; false by default.
	 * @return true if should instantiate it
	 */
	protected boolean enableSimpleGrossIncomeMethodOfPaymentArgentinaHelper() {
		return false;
	}

	/**
	 * Each callback forwards the full fiscal id, status and state triple with the changed value in
	 * its place, so the helper always gets the complete current data.
	 */
	protected void initFiscalInformationListener() {
		getMethodOfPaymentView().setFiscalInformationListener(new AbstractBookingInvoiceView.FiscalInformationListener() {
			@Override
			public void onFiscalIdChanged(String newFiscalId, String fiscalStatus, String stateOid) {
				getGrossIncomeFragmentHelper().onFiscalInformationChanged(newFiscalId, fiscalStatus, stateOid);
			}
			
			@Override
			public void onFiscalStatusChanged(String newFiscalStatus, String fiscalId, String stateOid) {
				getGrossIncomeFragmentHelper().onFiscalInformationChanged(fiscalId, newFiscalStatus, stateOid);
			}
			
			@Override
			public void onStateChanged(String newStateOid, String fiscalId, String fiscalStatus) {
				getGrossIncomeFragmentHelper().onFiscalInformationChanged(fiscalId, fiscalStatus, newStateOid);
			}
		});
	}

	/**
	 * Only for Uruguay sites whose configuration extra parses as true; the container and the
	 * calculator flag are then both set from shouldShowWorldPlayMessage, e.g. with the card list
	 * visible the message shows and the flag is true.
	 */
	protected void showWorldPlayMessageIfNeeded(int worldPlayMessageContainerResId, PriceCalculator priceCalculator) {
    	if (isUruguay()) {
            // Boolean.valueOf treats a missing value or anything other than "true" in any letter
            // case as false.
            Boolean hasBankMessage = Boolean.valueOf(currentConfiguration.getSiteConfiguration().getExtra(SHOW_PRICEBOX_BANK_MESSAGE));
            if (hasBankMessage) {
                View messageContainer = getWorldPlayMessageContainer(worldPlayMessageContainerResId);
            	if (shouldShowWorldPlayMessage()) {
            		messageContainer.setVisibility(View.VISIBLE);
            		priceCalculator.setShowWorldPayWarningMessage(true);
            	} else {
            		messageContainer.setVisibility(View.GONE);
            		priceCalculator.setShowWorldPayWarningMessage(false);
            	}
            }
    	}
	}
	
	/**
	 * True only when the payment section exists and its card selection view is visible.
	 */
	protected boolean shouldShowWorldPlayMessage() {
		return methodOfPaymentView != null && methodOfPaymentView.isBookingSelectCardViewVisible();
	}
	
	/**
	 * Looks the view up once per view hierarchy, since onViewCreated clears the cache.
	 */
	private View getWorldPlayMessageContainer(int worldPlayMessageContainerResId) {
		if (worldPlayMessageContainer == null) {
			worldPlayMessageContainer = findView(worldPlayMessageContainerResId);
		}
		return worldPlayMessageContainer;
	}
    
    /**
     * Drives the discount field while a code is checked: shows a validating state, applies the
     * discount and an amount message on success, and shows a coupon or connection message on
     * failure.
     */
    private class ManualDiscountValidationUseCaseListener extends AndroidUseCaseListener {

        @Override
        protected FragmentIf getFragmentIf() {
            return AbstractBookingFragment.this;
        }

        @Override
        public Boolean goBackOnError(AbstractException exception) {
            return false;
        }

        @Override
        public void onStartUseCase() {
            AbstractBookingFragment.this.executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    methodOfPaymentView.showValidatingDiscount();
                }
            });
        }

        @Override
        public void onFinishUseCase() {
            AbstractBookingFragment.this.executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    PriceCalculator priceCalculator = getPriceCalculator();
                    // The discount is applied before the amount is read, so the message shows the
                    // amount of the new discount.
                    setDiscount(manualDiscountValidationUseCase.getDiscount());
                    String message = getString(R.string.chkValidCodeMessage, Utils.formatPrice(getCheckoutCurrency(), priceCalculator.getDiscountAmount().intValue()));
                    methodOfPaymentView.setDiscountValidationFinished(true, message);
                }
            });
        }

        @Override
        public void onFinishFailedUseCase(final AbstractException e) {
            AbstractBookingFragment.this.executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    String errorMsg;
                    // Coupon date and general coupon errors show their own localized text, which
                    // needs the exception to be an ErrorCodeException; any other failure shows a
                    // connection message.
                    if (DefaultExceptionHandler.matchAnyErrorCode(e, DiscountsErrorCode.INVALID_COUPON_BOOKING_DATE_ERROR, DiscountsErrorCode.DEFAULT_COUPON_ERROR)) {
                        errorMsg = LocalizationUtils.getDescription(((ErrorCodeException)e).getErrorCode());
                    } else {
                        errorMsg = getString(R.string.chkDiscountValidationConnectionErrorMessage);
                    }
                    methodOfPaymentView.setDiscountValidationFinished(false, errorMsg);
                }
            });
        }
    }

}
