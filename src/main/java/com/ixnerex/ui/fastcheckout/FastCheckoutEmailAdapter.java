/*
 * Supplies saved email addresses to a fast-checkout autocomplete. Rows show the address, and
 * filtering is a case-insensitive substring search over it. Rows use the shared
 * search_autocomplete_item layout.
 */
package com.ixnerex.ui.fastcheckout;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.core.ui.AutocompleteBaseAdapter;
import com.ixnerex.domain.mydespegar.user.Email;
import com.gm.despegar.R;

import java.util.List;

public class FastCheckoutEmailAdapter extends AutocompleteBaseAdapter<Email> {

    public FastCheckoutEmailAdapter(Context context, List<Email> objects) {
        super(context, objects, R.layout.search_autocomplete_item);
    }

    @Override
    protected boolean matches(Email item, String constraint) {
        // Both sides are lowercased before contains, so "ABC" matches an address containing "abc"
        // anywhere. An empty constraint matches every email.
        return item.getEmail().toLowerCase().contains(constraint.toString().toLowerCase());
    }

    @Override
    protected void fillHolderFromItem(Email item, AutocompleteHolder holder) {
        holder.label.setText(item.getEmail());
    }

    @Override
    protected AutocompleteHolder createViewHolderFromConvertView(View convertView) {
        AutocompleteHolder rtn = new AutocompleteHolder();
        rtn.label = (TextView) convertView.findViewById(R.id.text);
        return rtn;
    }
}
