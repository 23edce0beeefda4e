/*
 * Maps the JSON key "data" to a list of FlightProduct entries exposed as transactions. The list
 * has no default, so it stays null when it is never set.
 */
package com.ixnerex.service.response;

import com.ixnerex.service.response.v3.mydespegar.FlightProduct;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SelfserviceTransactionsByEmailResponse {

    @JsonProperty("data")
    private List<FlightProduct> transactions;

    public List<FlightProduct> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<FlightProduct> transactions) {
        this.transactions = transactions;
    }
}
