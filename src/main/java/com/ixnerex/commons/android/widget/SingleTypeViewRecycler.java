package com.ixnerex.commons.android.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

/**
 * Keeps views of one type that left the screen, to hand them back instead of building new ones.
 */
public interface SingleTypeViewRecycler {

	/**
	 * @return a kept view (no longer in any parent), or null when none is left
	 */
	View getView();

	void addAll(Collection<View> views);

	/**
	 * Keeps the current children of the group.
	 */
	void addChildViews(ViewGroup viewGroup);

	void clear();
}
