package com.ixnerex.core.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.ixnerex.android.core.R;

/**
 * A validatable Spinner whose value is the selected item. An optional placeholder item counts as
 * empty, like null does. Selection events reach the caller's listener through a wrapper that is
 * installed on the Spinner when the view is attached.
 */
public class ValidatableSpinner<T> extends AbstractSimpleValidatableView<T> {

	private RevalidateOnItemSelectedListenerWrapper revalidateOnItemSelectedListenerWrapper;
	private T noSelectionItem;

	public ValidatableSpinner(final Context context) {
		super(context);
		// Each constructor creates the wrapper after super returns, so it is not available while
		// the superclass constructor runs.
		this.revalidateOnItemSelectedListenerWrapper = new RevalidateOnItemSelectedListenerWrapper();
	}

	public ValidatableSpinner(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.revalidateOnItemSelectedListenerWrapper = new RevalidateOnItemSelectedListenerWrapper();
	}

	public ValidatableSpinner(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.revalidateOnItemSelectedListenerWrapper = new RevalidateOnItemSelectedListenerWrapper();
	}

	@Override
	public T getValidableObject() {
		return getSelectedItem();
	}

	public void setAdapter(final SpinnerAdapter adapter) {
		getInnerView().setAdapter(adapter);
	}

	public SpinnerAdapter getAdapter() {
		return getInnerView().getAdapter();
	}

	public void setSelection(final int index) {
		getInnerView().setSelection(index);
	}

	@SuppressWarnings("unchecked")
	public T getSelectedItem() {
		// An unchecked cast: the adapter's items must be of type T, or callers get a
		// ClassCastException.
		return (T) getInnerView().getSelectedItem();
	}

	/**
	 * Compared with equals, so an equal object from the adapter also counts as no selection.
	 */
	public void setNoSelectionItem(final T noSelectionItem) {
		this.noSelectionItem = noSelectionItem;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.validatable_spinner;
	}

	@Override
	protected View findInnerView() {
		return findViewById(R.id.spinner);
	}

	@Override
	protected Spinner getInnerView() {
		return (Spinner) super.getInnerView();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The wrapper is set on attach, when the inner Spinner is known to exist. Callers'
		// listeners are held by the wrapper rather than set on the Spinner.
		getInnerView().setOnItemSelectedListener(revalidateOnItemSelectedListenerWrapper);
	}

	@Override
	protected boolean isValidatableObjectEmpty() {
		T validatableObject = getValidableObject();
		// Example: with items "Choose…" and "A" and noSelectionItem "Choose…", selecting the first
		// item counts as empty; a null selection is always empty.
		return validatableObject == null ? true : validatableObject.equals(this.noSelectionItem);
	}

	public void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener onItemSelectedListener) {
		// The listener goes to the wrapper, so it keeps working whether it is set before or after
		// the view is attached.
		this.revalidateOnItemSelectedListenerWrapper.setOnItemSelectedListener(onItemSelectedListener);
	}

	public T getNoSelectionItem() {
		return this.noSelectionItem;
	}

}
