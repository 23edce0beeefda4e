/*
 * Holds one payment plan for a checkout (installments, interest figures, card data, payment type
 * and card-number prefix rules) and groups lists of such plans into NormalizedPaymentOption
 * objects. The public buildNormalizedPaymentOptions puts each payment into one of three buckets:
 * multi-installment with interest, cash by deposit or transfer, and everything else. Each bucket
 * is keyed by a private grouping-criteria class whose equality or ordering decides which payments
 * share an option. Each key then becomes one option filled from its first payment and optional
 * message maps, and the buckets are concatenated in a fixed order. mergePaymentOptions joins
 * option lists from several sources by payment-type rank, and isValidCardBin checks a card number
 * against the included and excluded prefix lists.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Equality and hashing cover the pricing, installment, card and type fields but not description,
 * cftDescription, the bin lists or furtherTaxes, so two payments that differ only in those compare
 * equal.
 */
public class NormalizedPayment implements Serializable, Cloneable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -794957009129099097L;

	private String paymentMethodId;
	private String paymentType;
	/**
	 * getTotal, the grouping code and allHaveEqualInstallments dereference this without a null
	 * check; only hasMultiInstallments and isSimilar tolerate null.
	 */
	private Installments installments;
	private float grossIncomeAmount;
	private int grossIncomePercentage;
	/**
	 * Null means no card; hasCreditCard, isCashPayment and the deposit and transfer checks all
	 * depend on its presence and its card type.
	 */
	private CardInfo cardInfo;
	/**
	 * Nullable; when without-interest groups are ordered, a null here ties with zero.
	 */
	private Float tea;
	private Float cft;
	/**
	 * Deprecated, but still part of equals, hashCode and the with-interest grouping key, so a
	 * difference here still splits groups.
	 */
	@Deprecated
	private String oldTea;
	private String description;
	private String cftDescription;
	/**
	 * Prefix lists read by isValidCardBin, where null and empty are treated the same.
	 */
	private List<String> excludedBins;
	private List<String> includedBins;
	private String interestType;
	private float interest;
	private float financialCost;
	/**
	 * Three-state: isWithBankInterest reads null as false, but equals and isSimilar still tell
	 * null apart from false.
	 */
	private Boolean withBankInterest;
	private List<TaxInfo> furtherTaxes;


	public List<TaxInfo> getFurtherTaxes() {
		return furtherTaxes;
	}

	public void setFurtherTaxes(List<TaxInfo> furtherTaxes) {
		this.furtherTaxes = furtherTaxes;
	}

	public NormalizedPayment() {
	}

	public String getPaymentMethodId() {
		return paymentMethodId;
	}

	public void setPaymentMethodId(String paymentMethodId) {
		this.paymentMethodId = paymentMethodId;
	}

	public Installments getInstallments() {
		return installments;
	}

	public void setInstallments(Installments installments) {
		this.installments = installments;
	}

	public CardInfo getCardInfo() {
		return cardInfo;
	}

	public void setCardInfo(CardInfo cardInfo) {
		this.cardInfo = cardInfo;
	}

	public String getInterestType() {
		return interestType;
	}

	public void setInterestType(String interestType) {
		this.interestType = interestType;
	}

	public boolean isLowInterest() {
		return MapiFieldsValues.LOW_INTEREST_TYPE.equals(interestType);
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
	
	/**
	 * A value of exactly 1 does not count as interest. Example: interest 1.0 with financialCost 0
	 * gives false, while interest 1.05 or any positive financialCost gives true.
	 */
	public boolean hasInterest() {
		return interest > 1f || financialCost > 0f;
	}
	
	public boolean hasBankInterest() {
		// Requires the flag and interest at or below 1, so the interest test in hasInterest and
		// this method never both hold; hasInterest can still be true here through a positive
		// financialCost.
		return isWithBankInterest() && interest <= 1f;
	}

	public boolean isWithBankInterest() {
		return withBankInterest != null && withBankInterest;
	}

	public void setWithBankInterest(boolean withBankInterest) {
		this.withBankInterest = withBankInterest;
	}

	/**
	 * Folds the agency-commission type into the plain at-destination value, so callers, the
	 * grouping keys and the group ordering see both as at-destination. The raw field is still used
	 * by isPayAtDestination, isPayAtDestinationWithAgencyCommission, equals, hashCode and
	 * isSimilar.
	 */
	public String getPaymentType() {
		return MapiFieldsValues.AT_DESTINATION_WITH_AGENCY_COMMISSION.getFieldValue().equals(paymentType) ? MapiFieldsValues.AT_DESTINATION_TYPE.getFieldValue() : paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public boolean hasFinancialCost() {
		return financialCost > 0;
	}

	public boolean isPayAtDestination() {
		// Reads the raw field, so this is false for the agency-commission type even though
		// getPaymentType reports at-destination for it.
		return MapiFieldsValues.AT_DESTINATION_TYPE.getFieldValue().equals(paymentType);
	}

	public boolean isPayAtDestinationWithAgencyCommission() {
		return MapiFieldsValues.AT_DESTINATION_WITH_AGENCY_COMMISSION.getFieldValue().equals(paymentType);
	}
	
	public boolean isCashPayment() {
		// Decided by the card type, not by paymentType; without card info this is false.
		return this.cardInfo != null && NormalizedPayment.isCashPayment(this.cardInfo.getCardType());
	}
	
	public boolean isDepositPayment() {
		return this.cardInfo != null && NormalizedPayment.isDepositPayment(this.cardInfo.getCardType());
	}
	
	public boolean isTransferPayment() {
		return this.cardInfo != null && NormalizedPayment.isTransferPayment(this.cardInfo.getCardType());
	}

	public boolean hasCreditCard() {
		// Any card info counts, including a deposit or transfer card type, so
		// isPayAtDestinationInCash is false for those.
		return this.cardInfo != null;
	}

	public boolean isPayAtDestinationInCash() {
		return this.isPayAtDestination() && !this.hasCreditCard();
	}

	public float getTotal() {
		// Throws NullPointerException when installments is unset.
		return installments.getTotal();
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

	public Float getTea() {
		return tea;
	}

	public void setTea(Float tea) {
		this.tea = tea;
	}

	public Float getCft() {
		return cft;
	}

	public void setCft(Float cft) {
		this.cft = cft;
	}

	public String getOldTea() {
		return oldTea;
	}

	public void setOldTea(String oldTea) {
		this.oldTea = oldTea;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCftDescription() {
		return cftDescription;
	}

	public void setCftDescription(String cftDescription) {
		this.cftDescription = cftDescription;
	}

	public List<String> getExcludedBins() {
		return this.excludedBins;
	}

	public void setExcludedBins(List<String> excludedBins) {
		this.excludedBins = excludedBins;
	}

	public List<String> getIncludedBins() {
		return this.includedBins;
	}

	public void setIncludedBins(List<String> includedBins) {
		this.includedBins = includedBins;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		NormalizedPayment that = (NormalizedPayment) o;

		if (interestType != null ? !interestType.equals(that.interestType) : that.interestType != null)
			return false;
		// Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike the ==
		// operator.
		if (Float.compare(that.interest, interest) != 0)
			return false;
		if (Float.compare(that.financialCost, financialCost) != 0)
			return false;
		if (Float.compare(that.grossIncomeAmount, grossIncomeAmount) != 0)
			return false;
		if (grossIncomePercentage != that.grossIncomePercentage)
			return false;
		if (installments != null ? !installments.equals(that.installments) : that.installments != null)
			return false;
		if (cardInfo != null ? !cardInfo.equals(that.cardInfo) : that.cardInfo != null)
			return false;
		if (withBankInterest != null ? !withBankInterest.equals(that.withBankInterest) : that.withBankInterest != null)
			return false;
		if (paymentMethodId != null ? !paymentMethodId.equals(that.paymentMethodId) : that.paymentMethodId != null)
			return false;
		if (paymentType != null ? !paymentType.equals(that.paymentType) : that.paymentType != null)
			return false;
		if (tea != null ? !tea.equals(that.tea) : that.tea != null)
			return false;
		if (cft != null ? !cft.equals(that.cft) : that.cft != null)
			return false;
		return oldTea != null ? oldTea.equals(that.oldTea) : that.oldTea == null;

	}

	@Override
	public int hashCode() {
		// Covers every field equals checks except interestType, which still keeps equal objects at
		// equal hashes. -0.0 and +0.0 both hash to 0 because -0.0f != +0.0f is false.
		int result = installments != null ? installments.hashCode() : 0;
		result = 31 * result + (cardInfo != null ? cardInfo.hashCode() : 0);
		result = 31 * result + (interest != +0.0f ? Float.floatToIntBits(interest) : 0);
		result = 31 * result + (financialCost != +0.0f ? Float.floatToIntBits(financialCost) : 0);
		result = 31 * result + (withBankInterest != null ? withBankInterest.hashCode() : 0);
		result = 31 * result + (paymentMethodId != null ? paymentMethodId.hashCode() : 0);
		result = 31 * result + (paymentType != null ? paymentType.hashCode() : 0);
		result = 31 * result + (grossIncomeAmount != +0.0f ? Float.floatToIntBits(grossIncomeAmount) : 0);
		result = 31 * result + grossIncomePercentage;
		result = 31 * result + (tea != null ? tea.hashCode() : 0);
		result = 31 * result + (cft != null ? cft.hashCode() : 0);
		result = 31 * result + (oldTea != null ? oldTea.hashCode() : 0);
		return result;
	}
	

	/**
	 * Object.clone copies fields shallowly, so the clone shares installments, cardInfo, the bin
	 * lists and furtherTaxes with the original, and mutating those through either object affects
	 * both. The catch does not run in practice because the class implements Cloneable.
	 */
	@Override
	public NormalizedPayment clone() {
		try {
			return (NormalizedPayment) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new UnexpectedException(e);
		}
	}

	/**
	 * A looser match than equals: it ignores interest, interestType, financial cost, gross income,
	 * tea, cft and the method id. With fullInstallmentsCompare false only installment counts must
	 * match. With fullCardInfoCompare false, card info only has to agree when both sides have one,
	 * so a card-less payment is similar to a carded one.
	 */
	public boolean isSimilar(NormalizedPayment other, boolean fullInstallmentsCompare, boolean fullCardInfoCompare) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (this.installments == null) {
			if (other.installments != null)
				return false;
		} else if (other.installments == null)
			return false;
		else if (fullInstallmentsCompare) {
			if (!this.installments.equals(other.installments))
				return false;
		} else if (this.installments.getQuantity() != other.installments.getQuantity())
			return false;
		// Compares the raw field, so an agency-commission payment is not similar to a plain
		// at-destination one.
		if (this.paymentType == null) {
			if (other.paymentType != null)
				return false;
		} else if (!this.paymentType.equals(other.paymentType))
			return false;
		if (this.withBankInterest == null) {
			if (other.withBankInterest != null)
				return false;
		} else if (!this.withBankInterest.equals(other.withBankInterest))
			return false;
		if (! fullCardInfoCompare) {
			if (this.cardInfo != null && other.cardInfo != null 
					&& !this.cardInfo.equals(other.cardInfo)) {
				return false;
			}
		} else if ((this.cardInfo == null && other.cardInfo != null) 
				|| (this.cardInfo != null && other.cardInfo == null)
				|| (this.cardInfo != null && !this.cardInfo.equals(other.cardInfo))){
			return false;
		}
		return true;
	}
	
	/**
	 * Common view of the three grouping keys so one builder can read each key's payment type for
	 * message lookup.
	 */
	private interface IPaymentGroupingCriteria {
		
		public String getPaymentType();
		
	}
	
	/**
	 * Key for the without-interest bucket, stored in a TreeMap, so grouping is decided by
	 * compareTo alone and equals and hashCode are not consulted there. compareTo ignores gross
	 * income and compares payment types only by rank, so payments that differ only in those fall
	 * into the same group. The option then takes its values from the first payment added.
	 */
	private static class WithoutInterestPaymentGroupingCriteria implements Comparable<WithoutInterestPaymentGroupingCriteria>, IPaymentGroupingCriteria {
		
		private int installmentQuantity;
		private String paymentType;
		private float grossIncomeAmount;
		private int grossIncomePercentage;
		private Float tea;
		private Float cft;
		
		public WithoutInterestPaymentGroupingCriteria(NormalizedPayment normalizedPayment) {
			// Reads installments without a null check; the type comes through getPaymentType, so
			// agency commission is stored as at-destination.
			this.installmentQuantity = normalizedPayment.getInstallments().getQuantity();
			this.paymentType = normalizedPayment.getPaymentType();
			this.grossIncomeAmount = normalizedPayment.getGrossIncomeAmount();
			this.grossIncomePercentage = normalizedPayment.getGrossIncomePercentage();
			this.tea = normalizedPayment.getTea();
			this.cft = normalizedPayment.getCft();
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;

			WithoutInterestPaymentGroupingCriteria that = (WithoutInterestPaymentGroupingCriteria) o;

			if (installmentQuantity != that.installmentQuantity)
				return false;
			if (Float.compare(that.grossIncomeAmount, grossIncomeAmount) != 0)
				return false;
			if (grossIncomePercentage != that.grossIncomePercentage)
				return false;
			if (tea != null ? !tea.equals(that.tea) : that.tea != null)
				return false;
			if (cft != null ? !cft.equals(that.cft) : that.cft != null)
				return false;
			return paymentType != null ? paymentType.equals(that.paymentType) : that.paymentType == null;

		}

		@Override
		public int hashCode() {
			int result = installmentQuantity;
			result = 31 * result + (paymentType != null ? paymentType.hashCode() : 0);
			result = 31 * result + (grossIncomeAmount != +0.0f ? Float.floatToIntBits(grossIncomeAmount) : 0);
			result = 31 * result + grossIncomePercentage;
			result = 31 * result + (tea != null ? tea.hashCode() : 0);
			result = 31 * result + (cft != null ? cft.hashCode() : 0);
			return result;
		}
		
		@Override
		public int compareTo(WithoutInterestPaymentGroupingCriteria another) {
			// Orders by payment-type rank, then installment count ascending, then tea, then cft.
			// Example: an at-destination plan with 6 installments sorts before any plan of another
			// type. Among same-type 3-installment plans, tea 0 comes before tea 12.5, and a null
			// tea ties with 0.
			int compareResult = compare(getPaymentTypeOrder(this.paymentType), getPaymentTypeOrder(another.paymentType));
			if (compareResult == 0) {
				compareResult = compare(this.installmentQuantity, another.installmentQuantity);
			}
			if (compareResult == 0) {
				compareResult = compareNullIsEqualToZero(this.tea, another.tea);
			}
			if (compareResult == 0) {
				compareResult = compareNullIsEqualToZero(this.cft, another.cft);
			}
			return compareResult;
		}

		@Override
		public String getPaymentType() {
			return paymentType;
		}
		
	}
	
	/**
	 * Key for the with-interest bucket, kept in a LinkedHashMap, so grouping relies on equals and
	 * hashCode and groups keep the order of their first payment. Payments share an option only
	 * when installments, interest type, interest, cost, flag, type, gross income, tea, cft and
	 * oldTea all match; card info, ids and descriptions do not matter.
	 */
	private static class WithInterestPaymentGroupingCriteria implements IPaymentGroupingCriteria {
		
		private Installments installments;
		private String interestType;
		private float interest;
		private float financialCost;
		private Boolean withBankInterest;
		private String paymentType;
		private float grossIncomeAmount;
		private int grossIncomePercentage;
		private Float tea;
		private Float cft;
		private String oldTea;
		
		public WithInterestPaymentGroupingCriteria(NormalizedPayment normalizedPayment) {
			this.installments = normalizedPayment.getInstallments();
			this.interestType = normalizedPayment.getInterestType();
			this.interest = normalizedPayment.getInterest();
			this.financialCost = normalizedPayment.getFinancialCost();
			// Stored through isWithBankInterest, so a null flag keys the same as false here,
			// unlike in NormalizedPayment.equals.
			this.withBankInterest = normalizedPayment.isWithBankInterest();
			this.paymentType = normalizedPayment.getPaymentType();
			this.grossIncomeAmount = normalizedPayment.getGrossIncomeAmount();
			this.grossIncomePercentage = normalizedPayment.getGrossIncomePercentage();
			this.tea = normalizedPayment.getTea();
			this.cft = normalizedPayment.getCft();
			this.oldTea = normalizedPayment.getOldTea();
		}
		
		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;

			WithInterestPaymentGroupingCriteria that = (WithInterestPaymentGroupingCriteria) o;

			if (interestType != null ? !interestType.equals(that.interestType) : that.interestType != null)
				return false;
			if (Float.compare(that.interest, interest) != 0)
				return false;
			if (Float.compare(that.financialCost, financialCost) != 0)
				return false;
			if (Float.compare(that.grossIncomeAmount, grossIncomeAmount) != 0)
				return false;
			if (grossIncomePercentage != that.grossIncomePercentage)
				return false;
			if (installments != null ? !installments.equals(that.installments) : that.installments != null)
				return false;
			if (withBankInterest != null ? !withBankInterest.equals(that.withBankInterest) : that.withBankInterest != null)
				return false;
			if (paymentType != null ? !paymentType.equals(that.paymentType) : that.paymentType != null)
				return false;
			if (tea != null ? !tea.equals(that.tea) : that.tea != null)
				return false;
			if (cft != null ? !cft.equals(that.cft) : that.cft != null)
				return false;
			return oldTea != null ? oldTea.equals(that.oldTea) : that.oldTea == null;

		}

		@Override
		public int hashCode() {
			int result = installments != null ? installments.hashCode() : 0;
			result = 31 * result + (interestType != null ? interestType.hashCode() : 0);
			result = 31 * result + (interest != +0.0f ? Float.floatToIntBits(interest) : 0);
			result = 31 * result + (financialCost != +0.0f ? Float.floatToIntBits(financialCost) : 0);
			result = 31 * result + (withBankInterest != null ? withBankInterest.hashCode() : 0);
			result = 31 * result + (paymentType != null ? paymentType.hashCode() : 0);
			result = 31 * result + (grossIncomeAmount != +0.0f ? Float.floatToIntBits(grossIncomeAmount) : 0);
			result = 31 * result + grossIncomePercentage;
			result = 31 * result + (tea != null ? tea.hashCode() : 0);
			result = 31 * result + (cft != null ? cft.hashCode() : 0);
			result = 31 * result + (oldTea != null ? oldTea.hashCode() : 0);
			return result;
		}

		@Override
		public String getPaymentType() {
			return paymentType;
		}
		
	}
	
	/**
	 * Key for the cash bucket: one group per card type, kept in first-seen order.
	 */
	private static class CashPaymentGroupingCriteria implements IPaymentGroupingCriteria {
		
		private String paymentType;
		
		public CashPaymentGroupingCriteria(NormalizedPayment normalizedPayment) {
			// Requires card info; the caller builds this only after isCashPayment returned true,
			// which guarantees it. The stored value is the card type, and the message map is
			// looked up by it for cash options.
			this.paymentType = normalizedPayment.getCardInfo().getCardType();
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;

			CashPaymentGroupingCriteria that = (CashPaymentGroupingCriteria) o;

			return paymentType != null ? paymentType.equals(that.paymentType) : that.paymentType == null;

		}

		@Override
		public int hashCode() {
			int result = paymentType != null ? paymentType.hashCode() : 0;
			return result;
		}

		@Override
		public String getPaymentType() {
			return paymentType;
		}
		
	}
	
	public static List<NormalizedPaymentOption> buildNormalizedPaymentOptions(List<NormalizedPayment> normalizedPayments) {
		// Uses the shared option factory and no message map, so no warning messages or interest
		// labels are set.
		return buildNormalizedPaymentOptions(normalizedPayments, NormalizedPaymentOption.NormalizedPaymentOptionFactory.getInstance(), null);
	}
	
	public static List<NormalizedPaymentOption> buildNormalizedPaymentOptions(List<NormalizedPayment> normalizedPayments, Map<String, String> paymentTypeMessagesMap) {
		return buildNormalizedPaymentOptions(normalizedPayments, NormalizedPaymentOption.NormalizedPaymentOptionFactory.getInstance(), paymentTypeMessagesMap);
	}
	
	/**
	 * Agrupa los pagos en opciones de pago: sin interes, con interes (mas de una cuota)
	 * y en efectivo (deposito o transferencia).
	 */
	public static List<NormalizedPaymentOption> buildNormalizedPaymentOptions(
		List<NormalizedPayment> normalizedPayments, NormalizedPaymentOption.IPaymentOptionFactory normalizedPaymentOptionFactory, 
		Map<String, String> paymentTypeMessagesMap) {
		List<NormalizedPaymentOption> normalizedPaymentOptions = new ArrayList<>();
		
		// Mapea pagos utilizando el criterio de agrupamiento, es decir si es una misma opcion de pago o no
		Map<WithoutInterestPaymentGroupingCriteria, List<NormalizedPayment>> withoutInterestGroupMap = new TreeMap<>();
		// LinkedHashMap keeps the first-seen order for the with-interest and cash groups, while
		// the TreeMap above sorts the without-interest groups.
		Map<WithInterestPaymentGroupingCriteria, List<NormalizedPayment>> withInterestGroupMap = new LinkedHashMap<>();
		Map<CashPaymentGroupingCriteria, List<NormalizedPayment>> cashGroupMap = new LinkedHashMap<>(); 
		
		// Each payment lands in exactly one bucket, tested in this order: more than one
		// installment plus interest or the bank-interest flag; otherwise a deposit or transfer
		// card type; otherwise without-interest. A single-installment plan with interest therefore
		// goes to the cash or without-interest bucket. Every payment must have installments set,
		// and an empty list yields an empty result.
		for (NormalizedPayment normalizedPayment: normalizedPayments) {
			if (normalizedPayment.getInstallments().getQuantity() > 1 && (normalizedPayment.hasInterest() || normalizedPayment.isWithBankInterest())) {
				WithInterestPaymentGroupingCriteria paymentGroupingCriteria = new WithInterestPaymentGroupingCriteria(normalizedPayment);
				addPaymentToMap(withInterestGroupMap, paymentGroupingCriteria, normalizedPayment);
			} else if (normalizedPayment.isCashPayment()) {
				CashPaymentGroupingCriteria paymentGroupingCriteria = new CashPaymentGroupingCriteria(normalizedPayment);
				addPaymentToMap(cashGroupMap, paymentGroupingCriteria, normalizedPayment);
			} else {
				WithoutInterestPaymentGroupingCriteria paymentGroupingCriteria = new WithoutInterestPaymentGroupingCriteria(normalizedPayment);
				addPaymentToMap(withoutInterestGroupMap, paymentGroupingCriteria, normalizedPayment);
			}
		}
		
		//agregamos los payments agrupados sin interes
		List<NormalizedPaymentOption> withoutInterestNormalizedPaymentOptions = buildNormalizedPaymentOptions(
			normalizedPaymentOptionFactory, withoutInterestGroupMap, false, false, paymentTypeMessagesMap, null); 
		
		// Only without-interest options get a computed flag, overwriting the false set by the
		// builder: true when every payment in the group has equal installments.
		for(NormalizedPaymentOption normalizedPaymentOption : withoutInterestNormalizedPaymentOptions ){
			boolean allPaymentsWithTheSameTerms = allHaveEqualInstallments(normalizedPaymentOption.getPayments());
			normalizedPaymentOption.setAllPaymentsWithTheSameTerms(allPaymentsWithTheSameTerms);
		}
		normalizedPaymentOptions.addAll(withoutInterestNormalizedPaymentOptions);
		
		
		//agregamos los payments agrupados con pagos con interes
		normalizedPaymentOptions.addAll(buildNormalizedPaymentOptions(
			normalizedPaymentOptionFactory, withInterestGroupMap, true, true, paymentTypeMessagesMap, null));
		
		// agregamos los pagos en efectivo agrupados por tipo de pago
		normalizedPaymentOptions.addAll(buildNormalizedPaymentOptions(
			normalizedPaymentOptionFactory, cashGroupMap, false, false, paymentTypeMessagesMap, new CashPaymentOptionMessageBuilder()));
		
		// Result order: without-interest options sorted by their key, then with-interest options,
		// then cash options, the last two in first-seen order.
		return normalizedPaymentOptions;
	}
	
	/**
	 * Turns each group into one option. Groups are never empty, because addPaymentToMap creates a
	 * list only while adding to it, so payments.get(0) is always present. That first payment
	 * supplies the low-interest flag, installment count and gross income for the whole option.
	 */
	private static List<NormalizedPaymentOption> buildNormalizedPaymentOptions(NormalizedPaymentOption.IPaymentOptionFactory paymentOptionFactory, 
		Map<? extends IPaymentGroupingCriteria, List<NormalizedPayment>> groupMap, boolean withInterest, boolean markAsAllPaymentsWithTheSameTerms,
		Map<String, String> paymentTypeMessagesMap, NormalizedPaymentOption.IPaymentOptionMessageBuilder messageBuilder) {
		List<NormalizedPaymentOption> normalizedPaymentOptions = new ArrayList<>();
		if (groupMap != null && ! groupMap.isEmpty()) {
			for (Map.Entry<? extends IPaymentGroupingCriteria, List<NormalizedPayment>> paymentEntry : groupMap.entrySet()) {

				List<NormalizedPayment> payments = paymentEntry.getValue();
				NormalizedPaymentOption normalizedPaymentOption = paymentOptionFactory.createNormalizedPaymentOption();
				normalizedPaymentOption.setPayments(payments);
				normalizedPaymentOption.setWithInterest(withInterest);
				normalizedPaymentOption.setLowInterest(payments.get(0).isLowInterest());
				normalizedPaymentOption.setAllPaymentsWithTheSameTerms(markAsAllPaymentsWithTheSameTerms);
				normalizedPaymentOption.setInstallmentQuantity(payments.get(0).getInstallments().getQuantity());
				normalizedPaymentOption.setGrossIncomeAmount(payments.get(0).getGrossIncomeAmount());
				normalizedPaymentOption.setGrossIncomePercentage(payments.get(0).getGrossIncomePercentage());
				
				if (messageBuilder != null) {
					// The builder may return a different option object, which replaces the one
					// built above and is the one that receives the messages below.
					normalizedPaymentOption = messageBuilder.buildNormalizedPaymentOptionMessages(normalizedPaymentOption, paymentTypeMessagesMap);
				}
				
				// One map serves two lookups: the key's payment type gives the warning message,
				// and the first payment's interest type gives the interest label. A key not in the
				// map sets null.
				if (paymentTypeMessagesMap != null && ! paymentTypeMessagesMap.isEmpty()) {
					String paymentType = paymentEntry.getKey().getPaymentType();
					if (paymentType != null) {
						normalizedPaymentOption.setPaymentTypeWarningMessage(paymentTypeMessagesMap.get(paymentType));
					}
					
					String interestType = payments.get(0).getInterestType();
					if (StringUtils.isNotBlank(interestType)) {
						normalizedPaymentOption.setInterestLabel(paymentTypeMessagesMap.get(interestType));
					}
				}
				
				normalizedPaymentOptions.add(normalizedPaymentOption);
			}
			
		}
		return normalizedPaymentOptions;
	}

	/**
	 * Appends the payment to the list for its key, creating the list on first use, so list order
	 * follows input order. For the TreeMap the lookup goes through compareTo; for the other maps
	 * it goes through equals and hashCode.
	 */
	private static <T> void addPaymentToMap(Map<T, List<NormalizedPayment>> map, T value, NormalizedPayment normalizedPayment) {
		List<NormalizedPayment> payments = map.get(value);
		if (payments == null) {
			payments = new ArrayList<>();
			map.put(value, payments);
		}
		payments.add(normalizedPayment);
	}
	
	/**
	 * Overwrites the type of every payment in the list in place.
	 */
	public static void setAtDestinationPaymentType(List<NormalizedPayment> normalizedPayments) {
		setPaymentType(normalizedPayments, MapiFieldsValues.AT_DESTINATION_TYPE.getFieldValue());
	}
	
	public static void setAtDestinationWithAgencyCommissionPaymentType(List<NormalizedPayment> normalizedPayments) {
		setPaymentType(normalizedPayments, MapiFieldsValues.AT_DESTINATION_WITH_AGENCY_COMMISSION.getFieldValue());
	}
	
	/**
	 * Rank used to order groups and merged lists, lower first: at destination 1, pay by provider
	 * 2, anything else, including null, 3.
	 */
	public static int getPaymentTypeOrder(String paymentType) {
		return MapiFieldsValues.AT_DESTINATION_TYPE.getFieldValue().equals(paymentType) ? 1 : MapiFieldsValues.PAY_BY_PROVIDER_TYPE.getFieldValue().equals(paymentType) ? 2 : 3;  
	}

	private static void setPaymentType(List<NormalizedPayment> normalizedPayments, String paymentType) {
		for (NormalizedPayment normalizedPayment: normalizedPayments) {
			normalizedPayment.setPaymentType(paymentType);
		}
	}
	
	/**
	 * Flattens several option lists into one and drops null and empty lists, ordering whole lists
	 * by the rank of their first option's first payment type. Collections.sort is stable, so lists
	 * of equal rank keep their input order, and options within a list are never reordered.
	 * Example: lists ranked 3, 1, 3 come out as the rank-1 list, then the two rank-3 lists in
	 * their original order. A null or empty input returns an empty list.
	 */
	public static List<NormalizedPaymentOption> mergePaymentOptions(List<List<NormalizedPaymentOption>> normalizedPaymentOptionLists) {
		List<NormalizedPaymentOption> normalizedPaymentOptions = Lists.newArrayList();
		if (normalizedPaymentOptionLists != null && ! normalizedPaymentOptionLists.isEmpty()) {
			List<List<NormalizedPaymentOption>> nonEmptyNormalizedPaymentOptionLists = Lists.newArrayList();
			for (List<NormalizedPaymentOption> normalizedPaymentOptionList : normalizedPaymentOptionLists) {
				if (normalizedPaymentOptionList != null && ! normalizedPaymentOptionList.isEmpty()) {
					nonEmptyNormalizedPaymentOptionLists.add(normalizedPaymentOptionList);
				}
			}
			Collections.sort(nonEmptyNormalizedPaymentOptionLists, new Comparator<List<NormalizedPaymentOption>>() {
				@Override
				public int compare(List<NormalizedPaymentOption> lhs, List<NormalizedPaymentOption> rhs) {
					// Only the first option's first payment is read, so a list mixing types is
					// ranked by that one payment.
					return NormalizedPayment.compare(
						getPaymentTypeOrder(lhs.get(0).getFirstPayment().getPaymentType()), 
						getPaymentTypeOrder(rhs.get(0).getFirstPayment().getPaymentType()));
				}
			});
			
			for (List<NormalizedPaymentOption> normalizedPaymentOptionList : nonEmptyNormalizedPaymentOptionLists) {
				normalizedPaymentOptions.addAll(normalizedPaymentOptionList);
			}
			
		}
		return normalizedPaymentOptions;
	}
	
	/**
	 * Devuelve true si todos los normalized payments tienen el mismo termino para transformar
	 * todas la opciones de pago 
	 */
	private static boolean allHaveEqualInstallments(List<NormalizedPayment> normalizedPayments) {
		// Empty and single-payment lists count as uniform. Otherwise each payment's installments
		// is compared by equals against the first one, which must not be null.
		int size = normalizedPayments.size();
		if (size > 1) {
			Installments firstPaymentInstallment = normalizedPayments.get(0).getInstallments();
			for (int i = 1; i < size; i++) {
				if (! firstPaymentInstallment.equals(normalizedPayments.get(i).getInstallments())) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Same result as Integer.compare, limited to -1, 0 or 1.
	 */
	protected static int compare(int x, int y) {
		return (x < y) ? -1 : ((x == y) ? 0 : 1);
	}
	
	
	protected static int compareNullIsEqualToZero(Float x, Float y) {
		// When both are present, Float.compareTo decides. A null ties with a zero on the other
		// side, and a null against any non-zero value sorts after it. Examples: (null, null) is 0,
		// (0, null) is 0, (null, 5) is 1, (5, null) is -1, (2, 5) is -1.
		return (x != null && y != null) ? x.compareTo(y) : ((x == null && y == null) || (x != null && x == 0 && y == null) || (x == null && y == 0)) ? 0 : ((x == null) ? 1 : -1); 
	}
	
	/**
	 * A number matching both lists is logged as a handled exception and rejected. Otherwise: with
	 * neither list it passes; with only inclusions it must match one; with only exclusions it must
	 * match none; with both lists it must match an inclusion, and cannot also match an exclusion
	 * at that point. Example: included [12] and excluded [123]; a number starting 124 passes, one
	 * starting 123 matches both and fails. A blank number matches nothing, so it passes only when
	 * there are no inclusions.
	 */
	public boolean isValidCardBin(String cardNumber) {
		boolean included = isIncludedBin(cardNumber);
		boolean excluded = isExcludedBin(cardNumber);
		if (included && excluded) {
			CoreAndroidApplication.get().getExceptionHandler().logHandledException("Payment option include and exclude the same BIN");
			return false;
		}
		return (Lists.isNullOrEmpty(includedBins) && Lists.isNullOrEmpty(excludedBins)) // no hay inclusiones ni exclusiones
			   || (! Lists.isNullOrEmpty(includedBins) && Lists.isNullOrEmpty(excludedBins) && included) // hay inclusiones, no hay exclusiones y el bin esta incluido 
			   || (! Lists.isNullOrEmpty(excludedBins) && Lists.isNullOrEmpty(includedBins) && ! excluded) // hay exclusiones, no hay inclusiones y el bin no esta excluido 
			   || (! Lists.isNullOrEmpty(includedBins) && ! Lists.isNullOrEmpty(excludedBins) && included); // hay inclusiones, hay exclusiones y el bin esta incluido
	}
	
	private boolean isIncludedBin(String cardNumber) {
		return containsBin(includedBins, cardNumber);
	}
	
	private boolean isExcludedBin(String cardNumber) {
		return containsBin(excludedBins, cardNumber);
	}
	
	/**
	 * Stops at the first prefix match; a blank number or a null or empty list gives false.
	 */
	private static boolean containsBin(List<String> bins, String cardNumber) {
		boolean containsBin = false;
		if (StringUtils.isNotBlank(cardNumber) && ! Lists.isNullOrEmpty(bins)) {
			for (String bin : bins) {
				if (cardNumber.startsWith(bin)) {
					containsBin = true;
					break;
				}
			}
		}
		return containsBin;
	}
	
	public static boolean isCashPayment(String paymentType) {
		// Callers pass the card type here; both checks are case-insensitive.
		return NormalizedPayment.isDepositPayment(paymentType) || NormalizedPayment.isTransferPayment(paymentType);
	}
	
	public static boolean isDepositPayment(String paymentType) {
		return StringUtils.equalsIgnoreCase(MapiFieldsValues.DEPOSIT_TYPE.getFieldValue(), paymentType);
	}

	public static boolean isTransferPayment(String paymentType) {
		return StringUtils.equalsIgnoreCase(MapiFieldsValues.TRANSFER_TYPE.getFieldValue(), paymentType);
	}

	public boolean hasMultiInstallments() {
		// Null-safe, unlike getTotal: false when installments is unset.
		return getInstallments() != null && getInstallments().getQuantity() > 1;
	}

	/**
	 * Interfaz para factory generador de pagos normalizados
	 */
	public static interface IPaymentFactory {
		
		NormalizedPayment createNormalizedPayment();
		
		NormalizedPayment createNormalizedPayment(Installments installments, String interestType, float interest, float financialCost, String paymentMethodId, String paymentType,
				float grossIncomeAmount, int grossIncomePercentage, List<TaxInfo> furtherTaxes, Float tea, Float cft, String oldTea, String cftDescription, String description, 
				List<String> includedBins, List<String> excludedBins);

	}

	/**
	 * Stateless shared factory; getInstance returns the single instance created at class load.
	 */
	public static class NormalizedPaymentFactory implements IPaymentFactory {

		private static NormalizedPaymentFactory INSTANCE = new NormalizedPaymentFactory();

		public static NormalizedPaymentFactory getInstance() {
			return INSTANCE;
		}
		
		@Override
		public NormalizedPayment createNormalizedPayment() {
			return new NormalizedPayment();
		}
		
		@Override
		public NormalizedPayment createNormalizedPayment(Installments installments, String interestType, float interest, float financialCost, String paymentMethodId,
				String paymentType, float grossIncomeAmount, int grossIncomePercentage, List<TaxInfo> furtherTaxes, Float tea, Float cft, String oldTea, String cftDescription, 
				String description, List<String> includedBins, List<String> excludedBins) {
			// Builds through the no-argument method, so a subclass that overrides it gets its own
			// type filled in. Card info and the bank-interest flag are not parameters, so cardInfo
			// stays null and withBankInterest stays null.
			NormalizedPayment normalizedPayment = createNormalizedPayment();
			normalizedPayment.setInstallments(installments);
			normalizedPayment.setInterestType(interestType);
			normalizedPayment.setInterest(interest);
			normalizedPayment.setFinancialCost(financialCost);
			normalizedPayment.setPaymentMethodId(paymentMethodId);
			normalizedPayment.setPaymentType(paymentType);
			normalizedPayment.setGrossIncomeAmount(grossIncomeAmount);
			normalizedPayment.setGrossIncomePercentage(grossIncomePercentage);
			normalizedPayment.setFurtherTaxes(furtherTaxes);
			normalizedPayment.setTea(tea);
			normalizedPayment.setCft(cft);
			normalizedPayment.setOldTea(oldTea);
			normalizedPayment.setDescription(description);
			normalizedPayment.setCftDescription(cftDescription);
			normalizedPayment.setIncludedBins(includedBins);
			normalizedPayment.setExcludedBins(excludedBins);
			return normalizedPayment;
		}
		
	}
}
