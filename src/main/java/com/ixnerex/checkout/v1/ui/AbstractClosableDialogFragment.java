/*
 * Builds an AlertDialog whose title is a custom row holding the subclass's title text and a close
 * icon, and whose content is the subclass's body view. Clicking the icon dismisses the dialog.
 * getDefaultBodyView gives subclasses a scrollable container they can fill and return from
 * getBodyView.
 */
package com.ixnerex.checkout.v1.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;

public abstract class AbstractClosableDialogFragment extends AbstractDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        // getTitleView runs while the dialog is being created, so getDefaultTitle must already be
        // able to return its text at this point.
        dialogBuilder.setCustomTitle(getTitleView());

        View bodyView = getBodyView();
        dialogBuilder.setView(bodyView);

        return dialogBuilder.create();
    }

    protected View getTitleView() {
        // Inflated without a parent because the builder attaches it as the custom title.
        final View customTitleView = LayoutInflater.from(getContext()).inflate(R.layout.chk_title_closeable_dialog, null);

        TextView title = (TextView) customTitleView.findViewById(R.id.dialogTitleLabel);
        title.setText(getDefaultTitle());

        ImageView imageView = (ImageView) customTitleView.findViewById(R.id.dialogCloseButton);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return customTitleView;
    }

    protected View getDefaultBodyView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.chk_scrollable_dialog_container, null);
    }

    protected abstract View getBodyView();

    protected abstract String getDefaultTitle();

}
