/*
 * Lists travellers as tickable rows: the CheckedTextView shows the full name and the item's
 * selected flag, and ticks are written back into the Traveller itself.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Traveller;

import java.util.List;

public class TravellerListAdapter extends MultipleSelectionListAdapter<Traveller, MultipleSelectionListAdapter.CheckedHolder> {

    public TravellerListAdapter(Context context, int resource, List<Traveller> items) {
        super(context, resource, items);
    }

    @Override
    protected void fillHolderFromItem(Traveller item, CheckedHolder holder) {
        holder.checkedTextView.setText(item.getFullName());
        // The flag is reapplied on every bind because recycled rows would otherwise keep another
        // traveller's tick.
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
    protected void setSelected(Traveller item, boolean selected) {
        item.setSelected(selected);
    }
}
