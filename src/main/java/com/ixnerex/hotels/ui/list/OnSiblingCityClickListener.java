package com.ixnerex.hotels.ui.list;

/**
 * Receives the destination and name of the sibling city whose button was tapped.
 */
public interface OnSiblingCityClickListener {

	/**
	 * Se clikeó para ver los hoteles por la ciudad hermana
	 */
	void onSiblingCityClickSeeHotels(String destination,String name);

}
