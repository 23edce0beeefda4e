/*
 * Binds each SpecialRequestOptionType to a row layout chosen by the caller. The option's
 * description string is written into a CheckedTextView that the holder looks up once per row view.
 */
package com.ixnerex.ui.mydespegar.reservations.specialrequests;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.service.response.SpecialRequestOptionType;
import com.gm.despegar.R;

import java.util.List;

public class SpecialRequestOptionListAdapter extends BaseHolderArrayAdapter<SpecialRequestOptionType, SpecialRequestOptionListAdapter.SpecialRequestHolder> {

    /**
     * resource is the row layout id; it must contain a CheckedTextView with id specialRequestItem,
     * or binding fails.
     */
    public SpecialRequestOptionListAdapter(Activity context, int resource, List<SpecialRequestOptionType> list) {
        super(context, resource, list);
    }

    @Override
    protected void fillHolderFromItem(SpecialRequestOptionType item, SpecialRequestHolder holder) {
        // The text comes from a string resource held by the nested option, not from the option
        // type itself.
        String description = getContext().getString(item.getSpecialRequestOption().getDescriptionResource());
        holder.checketTextView.setText(description);
    }

    @Override
    protected SpecialRequestHolder createViewHolderFromConvertView(View convertView) {
        SpecialRequestHolder holder = new SpecialRequestHolder();
        holder.checketTextView = (CheckedTextView) convertView.findViewById(R.id.specialRequestItem);
        return holder;
    }

    public static class SpecialRequestHolder {
        protected CheckedTextView checketTextView;
    }

}
