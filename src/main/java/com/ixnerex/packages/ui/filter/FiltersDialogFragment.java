/*
 * Shows the facets in a dialog with an expandable list. On Apply, it turns the user's changes into
 * a RequestMergeData for the target fragment. The facets and the name of a group to expand arrive
 * through the fragment arguments. The list view records toggled links, while the adapter writes
 * typed text into FacetForms. On Apply, links are taken from the list view's change list and forms
 * are then checked facet by facet; the target is notified only when something changed, but the
 * applied filters are sent to analytics every time.
 */
package com.ixnerex.packages.ui.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.shapi.Facet;
import com.ixnerex.packages.domain.shapi.FacetForm;
import com.ixnerex.packages.domain.shapi.FacetLink;
import com.ixnerex.packages.sail.domain.RequestMergeData;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.application.ShoppingAppModule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FiltersDialogFragment extends AbstractDialogFragment {

    /**
     * The literal keys used in show must stay equal to these constants, since onCreateDialog reads
     * the arguments by the constants.
     */
    private static final String APP_MODULE_NAME_EXTRA = "appModuleNameExtra";
    public static final String FACETS_ARGUMENT_EXTRA = "facetsArgument";
    public static final String EXPANDED_FACET_EXTRA = "expandedFacetExtra";
    private List<Facet> facets;

    /**
     * Shows the dialog with no group expanded.
     */
    public static void show(Fragment targetFragment, AppModule appModuleName, List<Facet> facets) {
        show(targetFragment, appModuleName, facets, null);
    }

    /**
     * Does nothing when facets is null or empty. The list must be Serializable at runtime, because
     * it is cast to go into the bundle, and the target fragment must implement FilterItemListener,
     * because Apply casts it. The dialog is shown only when no fragment tagged with this class's
     * simple name exists, so repeated calls don't stack dialogs.
     */
    public static void show(Fragment targetFragment, @NonNull AppModule appModuleName, List<Facet> facets, String expandedFacet) {
        if (facets != null && !facets.isEmpty()) {
            FragmentManager fm = targetFragment.getFragmentManager();
            FiltersDialogFragment fragment = new FiltersDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("appModuleNameExtra", appModuleName.getName());
            bundle.putSerializable("facetsArgument", (Serializable) facets);
            bundle.putString("expandedFacetExtra", expandedFacet);
            fragment.setArguments(bundle);
            fragment.setTargetFragment(targetFragment, 0);
            if (fm.findFragmentByTag(FiltersDialogFragment.class.getSimpleName()) == null) {
                fragment.show(fm, FiltersDialogFragment.class.getSimpleName());
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps this fragment and its facets across configuration changes.
        this.setRetainInstance(true);
        this.facets = (List<Facet>) getArgument(FACETS_ARGUMENT_EXTRA);
        final String expandedFacet = (String) getArgument(EXPANDED_FACET_EXTRA);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.pkg_filters, null, false);
        final FiltersExpandableListView expandableListView = (FiltersExpandableListView) view.findViewById(R.id.expandablelistview);
        expandableListView.setAdapter(new FiltersAdapter(getActivity(), this.facets));
        // A blank name leaves all groups collapsed, and so does a name for which getFacetIndex
        // returns a negative index.
        if (StringUtils.isNotBlank(expandedFacet)) {
            int expandedFacetIndex = Facet.getFacetIndex(facets, expandedFacet);
            if (expandedFacetIndex >= 0) {
                expandableListView.expandGroup(expandedFacetIndex);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setTitle(R.string.shpFilters);
        builder.setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                RequestMergeData requestMergeData = new RequestMergeData();
                // Links are set first because addFacetForms may append a facet's first link to the
                // list that getLinks returns.
                requestMergeData.setLinks(expandableListView.getModifiedFacets());
                addFacetForms(requestMergeData);
                // Empty forms and links mean nothing changed, so the target is not called;
                // addFacetForms always sets a forms list, possibly an empty one.
                if (!Lists.isNullOrEmpty(requestMergeData.getForms()) || !Lists.isNullOrEmpty(requestMergeData.getLinks())) {
                    ((FilterItemListener) getTargetFragment()).onApplyFilterSelected(requestMergeData);
                }
                // Analytics are built from the whole facet list, whether or not anything changed.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                Facet.extractFilterParameters(nameValuePairs, facets);
                ShoppingAppModule.get().getAnalyticsSender().trackFiltersApplied((String) getArgument(APP_MODULE_NAME_EXTRA), nameValuePairs);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing these flags lets the dialog window take focus and bring up the keyboard for the
        // hotel-name input.
        this.getDialog().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Adds the modified facet forms to the request. A form whose input was cleared while the facet
     * had links applied is sent as its first link instead.
     *
     * @param requestMergeData
     */
    private void addFacetForms(RequestMergeData requestMergeData) {
        List<FacetForm> facetForms = new ArrayList<FacetForm>();
        // Only the first form and first link of each facet are examined, and facets without forms
        // are skipped. Example: a facet with links whose form input was cleared to "" counts as
        // disapplied, so its first link is added to the links. A facet with no links whose input
        // is "sea view" counts as modified, so its form is sent.
        for (Facet facet : facets) {
            if (!Lists.isNullOrEmpty(facet.getFiltersForm())) {
                if (isFacetFormDisapplied(facet)) {
                    //If the forms inputs was blank and the facet had 1 or more links applied then merge the request with the link.
                    // Only FacetLinks are set on this request (the modified facets above).
                    @SuppressWarnings("unchecked")
                    List<FacetLink> currentLinks = (List<FacetLink>) requestMergeData.getLinks();
                    currentLinks.add(facet.getFilters().get(0));
                    requestMergeData.setLinks(currentLinks);
                } else if (isFacetFormModified(facet)) {
                    facetForms.add(facet.getFiltersForm().get(0));
                }
            }
        }
        requestMergeData.setForms(facetForms);
    }

    /**
     * With links, the form counts as modified only if its input is non-blank and differs from the
     * display value ignoring case, so input "Sea View" against display "sea view" is unchanged.
     * Without links, any non-blank input counts as modified.
     */
    private boolean isFacetFormModified(Facet facet) {
        return hasFilterLinks(facet) ? !(isInputBlank(facet) || facet.getDisplayValue().equalsIgnoreCase(facet.getFiltersForm().get(0).getInput())) :
                StringUtils.isNotBlank(facet.getFiltersForm().get(0).getInput());
    }

    /**
     * Blank input while links exist means the user cleared a name filter that was in effect.
     */
    private boolean isFacetFormDisapplied(Facet facet) {
        return isInputBlank(facet) && hasFilterLinks(facet);
    }

    private boolean isInputBlank(Facet facet) {
        return StringUtils.isBlank(facet.getFiltersForm().get(0).getInput());
    }

    private boolean hasFilterLinks(Facet facet) {
        return !Lists.isNullOrEmpty(facet.getFilters());
    }

}
