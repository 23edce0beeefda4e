/*
 * Lists email addresses, each row being a single checkable item, and keeps each Email's selected
 * flag in step with its checkbox. Selection is stored on the Email objects. fillHolderFromItem
 * renders it, setItemSelected and selectAll change it, and getSelectedItems collects it in list
 * order.
 */
package com.ixnerex.ui.mydespegar.anonimoususermigration;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;

import com.ixnerex.domain.mydespegar.user.Email;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class MyDespegarEmailsListAdapter extends MyDespegarMultipleSelectionListAdapter<Email, MyDespegarEmailsListAdapter.EmailHolder>{
    
    public static class EmailHolder {
        protected CheckedTextView checketTextView;
    }
    
    public MyDespegarEmailsListAdapter(Activity activity, int resource, List<Email> items) {
        super(activity, resource, items);
    }
    
    @Override
    protected void fillHolderFromItem(Email item, EmailHolder holder) {
        holder.checketTextView.setText(item.getEmail());
        holder.checketTextView.setChecked(item.isSelected());
    }
    
    @Override
    protected EmailHolder createViewHolderFromConvertView(View convertView) {
        EmailHolder holder = new EmailHolder();
        // The row root must be the CheckedTextView carrying this id: findViewById on a view
        // returns the view itself when its id matches. setItemSelected also casts the row
        // directly.
        holder.checketTextView = (CheckedTextView)convertView.findViewById(R.id.multipleSelectionItem);
        return holder;
    }
    
    @Override
    public void setItemSelected(int position, boolean isSelected, View convertView) {
        //sync item
        Email item = getItem(position);
        item.setSelected(isSelected);

        //sync view
        if (convertView == null) {
            // Builds a fresh row for the position when none is supplied, so there is a view to
            // check.
            convertView = getView(position, null, null);
        }
        
        // This cast works only because the row layout's root is the CheckedTextView itself.
        CheckedTextView checkboxView = (CheckedTextView) convertView;
        checkboxView.setChecked(isSelected);
    }
    
    /**
     * Returns a new list on each call, in adapter order; it is empty when nothing is selected.
     */
    public List<Email> getSelectedItems() {
        List<Email> selectedItems = new ArrayList<Email>();
        for (int i = 0; i < getCount(); i++) {
            Email item = getItem(i);
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }
    
    public void selectAll() {
        for (int j = 0; j < getCount(); j++) {
            getItem(j).setSelected(true);
        }
        // The list rebinds so every row shows checked.
        notifyDataSetChanged();
    }
}
