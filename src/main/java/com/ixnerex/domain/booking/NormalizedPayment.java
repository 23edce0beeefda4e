/*
 * Holds one normalized way to pay a booking (installments, optional card data, interest, cft, a
 * bank-interest flag, a payment method id and a payment type) and groups lists of such payments
 * into NormalizedPaymentOption entries. buildNormalizedPaymentOptions puts each payment in a
 * without-interest or with-interest bucket, keyed by a private grouping criteria object, then
 * turns each bucket into one option through a supplied factory. Without-interest options come
 * first, sorted by payment-type rank and installment quantity, followed by with-interest options
 * in first-seen order. mergePaymentOptions concatenates several option lists, ordering whole lists
 * by the payment-type rank of their first payment. Both orderings share getPaymentTypeOrder and
 * the compare helper.
 */
package com.ixnerex.domain.booking;

import com.ixnerex.commons.exception.UnexpectedException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Mutable bean. equals and hashCode cover all seven instance fields, while isSimilar applies a
 * looser match that ignores several of them.
 */
public class NormalizedPayment implements Serializable, Cloneable {
        
        private static final long serialVersionUID = -794957009129099097L;
        
        private Installments installments;
        /**
         * Its presence alone decides hasCreditCard and therefore isPayAtDestinationInCash.
         */
        private CardInfo cardInfo;
        
        /**
         * Compared against 1 rather than 0 by hasInterest and hasBankInterest: a value above 1
         * counts as interest, so 1.0 means none while 1.15 counts.
         */
        private float interest;
        private float cft;
        /**
         * Boxed so it can be unset: null until setWithBankInterest is called and read as false by
         * isWithBankInterest. Null and false still differ in equals, hashCode and isSimilar.
         */
        private Boolean withBankInterest;
        
        private String paymentMethodId;
        private String paymentType;
        
        /**
         * The only two payment types this class ranks specially: getPaymentTypeOrder gives them 1
         * and 2, and every other value, null included, gets 3.
         */
        private static final String AT_DESTINATION_TYPE = "at_destination";
        private static final String PAY_BY_PROVIDER_TYPE = "pay_by_provider";
    
        public String getPaymentMethodId() {
            return paymentMethodId;
        }
        
        public void setPaymentMethodId(String paymentMethodId) {
            this.paymentMethodId = paymentMethodId;
        }
    
        public Installments getInstallments() {
            return installments;
        }
    
        public void setInstallments(final Installments installments) {
            this.installments = installments;
        }
    
        public CardInfo getCardInfo() {
            return cardInfo;
        }
    
        public void setCardInfo(final CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }
    
        public float getInterest() {
            return interest;
        }
    
        public void setInterest(final float interest) {
            this.interest = interest;
        }
    
        public float getCft() {
            return cft;
        }
    
        public void setCft(final float cft) {
            this.cft = cft;
        }
        
        /**
         * True when interest is above 1 or cft is above 0. Example: interest 1.0 with cft 0 gives
         * false, interest 1.0 with cft 12.5 gives true, and interest 1.05 gives true whatever cft
         * is.
         */
        public boolean hasInterest() {
            return (interest > 1f || cft > 0f);
        }
        
        /**
         * True only for a payment flagged with bank interest whose own interest value does not
         * exceed 1; a flagged payment with interest 1.2 returns false.
         */
        public boolean hasBankInterest() {
            return isWithBankInterest() && interest <= 1f;
        }
        
        public boolean isWithBankInterest() {
            return (withBankInterest != null && withBankInterest.booleanValue());
        }
        
        /**
         * Autoboxes the primitive, so once this is called the field is never null again.
         */
        public void setWithBankInterest(boolean withBankInterest) {
            this.withBankInterest = withBankInterest;
        }
        
