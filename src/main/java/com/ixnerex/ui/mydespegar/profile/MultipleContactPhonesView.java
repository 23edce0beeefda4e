/*
 * Linear layout that inflates its own content when constructed: an add-phone link and a one- or
 * two-column list of phones. initViewComponents creates the adapter and wires two click paths.
 * Both open ContactPhoneAlertDialogFragment for the given target fragment, passing the
 * configuration and countries: tapping a phone edits it, and the link adds a new one.
 * updateAdapter then replaces the shown phones. The view keeps no phone list of its own; the
 * adapter holds the rows.
 */
package com.ixnerex.ui.mydespegar.profile;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.ixnerex.domain.mydespegar.user.PhoneType;
import com.ixnerex.ui.OneOrTwoColumnsAdapterLayout;
import com.ixnerex.ui.mydespegar.ContactPhoneAlertDialogFragment;
import com.gm.despegar.R;

import java.util.List;

/**
 * The user's contact phones on the profile form, with an "add phone" link. Tapping a phone opens
 * the phone dialog to edit it; the dialog reports to the target fragment given to
 * initViewComponents, which must implement MultipleContactPhonesListener. initViewComponents must
 * run before updateAdapter.
 */
public class MultipleContactPhonesView extends LinearLayout {

    private TextView addNewPhoneView;
    private OneOrTwoColumnsAdapterLayout<Phone> phonesView;
    /**
     * This stays null until initViewComponents runs; updateAdapter and
     * getMultipleContactPhonesAdapter depend on it.
     */
    private MultipleContactPhonesAdapter adapter;

    public MultipleContactPhonesView(Context context) {
        super(context);
        init(context);
    }

    public MultipleContactPhonesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The unchecked cast relies on the layout: contactPhonesGrid must be a
     * OneOrTwoColumnsAdapterLayout, and its generic type is not checked at run time.
     */
    @SuppressWarnings("unchecked")
    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated views become children of this LinearLayout,
        // so the findViewById calls below can find them.
        inflater.inflate(R.layout.mydespegar_multiple_contact_phones_view, this, true);
        addNewPhoneView = (TextView) findViewById(R.id.addNewPhone);
        phonesView = (OneOrTwoColumnsAdapterLayout<Phone>) findViewById(R.id.contactPhonesGrid);
    }

    /**
     * Each call builds a fresh adapter and registers both listeners again, dropping any phones
     * shown before.
     */
    public void initViewComponents(final Fragment targetFragment, final CurrentConfiguration currentConfiguration,
            final List<Country> countries) {
        adapter = new MultipleContactPhonesAdapter(getContext());
        phonesView.setAdapter(adapter);
        phonesView.setGridViewItemListener(new OneOrTwoColumnsAdapterLayout.OneOrTwoColumnsAdapterItemListener<Phone>() {

            @Override
            public void onItemSelected(Phone item) {
                // The tapped phone is handed to the dialog for editing. The dialog reports back to
                // the target fragment, not to this view.
                ContactPhoneAlertDialogFragment.showEditPhone(targetFragment, currentConfiguration, item, countries);
            }
        });
        addNewPhoneView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The add link opens the same dialog with no phone, for a new entry.
                ContactPhoneAlertDialogFragment.showNewPhone(targetFragment, currentConfiguration, countries);
            }
        });
    }

    public MultipleContactPhonesAdapter getMultipleContactPhonesAdapter() {
        return adapter;
    }

    public void updateAdapter(List<Phone> phones) {
        adapter.replaceAll(phones);
    }

    public OneOrTwoColumnsAdapterLayout<Phone> getOneOrTwoColumnsAdapterView() {
        return phonesView;
    }

    /**
     * One row per phone: the complete number and the kind of phone.
     */
    public static class MultipleContactPhonesAdapter extends BaseHolderArrayAdapter<Phone, MultipleContactPhonesAdapter.PhoneHolder> {

        /**
         * Every row uses the mydespegar_contact_phone_item layout, which must contain contactValue
         * and contactDetail.
         */
        public MultipleContactPhonesAdapter(Context context) {
            super(context, R.layout.mydespegar_contact_phone_item);
        }

        @Override
        protected void fillHolderFromItem(Phone item, PhoneHolder holder) {
            holder.value.setText(item.getCompletePhone());
            // The phone's type key is mapped through PhoneType.findByKey, and the row shows that
            // type's description.
            holder.detail.setText(PhoneType.findByKey(item.getType()).getDescription());
        }

        @Override
        protected PhoneHolder createViewHolderFromConvertView(View convertView) {
            PhoneHolder holder = new PhoneHolder();
            holder.value = (TextView) convertView.findViewById(R.id.contactValue);
            holder.detail = (TextView) convertView.findViewById(R.id.contactDetail);
            return holder;
        }

        public static class PhoneHolder {
            /**
             * These are looked up in createViewHolderFromConvertView and written in
             * fillHolderFromItem.
             */
            private TextView value;
            private TextView detail;
        }
    }
}
