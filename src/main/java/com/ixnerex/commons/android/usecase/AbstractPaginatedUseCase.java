package com.ixnerex.commons.android.usecase;

import com.ixnerex.commons.android.search.SortingType;
import com.ixnerex.commons.java.search.PagedResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Use case that loads a search one page at a time: each execution loads the next page (the first
 * page after a reset) and adds its results to the ones loaded before.
 */
public abstract class AbstractPaginatedUseCase<T> extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 1L;

	private static final int FIRST_PAGE = 1;
	private static final int DEFAULT_PAGE_SIZE = 10;

	private final List<T> results = new ArrayList<>();
	private int nextPage = FIRST_PAGE;
	private int loadingPage = FIRST_PAGE;
	private boolean lastPage = false;
	private SortingType sortingType;

	/**
	 * Loads one page.
	 *
	 * @param page the page number, starting at 1
	 */
	protected abstract PagedResult<T> doPopulate(int page, SortingType sortingType);

	@Override
	protected void doExecute() {
		loadingPage = nextPage;
		PagedResult<T> pagedResult = doPopulate(loadingPage, sortingType);
		if (loadingPage == FIRST_PAGE) {
			results.clear();
		}
		if (pagedResult != null) {
			results.addAll(pagedResult.getResults());
			lastPage = pagedResult.isLastPage();
		}
		nextPage = loadingPage + 1;
	}

	/**
	 * Starts the search again from its first page.
	 */
	@Override
	public void reset() {
		super.reset();
		nextPage = FIRST_PAGE;
		loadingPage = FIRST_PAGE;
		lastPage = false;
	}

	/**
	 * @return whether the page being loaded (or the last one loaded) is the first one
	 */
	public boolean isInitialLoad() {
		return loadingPage == FIRST_PAGE;
	}

	public boolean isLastPage() {
		return lastPage;
	}

	public boolean isPaginationEnabled() {
		return true;
	}

	public int getPageSize() {
		return DEFAULT_PAGE_SIZE;
	}

	/**
	 * @return the index of the first result of the page being loaded
	 */
	public int getPageOffset() {
		return (loadingPage - FIRST_PAGE) * getPageSize();
	}

	/**
	 * @return all the results loaded since the first page
	 */
	public List<T> getResults() {
		return results;
	}

	public SortingType getSortingType() {
		return sortingType;
	}

	public void setSortingType(SortingType sortingType) {
		this.sortingType = sortingType;
	}
}
