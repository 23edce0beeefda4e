/*
 * Supplies saved travellers to a fast-checkout autocomplete. Rows show the full name, and
 * filtering hands a normalised form of the typed text to the traveller's own name matcher. Rows
 * use the shared search_autocomplete_item layout.
 */
package com.ixnerex.ui.fastcheckout;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.core.ui.AutocompleteBaseAdapter;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.gm.despegar.R;

import java.util.List;

public class FastCheckoutTravellerAdapter extends AutocompleteBaseAdapter<Traveller> {

    public FastCheckoutTravellerAdapter(Context context, List<Traveller> objects) {
        super(context, objects, R.layout.search_autocomplete_item);
    }

    @Override
    protected boolean matches(Traveller traveller, String constraint) {
        // The typed text goes through Sanitizer.plainString and is then lowercased, so
        // isMatchingName always receives the normalised, lowercase form.
        String plainConstraint = Sanitizer.plainString(constraint.toString()).toLowerCase();
        return traveller.isMatchingName(plainConstraint);
    }

    @Override
    protected void fillHolderFromItem(Traveller item, AutocompleteHolder holder) {
        // The label shows getFullName. What counts as a match is decided separately by
        // isMatchingName, so the displayed name and the matching rule can differ.
        holder.label.setText(item.getFullName());
    }

    @Override
    protected AutocompleteHolder createViewHolderFromConvertView(View convertView) {
        AutocompleteHolder rtn = new AutocompleteHolder();
        rtn.label = (TextView) convertView.findViewById(R.id.text);
        return rtn;
    }

}
