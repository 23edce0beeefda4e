/*
 * Binds each SpinnerChoiceItem to a list row holding a label and a Spinner of the item's options.
 * Selection events are forwarded to the item itself. The last selected position per item is
 * remembered, so a recycled row rebinding the same item restores its choice.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class SpinnerListAdapter extends BaseHolderArrayAdapter<SpinnerChoiceItem, SpinnerListAdapter.SpinnerChoiceItemHolder>{

	/**
	 * Keyed by object identity, so items with equal content keep separate positions. Entries are
	 * added on every selection and never removed here.
	 */
	private final Map<SpinnerChoiceItem, Integer> selectedPositions = new IdentityHashMap<SpinnerChoiceItem, Integer>();

	public SpinnerListAdapter(Context context, int resource, List<SpinnerChoiceItem> objects) {
		super(context, resource, objects);
	}
	
	public SpinnerListAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	protected void fillHolderFromItem(SpinnerChoiceItem spinnerChoiceItem, SpinnerChoiceItemHolder holder) {
		holder.label.setText(spinnerChoiceItem.getName());
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getContext(), R.layout.simple_dropdown_item, spinnerChoiceItem.getOptions());
		adapter.setDropDownViewResource(R.layout.simple_dropdown_item);
		// The item itself receives selection callbacks; a Spinner also reports its initial
		// selection, so the last chosen (or first) option is reported without user action.
		final SpinnerChoiceItem item = spinnerChoiceItem;
		holder.options.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedPositions.put(item, position);
				item.onItemSelected(parent, view, position, id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				item.onNothingSelected(parent);
			}
		});
		holder.options.setAdapter(adapter);
		// The saved position is restored only after the new adapter is set. The bound check skips
		// stale positions: a saved 3 with only two options leaves the spinner at its default.
		// Passing false to setSelection applies the position without animation.
		Integer saved = selectedPositions.get(item);
		if (saved != null && saved < adapter.getCount()) {
			holder.options.setSelection(saved, false);
		}
	}

	@Override
	protected SpinnerChoiceItemHolder createViewHolderFromConvertView(View convertView) {
		SpinnerChoiceItemHolder spinnerChoiceItemHolder = new SpinnerChoiceItemHolder();
		spinnerChoiceItemHolder.label = (TextView) findView(convertView, R.id.label);
		spinnerChoiceItemHolder.options = (Spinner) findView(convertView, R.id.spinner);
		return spinnerChoiceItemHolder;
	}
	
	/**
	 * The fields are private but still reachable from the enclosing adapter, which fills and reads
	 * them.
	 */
	public static class SpinnerChoiceItemHolder{
		private TextView label;
		private Spinner options;
	}

}
