package com.ixnerex.flights.domain.busquets;

import java.io.Serializable;

/**
 * Paging of the flight results: how many results the search has in all.
 */
public class PaginationBusquets implements Serializable {

	private static final long serialVersionUID = -3851624962426620474L;

	private int itemsCount;

	private int offset;

	private int limit;

	public int getItemsCount() {
		return itemsCount;
	}

	public void setItemsCount(int itemsCount) {
		this.itemsCount = itemsCount;
	}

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
}
