/*
 * Turns an amount into the price left after a promotion's fixed and percentage discounts.
 */
package com.ixnerex.domain.promotions;

import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.util.Utils;

/**
 * Calculador de descuentos de una promocion sobre un monto dado.
 */
public class DiscountHelper {
	
    /**
     * With neither discount field set, the amount comes back unchanged; a percentage alone gives
     * getPercentageOf(amount, 100 - percentage); a fixed value is subtracted and, when a positive
     * percentage is also set, the higher of the two prices is kept.
     */
    public static double applyDiscount(Promotion discount, double amount, ICurrency checkoutCurrency) {
        Integer discountPercentage = discount.getDiscountPercentage();
        Integer discountValue = discount.getDiscountValue();
        if (discountValue == null) {
            if (discountPercentage == null) {
                return amount;
            }
            return Utils.getPercentageOf(amount, 100 - discountPercentage);
        } else {
            double res = amount - discountValue;
            if (discountPercentage != null && discountPercentage > 0) {
                double newPriceApliedPercentage = Utils.getPercentageOf(amount, 100 - discountPercentage);
                res = Math.max(res, newPriceApliedPercentage);
            }
            // Only the fixed-value branch is floored at zero: amount 200 minus value 300 returns
            // 0.
            return Math.max(res, 0);
        }
    }

}
