/*
 * Wraps response metadata, read from the JSON key "meta" instead of the field name.
 */
package com.ixnerex.shopping.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaseResponse {
	@JsonProperty("meta")
	private MetaData metadata;

	public MetaData getMetadata() {
		return metadata;
	}

	public void setMetadata(MetaData metadata) {
		this.metadata = metadata;
	}	
	
}
