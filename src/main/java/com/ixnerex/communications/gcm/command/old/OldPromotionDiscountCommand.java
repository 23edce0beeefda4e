/*
 * Promotion command named "promotion_discount"; parsing, gating and building all come from
 * OldAbstractPromotionCommand.
 */
package com.ixnerex.communications.gcm.command.old;

public class OldPromotionDiscountCommand extends OldAbstractPromotionCommand {

	private static final String NAME = "promotion_discount";

	@Override
	protected String getName() {
		return NAME;
	}
}
