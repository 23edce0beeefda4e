/*
 * Logo offer view type for FULLROW boxes, pairing that box type with the tall logo layout; which
 * offer classes it accepts and how holders are filled are inherited from LogoOfferViewType.
 */
package com.ixnerex.home.ui.homelist.viewtypes.simple;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.home.R;
import com.ixnerex.home.ui.homelist.viewtypes.HomeRecyclerViewType;

/**
 * ViewTypeRecycler para mostrar logos ocupando una fila completa.
 */
public class LogoFullRowViewType extends LogoOfferViewType {


	public LogoFullRowViewType(AbstractRecyclerFragment fragment) {
		super(fragment);
	}

	@Override
	protected HomeRecyclerViewType.BoxType getBoxType() {
		return HomeRecyclerViewType.BoxType.FULLROW;
	}

	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.hom_itemoffer_logo_tall;
	}
}
