/*
 * Holds the list of change and cancel policies, read from the JSON key "actions", together with an
 * optional footer text.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ChangeAndCancelPolicyRules implements Serializable {

	private static final long	serialVersionUID	= 2752390123618765234L;

	private String footer;

	@JsonProperty("actions")
	private List<FlightPolicy> policies;

	public ChangeAndCancelPolicyRules() {
	}

	public List<FlightPolicy> getPolicies() {
		return policies;
	}

	public void setPolicies(List<FlightPolicy> policies) {
		this.policies = policies;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}


	/**
	 * True only when the policy list is non-null and has at least one entry; the footer plays no
	 * part.
	 */
	public boolean hasPolicyToShowAvailable(){
		return !Lists.isNullOrEmpty(policies);
	}
}
