/*
 * Promotion command whose notifications are named "promotion"; all other behavior comes from
 * OldAbstractPromotionCommand.
 */
package com.ixnerex.communications.gcm.command.old;

public class OldPromotionCommand extends OldAbstractPromotionCommand {

	private static final String NAME = "promotion";

	@Override
	protected String getName() {
		return NAME;
	}
}
