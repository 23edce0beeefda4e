/*
 * Backs the passenger checklist with a selected flag kept on each SpecialRequestPassenger, plus an
 * adapter-wide selectAll mode. While selectAll is on, every passenger is marked selected but the
 * rows are drawn unchecked, leaving the fragment's separate all-passengers toggle to show that
 * state. The first change to a single row leaves that mode, and selectAll re-enters it.
 */
package com.ixnerex.ui.mydespegar.reservations.specialrequests;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.account.service.response.SpecialRequestOptionsResponse.SpecialRequestPassenger;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class SpecialRequestTravellerListAdapter extends BaseHolderArrayAdapter<SpecialRequestPassenger, SpecialRequestTravellerListAdapter.SpecialRequestHolder> {

    /**
     * True while the whole list is chosen as a group rather than row by row.
     */
    private boolean selectAll = true;

    public SpecialRequestTravellerListAdapter(final Activity context, final int resource, final List<SpecialRequestPassenger> list, boolean selectAll) {
        super(context, resource, list);
        this.selectAll = selectAll;
        init(list);
    }

    /**
     * Marks every passenger with the initial mode, so true starts with everyone selected and false
     * with no one selected.
     */
    private void init(List<SpecialRequestPassenger> list) {
        for(int i = 0 ; i < list.size(); i++){
            getItem(i).setSelected(selectAll);
        }
    }

    @Override
    protected void fillHolderFromItem(final SpecialRequestPassenger item, final SpecialRequestHolder holderFromConvertView) {
        holderFromConvertView.checketTextView.setText(item.getFullName());
        if(selectAll) {
            // Rows stay unchecked in all-passengers mode even though each item's flag is set.
            holderFromConvertView.checketTextView.setChecked(false);
        } else {
            holderFromConvertView.checketTextView.setChecked(item.isSelected());
        }
    }

    @Override
    protected SpecialRequestHolder createViewHolderFromConvertView(final View convertView) {
        SpecialRequestHolder holder = new SpecialRequestHolder();
        holder.checketTextView = (CheckedTextView) convertView.findViewById(R.id.multipleSelectionItem);
        return holder;
    }

    public void setItemSelected(int position, boolean selected, View view) {
        // Leaving all-passengers mode keeps only the tapped row selected. Example: three
        // passengers all selected; tapping row 1 leaves just passenger 1 selected.
        if(selectAll) {
            for(int i = 0; i < getCount(); i++){
                getItem(i).setSelected(i == position);
            }

        } else {
            getItem(position).setSelected(selected);
        }

        // With no row view given, a fresh one is built just to set its check state.
        CheckedTextView item = (CheckedTextView) (view == null ? getView(position, null, null) : view);
        item.setChecked(selected);
        // Any single-row change ends all-passengers mode for later draws and taps.
        selectAll = false;
    }

    /**
     * Collects, in list order, the items whose flag is set; the fragment copies this into the use
     * case.
     */
    public List<SpecialRequestPassenger> getSelectedItems() {
        List<SpecialRequestPassenger> selectedItems = new ArrayList<SpecialRequestPassenger>();
        for(int i = 0; i < getCount(); i++){
            SpecialRequestPassenger item = getItem(i);
            if(item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    /**
     * Re-enters all-passengers mode, marks everyone, and redraws so the rows go back to unchecked.
     */
    public void selectAll() {
        selectAll = true;
        for(int i = 0; i < getCount(); i++){
            if(selectAll) {
                getItem(i).setSelected(true);
            }
        }
        notifyDataSetChanged();
    }

    public static class SpecialRequestHolder {

        protected CheckedTextView checketTextView;


    }


}
