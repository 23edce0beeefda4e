/*
 * Base for holder-based adapters whose rows can be checked by the selection fragment.
 */
package com.ixnerex.ui.mydespegar.anonimoususermigration;

import android.content.Context;
import android.view.View;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;

import java.util.List;

public abstract class MyDespegarMultipleSelectionListAdapter<T,Holder> extends BaseHolderArrayAdapter<T, Holder> {

    public MyDespegarMultipleSelectionListAdapter(Context context, int resource, List<T> items) {
        super(context, resource, items);
    }

    /**
     * Marks the item at position; the fragment passes null for itemClicked when no row view was
     * clicked.
     */
    public abstract void setItemSelected(final int position, boolean checked, View itemClicked);

}
