/*
 * Offers the two ways a route can be travelled as choice items; each pairs the directions
 * service's mode value with a string resource that supplies its title.
 */
package com.ixnerex.commons.maps;

import android.content.Context;

import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceType;
import com.gm.despegar.R;

/**
 * How a route is travelled; the parameter is the directions service's "mode" value.
 */
public enum RouteMode implements ChoiceItem {

	DRIVING("driving", R.string.routeModeDriving),
	WALKING("walking", R.string.routeModeWalking);

	private String parameter;
	private int titleId;

	private RouteMode(String parameter, int titleId) {
		this.parameter = parameter;
		this.titleId = titleId;
	}

	public String getParameter() {
		return parameter;
	}

	@Override
	public String getTitle(Context context) {
		// The title is looked up on each call, so it follows the resources of the context passed
		// in.
		return context.getString(titleId);
	}

	@Override
	public ChoiceType getChoiceType() {
		return null;
	}
}
