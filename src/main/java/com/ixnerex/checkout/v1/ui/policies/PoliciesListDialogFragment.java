/*
 * Shows a dialog that lists policy entries by name. Tapping a row calls that entry's own
 * showPolicyInfo, so the entry decides whether a dialog, a web page or an activity opens. The
 * static show method packs the entries into the fragment arguments and records the calling
 * fragment as the target. onCreateDialog later reads both back and builds the list from them. The
 * dialog is registered in the fragment manager under the class's simple name.
 */
package com.ixnerex.checkout.v1.ui.policies;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.fragment.AbstractNotRetainingDialogFragment;
import com.ixnerex.commons.java.collections.Lists;

import java.util.List;

public class PoliciesListDialogFragment extends AbstractNotRetainingDialogFragment {

    public static final String POLICY_INFO_LIST_EXTRA = "policyInfoListExtra";

    private PoliciesListAdapter policiesListAdapter;

    public static void show(Fragment fragment, List<PolicyInfo> policyInfoList) {
        FragmentManager fm = fragment.getFragmentManager();

        PoliciesListDialogFragment dialogFragment;

        // A new instance is built only when no fragment holds this tag. Otherwise the existing one
        // keeps its original list, and the policyInfoList passed here is ignored.
        if (fm.findFragmentByTag(PoliciesListDialogFragment.class.getSimpleName()) == null) {
            Bundle bundle = new Bundle();
            // onCreateDialog reads this key back and casts the value to List<PolicyInfo>, so the
            // stored value must be that list in serializable form.
            bundle.putSerializable(POLICY_INFO_LIST_EXTRA, Lists.newArrayList(policyInfoList));

            dialogFragment = new PoliciesListDialogFragment();
            dialogFragment.setArguments(bundle);

            // Pass the target as the target of the dialog fragment
            dialogFragment.setTargetFragment(fragment, 0);
        } else {
            // if the dialog is there, reuse it
            dialogFragment = (PoliciesListDialogFragment) fm
                    .findFragmentByTag(PoliciesListDialogFragment.class.getSimpleName());
            // A fragment that is found but not added falls through and is shown again under the
            // same tag.
            if (dialogFragment.isAdded()) {
                // already attached and shown, nothing more to do
                return;
            }
        }

        dialogFragment.show(fm, PoliciesListDialogFragment.class.getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Relies on the target fragment set in show() and on the list stored under
        // POLICY_INFO_LIST_EXTRA. The adapter uses the target's activity as its context, and the
        // builder uses this fragment's activity.
        policiesListAdapter = new PoliciesListAdapter(getTargetFragment().getActivity(), (List<PolicyInfo>) getArguments()
                .getSerializable(POLICY_INFO_LIST_EXTRA));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.chkPoliciesTitle);

        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent because the AlertDialog takes the view through setView.
        ListView list = (ListView) mInflater.inflate(R.layout.policies_list, null, false);

        list.setAdapter(policiesListAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // The index is the adapter position. The chosen entry opens its own screen or
                // dialog from this fragment's activity.
                policiesListAdapter.getItem(index).showPolicyInfo(getActivity());
            }
        });

        builder.setView(list);
        Dialog dialog = builder.create();
        // A tap outside the dialog dismisses it without choosing an entry.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each row shows only the policy name. The holder caches the TextView found by
     * R.id.policyTitle, so binding a row does not look it up again.
     */
    private static class PoliciesListAdapter extends BaseHolderArrayAdapter<PolicyInfo, PoliciesListHolder> {

        public PoliciesListAdapter(Context context, List<PolicyInfo> items) {
            super(context, R.layout.chk_policies_list_item, items);
        }

        @Override
        protected void fillHolderFromItem(PolicyInfo item, PoliciesListHolder holder) {
            holder.policyTitle.setText(item.getPolicyName());
        }

        @Override
        protected PoliciesListHolder createViewHolderFromConvertView(View view) {
            PoliciesListHolder holder = new PoliciesListHolder();
            holder.policyTitle = (TextView) view.findViewById(R.id.policyTitle);
            return holder;
        }

    }

    private static class PoliciesListHolder {

        public TextView policyTitle;

    }
}
