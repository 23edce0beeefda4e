/*
 * Supplies saved phone numbers to a fast-checkout autocomplete. Rows show the number, and
 * filtering is a substring search over it. Rows use the shared search_autocomplete_item layout.
 */
package com.ixnerex.ui.fastcheckout;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.core.ui.AutocompleteBaseAdapter;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.gm.despegar.R;

import java.util.List;

public class FastCheckoutPhoneAdapter extends AutocompleteBaseAdapter<Phone> {

    public FastCheckoutPhoneAdapter(Context context, List<Phone> objects) {
        super(context, objects, R.layout.search_autocomplete_item);
    }

    @Override
    protected boolean matches(Phone item, String constraint) {
        // Only the constraint is lowercased while the number is compared as stored, so for digits
        // "55" matches "1555". An empty constraint matches every phone.
        return item.getNumber().contains(constraint.toString().toLowerCase());
    }

    @Override
    protected void fillHolderFromItem(Phone item, AutocompleteHolder holder) {
        holder.label.setText(item.getNumber());
    }

    @Override
    protected AutocompleteHolder createViewHolderFromConvertView(View convertView) {
        AutocompleteHolder rtn = new AutocompleteHolder();
        rtn.label = (TextView) convertView.findViewById(R.id.text);
        return rtn;
    }
}
