package com.ixnerex.ui.fastcheckout;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.core.ui.AutocompleteBaseAdapter;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.gm.despegar.R;

import java.util.List;

public class FastCheckoutCreditCardAdapter extends AutocompleteBaseAdapter<CreditCard> {

    public FastCheckoutCreditCardAdapter(Activity context, List<CreditCard> objects) {
        super(context, objects, R.layout.search_autocomplete_item);
    }

    @Override
    protected void fillHolderFromItem(CreditCard item, AutocompleteHolder holder) {
        holder.label.setText(item.getCardNumberObfuscated());
    }

    @Override
    protected AutocompleteHolder createViewHolderFromConvertView(View convertView) {
        AutocompleteHolder rtn = new AutocompleteHolder();
        // The holder keeps the looked-up TextView so that recycled rows skip findViewById.
        rtn.label = (TextView) convertView.findViewById(R.id.text);
        return rtn;
    }

    @Override
    protected boolean matches(CreditCard item, String constraint) {
        // This is a prefix match: typing "4" matches card numbers starting with 4. An empty
        // constraint matches every card, because startsWith("") is true.
        return item.getCardNumber().startsWith(constraint.toString());
    }

}
