/*
 * Car payment option that adds a checkout method id to the shared normalized payment option. Its
 * nested factory stores the method id plus optional destination and prepayment prices and payment
 * option data. createNormalizedPaymentOption copies whichever of these are present into a new
 * instance and leaves the fields of missing ones unset. The single-argument constructor therefore
 * yields an option that carries only the method id.
 */
package com.ixnerex.cars.domain;

import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.PaymentOptionsData;
import com.ixnerex.commons.java.collections.Lists;

public class CarNormalizedPaymentOption extends NormalizedPaymentOption {

    private static final long serialVersionUID = 8838316542327952129L;

    private String            checkoutMethodId;

    public String getCheckoutMethodId() {
        return checkoutMethodId;
    }

    public void setCheckoutMethodId(String checkoutMethodId) {
        this.checkoutMethodId = checkoutMethodId;
    }

    /**
     * Each createNormalizedPaymentOption call builds a fresh object from the same stored inputs,
     * so one factory can produce several options with the same values.
     */
    public static class CarNormalizedPaymentOptionFactory implements IPaymentOptionFactory {

        private String           checkoutMethodId;
        private CarPriceInfo     atDestinationPriceInfo;
        private CarPriceInfo     prePaymentPriceInfo;
        private PaymentOptionsData carPaymentOptions;

        public CarNormalizedPaymentOptionFactory(String checkoutMethodId) {
            this.checkoutMethodId = checkoutMethodId;
        }

        public CarNormalizedPaymentOptionFactory(String checkoutMethodId,
                                                 CarPriceInfo atDestinationPriceInfo,
                                                 CarPriceInfo prePaymentPriceInfo,
                                                 PaymentOptionsData carPaymentOptions) {
            this.checkoutMethodId = checkoutMethodId;
            this.atDestinationPriceInfo = atDestinationPriceInfo;
            this.prePaymentPriceInfo = prePaymentPriceInfo;
            this.carPaymentOptions = carPaymentOptions;
        }

        @Override
        public CarNormalizedPaymentOption createNormalizedPaymentOption() {
            CarNormalizedPaymentOption carNormalizedPaymentOption = new CarNormalizedPaymentOption();
            carNormalizedPaymentOption.setCheckoutMethodId(checkoutMethodId);

            // Cash acceptance comes from the payment option data, not from the price info, and is
            // set only when that data exists.
            if (this.carPaymentOptions != null) {
                carNormalizedPaymentOption.setAcceptCashAtDestination(this.carPaymentOptions.getAcceptCash());
            }

            // Each price block sets a currency mask and a total together; when the price info is
            // present its currency must be non-null.
            if (this.atDestinationPriceInfo != null) {
                carNormalizedPaymentOption.setAtDestinationCurrencyMask(this.atDestinationPriceInfo.getCurrency()
                    .getMask());
                carNormalizedPaymentOption.setAtDestinationTotalPrice(this.atDestinationPriceInfo.getTotal());
            }

            if (this.prePaymentPriceInfo != null) {
                carNormalizedPaymentOption.setPrePaymentCurrencyMask(this.prePaymentPriceInfo.getCurrency().getMask());
                carNormalizedPaymentOption.setPrePaymentTotalPrice(this.prePaymentPriceInfo.getTotal());
            }

            // Cards accepted at destination are converted only when the list is non-empty, so a
            // null or empty list leaves that field unset instead of setting an empty normalized
            // list.
            if (this.carPaymentOptions != null && !(Lists.isNullOrEmpty(this.carPaymentOptions.getAtDestination()))) {
                carNormalizedPaymentOption.setCardsAcceptedAtDestination(PaymentMapi.toNormalizedPayments(this.carPaymentOptions.getAtDestination()));
            }

            return carNormalizedPaymentOption;
        }
    }

}
