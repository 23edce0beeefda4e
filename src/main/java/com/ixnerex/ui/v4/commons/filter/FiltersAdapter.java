/*
 * Feeds an expandable list of filter facets: each group is one Facet, and its children are either
 * that facet's values or, for range types, a single seek-bar row. The seek bar writes the selected
 * min and max straight back into the Facet objects of the shared list. Toggling a value on click
 * is done by the list view, which then calls notifyDataSetChanged so that getChildView redraws the
 * check state. getChildrenCount, getChild and getChildView must all follow the same
 * one-row-per-range-facet rule.
 */
package com.ixnerex.ui.v4.commons.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.ui.rangeseekbar.RangeSeekBar;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetType;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.shopping.ui.widgets.StarCheckView;
import com.gm.despegar.R;

import java.util.List;

public class FiltersAdapter extends BaseExpandableListAdapter {

    private Context          context;
    private List<Facet> facets;
    private LayoutInflater   inflater;

    public FiltersAdapter(Context context, List<Facet> facets) {
        this.context = context;
        this.facets = facets;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Range facets get no entry from their value list here, so their single child is the facet
     * itself; other facets return the value at the child position.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        Facet facet = this.facets.get(groupPosition);
        Object child;
        if (!facet.getType().isRangeType()) {
            child = facet.getValues().get(childPosititon);
        } else {
            child = facet;
        }
        return child;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * A new view is inflated on every call, so each range row gets its own seek bar and listener
     * bound to the facet at this group position.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        final Facet facet = this.facets.get(groupPosition);
        if (facet.getType().isRangeType()) {
            view = this.inflater.inflate(R.layout.filters_range_item, null);
            final String mask = facet.getMask();
            final TextView labelFromSelected = ((TextView) view.findViewById(R.id.label_from_selected));
            final TextView labelToSelected = ((TextView) view.findViewById(R.id.label_to_selected));;
            final TextView labelFrom = ((TextView) view.findViewById(R.id.label_from));
            final TextView labelTo = ((TextView) view.findViewById(R.id.label_to));
            
            // Price ranges put the mask before the number, both as the first format argument and
            // as a prefix on the end labels. Other range types put the number first and append the
            // mask after a space, e.g. min 5 with mask km gives "5 km".
            if(FacetType.PRICE_RANGE.equals(facet.getType())) {
                labelFromSelected.setText(this.context.getString(R.string.filter_min, mask, facet.getSelectedMin())); 
                labelToSelected.setText(this.context.getString(R.string.filter_max, mask, facet.getSelectedMax()));
                
                labelFrom.setText(mask + facet.getMin());
                labelTo.setText(mask + facet.getMax());
            } else {
                labelFromSelected.setText(this.context.getString(R.string.filter_min, facet.getSelectedMin(), mask)); 
                labelToSelected.setText(this.context.getString(R.string.filter_max, facet.getSelectedMax(), mask));
                
                labelFrom.setText(facet.getMin() + " " + mask);
                labelTo.setText(facet.getMax() + " " + mask);
            }
            
            FrameLayout frame = (FrameLayout) view.findViewById(R.id.rangeSeekContainer);

            // The bar spans the facet's full min to max, and its thumbs start at the facet's
            // stored selection, so a redraw shows the earlier choice.
            final RangeSeekBar<Integer> seekBar = new RangeSeekBar<Integer>(facet.getMin() , facet.getMax(), this.context);

            seekBar.setNotifyWhileDragging(true);
            seekBar.setSelectedMinValue(facet.getSelectedMin());
            seekBar.setSelectedMaxValue(facet.getSelectedMax());

            seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                    facet.setSelectedMin(minValue);
                    // limita el rango maximo
                    if(minValue.equals(maxValue) && maxValue < facet.getMax()) {
                        maxValue = maxValue.intValue() + 1;
                    }
                    
                    facet.setSelectedMax(maxValue);
                    if(FacetType.PRICE_RANGE.equals(facet.getType())) {
                        labelFromSelected.setText(FiltersAdapter.this.context.getString(R.string.filter_min, mask, minValue)); 
                        labelToSelected.setText(FiltersAdapter.this.context.getString(R.string.filter_max, mask, maxValue));
                    } else {
                        labelFromSelected.setText(FiltersAdapter.this.context.getString(R.string.filter_min, minValue, mask)); 
                        labelToSelected.setText(FiltersAdapter.this.context.getString(R.string.filter_max, maxValue, mask));
                    }
                }
            });
            frame.addView(seekBar);
        } else {
            FacetValue filterValue = facet.getValues().get(childPosition);
            // Star facets show their first value as a plain text checkbox and every later value as
            // a star row. The row's star count is parsed from the value string, so value "4"
            // passes 4 to setStars; a non-numeric value makes Integer.valueOf throw.
            if (FacetType.STARS.equals(facet.getType()) ) {
                if (childPosition > 0) {
                    view = this.inflater.inflate(R.layout.filter_stars_item, null);
                    StarCheckView button = (StarCheckView) view;
                    button.setStars(Integer.valueOf(filterValue.getValue()));
                } else {
                    view = this.inflater.inflate(R.layout.filters_common_item, null);
                    CheckedTextView checkbox = (CheckedTextView) view;
                    checkbox.setText(filterValue.getLabel());
                }
            } else {
                view = this.inflater.inflate(R.layout.filters_common_item, null);
                CheckedTextView checkbox = (CheckedTextView) view;
                checkbox.setText(filterValue.getLabel());
            }
            
            // Both layouts are cast to Checkable here, so their root views must implement it; the
            // checked state mirrors the value's selected flag, which the list view's click handler
            // flips.
            Checkable checkbox = (Checkable) view;
            checkbox.setChecked(filterValue.isSelected());
        }
        return view;
    }

    /**
     * Range facets always contribute exactly one child row, matching getChild and getChildView.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        Facet facet = this.facets.get(groupPosition);
        int count;
        if (facet.getType().isRangeType()) {
            count = 1;
        } else {
            count = facet.getValues().size();
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.facets.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.facets.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        GroupHolder holder;
        Facet filter = this.facets.get(groupPosition);
        // convertView is reused only when it carries a GroupHolder tag, so views from other
        // layouts are never recycled into group rows.
        if (convertView != null && convertView.getTag() instanceof GroupHolder) {
            view = convertView;
            holder = (GroupHolder) view.getTag();
        } else {
            view = this.inflater.inflate(R.layout.filter_group, null);
            holder = new GroupHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.label = (TextView) view.findViewById(R.id.label);
            holder.indicator = (ImageView) view.findViewById(R.id.indicator);
            view.setTag(holder);
        }
        
        holder.title.setText(filter.getLabel());
        // Shows the facet's selection summary, which refreshes whenever the list redraws after
        // notifyDataSetChanged.
        holder.label.setText(filter.getSelectedValuesDisplay());
        if (isExpanded) {
            holder.indicator.setImageResource(R.drawable.list_group_indicator_expanded);
        } else {
            holder.indicator.setImageResource(R.drawable.list_group_indicator_collapsed);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    private class GroupHolder {
        public TextView  title;
        public TextView  label;
        public ImageView indicator;
    }
}
