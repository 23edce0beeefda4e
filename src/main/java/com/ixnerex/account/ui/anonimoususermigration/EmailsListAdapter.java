/*
 * Lists emails as tickable rows: the CheckedTextView shows the address and the item's selected
 * flag, and ticks are written back into the Email.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Email;

import java.util.List;

public class EmailsListAdapter extends MultipleSelectionListAdapter<Email, MultipleSelectionListAdapter.CheckedHolder> {

    public EmailsListAdapter(Context context, int resource, List<Email> items) {
        super(context, resource, items);
    }

    @Override
    protected void fillHolderFromItem(Email item, CheckedHolder holder) {
        holder.checkedTextView.setText(item.getEmail());
        // The flag is reapplied on every bind because recycled rows would otherwise keep another
        // item's tick.
        holder.checkedTextView.setChecked(item.isSelected());
    }

    @Override
    protected CheckedHolder createViewHolderFromConvertView(View convertView) {
        CheckedHolder holder = new CheckedHolder();
        // The row layout must contain multipleSelectionItem, or the holder's view is null.
        holder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.multipleSelectionItem);
        return holder;
    }

    @Override
    protected void setSelected(Email item, boolean selected) {
        item.setSelected(selected);
    }
}
