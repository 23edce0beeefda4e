/*
 * Price detail of a reprice response, with every amount held as a BigDecimal. Snake-case naming
 * binds fields such as firstInstallment from first_installment, and unknown JSON properties are
 * skipped. Per-passenger figures sit in PassengerPriceJumpInfo objects.
 * RepriceInfo.getFlightBookingPriceInfo reads this object to build a PriceInfo.
 */
package com.ixnerex.flights.domain.booking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class PriceJumpInfo implements Serializable {

	private static final long	serialVersionUID	= 7484128035250134497L;

	/**
	 * Required by getFlightBookingPriceInfo, which reads its base fare, total fare and quantity
	 * without null checks; child and infant may be absent.
	 */
	private PassengerPriceJumpInfo	adult;
	private PassengerPriceJumpInfo	child;
	private PassengerPriceJumpInfo	infant;
	private BigDecimal				total;
	private BigDecimal				firstInstallment;
	private BigDecimal				otherInstallments;
	/**
	 * A BigDecimal like the amounts, read from installments_quantity.
	 */
	private BigDecimal				installmentsQuantity;
	private BigDecimal				taxes;
	/**
	 * Read from tax_fee; getFlightBookingPriceInfo does not pass it on to PriceInfo.
	 */
	private BigDecimal 				taxFee;
	private BigDecimal				charges;
	private BigDecimal				financialCost;
	/**
	 * When present, getFlightBookingPriceInfo subtracts it from totalWithoutCft to get the total
	 * without insurance.
	 */
	private BigDecimal 				insurance;
	/**
	 * Bound from total_without_cft; it is the base for both totals built by
	 * getFlightBookingPriceInfo.
	 */
	private BigDecimal 				totalWithoutCft;
	private List<TaxBreakdown>		taxesBreakdown;

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	public BigDecimal getFirstInstallment() {
		return firstInstallment;
	}

	public void setFirstInstallment(BigDecimal firstInstallment) {
		this.firstInstallment = firstInstallment;
	}

	public BigDecimal getOtherInstallments() {
		return otherInstallments;
	}

	public void setOtherInstallments(BigDecimal otherInstallments) {
		this.otherInstallments = otherInstallments;
	}

	public BigDecimal getInstallmentsQuantity() {
		return installmentsQuantity;
	}

	public void setInstallmentsQuantity(BigDecimal installmentsQuantity) {
		this.installmentsQuantity = installmentsQuantity;
	}

	public BigDecimal getTaxFee() {
		return taxFee;
	}

	public void setTaxFee(BigDecimal taxFee) {
		this.taxFee = taxFee;
	}

	public BigDecimal getTaxes() {
		return taxes;
	}

	public void setTaxes(BigDecimal taxes) {
		this.taxes = taxes;
	}
	
	public BigDecimal getCharges() {
		return charges;
	}

	public void setCharges(BigDecimal charges) {
		this.charges = charges;
	}

	public BigDecimal getFinancialCost() {
		return financialCost;
	}

	public void setFinancialCost(BigDecimal financialCost) {
		this.financialCost = financialCost;
	}

	public BigDecimal getInsurance() {
		return insurance;
	}

	public void setInsurance(BigDecimal insurance) {
		this.insurance = insurance;
	}

	public PassengerPriceJumpInfo getAdult() {
		return adult;
	}

	public void setAdult(PassengerPriceJumpInfo adult) {
		this.adult = adult;
	}

	public PassengerPriceJumpInfo getInfant() {
		return infant;
	}

	public void setInfant(PassengerPriceJumpInfo infant) {
		this.infant = infant;
	}

	public PassengerPriceJumpInfo getChild() {
		return child;
	}

	public void setChild(PassengerPriceJumpInfo child) {
		this.child = child;
	}

	public BigDecimal getTotalWithoutCft() {
		return totalWithoutCft;
	}

	public void setTotalWithoutCft(BigDecimal totalWithoutCft) {
		this.totalWithoutCft = totalWithoutCft;
	}

	public List<TaxBreakdown> getTaxesBreakdown() {
		return taxesBreakdown;
	}

	public void setTaxesBreakdown(List<TaxBreakdown> taxesBreakdown) {
		this.taxesBreakdown = taxesBreakdown;
	}
}
