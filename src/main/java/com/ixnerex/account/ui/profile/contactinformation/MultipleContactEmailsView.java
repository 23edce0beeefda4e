/*
 * Inflates a grid of the user's emails together with an add-email label. initViewComponents must
 * run before updateAdapter, because it creates the adapter that updateAdapter fills, and the
 * adapter is null until then. Tapping add copies the emails currently in the adapter and passes
 * them to the associate-email dialog for the target fragment. Each row shows the address and a
 * detail line chosen from the primary and verified flags.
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
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.ui.OneOrTwoColumnsAdapterLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's emails with an "add email" action; the primary and unconfirmed ones are marked.
 */
public class MultipleContactEmailsView extends LinearLayout {

    private TextView addNewEmailView;
    private OneOrTwoColumnsAdapterLayout<Email> oneOrTwoColumnsAdapterView;
    private MultipleContactEmailsAdapter adapter;

    public MultipleContactEmailsView(Context context) {
        super(context);
        init(context);
    }

    public MultipleContactEmailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressWarnings("unchecked")
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.acc_multiple_contact_emails_view, this, true);
        this.addNewEmailView = (TextView) findViewById(R.id.accAddEmail);
        this.oneOrTwoColumnsAdapterView = (OneOrTwoColumnsAdapterLayout<Email>) findViewById(R.id.contactEmailsGrid);
    }

    /**
     * The add action opens the new email dialog aimed at targetFragment, which gets the result
     * through its ContactEmailListener.
     */
    public void initViewComponents(final Fragment targetFragment, AssociateEmailDialogFragment.ContactEmailListener listener) {
        // The adapter is created here rather than in init, so getMultipleContactEmailsAdapter
        // returns null until this method has run.
        this.adapter = new MultipleContactEmailsAdapter(getContext());
        this.oneOrTwoColumnsAdapterView.setAdapter(this.adapter);
        this.addNewEmailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is a snapshot of the adapter at tap time, so the dialog sees the emails
                // as they were last passed to updateAdapter.
                List<Email> emails = new ArrayList<>();
                for (int i = 0; i < adapter.getCount(); i++) {
                    emails.add(adapter.getItem(i));
                }
                AssociateEmailDialogFragment.show(targetFragment, emails);
            }
        });
    }

    public void updateAdapter(List<Email> emails) {
        // Notification is turned off for clear and addAll so the grid is refreshed once, by the
        // explicit notifyDataSetChanged, rather than after each change.
        this.adapter.setNotifyOnChange(false);
        this.adapter.clear();
        this.adapter.addAll(emails);
        this.adapter.notifyDataSetChanged();
    }

    public MultipleContactEmailsAdapter getMultipleContactEmailsAdapter() {
        return this.adapter;
    }

    public OneOrTwoColumnsAdapterLayout<Email> getOneOrTwoColumnsAdapterView() {
        return this.oneOrTwoColumnsAdapterView;
    }

    public static class MultipleContactEmailsAdapter extends BaseHolderArrayAdapter<Email, MultipleContactEmailsAdapter.EmailHolder> {

        public MultipleContactEmailsAdapter(Context context) {
            super(context, R.layout.acc_contact_item);
        }

        @Override
        protected void fillHolderFromItem(Email item, EmailHolder holder) {
            holder.value.setText(item.getEmail());
            // Boolean.TRUE.equals treats a null flag as false. Primary takes precedence over
            // unverified, so a primary address that is not verified still shows as primary. A
            // verified non-primary address gets its detail set to null, which clears any label the
            // row held before.
            if (Boolean.TRUE.equals(item.isPrimary())) {
                holder.detail.setText(R.string.accPrimaryEmail);
            } else if (!Boolean.TRUE.equals(item.isVerified())) {
                holder.detail.setText(R.string.accUnconfirmedEmail);
            } else {
                holder.detail.setText(null);
            }
        }

        @Override
        protected EmailHolder createViewHolderFromConvertView(View convertView) {
            // Looks up the value and detail views of a row once and keeps them in the holder that
            // fillHolderFromItem writes to.
            EmailHolder holder = new EmailHolder();
            holder.value = (TextView) convertView.findViewById(R.id.contactValue);
            holder.detail = (TextView) convertView.findViewById(R.id.contactDetail);
            return holder;
        }

        public static class EmailHolder {
            private TextView value;
            private TextView detail;
        }
    }
}
