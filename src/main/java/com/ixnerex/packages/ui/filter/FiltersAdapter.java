/*
 * Binds a list of facets to an expandable list. Each facet is a group row showing its title and
 * current display value. A facet's children are its filter links or, for the hotel-name facet,
 * text input forms. Each child row uses one of three layouts: star, plain checked text or input. A
 * recycled view is reused only when its TypeFilterView type matches the layout needed. Checked
 * states are read from the links' selection flags, which FiltersExpandableListView changes on
 * click before calling notifyDataSetChanged. Typed text is written straight into the FacetForm
 * objects, which FiltersDialogFragment reads when Apply is pressed.
 */
package com.ixnerex.packages.ui.filter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.shapi.Facet;
import com.ixnerex.packages.domain.shapi.FacetForm;
import com.ixnerex.packages.domain.shapi.FacetLink;
import com.ixnerex.shopping.ui.filter.TypeFilterView;
import com.ixnerex.shopping.ui.widgets.StarCheckView;

import java.util.List;

public class FiltersAdapter extends BaseExpandableListAdapter {

    /**
     * The facet list is kept as given, so edits made through this adapter to links and forms are
     * visible to whoever else holds the same list.
     */
    private List<Facet> facets;
    private Context context;
    /**
     * Holds the EditText of the most recently bound hotel-name row; each such bind replaces it.
     */
    private EditText editText;
    private LayoutInflater inflater;

    public FiltersAdapter(Context context, List<Facet> facets) {
        this.context = context;
        this.facets = facets;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Facet facet = this.facets.get(groupPosition);
        return facet.getFilters().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain child positions.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Facet facet = facets.get(groupPosition);

        // For the hotel-name facet, every child is rendered as a text input bound to the FacetForm
        // at the same position.
        if (facet.isHotelNameFacet()) {
            final FacetForm facetForm = facet.getFiltersForm().get(childPosition);
            //If it is not an input, the converView is reset.
            if (convertView == null || !((TypeFilterView) convertView).getType().equals(InputFilterView.TYPE)) {
                convertView = inflater.inflate(R.layout.pkg_filter_input, parent, false);
            }
            editText = (EditText) convertView.findViewById(com.ixnerex.shopping.R.id.filterEditText);
            // The watcher from an earlier bind is kept as a tag on the EditText and writes into
            // that earlier row's FacetForm. It must be removed before setText below, or restoring
            // this row's text would overwrite the other form's input.
            TextWatcher previousWatcher = (TextWatcher) editText.getTag(com.ixnerex.shopping.R.id.filterEditText);
            if (previousWatcher != null) {
                editText.removeTextChangedListener(previousWatcher);
            }
            editText.setHint(context.getString(R.string.pkgFilterHotelNameHint));
            // Stored input wins. With no input yet and at least one link, the form is seeded with
            // the facet's display value, so the dialog later compares equal values and sees the
            // form as unchanged until the user edits it.
            if (facetForm.getInput() != null) {
                editText.setText(facetForm.getInput());
            } else if (!Lists.isNullOrEmpty(facet.getFilters())) {
                facet.getFiltersForm().get(childPosition).setInput(facet.getDisplayValue());
                editText.setText(facet.getDisplayValue());
            }
            // The new watcher is attached only after setText, so restoring the text does not write
            // back into the form; every later edit updates facetForm's input.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    facetForm.setInput(editable.toString());
                }
            };
            editText.addTextChangedListener(watcher);
            // Tag the watcher so the next rebind of this EditText can find and remove it.
            editText.setTag(com.ixnerex.shopping.R.id.filterEditText, watcher);

        } else {
            FacetLink facetLink = facet.getFilters().get(childPosition);
            // In a stars facet the first child uses the plain checked row and later children
            // become star rows, whose star count comes from the link's rel through getStarsValue.
            if (facet.isStarsFacet() && childPosition > 0) {
                //If it is not star, the converView is reset.
                if (convertView == null || !((TypeFilterView) convertView).getType().equals("star")) {
                    convertView = inflater.inflate(com.ixnerex.shopping.R.layout.shp_filter_stars_item, parent, false);
                }
                ((StarCheckView) convertView).setStars(getStarsValue(facetLink.getRelWithoutCleanPrefix()));
            } else {
                //If it is not a checked view, the converView is reset.
                if (convertView == null || !((TypeFilterView) convertView).getType().equals("filter")) {
                    convertView = inflater.inflate(com.ixnerex.shopping.R.layout.shp_filters_common_item, parent, false);
                }
                ((CheckedTextView) convertView).setText(facetLink.getTitle());
            }
            // When the facet has something applied, each row mirrors its link's selected flag;
            // otherwise only the all-filter link shows as checked.
            if (facet.hasFilterApplied()) {
                ((Checkable) convertView).setChecked(facetLink.isSelected());
            } else {
                //If has no filter applied, mark checked the All Filters.
                ((Checkable) convertView).setChecked(facetLink.isAllFilter());
            }
        }
        return convertView;
    }

    /**
     * Maps "stars0" through "stars5" to 0 through 5; any other string, null included, gives 0. For
     * example, "stars3" yields 3 and "stars9" yields 0.
     */
    private int getStarsValue(String link) {
        int result = 0;
        if (!"stars0".equals(link)) {
            if ("stars1".equals(link)) {
                result = 1;
            } else {
                if ("stars2".equals(link)) {
                    result = 2;
                } else {
                    if ("stars3".equals(link)) {
                        result = 3;
                    } else {
                        if ("stars4".equals(link)) {
                            result = 4;
                        } else {
                            if ("stars5".equals(link)) {
                                result = 5;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        Facet facet = facets.get(groupPosition);
        // A hotel-name facet with no links shows one row per form. Every other facet, including a
        // hotel-name facet that has links, shows one row per link. For example, a hotel-name facet
        // with 0 links and 1 form has 1 child.
        return (facet.isHotelNameFacet() && facet.getFilters().isEmpty()) ? facet.getFiltersForm().size() : facet.getFilters().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return facets.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return facets.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Facet facet = facets.get(groupPosition);
        GroupHolder groupHolder;
        // Reuse the view only when its tag is a GroupHolder; otherwise inflate the group layout
        // and cache its three views in a new holder.
        if (convertView != null && convertView.getTag() instanceof GroupHolder) {
            groupHolder = (GroupHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(com.ixnerex.shopping.R.layout.shp_filter_group, null);
            groupHolder = new GroupHolder();
            groupHolder.title = (TextView) convertView.findViewById(com.ixnerex.shopping.R.id.title);
            groupHolder.label = (TextView) convertView.findViewById(com.ixnerex.shopping.R.id.label);
            groupHolder.indicator = (ImageView) convertView.findViewById(com.ixnerex.shopping.R.id.indicator);
            convertView.setTag(groupHolder);
        }

        groupHolder.title.setText(facet.getTitle());
        groupHolder.label.setText(facet.getDisplayValue());
        // The arrow is reset on every bind, because a recycled row may carry the other group's
        // expanded state.
        if (isExpanded) {
            groupHolder.indicator.setImageResource(com.ixnerex.shopping.R.drawable.up_arrow_selector);
        } else {
            groupHolder.indicator.setImageResource(com.ixnerex.shopping.R.drawable.down_arrow_selector);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child accepts clicks, which FiltersExpandableListView's child listener needs in
        // order to toggle links.
        return true;
    }

    /**
     * Holder stored in the group row's tag so rebinding skips the findViewById lookups.
     */
    private class GroupHolder {
        public TextView title;
        public TextView label;
        public ImageView indicator;
    }

}
