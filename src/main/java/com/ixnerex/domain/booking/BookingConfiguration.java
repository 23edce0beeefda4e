package com.ixnerex.domain.booking;

import com.ixnerex.domain.hotel.booking.StartHotelCheckoutResponse;
import com.ixnerex.ui.booking.AbstractBookingPaymentOptionRowView;

import java.io.Serializable;

/**
 * Booking UI options. A fresh instance shows the no-interest label and the card scan view and
 * returns the state as NAME. Every other flag is false, every resource id is 0 and every object is
 * null.
 */
public class BookingConfiguration implements Serializable {
	
    private static final long serialVersionUID = 6373303189623156235L;
	private boolean showLabelForNoInteresInPayments = true;
	/**
	 * The resource ids default to 0, which Android never assigns to a resource, so 0 can be read
	 * as not configured.
	 */
	private int payAtDestinationWarningStringResId = 0;
	private int payAtDestinationCashOnlyWarningStringResId = 0;
	private int payAtDestinationStringResId = 0;
	/**
	 * Class objects are serializable where view instances would not be. Both stay null until set.
	 */
	private Class<? extends AbstractBookingPaymentOptionRowView> standardPaymentOptionViewClass;
	private Class<? extends AbstractBookingPaymentOptionRowView> withInterestPaymentOptionViewClass;
	private boolean shouldReturnLocalDocumentTypeInCard = false;
	private StateReturnType stateReturnType = StateReturnType.NAME;
	private boolean filterNationalitiesInAddress = false;
	/**
	 * These three flags have no initializer and start false.
	 */
	private boolean shouldDisplayInvoiceWithRfc;
	private boolean shouldDisplayInvoiceWithRuc;
	private boolean shouldOnlyDisplayCurrentCountryInAddress;
	private boolean shouldDisplayinstallmentsTitle = false;
	private boolean showCardScanImageView = true;
	private boolean shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina = false;
	private boolean shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina = false;
	/**
	 * Null means no additional fees; hasHotelAditionalFees tests exactly that.
	 */
	private StartHotelCheckoutResponse.HotelAditionalFees hotelAditionalFees = null;
	private String specialTitleForStreet = null;


	
	
	/**
	 * Indicar si se desea visualizar el label de "un pago" en la lista de opciones de pago para cuando no
	 * hay cuotas
	 */
	public void setShowLabelForNoInteresInPayments(boolean showLabelForNoInteresInPayments) {
		this.showLabelForNoInteresInPayments = showLabelForNoInteresInPayments;
	}
	public boolean isShowLabelForNoInteresInPayments() {
		return showLabelForNoInteresInPayments;
	}
	
	
	/**
     * Indicar el recurso de texto que se quiere mostrar para las opciones de pago donde se permite pagar en destino.
     */
	public void setPayAtDestinationWarningStringResId(int payAtDestinationWarningStringResId) {
		this.payAtDestinationWarningStringResId = payAtDestinationWarningStringResId;
	}
	public int getPayAtDestinationWarningStringResId() {
		return payAtDestinationWarningStringResId;
	}
	
	/**
     * Indicar el recurso de texto que se quiere mostrar para las opciones de pago donde se permite pagar en destino y solo se pude elegir
     * pagar en efectivo.
     */
	public void setPayAtDestinationCashOnlyWarningStringResId(int payAtDestinationCashOnlyWarningStringResId) {
		this.payAtDestinationCashOnlyWarningStringResId = payAtDestinationCashOnlyWarningStringResId;
	}
	public int getPayAtDestinationCashOnlyWarningStringResId() {
		return payAtDestinationCashOnlyWarningStringResId;
	}
	
	/**
     * Indicar el recurso de texto que se quiere mostrar en los checkboxs de pago en destino.
     */
	public void setPayAtDestinationStringResId(int payAtDestinationStringResId) {
		this.payAtDestinationStringResId = payAtDestinationStringResId;
	}
	public int getPayAtDestinationStringResId() {
		return payAtDestinationStringResId;
	}
	
	public void setStandardPaymentOptionViewClass(Class<? extends AbstractBookingPaymentOptionRowView> standardPaymentOptionViewClass) {
		this.standardPaymentOptionViewClass = standardPaymentOptionViewClass;
	}
	public Class<? extends AbstractBookingPaymentOptionRowView> getStandardPaymentOptionViewClass() {
		return standardPaymentOptionViewClass;
	}
	
