package com.ixnerex.commons.java.search;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the results of a paginated search, and whether it is the last one.
 */
public class PagedResult<T> {

	private final List<T> results = new ArrayList<>();
	private final Boolean lastPage;

	public PagedResult(Boolean lastPage) {
		this.lastPage = lastPage;
	}

	public void addResult(T result) {
		results.add(result);
	}

	public void addResults(List<T> results) {
		if (results != null) {
			this.results.addAll(results);
		}
	}

	public List<T> getResults() {
		return results;
	}

	public Boolean isLastPage() {
		return Boolean.TRUE.equals(lastPage);
	}
}
