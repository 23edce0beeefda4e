/*
 * Adapter for phone rows that shows each phone's full number and the description of its type,
 * which is looked up from the phone's stored type key.
 */
package com.ixnerex.account.ui.profile.contactinformation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.PhoneType;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;

import java.util.List;

/**
 * The user's phones: the number and what kind of phone it is.
 */
public class MultipleContactPhonesAdapter extends BaseHolderArrayAdapter<Phone, MultipleContactPhonesAdapter.PhoneHolder> {

    public MultipleContactPhonesAdapter(Context context) {
        super(context, R.layout.acc_contact_item);
    }

    public void replaceAll(List<Phone> phones) {
        // Auto-notify is off during clear and addAll, so listeners are told of one change, sent by
        // the final notifyDataSetChanged.
        setNotifyOnChange(false);
        clear();
        addAll(phones);
        notifyDataSetChanged();
    }

    @Override
    protected void fillHolderFromItem(Phone item, PhoneHolder holder) {
        holder.value.setText(item.getCompletePhone());
        // The stored type is a key; findByKey maps it to the PhoneType whose description labels
        // the row.
        holder.detail.setText(PhoneType.findByKey(item.getType()).getDescription());
    }

    @Override
    protected PhoneHolder createViewHolderFromConvertView(View convertView) {
        // Finds the row's two text views once, so filling a row only has to set text.
        PhoneHolder holder = new PhoneHolder();
        holder.value = (TextView) convertView.findViewById(R.id.contactValue);
        holder.detail = (TextView) convertView.findViewById(R.id.contactDetail);
        return holder;
    }

    public static class PhoneHolder {
        private TextView value;
        private TextView detail;
    }
}
