/*
 * Base class for full reservation details. It stores the transaction code, product id, currency
 * code, picture and timeline behind the IReservation getters, and leaves product type, initial
 * date and completeness to subclasses. Refreshability is passed on to the timeline when there is
 * one.
 */
package com.ixnerex.account.domain.reservations.fulldetail;

import com.ixnerex.account.domain.reservations.fulldetail.hotels.TransactionTimeline;

/**
 * What every full reservation holds: the transaction, the product, the currency and the timeline.
 */
public abstract class AbstractFullDetailReservation implements IReservation {

    private static final long serialVersionUID = 740100022736037397L;

    private String transactionCode;
    private String productId;
    private String currencyCode;
    private String picture;
    /**
     * Held as the concrete TransactionTimeline, and returned through a covariant override of the
     * interface getter.
     */
    private TransactionTimeline transactionTimeline;

    @Override
    public String getTransactionCode() {
        return transactionCode;
    }

    public void setTransactionCode(String transactionCode) {
        this.transactionCode = transactionCode;
    }

    @Override
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    @Override
    public TransactionTimeline getTransactionTimeline() {
        return transactionTimeline;
    }

    public void setTransactionTimeline(TransactionTimeline transactionTimeline) {
        this.transactionTimeline = transactionTimeline;
    }

    /**
     * A reservation with no timeline counts as refreshable.
     */
    @Override
    public Boolean isRefreshable() {
        // With a timeline, that timeline decides, so for example a RESERVATION_CANCELLED state
        // gives false. The result is never null, because both branches are primitive booleans that
        // are boxed on return.
        return transactionTimeline != null ? transactionTimeline.isRefreshable() : true;
    }
}
