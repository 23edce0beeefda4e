/*
 * Generic no-history offer cell using SINGLE: it claims 1-by-1 containers and stays one column
 * wide with its height unchanged.
 */
package com.ixnerex.home.ui.homelist.viewtypes.destination;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;

public class NoHistoryGenericSingleViewType extends NoHistoryGenericViewType {

	public NoHistoryGenericSingleViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
		super(abstractRecyclerFragment);
	}

	@Override
	protected BoxType getBoxType() {
		return BoxType.SINGLE;
	}

}
