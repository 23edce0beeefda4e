/*
 * Binds a list of Additional items to rows of the additional_description_row layout through the
 * base adapter's holder pattern. createViewHolderFromConvertView looks up the title and
 * description text views once for each row view, and fillHolderFromItem writes an item's two texts
 * into them whenever that row view is reused. Every row is display only.
 */
package com.ixnerex.ui.car;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.domain.car.Additional;
import com.gm.despegar.R;

import java.util.List;

public class AdditionalDescriptionAdapter extends BaseHolderArrayAdapter<Additional, AdditionalDescriptionAdapter.AdditionalDescriptionHolder> {

    public AdditionalDescriptionAdapter(Context context, List<Additional> fees) {
        super(context, R.layout.additional_description_row, fees);
    }

    @Override
    protected void fillHolderFromItem(Additional item, AdditionalDescriptionHolder holder) {
        holder.title.setText(item.getTitle());
        holder.description.setText(item.getDescription());
    }

    @Override
    protected AdditionalDescriptionHolder createViewHolderFromConvertView(View convertView) {
        AdditionalDescriptionHolder holder = new AdditionalDescriptionHolder();
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.description = (TextView) convertView.findViewById(R.id.description);
        return holder;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position makes each row non-clickable, so the list can only be
        // read.
        return false;
    }

    public static class AdditionalDescriptionHolder {
        /**
         * Private fields stay reachable from the outer adapter because this is a nested class.
         */
        private TextView title, description;
    }

}
