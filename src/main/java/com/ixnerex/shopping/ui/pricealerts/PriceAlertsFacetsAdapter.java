/*
 * Shows facets as groups of an expandable list, with each FacetValue as a checkable child row. The
 * constructor copies the given list, so the groups stay fixed, but the Facet objects themselves
 * are shared and selections made elsewhere appear on the next redraw. Group rows show the facet
 * label, its selected values and an arrow. Child rows pick a layout by facet type, and
 * getChildType and getChildTypeCount return matching type numbers so a recycled row is only reused
 * in the layout it was built with.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.shopping.ui.widgets.StarCheckView;

import java.util.List;

public class PriceAlertsFacetsAdapter extends BaseExpandableListAdapter {

    private class GroupHolder {

        public TextView title;
        public TextView label;
        public ImageView indicator;

    }

    private List<Facet> facets = Lists.newArrayList();

    private LayoutInflater inflater;

    public PriceAlertsFacetsAdapter(Context context, List<Facet> facets) {
        this.facets.addAll(facets);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return facets.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return facets.get(groupPosition).getValues().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return facets.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return facets.get(groupPosition).getValues().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which stay stable because the copied list is never changed after
        // construction.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Facet facet = facets.get(groupPosition);
        GroupHolder holder;
        // A new row is inflated and its views looked up once; later rows read the holder back from
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shp_filter_group, null);
            holder = new GroupHolder();
            holder.title = (TextView)convertView.findViewById(R.id.title);
            holder.label = (TextView)convertView.findViewById(R.id.label);
            holder.indicator = (ImageView)convertView.findViewById(R.id.indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder)convertView.getTag();
        }
        holder.title.setText(facet.getLabel());
        holder.label.setText(facet.getSelectedValuesDisplay());
        if (isExpanded) {
            holder.indicator.setImageResource(R.drawable.shp_arrow_down_medium_gray);
        } else {
            holder.indicator.setImageResource(R.drawable.shp_arrow_up_medium_gray);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        boolean isStar = false;
        Facet facet = facets.get(groupPosition);
        FacetValue facetValue = facet.getValues().get(childPosition);
        int layout = -1;
        // Star facets use a plain single-choice row for child 0 and a star row for the rest. For
        // example, a STARS child at position 2 gets shp_filter_stars_item and is drawn as stars.
        switch (facet.getType()) {
        case STARS:
            if (childPosition > 0) {
                isStar = true;
                layout = R.layout.shp_filter_stars_item;
            } else {
                layout = R.layout.shp_filter_common_single_item;
            }
            break;
        case STARS_SINGLE:
            if (childPosition > 0) {
                layout = R.layout.shp_filter_stars_single_item;
                isStar = true;
            } else {
                layout = R.layout.shp_filter_common_single_item;
            }
            break;
        case DISCRETE:
            layout = R.layout.shp_filter_common_item;
            break;
        case DISCRETE_SIMPLE:
            layout = R.layout.shp_filter_common_single_item;
            break;
        }

        if (convertView == null) {
            convertView = inflater.inflate(layout, null);
        }

        // Star rows take their star count from the value string, which must parse as an integer.
        // Other rows must be a CheckedTextView and show the label. Every layout's root must be
        // Checkable for the selection line below.
        if (isStar) {
            StarCheckView starView = (StarCheckView)convertView;
            starView.setStars(Integer.valueOf(facetValue.getValue()));
        } else {
            ((CheckedTextView)convertView).setText(facetValue.getLabel());
        }
        ((Checkable)convertView).setChecked(facetValue.isSelected());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        int type;
        // These numbers must match the layouts above: STARS and STARS_SINGLE children after 0 get
        // 0 and 1, DISCRETE gets 2 and DISCRETE_SIMPLE gets 3. Child 0 of a star facet breaks out
        // of the switch and gets 3, sharing the DISCRETE_SIMPLE type because both inflate
        // shp_filter_common_single_item.
        switch (facets.get(groupPosition).getType()) {
        case STARS:
            type = 0;
            if (childPosition > 0) {
                return type;
            }
            break;
        case STARS_SINGLE:
            type = 1;
            if (childPosition > 0) {
                return type;
            }
            break;
        case DISCRETE:
            return 2;
        case DISCRETE_SIMPLE:
            return 3;
        default:
            break;
        }
        return 3;
    }

    @Override
    public int getChildTypeCount() {
        // Matches the four values, 0 to 3, that getChildType returns.
        return 4;
    }
}
