/*
 * Lays out NavigationItemView children in a horizontal row, numbering each one as it is added and
 * giving each an equal width. A click reaches the registered listener only when it hits an item
 * other than the selected one. The view does not check the clicked item itself, so whoever handles
 * the click must call setSelectedIndex to move the check. selectedIndex is the state that ties
 * these together: setSelectedIndex writes it and updates every item's checked state, and the click
 * handler reads it to drop repeated clicks.
 */
package com.ixnerex.eva.widget.navigation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Bottom navigation bar: a horizontal row of {@link NavigationItemView}s declared as its children.
 * One item is checked at a time, the one its screen marks; clicking another one tells the listener.
 */
public class NavigationView extends LinearLayout {

    /**
     * Starts at the invalid position, so until setSelectedIndex is first called every click
     * reaches the listener.
     */
    private int selectedIndex = NavigationItemView.INVALID_ITEM_POSITION;
    private OnNavigationItemSelectedListener onNavigationItemSelectedListener;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof NavigationItemView) {
            final NavigationItemView itemView = (NavigationItemView) child;
            // The child is already attached when onViewAdded runs, so the count includes it: the
            // first item gets 0 and the second gets 1. Other kinds of children are not counted and
            // do not shift the numbering.
            itemView.setItemPosition(getItemCount() - 1);
            itemView.setItemSelectedListener(new NavigationItemView.OnItemSelectedListener() {
                @Override
                public void onItemClicked(NavigationItemView clicked) {
                    int index = clicked.getItemPosition();
                    if (index == selectedIndex) {
                        return;
                    }
                    if (onNavigationItemSelectedListener != null) {
                        onNavigationItemSelectedListener.onNavigationItemSelected(index, clicked);
                    }
                }
            });
            // With weight 1 on every item, the items share the row's width equally; layout params
            // of any other type are left as they are.
            if (itemView.getLayoutParams() instanceof LayoutParams) {
                ((LayoutParams) itemView.getLayoutParams()).weight = 1;
            }
        }
    }

    private int getItemCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof NavigationItemView) {
                count++;
            }
        }
        return count;
    }

    /**
     * Checks the item at the given index and unchecks the others.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof NavigationItemView) {
                NavigationItemView itemView = (NavigationItemView) child;
                // The comparison uses the stored item position, not the child index, so other
                // views may sit between items; an index that matches no item leaves every item
                // unchecked.
                itemView.setChecked(itemView.getItemPosition() == index);
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.onNavigationItemSelectedListener = listener;
    }

    public interface OnNavigationItemSelectedListener {

        void onNavigationItemSelected(int index, @NonNull NavigationItemView view);
    }
}
