/*
 * Shows an error as a one-button alert dialog fragment. The static show methods pack the title,
 * description, go-back flag and optional strategy into the fragment's arguments, which survive
 * recreation. onCreateDialog reads them back to build the dialog and decide what OK does.
 */
package com.ixnerex.commons.android.exception;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.ixnerex.commons.exception.ErrorDialogStrategy;

/**
 * An error dialog with one button. It closes the screen too when goBackOnError is set, or does
 * what its ErrorDialogStrategy says.
 */
public class ErrorDialogFragment extends DialogFragment {

    private static final String TITLE_EXTRA = "titleExtra";
    private static final String DESCRIPTION_EXTRA = "descriptionExtra";
    private static final String GO_BACK_ON_ERROR_EXTRA = "goBackOnErrorExtra";
    private static final String STRATEGY_EXTRA = "strategyExtra";

    /**
     * This and the Fragment overload pass no strategy, so the go-back flag alone decides what OK
     * does.
     */
    public static void show(FragmentActivity activity, String title, String description, Boolean goBackOnError) {
        show(activity, title, description, goBackOnError, null);
    }

    public static void show(Fragment fragment, String title, String description, Boolean goBackOnError) {
        // A fragment that is not attached gives a null activity, and then nothing is shown.
        show(fragment.getActivity(), title, description, goBackOnError, null);
    }

    public static void show(FragmentActivity activity, String title, String description, Boolean goBackOnError, ErrorDialogStrategy strategy) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        fragment.setArguments(createArguments(title, description, goBackOnError, strategy));
        // commitAllowingStateLoss lets the dialog be added even after the activity saved its
        // state, where commit would throw; the tag is the class's simple name.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, ErrorDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    protected static Bundle createArguments(String title, String description, Boolean goBackOnError, ErrorDialogStrategy strategy) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_EXTRA, title);
        bundle.putString(DESCRIPTION_EXTRA, description);
        // A null flag counts as false.
        bundle.putBoolean(GO_BACK_ON_ERROR_EXTRA, goBackOnError != null && goBackOnError);
        bundle.putSerializable(STRATEGY_EXTRA, strategy);
        return bundle;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        final boolean goBackOnError = arguments.getBoolean(GO_BACK_ON_ERROR_EXTRA);
        final ErrorDialogStrategy strategy = (ErrorDialogStrategy) arguments.getSerializable(STRATEGY_EXTRA);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String title = arguments.getString(TITLE_EXTRA);
        // Without a title, the dialog shows only the message.
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(arguments.getString(DESCRIPTION_EXTRA));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A strategy takes precedence: when one is given, the go-back flag is ignored on
                // OK.
                if (strategy != null) {
                    strategy.onPositiveClick(getActivity());
                } else if (goBackOnError && getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // When the screen must close, back and outside touches cannot dismiss the dialog, so OK is
        // the only way out.
        setCancelable(!goBackOnError);
        return builder.create();
    }
}
