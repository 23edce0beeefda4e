/*
 * Provides a search box that switches between a display layout, showing the chosen item's name,
 * and an edit layout holding an autocomplete input. Clicking the root calls `showEditView`, which
 * makes the input focusable, requests focus and the keyboard, and after 250 ms forces filtering so
 * suggestions appear even with no text typed. Picking a suggestion records it, copies its name to
 * the display text, notifies the selection listener and returns to display mode. The back key,
 * losing focus or losing window focus also return to display mode, through the nested input class
 * that holds a reference back to this view. Edit mode is read from the edit layout's visibility,
 * and it is saved with the typed text across instance state.
 */
package com.ixnerex.shopping.ui.searchautocomplete;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.searchautocomplete.AbstractSearchAutoCompleteAdapter;
import com.ixnerex.core.usecase.autocomplete.AbstractAutoCompleteUseCase;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.usecase.autocomplete.AutocompleteUseCase;

import java.util.List;

@SuppressWarnings("ucd")
public class SearchAutoCompleteView extends RelativeLayout {
	/**
	 * The nested subclass below; it calls back into this view so its focus and key handling can
	 * close the edit layout.
	 */
	private AutoCompleteTextView autoCompleteTextView;
	private View editLayout;
	private View displayLayout;
	private TextView searchLabel;
	private TextView searchTextView;
	private View closeButton;
	private View loadingView;
	private AbstractSearchAutoCompleteAdapter<AutocompleteItem, ?> adapter;
	private List<AutocompleteItem> defaultAutocompleteItems;
	private OnEditModeChangeListener onEditModeChangeListener;
	private OnSelectionChangeListener onSelectionChangeListener;
	private OnClickAutoCompleteTextViewListener onClickAutoCompleteTextViewListener;
	/**
	 * Read by `isValidSearch`. It is set on item click, by `updateCurrentItemSelected`, and by
	 * `setMainDefaultAutocompleteItem` only when an adapter already exists.
	 */
	private AutocompleteItem currentItemSelected;
	private AutocompleteItem mainDefaultAutocompleteItem;

	public SearchAutoCompleteView(Context context) {
		this(context, null);
	}

