/*
 * Holds a single outbound route, a single inbound route and the payment for a flight summary,
 * through plain getters and setters.
 */
package com.ixnerex.packages.domain.shapi;

public class FlightSummary {
    private Route outbound;
    private Route inbound;
    private Payment payment;

    public Route getOutbound() {
	return outbound;
    }

    public void setOutbound(Route outbound) {
	this.outbound = outbound;
    }

    public Route getInbound() {
	return inbound;
    }

    public void setInbound(Route inbound) {
	this.inbound = inbound;
    }

    public Payment getPayment() {
	return payment;
    }

    public void setPayment(Payment payment) {
	this.payment = payment;
    }

}
