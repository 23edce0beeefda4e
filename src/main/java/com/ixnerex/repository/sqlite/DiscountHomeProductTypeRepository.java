/*
 * Stores discount home product types as single-string entities in their own table. It reuses the
 * PromotionStringListColumns layout, which is also used for card number regexes and related
 * discounts.
 */
package com.ixnerex.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.StringEntityRepository;

public class DiscountHomeProductTypeRepository extends StringEntityRepository {

	static final String DISCOUNT_HOME_PRODUCT_TYPES = "discountHomeProductTypes";
	
	public DiscountHomeProductTypeRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}
	
	@Override
	protected String getTableName() {
		return DISCOUNT_HOME_PRODUCT_TYPES;
	}

	@Override
	protected Column[] getColumns() {
		return PromotionStringListColumns.values();
	}

}
