package com.ixnerex.shopping.domain.filter;

import java.util.List;

/**
 * Receives the facets when the user applies the filters.
 */
public interface FilterItemListener {

	void onApplyFilterSelected(List<Facet> facets);
}
