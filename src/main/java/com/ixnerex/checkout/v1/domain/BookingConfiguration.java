/*
 * Holds checkout options as a mutable, serializable bean. Each field is a flag, an Android string
 * resource id, a row view class or a small value, exposed through its own accessor. Defaults come
 * from the field initializers, so a freshly constructed instance is usable before any setter runs.
 * Two accessors derive their result instead of returning a field: shouldDisplayInvoiceView
 * combines the RFC and RUC flags, and hasHotelAditionalFees checks the payment warning.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.v1.ui.AbstractBookingPaymentOptionRowView;

import java.io.Serializable;

public class BookingConfiguration implements Serializable {

	/**
	 * Keeps the serialized form's version fixed, so instances written with this value stay
	 * readable while it is unchanged.
	 */
	private static final long	serialVersionUID	= 6373303189623156235L;
	
	/**
	 * Defaults to true, so the no-interest label shows unless a setter turns it off.
	 */
	private boolean showLabelForNoInteresInPayments = true;
	
	/**
	 * Zero until set; Android never assigns 0 as a resource id, so zero means no string has been
	 * configured.
	 */
	private int payAtDestinationWarningStringResId = 0;
	
	/**
	 * Follows the same rule as the warning resource id above: zero means unset.
	 */
	private int payAtDestinationStringResId = 0;
	
	/**
	 * Null until set. The row view classes are stored as Class objects, which are serializable, so
	 * the whole configuration can still be serialized.
	 */
	private Class<? extends AbstractBookingPaymentOptionRowView> standardPaymentOptionViewClass;
	
	private Class<? extends AbstractBookingPaymentOptionRowView> withInterestPaymentOptionViewClass;
	
	private Class<? extends AbstractBookingPaymentOptionRowView> cashPaymentOptionViewClass;
	
	/**
	 * False by default, like most flags here. Four flags start true: the no-interest label,
	 * shouldDisplayInvoiceEcaudorView, the state service and the installments plan.
	 */
	private boolean shouldReturnLocalDocumentTypeInCard = false;
	
	/**
	 * Starts as NAME; setStateReturnType stores whatever it is given, null included.
	 */
	private StateReturnType stateReturnType = StateReturnType.NAME;
	
	private boolean filterNationalitiesInAddress = false;

	private boolean shouldDisplayinstallmentsTitle = false;
	
	private boolean shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina = false;
	
	private boolean shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina = false;
	
	/**
	 * Null means no extra warning; hasHotelAditionalFees reports whether one is set.
	 */
	private MethodPaymentAdditionalWarning methodPaymentAdditionalWarning = null;
	
	private String specialTitleForStreet = null;
	
	/**
	 * Has no initializer, so it is false by default; together with the RUC flag it feeds
	 * shouldDisplayInvoiceView.
	 */
	private boolean shouldDisplayInvoiceWithRfc;
	
	private boolean shouldDisplayInvoiceWithRuc;
	
	private boolean changeCheckboxLabelForRucOnInvoice = false;
	
	/**
	 * False by default through Java's default field value.
	 */
	private boolean shouldOnlyDisplayCurrentCountryInAddress;
	
	/**
	 * The province and region label flags are independent; nothing here stops both from being
	 * true.
	 */
	private boolean shouldShowProvinceLabelInAddressView = false;
	
	private boolean shouldShowRegionLabelInAddressView = false;

	private boolean shouldDisplayInvoiceEcaudorView = true;
	
	/**
	 * Starts true, so using the state service is the default.
	 */
	private boolean shouldUseStateService = true;

	/**
	 * Starts true; its getter drops the is-prefix.
	 */
	private boolean shouldDisplayInstallmentsPlan = true;
	
	private boolean shouldShowInvoiceInconditionally = false;
	
	/**
	 * Accessor names mix the is-prefix and the should-prefix, so look each one up by field name
	 * when adding or renaming.
	 */
	public boolean shouldDisplayInstallmentsPlan() {
		return shouldDisplayInstallmentsPlan;
	}

	public void setShouldDisplayInstallmentsPlan(boolean shouldDisplayInstallmentsPlan) {
		this.shouldDisplayInstallmentsPlan = shouldDisplayInstallmentsPlan;
	}

	public boolean isShouldShowInvoiceInconditionally() {
		return shouldShowInvoiceInconditionally;
	}

	public void setShouldShowInvoiceInconditionally(boolean shouldShowInvoiceInconditionally) {
		this.shouldShowInvoiceInconditionally = shouldShowInvoiceInconditionally;
	}

	public boolean isShouldUseStateService() {
		return shouldUseStateService;
	}
	
	public void setShouldUseStateService(boolean shouldUseStateService) {
		this.shouldUseStateService = shouldUseStateService;
	}

	public void setShowLabelForNoInteresInPayments(boolean showLabelForNoInteresInPayments) {
		this.showLabelForNoInteresInPayments = showLabelForNoInteresInPayments;
	}

	public boolean isShowLabelForNoInteresInPayments() {
		return showLabelForNoInteresInPayments;
	}
	
	public void setPayAtDestinationWarningStringResId(int payAtDestinationWarningStringResId) {
		this.payAtDestinationWarningStringResId = payAtDestinationWarningStringResId;
	}

	public int getPayAtDestinationWarningStringResId() {
		return payAtDestinationWarningStringResId;
	}
	
	public void setPayAtDestinationStringResId(int payAtDestinationStringResId) {
		this.payAtDestinationStringResId = payAtDestinationStringResId;
	}

	public int getPayAtDestinationStringResId() {
		return payAtDestinationStringResId;
	}

	public void setStandardPaymentOptionViewClass(Class<? extends AbstractBookingPaymentOptionRowView> standardPaymentOptionViewClass) {
		this.standardPaymentOptionViewClass = standardPaymentOptionViewClass;
	}

	/**
	 * May return null when no class has been set.
	 */
	public Class<? extends AbstractBookingPaymentOptionRowView> getStandardPaymentOptionViewClass() {
		return standardPaymentOptionViewClass;
	}

	public void setWithInterestPaymentOptionViewClass(Class<? extends AbstractBookingPaymentOptionRowView> withInterestPaymentOptionViewClass) {
		this.withInterestPaymentOptionViewClass = withInterestPaymentOptionViewClass;
	}

	public Class<? extends AbstractBookingPaymentOptionRowView> getWithInterestPaymentOptionViewClass() {
		return withInterestPaymentOptionViewClass;
	}

	public void setCashPaymentOptionViewClass(Class<? extends AbstractBookingPaymentOptionRowView> cashPaymentOptionViewClass) {
		this.cashPaymentOptionViewClass = cashPaymentOptionViewClass;
	}

	public Class<? extends AbstractBookingPaymentOptionRowView> getCashPaymentOptionViewClass() {
		return cashPaymentOptionViewClass;
	}
	
	public void setShouldReturnLocalDocumentTypeInCard(boolean shouldReturnLocalDocumentTypeInCard){
		this.shouldReturnLocalDocumentTypeInCard = shouldReturnLocalDocumentTypeInCard;
	}
	
	public boolean shouldReturnLocalDocumentTypeInCard(){
		return this.shouldReturnLocalDocumentTypeInCard;
	}
	
	public void setStateReturnType(StateReturnType stateReturnType){
		this.stateReturnType = stateReturnType;
	}
	
	public StateReturnType getStateReturnType(){
		return this.stateReturnType;
	}

	public void setFilterNationalitiesInAddress(boolean filterNationalitiesInAddress){
		this.filterNationalitiesInAddress = filterNationalitiesInAddress;
	}
	
	public boolean isFilterNationalitiesInAddress() {
		return filterNationalitiesInAddress;
	}
	
	public void setShouldDisplayInvoiceWithRfc(boolean shouldDisplayInvoiceWithRfc) {
		this.shouldDisplayInvoiceWithRfc = shouldDisplayInvoiceWithRfc;
	}

	public void setShouldDisplayInvoiceWithRuc(boolean shouldDisplayInvoiceWithRuc) {
		this.shouldDisplayInvoiceWithRuc = shouldDisplayInvoiceWithRuc;
	}
	
	public boolean shouldDisplayInvoiceWithRfc() {
		return this.shouldDisplayInvoiceWithRfc;
	}

	public boolean shouldDisplayInvoiceWithRuc() {
		return this.shouldDisplayInvoiceWithRuc;
	}
	
	/**
	 * True when either the RFC or the RUC invoice flag is on; with both off it returns false.
	 */
	public boolean shouldDisplayInvoiceView(){
		return this.shouldDisplayInvoiceWithRfc || this.shouldDisplayInvoiceWithRuc; 
	}

	public void setShouldDisplayInvoiceEcaudorView(boolean shouldDisplayInvoiceEcaudorView) {
		this.shouldDisplayInvoiceEcaudorView = shouldDisplayInvoiceEcaudorView;
	}
	
	public void setShouldOnlyDisplayCurrentCountryInAddress(boolean shouldOnlyDisplayCurrentCountryInAddress) {
		this.shouldOnlyDisplayCurrentCountryInAddress = shouldOnlyDisplayCurrentCountryInAddress;
	}
	
	public boolean shouldOnlyDisplayCurrentCountryInAddress() {
		return this.shouldOnlyDisplayCurrentCountryInAddress;
	}

	public void setShouldDisplayinstallmentsTitle(boolean shouldDisplayinstallmentsTitle) {
		this.shouldDisplayinstallmentsTitle = shouldDisplayinstallmentsTitle;
	}

	public boolean shouldDisplayinstallmentsTitle() {
		return shouldDisplayinstallmentsTitle;
	}

	public void setShouldDisplayFullAddressForFinalConsumerForInvoiceArgentina(boolean shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina) {
		this.shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina = shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina;
	}

	public boolean shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina() {
		return shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina;
	}
	
	public boolean shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina() {
		return shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina;
	}

	public void setShouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina(boolean shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina) {
		this.shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina = shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina;
	}
	
	public void setMethodPaymentAdditionalWarning(MethodPaymentAdditionalWarning methodPaymentAdditionalWarning) {
		this.methodPaymentAdditionalWarning = methodPaymentAdditionalWarning;
	}

	public MethodPaymentAdditionalWarning getMethodPaymentAdditionalWarning() {
		return methodPaymentAdditionalWarning;
	}
	
	/**
	 * Derived from methodPaymentAdditionalWarning rather than kept as a flag of its own, so
	 * setting or clearing the warning also changes this answer.
	 */
	public boolean hasHotelAditionalFees(){
		return this.methodPaymentAdditionalWarning != null;
	}
	
	public void setSpecialTitleForStreet(String specialTitle) {
		this.specialTitleForStreet = specialTitle;
	}

	public String getSpecialTitleForStreet() {
		return this.specialTitleForStreet;
	}
	
	/**
	 * The matching getter is shouldChangeCheckboxLabelForRucOnInvoice.
	 */
	public void setChangeCheckboxLabelForRucOnInvoice(boolean changeCheckboxLabelForRucOnInvoice) {
		this.changeCheckboxLabelForRucOnInvoice = changeCheckboxLabelForRucOnInvoice;
	}
	
	public boolean shouldChangeCheckboxLabelForRucOnInvoice() {
		return this.changeCheckboxLabelForRucOnInvoice;
	}
	
	public void setShouldShowProvinceLabelInAddressView(boolean shouldShowProvinceLabelInAddressView){
		this.shouldShowProvinceLabelInAddressView = shouldShowProvinceLabelInAddressView;
	}
	
	public boolean shouldShowProvinceLabelInAddressView() {
		return this.shouldShowProvinceLabelInAddressView;
	}
	
	public void setShouldShowRegionLabelInAddressView (boolean shouldShowRegionLabelInAddressView){
		this.shouldShowRegionLabelInAddressView = shouldShowRegionLabelInAddressView;
	}
	
	public boolean shouldShowRegionLabelInAddressView() {
		return this.shouldShowRegionLabelInAddressView;
	}

}
