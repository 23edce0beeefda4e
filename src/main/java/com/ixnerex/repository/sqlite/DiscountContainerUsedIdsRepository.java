/*
 * Keeps discount container used ids as single-string entities in the discountContainerUsedIds
 * table. Its layout comes from DiscountContainerUsedIdsColumns rather than the shared
 * PromotionStringListColumns.
 */
package com.ixnerex.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.StringEntityRepository;

public class DiscountContainerUsedIdsRepository extends StringEntityRepository {

	static final String DISCOUNT_CONTAINER_USED_IDS = "discountContainerUsedIds";

	
	public DiscountContainerUsedIdsRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected String getTableName() {
		return DISCOUNT_CONTAINER_USED_IDS;
	}

	@Override
	protected Column[] getColumns() {
		return DiscountContainerUsedIdsColumns.values();
	}

}
