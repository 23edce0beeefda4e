/*
 * Stores the id set before execution, then doExecute fetches the landing through a new service
 * instance and keeps the result for getLandingDefinition. Call setId before execute; the result
 * stays null until execute has run.
 */
package com.ixnerex.promotions.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.promotions.domain.landing.LandingDefinitionResponse;
import com.ixnerex.promotions.service.PromotionsMobileApiService;

/**
 * Loads the definition of the promotion landing with the given id.
 */
public class LadingsLoaderUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 1L;

	private String id;
	private LandingDefinitionResponse landingDefinition;

	@Override
	protected void doExecute() {
		landingDefinition = new PromotionsMobileApiService().getPromotionsLandings(id);
	}

	public void setId(String id) {
		this.id = id;
	}

	public LandingDefinitionResponse getLandingDefinition() {
		return landingDefinition;
	}
}
