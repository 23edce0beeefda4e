/*
 * Shows the filter facets in a dialog and hands the edited list back to the calling fragment. show
 * puts the facets (passed through CopyUtils.cloneSerializable) and an optional facet name to
 * expand into the fragment arguments, and records the caller as the target fragment.
 * onCreateDialog reads these back and wires a FiltersAdapter into the FiltersExpandableListView.
 * On Apply it calls onApplyFilterSelected on the target with the same list the adapter and list
 * view edited. Cancel or a touch outside dismisses the dialog without calling back.
 */
package com.ixnerex.ui.v4.commons.filter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.CopyUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FilterItemListener;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.List;

public class FiltersDialogFragment extends AbstractDialogFragment {

	public static final String EXPANDED_FACET_EXTRA = "expandedFacetExtra";
    public static final String FACETS_ARGUMENT_EXTRA = "facetsArgument";
    private List<Facet> facets;


    public static void show(Fragment parentFragment, List<Facet> facets) {
    	FiltersDialogFragment.show(parentFragment, facets, null);
    }
    
    /**
     * A null or empty facet list shows nothing. The dialog is shown only when the manager holds no
     * fragment tagged with this class's simple name, so repeated calls do not stack dialogs.
     */
    public static void show(Fragment parentFragment, List<Facet> facets, final String expandedFacet) {
        if (facets != null && !facets.isEmpty()) {
            FragmentManager fm = parentFragment.getFragmentManager();
            FiltersDialogFragment fragment = new FiltersDialogFragment();
            Bundle bundle = new Bundle();
            Serializable cloneFacets = CopyUtils.cloneSerializable(Lists.newArrayList(facets));
            bundle.putSerializable(FACETS_ARGUMENT_EXTRA, cloneFacets);
            bundle.putString(EXPANDED_FACET_EXTRA, expandedFacet);
            fragment.setArguments(bundle);
            fragment.setTargetFragment(parentFragment, 0);
            if(fm.findFragmentByTag(FiltersDialogFragment.class.getSimpleName()) == null) {
                fragment.show(fm, FiltersDialogFragment.class.getSimpleName());
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);
        this.facets = (List<Facet>) this.getArgument(FACETS_ARGUMENT_EXTRA);
        String expandedFacet = (String) this.getArgument(EXPANDED_FACET_EXTRA);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.filters_new, null, false);
        FiltersExpandableListView expandableListView = (FiltersExpandableListView) dialogView.findViewById(R.id.expandablelistview);
        expandableListView.setAdapter(new FiltersAdapter(getActivity(), this.facets));
    	// A blank name expands nothing. Otherwise the group at the index from getFacetIndex is
    	// opened, and a negative index is ignored.
    	if(StringUtils.isNotBlank(expandedFacet)) {
    		int expandedFacetIndex = Facet.getFacetIndex(facets, expandedFacet);
    		if(expandedFacetIndex >= 0) {
    			expandableListView.expandGroup(expandedFacetIndex);
    		}
    	}
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setTitle(R.string.filters);
        builder.setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // The target fragment must implement FilterItemListener, or this cast fails when
                // Apply is pressed.
                FilterItemListener targetFragment = (FilterItemListener) getTargetFragment();
                targetFragment.onApplyFilterSelected(facets);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        AlertDialog create = builder.create();
        create.setCanceledOnTouchOutside(true);
        return create;
    }
   
}
