/*
 * Keeps the adapter in a field that outlives the fragment's view. setAdapter works with or without
 * a view, onViewCreated attaches a held adapter to the new RecyclerView, and onDestroyView
 * detaches it and drops the view references. An observer on the current adapter switches between
 * the list and the optional empty view whenever the item count may change. The layout manager's
 * scroll state is saved in onSaveInstanceState and read back by the two-argument setAdapter.
 */
package com.ixnerex.commons.android.recycler;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.android.fragment.AbstractFragment;

/**
 * Fragment that shows a {@link RecyclerViewAdapter} in the RecyclerView with id recyclerView of its
 * content layout. When the adapter holds no items, the view of {@link #createEmptyView()} is shown
 * in the emptyViewContainer (if the layout has one) instead of the list.
 */
public abstract class AbstractRecyclerFragment extends AbstractFragment {

	private RecyclerView recyclerView;
	private RecyclerViewAdapter adapter;
	private View emptyView;

	/**
	 * Only notifications that can change the item count refresh the empty view; range changes and
	 * moves keep the count.
	 */
	private final RecyclerView.AdapterDataObserver emptyViewObserver = new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			refreshEmptyView();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			refreshEmptyView();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			refreshEmptyView();
		}
	};

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.foundation_recycler_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView = findView(R.id.recyclerView);
		recyclerView.setHasFixedSize(hasRecyclerViewFixedSize());
		recyclerView.setLayoutManager(createLayoutManager());
		if (isDividerItemDecorationEnabled()) {
			recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		}
		// Cleared first, so a layout without an empty container keeps no empty view from an
		// earlier onViewCreated.
		emptyView = null;
		if (!isSimpleModeEnabled()) {
			ViewGroup emptyViewContainer = findView(R.id.emptyViewContainer);
			if (emptyViewContainer != null) {
				emptyView = createEmptyView();
				if (emptyView != null) {
					emptyViewContainer.addView(emptyView);
				}
			}
		}
		// An adapter set while there was no view, or kept from a destroyed view, is attached here
		// and the empty view is synced with its count.
		if (adapter != null) {
			recyclerView.setAdapter(adapter);
			refreshEmptyView();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (recyclerView != null) {
			// The fragment keeps the adapter for its next view, so it is detached from the old
			// RecyclerView here.
			recyclerView.setAdapter(null);
		}
		recyclerView = null;
		emptyView = null;
	}

	public void setAdapter(RecyclerViewAdapter adapter) {
		// The observer moves from the old adapter to the new one, so only the adapter in use
		// drives the empty view. A null adapter leaves no observer registered.
		if (this.adapter != null) {
			this.adapter.unregisterAdapterDataObserver(emptyViewObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerAdapterDataObserver(emptyViewObserver);
		}
		if (recyclerView != null) {
			recyclerView.setAdapter(adapter);
			refreshEmptyView();
		}
	}

	/**
	 * Sets the adapter and restores the list's scroll position saved in the bundle.
	 */
	public void setAdapter(RecyclerViewAdapter adapter, Bundle savedInstanceState) {
		setAdapter(adapter);
		if (savedInstanceState != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
			// Restoring after setAdapter means the layout manager gets the saved position once the
			// items are in place. Without a view, nothing is restored.
			recyclerView.getLayoutManager().onRestoreInstanceState(savedInstanceState.getParcelable(getLayoutManagerStateKey()));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (recyclerView != null && recyclerView.getLayoutManager() != null) {
			outState.putParcelable(getLayoutManagerStateKey(), recyclerView.getLayoutManager().onSaveInstanceState());
		}
	}

	private String getLayoutManagerStateKey() {
		return getClass().getName() + ".layoutManagerState";
	}

	public RecyclerViewAdapter getAdapter() {
		return adapter;
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	protected RecyclerView.LayoutManager createLayoutManager() {
		return new LinearLayoutManager(getActivity());
	}

	protected Boolean isDividerItemDecorationEnabled() {
		return false;
	}

	protected Boolean hasRecyclerViewFixedSize() {
		return false;
	}

	/**
	 * In simple mode the list shows no empty view.
	 */
	protected Boolean isSimpleModeEnabled() {
		return false;
	}

	/**
	 * @return the view shown instead of the list while the adapter holds no items, or null for none
	 */
	protected View createEmptyView() {
		return null;
	}

	private void refreshEmptyView() {
		// Nothing changes until all three exist. getCount leaves out the header and footer, so a
		// list holding only a header still shows the empty view.
		if (emptyView != null && recyclerView != null && adapter != null) {
			boolean empty = adapter.getCount() == 0;
			emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
			recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
		}
	}
}
