/*
 * Reads a transaction from snake_case JSON and turns it into the domain Transaction. That result
 * carries the id, the email, the product type and the first listed product.
 */
package com.ixnerex.service.response.v3.mydespegar;

import com.ixnerex.domain.mydespegar.Transaction;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TransactionResponse {

    @JsonProperty("transaction_id")
    private String transactionId;

    @JsonProperty("transaction_email")
    private String transactionEmail;

    @JsonProperty("transaction_product_type")
    private String transactionProductType;

    /**
     * Filled from the "products" key. getTransaction needs at least one entry.
     */
    private List<Product> products;

    /**
     * A new Transaction is built on each call. Only the first product is used, and an empty or
     * null list throws.
     */
    public Transaction getTransaction() {
        return new Transaction(products.get(0), transactionEmail, transactionId, transactionProductType);
    }

    public void setTransactionEmail(String transactionEmail) {
        this.transactionEmail = transactionEmail;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionProductType() {
        return transactionProductType;
    }

    public void setTransactionProductType(String transactionProductType) {
        this.transactionProductType = transactionProductType;
    }

}
