/*
 * Stores discount card number regular expressions as single-string entities in their own table. It
 * uses the PromotionStringListColumns layout that the home product type and related discount
 * repositories share.
 */
package com.ixnerex.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.StringEntityRepository;

public class DiscountCardNumberRegexRepository extends StringEntityRepository {

	private static final String DISCOUNT_CARD_NUMBER_REGEXES = "discountCardNumberRegexes";

	public DiscountCardNumberRegexRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected String getTableName() {
		return DISCOUNT_CARD_NUMBER_REGEXES;
	}

	@Override
	protected Column[] getColumns() {
		return PromotionStringListColumns.values();
	}

}
