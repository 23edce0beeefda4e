package com.ixnerex.shopping.ui.lists;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Separates the rows of a list by the given dimension: after every row but the last, below it in
 * vertical lists and to its right in horizontal ones.
 */
public class ShoppingItemDecoration extends RecyclerView.ItemDecoration {

	private final int dividerDimenId;

	public ShoppingItemDecoration(int dividerDimenId) {
		this.dividerDimenId = dividerDimenId;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		int position = parent.getChildAdapterPosition(view);
		if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
			return;
		}
		int divider = parent.getResources().getDimensionPixelSize(dividerDimenId);
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
			outRect.right = divider;
		} else {
			outRect.bottom = divider;
		}
	}
}
