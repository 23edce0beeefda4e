/*
 * Holds one payment option offered at checkout: an installment count, interest flags, gross-income
 * figures and the list of concrete payments, plus extra data for paying at the destination or
 * prepaying. Most type queries (pay at destination, cash, deposit, transfer) look only at the
 * first entry of the payments list. The lookup methods walk that list in order and return the
 * first match, or null. The static helpers apply the same queries across a list of options, for
 * example to pick a default or one-installment payment. A nested singleton factory creates empty
 * instances.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NormalizedPaymentOption implements Serializable {

	private static final long serialVersionUID = -5783626039988125600L;

	private int grossIncomePercentage;
	private int installmentQuantity;
	private boolean withInterest;
	private boolean lowInterest;
	private String interestLabel;
	private boolean allPaymentsWithTheSameTerms;
	/**
	 * Order matters: the first element decides the option's payment type, and every lookup returns
	 * the earliest match.
	 */
	private List<NormalizedPayment> payments;
	private float grossIncomeAmount;
	private Boolean isDefaultItem;
	private String paymentTypeWarningMessage;
	/**
	 * Created with the object, so the message methods can read and write it without a null check.
	 */
	private Map<NormalizedPaymentOptionMessage, String> message = new HashMap<NormalizedPaymentOptionMessage, String>();
	private String atDestinationCurrencyMask;
	private Long atDestinationTotalPrice;
	/**
	 * Stored as payments, but only their card info is read, by getAllCardsAcceptedAtDestination.
	 */
	private List<NormalizedPayment> cardsAcceptedAtDestination;
	private Boolean acceptCashAtDestination;
	private String prePaymentCurrencyMask;
	private Long prePaymentTotalPrice;

	public int getInstallmentQuantity() {
		return installmentQuantity;
	}

	public void setInstallmentQuantity(int installmentQuantity) {
		this.installmentQuantity = installmentQuantity;
	}

	public boolean isWithInterest() {
		return withInterest;
	}

	public void setWithInterest(boolean withInterest) {
		this.withInterest = withInterest;
	}

	public boolean isLowInterest() {
		return lowInterest;
	}

	public void setLowInterest(boolean lowInterest) {
		this.lowInterest = lowInterest;
	}

	public String getInterestLabel() {
		return interestLabel;
	}

	public void setInterestLabel(String interestLabel) {
		this.interestLabel = interestLabel;
	}

	public boolean hasAllPaymentsWithTheSameTerms() {
		return allPaymentsWithTheSameTerms;
	}

	public void setAllPaymentsWithTheSameTerms(boolean allPaymentsWithTheCardWithSameTerm) {
		this.allPaymentsWithTheSameTerms = allPaymentsWithTheCardWithSameTerm;
	}

	public List<NormalizedPayment> getPayments() {
		return payments;
	}

	public void setPayments(List<NormalizedPayment> payments) {
		this.payments = payments;
	}

	/**
	 * Throws if payments is null or empty. Callers must know the option has at least one payment.
	 */
	public NormalizedPayment getFirstPayment() {
		return payments.get(0);
	}

	public int getGrossIncomePercentage() {
		return grossIncomePercentage;
	}

	public void setGrossIncomePercentage(int grossIncomePercentage) {
		this.grossIncomePercentage = grossIncomePercentage;
	}

	public float getGrossIncomeAmount() {
		return grossIncomeAmount;
	}

	public void setGrossIncomeAmount(float grossIncomeAmount) {
		this.grossIncomeAmount = grossIncomeAmount;
	}

	/**
	 * Returns false for a null or empty list rather than the vacuous true. Otherwise it is true
	 * only if every payment reports bank interest.
	 */
	public boolean allHaveBankInterest() {
		if ((this.payments == null) || (this.payments.isEmpty())) {
			return false;
		}
		for (NormalizedPayment payment : this.payments) {
			if (!payment.hasBankInterest())
				return false;
		}
		return true;
	}

	/**
	 * Requires a non-null payments list. Payments without card info, such as cash, are skipped, so
	 * the result can be shorter than payments or empty.
	 */
	public List<CardInfo> getAllCards() {
		ArrayList<CardInfo> cards = new ArrayList<CardInfo>();
		for (NormalizedPayment payment : payments) {
			if (payment.getCardInfo() != null) {
				cards.add(payment.getCardInfo());
			}
		}
		return cards;
	}

	/**
	 * A null destination list gives an empty result instead of failing.
	 */
	public List<CardInfo> getAllCardsAcceptedAtDestination() {
		ArrayList<CardInfo> cards = new ArrayList<CardInfo>();
		if (cardsAcceptedAtDestination != null) {
			for (NormalizedPayment payment : cardsAcceptedAtDestination) {
				if (payment.getCardInfo() != null) {
					cards.add(payment.getCardInfo());
				}
			}
		}
		return cards;
	}

	/**
	 * Keeps only payments that have card info and are also flagged as pay at destination with
	 * agency commission.
	 */
	public List<CardInfo> getAllCardsAcceptedByAgency() {
		ArrayList<CardInfo> cards = new ArrayList<CardInfo>();
		for (NormalizedPayment payment : payments) {
			if (payment.getCardInfo() != null && payment.isPayAtDestinationWithAgencyCommission()) {
				cards.add(payment.getCardInfo());
			}
		}
		return cards;
	}

	public boolean hasCards() {
		for (NormalizedPayment payment : payments) {
			if (payment.getCardInfo() != null) {
				return true;
			}
		}
		return false;
	}

	public boolean contains(NormalizedPayment payment) {
		return this.payments.contains(payment);
	}

	/**
	 * Same as the three-argument form with fullCardInfoCompare set to false.
	 */
	public NormalizedPayment findSimilarPayment(NormalizedPayment normalizedPayment, boolean fullInstallmentsCompare) {
		return findSimilarPayment(normalizedPayment, fullInstallmentsCompare, false);
	}

	/**
	 * Returns the first payment in list order that isSimilar accepts, or null when payments is
	 * null or nothing matches.
	 */
	public NormalizedPayment findSimilarPayment(NormalizedPayment normalizedPayment, boolean fullInstallmentsCompare,
			boolean fullCardInfoCompare) {
		if (payments != null) {
			for (NormalizedPayment payment : payments) {
				if (payment.isSimilar(normalizedPayment, fullInstallmentsCompare, fullCardInfoCompare)) {
					return payment;
				}
			}
		}
		return null;
	}

	/**
	 * Decided only by the first payment, which matches on either the plain destination flag or the
	 * agency-commission flag. The null and empty checks run first, so the unguarded agency check
	 * never sees an empty list.
	 */
	public boolean isPayAtDestination() {
		return payments != null && !payments.isEmpty()
				&& (payments.get(0).isPayAtDestination() || hasPayAtDestinationWithAgencyCommision());
	}

	/**
	 * Reads the first payment with no guard, so calling it directly on a null or empty list
	 * throws.
	 */
	public boolean hasPayAtDestinationWithAgencyCommision() {
		return payments.get(0).isPayAtDestinationWithAgencyCommission();
	}

	/**
	 * False for a null or empty list. Otherwise the first payment decides; the same pattern holds
	 * for deposit and transfer.
	 */
	public boolean isCashPayment() {
		return payments != null && !payments.isEmpty() && payments.get(0).isCashPayment();
	}

	public boolean isDepositPayment() {
		return payments != null && !payments.isEmpty() && payments.get(0).isDepositPayment();
	}

	public boolean isTransferPayment() {
		return payments != null && !payments.isEmpty() && payments.get(0).isTransferPayment();
	}

	/**
	 * Tries the card's full card code first and falls back to its company code only when that
	 * finds nothing. Example: if no payment has the full code but one has the company code, that
	 * payment is returned. A null card gives null.
	 */
	public NormalizedPayment findPaymentMatchingCreditCard(ICreditCard selectedCreditCard) {
		NormalizedPayment matchingPayment = null;
		if (selectedCreditCard != null) {
			String cardCodeFull = selectedCreditCard.getCardCode();
			matchingPayment = findPaymentMatchingCardCode(cardCodeFull);
			if (matchingPayment == null) {
				String cardCode = selectedCreditCard.getCompanyCode();
				matchingPayment = findPaymentMatchingCardCode(cardCode);
			}
		}
		return matchingPayment;
	}

	/**
	 * Assumes every payment has non-null card info and card code. The first payment whose card
	 * code equals the argument wins.
	 */
	public NormalizedPayment findPaymentMatchingCardCode(String cardCode) {
		NormalizedPayment matchingPayment = null;
		for (NormalizedPayment normalizedPayment : getPayments()) {
			CardInfo cardInfo = normalizedPayment.getCardInfo();
			if (cardInfo.getCardCode().equals(cardCode)) {
				matchingPayment = normalizedPayment;
				break;
			}
		}
		return matchingPayment;
	}

	/**
	 * A blank bank code returns null without scanning. Otherwise every payment must have card info
	 * with a non-null bank code, and the first equal one is returned.
	 */
	public NormalizedPayment findPaymentMatchingBankCode(String bankCode) {
		NormalizedPayment matchingPayment = null;
		if (StringUtils.isNotBlank(bankCode)) {
			for (NormalizedPayment normalizedPayment : getPayments()) {
				CardInfo cardInfo = normalizedPayment.getCardInfo();
				if (cardInfo.getBankCode().equals(bankCode)) {
					matchingPayment = normalizedPayment;
					break;
				}
			}
		}
		return matchingPayment;
	}

	public boolean hasPaymentTypeWarningMessage() {
		return StringUtils.isNotBlank(paymentTypeWarningMessage);
	}

	public String getPaymentTypeWarningMessage() {
		return paymentTypeWarningMessage;
	}

	public void setPaymentTypeWarningMessage(String paymentTypeWarningMessage) {
		this.paymentTypeWarningMessage = paymentTypeWarningMessage;
	}

	/**
	 * Equality covers only installment count, interest flags, same-terms flag, gross income amount
	 * and percentage, and payments. Labels, messages and destination or prepayment data are
	 * ignored. Float.compare treats 0.0f and -0.0f as different and NaN as equal to itself.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		NormalizedPaymentOption that = (NormalizedPaymentOption) o;
		if (this.installmentQuantity != that.installmentQuantity)
			return false;
		if (this.withInterest != that.withInterest)
			return false;
		if (this.lowInterest != that.lowInterest)
			return false;
		if (this.allPaymentsWithTheSameTerms != that.allPaymentsWithTheSameTerms)
			return false;
		if (Float.compare(that.grossIncomeAmount, this.grossIncomeAmount) != 0)
			return false;
		if (this.grossIncomePercentage != that.grossIncomePercentage)
			return false;
		return !(this.payments != null ? !this.payments.equals(that.payments) : that.payments != null);
	}

	/**
	 * Built from the same fields as equals. Because -0.0f == +0.0f is true in Java, both zeros
	 * contribute 0, which still keeps equal objects on equal hashes.
	 */
	@Override
	public int hashCode() {
		int result = this.installmentQuantity;
		result = 31 * result + (this.withInterest ? 1 : 0);
		result = 31 * result + (this.lowInterest ? 1 : 0);
		result = 31 * result + (this.allPaymentsWithTheSameTerms ? 1 : 0);
		result = 31 * result + (this.payments != null ? this.payments.hashCode() : 0);
		result = 31 * result + (this.grossIncomeAmount != +0.0f ? Float.floatToIntBits(this.grossIncomeAmount) : 0);
		result = 31 * result + this.grossIncomePercentage;
		return result;
	}

	public static class NormalizedPaymentOptionFactory implements IPaymentOptionFactory {

		/**
		 * Created eagerly at class load. getInstance always returns this same factory, and each
		 * create call returns a new empty option.
		 */
		private static NormalizedPaymentOptionFactory INSTANCE = new NormalizedPaymentOptionFactory();

		public static NormalizedPaymentOptionFactory getInstance() {
			return INSTANCE;
		}

		@Override
		public NormalizedPaymentOption createNormalizedPaymentOption() {
			return new NormalizedPaymentOption();
		}

	}

	public interface IPaymentOptionFactory {
		NormalizedPaymentOption createNormalizedPaymentOption();
	}

	public interface IPaymentOptionMessageBuilder {
		NormalizedPaymentOption buildNormalizedPaymentOptionMessages(NormalizedPaymentOption nro, Map<String, String> titleDescriptionMap);
	}

	@Override
	public String toString() {
		return "NormalizedPaymentOption{" + "grossIncomePercentage=" + grossIncomePercentage + ", installmentQuantity="
				+ installmentQuantity + ", withInterest=" + withInterest + ", lowInterest=" + lowInterest
				+ ", allPaymentsWithTheSameTerms=" + allPaymentsWithTheSameTerms + ", payments=" + payments
				+ ", grossIncomeAmount=" + grossIncomeAmount + '}';
	}

	/**
	 * Delegates with fullCardInfoCompare set to false.
	 */
	public static NormalizedPayment findSimilarPayment(List<NormalizedPaymentOption> normalizedPaymentOptions,
			NormalizedPayment normalizedPayment, boolean fullInstallmentsCompare) {
		return findSimilarPayment(normalizedPaymentOptions, normalizedPayment, fullInstallmentsCompare, false);
	}

	/**
	 * Searches the options in order and returns the first similar payment found in any of them. A
	 * null list or no match gives null.
	 */
	public static NormalizedPayment findSimilarPayment(List<NormalizedPaymentOption> normalizedPaymentOptions,
			NormalizedPayment normalizedPayment, boolean fullInstallmentsCompare, boolean fullCardInfoCompare) {
		if (normalizedPaymentOptions != null) {
			for (NormalizedPaymentOption normalizedPaymentOption : normalizedPaymentOptions) {
				NormalizedPayment findSimilarPayment = normalizedPaymentOption.findSimilarPayment(normalizedPayment,
						fullInstallmentsCompare, fullCardInfoCompare);
				if (findSimilarPayment != null) {
					return findSimilarPayment;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first payment of the first option with exactly one installment. That option must
	 * have a non-empty payments list.
	 */
	public static NormalizedPayment findOneInstallmentPayment(List<NormalizedPaymentOption> normalizedPaymentOptions) {
		if (normalizedPaymentOptions != null) {
			for (NormalizedPaymentOption normalizedPaymentOption : normalizedPaymentOptions) {
				if (normalizedPaymentOption.getInstallmentQuantity() == 1) {
					return normalizedPaymentOption.getFirstPayment();
				}
			}
		}
		return null;
	}

	/**
	 * A default-flagged option wins; otherwise it falls back to the one-installment payment.
	 * Example: options with 3 and 1 installments and no default give the first payment of the
	 * 1-installment option.
	 */
	public static NormalizedPayment findDefaultInstallmentPayment(List<NormalizedPaymentOption> normalizedPaymentOptions) {
		if (normalizedPaymentOptions != null) {
			for (NormalizedPaymentOption normalizedPaymentOption : normalizedPaymentOptions) {
				if (normalizedPaymentOption.isDefaultItem()) {
					return normalizedPaymentOption.getFirstPayment();
				}
			}
		}
		return findOneInstallmentPayment(normalizedPaymentOptions);
	}

	public static NormalizedPaymentOption findOneInstallmentPaymentOption(List<NormalizedPaymentOption> normalizedPaymentOptions) {
		if (normalizedPaymentOptions != null) {
			for (NormalizedPaymentOption option : normalizedPaymentOptions) {
				if (option.getInstallmentQuantity() == 1) {
					return option;
				}
			}
		}
		return null;
	}

	/**
	 * A null or empty list returns false. Otherwise every option must be pay at destination.
	 */
	public static boolean allHavePayAtDestination(List<NormalizedPaymentOption> normalizedPaymentOptions) {
		if ((normalizedPaymentOptions == null) || (normalizedPaymentOptions.isEmpty())) { return false; }
		for (NormalizedPaymentOption normalizedPaymentOption : normalizedPaymentOptions) {
			if (!normalizedPaymentOption.isPayAtDestination()) { return false; }
		}

		return true;
	}

	/**
	 * Requires a non-null list. Together with findNotAtDestinationPayments it splits the list, so
	 * each option lands in exactly one of the two results, in its original order.
	 */
	public static List<NormalizedPaymentOption> findAtDestinationPayments(
			List<NormalizedPaymentOption> normalizedPaymentOptions) {
		List<NormalizedPaymentOption> result = Lists.newArrayList();
		for (NormalizedPaymentOption option : normalizedPaymentOptions) {
			if (option.isPayAtDestination()) {
				result.add(option);
			}
		}
		return result;
	}

	public static List<NormalizedPaymentOption> findNotAtDestinationPayments(
			List<NormalizedPaymentOption> normalizedPaymentOptions) {
		List<NormalizedPaymentOption> result = Lists.newArrayList();
		for (NormalizedPaymentOption option : normalizedPaymentOptions) {
			if (!option.isPayAtDestination()) {
				result.add(option);
			}
		}
		return result;
	}

	public static List<NormalizedPaymentOption> findCashPayments(List<NormalizedPaymentOption> normalizedPaymentOptions) {
		List<NormalizedPaymentOption> result = Lists.newArrayList();
		for (NormalizedPaymentOption option : normalizedPaymentOptions) {
			if (option.isCashPayment()) {
				result.add(option);
			}
		}
		return result;
	}

	/**
	 * Requires a non-null list. Returns true as soon as any option is cash.
	 */
	public static boolean hasCashPayment(List<NormalizedPaymentOption> normalizedPaymentOptions) {
		for (NormalizedPaymentOption option : normalizedPaymentOptions) {
			if (option.isCashPayment()) { return true; }
		}
		return false;
	}

	/**
	 * True if any option has more than one installment. Options with zero or one installment do
	 * not count.
	 */
	public static boolean hasMultiInstallments(List<NormalizedPaymentOption> normalizedPaymentOptions) {
		for (NormalizedPaymentOption option : normalizedPaymentOptions) {
			if (option.getInstallmentQuantity() > 1) { return true; }
		}
		return false;
	}

	/**
	 * An unset flag reads as false. This is what findDefaultInstallmentPayment relies on to skip
	 * options that were never marked.
	 */
	public Boolean isDefaultItem() {
		return isDefaultItem != null ? isDefaultItem.booleanValue() : false;
	}

	public void setDefaultItem(Boolean defaultItem) {
		this.isDefaultItem = defaultItem;
	}

	public String getAtDestinationCurrencyMask() {
		return atDestinationCurrencyMask;
	}

	public void setAtDestinationCurrencyMask(String atDestinationCurrencyMask) {
		this.atDestinationCurrencyMask = atDestinationCurrencyMask;
	}

	public Long getAtDestinationTotalPrice() {
		return atDestinationTotalPrice;
	}

	public void setAtDestinationTotalPrice(Long atDestinationTotalPrice) {
		this.atDestinationTotalPrice = atDestinationTotalPrice;
	}

	public void setCardsAcceptedAtDestination(List<NormalizedPayment> cardsAcceptedAtDestination) {
		this.cardsAcceptedAtDestination = cardsAcceptedAtDestination;
	}

	/**
	 * An unset flag reads as true, so cash at destination counts as accepted unless it is
	 * explicitly set to false.
	 */
	public Boolean isAcceptCashAtDestination() {
		return acceptCashAtDestination != null ? acceptCashAtDestination.booleanValue() : true;
	}

	public void setAcceptCashAtDestination(Boolean acceptCashAtDestination) {
		this.acceptCashAtDestination = acceptCashAtDestination;
	}

	public String getPrePaymentCurrencyMask() {
		return prePaymentCurrencyMask;
	}

	public void setPrePaymentCurrencyMask(String prePaymentCurrencyMask) {
		this.prePaymentCurrencyMask = prePaymentCurrencyMask;
	}

	public Long getPrePaymentTotalPrice() {
		return prePaymentTotalPrice;
	}

	public void setPrePaymentTotalPrice(Long prePaymentTotalPrice) {
		this.prePaymentTotalPrice = prePaymentTotalPrice;
	}

	/**
	 * Blank messages are dropped, so hasMessage is true only after a non-blank text has been
	 * stored. Adding again under the same key replaces the earlier text.
	 */
	public void addMessage(NormalizedPaymentOptionMessage key, String message) {
		if (StringUtils.isNotBlank(message)) {
			this.message.put(key, message);
		}
	}

	public String getMessage(NormalizedPaymentOptionMessage key) {
		return message.get(key);
	}

	public boolean hasMessage(NormalizedPaymentOptionMessage key) {
		return message.containsKey(key);
	}

}
