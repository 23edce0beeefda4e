/*
 * Adapter that shows each Phone as a checkable row labelled with its complete number. The checked
 * state lives on the Phone itself through isSelected and setSelected, and every row redraw reads
 * that flag back.
 */
package com.ixnerex.ui.mydespegar.anonimoususermigration;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;

import com.ixnerex.domain.mydespegar.user.Phone;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class MyDespegarPhoneListAdapter extends MyDespegarMultipleSelectionListAdapter<Phone, MyDespegarPhoneListAdapter.PhoneHolder> {
    

    public MyDespegarPhoneListAdapter(Activity context, int resource, List<Phone> objects) {
        super(context, resource, objects);
    }

    public static class PhoneHolder {
        protected CheckedTextView checketTextView;
    }
    
    @Override
    protected void fillHolderFromItem(Phone item, PhoneHolder holder) {
        // The check mark is copied from the item's flag, so a redrawn row shows the stored state.
        holder.checketTextView.setText(item.getCompletePhone());
        holder.checketTextView.setChecked(item.isSelected());
    }

    @Override
    protected PhoneHolder createViewHolderFromConvertView(View convertView) {
        PhoneHolder holder = new PhoneHolder();
        holder.checketTextView = (CheckedTextView) convertView.findViewById(R.id.multipleSelectionItem);
        return holder;
    }

    @Override
    public void setItemSelected(int position, boolean checked, View itemClicked) {
        // The flag is set first. When no row view is given, one is built through getView so that
        // its check can be set too.
        getItem(position).setSelected(checked);
        View itemView = itemClicked;
        if (itemClicked == null) {
            itemView = getView(position, null, null);
        }
        CheckedTextView checkTextView = (CheckedTextView) itemView;
        checkTextView.setChecked(checked);
    }
    
    /**
     * Walks every item in adapter order and keeps the flagged ones; an empty adapter gives an
     * empty list.
     */
    public List<Phone> getSelectedItems() {
        List<Phone> selectedItems = new ArrayList<Phone>();
        for (int i = 0; i < getCount(); i++) {
            Phone item = getItem(i);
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
        // Makes the visible rows redraw, so they re-read the flags that were just set.
        notifyDataSetChanged();
    }
}
