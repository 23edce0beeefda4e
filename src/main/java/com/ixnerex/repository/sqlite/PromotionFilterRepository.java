/*
 * Stores promotion filters in the "discountFilters" table, where each row keeps only an id, the
 * owning promotion's id and the filter field name. The filter's values sit in a separate child
 * table that a PromotionFilterValuesRepository manages on the same helper. Reading resolves the
 * field name to a FilterField, which builds an empty filter, and onLoaded then fills in its
 * values. onStored writes those values back as strings under the filter id.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.filter.Filter;
import com.ixnerex.domain.filter.FilterField;

import java.util.ArrayList;
import java.util.List;

public class PromotionFilterRepository extends SQLiteRepository<Filter> {
	
	static final String DISCOUNT_FILTERS = "discountFilters";
	/**
	 * Child repository for the filter values, keyed by this filter's id.
	 */
	private PromotionFilterValuesRepository discountFilterValuesRepository;	

	public PromotionFilterRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
		discountFilterValuesRepository = new PromotionFilterValuesRepository(dbHelper);
	}

	@Override
	protected String getTableName() {
		return DISCOUNT_FILTERS; 
	}

	@Override
	protected Column[] getColumns() {
		return FilterColumns.values();
	}

	@Override
	protected Filter createObjectFromCursor(Cursor cursor) {
		// Returns null when the stored name matches no FilterField, so rows with unknown field
		// names produce no filter. The id is read and passed through toString, so a numeric column
		// value becomes its decimal string.
		String filterFieldName = FilterColumns.FILTER_FIELD.readValue(cursor);
		FilterField filterField = FilterField.findByName(filterFieldName);
		if(filterField != null) {
			Filter filter = filterField.buildFilter(null);
			filter.setId(FilterColumns.ID.readValue(cursor).toString());
			return filter;
		}
		else {
			return null;
		}
	}

	@Override
	protected void onLoaded(Filter t) {
		// Each stored string goes back through the filter's own field getValue, so the field
		// decides the value type, and the list keeps the order returned by getValueChildren.
		List<String> stringChildren = discountFilterValuesRepository.getValueChildren(t.getId());
		List<Object> values = new ArrayList<Object>();
		for(String value : stringChildren) {
			values.add(t.getFilterField().getValue(value));
		}
		t.setValues(values);
	}

	@Override
	protected ContentValues createContentValuesFromObject(Filter f) {
		ContentValues values = new ContentValues();
		
		// An id is only written when the filter has one, and it must parse as a long: "42" becomes
		// 42L, while a non-numeric id makes Long.valueOf throw NumberFormatException.
		if(f.getId() != null) {
			FilterColumns.ID.addValue(values, Long.valueOf(f.getId()));
		}
		FilterColumns.PARENT_ID.addValue(values, f.getParentId());
		FilterColumns.FILTER_FIELD.addValue(values, f.getFilterField().name());
		return values;
	}
	
	
	@Override
	protected void onStored(Filter t) {
		List<String> stringChildren = new ArrayList<String>();
		// Each value is turned into its stored string by the field's getValueToStore, and the
		// filter's existing value rows are replaced by this list, so an empty value list leaves no
		// children.
		for(Object value : t.getValues()) {
			stringChildren.add(t.getFilterField().getValueToStore(value));
		}
		discountFilterValuesRepository.replaceValueChildren(stringChildren, t.getId());
	}
}
