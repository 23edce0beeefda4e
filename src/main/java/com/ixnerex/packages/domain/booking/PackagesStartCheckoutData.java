/*
 * Request body that starts a packages checkout: the product id, sent as "id", and a session id
 * sent under "threat_metrix_session_id".
 */
package com.ixnerex.packages.domain.booking;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PackagesStartCheckoutData {
	
	private String id;
	@JsonProperty( "threat_metrix_session_id" )
    private String threatMetrixSessionId;

	/**
	 * Jackson needs this no-argument constructor, because the other constructor declared here
	 * suppresses the default one.
	 */
	public PackagesStartCheckoutData() {}
	
	/**
	 * The productId argument is stored in the field that is serialized as "id".
	 */
	public PackagesStartCheckoutData( String productId , String threatMetrixSessionId) {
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