        public String getPaymentType() {
            return paymentType;
        }
        
        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }
        
        public boolean hasCft() {
            return cft > 0f;
        }
        
        public boolean isPayAtDestination() {
            return AT_DESTINATION_TYPE.equals(paymentType);
        }
        
        public boolean hasCreditCard() {
            return cardInfo != null;
        }
        
        /**
         * At-destination payments with no CardInfo. A null or any other payment type returns false
         * even without a card.
         */
        public boolean isPayAtDestinationInCash() {
            return isPayAtDestination() && !hasCreditCard();
        }
    
        /**
         * Delegates to Installments, so installments must be set first or this throws
         * NullPointerException.
         */
        public float getTotal() {
            return installments.getTotal();
        }
        
        /**
         * Mixes all seven fields. Floats go through floatToIntBits so the hash agrees with equals,
         * which compares bit patterns rather than using ==.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((cardInfo == null) ? 0 : cardInfo.hashCode());
            result = prime * result + Float.floatToIntBits(cft);
            result = prime * result + ((installments == null) ? 0 : installments.hashCode());
            result = prime * result + Float.floatToIntBits(interest);
            result = prime * result + ((paymentMethodId == null) ? 0 : paymentMethodId.hashCode());
            result = prime * result + ((paymentType == null) ? 0 : paymentType.hashCode());
            result = prime * result + ((withBankInterest == null) ? 0 : withBankInterest.hashCode());
            return result;
        }
    
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Exact class check, so a subclass instance never equals a plain NormalizedPayment;
            // isSimilar skips this check.
            if (getClass() != obj.getClass())
                return false;
            NormalizedPayment other = (NormalizedPayment) obj;
            if (cardInfo == null) {
                if (other.cardInfo != null)
                    return false;
            } else if (!cardInfo.equals(other.cardInfo))
                return false;
            // Bit comparison makes NaN equal to NaN and keeps 0.0 and -0.0 apart, unlike ==.
            if (Float.floatToIntBits(cft) != Float.floatToIntBits(other.cft))
                return false;
            if (installments == null) {
                if (other.installments != null)
                    return false;
            } else if (!installments.equals(other.installments))
                return false;
            if (Float.floatToIntBits(interest) != Float.floatToIntBits(other.interest))
                return false;
            if (paymentMethodId == null) {
                if (other.paymentMethodId != null)
                    return false;
            } else if (!paymentMethodId.equals(other.paymentMethodId))
                return false;
            if (paymentType == null) {
                if (other.paymentType != null)
                    return false;
            } else if (!paymentType.equals(other.paymentType))
                return false;
            if (withBankInterest == null) {
                if (other.withBankInterest != null)
                    return false;
            } else if (!withBankInterest.equals(other.withBankInterest))
                return false;
            return true;
        }
        
        /**
         * Shallow copy via Object.clone: the copy shares the Installments, CardInfo and String
         * references with this instance. CloneNotSupportedException cannot occur because the class
         * implements Cloneable, so it is wrapped in an unchecked UnexpectedException instead of
         * being declared.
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
         * Looser match than equals: interest, cft and paymentMethodId are ignored, and the classes
         * need not be identical. Installments must be both null or both set. With
         * fullInstallmentsCompare they must be equal; otherwise only their quantities must match,
         * so two unequal 6-installment plans still match. Payment type and the bank-interest flag
         * must match exactly, null included.
         */
        public boolean isSimilar(NormalizedPayment obj, boolean fullInstallmentsCompare) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (installments == null) {
                if (obj.installments != null)
                    return false;
            } else {
                if (obj.installments == null)
                    return false;
                else if (fullInstallmentsCompare) {
                    if (!installments.equals(obj.installments))
                        return false;
                } else {
                    // solo compara su cantidad de cuotas
                    if (installments.getQuantity() != obj.installments.getQuantity())
                        return false;
                }
            }
            if (paymentType == null) {
                if (obj.paymentType != null)
                    return false;
            } else if (!paymentType.equals(obj.paymentType))
                return false;
            if (withBankInterest == null) {
                if (obj.withBankInterest != null)
                    return false;
            } else if (!withBankInterest.equals(obj.withBankInterest))
                return false;
            // CardInfo is compared only when both sides have one, so a payment without card data
            // is similar to one with any card.
            if (cardInfo != null && obj.cardInfo != null && !cardInfo.equals(obj.cardInfo))
                return false;
            return true;
        }
    
        @Override
        public String toString() {
            return "NormalizedPayment [installments=" + installments + ", cardInfo=" + cardInfo + ", interest=" + interest + ", cft=" + cft
                    + ", withBankInterest=" + withBankInterest + ", paymentMethodId=" + paymentMethodId + ", paymentType=" + paymentType
                    + "]";
        }
        
        /**
         * El criterio para agruparlos en diferentes {@link NormalizedPaymentOption} sigue las siguientes pautas:
         * <ul>
         * <li>todo {@link NormalizedPayment} CON interes (mas de una cuota), se agrupa con los que tengan las mismas cuotas, interes, cft,
         * interes bancario y tipo de pago, respetando el orden de aparicion.</li>
         * <li>todo {@link NormalizedPayment} SIN interes, se agrupa segun su tipo de pago y su cantidad de cuotas, ordenados por tipo de pago
         * y luego por cantidad de cuotas.</li>
         * </ul>
         */
        public static List<NormalizedPaymentOption> buildNormalizedPaymentOptions(List<NormalizedPayment> normalizedPayments) {
            // Uses the shared option factory and no warning-message map, so no option built here
            // gets a payment-type warning message.
            return buildNormalizedPaymentOptions(normalizedPayments, NormalizedPaymentOption.NormalizedPaymentOptionFactory.getInstance(), null);
        }
        
        /**
         * Every payment must have installments set, since the split reads their quantity. Returns
         * a new list, empty for an empty input. A null input list throws NullPointerException in
         * the loop.
         */
        public static List<NormalizedPaymentOption> buildNormalizedPaymentOptions(List<NormalizedPayment> normalizedPayments,
                NormalizedPaymentOption.IPaymentOptionFactory normalizedPaymentOptionFactory, Map<String, String> paymentTypeMessagesMap) {
            List<NormalizedPaymentOption> normalizedPaymentOptions = new ArrayList<NormalizedPaymentOption>();
            
            // el mapa con interes usa un LinkedHashMap, que respeta el orden de insercion cada vez que se lo itera.
            // el mapa sin interes se ordena por tipo de pago y cantidad de cuotas, por ende se utiliza un TreeMap.
            Map<WithoutInterestPaymentGroupingCriteria, List<NormalizedPayment>> withoutInterestGroupMap = new TreeMap<WithoutInterestPaymentGroupingCriteria, List<NormalizedPayment>>();
            Map<WithInterestPaymentGroupingCriteria, List<NormalizedPayment>> withInterestGroupMap = new LinkedHashMap<WithInterestPaymentGroupingCriteria, List<NormalizedPayment>>();
            
            WithInterestPaymentGroupingCriteria paymentGroupingCriteria;
            WithoutInterestPaymentGroupingCriteria withoutInterestpaymentGroupingCriteria;
            for (NormalizedPayment normalizedPayment : normalizedPayments) {
                // A payment goes to the interest bucket only with more than one installment and
                // either hasInterest or the bank-interest flag. Example: 1 installment at interest
                // 1.2 lands with the single payments of its type. 6 installments at interest 1.0,
                // cft 0 and no flag fall in the without-interest group keyed by (type, 6).
                if (normalizedPayment.getInstallments().getQuantity() > 1 && (normalizedPayment.hasInterest() || normalizedPayment.isWithBankInterest())) {
                    
                    // PAGO CON INTERES
                    
                    paymentGroupingCriteria = new WithInterestPaymentGroupingCriteria(normalizedPayment);
                    // Keys equal in installments, interest, cft, flag and type share one list, and
                    // the LinkedHashMap keeps groups in order of first appearance.
                    addPaymentToMap(withInterestGroupMap, paymentGroupingCriteria, normalizedPayment);
                } else {
                    
                    // PAGO SIN INTERES
                    
                    withoutInterestpaymentGroupingCriteria = new WithoutInterestPaymentGroupingCriteria(normalizedPayment);
                    // The TreeMap finds existing keys by compareTo, so payments merge on payment
                    // type and quantity only; their Installments may differ within one group.
                    addPaymentToMap(withoutInterestGroupMap, withoutInterestpaymentGroupingCriteria, normalizedPayment);
                }
            }
            // primero añado las opciones de pago sin interes
            List<NormalizedPaymentOption> withoutInterestNormalizedPaymentOptions = buildNormalizedPaymentOptions(normalizedPaymentOptionFactory, withoutInterestGroupMap,
                    false, false, paymentTypeMessagesMap);
            // Without-interest groups are keyed on quantity, not on the Installments themselves,
            // so the same-terms flag passed as false above is recomputed for each group here.
            for (NormalizedPaymentOption normalizedPaymentOption : withoutInterestNormalizedPaymentOptions) {
                normalizedPaymentOption.setAllPaymentsWithTheSameTerms(allHaveEqualInstallments(normalizedPaymentOption.getPayments()));
            }
            normalizedPaymentOptions.addAll(withoutInterestNormalizedPaymentOptions);
            
            // luego las opciones con interes, una por cada grupo
            normalizedPaymentOptions.addAll(buildNormalizedPaymentOptions(normalizedPaymentOptionFactory, withInterestGroupMap, true, true, paymentTypeMessagesMap));
            
            return normalizedPaymentOptions;
        }
        
        public static void setAtDestinationPaymentType(List<NormalizedPayment> normalizedPayments) {
            // Overwrites the type on every payment in place; a null list throws
            // NullPointerException.
            setPaymentType(normalizedPayments, AT_DESTINATION_TYPE);
        }
        
        public static int getPaymentTypeOrder(String paymentType) {
            // Example: "at_destination" gives 1, "pay_by_provider" gives 2, and null or any other
            // string gives 3. Lower ranks sort first in both the TreeMap key order and
            // mergePaymentOptions.
            return (AT_DESTINATION_TYPE.equals(paymentType)) ? 1 : (PAY_BY_PROVIDER_TYPE.equals(paymentType)) ? 2 : 3;
        }
        
        /**
         * De una lista de listas de {@link NormalizedPaymentOption}, genera una nueva lista con todos los elementos de todas las sublistas no vacias,
         * ordenadas segun el tipo de pago del primer pago de cada sublista: primero pagos a destino, luego pagos al proveedor y luego el resto.
         */
        public static List<NormalizedPaymentOption> mergePaymentOptions(List<List<NormalizedPaymentOption>> normalizedPaymentOptionLists) {
            
            List<NormalizedPaymentOption> normalizedPaymentOptions = new ArrayList<NormalizedPaymentOption>();
            
            // A null or empty outer list yields a new empty list, never null.
            if (normalizedPaymentOptionLists == null || normalizedPaymentOptionLists.isEmpty()) {
                return normalizedPaymentOptions;
            }
            
            // filtro las listas vacias
            List<List<NormalizedPaymentOption>> nonEmptyNormalizedPaymentOptionLists = new ArrayList<List<NormalizedPaymentOption>>();
            for (List<NormalizedPaymentOption> normalizedPaymentOptionList : normalizedPaymentOptionLists) {
                // Dropping null and empty sublists keeps the comparator's get(0) from failing.
                if (normalizedPaymentOptionList != null && !normalizedPaymentOptionList.isEmpty()) {
                    nonEmptyNormalizedPaymentOptionLists.add(normalizedPaymentOptionList);
                }
            }
            
            // ordeno las listas de acuerdo al tipo de pago
            Collections.sort(nonEmptyNormalizedPaymentOptionLists, new Comparator<List<NormalizedPaymentOption>>() {
                @Override
                public int compare(List<NormalizedPaymentOption> lhs, List<NormalizedPaymentOption> rhs) {
                    // Collections.sort is stable, so lists with the same rank keep their input
                    // order. Only the first option's first payment decides a list's place, even if
                    // later options hold other types.
                    return NormalizedPayment.compare(getPaymentTypeOrder(lhs.get(0).getFirstPayment().getPaymentType()),
                            getPaymentTypeOrder(rhs.get(0).getFirstPayment().getPaymentType()));
                }
            });
            
            // luego, ya ordenadas, las añado a una unica lista
            for (List<NormalizedPaymentOption> normalizedPaymentOptionList : nonEmptyNormalizedPaymentOptionLists) {
                normalizedPaymentOptions.addAll(normalizedPaymentOptionList);
            }
            
            return normalizedPaymentOptions;
        }
        
        /**
         * Builds one option per map entry in the map's iteration order: key order for the TreeMap,
         * first-insertion order for the LinkedHashMap. Interest groups are passed true for same
         * terms because their key includes Installments.equals, so every payment in one group has
         * equal installments. The without-interest caller passes false and recomputes the flag
         * afterwards.
         */
        private static List<NormalizedPaymentOption> buildNormalizedPaymentOptions(NormalizedPaymentOption.IPaymentOptionFactory paymentOptionFactory,
                Map<? extends IPaymentGroupingCriteria, List<NormalizedPayment>> groupMap, boolean withInterest, boolean markAsAllPaymentsWithTheSameTerms,
                Map<String, String> paymentTypeMessagesMap) {
            List<NormalizedPaymentOption> normalizedPaymentOptions = new ArrayList<NormalizedPaymentOption>();
            List<NormalizedPayment> payments;
            NormalizedPaymentOption normalizedPaymentOption;
            if (groupMap != null && !groupMap.isEmpty()) {
                for (Map.Entry<? extends IPaymentGroupingCriteria, List<NormalizedPayment>> paymentEntry : groupMap.entrySet()) {
                    payments = paymentEntry.getValue();
                    // Creating options through the factory lets the public overload take another
                    // IPaymentOptionFactory implementation.
                    normalizedPaymentOption = paymentOptionFactory.createNormalizedPaymentOption();
                    normalizedPaymentOption.setPayments(payments);
                    normalizedPaymentOption.setWithInterest(withInterest);
                    normalizedPaymentOption.setAllPaymentsWithTheSameTerms(markAsAllPaymentsWithTheSameTerms);
                    // Index 0 always exists: addPaymentToMap only creates a list while adding a
                    // payment to it, so no group list is empty.
                    normalizedPaymentOption.setInstallmentQuantity(payments.get(0).getInstallments().getQuantity());
                    if (paymentTypeMessagesMap != null && !paymentTypeMessagesMap.isEmpty()) {
                        String paymentType = paymentEntry.getKey().getPaymentType();
                        if (paymentType != null) {
                            // The lookup uses the group key's payment type. A type absent from the
                            // map sets a null message, and a null type sets nothing.
                            normalizedPaymentOption.setPaymentTypeWarningMessage(paymentTypeMessagesMap.get(paymentType));
                        }
                    }
                    normalizedPaymentOptions.add(normalizedPaymentOption);
                }
            }
            return normalizedPaymentOptions;
        }
        
        /**
         * Creates the list for a key on first use, then appends. Both get and put find the key by
         * compareTo for the TreeMap and by hashCode and equals for the LinkedHashMap.
         */
        private static <T> void addPaymentToMap(Map<T, List<NormalizedPayment>> groupMap, T key, NormalizedPayment normalizedPayment) {
            List<NormalizedPayment> payments = groupMap.get(key);
            if (payments == null) {
                payments = new ArrayList<NormalizedPayment>();
                groupMap.put(key, payments);
            }
            payments.add(normalizedPayment);
        }
        
        /**
         * Lets the shared builder read a group's payment type from either key kind to look up its
         * warning message.
         */
        private static interface IPaymentGroupingCriteria {
            String getPaymentType();
        }
        
        /**
         * Key for the without-interest TreeMap. equals and hashCode cover the same two fields that
         * compareTo compares, so the two ways of matching keys agree.
         */
        private static class WithoutInterestPaymentGroupingCriteria implements Comparable<WithoutInterestPaymentGroupingCriteria>, IPaymentGroupingCriteria {
            
            private int installmentQuantity;
            private String paymentType;
            
            /**
             * Copies the quantity and the type reference at construction, so later changes to the
             * payment do not alter the key.
             */
            public WithoutInterestPaymentGroupingCriteria(NormalizedPayment normalizedPayment) {
                installmentQuantity = normalizedPayment.getInstallments().getQuantity();
                paymentType = normalizedPayment.getPaymentType();
            }
            
            @Override
            public int hashCode() {
                final int prime = 31;
                int result = 1;
                result = prime * result + installmentQuantity;
                result = prime * result + ((paymentType == null) ? 0 : paymentType.hashCode());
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
                WithoutInterestPaymentGroupingCriteria other = (WithoutInterestPaymentGroupingCriteria) obj;
                if (installmentQuantity != other.installmentQuantity)
                    return false;
                if (paymentType == null) {
                    if (other.paymentType != null)
                        return false;
                } else if (!paymentType.equals(other.paymentType))
                    return false;
                return true;
            }
            
            @Override
            public int compareTo(WithoutInterestPaymentGroupingCriteria another) {
                // Rank comes before quantity, so destination payments sort first, then provider
                // payments, then the rest. Example: (other, 1) sorts after (at_destination, 12).
                // Any type outside the two known ones ranks 3, and the TreeMap matches keys
                // through compareTo, not equals. So such types with the same quantity are then
                // ordered by the type itself, null first, and each type keeps its own group.
                int compare = compare(getPaymentTypeOrder(paymentType), getPaymentTypeOrder(another.paymentType));
                if (compare == 0) {
                    compare = compare(installmentQuantity, another.installmentQuantity);
                }
                if (compare == 0) {
                    compare = (paymentType == null) ? ((another.paymentType == null) ? 0 : -1)
                            : ((another.paymentType == null) ? 1 : paymentType.compareTo(another.paymentType));
                }
                return compare;
            }
            
            @Override
            public String getPaymentType() {
                return paymentType;
            }
        }
        
        /**
         * Key for the with-interest LinkedHashMap, matched by hashCode and equals over five
         * fields. paymentMethodId and cardInfo are left out, so payments that differ only there
         * share a group.
         */
        private static class WithInterestPaymentGroupingCriteria implements IPaymentGroupingCriteria {
            private Installments installments;
            private float interest;
            private float cft;
            private Boolean withBankInterest;
            private String paymentType;
            
            /**
             * Keeps a reference to the payment's Installments rather than a copy, so key equality
             * follows Installments.equals at lookup time.
             */
            public WithInterestPaymentGroupingCriteria(NormalizedPayment normalizedPayment) {
                installments = normalizedPayment.getInstallments();
                interest = normalizedPayment.getInterest();
                cft = normalizedPayment.getCft();
                // Stores the null-resolved flag, so a payment whose flag was never set groups with
                // one explicitly set to false.
                withBankInterest = normalizedPayment.isWithBankInterest();
                paymentType = normalizedPayment.getPaymentType();
            }
            
            @Override
            public int hashCode() {
                final int prime = 31;
                int result = 1;
                result = prime * result + Float.floatToIntBits(cft);
                result = prime * result + ((installments == null) ? 0 : installments.hashCode());
                result = prime * result + Float.floatToIntBits(interest);
                result = prime * result + ((paymentType == null) ? 0 : paymentType.hashCode());
                result = prime * result + ((withBankInterest == null) ? 0 : withBankInterest.hashCode());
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
                WithInterestPaymentGroupingCriteria other = (WithInterestPaymentGroupingCriteria) obj;
                if (Float.floatToIntBits(cft) != Float.floatToIntBits(other.cft))
                    return false;
                if (installments == null) {
                    if (other.installments != null)
                        return false;
                } else if (!installments.equals(other.installments))
                    return false;
                if (Float.floatToIntBits(interest) != Float.floatToIntBits(other.interest))
                    return false;
                if (paymentType == null) {
                    if (other.paymentType != null)
                        return false;
                } else if (!paymentType.equals(other.paymentType))
                    return false;
                if (withBankInterest == null) {
                    if (other.withBankInterest != null)
                        return false;
                } else if (!withBankInterest.equals(other.withBankInterest))
                    return false;
                return true;
            }
            
            @Override
            public String getPaymentType() {
                return paymentType;
            }
            
        }
        
        /**
         * Backs setAtDestinationPaymentType; the same type string is assigned to every payment.
         */
        private static void setPaymentType(List<NormalizedPayment> normalizedPayments, String paymentType) {
            for (NormalizedPayment normalizedPayment : normalizedPayments) {
                normalizedPayment.setPaymentType(paymentType);
            }
        }
        
        /**
         * True for zero or one payment. Otherwise every payment's installments must equal the
         * first's under Installments.equals. Example: two 3-installment plans that are not equal
         * can share a without-interest group yet make this return false.
         */
        private static boolean allHaveEqualInstallments(List<NormalizedPayment> normalizedPayments) {
            int size = normalizedPayments.size();
            if (size > 1) {
                Installments firstPaymentInstallment = normalizedPayments.get(0).getInstallments();
                for (int i = 1; i < size; i++) {
                    if (!firstPaymentInstallment.equals(normalizedPayments.get(i).getInstallments())) {
                        return false;
                    }
                }
            }
            return true;
        }
        
        /**
         * Returns -1, 0 or 1 from comparisons, like Integer.compare, avoiding the overflow that x
         * - y could hit for far-apart values.
         */
        protected static int compare(int x, int y) {
            return (x < y) ? -1 : ((x == y) ? 0 : 1);
        }
        
        /**
         * Creation contract for payments, so code that builds payments can be handed another
         * implementation.
         */
        public interface IPaymentFactory {
            NormalizedPayment createNormalizedPayment();
            
            NormalizedPayment createNormalizedPayment(Installments installments, float interest, float cft, String paymentMethodId, String paymentType);
        }
        
        public static class NormalizedPaymentFactory implements IPaymentFactory {
            
            /**
             * Shared instance returned by getInstance; the factory holds no per-call state.
             */
            private static NormalizedPaymentFactory INSTANCE = new NormalizedPaymentFactory();
            
            public static NormalizedPaymentFactory getInstance() {
                return INSTANCE;
            }
            
            @Override
            public NormalizedPayment createNormalizedPayment() {
                return new NormalizedPayment();
            }
            
            @Override
            public NormalizedPayment createNormalizedPayment(Installments installments, float interest, float cft, String paymentMethodId, String paymentType) {
                // Goes through the no-argument creator, so a subclass overriding it also changes
                // what this builds. withBankInterest and cardInfo stay unset, so the flag reads
                // false and hasCreditCard returns false.
                NormalizedPayment normalizedPayment = createNormalizedPayment();
                normalizedPayment.setInstallments(installments);
                normalizedPayment.setInterest(interest);
                normalizedPayment.setCft(cft);
                normalizedPayment.setPaymentMethodId(paymentMethodId);
                normalizedPayment.setPaymentType(paymentType);
                return normalizedPayment;
            }
            
            public NormalizedPayment createNormalizedPayment(Installments installments, float interest, float cft, String paymentMethodId, boolean payAtDestination) {
                // true maps to "at_destination". false leaves the type null, which ranks 3
                // alongside unknown types rather than with pay_by_provider.
                return createNormalizedPayment(installments, interest, cft, paymentMethodId, (payAtDestination) ? AT_DESTINATION_TYPE : null);
            }
        }
    }