	public void setWithInterestPaymentOptionViewClass(
			Class<? extends AbstractBookingPaymentOptionRowView> withInterestPaymentOptionViewClass) {
		this.withInterestPaymentOptionViewClass = withInterestPaymentOptionViewClass;
	}
	public Class<? extends AbstractBookingPaymentOptionRowView> getWithInterestPaymentOptionViewClass() {
		return withInterestPaymentOptionViewClass;
	}
	
	/**
	 * Se puede especificar si en el post pase de pago se debe retornar el documento del tipo referente al pais o uno generico que funciona en todos los paises
	 * Ej: DNI/PASSPORT/TI													CPF/RG/RNE(Brasil)
	 */
	public void setShouldReturnLocalDocumentTypeInCard(boolean shouldReturnLocalDocumentTypeInCard) {
		this.shouldReturnLocalDocumentTypeInCard = shouldReturnLocalDocumentTypeInCard;
	}
	/**
	 * Getters named should... instead of is... or get... are not seen as properties by
	 * JavaBeans-based tools. The same applies to the other should... getters here.
	 */
	public boolean shouldReturnLocalDocumentTypeInCard() {
		return shouldReturnLocalDocumentTypeInCard;
	}
	
	/**
	 * Se puede especificar que tipo de retorno debe tener el estado en el booking de direccion
	 */
	public void setStateReturnType(StateReturnType stateReturnType) {
		this.stateReturnType = stateReturnType;
	}
	public StateReturnType getStateReturnType() {
		return stateReturnType;
	}
	public void setFilterNationalitiesInAddress(boolean filterNationalitiesInAddress) {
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
		return shouldDisplayInvoiceWithRfc;
	}
	public boolean shouldDisplayInvoiceWithRuc() {
		return shouldDisplayInvoiceWithRuc;
	}
	
	/**
	 * True when either flag is set, for example RFC false and RUC true gives true.
	 */
	public boolean shouldDisplayInvoiceView() {
		return shouldDisplayInvoiceWithRfc || shouldDisplayInvoiceWithRuc;
	}
	
	public void setShouldOnlyDisplayCurrentCountryInAddress(boolean shouldOnlyDisplayCurrentCountryInAddress) {
		this.shouldOnlyDisplayCurrentCountryInAddress = shouldOnlyDisplayCurrentCountryInAddress;
	}
	public boolean shouldOnlyDisplayCurrentCountryInAddress() {
		return shouldOnlyDisplayCurrentCountryInAddress;
	}
	
	public void setShouldDisplayinstallmentsTitle(boolean shouldDisplayinstallmentsTitle) {
		this.shouldDisplayinstallmentsTitle = shouldDisplayinstallmentsTitle;
	}
	public boolean shouldDisplayinstallmentsTitle() {
		return shouldDisplayinstallmentsTitle;
	}
	
	/**
	 * Por defecto en true, indica si se quiere mostrar el ImageView para scannear datos de la tarjeta
	 */
	public void setShowCardScanImageView(boolean showCardScanImageView) {
		this.showCardScanImageView = showCardScanImageView;
	}
	public boolean isShowCardScanImageView() {
		return showCardScanImageView;
	}
	
	public void setShouldDisplayFullAddressForFinalConsumerForInvoiceArgentina(
			boolean shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina) {
		this.shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina = shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina;
	}
	
	public boolean shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina() {
		return shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina;
	}
	
	public boolean shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina() {
		return shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina;
	}
	
	public void setShouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina(
			boolean shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina) {
		this.shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina = shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina;
	}
	
	public void setHotelAditionalFees(StartHotelCheckoutResponse.HotelAditionalFees hotelAditionalFees) {
		this.hotelAditionalFees = hotelAditionalFees;
	}
	public StartHotelCheckoutResponse.HotelAditionalFees getHotelAditionalFees() {
		return hotelAditionalFees;
	}
	/**
	 * This checks only for null, so a fees object with nothing in it still counts as present.
	 */
	public boolean hasHotelAditionalFees(){
		return hotelAditionalFees!=null;
	}
	
	/**
	 * Null by default, so callers must cope with no special title.
	 */
	public void setSpecialTitleForStreet(String string) {
		this.specialTitleForStreet =string;
	}
	public String getSpecialTitleForStreet(){
		return specialTitleForStreet;
	}
	
}
