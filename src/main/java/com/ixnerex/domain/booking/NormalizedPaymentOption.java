/*
 * Holds one payment option: an installment count, two flags, a list of payments and an optional
 * warning message. Its lookups walk the payments in list order and return the first match. Static
 * helpers run the same scans across a list of options. A singleton factory creates empty
 * instances. Equality and hashing ignore the warning message.
 */
package com.ixnerex.domain.booking;

import com.ixnerex.commons.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NormalizedPaymentOption implements Serializable {

	private static final long	serialVersionUID	= -5783626039988125600L;

	private int					installmentQuantity;
	private boolean				withInterest;
	private boolean				allPaymentsWithTheSameTerms;
	/**
	 * Several methods below read this list without a null check, so it must be set before calling
	 * getFirstPayment, getAllCards, hasCards, contains or findPaymentMatchingCreditCard.
	 */
	private List<NormalizedPayment> payments;
	private String				paymentTypeWarningMessage;

	public int getInstallmentQuantity() {
		return this.installmentQuantity;
	}

	public void setInstallmentQuantity(int installmentQuantity) {
		this.installmentQuantity = installmentQuantity;
	}

	public boolean isWithInterest() {
		return this.withInterest;
	}

	public void setWithInterest(boolean withInterest) {
		this.withInterest = withInterest;
	}

	public boolean hasAllPaymentsWithTheSameTerms() {
		return this.allPaymentsWithTheSameTerms;
	}

	public void setAllPaymentsWithTheSameTerms(boolean allPaymentsWithTheSameTerms) {
		this.allPaymentsWithTheSameTerms = allPaymentsWithTheSameTerms;
	}

	public List<NormalizedPayment> getPayments() {
		return this.payments;
	}

	public void setPayments(List<NormalizedPayment> payments) {
		this.payments = payments;
	}

	/**
	 * Requires a non-empty list; isPayAtDestination also judges the option by this first entry.
	 */
	public NormalizedPayment getFirstPayment() {
		return this.payments.get(0);
	}

	/**
	 * A null or empty list gives false rather than a vacuous true, so true needs at least one
	 * payment and all of them with bank interest.
	 */
	public boolean allHaveBankInterest() {
		if (this.payments == null || this.payments.isEmpty())
			return false;
		for (NormalizedPayment payment : this.payments)
			if (!payment.hasBankInterest())
				return false;
		return true;
	}

	/**
	 * Payments without card info are skipped, so an option with no cards yields an empty list,
	 * never null.
	 */
	public List<CardInfo> getAllCards() {
		List<CardInfo> cards = new ArrayList<CardInfo>();
		for (NormalizedPayment payment : this.payments)
			if (payment.getCardInfo() != null)
				cards.add(payment.getCardInfo());
		return cards;
	}

	/**
	 * Stops at the first payment with card info; same answer as a non-empty getAllCards() without
	 * building the list.
	 */
	public boolean hasCards() {
		boolean hasCard = false;
		for (NormalizedPayment payment : this.payments)
			if (payment.getCardInfo() != null) {
				hasCard = true;
				break;
			}
		return hasCard;
	}

	public boolean contains(NormalizedPayment payment) {
		return this.payments.contains(payment);
	}

	/**
	 * Passes fullInstallmentsCompare straight to isSimilar; null when payments is unset or nothing
	 * matches.
	 */
	public NormalizedPayment findSimilarPayment(NormalizedPayment normalizedPayment, boolean fullInstallmentsCompare) {
		if (this.payments == null)
			return null;
		for (NormalizedPayment payment : this.payments)
			if (payment.isSimilar(normalizedPayment, fullInstallmentsCompare))
				return payment;
		return null;
	}

	/**
	 * An empty or null list gives false.
	 */
	public boolean isPayAtDestination() {
		return (this.payments != null && !this.payments.isEmpty() && this.payments.get(0).isPayAtDestination());
	}

	/**
	 * Each card code is compared with both the card's full code and its code without bank, so
	 * either form matches; payments without card info are skipped.
	 */
	public NormalizedPayment findPaymentMatchingCreditCard(com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard) {
		if (selectedCreditCard == null)
			return null;
		String cardCodeFull = selectedCreditCard.getCardCode();
		String cardCode = selectedCreditCard.getCardCodeWithoutBank();
		for (NormalizedPayment normalizedPayment : getPayments()) {
			CardInfo cardInfo = normalizedPayment.getCardInfo();
			if (cardInfo != null && (cardInfo.getCardCode().equals(cardCodeFull) || cardInfo.getCardCode().equals(cardCode)))
				return normalizedPayment;
		}
		return null;
	}

	/**
	 * Blank messages count as absent, not only null ones.
	 */
	public boolean hasPaymentTypeWarningMessage() {
		return StringUtils.isNotBlank(this.paymentTypeWarningMessage);
	}

	public String getPaymentTypeWarningMessage() {
		return this.paymentTypeWarningMessage;
	}

	public void setPaymentTypeWarningMessage(String paymentTypeWarningMessage) {
		this.paymentTypeWarningMessage = paymentTypeWarningMessage;
	}

	/**
	 * Uses the same four fields as equals, so two options that differ only in warning message are
	 * equal and hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (this.allPaymentsWithTheSameTerms ? 1231 : 1237);
		result = prime * result + this.installmentQuantity;
		result = prime * result + ((this.payments == null) ? 0 : this.payments.hashCode());
		result = prime * result + (this.withInterest ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NormalizedPaymentOption other = (NormalizedPaymentOption) obj;
		if (this.allPaymentsWithTheSameTerms != other.allPaymentsWithTheSameTerms)
			return false;
		if (this.installmentQuantity != other.installmentQuantity)
			return false;
		if (this.payments == null) {
			if (other.payments != null)
				return false;
		} else if (!this.payments.equals(other.payments))
			return false;
		if (this.withInterest != other.withInterest)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "NormalizedPaymentOption [installmentQuantity=" + this.installmentQuantity + ", withInterest="
				+ this.withInterest + ", allPaymentsWithTheSameTerms=" + this.allPaymentsWithTheSameTerms
				+ ", payments=" + this.payments + "]";
	}

	/**
	 * Eagerly created stateless singleton; each new option starts with a null payments list.
	 */
	public static class NormalizedPaymentOptionFactory implements IPaymentOptionFactory {
		private static NormalizedPaymentOptionFactory	INSTANCE	= new NormalizedPaymentOptionFactory();

		public static NormalizedPaymentOptionFactory getInstance() {
			return INSTANCE;
		}

		@Override
		public NormalizedPaymentOption createNormalizedPaymentOption() {
			return new NormalizedPaymentOption();
		}
	}

	public static NormalizedPayment findSimilarPayment(List<NormalizedPaymentOption> normalizedPaymentOptions,
			NormalizedPayment normalizedPayment, boolean fullInstallmentsCompare) {
		if (normalizedPaymentOptions == null)
			return null;
		for (NormalizedPaymentOption normalizedPaymentOption : normalizedPaymentOptions) {
			NormalizedPayment similarPayment = normalizedPaymentOption.findSimilarPayment(normalizedPayment,
					fullInstallmentsCompare);
			if (similarPayment != null)
				return similarPayment;
		}
		return null;
	}

	/**
	 * Takes the first option whose installment quantity is exactly 1, which then needs at least
	 * one payment; null when none qualifies.
	 */
	public static NormalizedPayment findOneInstallmentPayment(List<NormalizedPaymentOption> normalizedPaymentOptions) {
		if (normalizedPaymentOptions == null)
			return null;
		for (NormalizedPaymentOption normalizedPaymentOption : normalizedPaymentOptions)
			if (normalizedPaymentOption.installmentQuantity == 1)
				return normalizedPaymentOption.getFirstPayment();
		return null;
	}

	/**
	 * True only for a non-empty list in which every option is pay at destination; null or empty
	 * gives false.
	 */
	public static boolean allHavePayAtDestination(List<NormalizedPaymentOption> normalizedPaymentOptions) {
		if (normalizedPaymentOptions == null || normalizedPaymentOptions.isEmpty())
			return false;
		for (NormalizedPaymentOption normalizedPaymentOption : normalizedPaymentOptions) {
			if (!normalizedPaymentOption.isPayAtDestination())
				return false;
		}
		return true;
	}

	public interface IPaymentOptionFactory {

		public NormalizedPaymentOption createNormalizedPaymentOption();
	}
}
