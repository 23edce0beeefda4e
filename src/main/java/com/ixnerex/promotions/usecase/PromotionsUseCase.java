package com.ixnerex.promotions.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.promotions.PromotionsContainerManager;
import com.ixnerex.promotions.domain.PromotionsContainer;

/**
 * Gets the current promotions of the site (loading them when none are cached) for the screens'
 * banners. After each load the loader fragment checks once for disclaimers to show.
 */
public class PromotionsUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 1L;

	private PromotionsContainer promotionsContainer;
	private boolean shouldCheckForDisclaimers;

	@Override
	protected void doExecute() {
		promotionsContainer = PromotionsContainerManager.get().getPromotionsContainer(true);
		shouldCheckForDisclaimers = true;
	}

	public PromotionsContainer getPromotionsContainer() {
		return promotionsContainer;
	}

	public boolean shouldCheckForDisclaimers() {
		return shouldCheckForDisclaimers;
	}

	public void setShouldCheckForDisclaimers(boolean shouldCheckForDisclaimers) {
		this.shouldCheckForDisclaimers = shouldCheckForDisclaimers;
	}
}
