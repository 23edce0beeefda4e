/*
 * Feeds an ExpandableListView of search filters from a list of Facet objects. Group rows show each
 * facet's label, its selected values and an expand indicator. Child rows depend on the facet type,
 * and the range and text children write the user's input back into the facet as it changes.
 * getChild and getChildrenCount follow the same type split as getChildView, so range and text
 * facets always report one child. The hint for text children is set during construction through
 * initEditTextHint, which a subclass can override to pick its own string.
 */
package com.ixnerex.shopping.ui.filter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetType;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.shopping.ui.widgets.StarCheckView;

import java.util.List;

/**
 * One group per facet. A range facet has one child, the facet itself, drawn as two seek bars (lowest
 * and highest value); a text facet has one child, a text field whose text becomes the facet's
 * value; other facets have one checkable child per value (star facets draw their values as
 * stars). Selections are written straight into the given Facet objects.
 */
public class FiltersAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final List<Facet> facets;
	private final LayoutInflater inflater;
	/**
	 * String resource id used as the hint of every text child; the constructor sets it through
	 * initEditTextHint before any view is built.
	 */
	private int editTextHintResId;

	public FiltersAdapter(Context context, List<Facet> facets) {
		this.context = context;
		this.facets = facets;
		this.inflater = LayoutInflater.from(context);
		initEditTextHint();
	}

	/**
	 * Products set the hint of the text facets here.
	 */
	public void initEditTextHint() {
		setEditTextHint(R.string.shpFilterEditTextHint);
	}

	protected void setEditTextHint(int editTextHintResId) {
		this.editTextHintResId = editTextHintResId;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Facet facet = facets.get(groupPosition);
		// Range and text facets have a single child standing for the whole facet, so the facet
		// itself is returned whatever childPosition is.
		return facet.getType().isRangeType() || facet.getType().isTextType() ? facet : facet.getValues().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final Facet facet = facets.get(groupPosition);
		View view;
		// Each child is inflated anew rather than from convertView, since the row layout differs
		// by facet type and range and text rows carry listeners bound to their own facet.
		if (facet.getType().isRangeType()) {
			view = buildRangeView(facet, parent);
		} else if (facet.getType().isTextType()) {
			view = buildTextView(facet, parent);
		} else {
			FacetValue facetValue = facet.getValues().get(childPosition);
			// The first value of a star facet is the "any" entry and is drawn as text.
			if (FacetType.STARS.equals(facet.getType()) && childPosition > 0) {
				// For star values after the first, the value text is parsed as the star count,
				// e.g. "4" draws four stars; non-numeric text throws NumberFormatException.
				view = inflater.inflate(R.layout.shp_filter_stars_item, parent, false);
				((StarCheckView) view).setStars(Integer.valueOf(facetValue.getValue()));
			} else {
				view = inflater.inflate(R.layout.shp_filter_common_item, parent, false);
				((CheckedTextView) view).setText(facetValue.getLabel());
			}
			((Checkable) view).setChecked(facetValue.isSelected());
		}
		return view;
	}

	private View buildRangeView(final Facet facet, ViewGroup parent) {
		View view = inflater.inflate(R.layout.shp_filter_range_item, parent, false);
		final TextView labelFromSelected = (TextView) view.findViewById(R.id.label_from_selected);
		final TextView labelToSelected = (TextView) view.findViewById(R.id.label_to_selected);
		SeekBar minSeekBar = (SeekBar) view.findViewById(R.id.range_min);
		SeekBar maxSeekBar = (SeekBar) view.findViewById(R.id.range_max);
		final int min = facet.getMin();
		// Bars run from 0 to max minus min and map back as min plus progress. Example: min 50 and
		// max 300 give bars of 0 to 250, and a selected min of 120 puts the low bar at 70. A max
		// below min gives a span of 0 instead of a negative bar maximum.
		int span = Math.max(0, facet.getMax() - min);
		minSeekBar.setMax(span);
		maxSeekBar.setMax(span);
		// Progress is set before the listeners are attached, so filling the bars does not write
		// back into the facet.
		minSeekBar.setProgress(facet.getSelectedMin() - min);
		maxSeekBar.setProgress(facet.getSelectedMax() - min);
		showRange(facet, labelFromSelected, labelToSelected);
		minSeekBar.setOnSeekBarChangeListener(new RangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The lowest value never goes past the highest one.
				int value = Math.min(min + progress, facet.getSelectedMax());
				facet.setSelectedMin(value);
				showRange(facet, labelFromSelected, labelToSelected);
			}
		});
		maxSeekBar.setOnSeekBarChangeListener(new RangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Mirror of the low bar: the highest value never drops below the lowest one. With
				// min 50 and selected min 120, dragging the high bar to 60 gives 110, so 120 is
				// stored.
				int value = Math.max(min + progress, facet.getSelectedMin());
				facet.setSelectedMax(value);
				showRange(facet, labelFromSelected, labelToSelected);
			}
		});
		return view;
	}

	/**
	 * Price masks go before the number, other masks (units) after it.
	 */
	private void showRange(Facet facet, TextView labelFromSelected, TextView labelToSelected) {
		// A null mask counts as empty text. Example: a price mask "$" with selected min 120 puts
		// "$120" into the min string, and a unit mask "km" gives "120 km".
		String mask = facet.getMask() != null ? facet.getMask() : "";
		if (FacetType.PRICE_RANGE.equals(facet.getType())) {
			labelFromSelected.setText(context.getString(R.string.shpFilterMin, mask + facet.getSelectedMin()));
			labelToSelected.setText(context.getString(R.string.shpFilterMax, mask + facet.getSelectedMax()));
		} else {
			labelFromSelected.setText(context.getString(R.string.shpFilterMin, facet.getSelectedMin() + " " + mask));
			labelToSelected.setText(context.getString(R.string.shpFilterMax, facet.getSelectedMax() + " " + mask));
		}
	}

	/**
	 * The typed text is the value at index 1 of the facet (index 0 is its default entry).
	 */
	private View buildTextView(final Facet facet, ViewGroup parent) {
		View view = inflater.inflate(R.layout.shp_filter_text_item, parent, false);
		EditText editText = (EditText) view.findViewById(R.id.filterEditText);
		editText.setHint(editTextHintResId);
		final List<FacetValue> values = facet.getValues();
		// Only a list with a second entry fills the field; otherwise it starts empty.
		if (values != null && values.size() > 1) {
			editText.setText(values.get(1).getValue());
		}
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (values != null) {
					// Pads the list with empty FacetValue entries until index 1 exists, so typing
					// into a facet with zero or one value still has a place to store the text. A
					// null list is left alone and the text is not stored.
					while (values.size() < 2) {
						values.add(new FacetValue());
					}
					values.get(1).setValue(s.toString());
				}
			}
		});
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Facet facet = facets.get(groupPosition);
		// Kept in step with getChild and getChildView: one child for range and text facets, one
		// per value otherwise, and zero when the values are null.
		if (facet.getType().isRangeType() || facet.getType().isTextType()) {
			return 1;
		}
		return facet.getValues() != null ? facet.getValues().size() : 0;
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
		// Group rows can reuse convertView because every group uses the same layout and all of its
		// fields are set again on each call.
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.shp_filter_group, parent, false);
		}
		Facet facet = facets.get(groupPosition);
		((TextView) view.findViewById(R.id.title)).setText(facet.getLabel());
		((TextView) view.findViewById(R.id.label)).setText(facet.getSelectedValuesDisplay());
		((ImageView) view.findViewById(R.id.indicator)).setImageResource(isExpanded ? R.drawable.shp_group_indicator_expanded
				: R.drawable.shp_group_indicator_collapsed);
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Empty touch callbacks, so the two range listeners only implement onProgressChanged.
	 */
	private abstract static class RangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}
}
