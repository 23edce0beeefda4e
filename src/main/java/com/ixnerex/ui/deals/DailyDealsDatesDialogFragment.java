/*
 * Shows a dialog listing available deal dates on behalf of a target fragment. show packs the
 * items, title and a context object into arguments, and onCreateDialog rebuilds the adapter and
 * values from them. Tapping a row passes the chosen date and the context object to the target
 * fragment, used as a ListDialogListener, then dismisses the dialog.
 */
package com.ixnerex.ui.deals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ListAdapter;

import com.ixnerex.commons.android.dialog.ListDialogListener;

import java.io.Serializable;
import java.util.List;

public class DailyDealsDatesDialogFragment extends DialogFragment {
    
    public static final String ITEMS_EXTRA = "itemsExtra";
    public static final String RESOURCE_TITLE_EXTRA = "resourceTitle";
    public static final String CONTEXT_OBJECT = "contextObject";
    public static final int MAX_ITEM_NUMBER = 6;

    private ListAdapter adapter;
    private String resourceTitle;
    private Object contextObject;

    public static void show(Fragment targetFragment, List<? extends DailyDealsAvailableDate> items, String title, Object contextObject) {
        FragmentManager fm = targetFragment.getFragmentManager();
        // Tagged by simple class name, so a second call while one dialog is already registered
        // does nothing.
        if (fm.findFragmentByTag(DailyDealsDatesDialogFragment.class.getSimpleName()) == null) {
            
            DailyDealsDatesDialogFragment fragment = new DailyDealsDatesDialogFragment();

            Bundle bundle = new Bundle();
            // The list and the context object must really be Serializable or the casts throw; a
            // null context object passes.
            bundle.putSerializable(ITEMS_EXTRA, (Serializable) items);
            bundle.putCharSequence(RESOURCE_TITLE_EXTRA, title);
            bundle.putSerializable(CONTEXT_OBJECT, (Serializable) contextObject);
            fragment.setArguments(bundle);
            
            // The target fragment provides both the adapter's context and the click listener later
            // on.
            fragment.setTargetFragment(targetFragment, 0);
            
            fragment.show(fm, DailyDealsDatesDialogFragment.class.getSimpleName());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Items come back through an unchecked cast and use the target fragment's activity as
        // context.
        adapter = new DailyDatesAdapter(getTargetFragment().getActivity(), (List<DailyDealsAvailableDate>) getArguments().getSerializable(ITEMS_EXTRA));
        this.contextObject = getArguments().getSerializable(CONTEXT_OBJECT);
        this.resourceTitle = getArguments().getString(RESOURCE_TITLE_EXTRA);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(this.resourceTitle);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The target must implement ListDialogListener, or the click throws
                // ClassCastException.
                ListDialogListener listener = (ListDialogListener) getTargetFragment();
                listener.onNewItemSelected(adapter.getItem(which), contextObject);
                dismiss();
            }
        });

        Dialog dialog = builder.create();
        // Touching outside cancels the dialog without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // When the instance is retained, clearing the dismiss message stops the dialog's
        // destruction with the view from dismissing this fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
