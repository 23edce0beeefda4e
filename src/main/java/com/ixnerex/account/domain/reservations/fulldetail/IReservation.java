/*
 * Contract for a reservation detail: identity, product, currency, picture, start date and
 * timeline, plus the refreshability and completeness flags that callers check before using the
 * rest.
 */
package com.ixnerex.account.domain.reservations.fulldetail;

import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;
import java.util.Date;

/**
 * A reservation as its detail screen shows it.
 */
public interface IReservation extends Serializable {

    String getTransactionCode();

    String getProductId();

    ProductType getProductType();

    String getCurrencyCode();

    String getPicture();

    Date getInitialDate();

    ITransactionTimeLine getTransactionTimeline();

    Boolean isRefreshable();

    /**
     * Subclasses decide which parts must be present before the reservation counts as complete.
     */
    boolean isComplete();
}
