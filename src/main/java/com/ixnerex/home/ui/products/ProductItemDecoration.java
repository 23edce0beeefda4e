package com.ixnerex.home.ui.products;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnerex.commons.android.utils.ScreenUtils;

/**
 * Spaces the product tiles of the horizontal strip: every tile gets the margin on its right, and the
 * first one also on its left.
 */
public class ProductItemDecoration extends RecyclerView.ItemDecoration {

	private final int marginPx;

	public ProductItemDecoration(int marginDimenId) {
		marginPx = ScreenUtils.convertDimenToPixel(marginDimenId);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		if (parent.getChildAdapterPosition(view) == 0) {
			outRect.left = marginPx;
		}
		outRect.right = marginPx;
	}
}
