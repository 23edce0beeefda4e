package com.ixnerex.commons.android.search;

/**
 * An order of the results of a paginated search.
 */
public interface SortingType {
}
