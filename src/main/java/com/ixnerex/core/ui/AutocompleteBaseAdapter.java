/*
 * A deprecated autocomplete adapter that keeps two lists of its own: all items, and the items
 * currently shown. getCount and getItem read only the shown list. The filter runs the subclass's
 * matches() over a snapshot of all items and publishes the result as the new shown list. Each
 * mutator updates both lists and the base adapter under one lock, with notification turned off,
 * then notifies at most once. A private flag mirrors the base adapter's notify-on-change setting
 * so it can be saved and restored.
 */
package com.ixnerex.core.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import com.ixnerex.android.legacy.R;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.java.collections.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Deprecated
public abstract class AutocompleteBaseAdapter<ITEM> extends BaseHolderArrayAdapter<ITEM, AutocompleteBaseAdapter.AutocompleteHolder> {

    /**
     * Guards items and filteredItems between the filter's worker thread and the mutating methods.
     */
    private final Object lock = new Object();
    /**
     * Mirrors the notify-on-change setting passed to the base adapter so mutators can read, save
     * and restore it.
     */
    private boolean notifyOnChange = true;
    private List<ITEM> items;
    private List<ITEM> filteredItems;

    private AutocompleteBaseAdapter(Context context, int layoutId, List<ITEM> items) {
        super(context, layoutId, items);
        this.items = items;
        // The shown list starts with every item, so the full list appears before any text is
        // typed.
        this.filteredItems = Lists.newArrayList(items);
    }

    public AutocompleteBaseAdapter(Activity context, List<? extends ITEM> items) {
        this(context, items, R.layout.simple_dropdown_item);
    }

    public AutocompleteBaseAdapter(Context context, List<? extends ITEM> items, int layoutId) {
        this(context, layoutId, Lists.newArrayList(items));
    }

    @Override
    public int getCount() {
        return filteredItems != null ? filteredItems.size() : 0;
    }

    @Override
    public ITEM getItem(int position) {
        // Returns null instead of throwing when the shown list is null or empty, or when position
        // is at or past its end.
        return filteredItems != null && (filteredItems.size() > 0 && position < filteredItems.size()) ? filteredItems.get(position) : null;
    }

    public List<ITEM> getFilteredItems() {
        return filteredItems;
    }

    /**
     * Narrows the shown list to the single item, but only if it is among all items; otherwise
     * nothing changes. This method does not notify observers itself.
     */
    public void setSelectedItem(ITEM item) {
        if (items.contains(item)) {
            filteredItems = Lists.newArrayList(item);
        }
    }

    @Override
    protected AutocompleteHolder createViewHolderFromConvertView(View convertView) {
        AutocompleteHolder holder = new AutocompleteHolder();
        holder.label = (TextView) convertView.findViewById(android.R.id.text1);
        return holder;
    }

    @Override
    protected void fillHolderFromItem(ITEM item, AutocompleteHolder holder) {
        // Each row shows the item's toString().
        holder.label.setText(item.toString());
    }

    public static class AutocompleteHolder {
        public TextView label;
    }

    /**
     * Check if an item matches the filter.
     * 
     * @param item
     *            an Item from the collection of items to filter
     * @param filter
     *            the filter in string format
     * @return true if 'item' matches the rules of 'filter'
     */
    protected abstract boolean matches(ITEM item, String filter);

    /**
     * Keeps the items accepted by {@link #matches(Object, String)}
     */
    private class IgnoreSpecialCharactersFilter extends Filter {
        
        @SuppressWarnings("unchecked")
        @Override
        protected FilterResults performFiltering(CharSequence filterText) {
            // Runs on the Filter's worker thread. Items are copied under the lock so that
            // matches() runs without holding it. A null filter text produces an empty result.
            FilterResults result = new FilterResults();
            ArrayList<ITEM> newFilteredItems = new ArrayList<ITEM>();

            ArrayList<ITEM> itemsCopy;
            synchronized (lock) {
                itemsCopy = new ArrayList<ITEM>(items);
            }

            if (filterText != null) {
                for (ITEM item : itemsCopy) {
                    if (matches(item, filterText.toString())) {
                        newFilteredItems.add(item);
                    }
                }
            }

            result.values = newFilteredItems;
            result.count = newFilteredItems.size();
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence filterText, FilterResults results) {
            // A null filter text keeps the previous shown list, yet observers are still notified.
            if (filterText != null) {
                synchronized (lock) {
                    filteredItems = (ArrayList<ITEM>) results.values;
                }
            }
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // A new filter is created on every call, so no filter state is shared between calls.
        return new IgnoreSpecialCharactersFilter();
    }

