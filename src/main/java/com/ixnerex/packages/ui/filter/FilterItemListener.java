/*
 * Receives the filter changes the filters dialog applies, packed as merge data.
 */
package com.ixnerex.packages.ui.filter;

import com.ixnerex.packages.sail.domain.RequestMergeData;

public interface FilterItemListener {

    void onApplyFilterSelected(RequestMergeData mergeData);

}
