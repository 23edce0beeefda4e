/*
 * Base for home-list view types whose cells are sized inside a staggered grid. Each subclass picks
 * a BoxType, which decides which item spans it accepts and how the cell's layout params are
 * rewritten when a holder is created. The holder itself comes from innerCreateViewHolderFromView.
 * The fragment passed to the constructor is kept so that the layout manager of its recycler view
 * can be reached.
 */
package com.ixnerex.home.ui.homelist.viewtypes;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.home.domain.Span;

public abstract class HomeRecyclerViewType<ITEM, VIEWHOLDER extends RecyclerView.ViewHolder> extends RecyclerViewType<ITEM, VIEWHOLDER> {

	private AbstractRecyclerFragment abstractRecyclerFragment;

	protected HomeRecyclerViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
		this.abstractRecyclerFragment = abstractRecyclerFragment;
	}

	/**
	 * SINGLE keeps the defaults: it matches 1x1 spans and leaves the cell one column wide at its
	 * original height. FULLCOL matches 1 row by 2 columns and sets full span. FULLROW matches 2
	 * rows by 1 column and doubles the height.
	 */
	public enum BoxType {
		SINGLE, FULLCOL {
			@Override
			public StaggeredGridLayoutManager.LayoutParams setSpanParameters(StaggeredGridLayoutManager.LayoutParams layoutParams) {
				return setSpan(layoutParams, 2, 1);
			}

			@Override
			public boolean matchSpan(Span span) {
				return span.getRows() == 1 && span.getCols() == 2;
			}
		}, FULLROW {
			@Override
			public StaggeredGridLayoutManager.LayoutParams setSpanParameters(StaggeredGridLayoutManager.LayoutParams layoutParams) {
				return setSpan(layoutParams, 1, 2);
			}

			@Override
			public boolean matchSpan(Span span) {
				return span.getRows() == 2 && span.getCols() == 1;
			}
		};

		public StaggeredGridLayoutManager.LayoutParams setSpanParameters(StaggeredGridLayoutManager.LayoutParams layoutParams) {
			return setSpan(layoutParams, 1, 1);
		}

		/**
		 * Mutates and returns the given params. More than one column means the cell spans every
		 * grid column, and the height is multiplied by rows. Example: with FULLROW, a height of
		 * 200 becomes 400 and full span is false.
		 */
		StaggeredGridLayoutManager.LayoutParams setSpan(StaggeredGridLayoutManager.LayoutParams layoutParams, int cols, int rows) {
			layoutParams.setFullSpan(cols > 1);
			layoutParams.height = layoutParams.height * rows;
			return layoutParams;
		}

		public boolean matchSpan(Span span) {
			return span.getCols() == 1 && span.getRows() == 1;
		}

	}

	protected abstract BoxType getBoxType();

	@Override
	public final RecyclerView.ViewHolder createViewHolderFromView(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Only views that already carry staggered-grid params are resized; other views go straight
		// to the subclass.
		if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
			view.setLayoutParams(getBoxType().setSpanParameters((StaggeredGridLayoutManager.LayoutParams) lp));
			StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) getAbstractRecyclerFragment().getRecyclerView().getLayoutManager();
			// After a cell's full-span flag or height changes, the layout manager is told to
			// recompute span positions. The cast fails with ClassCastException if the fragment's
			// recycler view uses another layout manager.
			lm.invalidateSpanAssignments();
		}
		return innerCreateViewHolderFromView(view);
	}

	protected abstract RecyclerView.ViewHolder innerCreateViewHolderFromView(View view);

	@Override
	@NonNull
	public AbstractRecyclerFragment getAbstractRecyclerFragment() {
		return abstractRecyclerFragment;
	}
}
