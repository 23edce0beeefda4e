package com.ixnerex.usecase.booking;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.mydespegar.util.UserUtils;

/**
 * Keeps the traveller entered in a booking form among the current user's travellers (merged into
 * the one it matches, or added) and stores the user; the add or edit is tracked for the product.
 */
public class SaveTravellerUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -2671146094398436716L;

	private Traveller traveller;
	private ProductType productType;

	@Override
	protected void doExecute() {
		User user = SocialUtils.getCurrentUser();
		boolean newTraveller = traveller.getId() == null;
		user.addOrUpdateTraveller(traveller);
		UserUtils.updateUser(user);
		if (newTraveller) {
			DespegarAnalyticsSender.get().trackAddPassenger(productType);
		} else {
			DespegarAnalyticsSender.get().trackEditPassenger(productType);
		}
	}

	public Traveller getTraveller() {
		return traveller;
	}

	public void setTraveller(Traveller traveller) {
		this.traveller = traveller;
	}

	public void setProductType(ProductType productType) {
		this.productType = productType;
	}
}
