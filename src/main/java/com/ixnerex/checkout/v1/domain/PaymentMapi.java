package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * One payment option as the checkout services send it, convertible to a NormalizedPayment.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentMapi implements Serializable {

	private static final long serialVersionUID = 2416517707218716331L;

	private String id;
	private String type;
	private String subtype;
	private CardInfo card;
	private Installments installments;

	@JsonProperty("interest_type")
	private String interestType;

	/**
	 * Primitives, so an absent JSON value reads as 0 (false for interestByBank).
	 */
	private float interest;

	@JsonProperty("financial_cost")
	private float financialCost;

	@JsonProperty("interest_by_bank")
	private boolean interestByBank;

	@JsonProperty("gross_income_amount")
	private float grossIncomeAmount;

	@JsonProperty("gross_income_percentage")
	private int grossIncomePercentage;

	@JsonProperty("further_taxes")
	private List<TaxInfo> furtherTaxes;

	private Float tea;
	private Float cft;

	@JsonProperty("old_tea")
	private String oldTea;

	@JsonProperty("cft_description")
	private String cftDescription;

	private String description;

	@JsonProperty("included_bins")
	private List<String> includedBins;

	@JsonProperty("excluded_bins")
	private List<String> excludedBins;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public CardInfo getCard() {
		return card;
	}

	public void setCard(CardInfo card) {
		this.card = card;
	}

	public Installments getInstallments() {
		return installments;
	}

	public void setInstallments(Installments installments) {
		this.installments = installments;
	}

	public float getInterest() {
		return interest;
	}

	public void setInterest(float interest) {
		this.interest = interest;
	}

	public float getFinancialCost() {
		return financialCost;
	}

	public void setFinancialCost(float financialCost) {
		this.financialCost = financialCost;
	}

	public String getOldTea() {
		return oldTea;
	}

	/**
	 * The rate description (TEA) of the card for this number of installments.
	 */
	public void setOldTea(String oldTea) {
		this.oldTea = oldTea;
	}

	public boolean isInterestByBank() {
		return interestByBank;
	}

	public void setInterestByBank(boolean interestByBank) {
		this.interestByBank = interestByBank;
	}

	/**
	 * The subtype wins whenever it is set; otherwise the type is the payment type. The card, when
	 * present, becomes the card info, and the bank-interest flag is always copied.
	 */
	public NormalizedPayment toNormalizedPayment(NormalizedPayment.IPaymentFactory normalizedPaymentFactory) {
		String paymentType = subtype != null ? subtype : type;
		NormalizedPayment normalizedPayment = normalizedPaymentFactory.createNormalizedPayment(installments, interestType, interest, financialCost, id,
				paymentType, grossIncomeAmount, grossIncomePercentage, furtherTaxes, tea, cft, oldTea, cftDescription, description, includedBins, excludedBins);
		if (card != null) {
			normalizedPayment.setCardInfo(card);
		}
		normalizedPayment.setWithBankInterest(interestByBank);
		return normalizedPayment;
	}

	public NormalizedPayment toNormalizedPayment() {
		return toNormalizedPayment(NormalizedPayment.NormalizedPaymentFactory.getInstance());
	}

	/**
	 * A null list gives null; otherwise one payment per option, in the same order.
	 */
	public static List<NormalizedPayment> toNormalizedPayments(List<PaymentMapi> payments) {
		List<NormalizedPayment> normalizedPayments = null;
		if (payments != null) {
			normalizedPayments = Lists.newArrayList();
			for (PaymentMapi payment : payments) {
				normalizedPayments.add(payment.toNormalizedPayment());
			}
		}
		return normalizedPayments;
	}
}
