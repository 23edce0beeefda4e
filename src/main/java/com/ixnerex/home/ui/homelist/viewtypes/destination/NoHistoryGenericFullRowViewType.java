/*
 * Generic no-history offer cell using FULLROW: it claims 2-row-by-1-column containers and stays
 * one column wide with double the cell height.
 */
package com.ixnerex.home.ui.homelist.viewtypes.destination;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;

public class NoHistoryGenericFullRowViewType extends NoHistoryGenericViewType {

	public NoHistoryGenericFullRowViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
		super(abstractRecyclerFragment);
	}

	@Override
	protected BoxType getBoxType() {
		return BoxType.FULLROW;
	}

}
