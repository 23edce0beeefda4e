package com.ixnerex.commons.android.recycler;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.commons.android.usecase.AbstractPaginatedUseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler fragment over a paginated use case: when the list is scrolled to its end, the next page
 * is loaded, and each finished page is added to the adapter (the first page builds a new adapter).
 * Subclasses register the use case with themselves as its listener.
 */
public abstract class AbstractPaginatedRecyclerFragment<T> extends AbstractRecyclerFragment {

	private int shownResults = 0;

	protected abstract AbstractPaginatedUseCase<T> getPaginatedUseCase();

	protected abstract RecyclerViewAdapter createAdapter(List<T> list);

	/**
	 * Called when the next page starts loading.
	 */
	protected void onNextPage() {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if (dy > 0 && !recyclerView.canScrollVertically(1)) {
					loadNextPage();
				}
			}
		});
		AbstractPaginatedUseCase<T> useCase = getPaginatedUseCase();
		if (useCase != null && useCase.isFinishSuccessful()) {
			shownResults = 0;
			showResults();
		}
	}

	/**
	 * @return whether reaching the end of the list asks for the next page (by default, yes)
	 */
	protected boolean isPaginationEnabled() {
		return true;
	}

	private void loadNextPage() {
		AbstractPaginatedUseCase<T> useCase = getPaginatedUseCase();
		if (isPaginationEnabled() && useCase != null && useCase.isPaginationEnabled() && useCase.isFinishSuccessful() && !useCase.isLastPage()) {
			onNextPage();
			UseCaseHelper.executeUseCase(useCase);
		}
	}

	@Override
	public void onFinishUseCase() {
		super.onFinishUseCase();
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				showResults();
			}
		});
	}

	private void showResults() {
		AbstractPaginatedUseCase<T> useCase = getPaginatedUseCase();
		if (useCase == null || getRecyclerView() == null) {
			return;
		}
		List<T> results = useCase.getResults();
		if (getAdapter() == null || useCase.isInitialLoad() || results.size() < shownResults) {
			setAdapter(createAdapter(new ArrayList<>(results)));
		} else if (results.size() > shownResults) {
			getAdapter().addItems(new ArrayList<>(results.subList(shownResults, results.size())));
		}
		shownResults = results.size();
	}
}
