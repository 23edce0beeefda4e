package com.ixnerex.core.usecase.autocomplete;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Use case that looks up the items matching a typed search text. Subclasses fetch them in
 * doExecute from {@link #getSearch()} and hand them over with {@link #setItems(List)}.
 */
public abstract class AbstractAutoCompleteUseCase<T> extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 2361580279341652190L;

	private String search;
	private List<T> items = new ArrayList<T>();

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	/**
	 * @return the items of the last search (empty before the first one or when nothing matched)
	 */
	public List<T> getItems() {
		return items;
	}

	protected void setItems(List<T> items) {
		this.items = items != null ? items : new ArrayList<T>();
	}
}
