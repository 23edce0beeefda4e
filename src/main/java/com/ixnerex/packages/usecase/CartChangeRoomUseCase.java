/*
 * Applies a room change to the cart by sending the room's change form with its selected bed
 * options, then keeps the new cart id and flights link from the answer. setRoomInfo must be called
 * first, and both getters return null until doExecute has completed.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.shapi.RoomInfo;
import com.ixnerex.packages.domain.shapi.ShapiCartDetailResponse;
import com.ixnerex.packages.sail.domain.Form;
import com.ixnerex.packages.sail.domain.Link;

public class CartChangeRoomUseCase extends DefaultAbstractUseCase {
	
	private String cartId;
	private Link flightsLink;
	private RoomInfo roomInfo;

	@Override
	protected void doExecute() {
		Form changeRoomForm = roomInfo.getChangeRoomForm();
		ShapiCartDetailResponse response = PackagesAppModule.get().getShapiApiService().executeRoomChange(changeRoomForm, roomInfo.getSelectedBedOptions());
		cartId = response.getId();
		flightsLink = response.getFlightsLink();
	}
	
	public void setRoomInfo(RoomInfo roomInfo) {
		this.roomInfo = roomInfo;
	}
	
	public Link getFlightsLink() {
		return flightsLink;
	}
	
	public String getCartId() {
		return cartId;
	}

}
