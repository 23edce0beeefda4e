/*
 * Makes a search autocomplete a validatable field whose value is a chosen item, not the typed
 * text. The chosen item is kept in validatableObject and set through fillData, either when a
 * suggestion is clicked or by code. The text that fillData writes comes from getTextFromItem.
 * validate drops the item whenever the current text no longer matches its label, so typing alone
 * never counts as a value. Suggestions come from the use case given to setAutocompleteUseCase, and
 * clicks reach callers only through a wrapper installed when the view is attached.
 */
package com.ixnerex.commons.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.core.ui.searchautocomplete.AbstractSearchAutoCompleteAdapter;
import com.ixnerex.core.usecase.autocomplete.AbstractAutoCompleteUseCase;
import com.gm.despegar.R;

import java.util.Set;

public abstract class AbstractValidatableSearchAutoComplete<T> extends AbstractValidatableAutoComplete<T> {

	private SearchAutocompleteAdapter searchAutoCompleteAdapter;
	private View loadingView;
	/**
	 * The chosen item; it can be null while text is present, which validate treats as no
	 * selection.
	 */
	private T validatableObject;
	private OnItemClickListenerWrapper onItemClickListenerWrapper = new OnItemClickListenerWrapper();

	public AbstractValidatableSearchAutoComplete(Context context) {
		super(context);
		init();
	}

	public AbstractValidatableSearchAutoComplete(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AbstractValidatableSearchAutoComplete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Runs after the super constructors have inflated the layout, so the loading view can
		// already be found.
		this.loadingView = findViewById(R.id.search_loading);
		// With state saving off, Android does not restore the inner view's text from saved state.
		getInnerView().setSaveEnabled(false);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.validatable_search_autocomplete;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Calls super because this class's own setOnItemClickListener only stores the client
		// listener in the wrapper.
		super.setOnItemClickListener(this.onItemClickListenerWrapper);
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.onItemClickListenerWrapper.setOnItemClickListener(listener);
	}

	public void setAutocompleteUseCase(AbstractAutoCompleteUseCase<T> autocompleteUseCase) {
		if (this.searchAutoCompleteAdapter != null) {
			// The old adapter is detached before it is replaced; the new one gets the same loading
			// view.
			this.searchAutoCompleteAdapter.onDetached();
		}
		this.searchAutoCompleteAdapter = new SearchAutocompleteAdapter(getContext(), autocompleteUseCase);
		this.searchAutoCompleteAdapter.setLoadingView(this.loadingView);
		super.setAdapter(this.searchAutoCompleteAdapter);
	}

	@Override
	public T getValidableObject() {
		return this.validatableObject;
	}

	@Override
	protected String getTextFromValidatableObject() {
		T validatableObject = getValidableObject();
		// Uses the same label the item is shown with in the suggestion list, so comparisons
		// against the displayed text line up.
		return (validatableObject == null) ? null : getTextFromItem(validatableObject);
	}

	public void fillData(T data) {
		// The text is set first, then the item; clear() passes null, which empties both.
		setNewText((data == null) ? null : getTextFromItem(data));
		this.validatableObject = data;
	}

	public void clear() {
		fillData(null);
	}

	@Override
	public Set<ValidationErrorCode> validate() {
		// Clears when either side is non-empty and the two differ. For example, text "Bue" with no
		// item clears, and an item labelled "Buenos Aires" under text "Buenos" clears. An item
		// whose label equals the text is kept, and empty text with no item is left alone.
		if (((this.validatableObject != null) || !StringUtils.isBlank(getText())) && (this.validatableObject == null || !getTextFromItem(this.validatableObject).equals(getText()))) {
			clear();
		}
		// After a clear, the base validation sees a null value, so a required field reports
		// REQUIRED_EMPTY.
		return super.validate();
	}

	protected abstract String getTextFromItem(T item);

	private class SearchAutocompleteAdapter extends AbstractSearchAutoCompleteAdapter<T, AbstractSearchAutoCompleteAdapter.DefaultAutocompleteViewHolder> {

		public SearchAutocompleteAdapter(Context context, AbstractAutoCompleteUseCase<T> autocompleteUseCase) {
			super(context, autocompleteUseCase);
		}

		@Override
		protected void fillHolderFromItem(final T item, final AbstractSearchAutoCompleteAdapter.DefaultAutocompleteViewHolder holder) {
			// Row labels and the string the adapter converts an item to both come from
			// getTextFromItem.
			holder.label.setText(AbstractValidatableSearchAutoComplete.this.getTextFromItem(item));
		}

		@Override
		protected AbstractSearchAutoCompleteAdapter.DefaultAutocompleteViewHolder createViewHolderFromConvertView(final View convertView) {
			return this.createDefaultViewHolderFromConvertView(convertView);
		}

		@Override
		protected String convertItemToString(T item) {
			return AbstractValidatableSearchAutoComplete.this.getTextFromItem(item);
		}

	}

	private class OnItemClickListenerWrapper implements AdapterView.OnItemClickListener {

		private AdapterView.OnItemClickListener onItemClickListener;

		public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
			this.onItemClickListener = onItemClickListener;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			@SuppressWarnings("unchecked")
			T item = (T) adapterView.getItemAtPosition(position);
			// The item is stored before the client listener runs, so getValidableObject already
			// returns it inside that callback.
			fillData(item);
			if (this.onItemClickListener != null) {
				this.onItemClickListener.onItemClick(adapterView, view, position, id);
			}
		}

	}

}
