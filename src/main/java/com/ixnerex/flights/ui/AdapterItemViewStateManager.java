package com.ixnerex.flights.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.ixnerex.commons.repository.Identifiable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a view state per adapter item (keyed by the item's id), so selections survive view
 * recycling and, through the instance state, configuration changes. A state is created the first
 * time an item's state is asked for.
 */
public abstract class AdapterItemViewStateManager<T extends Identifiable, S extends Serializable & Identifiable> {

	private static final String STATES_KEY = "adapterItemViewStates";

	private ArrayAdapter<T> adapter;

	private Map<String, S> states = new LinkedHashMap<String, S>();

	public AdapterItemViewStateManager(ArrayAdapter<T> adapter) {
		this.adapter = adapter;
	}

	protected abstract S createDefaultItemViewSate(String itemId);

	/**
	 * The state of the item at that adapter position.
	 */
	public S getItemViewState(int position) {
		return getItemViewState(adapter.getItem(position).getId());
	}

	public S getItemViewState(String itemId) {
		S state = states.get(itemId);
		if (state == null) {
			state = createDefaultItemViewSate(itemId);
			states.put(itemId, state);
		}
		return state;
	}

	/**
	 * The adapter position of the item with that id, or null when the adapter does not hold it.
	 */
	public Integer getPosition(String itemId) {
		for (int position = 0; position < adapter.getCount(); position++) {
			if (itemId != null && itemId.equals(adapter.getItem(position).getId())) {
				return position;
			}
		}
		return null;
	}

	public List<S> getStates() {
		return new ArrayList<S>(states.values());
	}

	public void onSaveInstanceState(Bundle bundle) {
		bundle.putSerializable(STATES_KEY, new ArrayList<S>(states.values()));
	}

	@SuppressWarnings("unchecked")
	public void onRestoreInstanceState(Bundle bundle) {
		List<S> savedStates = (List<S>) bundle.getSerializable(STATES_KEY);
		if (savedStates != null) {
			states.clear();
			for (S state : savedStates) {
				states.put(state.getId(), state);
			}
		}
	}
}
