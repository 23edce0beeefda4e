/*
 * Binds a user's associated emails to list rows, showing each address with a validated or
 * not-yet-validated label coloured through a green or yellow selector. setEmails rebuilds the rows
 * from a User and leaves out the primary address. The holder keeps the two TextViews found in each
 * row, so the base adapter can refill recycled rows without looking them up again.
 */
package com.ixnerex.ui.mydespegar.profile;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.mydespegar.user.Email;
import com.ixnerex.domain.mydespegar.user.User;
import com.gm.despegar.R;

import java.util.List;

public class ProfileEmailsAdapter extends BaseHolderArrayAdapter<Email, ProfileEmailsAdapter.AssociatedEmailHolder> {

    public ProfileEmailsAdapter(final Context context) {
        super(context, R.layout.mydespegar_associated_email_row);
    }

    @Override
    protected void fillHolderFromItem(final Email email, final AssociatedEmailHolder holder) {
        // The verification state decides both the label text and its colour selector, so every row
        // has both set explicitly and a recycled row keeps nothing from its previous email.
        if (email.isVerified()) {
            holder.verificationTextView.setText(R.string.validated);
            holder.verificationTextView.setTextColor(getContext().getResources().getColorStateList(R.drawable.selector_text_green));
        } else {
            holder.verificationTextView.setText(R.string.withoutValidation);
            holder.verificationTextView.setTextColor(getContext().getResources().getColorStateList(R.drawable.selector_text_yellow_5));
        }
        holder.emailTextView.setText(email.getEmail());
    }

    @Override
    protected AssociatedEmailHolder createViewHolderFromConvertView(final View convertView) {
        final AssociatedEmailHolder holder = new AssociatedEmailHolder();
        holder.emailTextView = (TextView) convertView.findViewById(R.id.email);
        holder.verificationTextView = (TextView) convertView.findViewById(R.id.verify);
        return holder;
    }

    /**
     * Shows every email of the user except the primary one.
     */
    public void setEmails(final User user) {
        // A new list is filled so that the removal below acts on this copy and not on the list the
        // user returned.
        List<Email> emails = Lists.newArrayList();
        emails.addAll(user.getEmails());
        // remove drops only the first element equal to the primary email, and if no element
        // matches, the list is unchanged. For example, emails [a, b, c] with primary b become [a,
        // c].
        emails.remove(user.getPrimaryEmail());
        replaceAll(emails);
    }

    public class AssociatedEmailHolder {

        public TextView emailTextView;
        public TextView verificationTextView;

    }

}
