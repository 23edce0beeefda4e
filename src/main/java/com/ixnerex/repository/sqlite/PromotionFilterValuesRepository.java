/*
 * Keeps the string values of promotion filters in the "discountFilterValues" table with the
 * FilterValueColumns layout, and PromotionFilterRepository reads and replaces them by filter id.
 */
package com.ixnerex.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.GenericValueEntityRepository;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;

public class PromotionFilterValuesRepository extends GenericValueEntityRepository<String> {

	static final String DISCOUNT_FILTER_VALUES = "discountFilterValues";
	
	public PromotionFilterValuesRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected String getTableName() {
		return DISCOUNT_FILTER_VALUES; 
	}

	@Override
	protected Column[] getColumns() {
		return FilterValueColumns.values();
	}

}
