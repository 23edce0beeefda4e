/*
 * Adapter that shows each Traveller as a checkable row labelled with the full name. The checked
 * state is kept on the Traveller through isSelected and setSelected, and every redraw reads it
 * back.
 */
package com.ixnerex.ui.mydespegar.anonimoususermigration;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;

import com.ixnerex.domain.mydespegar.user.Traveller;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class MyDespegarTravellerListAdapter extends MyDespegarMultipleSelectionListAdapter<Traveller, MyDespegarTravellerListAdapter.TravellerHolder> {
    

    public MyDespegarTravellerListAdapter(Activity context, int resource, List<Traveller> objects) {
        super(context, resource, objects);
    }

    public static class TravellerHolder {
        protected CheckedTextView checketTextView;
    }
    
    @Override
    protected void fillHolderFromItem(Traveller item, TravellerHolder holder) {
        // The check mark follows the item's stored flag, so a recycled or redrawn row shows that
        // item's own state.
        holder.checketTextView.setText(item.getFullName());
        holder.checketTextView.setChecked(item.isSelected());
    }

    @Override
    protected TravellerHolder createViewHolderFromConvertView(View convertView) {
        TravellerHolder holder = new TravellerHolder();
        holder.checketTextView = (CheckedTextView) convertView.findViewById(R.id.multipleSelectionItem);
        return holder;
    }

    @Override
    public void setItemSelected(int position, boolean checked, View itemClicked) {
        // The model flag is written before the view. With a null itemClicked a row view is built
        // through getView so its check can be set.
        getItem(position).setSelected(checked);
        View itemView = itemClicked;
        if (itemClicked == null) {
            itemView = getView(position, null, null);
        }
        CheckedTextView checkTextView = (CheckedTextView) itemView;
        checkTextView.setChecked(checked);
    }
    
    /**
     * Walks the items in adapter order and collects those whose flag is set; none flagged gives an
     * empty list.
     */
    public List<Traveller> getSelectedItems() {
        List<Traveller> selectedItems = new ArrayList<Traveller>();
        for (int i = 0; i < getCount(); i++) {
            Traveller item = getItem(i);
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }
    
    public void selectAll(){
        for (int i = 0; i < getCount(); i++) {
            getItem(i).setSelected(true);
        }
        // Asks the list to redraw, so the visible rows pick up the flags just set.
        notifyDataSetChanged();
    }
}
