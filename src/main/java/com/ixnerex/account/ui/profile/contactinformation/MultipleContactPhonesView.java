/*
 * Compound view listing the user's contact phones in a OneOrTwoColumnsAdapterLayout, together with
 * an add-phone link. Each constructor inflates the layout into this view and looks up its
 * children. initViewComponents must then be called to create the adapter and click handlers before
 * updateAdapter or getMultipleContactPhonesAdapter are used, since the adapter is null until then.
 * Clicking the add link opens ContactPhoneAlertDialogFragment for the given target fragment.
 */
package com.ixnerex.account.ui.profile.contactinformation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.Country;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.ui.OneOrTwoColumnsAdapterLayout;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class MultipleContactPhonesView extends LinearLayout {

    private TextView addNewPhoneView;

    private OneOrTwoColumnsAdapterLayout<Phone> oneOrTwoColumnsAdapterView;

    private MultipleContactPhonesAdapter adapter;

    private View phoneDivider;

    public MultipleContactPhonesView(Context context) {
        super(context);
        init(context);
    }

    public MultipleContactPhonesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressWarnings("unchecked")
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated children are added directly to this
        // LinearLayout, so findViewById on this finds them right after.
        inflater.inflate(R.layout.acc_multiple_contact_phones_view, this, true);
        this.addNewPhoneView = (TextView) findViewById(R.id.accAddPhone);
        this.oneOrTwoColumnsAdapterView = (OneOrTwoColumnsAdapterLayout<Phone>) findViewById(R.id.contactPhonesGrid);
        this.phoneDivider = findViewById(R.id.phoneDivider);
    }

    public void initViewComponents(final Fragment targetFragment, final CurrentConfiguration currentConfiguration,
                    final List<Country> countries) {
        this.adapter = new MultipleContactPhonesAdapter(getContext());
        this.oneOrTwoColumnsAdapterView.setAdapter(this.adapter);
        this.oneOrTwoColumnsAdapterView.setFocusableInTouchMode(true);
        // Returning true consumes long clicks on the phone grid, so no further long-click handling
        // runs.
        this.oneOrTwoColumnsAdapterView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        this.addNewPhoneView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The target fragment receives the new phone through
                // MultipleContactPhonesListener, the interface the dialog casts it to.
                ContactPhoneAlertDialogFragment.show(targetFragment, currentConfiguration, countries);
            }
        });
    }

    public MultipleContactPhonesAdapter getMultipleContactPhonesAdapter() {
        return this.adapter;
    }

    public void updateAdapter(List<Phone> phoneList) {
        // Replaces the adapter's whole content with the given list.
        this.adapter.replaceAll(phoneList);
    }

    public OneOrTwoColumnsAdapterLayout<Phone> getOneOrTwoColumnsAdapterView() {
        return this.oneOrTwoColumnsAdapterView;
    }
}
