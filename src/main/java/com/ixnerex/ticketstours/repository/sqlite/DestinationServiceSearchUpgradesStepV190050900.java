/*
 * Upgrade step that renames the older destinationServiceSearch table to the table name the search
 * repository now uses. It is tied to schema version 190050900.
 */
package com.ixnerex.ticketstours.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;

public class DestinationServiceSearchUpgradesStepV190050900 extends SQLiteUpgradeStep  {

	private static final String[] STATEMENTS = {
			"ALTER TABLE destinationServiceSearch RENAME TO " + DestinationServiceSearchRepository.DESTINATION_SERVICE_SEARCH + ";" };

	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}
	
	@Override
	public Integer getVersion() {
		return 190050900;
	}
}
