/*
 * Expandable list that handles clicks on filter rows itself. A click toggles the selected flags of
 * FacetLinks and updates a list of links whose state differs from what was applied. Each
 * constructor runs init, which installs the collapse, expand and child-click listeners; group
 * expand, collapse and each link click are reported to analytics. After every click it calls
 * notifyDataSetChanged on the FiltersAdapter so rows redraw from the new flags.
 * FiltersDialogFragment reads the change list through getModifiedFacets when Apply is pressed.
 */
package com.ixnerex.packages.ui.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.ixnerex.packages.domain.shapi.Facet;
import com.ixnerex.packages.domain.shapi.FacetForm;
import com.ixnerex.packages.domain.shapi.FacetLink;
import com.ixnerex.shopping.application.ShoppingAppModule;

import java.util.ArrayList;
import java.util.List;

public class FiltersExpandableListView extends ExpandableListView {

    /**
     * Links to send as changes: a link is added when its selection moves away from its applied
     * state and removed when it moves back.
     */
    private List<FacetLink> modifiedFacets;
    private FiltersAdapter adapter;

    public FiltersExpandableListView(Context context) {
        super(context);
        init(context);
    }

    public FiltersExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FiltersExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Groups from FiltersAdapter are Facets, so the label is the facet's criteria; any other group
     * type without a match gives null.
     */
    private String getFilterName(int elementPosition) {
        Object obj = getExpandableListAdapter().getGroup(elementPosition);
        String label = null;
        if (obj instanceof Facet) {
            Facet facet = (Facet) obj;
            label = facet.getCriteria();
        } else if (obj instanceof FacetLink) {
            FacetLink facetLink = (FacetLink) obj;
            label = facetLink.getTitle();
        } else if (obj instanceof FacetForm) {
            FacetForm facetForm = (FacetForm) obj;
            label = facetForm.getTitle();
        }
        return label;
    }
    public void init(Context context) {
        modifiedFacets = new ArrayList<FacetLink>();
        OnGroupCollapseListener collapseListener = new OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                String label = getFilterName(groupPosition);
                ShoppingAppModule.get().getAnalyticsSender().trackClickOnGroupMainFilter(label, false);
            }
        };
        setOnGroupCollapseListener(collapseListener);

        OnGroupExpandListener expandListener = new OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                String label = getFilterName(groupPosition);
                // Expansion is tracked only when a label was found.
                if (label != null) {
                    ShoppingAppModule.get().getAnalyticsSender().trackClickOnGroupMainFilter(label, true);
                }
            }
        };
        setOnGroupExpandListener(expandListener);

        OnChildClickListener childListener = new OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // The adapter field is refreshed from the parent on every click.
                adapter = (FiltersAdapter) parent.getExpandableListAdapter();
                // get the group header
                Facet facet = (Facet) adapter.getGroup(groupPosition);
                // get the child info
                List<FacetLink> values = facet.getFilters();
                FacetLink facetLink = values.get(childPosition);

                // Clicking the default link, or any link in an exclusive facet, clears every link
                // in the facet first and then selects only the clicked one.
                if (facetLink.equals(facet.getDefaultFacet()) || facet.isExclusive()) {
                    //If the default Facet was clicked, unselect the other filters.
                    for (FacetLink value : values) {
                        //Check if the facetLink was changed and is disapplied.
                        //If its changed and is applied, allways should be added to the modifieds facets.
                        if (value.isFilterApplied() && !modifiedFacets.contains(value)) {
                            modifiedFacets.add(value);
                        } else if (!value.isFilterApplied() && modifiedFacets.contains(value)) {
                            modifiedFacets.remove(value);
                        }
                        value.setSelected(false);
                    }
                    // Example: in an exclusive facet where link A is applied, clicking B adds A
                    // (applied, now cleared) and B to the list, and leaves only B selected.
                    if (facet.isExclusive() && !modifiedFacets.contains(facetLink)) {
                        modifiedFacets.add(facetLink);
                    }
                    facetLink.setSelected(true);
                } else {
                    //When a another filter crashed the default, should be disapplied.
                    facet.getDefaultFacet().setSelected(false);
                    // Outside that case, a click toggles the link and toggles its membership in
                    // the change list, so clicking the same link twice leaves the list as it was.
                    facetLink.setSelected(!facetLink.isSelected());
                    //Check if the facetLink was changed and is disapplied.
                    //If its changed, should be added to the modifieds facets, if not, it shouldnt.
                    if (!modifiedFacets.contains(facetLink)) {
                        modifiedFacets.add(facetLink);
                    } else {
                        modifiedFacets.remove(facetLink);
                    }
                }
                //If there are no selected facets, select the default.
                if (!facet.hasFilterApplied()) {
                    facet.getDefaultFacet().setSelected(true);
                }
                // Redraw is needed because the rows read their checked state from the flags just
                // changed.
                adapter.notifyDataSetChanged();
                ShoppingAppModule.get().getAnalyticsSender().trackClickOnFilter(facet.getCriteria(), facetLink.getValue(), facetLink.isSelected());
                //If True, we have treated the event.
                return true;
            }
        };
        setOnChildClickListener(childListener);
    }

    /**
     * Returns the live list rather than a copy, so later clicks keep changing what a caller holds.
     */
    public List<FacetLink> getModifiedFacets() {
        return modifiedFacets;
    }
}
