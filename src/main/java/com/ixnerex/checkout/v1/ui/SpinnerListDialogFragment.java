/*
 * Shows a dialog listing SpinnerChoiceItems, each rendered by SpinnerListAdapter with its own
 * spinner. Pressing Apply hands the list back to the target fragment through
 * ApplyCheckoutMockItems. show() stores the items and the title resource id in the fragment
 * arguments and records the target fragment. onCreateDialog reads both back, so the dialog works
 * on the list taken from its arguments, not on the caller's list object. Cancel, or a tap outside
 * the dialog, closes it without calling the target.
 */
package com.ixnerex.checkout.v1.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixnerex.checkout.R;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.utils.CopyUtils;

import java.io.Serializable;
import java.util.List;

public class SpinnerListDialogFragment extends AbstractDialogFragment{
	private static final String TITLE_EXTRA = "titleExtra";
	private static final String ITEMS_EXTRA = "itemsArgument";
	private List<SpinnerChoiceItem> items;


	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.chk_multiple_choice_filters, null, false);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		// This is the same list instance the adapter binds and the Apply button returns, so
		// whatever the items record about their selections is what the target receives.
		items = ((List<SpinnerChoiceItem>) getArgument(ITEMS_EXTRA));
		SpinnerListAdapter spinnerListAdapter = new SpinnerListAdapter(getActivity(), R.layout.chk_spinner_list_item, items);
		listView.setAdapter(spinnerListAdapter);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getArguments().getInt(TITLE_EXTRA));
		builder.setView(view);
		builder.setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {

			// The target fragment must implement ApplyCheckoutMockItems, or this cast throws
			// ClassCastException.
			public void onClick(DialogInterface dialog, int whichButton) {

				((ApplyCheckoutMockItems) getTargetFragment()).onApplyCheckoutMockItems(items);
				dialog.dismiss();
			}

		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

    public static void show(Fragment targetFragment, List<? extends SpinnerChoiceItem> items){
        // The public entry point always uses spinnerFirstValue as the title and a new fragment
        // instance.
        show(targetFragment, items, R.string.spinnerFirstValue, new SpinnerListDialogFragment());
    }
    
    private static void show(Fragment targetFragment, List<? extends SpinnerChoiceItem> items, int titleResId, SpinnerListDialogFragment fragment) {
        FragmentManager fm = targetFragment.getFragmentManager();

        Bundle bundle = new Bundle();
        // The items are copied into a new ArrayList, passed through cloneSerializable, and the
        // result is stored as the argument, so each item must be Serializable.
        Serializable cloneSearch = CopyUtils.cloneSerializable(Lists.newArrayList(items));
        bundle.putSerializable(ITEMS_EXTRA, cloneSearch);
        bundle.putInt(TITLE_EXTRA, titleResId);
        fragment.setArguments(bundle);
        fragment.setTargetFragment(targetFragment, 0);
        // Arguments and target are set before this check, but a second request is dropped while a
        // dialog with this tag is already present.
        if (fm.findFragmentByTag(SpinnerListDialogFragment.class.getSimpleName()) == null) {
            fragment.show(fm, SpinnerListDialogFragment.class.getSimpleName());
        }
    }

}
