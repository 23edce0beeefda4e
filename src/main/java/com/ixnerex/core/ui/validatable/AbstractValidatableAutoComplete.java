/*
 * Validatable edit text whose inner view is an AutoCompleteTextView. It exposes that view's
 * adapter and item-click listener and lets code set text without starting a suggestion search.
 */
package com.ixnerex.core.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;

import com.ixnerex.commons.utils.AppUtils;

/**
 * AutoCompleteTextView implementation of a validatable edit text
 */
@Deprecated
public abstract class AbstractValidatableAutoComplete<T> extends AbstractValidatableEditText<T> {

	public AbstractValidatableAutoComplete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AbstractValidatableAutoComplete(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractValidatableAutoComplete(Context context) {
		super(context);
	}

	@Override
	protected AutoCompleteTextView getInnerView() {
		// Narrows the cached inner view. The layout's editText view must be an
		// AutoCompleteTextView, or this cast fails.
		return (AutoCompleteTextView) super.getInnerView();
	}
	

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		getInnerView().setOnItemClickListener(onItemClickListener);
	}

	/**
	 * The intersection bound matches AutoCompleteTextView.setAdapter, which needs an adapter that
	 * is both a list adapter and filterable.
	 */
	public <A extends ListAdapter & Filterable> void setAdapter(A adapter) {
		getInnerView().setAdapter(adapter);
	}

	public void setNewText(String text) {
		AutoCompleteTextView autocompleteTextView = getInnerView();
		
		// the adapter is detached while setting the text so no filtering is triggered
		@SuppressWarnings("unchecked")
		ListAdapter adapter = autocompleteTextView.getAdapter();
		// The cast only selects the setAdapter overload; passing null detaches the adapter.
		autocompleteTextView.setAdapter((ArrayAdapter<T>) null);
		autocompleteTextView.setText(text);
		// Restores the same adapter. If none was set, null is restored.
		autocompleteTextView.setAdapter((ListAdapter & Filterable) adapter);
		// Hides the soft keyboard, since the text came from code rather than typing.
		AppUtils.hideSoftInput(this);
		
	}
}
