/*
 * Base for bottom-sheet dialog fragments that open fully expanded and build their content from a
 * view binding. onCreateDialog installs a show listener that finds the sheet view and sets its
 * state to expanded, and getTheme supplies the dialog style. In onCreateView, subclasses return
 * their binding from getViewBinding, and innerInitView then runs with that binding already
 * assigned.
 */
package com.ixnerex.whitelabel.auth.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.whitelabel.auth.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import androidx.viewbinding.ViewBinding;

public abstract class BaseWlBottomSheet<B extends ViewBinding> extends BottomSheetDialogFragment {

    /**
     * Assigned in onCreateView just before innerInitView, so subclasses can use it from
     * innerInitView onward.
     */
    protected B binding;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(dialogInterface -> expandBottomSheetOnShow(dialog, dialogInterface));
        return dialog;
    }

    private static void expandBottomSheetOnShow(final Dialog dialog, final DialogInterface dialogInterface) {
        // The sheet view is looked up inside the dialog by the Material design_bottom_sheet id, so
        // the lookup can only succeed once the dialog is showing.
        View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetBackgroundDialogTheme;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = getViewBinding();
        innerInitView();
        return binding.getRoot();
    }

    public abstract B getViewBinding();

    public abstract void innerInitView();
}
