/*
 * Stores used coupon ids as string rows in the discountContainerUsedIds table, with columns from
 * DiscountContainerUsedIdsColumns; PromotionsContainerRepository writes and reads it.
 */
package com.ixnerex.promotions.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.StringEntityRepository;

public class DiscountContainerUsedIdsRepository extends StringEntityRepository {

	static final String DISCOUNT_CONTAINER_USED_IDS = "discountContainerUsedIds";

	@Override
	protected String getTableName() {
		return DISCOUNT_CONTAINER_USED_IDS;
	}

	@Override
	protected Column[] getColumns() {
		return DiscountContainerUsedIdsColumns.values();
	}

}
