/*
 * Keeps discount container tokens as single-string entities in the discountContainerToken table.
 * Its layout comes from DiscountContainerTokenColumns rather than the shared
 * PromotionStringListColumns.
 */
package com.ixnerex.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.StringEntityRepository;

public class DiscountContainerTokenRepository extends StringEntityRepository {

	static final String DISCOUNT_CONTAINER_TOKEN = "discountContainerToken";

	
	public DiscountContainerTokenRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected String getTableName() {
		return DISCOUNT_CONTAINER_TOKEN;
	}

	@Override
	protected Column[] getColumns() {
		return DiscountContainerTokenColumns.values();
	}

}
