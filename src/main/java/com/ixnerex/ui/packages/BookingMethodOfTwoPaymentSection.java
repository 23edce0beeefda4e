/*
 * Lets the user pay a package booking either through a single payment section or split across two
 * card rows, plus an optional invoice form, and turns the on-screen state into a
 * MethodOfTwoPaymentDefinition. Callers first hand over shared data with setCommonMetadata,
 * register the change listeners, then call setExtraMetadatasAndBuildView, which creates the child
 * views from those stored fields. A radio group swaps which child views sit in the payment
 * container and reports the visible selection to the matching listener. fillData pushes a stored
 * definition back into the children, getValidableObject reads them into a new definition, and
 * validate gathers error codes from the active mode and the invoice view.
 */
package com.ixnerex.ui.packages;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnerex.commons.collections.Sets;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.booking.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractPaymentDefinitionMetadata;
import com.ixnerex.domain.booking.BookingConfiguration;
import com.ixnerex.domain.booking.CreditCard;
import com.ixnerex.domain.booking.MethodOfPaymentDefinition;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.packages.PackagesDetail;
import com.ixnerex.domain.packages.PaymentPrice;
import com.ixnerex.domain.places.CountryType;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.ui.booking.BaseBookingView;
import com.ixnerex.ui.booking.BookingInvoiceArgentinaView;
import com.ixnerex.ui.booking.BookingInvoiceView;
import com.ixnerex.ui.booking.BookingMethodOfPaymentSection;
import com.ixnerex.ui.booking.BookingSelectCardListDialog;
import com.ixnerex.ui.booking.OnDocumentOrGenderChangeListener;
import com.ixnerex.ui.booking.OnPaymentChangedListener;
import com.gm.despegar.R;

import java.util.List;
import java.util.Set;

public class BookingMethodOfTwoPaymentSection extends BaseBookingView<MethodOfTwoPaymentDefinition>{

	/**
	 * Its checked id decides the active mode everywhere: any id other than the one-payment
	 * button's, including no button checked, is treated as two payments by getValidableObject and
	 * validate.
	 */
	private RadioGroup methodOfPaymentRadioGroup;
	private RadioButton onePaymentRadioButtion;
	private RadioButton twoPaymentsRadioButton;
	private BookingMethodOfPaymentSection onePaymentSection;
	/**
	 * Both rows are created together, and only when buildView receives secondary metadata;
	 * otherwise both stay null, so methods that reach them without a null check need such a build
	 * first.
	 */
	private PackagesPaymentsRowView twoPaymentsPrimaryPaymentView;
	private PackagesPaymentsRowView twoPaymentsSecondaryPaymentView;
	/**
	 * buildView creates at most one of these two invoice views; the rest of the class checks each
	 * for null and uses whichever exists.
	 */
	private BookingInvoiceView invoiceView;
	private BookingInvoiceArgentinaView invoiceArgentinaView;
	private ViewGroup selectedPaymentContainer;
	private Fragment fragment;
	/**
	 * The fields from fragment to configuration are stored by setCommonMetadata and read only when
	 * buildView creates the child views, so that setter must run before the build.
	 */
	private PackagesDetail packagesDetail;
	private PaymentPrice paymentPrice;
	private AbstractPaymentDefinitionMetadata primaryPaymentMetadata;
	private AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata;
	private List<com.ixnerex.domain.mydespegar.user.CreditCard> storedCards;
	private List<CreditCard> creditCards;
	private CurrentConfiguration currentConfiguration;
	private ICurrency currency;
	private List<Country> countries;
	private List<State> states;
	private CityMapi defaultCity;
	private Integer defaultStateId;
	private BookingConfiguration configuration;
	/**
	 * Both listeners are read when buildView runs and when the radio selection changes, so
	 * register them before setExtraMetadatasAndBuildView; the one-payment section receives
	 * whatever listener value is present at build time.
	 */
	private OnPaymentChangedListener onePaymentChangeListener;
	private OnTwoPaymentsChangedListener twoPaymentsChangeListener;

