package com.ixnerex.account.ui.anonimoususermigration;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.ixnerex.account.R;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;

import java.util.List;

/**
 * A list whose rows the user ticks. The tick is kept on the item itself and mirrored on its row.
 */
public abstract class MultipleSelectionListAdapter<T, Holder> extends BaseHolderArrayAdapter<T, Holder> {

    public MultipleSelectionListAdapter(Context context, int resource, List<T> items) {
        super(context, resource, items);
    }

    protected abstract void setSelected(T item, boolean selected);

    public void setItemSelected(int position, boolean checked, View itemClicked) {
        setSelected(getItem(position), checked);
        View itemView = itemClicked != null ? itemClicked : getView(position, null, null);
        getSelectionView(itemView).setChecked(checked);
    }

    /**
     * The check mark of a row: the row itself or its multipleSelectionItem child.
     */
    protected CheckedTextView getSelectionView(View row) {
        return row instanceof CheckedTextView ? (CheckedTextView) row : (CheckedTextView) row.findViewById(R.id.multipleSelectionItem);
    }

    public static class CheckedHolder {
        protected CheckedTextView checkedTextView;
    }
}
