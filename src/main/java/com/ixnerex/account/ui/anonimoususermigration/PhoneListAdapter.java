/*
 * Lists phones as tickable rows: the CheckedTextView shows getCompletePhone and the item's
 * selected flag, and ticks are written back into the Phone.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Phone;

import java.util.List;

public class PhoneListAdapter extends MultipleSelectionListAdapter<Phone, MultipleSelectionListAdapter.CheckedHolder> {

    public PhoneListAdapter(Context context, int resource, List<Phone> items) {
        super(context, resource, items);
    }

    @Override
    protected void fillHolderFromItem(Phone item, CheckedHolder holder) {
        holder.checkedTextView.setText(item.getCompletePhone());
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
    protected void setSelected(Phone item, boolean selected) {
        item.setSelected(selected);
    }
}