	public SearchAutoCompleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The label attribute is read and the typed array recycled before inflation, then applied
		// once the label view is found.
		TypedArray typed = getContext().obtainStyledAttributes(attrs, R.styleable.shpSearchAutoCompleteView);
		CharSequence labelText = typed.getText(R.styleable.shpSearchAutoCompleteView_labelText);
		typed.recycle();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.shp_search_autocomplete_view, this, true);

		int[] attr = {
			android.R.attr.background
		};
		TypedArray background = getContext().obtainStyledAttributes(attrs, attr);
		// The selector drawable is applied only when the XML gives no background of its own.
		if (!background.hasValue(0)) {
			//android:background attribute no defined, we setter the native selector in view
			setBackgroundResource(R.drawable.shp_search_item_selector);
		}
		background.recycle();

		closeButton = findViewById(R.id.search_closeIcon);
		loadingView = findViewById(R.id.search_loading);

		autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.search_input);
		searchTextView = (TextView) findViewById(R.id.search_text);
		searchLabel = (TextView) findViewById(R.id.search_label);
		searchLabel.setText(labelText);

		displayLayout = findViewById(R.id.search_display_layout);
		editLayout = findViewById(R.id.search_edit_layout);

		// A threshold of 0, together with `enoughToFilter` returning true, lets suggestions show
		// for empty input.
		autoCompleteTextView.setThreshold(0);
		autoCompleteTextView.setSearchAutoCompleteView(this);
		// The input does not save its own state; `onSaveInstanceState` stores the text instead,
		// and it is restored only in edit mode.
		autoCompleteTextView.setSaveEnabled(false);
		// Kept unfocusable in display mode so touches reach the clickable root; `showEditView`
		// turns focus back on.
		autoCompleteTextView.setFocusable(false);

		autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				AutocompleteItem autocompleteItem = (AutocompleteItem) parent.getItemAtPosition(position);
				if (onClickAutoCompleteTextViewListener != null) {
					// This listener gets the default list, the main default and the clicked item
					// before the click is recorded as the selection.
					onClickAutoCompleteTextViewListener.onClick(defaultAutocompleteItems, mainDefaultAutocompleteItem, autocompleteItem);
				}
				currentItemSelected = autocompleteItem;
				onAutocompleteItemSelected(autocompleteItem);
			}
		});
		autoCompleteTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The close button shows only while there is text. INVISIBLE keeps its space in
				// the layout.
				if (s != null && s.length() > 0) {
					closeButton.setVisibility(View.VISIBLE);
				} else {
					closeButton.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onCloseClick();
			}
		});

		this.setClickable(true);
	}

	public void setOnClickAutoCompleteTextViewListener(OnClickAutoCompleteTextViewListener onClickAutoCompleteTextViewListener) {
		this.onClickAutoCompleteTextViewListener = onClickAutoCompleteTextViewListener;
	}

	/**
	 * Each call creates a new use case and replaces the adapter.
	 */
	public void setProductType(ProductType productType) {
		setProductType(productType, new AutocompleteUseCase());
	}

	public void setProductType(ProductType productType, AutocompleteUseCase autocompleteUseCase) {
		autocompleteUseCase.setProductType(productType);
		setAutocompleteUseCase(autocompleteUseCase);
	}

	/**
	 * Stored so that an adapter set later also receives the list.
	 */
	public void setDefaultAutocompleteItems(List<AutocompleteItem> autocompleteItems) {
		this.defaultAutocompleteItems = autocompleteItems;
		if (adapter != null) {
			adapter.setDefaultItems(autocompleteItems);
		}
	}

	public void setOnSelectionChangeListener(OnSelectionChangeListener onSelectionChangeListener) {
		this.onSelectionChangeListener = onSelectionChangeListener;
	}

	public void setOnEditModeChangeListener(OnEditModeChangeListener onEditModeChangeListener) {
		this.onEditModeChangeListener = onEditModeChangeListener;
	}

	public void setLabelText(CharSequence text) {
		searchLabel.setText(text);
	}

	public void setLabelText(int resId) {
		searchLabel.setText(resId);
	}

	public void setText(CharSequence text) {
		searchTextView.setText(text);
	}

	public CharSequence getText() {
		return searchTextView.getText();
	}

	public void setText(int resid) {
		searchTextView.setText(resid);
	}

	/**
	 * Clicking the search box displays the inline search input view Note: The clickable status of the root view (this) changes. * This affects the touch overlay feedback.
	 */
	@Override
	public boolean performClick() {
		// Super runs first so attached click listeners fire. In display mode, opening the edit
		// view counts as handled even with no listener.
		boolean handled = super.performClick();
		if (!isEditMode()) {
			showEditView();
			handled = true;
		}
		return handled;
	}

	/**
	 * Save the edit mode state (whether the edit view is displayed) and the search query text.
	 */
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.editMode = isEditMode();
		ss.editText = autoCompleteTextView.getText().toString();
		return ss;
	}

	/**
	 * Restore the edit view and the search box text.
	 */
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast assumes the state came from this class's `onSaveInstanceState`. Text is
		// restored only in edit mode, because `hideEditView` clears the input anyway.
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		if (ss.editMode) {
			autoCompleteTextView.setText(ss.editText);
			showEditView();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent keyevent) {
		boolean handled = false;
		// `isShown` is true only while the input and all its ancestors are visible, which here
		// means edit mode.
		if (autoCompleteTextView.isShown() && keyCode == KeyEvent.KEYCODE_BACK) {
			hideEditView();
			handled = true;
		} else {
			handled = super.onKeyUp(keyCode, keyevent);
		}
		return handled;
	}

	/**
	 * Cancel the edit inline search view (if it is currently shown;) Hides the edit view and shows the display view.
	 */
	public void cancelEdit() {
		if (isEditMode()) {
			hideEditView();
		}
	}

	public void onAutocompleteItemSelected(AutocompleteItem autocompleteItem) {
		// The keyboard is hidden before the display text and listener are updated, then the edit
		// layout is closed.
		InputMethodManager inputMethodManager = getinputMethodManager();
		inputMethodManager.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
		searchTextView.setText(autocompleteItem.getName());
		if (onSelectionChangeListener != null) {
			onSelectionChangeListener.onSelectionChange(autocompleteItem);
		}
		hideEditView();
	}

	protected FragmentManager getFragmentManager() {
		// The cast throws ClassCastException unless the view lives in a FragmentActivity.
		FragmentActivity activity = (FragmentActivity) getContext();
		return activity.getSupportFragmentManager();
	}

	protected void setAutocompleteUseCase(AutocompleteUseCase autocompleteUseCase) {
		setAdapter(new SearchAutoCompleteAdapter(getContext(), autocompleteUseCase));
	}

	/**
	 * Pushes the current default items, main default item and loading view into the new adapter,
	 * so setters called earlier still take effect. The default items may still be null at this
	 * point.
	 */
	protected void setAdapter(SearchAutoCompleteAdapter adapter) {
		this.adapter = adapter;
		this.adapter.setDefaultItems(defaultAutocompleteItems);
		this.adapter.setMainDefaultItem(this.mainDefaultAutocompleteItem);
		this.adapter.setLoadingView(this.loadingView);
		autoCompleteTextView.setAdapter(adapter);
	}

	protected void hideEditView() {
		hideSoftInputIfNeeded();
		displayLayout.setVisibility(View.VISIBLE);
		editLayout.setVisibility(View.INVISIBLE);
		// Clearing the query here means each reopening starts empty, unless state restore sets the
		// text first.
		autoCompleteTextView.setText(null);
		autoCompleteTextView.setFocusable(false);
		// The root becomes clickable again so the next tap reopens the edit view.
		this.setClickable(true);
	}

	protected void showEditView() {
		autoCompleteTextView.setFocusable(true);
		autoCompleteTextView.setFocusableInTouchMode(true);
		editLayout.setVisibility(View.VISIBLE);
		displayLayout.setVisibility(View.INVISIBLE);
		// The root stops being clickable in edit mode so touches go to the input, which changes
		// the touch feedback noted on `performClick`.
		this.setClickable(false);
		requestAutocompleteFocus();
		// After 250 ms, and only if an adapter is set, filtering runs on the current text (empty
		// unless restored) so the suggestions list opens.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (autoCompleteTextView.getAdapter() != null) {
					autoCompleteTextView.forcePerformFiltering();
				}
			}
		}, 250);
	}

	protected void notifyOnEditModeChangeListener(boolean editMode) {
		if (onEditModeChangeListener != null) {
			onEditModeChangeListener.onEditModeChange(this, editMode);
		}
	}

	protected boolean isEditMode() {
		// The show and hide methods use VISIBLE and INVISIBLE only, so edit mode is exactly "edit
		// layout visible".
		return editLayout.getVisibility() == VISIBLE;
	}

	protected void onCloseClick() {
		clearAutoCompleteTextView();
	}

	protected void clearAutoCompleteTextView() {
		// After clearing, the loading indicator is hidden and the dropdown is reopened so
		// suggestions stay on screen.
		autoCompleteTextView.setText(null);
		loadingView.setVisibility(INVISIBLE);
		autoCompleteTextView.showDropDown();
	}

	public static interface OnEditModeChangeListener {
		void onEditModeChange(View view, boolean editMode);
	}

	public static interface OnSelectionChangeListener {
		public void onSelectionChange(AutocompleteItem item);
	}

	/**
	 * The edit flag is written as an int (1 or 0) and then the text, and the Parcel constructor
	 * reads them back in that same order.
	 */
	static class SavedState extends BaseSavedState {
		boolean editMode;
		String editText;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			editMode = (in.readInt() != 0);
			editText = in.readString();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(editMode ? 1 : 0);
			out.writeString(editText);
		}

		@SuppressWarnings("ucd")
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	public static class AutoCompleteTextView extends android.widget.AutoCompleteTextView {
		private SearchAutoCompleteView searchAutoCompleteView;
		private Runnable hideEditViewRunnable;

		public AutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public AutoCompleteTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public AutoCompleteTextView(Context context) {
			super(context);
		}

		public void setSearchAutoCompleteView(SearchAutoCompleteView searchAutoCompleteView) {
			this.searchAutoCompleteView = searchAutoCompleteView;
		}

		@Override
		public boolean onKeyPreIme(int keyCode, KeyEvent event) {
			boolean handled = super.onKeyPreIme(keyCode, event);

			if (!handled && keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
					KeyEvent.DispatcherState state = getKeyDispatcherState();
					if (state != null) {
						state.startTracking(event, this);
					}
					handled = true;
				} else if (event.getAction() == KeyEvent.ACTION_UP) {
					KeyEvent.DispatcherState state = getKeyDispatcherState();
					if (state != null) {
						state.handleUpEvent(event);
					}
					if (event.isTracking() && !event.isCanceled()) {
						hideEditView();
						handled = true;
					}
				}
			}

			return handled;
		}

		@Override
		public void onWindowFocusChanged(boolean hasWindowFocus) {
			super.onWindowFocusChanged(hasWindowFocus);
			// Losing window focus while shown closes the edit view at once rather than through the
			// posted runnable.
			if (!hasWindowFocus && isShown()) {
				searchAutoCompleteView.hideEditView();
			}
		}

		@Override
		protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
			// Losing focus closes the edit view through a post, and the listener is told the new
			// focus state on both gain and loss.
			if (!focused) {
				hideEditView();
			}
			searchAutoCompleteView.notifyOnEditModeChangeListener(focused);
		}

		private void hideEditView() {
			// One runnable is reused so `removeCallbacks` on detach can cancel it. It checks
			// `isShown` again because the view may already be hidden when it runs.
			if (hideEditViewRunnable == null) {
				hideEditViewRunnable = new Runnable() {
					public void run() {
						if (AutoCompleteTextView.this.isShown()) {
							searchAutoCompleteView.hideEditView();
						}
					}
				};
			}

			post(hideEditViewRunnable);
		}

		@SuppressWarnings("ucd")
        @Override
		protected void replaceText(CharSequence text) {}

		public void forcePerformFiltering() {
			// Calls the filter directly with the current text, bypassing the threshold check.
			performFiltering(getText().toString(), 0);
		}

		@Override
		public boolean enoughToFilter() {
			return true;
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			// Drops any pending hide so it cannot run after the view is detached.
			removeHideEditViewCallback();
		}

		private void removeHideEditViewCallback() {
			if (hideEditViewRunnable != null) {
				removeCallbacks(hideEditViewRunnable);
				hideEditViewRunnable = null;
			}
		}

	}

	protected static class SearchAutoCompleteAdapter extends AbstractSearchAutoCompleteAdapter<AutocompleteItem, AbstractSearchAutoCompleteAdapter.DefaultAutocompleteViewHolder> {

		public SearchAutoCompleteAdapter(Context context, AbstractAutoCompleteUseCase<AutocompleteItem> autocompleteUseCase) {
			super(context, autocompleteUseCase);
		}

		@Override
		protected void fillHolderFromItem(AutocompleteItem item, DefaultAutocompleteViewHolder viewHolder) {
			viewHolder.label.setText(item.getName());
			viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(item.getIconResourceId(), 0, 0, 0);
			// Items the adapter reports as default items are shown in bold.
			viewHolder.label.setTypeface(null, isDefaultItem(item) ? Typeface.BOLD : Typeface.NORMAL);
		}

		@Override
		protected DefaultAutocompleteViewHolder createViewHolderFromConvertView(View v) {
			return AbstractSearchAutoCompleteAdapter.createDefaultViewHolderFromConvertView(v);
		}

		@Override
		protected String convertItemToString(AutocompleteItem item) {
			return item.getName();
		}
	}

	protected static class AutocompleteHolder {
		protected TextView label;
	}

	private void requestAutocompleteFocus() {
		// The keyboard is requested only if focus was actually granted.
		if (autoCompleteTextView.requestFocus()) {
			InputMethodManager imm = getinputMethodManager();
			imm.showSoftInput(autoCompleteTextView, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	private InputMethodManager getinputMethodManager() {
		return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void hideSoftInputIfNeeded() {
		InputMethodManager imm = getinputMethodManager();
		// Hides the keyboard only when the input method is active for this input, using the root's
		// window token.
		if (imm.isActive(autoCompleteTextView)) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	public void setMainDefaultAutocompleteItem(AutocompleteItem mainDefaultAutocompleteItem) {
		this.mainDefaultAutocompleteItem = mainDefaultAutocompleteItem;
		// With no adapter yet, the item is only stored; `setAdapter` passes it on later but does
		// not make it the current selection.
		if (adapter != null) {
			adapter.setMainDefaultItem(mainDefaultAutocompleteItem);
			this.currentItemSelected = mainDefaultAutocompleteItem;
		}
	}

	protected boolean isNearbySearchType() {
		return currentItemSelected != null && currentItemSelected.getType().equals(AutocompleteItem.Type.NEAR);
	}
	
	protected void updateCurrentItemSelected(AutocompleteItem item) {
		this.currentItemSelected = item;
	}

	protected boolean isValidSearch() {
		// `&&` binds tighter than `||`. A nearby item is valid even with a null code, and any
		// other selection needs a non-null code; with no selection the result is false.
		return isNearbySearchType() || currentItemSelected != null && currentItemSelected.getCode() != null;
	}
}