	public BookingMethodOfTwoPaymentSection(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BookingMethodOfTwoPaymentSection(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookingMethodOfTwoPaymentSection(Context context) {
		super(context);
		init();
	}

	/**
	 * Looks up the fixed child views once; every constructor calls it right after the base
	 * constructor.
	 */
	private void init() {
		methodOfPaymentRadioGroup = (RadioGroup) findView(R.id.methodOfPaymentRadioGroup);
		onePaymentRadioButtion = (RadioButton) findView(R.id.onePaymentRadioButtion);
		twoPaymentsRadioButton = (RadioButton) findView(R.id.twoPaymentsRadioButtion);
		selectedPaymentContainer = (ViewGroup) findView(R.id.selectedPaymentContainer);
	}
	
	/**
	 * Only stores references and rebuilds nothing, so calling it after the build does not reach
	 * child views that already exist.
	 */
	public void setCommonMetadata(Fragment fragment, PackagesDetail packagesDetail, PaymentPrice paymentPrice,
			AbstractPaymentDefinitionMetadata primaryPaymentMetadata, AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata, 
			List<com.ixnerex.domain.mydespegar.user.CreditCard> storedCards, List<CreditCard> creditCards, CurrentConfiguration currentConfiguration,
			ICurrency currency, List<Country> countries, List<State> states, CityMapi defaultCity, Integer defaultStateId, BookingConfiguration configuration) {
		this.fragment = fragment;
		this.packagesDetail = packagesDetail;
		this.paymentPrice = paymentPrice;
		this.primaryPaymentMetadata = primaryPaymentMetadata;
		this.invoiceDefinitionMetadata = invoiceDefinitionMetadata;
		this.storedCards = storedCards;
		this.creditCards = creditCards;
		this.currentConfiguration = currentConfiguration;
		this.currency = currency;
		this.countries = countries;
		this.states = states;
		this.defaultCity = defaultCity;
		this.defaultStateId = defaultStateId;
		this.configuration = configuration;
	}
	
	public void setExtraMetadatasAndBuildView(AbstractPaymentDefinitionMetadata secondaryPaymentMetadata, List<NormalizedPaymentOption> normalizedPaymentsOptions,
			List<NormalizedPaymentOption> twoPaymentsPrimaryNormalizedPaymentsOptions, List<NormalizedPaymentOption> twoPaymentsSecondaryNormalizedPaymentsOptions,
			List<String> includedPrimaryPaymentProducts, List<String> includedSecondaryPaymentProducts) {
		this.buildView(secondaryPaymentMetadata, normalizedPaymentsOptions, twoPaymentsPrimaryNormalizedPaymentsOptions, twoPaymentsSecondaryNormalizedPaymentsOptions, 
				includedPrimaryPaymentProducts, includedSecondaryPaymentProducts);
	}

	/**
	 * The one-payment section is always created; the two card rows are created only when secondary
	 * metadata is given.
	 */
	private void buildView(AbstractPaymentDefinitionMetadata secondaryPaymentMetaData, List<NormalizedPaymentOption> onePaymentNormalizedPaymentOptions, List<NormalizedPaymentOption> twoPaymentsPrimaryNormalizedPaymentsOptions,
			List<NormalizedPaymentOption> twoPaymentsSecondaryNormalizedPaymentsOptions, List<String> includedPrimaryPaymentProducts, List<String> includedSecondaryPaymentProducts) {
		
		this.onePaymentSection = new BookingMethodOfPaymentSection(this.getContext());
		this.onePaymentSection.setPaymentChangeListener(onePaymentChangeListener);
		this.onePaymentSection.setDefinitionMetadatas(primaryPaymentMetadata, null, storedCards, creditCards, countries, currentConfiguration, 
				onePaymentNormalizedPaymentOptions, currency, states, null, null, configuration);
		this.onePaymentSection.setDiscountViewVisible(false);
		
		if (secondaryPaymentMetaData != null){
			this.twoPaymentsPrimaryPaymentView = new PackagesPaymentsRowView(this.getContext());
			this.twoPaymentsSecondaryPaymentView = new PackagesPaymentsRowView(this.getContext());
			
			// Both rows get both option lists and the same shared data; they differ in label,
			// metadata, their own option and product lists, and the boolean flag, which is false
			// for the first card and true for the second.
			this.twoPaymentsPrimaryPaymentView.loadDefaultPayments(twoPaymentsPrimaryNormalizedPaymentsOptions, twoPaymentsSecondaryNormalizedPaymentsOptions);
			this.twoPaymentsSecondaryPaymentView.loadDefaultPayments(twoPaymentsPrimaryNormalizedPaymentsOptions, twoPaymentsSecondaryNormalizedPaymentsOptions);
			
			this.twoPaymentsPrimaryPaymentView.setDefinitionMetadatas(fragment, R.string.firstCreditCard, packagesDetail, paymentPrice, primaryPaymentMetadata, 
					twoPaymentsPrimaryNormalizedPaymentsOptions, includedPrimaryPaymentProducts, false, storedCards, creditCards, currency, countries, states, currentConfiguration, configuration);
			
			this.twoPaymentsSecondaryPaymentView.setDefinitionMetadatas(fragment, R.string.secondCreditCard, packagesDetail, paymentPrice, secondaryPaymentMetaData, 
					twoPaymentsSecondaryNormalizedPaymentsOptions, includedSecondaryPaymentProducts, true, storedCards, creditCards, currency, countries, states, currentConfiguration, configuration);
		} else {
			// Without a second payment only the one-payment section can be shown, so the mode
			// choice is hidden.
			this.methodOfPaymentRadioGroup.setVisibility(View.GONE);
		}
		
		// The one-payment mode is checked before the change listener is attached at the end of
		// this method, so this initial check does not run manageRadioButtonChaged or notify any
		// listener.
		this.methodOfPaymentRadioGroup.check(this.onePaymentRadioButtion.getId());
		this.selectedPaymentContainer.addView(onePaymentSection);
		FrameLayout invoiceContainer = (FrameLayout)findView(R.id.invoiceContainer);
		if (invoiceDefinitionMetadata != null){
			// Argentina always gets the Argentina invoice view when invoice metadata exists; other
			// countries get the generic view only when the configuration asks for it, so there may
			// be no invoice view at all.
			if (CountryType.ARGENTINA.equals(currentConfiguration.getCountryConfiguration().getCountryType())){
				invoiceArgentinaView = new BookingInvoiceArgentinaView(getContext());
				invoiceArgentinaView.setInvoiceDefinitionMetadata(invoiceDefinitionMetadata, countries, currentConfiguration, states, defaultStateId, defaultCity, configuration);
				invoiceContainer.addView(invoiceArgentinaView);
			} else if (this.configuration.shouldDisplayInvoiceView()) {
				invoiceView = new BookingInvoiceView(getContext());
				invoiceView.setInvoiceDefinitionMetadata(invoiceDefinitionMetadata, countries, currentConfiguration, states, configuration);
				invoiceContainer.addView(invoiceView);
			}
		}
		
		this.methodOfPaymentRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				BookingMethodOfTwoPaymentSection.this.manageRadioButtonChaged(checkedId);
			}
		});
	}

	/**
	 * Reports the now-visible selection: one payment sends the section's selected payment, two
	 * payments send the primary row's primary payment and the secondary row's secondary payment.
	 * The two-payment branch needs the rows built with secondary metadata.
	 */
	private void manageRadioButtonChaged(int checkedId) {
		// Clearing first keeps the two modes from showing together; the child views themselves are
		// kept and re-added, so their input survives a mode switch.
		this.selectedPaymentContainer.removeAllViews();
		if (this.onePaymentRadioButtion.getId() == checkedId){
			this.selectedPaymentContainer.addView(this.onePaymentSection);
			onePaymentChangeListener.onPaymentChanged(this.onePaymentSection.getSelectedPayment());
		} else {
			this.selectedPaymentContainer.addView(this.twoPaymentsPrimaryPaymentView);
			this.selectedPaymentContainer.addView(this.twoPaymentsSecondaryPaymentView);
			twoPaymentsChangeListener.onTwoPaymentsPrimaryPaymentChanged(twoPaymentsPrimaryPaymentView.getPrimaryNormalizedPayment());
			twoPaymentsChangeListener.onTwoPaymentsSecondaryPaymentChanged(twoPaymentsSecondaryPaymentView.getSecondaryNormalizedPayment());
		}
	}
	
	@Override
	public void fillData(MethodOfTwoPaymentDefinition payment) {
		if (payment != null){
			onePaymentSection.fillData(payment.getOnePaymentMethodOfPaymentDefinition());
			
			if (twoPaymentsSecondaryPaymentView != null){
				// Both rows receive both stored definitions, matching how each was set up with
				// both option lists.
				twoPaymentsPrimaryPaymentView.fillData(payment.getTwoPaymentsPrimaryMethodOfPaymentDefinition(), payment.getTwoPaymentsSecondaryMethodOfPaymentDefinition());
				twoPaymentsSecondaryPaymentView.fillData(payment.getTwoPaymentsPrimaryMethodOfPaymentDefinition(), payment.getTwoPaymentsSecondaryMethodOfPaymentDefinition());
				validateTwoPayments();
			}
			
			if (invoiceView != null) invoiceView.fillData(payment.getInvoiceDefinition());
			if (invoiceArgentinaView != null) invoiceArgentinaView.fillData(payment.getInvoiceDefinition());
			
			if (payment.isTwoPaymentsSelected()){
				this.methodOfPaymentRadioGroup.check(this.twoPaymentsRadioButton.getId());
			} else {
				this.methodOfPaymentRadioGroup.check(this.onePaymentRadioButtion.getId());
			}
		}
	}

	@Override
	public MethodOfTwoPaymentDefinition getValidableObject() {
		// Builds a new definition object on every call from the current state of the child views.
		return this.buildPackageMethodOfPaymentDefinition();
	}

	private MethodOfTwoPaymentDefinition buildPackageMethodOfPaymentDefinition() {
		MethodOfTwoPaymentDefinition definition = new MethodOfTwoPaymentDefinition();
		// Example: with the one-payment button checked, twoPaymentsSelected becomes false; with
		// the two-payments button or no button checked, it becomes true.
		if (this.methodOfPaymentRadioGroup.getCheckedRadioButtonId() == this.onePaymentRadioButtion.getId()){
			definition.setTwoPaymentsSelected(false);
		} else {
			definition.setTwoPaymentsSelected(true);
		}
		
		// The one-payment definition is always stored, and the two-payment pair whenever the rows
		// exist, whichever mode is chosen, so a later fillData can restore both modes.
		definition.setOnePaymentMethodOfPaymentDefinition(onePaymentSection.getValidableObject());
		if (twoPaymentsPrimaryPaymentView != null){
			definition.setTwoPaymentsPrimaryMethodOfPaymentDefinition(twoPaymentsPrimaryPaymentView.getPrimaryPaymentDefinition());
			definition.setTwoPaymentsSecondaryMethodOfPaymentDefinition(twoPaymentsSecondaryPaymentView.getSecondaryPaymentDefinition());
		}

		if (invoiceView != null) definition.setInvoiceDefinition(invoiceView.getValidableObject());
		if (invoiceArgentinaView != null) definition.setInvoiceDefinition(invoiceArgentinaView.getValidableObject());
		
		return definition;
	}

	@Override
	public Set<ValidationErrorCode> validate() {
		Set<ValidationErrorCode> errors = Sets.newHashSet();

		if (this.methodOfPaymentRadioGroup.getCheckedRadioButtonId() == this.onePaymentRadioButtion.getId()){
			errors.addAll(this.onePaymentSection.validate());
		} else {
			errors.addAll(this.validateTwoPayments());
		}

		if (invoiceView != null) errors.addAll(invoiceView.validate());
		if (invoiceArgentinaView != null) errors.addAll(invoiceArgentinaView.validate());
		
		setPreviouslyValidated(true);
		return errors;
	}
	
	/**
	 * Needs both rows to exist; merges the two rows' error sets into one.
	 */
	private Set<ValidationErrorCode> validateTwoPayments() {
		Set<ValidationErrorCode> errors = Sets.newHashSet();
		errors.addAll(this.twoPaymentsPrimaryPaymentView.validate());
		errors.addAll(this.twoPaymentsSecondaryPaymentView.validate());
		return errors;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.packages_method_of_payment_section;
	}
	
	/**
	 * Must be set before setExtraMetadatasAndBuildView to reach the one-payment section, which is
	 * given the reference at build time.
	 */
	public void setOnePaymentChangeListener(OnPaymentChangedListener onePaymentChangeListener) {
		this.onePaymentChangeListener = onePaymentChangeListener;
	}
	
	public void setTwoPaymentsChangeListener(OnTwoPaymentsChangedListener twoPaymentsChangeListener) {
		this.twoPaymentsChangeListener = twoPaymentsChangeListener;
	}

	/**
	 * Handles a newly chosen first-card payment: both rows return to their default second payment
	 * and the second row is marked incomplete, so an earlier second card no longer stands. Then
	 * both rows take the new primary definition, the listener is told and the first row is marked
	 * complete. Needs a non-null payment and built rows.
	 */
	public void loadTwoPaymentsPrimaryPayment(MethodOfPaymentDefinition payment) {
		this.twoPaymentsPrimaryPaymentView.loadDefaultSecondaryPayment();
		this.twoPaymentsSecondaryPaymentView.loadDefaultSecondaryPayment();
		this.twoPaymentsSecondaryPaymentView.updatePaymentLegend(this.twoPaymentsSecondaryPaymentView.getSecondaryPaymentDefinition());
		
		this.twoPaymentsPrimaryPaymentView.setPrimaryPaymentDefinition(payment);
		this.twoPaymentsSecondaryPaymentView.setPrimaryPaymentDefinition(payment);
		this.twoPaymentsSecondaryPaymentView.setCompletedStatus(false);
		this.twoPaymentsChangeListener.onTwoPaymentsPrimaryPaymentChanged(payment.getNormalizedPayment());
		this.setCompleteFirstPayment();
	}
	
	/**
	 * Stores the second-card definition on both rows so each holds the same pair, then notifies
	 * the listener and marks the second row complete; needs a non-null payment and built rows.
	 */
	public void loadTwoPaymentsSecondaryPayment(MethodOfPaymentDefinition payment) {
		this.twoPaymentsSecondaryPaymentView.setSecondaryPaymentDefinition(payment);
		this.twoPaymentsPrimaryPaymentView.setSecondaryPaymentDefinition(payment);
		this.twoPaymentsChangeListener.onTwoPaymentsSecondaryPaymentChanged(payment.getNormalizedPayment());
		this.setCompleteSecondPayment();
	}

	/**
	 * True only when buildView created the Argentina invoice view.
	 */
	public boolean hasInvoiceArgentina() {
		return invoiceArgentinaView != null;
	}

	/**
	 * Forwards to the one-payment section only, so it needs buildView to have run.
	 */
	public void setOnDocumentOrGenderChangeListener(OnDocumentOrGenderChangeListener listener, boolean generateFiscalIdWithDashes) {
		this.onePaymentSection.setOnDocumentOrGenderChangeListener(listener, generateFiscalIdWithDashes);
	}

	/**
	 * Passes the value to the Argentina invoice view and does nothing when there is none.
	 */
	public void onGenerateFiscalId(String calculateCuitOrCuil) {
		if (invoiceArgentinaView != null) {
			this.invoiceArgentinaView.onGenerateFiscalId(calculateCuitOrCuil);
		}
	}

	public void setCompleteFirstPayment() {
		this.twoPaymentsPrimaryPaymentView.setCompletedStatus(true);
	}
	
	public void setCompleteSecondPayment() {
		this.twoPaymentsSecondaryPaymentView.setCompletedStatus(true);
	}

	/**
	 * Does nothing if called before buildView, so a listener passed that early is not kept.
	 */
	public void setOnCreditCardSelectedListener(BookingSelectCardListDialog.OnCreditCardSelectedListener onCreditCardSelectedListener) {
		if (this.onePaymentSection != null) {
			this.onePaymentSection.setOnCreditCardSelectedListener(onCreditCardSelectedListener);
		}
	}
	
	/**
	 * These three accessors touch only the one-payment section, never the card rows, and need
	 * buildView to have run.
	 */
	protected com.ixnerex.domain.mydespegar.user.CreditCard getSelectedCreditCard() {
		return this.onePaymentSection.getSelectedCreditCard();
	}

	protected NormalizedPaymentOption getSelectedPaymentOption() {
		return this.onePaymentSection.getSelectedPaymentOption();
	}

	public void setSelectedCreditCard(com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard) {
		this.onePaymentSection.setSelectedCreditCard(selectedCreditCard);
	}

	public BookingMethodOfPaymentSection getOnePaymentSection() {
		return onePaymentSection;
	}

	/**
	 * Checking only the primary row is enough here and in updateFastCheckout, because buildView
	 * creates both rows together.
	 */
	public void cleanCreditCardInputs() {
		if (this.onePaymentSection != null) {
			this.onePaymentSection.cleanCreditCardInputs();
		}
		if (this.twoPaymentsPrimaryPaymentView != null) {
			this.twoPaymentsPrimaryPaymentView.cleanCreditCardInputs();
			this.twoPaymentsSecondaryPaymentView.cleanCreditCardInputs();
		}
	}
	
	public void updateFastCheckout(List<com.ixnerex.domain.mydespegar.user.CreditCard> storedCreditCards) {
		if (this.onePaymentSection != null) {
			this.onePaymentSection.updateFastCheckout(storedCreditCards);
		}
		if (this.twoPaymentsPrimaryPaymentView != null) {
			this.twoPaymentsPrimaryPaymentView.updateFastCheckout(storedCreditCards);
			this.twoPaymentsSecondaryPaymentView.updateFastCheckout(storedCreditCards);			
		}
	}

}
