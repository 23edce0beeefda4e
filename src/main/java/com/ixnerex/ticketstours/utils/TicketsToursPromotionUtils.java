/*
 * Recognizes the PIG_DEAL cross-selling promotion and turns a matching applied user context into
 * cross-selling messages built from its banner's title and description.
 */
package com.ixnerex.ticketstours.utils;

import com.ixnerex.shopping.domain.CrossSellingMessages;
import com.ixnerex.ticketstours.domain.AppliedUserContext;
import com.ixnerex.ticketstours.domain.CrossSellingDeals;

public class TicketsToursPromotionUtils {

	public static boolean hasPigDeal(String promotion) {
		// The match is an exact, case-sensitive comparison with the enum constant's name, so a
		// null promotion yields false.
		return CrossSellingDeals.PIG_DEAL.name().equals(promotion);
	}
	
	public static CrossSellingMessages makeCrossSellingMessagePigDeal(AppliedUserContext appliedUserContext) {
		// Stays null when the context is null or its definition name is not PIG_DEAL, so callers
		// must handle null.
		CrossSellingMessages crossSellingMessages = null;
		if (appliedUserContext != null && hasPigDeal(appliedUserContext.getContextDefinition().getName())) {
			crossSellingMessages = new CrossSellingMessages();
			crossSellingMessages.setTitle(appliedUserContext.getBanner().getTitle());
			crossSellingMessages.setDescription(appliedUserContext.getBanner().getDescription());
		}
		return crossSellingMessages;
	}

}
