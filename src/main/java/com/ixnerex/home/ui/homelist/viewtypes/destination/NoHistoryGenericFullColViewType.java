/*
 * Generic no-history offer cell using FULLCOL: it claims 1-row-by-2-column containers and spans
 * the full grid width at normal height.
 */
package com.ixnerex.home.ui.homelist.viewtypes.destination;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;

public class NoHistoryGenericFullColViewType extends NoHistoryGenericViewType {

	public NoHistoryGenericFullColViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
		super(abstractRecyclerFragment);
	}

	@Override
	protected BoxType getBoxType() {
		return BoxType.FULLCOL;
	}

}
