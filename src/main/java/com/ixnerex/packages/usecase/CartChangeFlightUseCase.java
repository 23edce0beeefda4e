/*
 * Sends the AddFlightForm passed to setForm through the cart service's change-flight call and
 * keeps the cart answer; getCartId reads that answer, so it needs doExecute to have run first.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.shapi.AddFlightForm;
import com.ixnerex.packages.domain.shapi.ShapiCartDetailResponse;

public class CartChangeFlightUseCase extends DefaultAbstractUseCase {
	
	private AddFlightForm form;
	private ShapiCartDetailResponse response;

	@Override
	protected void doExecute() {
		response = PackagesAppModule.get().getShapiApiService().changeFlightInCart(form);
	}
	
	public void setForm(AddFlightForm form) {
		this.form = form;
	}
	
	public String getCartId() {
		return response.getId();
	}

}
