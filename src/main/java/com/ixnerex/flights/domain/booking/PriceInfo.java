/*
 * Price breakdown of a flight booking, either read from JSON or built by RepriceInfo from a
 * reprice payload. Subtotals, taxes and charges are plain doubles that default to 0. Total,
 * adultBase and finalPrice are wrappers that the IPrice methods unbox, so those three must be set
 * before price display code calls them. Passenger counts and financialCost are JSON-ignored and
 * come only from the constructor or setters.
 */
package com.ixnerex.flights.domain.booking;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.busquets.IPrice;
import com.ixnerex.flights.domain.busquets.IPriceItem;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PriceInfo implements Serializable, IPrice {

	private static final long serialVersionUID = -7467824487906276253L;

	@JsonProperty("currency")
	private CurrencyInfo currency;

	/**
	 * No annotation, so it is bound under the name "total"; getTotal unboxes it and throws
	 * NullPointerException while it is unset.
	 */
	private Double total;
	
	@JsonProperty("total_with_insurance")
	private double totalWithInsurance;

	@JsonProperty("adult_base")
	private Double adultBase;

	@JsonProperty("adults_subtotal")
	private double adultsSubtotal;

	/**
	 * Ignored by Jackson, like the other counts; it is 0 unless the constructor or setAdultCount
	 * supplies it.
	 */
	@JsonIgnore
	private int adultCount;

	@JsonProperty("children_subtotal")
	private double childrenSubtotal;

	@JsonIgnore
	private int childrenCount;

	@JsonProperty("infants_subtotal")
	private double infantsSubtotal;

	@JsonIgnore
	private int infantCount;

	private double charges;

	private double taxes;

	/**
	 * Tax withheld on the price (JSON "retention", as in the packages payment price); 0 when
	 * absent. The older booking price calculator adds it as a tax fee.
	 */
	private double retention;

	/**
	 * Stays null until JSON or setFinalPrice supplies it; isFinalPrice returns it as is, while
	 * hasTotalFare and getMainFareSecondaryMessage unbox it.
	 */
	@JsonProperty("final_price")
	private Boolean finalPrice;

	/**
	 * Not bound from JSON; only the constructor or setFinancialCost fill it.
	 */
	@JsonIgnore
	private Double financialCost;
	
	@JsonProperty("taxes_breakdown")
	private List<TaxBreakdown> taxesBreakdown;
	
	/**
	 * Display flag set through the IPrice setter; false by default.
	 */
	private boolean showPriceDetail;
	
	public PriceInfo() {
	}

	/**
	 * Sets every field except finalPrice, showPriceDetail and retention, which keep their defaults.
	 */
	public PriceInfo(CurrencyInfo currency, Double total, double totalWithInsurance, Double adultBase, double adultsSubtotal, int adultCount, double childrenSubtotal,
			int childrenCount, double infantsSubtotal, int infantCount, double charges, double taxes, double financialCost,
			List<TaxBreakdown> taxesBreakdown) {
		this.currency = currency;
		this.total = total;
		this.totalWithInsurance = totalWithInsurance;
	 	this.adultBase = adultBase;
		this.adultsSubtotal = adultsSubtotal;
		this.adultCount = adultCount;
		this.childrenSubtotal = childrenSubtotal;
		this.childrenCount = childrenCount;
		this.infantsSubtotal = infantsSubtotal;
		this.infantCount = infantCount;
		this.charges = charges;
		this.taxes = taxes;
		this.financialCost = financialCost;
		this.taxesBreakdown=taxesBreakdown;
	}

	@Override
	public CurrencyInfo getCurrency() {
		return currency;
	}

	public void setCurrency(CurrencyInfo currency) {
		this.currency = currency;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public double getAdultBase() {
		return adultBase;
	}

	public void setAdultBase(double adultBase) {
		this.adultBase = adultBase;
	}

	public double getAdultsSubtotal() {
		return adultsSubtotal;
	}

	public void setAdultsSubtotal(double adultsSubtotal) {
		this.adultsSubtotal = adultsSubtotal;
	}

	public double getChildrenSubtotal() {
		return childrenSubtotal;
	}

	public void setChildrenSubtotal(double childrenSubtotal) {
		this.childrenSubtotal = childrenSubtotal;
	}

	public double getInfantsSubtotal() {
		return infantsSubtotal;
	}

	public void setInfantsSubtotal(double infantsSubtotal) {
		this.infantsSubtotal = infantsSubtotal;
	}

	public double getCharges() {
		return charges;
	}

	public void setCharges(double charges) {
		this.charges = charges;
	}

	public double getTaxes() {
		return taxes;
	}

	public void setTaxes(double taxes) {
		this.taxes = taxes;
	}

	public double getRetention() {
		return retention;
	}

	public void setRetention(double retention) {
		this.retention = retention;
	}

	public int getAdultCount() {
		return adultCount;
	}

	public void setAdultCount(int adultCount) {
		this.adultCount = adultCount;
	}

	public int getChildrenCount() {
		return childrenCount;
	}

	public void setChildrenCount(int childrenCount) {
		this.childrenCount = childrenCount;
	}

	public int getInfantCount() {
		return infantCount;
	}

	public void setInfantCount(int infantCount) {
		this.infantCount = infantCount;
	}

	/**
	 * Needs currency to be set, as it dereferences it directly.
	 */
	public String getCurrencyId() {
		return currency.getId();
	}

	public Boolean isFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(Boolean finalPrice) {
		this.finalPrice = finalPrice;
	}

	public double getTotalWithInsurance() {
		return totalWithInsurance;
	}

	public void setTotalWithInsurance(double totalWithInsurance) {
		this.totalWithInsurance = totalWithInsurance;
	}

	public Double getFinancialCost() {
		return financialCost;
	}

	public void setFinancialCost(Double financialCost) {
		this.financialCost = financialCost;
	}

	public List<TaxBreakdown> getTaxesBreakdown() {
		return taxesBreakdown;
	}

	public void setTaxesBreakdown(List<TaxBreakdown> taxesBreakdown) {
		this.taxesBreakdown = taxesBreakdown;
	}

	/**
	 * intValue truncates toward zero, e.g. an adult base of 1234.99 gives 1234.
	 */
	@Override
	public Integer getMainFareAmount() {
		return adultBase.intValue();
	}

	@Override
	public String getMainFarePrimaryMessage() {
		return CoreAndroidApplication.get().getString(R.string.flgPriceAdult);
	}

	/**
	 * Returns the without-taxes label only when the price is not final, and null when it is.
	 */
	@Override
	public String getMainFareSecondaryMessage() {
		return !finalPrice ? CoreAndroidApplication.get().getString(R.string.flgRedesignFlightPriceWhithoutTaxes) : null;
	}

	/**
	 * Returns null rather than an empty list, so callers must check for null.
	 */
	@Override
	public List<? extends IPriceItem> getPriceItems() {
		return null;
	}

	/**
	 * Mirrors finalPrice: a total fare is reported only for a final price.
	 */
	@Override
	public boolean hasTotalFare() {
		return finalPrice;
	}

	/**
	 * Truncated like the main fare, e.g. 2500.75 gives 2500.
	 */
	@Override
	public Integer getTotalFareAmount() {
		return total.intValue();
	}

	@Override
	public String getTotalFareMessage() {
		return CoreAndroidApplication.get().getString(R.string.flgFlightFinalPriceLabel);
	}

	@Override
	public void setShowPriceDetail(boolean showPriceDetail) {
		this.showPriceDetail = showPriceDetail;
		
	}

	@Override
	public boolean shouldShowPriceDetail() {
		return isShowPriceDetail();
	}

	public boolean isShowPriceDetail() {
		return showPriceDetail;
	}

	/**
	 * Leaves out retention and showPriceDetail.
	 */
	@Override
	public String toString() {
		return "PriceInfo{" +
				"currency=" + currency +
				", total=" + total +
				", totalWithInsurance=" + totalWithInsurance +
				", adultBase=" + adultBase +
				", adultsSubtotal=" + adultsSubtotal +
				", adultCount=" + adultCount +
				", childrenSubtotal=" + childrenSubtotal +
				", childrenCount=" + childrenCount +
				", infantsSubtotal=" + infantsSubtotal +
				", infantCount=" + infantCount +
				", charges=" + charges +
				", taxes=" + taxes +
				", finalPrice=" + finalPrice +
				", financialCost=" + financialCost +
				", taxesBreakdown=" + taxesBreakdown +
				'}';
	}
}
