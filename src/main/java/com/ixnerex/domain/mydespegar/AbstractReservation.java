/*
 * Base for reservations of any product type: subclasses supply the initial date, product type and
 * completeness check, while this class holds the shared id, product id, currency and timeline. The
 * id field is exposed under two names, getId/setId and getTransactionCode/setTransactionCode, so
 * both pairs read and write the same value.
 */
package com.ixnerex.domain.mydespegar;

import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.domain.configuration.ProductType;

import java.io.Serializable;
import java.util.Date;

/**
 * Ordering through Comparable is left to subclasses, since no compareTo is defined here.
 */
public abstract class AbstractReservation implements Comparable<AbstractReservation>, Serializable, Identifiable {

	private static final long	serialVersionUID	= 740100022736037397L;

	private String				productId;
	private String				id;
	private String				currencyCode;
	private TransactionTimeline	transactionTimeline;

	public abstract Date getInitialDate();

	@Override
	public String getId() {
		return id;
	}

	public void setId(String transactionNumber) {
		this.id = transactionNumber;
	}

	public abstract ProductType getProductType();

	public TransactionTimeline getTransactionTimeline() {
		return transactionTimeline;
	}

	public void setTransactionTimeline(TransactionTimeline transactionTimeline) {
		this.transactionTimeline = transactionTimeline;
	}

	/**
	 * With no timeline yet, the reservation counts as refreshable; otherwise the timeline's state
	 * decides.
	 */
	public Boolean isRefreshable() {
		return getTransactionTimeline() != null ? getTransactionTimeline().isRefreshable() : true;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getTransactionCode() {
		return id;
	}

	public void setTransactionCode(String transactionCode) {
		this.id = transactionCode;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public abstract boolean isComplete();
}
