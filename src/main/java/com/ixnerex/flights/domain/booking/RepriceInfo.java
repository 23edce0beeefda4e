/*
 * Holds a reprice response: the amount difference, the original total, the new price detail and
 * the currency. getFlightBookingPriceInfo turns the detail into the PriceInfo used for the booking
 * price.
 */
package com.ixnerex.flights.domain.booking;

import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.io.Serializable;
import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class RepriceInfo implements Serializable {

	private static final long	serialVersionUID	= -3174055774341825793L;

    private BigDecimal amountDifference;
    
	private BigDecimal originalTotalPrice;
	
	private PriceJumpInfo priceInfo;
	
	private CurrencyInfo currency;

	public BigDecimal getAmountDifference() {
		return amountDifference;
	}

	public void setAmountDifference(BigDecimal amountDifference) {
		this.amountDifference = amountDifference;
	}

	public BigDecimal getOriginalTotalPrice() {
		return originalTotalPrice;
	}

	public void setOriginalTotalPrice(BigDecimal originalTotalPrice) {
		this.originalTotalPrice = originalTotalPrice;
	}

	public PriceJumpInfo getPriceInfo() {
		return priceInfo;
	}

	public void setPriceInfo(PriceJumpInfo priceInfo) {
		this.priceInfo = priceInfo;
	}

	public CurrencyInfo getCurrency() {
		return currency;
	}

	public void setCurrency(CurrencyInfo currency) {
		this.currency = currency;
	}
	
	public PriceInfo getFlightBookingPriceInfo(){
		PriceJumpInfo jumpPriceInfo = getPriceInfo();
		
		Double total;
		Double totalWithInsurance;
		
		// With insurance, e.g. totalWithoutCft 1000 and insurance 50, total is 950 and
		// totalWithInsurance 1000; without it both are totalWithoutCft.
		if(jumpPriceInfo.getInsurance() != null){
			total = jumpPriceInfo.getTotalWithoutCft().subtract(jumpPriceInfo.getInsurance()).doubleValue();
			totalWithInsurance= jumpPriceInfo.getTotalWithoutCft().doubleValue();
		}
		else {
			total = jumpPriceInfo.getTotalWithoutCft().doubleValue();
			totalWithInsurance = total;			
		}
		
		// Adult, charges, taxes and financialCost must be non-null; a missing child or infant
		// gives a zero subtotal and count; finalPrice, retention and showPriceDetail keep their
		// defaults of null, 0 and false.
		PriceInfo priceInfo = new PriceInfo(
				currency, 
				total, 
				totalWithInsurance, 
		        jumpPriceInfo.getAdult().getBaseFare().doubleValue(), 
				jumpPriceInfo.getAdult().getTotalFare().doubleValue(), 
				jumpPriceInfo.getAdult().getQuantity().intValue(), 
				jumpPriceInfo.getChild() != null ? jumpPriceInfo.getChild().getTotalFare().doubleValue() : 0, 
				jumpPriceInfo.getChild() != null ? jumpPriceInfo.getChild().getQuantity().intValue() : 0, 
				jumpPriceInfo.getInfant() != null ? jumpPriceInfo.getInfant().getTotalFare().doubleValue() : 0, 
				jumpPriceInfo.getInfant() != null ? jumpPriceInfo.getInfant().getQuantity().intValue() : 0, 
				jumpPriceInfo.getCharges().doubleValue(), 
				jumpPriceInfo.getTaxes().doubleValue(), 
				jumpPriceInfo.getFinancialCost().doubleValue(), 
				jumpPriceInfo.getTaxesBreakdown() 
		);
		
		return priceInfo;
	}
}
