/*
 * Represents one payment choice from the checkout response: card, installments, interest,
 * financial cost, whether the bank charges the interest, and id, type and subtype strings.
 * toNormalizedPayment passes these values to a NormalizedPayment factory, then attaches card info
 * and the bank interest flag; the static toNormalizedPayments does this for a whole list. The
 * overloads without a factory use the shared NormalizedPaymentFactory instance, and the factory
 * parameter lets a caller supply another implementation.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.booking.Installments;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PaymentMapi implements Serializable {

	private static final long	serialVersionUID	= 1893076828062185063L;

	private CardMapi			card;

	private Installments		installments;

	/**
	 * These are primitive floats, so a missing JSON key leaves them at 0.0 rather than null.
	 */
	private float				interest;

	@JsonProperty("financial_cost")
	private float				financialCost;

	@JsonProperty("interest_by_bank")
	private boolean				interestByBank;

	private String				id;
	private String				type;
	private String				subtype;


	public PaymentMapi() {
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the card
	 */
	public CardMapi getCard() {
		return card;
	}

	/**
	 * @param card the card to set
	 */
	public void setCard(CardMapi card) {
		this.card = card;
	}

	/**
	 * @return the installments
	 */
	public Installments getInstallments() {
		return installments;
	}

	/**
	 * @param installments the installments to set
	 */
	public void setInstallments(Installments installments) {
		this.installments = installments;
	}

	/**
	 * @return the interest
	 */
	public float getInterest() {
		return interest;
	}

	/**
	 * @param interest the interest to set
	 */
	public void setInterest(float interest) {
		this.interest = interest;
	}

	/**
	 * @return the financialCost
	 */
	public float getFinancialCost() {
		return financialCost;
	}

	/**
	 * @param financialCost the financialCost to set
	 */
	public void setFinancialCost(float financialCost) {
		this.financialCost = financialCost;
	}

	/**
	 * @return the interestByBank
	 */
	public boolean isInterestByBank() {
		return interestByBank;
	}

	/**
	 * @param interestByBank the interestByBank to set
	 */
	public void setInterestByBank(boolean interestByBank) {
		this.interestByBank = interestByBank;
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


	/**
	 * The subtype wins when present: with subtype null and type "credit", the payment is created
	 * with "credit". Card info is attached only when card is set, while the bank interest flag is
	 * always copied and is false unless it was set.
	 */
	public NormalizedPayment toNormalizedPayment(NormalizedPayment.IPaymentFactory normalizedPaymentFactory) {

		String paymentSubtype = getSubtype() != null ? getSubtype() : type;

		NormalizedPayment normalizedPayment = normalizedPaymentFactory.createNormalizedPayment(this.installments, this.interest, this.financialCost, this.id, paymentSubtype);

		if (this.card != null) {
			normalizedPayment.setCardInfo(this.card.toCardInfo());
		}

		normalizedPayment.setWithBankInterest(this.interestByBank);

		return normalizedPayment;
	}

	public NormalizedPayment toNormalizedPayment() {
		return toNormalizedPayment(NormalizedPayment.NormalizedPaymentFactory.getInstance());
	}

	/**
	 * Returns null for a null input list. Otherwise it returns one converted entry per input, in
	 * the same order, so an empty input gives an empty list.
	 */
	private static List<NormalizedPayment> toNormalizedPayments(List<PaymentMapi> payments, NormalizedPayment.IPaymentFactory normalizedPaymentFactory) {
		List<NormalizedPayment> normalizedPayments = null;
		if (payments != null) {
			normalizedPayments = Lists.newArrayList();
			for (PaymentMapi payment : payments) {
				normalizedPayments.add(payment.toNormalizedPayment(normalizedPaymentFactory));
			}
		}

		return normalizedPayments;
	}

	/**
	 * Public entry point that PaymentForm calls; it converts the list with the shared factory
	 * instance.
	 */
	public static List<NormalizedPayment> toNormalizedPayments(List<PaymentMapi> payments) {
		 return toNormalizedPayments(payments, NormalizedPayment.NormalizedPaymentFactory.getInstance());
	}
}
