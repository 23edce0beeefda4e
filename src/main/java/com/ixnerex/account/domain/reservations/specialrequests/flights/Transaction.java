/*
 * Holds the three identifiers a special request is filed under: the transaction code, the product
 * id and the product type. Its fields are final and set once, either through the constructor or
 * from a reservation through buildTransaction, and the class is Serializable so it can travel with
 * the request.
 */
package com.ixnerex.account.domain.reservations.specialrequests.flights;

import com.ixnerex.account.domain.reservations.fulldetail.IReservation;
import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;

/**
 * The transaction and product a special request is filed under.
 */
public class Transaction implements Serializable {

	private static final long serialVersionUID = 3210821205621743787L;

	private final String transactionCode;
	private final String productId;
	private final ProductType productType;

	public Transaction(String transactionCode, String productId, ProductType productType) {
		this.transactionCode = transactionCode;
		this.productId = productId;
		this.productType = productType;
	}

	/**
	 * Copies the three values straight from the reservation's getters; a null reservation fails
	 * here with a NullPointerException.
	 */
	public static Transaction buildTransaction(IReservation reservation) {
		return new Transaction(reservation.getTransactionCode(), reservation.getProductId(), reservation.getProductType());
	}

	public String getTransactionCode() {
		return transactionCode;
	}

	public String getProductId() {
		return productId;
	}

	public ProductType getProductType() {
		return productType;
	}
}
