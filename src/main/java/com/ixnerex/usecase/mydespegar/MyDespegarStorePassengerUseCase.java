/*
 * Saves the traveller set through setTraveller to the remote profile, using the current user's id
 * and level-two token, then updates the local user and saves it. A traveller with no id is treated
 * as new: it takes the id from the remote answer, is added to the user and tracked as an add.
 * Otherwise the local copy is updated and tracked as an edit.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.mydespegar.util.UserUtils;
import com.ixnerex.usecase.social.AbstractLoginRequiredUseCase;

public class MyDespegarStorePassengerUseCase extends AbstractLoginRequiredUseCase {

	private static final long serialVersionUID = 1846660458790714462L;

	private Traveller traveller;

	@Override
	protected void doExecuteSafe() {
		User user = SocialUtils.getCurrentUser();
		ProductType productType = ProductType.MY_DESPEGAR;
		Traveller remoteTraveller = AndroidApplication.getMobileApiService().addTraveller(user.getId(), user.getLoginCredentials().getTokenLevelTwo(), traveller);
		// The id is checked after the remote call, so a new traveller still has a null id at that
		// point and gets the server's id here.
		if(traveller.getId() == null){ //add a new passenger
			traveller.setId(remoteTraveller.getId());
			user.addTraveller(traveller);
			DespegarAnalyticsSender.get().trackAddPassenger(productType);
		}else{ //update a passenger
			user.updateTraveller(traveller);
			DespegarAnalyticsSender.get().trackEditPassenger(productType);
		}
		UserUtils.updateUser(user);
	}

	public void setTraveller(Traveller traveller){
		this.traveller = traveller;
	}
}