    @Override
    public void add(ITEM object) {
        // Notification is turned off so the base adapter's own add does not fire mid-update. The
        // saved setting is then restored, and a single notification is sent only if it was on.
        boolean originalNotifyOnChange = this.notifyOnChange;
        this.setNotifyOnChange(false);
        synchronized (this.lock) {
            items.add(object);
            filteredItems.add(object);
            super.add(object);
        }
        this.setNotifyOnChange(originalNotifyOnChange);
        if (notifyOnChange) this.notifyDataSetChanged();
    }

    @Override
    public void addAll(@NonNull Collection<? extends ITEM> collection) {
        // Same save, disable, update and restore pattern as add(), applied to a collection.
        boolean originalNotifyOnChange = this.notifyOnChange;
        this.setNotifyOnChange(false);
        synchronized (this.lock) {
            items.addAll(collection);
            filteredItems.addAll(collection);
            super.addAll(collection);
        }
        this.setNotifyOnChange(originalNotifyOnChange);
        if (notifyOnChange) this.notifyDataSetChanged();
    }

    @Override
    public void addAll(ITEM... items) {
        // Same pattern as add(), for varargs items.
        boolean originalNotifyOnChange = this.notifyOnChange;
        this.setNotifyOnChange(false);
        synchronized (this.lock) {
            Collections.addAll(this.items, items);
            Collections.addAll(filteredItems, items);
            super.addAll(items);
        }
        this.setNotifyOnChange(originalNotifyOnChange);
        if (notifyOnChange) this.notifyDataSetChanged();
    }

    @Override
    public void insert(ITEM object, int index) {
        // Inserting at an index is rejected, since the two private lists could not keep matching
        // positions.
        throw new UnsupportedOperationException();
    }

    @Override
    public void remove(ITEM object) {
        // Removes only the first equal element from each list, following List.remove semantics.
        boolean originalNotifyOnChange = this.notifyOnChange;
        this.setNotifyOnChange(false);
        synchronized (this.lock) {
            items.remove(object);
            filteredItems.remove(object);
            super.remove(object);
        }
        this.setNotifyOnChange(originalNotifyOnChange);
        if (notifyOnChange) this.notifyDataSetChanged();
    }

    @Override
    public void clear() {
        // Empties all items, the shown list and the base adapter together, using the same notify
        // pattern.
        boolean originalNotifyOnChange = this.notifyOnChange;
        this.setNotifyOnChange(false);
        synchronized (this.lock) {
            items.clear();
            filteredItems.clear();
            super.clear();
        }
        this.setNotifyOnChange(originalNotifyOnChange);
        if (notifyOnChange) this.notifyDataSetChanged();
    }

    @Override
    public void sort(@NonNull Comparator<? super ITEM> comparator) {
        // Sorts all three lists with the same comparator, so the shown list keeps the same order
        // as all items.
        boolean originalNotifyOnChange = this.notifyOnChange;
        this.setNotifyOnChange(false);
        synchronized (this.lock) {
            Collections.sort(items, comparator);
            Collections.sort(filteredItems, comparator);
            super.sort(comparator);
        }
        this.setNotifyOnChange(originalNotifyOnChange);
        if (notifyOnChange) this.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Resets the mirrored flag to true after each notification, so later mutators notify again
        // unless they are told otherwise.
        super.notifyDataSetChanged();
        this.notifyOnChange = true;
    }

    @Override
    public void setNotifyOnChange(boolean notifyOnChange) {
        // Keeps the private flag equal to the value given to the base adapter.
        super.setNotifyOnChange(notifyOnChange);
        this.notifyOnChange = notifyOnChange;
    }

}
