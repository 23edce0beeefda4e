/*
 * Adapts a list of airports to rows of the airport picker item layout, each row showing the
 * airport's name. The base adapter hook builds a holder from a row view, looking up its text view
 * once, and then fills that holder for each item.
 */
package com.ixnerex.sbox.ui.flights.autocomplete;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.flights.api.domain.cross.IAirport;
import com.ixnerex.sbox.R;

import java.util.List;

class AirportAdapter extends BaseHolderArrayAdapter<IAirport, AirportAdapter.ViewHolder> {

    public class ViewHolder {
        public final TextView label;

        ViewHolder(View view) {
            label = findView(view, R.id.text);
        }
    }

    AirportAdapter(Activity context, List<IAirport> items) {
        super(context, R.layout.aiport_picker_item, items);
    }

    @Override
    protected ViewHolder createViewHolderFromConvertView(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void fillHolderFromItem(IAirport item, ViewHolder holder) {
        holder.label.setText(item.getName());
    }
}
