/*
 * Request body that starts a package checkout and carries an id and a session id, which Jackson
 * writes under its snake_case key. Unlike the other payment types here, it does not implement
 * Serializable.
 */
package com.ixnerex.domain.packages;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PackagesStartCheckoutData {

	private String		id;

	@JsonProperty("threat_metrix_session_id")
	private String		threatMetrixSessionId;

	public PackagesStartCheckoutData() {
	}

	/**
	 * The productId argument is stored as id, so getId returns the product id given here.
	 */
	public PackagesStartCheckoutData(String productId, String threatMetrixSessionId) {
		super();
		this.id = productId;
		this.threatMetrixSessionId = threatMetrixSessionId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getThreatMetrixSessionId() {
		return threatMetrixSessionId;
	}

	public void setThreatMetrixSessionId(String threatMetrixSessionId) {
		this.threatMetrixSessionId = threatMetrixSessionId;
	}

}
