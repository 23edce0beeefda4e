/*
 * Identifies a purchase by its product, contact email, transaction code and an optional product
 * type text. buildTransaction derives one from a reservation by copying its product id, product
 * type and transaction code, and leaves the email and type text null. getProductId, getProductType
 * and hasProductType read through the product. isValid requires a product with a type whose
 * supportMyDespegar check passes.
 */
package com.ixnerex.domain.mydespegar;

import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.service.response.v3.mydespegar.Product;

import java.io.Serializable;

public class Transaction implements Serializable {

	private static final long	serialVersionUID	= 3210821205621743787L;
	private Product				product;
	private String				transactionEmail;
	private String				transactionCode;
	private String				transactionProductType;

	public Transaction() {
	}

	/**
	 * This three-argument form leaves transactionProductType null.
	 */
	public Transaction(final Product product, final String transactionEmail, final String transactionCode) {
		this(product, transactionEmail, transactionCode, null);
	}

	public Transaction(final Product product, final String transactionEmail, final String transactionCode,
			final String transactionProductType) {
		super();
		this.product = product;
		this.transactionEmail = transactionEmail;
		this.transactionCode = transactionCode;
		this.transactionProductType = transactionProductType;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public String getTransactionEmail() {
		return transactionEmail;
	}

	public void setTransactionEmail(String transactionEmail) {
		this.transactionEmail = transactionEmail;
	}

	public String getTransactionCode() {
		return transactionCode;
	}

	public void setTransactionCode(String transactionCode) {
		this.transactionCode = transactionCode;
	}

	public String getTransactionProductType() {
		return transactionProductType;
	}

	public void setTransactionProductType(String transactionProductType) {
		this.transactionProductType = transactionProductType;
	}

	/**
	 * This and the next two methods use product without a null check, so they throw on a
	 * transaction built with the no-argument constructor until setProduct is called;
	 * hasProductType also throws if the product's type is null.
	 */
	public String getProductId() {
		return product.getId();
	}

	public ProductType getProductType() {
		return product.getProductType();
	}

	public boolean hasProductType(final ProductType productType) {
		return getProductType().equals(productType);
	}
	
	public Boolean isValid() {
		return product != null && product.getProductType() != null && product.getProductType().supportMyDespegar();
	}

	public static Transaction buildTransaction(final AbstractReservation reservation) {
		return new Transaction(new Product(reservation.getProductId(), reservation.getProductType()), null,
				reservation.getTransactionCode());
	}
}
