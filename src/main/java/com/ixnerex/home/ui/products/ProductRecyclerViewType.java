/*
 * Recycler view type for the product list. Each holder wraps a ProductItemView whose name alpha
 * follows the fragment's header alpha on every draw. A tap looks up the item by adapter position,
 * lets the item act on the activity and reports the selection to analytics. The pre-draw listener
 * is registered only while the view is attached to a window.
 */
package com.ixnerex.home.ui.products;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.home.R;
import com.ixnerex.home.application.HomeAppModule;
import com.ixnerex.home.domain.HomeProductItem;
import com.ixnerex.home.ui.HomeFragment;

public class ProductRecyclerViewType extends RecyclerViewType<HomeProductItem, ProductRecyclerViewType.HomeProductHolder> {

    private final HomeFragment fragment;
    private final RecyclerView productsRecyclerView;

    public ProductRecyclerViewType(HomeFragment fragment, RecyclerView productsRecyclerView) {
        this.fragment = fragment;
        this.productsRecyclerView = productsRecyclerView;
    }

    @Override
    protected Class<HomeProductItem> getItemClass() {
        return HomeProductItem.class;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.hom_product_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        final HomeProductHolder holder = new HomeProductHolder(view);
        // The inflated layout root must be a ProductItemView, or this cast throws
        // ClassCastException.
        holder.item = (ProductItemView) view;
        // Runs before every frame and pulls the current header alpha from the fragment, so the
        // product names fade together with the header. Returning true lets the frame draw.
        final ViewTreeObserver.OnPreDrawListener preDrawListener =
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        holder.item.setTextAlpha(fragment.getHeaderTextViewsAlpha());
                        return true;
                    }
                };
        // The listener is added on attach and removed on detach through the view's current
        // ViewTreeObserver each time. Detached views therefore stop getting draw callbacks, and
        // the observer keeps no reference to them.
        holder.item.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            }
        });
        return holder;
    }

    @Override
    public void fillHolderFromItem(HomeProductItem item, HomeProductHolder holder) {
        holder.item.fillViewFromItem(item);
    }

    @Override
    @NonNull
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return fragment;
    }

    @Override
    public void onClick(View view) {
        // Clicks on a view with no known adapter position (NO_POSITION) are dropped. The adapter
        // must be a RecyclerViewAdapter for the cast below.
        int itemPosition = productsRecyclerView.getChildAdapterPosition(view);
        if(itemPosition != RecyclerView.NO_POSITION) {
            HomeProductItem item = (HomeProductItem)((RecyclerViewAdapter) productsRecyclerView.getAdapter()).getItem(itemPosition);
            onItemSelected(item, view);
        }
    }

    @Override
    public void onItemSelected(HomeProductItem item, View view) {
        // The item performs its own action on the activity before the selection is tracked under
        // the item's tracking name.
        item.onItemSelected(getActivity());
        HomeAppModule.get().getAnalyticsSender().trackProductSelected(item.getTrackingName());
    }

    static class HomeProductHolder extends RecyclerView.ViewHolder {

        ProductItemView item;

        HomeProductHolder(View view) {
            super(view);
        }
    }
}
