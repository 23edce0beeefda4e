/*
 * Models an amount in one currency, keyed by that currency's id, with a quantity defaulting to 1
 * and a display order. Equality and hash code use only the id, so two values of one currency are
 * equal whatever their quantity or order.
 */
package com.ixnerex.travelkit.domain.currencies;

import com.ixnerex.commons.repository.Entity;
import com.ixnerex.core.domain.currency.Currency;

public class CurrencyValue extends Entity {

    private static final long serialVersionUID = -4760211310094853887L;

    private double quantity = 1; 

    private Currency currency;

    private Long    order;

    public CurrencyValue() {
    }

    /**
     * Copies the currency's id into the entity id, so currency must be non-null; setCurrency keeps
     * the id in step the same way.
     */
    public CurrencyValue(Currency currency, Long order) {
        id = currency.getId();

        this.currency = currency;
        this.order = order;
    }

    public CurrencyValue(Currency currency) {
        this(currency, 0l);
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public Currency getCurrency() {
        return currency;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        CurrencyValue other = (CurrencyValue) obj;
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        }
        else if (!id.equals(other.id)) {
            return false;
        }
        return true;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
        id = currency.getId();
    }

    /**
     * Converts another value's quantity into this currency through both ratios: 10 units at ratio
     * 2 into a currency at ratio 4 gives 10 * 2 / 4 = 5. Null input leaves the quantity unchanged;
     * ratios are narrowed to float before the division.
     */
    public void updateValueFromCurrencyValue(CurrencyValue currencyValue) {
        if (currencyValue != null) {
            setQuantity(currencyValue.getQuantity() * currencyValue.getCurrency().getRatio().floatValue()
                    / getCurrency().getRatio().floatValue());
        }
    }

    public Long getOrder() {
        return order;
    }

    public void setOrder(Long order) {
        this.order = order;
    }
}
