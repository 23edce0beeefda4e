package com.ixnerex.shopping.domain.commons;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Which slice of a list a response holds: its offset, the page size and the total count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Paging implements Serializable {

	private static final long serialVersionUID = 8937162541022618512L;

	private int offset;
	private int limit;
	private int total;

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
