package com.ixnerex.cars.ui.availability;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap, given as a dimension resource, after every extra of the horizontal extras list
 * but the last.
 */
public class CarAdditionalItemDecoration extends RecyclerView.ItemDecoration {

    private int marginResId;

    public CarAdditionalItemDecoration(int marginResId) {
        this.marginResId = marginResId;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.right = view.getContext().getResources().getDimensionPixelSize(marginResId);
        }
    }
}
