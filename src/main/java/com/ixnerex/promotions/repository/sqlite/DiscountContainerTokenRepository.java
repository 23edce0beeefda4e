/*
 * Stores discount tokens as plain string rows in the discountContainerToken table, with columns
 * from DiscountContainerTokenColumns; PromotionsContainerRepository writes and reads it.
 */
package com.ixnerex.promotions.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.StringEntityRepository;

public class DiscountContainerTokenRepository extends StringEntityRepository {

	static final String DISCOUNT_CONTAINER_TOKEN = "discountContainerToken";

	@Override
	protected String getTableName() {
		return DISCOUNT_CONTAINER_TOKEN;
	}

	@Override
	protected Column[] getColumns() {
		return DiscountContainerTokenColumns.values();
	}

}
