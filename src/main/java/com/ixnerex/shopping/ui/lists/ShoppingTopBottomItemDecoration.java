package com.ixnerex.shopping.ui.lists;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given margin above the first row and below the last one of a vertical list.
 */
public class ShoppingTopBottomItemDecoration extends RecyclerView.ItemDecoration {

	private final int marginDimenId;

	public ShoppingTopBottomItemDecoration(int marginDimenId) {
		this.marginDimenId = marginDimenId;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		int position = parent.getChildAdapterPosition(view);
		int margin = parent.getResources().getDimensionPixelSize(marginDimenId);
		if (position == 0) {
			outRect.top = margin;
		}
		if (position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1) {
			outRect.bottom = margin;
		}
	}
}
