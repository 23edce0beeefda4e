/*
 * Stores the disclaimers already shown as string rows in the promotionsContainerDisclaimersShown
 * table, with columns from PromotionsContainerDisclaimersShownColumns;
 * PromotionsContainerRepository fills and reads it.
 */
package com.ixnerex.promotions.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.StringEntityRepository;

public class PromotionsContainerDisclaimersShownRepository extends StringEntityRepository {

	static final String DISCOUNT_CONTAINER_DISCLAIMERS_SHOWN = "promotionsContainerDisclaimersShown";

	@Override
	protected String getTableName() {
		return DISCOUNT_CONTAINER_DISCLAIMERS_SHOWN;
	}

	@Override
	protected Column[] getColumns() {
		return PromotionsContainerDisclaimersShownColumns.values();
	}

}
