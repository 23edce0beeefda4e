/*
 * Views enter through add, which drops nulls, views already kept and any view once the list holds
 * maxSize. They leave from the front in getView, so views are handed back oldest first.
 */
package com.ixnerex.commons.android.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.Collection;
import java.util.LinkedList;

/**
 * A view recycler that keeps up to a maximum number of views; the ones beyond it are dropped.
 */
public class SimpleViewRecycler implements SingleTypeViewRecycler {

	private final int maxSize;
	private final LinkedList<View> views = new LinkedList<>();

	public SimpleViewRecycler(int maxSize) {
		this.maxSize = maxSize;
	}

	@Override
	public View getView() {
		// poll returns null on an empty list. A view handed out is detached from its parent so the
		// caller can add it to another group.
		View view = views.poll();
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
		}
		return view;
	}

	@Override
	public void addAll(Collection<View> views) {
		if (views != null) {
			for (View each : views) {
				add(each);
			}
		}
	}

	@Override
	public void addChildViews(ViewGroup viewGroup) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			add(viewGroup.getChildAt(i));
		}
	}

	private void add(View view) {
		if (view != null && views.size() < maxSize && !views.contains(view)) {
			views.add(view);
		}
	}

	@Override
	public void clear() {
		views.clear();
	}
}
