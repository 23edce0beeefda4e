/*
 * Holds one car-rental payment option read from JSON and turns it into the booking module's
 * normalized payment form. Price figures such as currency, total, base cost, charges, daily price
 * and accepted cards are not stored here. They are read through from the wrapped
 * CarBasePaymentOption, so that object must be set before those getters or the conversion run.
 * toNormalizedPaymentOption builds one shared Installments object and one NormalizedPayment per
 * accepted credit card, or a single one without a card. It wraps them in a
 * CarNormalizedPaymentOption that links back to this instance, and toNormalizedPaymentOptions
 * applies that conversion to a whole list.
 */
package com.ixnerex.domain.car;

import com.ixnerex.domain.booking.Installments;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarPaymentOption implements Serializable {

    private static final long serialVersionUID = 2560428261940879417L;

    /**
     * Source of every delegated price and card getter below; while it is null those getters throw
     * NullPointerException.
     */
    @JsonProperty("base_payment_option")
    private CarBasePaymentOption basePaymentOption;

    @JsonProperty("number_of_installments")
    private int numberOfInstallments;

    private double interest;

    @JsonProperty("installment_value")
    private double installmentValue;

    @JsonProperty("financial_cost")
    private double financialCost;

    @JsonProperty("prepayable_charges")
    private int prepayableCharges;

    @JsonProperty("total_prepayment")
    private int totalPrepayable;

    @JsonProperty("not_prepayable_charges")
    private int notPrepayableCharges;

    private int emission;

    /**
     * Excluded from JSON, so it stays false after deserialization until setPayAtDestination is
     * called. It decides which total getMainPayTotal returns and is passed to every normalized
     * payment.
     */
    @JsonIgnore
    private boolean payAtDestination;


    public String getCurrencyCode() {
        return basePaymentOption.getCurrencyCode();
    }

    public int getTotalCost() {
        return basePaymentOption.getTotalCost();
    }

    public int getTotalCostConverted() {
        return basePaymentOption.getTotalCostConverted();
    }

    public int getBaseCost() {
        return basePaymentOption.getBaseCost();
    }

    public int getCharges() {
        return basePaymentOption.getCharges();
    }

    public int getFees() {
        return basePaymentOption.getFees();
    }

    public int getDailyPrice() {
        return basePaymentOption.getDailyPrice();
    }

    public int getDailyPriceConverted() {
        return basePaymentOption.getDailyPriceConverted();
    }

    public int getDiscountInTotalCharges() {
        return basePaymentOption.getDiscountInTotalCharges();
    }

    public double getConversionRatio() {
        return basePaymentOption.getConversionRatio();
    }

    public List<CreditCardInfo> getCreditCards() {
        return basePaymentOption.getCreditCards();
    }

    public int getNumberOfInstallments() {
        return numberOfInstallments;
    }

    public void setNumberOfInstallments(int installmentQuantity) {
        this.numberOfInstallments = installmentQuantity;
    }

    public double getInterest() {
        return interest;
    }

    public void setInterest(double interest) {
        this.interest = interest;
    }

    public double getInstallmentValue() {
        return installmentValue;
    }

    public void setInstallmentValue(double installmentValue) {
        this.installmentValue = installmentValue;
    }

    public double getFinancialCost() {
        return financialCost;
    }


    public void setFinancialCost(double financialCost) {
        this.financialCost = financialCost;

    }

    public boolean isPayAtDestination() {
        return payAtDestination;
    }

    public void setPayAtDestination(boolean payAtDestination) {
        this.payAtDestination = payAtDestination;
    }

    public CarBasePaymentOption getCarBasePaymentOption() {
        return basePaymentOption;
    }

    public void setCarBasePaymentOption(CarBasePaymentOption carBasePaymentOption) {
        this.basePaymentOption = carBasePaymentOption;
    }

    public int getPrepayableCharges() {
        return prepayableCharges;
    }

    public void setPrepayableCharges(int prepayableCharges) {
        this.prepayableCharges = prepayableCharges;
    }

    public int getTotalPrepayable() {
        return totalPrepayable;
    }

    public void setTotalPrepayable(int totalPrepayable) {
        this.totalPrepayable = totalPrepayable;
    }

    public int getNotPrepayableCharges() {
        return notPrepayableCharges;
    }

    public void setNotPrepayableCharges(int notPrepayableCharges) {
        this.notPrepayableCharges = notPrepayableCharges;
    }

    public int getEmission() {
        return emission;
    }

    public void setEmission(int emission) {
        this.emission = emission;
    }


    /**
     * Me devuelve el precio del pago principal, el que se utiliza
     * en los pagos directos
     */
    public int getMainPayTotal() {
        // Example: with payAtDestination true the base option's total cost is returned; otherwise
        // totalPrepayable, read from the JSON key total_prepayment, is returned even when it
        // differs from the total cost.
        return (isPayAtDestination() ? getTotalCost() : getTotalPrepayable());
    }

    @Override
    public String toString() {
        return "CarPaymentOption [" +
                "basePaymentOption=" + basePaymentOption
                + ", numberOfInstallments=" + numberOfInstallments
                + ", interest=" + interest
                + ", installmentValue=" + installmentValue
                + ", financialCost=" + financialCost
                + ", prepayableCharges=" + prepayableCharges
                + ", totalPrepayable=" + totalPrepayable
                + ", notPrepayableCharges=" + notPrepayableCharges
                + ", emission=" + emission
                + ", payAtDestination=" + payAtDestination
                + "]";
    }


    public CarNormalizedPaymentOption toNormalizedPaymentOption() {
        NormalizedPayment.NormalizedPaymentFactory normalizedPaymentFactory = NormalizedPayment.NormalizedPaymentFactory.getInstance();
        // First and later installments both get installmentValue, narrowed from double to float,
        // so every installment in the plan is equal.
        Installments installments = new Installments();
        installments.setFirst((float) installmentValue);
        installments.setOthers((float) installmentValue);
        installments.setQuantity(numberOfInstallments);

        float cft = (float) financialCost;
        List<NormalizedPayment> normalizedPayments = new ArrayList<NormalizedPayment>();
        // getCreditCards must return a non-null list here or isEmpty throws. With no cards, a
        // single payment is created with a null payment id and no card info.
        if (getCreditCards().isEmpty()) {
            NormalizedPayment normalizedPayment = normalizedPaymentFactory
                    .createNormalizedPayment(installments, (float) interest, cft, null, payAtDestination);
            normalizedPayment.setCardInfo(null);
            normalizedPayments.add(normalizedPayment);
        } else {
            // One payment per card, all sharing the same Installments instance, interest and
            // financial cost; only the payment id and card info differ, so three cards give three
            // payments.
            for (CreditCardInfo card : getCreditCards()) {
                NormalizedPayment normalizedPayment = normalizedPaymentFactory.createNormalizedPayment(installments,
                        (float) interest, cft, card.getPaymentId(), payAtDestination);
                normalizedPayment.setCardInfo(card.toCardInfo());
                normalizedPayments.add(normalizedPayment);
            }
        }

        CarNormalizedPaymentOption normalizedPaymentOption = new CarNormalizedPaymentOption();
        // Interest must be strictly above 1 to count as with interest: 1.0 gives false, 1.05 gives
        // true.
        normalizedPaymentOption.setWithInterest(interest > 1);
        // Set to true unconditionally, which matches the loop above, where every payment gets
        // identical installments and rates.
        normalizedPaymentOption.setAllPaymentsWithTheSameTerms(true);
        normalizedPaymentOption.setInstallmentQuantity(numberOfInstallments);
        normalizedPaymentOption.setPayments(normalizedPayments);
        // The back-reference lets users of the normalized option reach the original option's
        // fields.
        normalizedPaymentOption.setCarPaymentOption(this);

        return normalizedPaymentOption;
    }


    /**
     * A null list yields null, not an empty list; an empty list yields an empty list, and element
     * order is kept.
     */
    public static List<CarNormalizedPaymentOption> toNormalizedPaymentOptions(List<CarPaymentOption> paymentOptions) {
        List<CarNormalizedPaymentOption> normalizedPaymentOptions = null;

        if (paymentOptions != null) {
            normalizedPaymentOptions = new ArrayList<CarNormalizedPaymentOption>();
            for (CarPaymentOption paymentOption : paymentOptions) {
                normalizedPaymentOptions.add(paymentOption.toNormalizedPaymentOption());
            }
        }
        return normalizedPaymentOptions;
    }

}
