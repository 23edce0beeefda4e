/*
 * Stores related discount entries as single-string entities in the discountRelatedDiscounts table.
 * It reuses the PromotionStringListColumns layout, which is also used for card number regexes and
 * home product types.
 */
package com.ixnerex.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.StringEntityRepository;

public class DiscountRelatedDiscountRepository extends StringEntityRepository {

	static final String DISCOUNT_RELATED_DISCOUNTS = "discountRelatedDiscounts";
	
	public DiscountRelatedDiscountRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}
	
	@Override
	protected String getTableName() {
		return DISCOUNT_RELATED_DISCOUNTS;
	}

	@Override
	protected Column[] getColumns() {
		return PromotionStringListColumns.values();
	}

}
