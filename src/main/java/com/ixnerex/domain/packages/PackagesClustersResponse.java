/*
 * A search response listing night groups through BaseMultipleResponse, plus the search hash read
 * from the "search_hash" JSON property.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.domain.commons.BaseMultipleResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PackagesClustersResponse extends BaseMultipleResponse<PackagesByNightGroup> {

	@JsonProperty("search_hash")
	private String searchHash;

	public String getSearchHash() {
		return searchHash;
	}

	public void setSearchHash(final String searchHash) {
		this.searchHash = searchHash;
	}

}
