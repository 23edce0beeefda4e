package com.ixnerex.sbox.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Decorator around Android's {@link android.widget.ArrayAdapter} that adds a prompt item.
 * <p/>
 * It adds an item at the top of the list, which is shown with the prompt text when the spinner is closed, and is
 * shown as an empty, disabled view in the dropdown menu.
 */
public class NothingSelectedSpinnerAdapter extends BaseAdapter {

    /**
     * Positions are shifted by one: position 0 is the prompt and position n maps to n - 1 in the
     * wrapped adapter.
     */
    private ArrayAdapter adapter;
    private Context context;
    @LayoutRes
    private int nothingSelectedLayout;
    @StringRes
    private int nothingSelectedText;

    /**
     * Instantiates a new {@link NothingSelectedSpinnerAdapter}.
     *
     * @param context                The activity context
     * @param adapter                Adapter to wrap
     * @param nothingSelectedLayout  layout for nothing selected, its root must be a TextView
     * @param nothingSelectedText The prompt text
     */
    public NothingSelectedSpinnerAdapter(Context context, ArrayAdapter adapter, @LayoutRes int nothingSelectedLayout, @StringRes int nothingSelectedText) {
        this.adapter = adapter;
        this.context = context;
        this.nothingSelectedLayout = nothingSelectedLayout;
        this.nothingSelectedText = nothingSelectedText;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (position == 0) {
            // The reused view or the inflated layout root must be a TextView, since it is cast to
            // set the prompt text.
            view = convertView != null && convertView instanceof TextView ? convertView : getNothingSelectedView(parent);
            ((TextView)view).setText(nothingSelectedText);
        } else {
            // Only tagged views are handed back to the wrapped adapter for reuse, so the untagged
            // prompt view is never recycled into an item.
            View reuse = convertView != null && convertView.getTag() != null ? convertView : null;
            view = adapter.getView(position - 1, reuse, parent);
        }

        return view;
    }

    private View getNothingSelectedView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(nothingSelectedLayout, parent, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;

        if (position == 0) {
            // In the dropdown the prompt is a blank view; only plain blank views are reused for it.
            view = convertView != null && convertView.getClass() == View.class ? convertView : new View(context);
        } else {
            View reuse = convertView != null && convertView.getTag() != null ? convertView : null;
            view = adapter.getDropDownView(position - 1, reuse, parent);
        }

        return view;
    }

    @Override
    public int getCount() {
        int count = adapter.getCount();
        // An empty wrapped adapter gives 0 so the prompt never shows alone; 3 items give 4.
        return count == 0 ? 0 : count + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : adapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The prompt's id is 0 - 1 = -1.
        return position == 0 ? position - 1 : adapter.getItemId(position - 1);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers go to the wrapped adapter, so its data changes refresh the spinner.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // The prompt can never be chosen from the dropdown.
        return position != 0 && adapter.isEnabled(position - 1);
    }
}
