/*
 * Vertical LinearLayout that shows every item of an ArrayAdapter as a child view, with optional
 * divider views between them, so it grows with its content instead of scrolling. A DataSetObserver
 * rebuilds all children whenever the adapter changes; old item views go into a
 * SingleTypeViewRecycler, owned or shared, and return to the adapter as convert views. Items the
 * adapter marks enabled get click listeners that either notify the OnItemSelectedListener or, in a
 * choice mode, check the item; single choice also records one checked position.
 */
package com.ixnerex.commons.ui.images;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.ixnerex.android.legacy.R;
import com.ixnerex.commons.android.widget.SimpleViewRecycler;
import com.ixnerex.commons.android.widget.SingleTypeViewRecycler;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NoScrollableListView<T> extends LinearLayout {

    /**
     * Capacity of the recycler this view creates for itself when no shared one is set.
     */
    private static int VIEW_RECYCLER_MAX_SIZE = 20;

    public static int CHOICE_MODE_NONE = 0;
    public static int CHOICE_MODE_SINGLE = 1;

    public static int INVALID_POSITION = -1;

    /**
     * -1 means the attribute was not set; the divider then gets default layout params, while 0
     * turns dividers off.
     */
    private int dividerHeight = -1;
    /**
     * Kept as constant state so each divider view gets its own drawable instance through
     * newDrawable.
     */
    private Drawable.ConstantState dividerDrawableConstantState;

    /**
     * Holds item views only, in adapter order; dividers are children but not in this list, so
     * indexes here match adapter positions.
     */
    private List<View> itemViews;
    private ArrayAdapter<T> adapter;
    private OnItemSelectedListener<T> onItemSelectedListener;
    private DataSetObserver dataSetObserver;

    private int choiceMode = CHOICE_MODE_NONE;

    /**
     * Updated only in CHOICE_MODE_SINGLE and reset to INVALID_POSITION on every rebuild and
     * adapter change.
     */
    private int checkedItemPosition = INVALID_POSITION;

    private boolean viewRecyclingEnabled = true;
    /**
     * When true the recycler belongs to another owner, so clearViewRecycler leaves it untouched.
     */
    private boolean usingSharedViewRecycler = false;
    private SingleTypeViewRecycler viewRecycler;

    public NoScrollableListView(Context context) {
        super(context);
        init();
    }

    public NoScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NoScrollableListView);
        // Reads the standard android:dividerHeight and android:divider attributes through this
        // view's styleable.
        dividerHeight = a.getDimensionPixelSize(R.styleable.NoScrollableListView_android_dividerHeight, -1);

        Drawable divider = a.getDrawable(R.styleable.NoScrollableListView_android_divider);
        if (divider != null) {
            dividerDrawableConstantState = divider.getConstantState();
        }

        a.recycle();
        init();
    }

    private void init() {
        // Both constructors end here, so items always stack vertically and the observer exists
        // before any adapter is set.
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.setOrientation(LinearLayout.VERTICAL);
        this.itemViews = new ArrayList<View>();
        dataSetObserver = new AdapterDataSetObserver();
    }

    /**
     * Detaches from the previous adapter and drops its views first, then registers on the new one
     * and forces a rebuild by calling the observer directly. An adapter with several view types
     * switches recycling off, since the recycler holds a single view type; this method never
     * switches it back on.
     */
    public void setAdapter(ArrayAdapter<T> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
            // Hands the old item views to a shared recycler before removing them from the layout.
            this.onDataInvalidated();
            this.clearViewRecycler();
        }

        this.adapter = adapter;
        checkedItemPosition = INVALID_POSITION;

        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
            if (hasMultipleViewType(adapter)) {
                this.viewRecyclingEnabled = false;
            }
        }

        // Also runs for a null adapter, in which case onDataChanged only clears the children.
        dataSetObserver.onChanged();
    }

    public ArrayAdapter<T> getAdapter() {
        return this.adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private boolean hasDividerView() {
        // A height of -1 (unset) still allows a divider; only a missing drawable or a height of 0
        // suppresses it.
        return dividerDrawableConstantState != null && dividerHeight != 0;
    }

    public int getChoiceMode() {
        return choiceMode;
    }

    public void setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
    }

    /**
     * Counts built item views, which can differ from adapter.getCount() until the next rebuild.
     */
    public int getCount() {
        return itemViews.size();
    }

    private View createDividerView() {
        View dividerView = null;
        if (hasDividerView()) {
            dividerView = new View(getContext());
            dividerView.setBackgroundDrawable(dividerDrawableConstantState.newDrawable(getResources()));
            if (dividerHeight > 0) {
                dividerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight));
            }
        }
        return dividerView;
    }

    /**
     * Does nothing in CHOICE_MODE_NONE or for views that are not Checkable; position must be
     * within itemViews. Checking an already checked item fires no listener call. In single mode,
     * with item 1 checked, checking 3 unchecks 1, records 3 and notifies with adapter item 3.
     */
    public void setItemChecked(int position, boolean value) {
        if (choiceMode != CHOICE_MODE_NONE) {

            View itemView = itemViews.get(position);

            if (itemView instanceof Checkable) {
                Checkable checkableItemView = (Checkable) itemView;
                if (value) {
                    if (!checkableItemView.isChecked()) {
                        if (choiceMode == CHOICE_MODE_SINGLE) {
                            this.unCheckOtherItems(position);
                            checkedItemPosition = position;
                        }
                        checkableItemView.setChecked(true);
                        this.notifyOnItemSelectedListener(position);
                    }
                }
                else {
                    // The stored position is cleared only if it is this one; unchecking never
                    // notifies the listener.
                    if (checkedItemPosition == position) {
                        checkedItemPosition = INVALID_POSITION;
                    }
                    checkableItemView.setChecked(false);
                }

            }

        }
    }

    public View getItemView(int position) {
        // Returns null past the end rather than throwing.
        return position < getCount() ? itemViews.get(position) : null;
    }

    public int getCheckedItemPosition() {
        return checkedItemPosition;
    }

    public T getCheckedItem() {
        T item = null;
        // Only single choice mode records a position, so in other modes this returns null.
        if (adapter != null && choiceMode == CHOICE_MODE_SINGLE && checkedItemPosition >= 0) {
            item = adapter.getItem(checkedItemPosition);
        }
        return item;
    }

    @Override
    public void setEnabled(boolean value) {
        super.setEnabled(value);
        // Items the adapter reports as disabled stay disabled even when the list is enabled.
        this.setItemsEnabled(value);
    }

    /**
     * Clears only a recycler this view owns, then adopts the given one; passing null falls back to
     * an owned recycler created lazily by getViewRecycler. Recycling is re-evaluated against the
     * adapter's view types only when a shared recycler is given.
     */
    public void setSharedViewRecycler(SingleTypeViewRecycler sharedViewRecycler) {
        this.clearViewRecycler();
        if (sharedViewRecycler != null) {
            this.viewRecyclingEnabled = !hasMultipleViewType(adapter);
        }
        this.viewRecycler = sharedViewRecycler;
        this.usingSharedViewRecycler = sharedViewRecycler == null ? false : true;
    }

    public boolean isViewRecyclingEnabled() {
        return viewRecyclingEnabled;
    }

    public void setViewRecyclingEnabled(boolean viewRecyclingEnabled) {
        // A request to enable is ignored while the adapter has more than one view type.
        this.viewRecyclingEnabled = viewRecyclingEnabled && !hasMultipleViewType(adapter);
        // Tests the argument, not the field, so the recycler is cleared only when recycling was
        // explicitly requested off.
        if (!viewRecyclingEnabled) {
            this.clearViewRecycler();
        }
    }

    private SingleTypeViewRecycler getViewRecycler() {
        // Created on first use while recycling is on; a shared recycler that was set is returned
        // even when recycling is off.
        if (viewRecyclingEnabled && viewRecycler == null) {
            this.viewRecycler = new SimpleViewRecycler(VIEW_RECYCLER_MAX_SIZE);
        }
        return this.viewRecycler;
    }

    private void clearViewRecycler() {
        if (!usingSharedViewRecycler && this.viewRecycler != null) {
            this.viewRecycler.clear();
        }
    }

    private boolean hasMultipleViewType(ArrayAdapter<T> adapter) {
        // More than one view type means rows of different types could be mixed in the single-type
        // recycler.
        return adapter != null && adapter.getViewTypeCount() > 1;
    }

    private void setItemsEnabled(boolean value) {
        if (adapter != null) {
            int count = itemViews.size();
            for (int position = 0; position < count; position++) {
                View view = itemViews.get(position);
                // Position matches the adapter index because itemViews excludes dividers.
                view.setEnabled(value && adapter.isEnabled(position));
            }
        }
    }

    private void unCheckOtherItems(int position) {
        int count = getCount();
        for (int it = 0; it < count; it++) {
            if (position != it) {
                View itemView = itemViews.get(it);
                if (itemView instanceof Checkable) {
                    Checkable checkableItemView = (Checkable) itemView;
                    if (checkableItemView.isChecked()) {
                        checkableItemView.setChecked(false);
                    }
                }
            }
        }
    }

    public void unCheckAll() {
        int count = this.itemViews.size();
        for (int it = 0; it < count; it++) {
            View itemView = itemViews.get(it);
            if (itemView instanceof Checkable) {
                Checkable checkableItemView = (Checkable) itemView;
                if (checkableItemView.isChecked()) {
                    checkableItemView.setChecked(false);
                }
            }
        }
        // Resets the recorded position in every mode, unlike unCheckOtherItems, which leaves that
        // to its caller.
        checkedItemPosition = INVALID_POSITION;
    }

    private void notifyOnItemSelectedListener(int index) {
        if (onItemSelectedListener != null) {
            // Looks the item up by position at call time, so it reflects the adapter's current
            // contents.
            onItemSelectedListener.onItemSelected(this.adapter.getItem(index));
        }
    }

    /**
     * Previous item views go to the recycler before the list is replaced, so they can come back as
     * convert views for the new rows; checked state is not carried over.
     */
    private void onDataChanged() {
        this.removeAllViews();
        SingleTypeViewRecycler viewRecycler = this.getViewRecycler();
        if (viewRecycler != null) {
            viewRecycler.addAll(itemViews);
        }
        this.itemViews = new ArrayList<View>();
        checkedItemPosition = INVALID_POSITION;

        if (this.adapter != null) {
            // The adapter count is read on each pass of the loop.
            for (int i = 0; i < adapter.getCount(); i++) {

                // Final copy so the click listener captures this row's position.
                final int index = i;

                View convertView = viewRecycler != null ? viewRecycler.getView() : null;
                // A recycled view may still be checked from its previous row, so in a choice mode
                // it is unchecked before reuse.
                if (convertView != null && this.choiceMode != CHOICE_MODE_NONE) {
                    if (convertView instanceof Checkable) {
                        ((Checkable) convertView).setChecked(false);
                    }
                }

                View view = this.adapter.getView(i, convertView, this);

                if (adapter.isEnabled(index)) {
                    view.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Clicks are ignored while the whole list is disabled.
                            if (isEnabled()) {
                                if (choiceMode == CHOICE_MODE_NONE) {
                                    notifyOnItemSelectedListener(index);
                                }
                                else {
                                    setItemChecked(index, true);
                                }
                            }
                        }

                    });
                    view.setEnabled(true);
                }
                else {
                    // Removes any listener a recycled view carried over from an enabled row.
                    view.setOnClickListener(null);
                    view.setEnabled(false);
                }

                // Dividers go only between items, never before the first; 3 items give 5 children.
                if (i > 0 && hasDividerView()) {
                    this.addView(createDividerView());
                }

                // The item is added after its preceding divider, keeping item and divider order in
                // the layout.
                itemViews.add(view);
                this.addView(view);
            }

            this.invalidate();
        }
    }

    /**
     * An owned recycler gets nothing here; only a shared one receives the views, so other lists
     * using it can reuse them.
     */
    private void onDataInvalidated() {
        if (this.viewRecycler != null && this.usingSharedViewRecycler) {
            this.viewRecycler.addAll(itemViews);
        }

        this.itemViews.clear();
        this.removeAllViews();
    }

    public static interface OnItemSelectedListener<T> {
        public void onItemSelected(T object);
    }

    private class AdapterDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            onDataChanged();
            super.onChanged();
        }

        @Override
        public void onInvalidated() {
            onDataInvalidated();
            super.onInvalidated();
        }

    }

}
