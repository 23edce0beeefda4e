/*
 * Callback through which a card face asks to switch to another face.
 */
package com.ixnerex.account.ui.trips.viewstates;

import android.view.View;

public interface ClickCardListener {
	
	public void onCardClicked(CardSide current, CardSide cardSide, Boolean collapse, View view);
	

}
