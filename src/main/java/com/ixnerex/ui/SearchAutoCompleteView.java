/*
 * Shows a label and a chosen place as read-only text and, when tapped, swaps to an edit layout
 * with an autocomplete input whose suggestions come from an adapter built around an
 * AutocompleteUseCase. Picking a suggestion puts its name in the display text, notifies the
 * selection listener and swaps back. Edit mode is not a separate flag but the edit layout's
 * visibility, which showEditView and hideEditView keep in step with focusability and clickability.
 * The nested AutoCompleteTextView sends back presses, lost focus and lost window focus back to
 * this view's hideEditView. For flight searches, a place with no airport is resolved through an
 * airport picker dialog before it counts as selected.
 */
package com.ixnerex.ui;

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

import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.domain.commons.AutocompleteItem;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.core.ui.searchautocomplete.AbstractSearchAutoCompleteAdapter;
import com.ixnerex.core.usecase.autocomplete.AbstractAutoCompleteUseCase;
import com.ixnerex.usecase.autocomplete.AutocompleteUseCase;
import com.gm.despegar.R;

import java.util.List;

public class SearchAutoCompleteView extends RelativeLayout {

    private TextView                                                          searchLabel;
    private TextView                                                          searchTextView;
    private AutoCompleteTextView                                              autoCompleteTextView;
    private View                                                              loadingView;
    private SearchAutoCompleteAdapter                                         adapter;
    private List<AutocompleteItem>                                            defaultAutocompleteItems;
    private OnSelectionChangeListener                                         onSelectionChangeListener;
    private View                                                              closeButton;
    private View                                                              displayLayout;
    private View                                                              editLayout;
    private OnEditModeChangeListener                                          onEditModeChangeListener;
    /**
     * Read only inside setProductType, so it must be set before that call; changing it later does
     * nothing until setProductType runs again.
     */
    private boolean                                                           returnCitiesOnly = false;
    /**
     * True only when the product is FLIGHT and cities-only is off; it decides whether a click on a
     * suggestion may open the airport picker.
     */
    private boolean                                                           aiportRequired;
    /**
     * Exempt from the airport picker like the default items, and shown bold by the adapter; kept
     * here so a later adapter receives it too.
     */
    private AutocompleteItem                                                  mainDefaultAutocompleteItem;

    public SearchAutoCompleteView(Context context) {
        this(context, null);
    }

    public SearchAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SearchAutoCompleteView);
        // first attribute of the styleable is the label text
        final CharSequence label = typedArray.getText(0);
        // The typed array is recycled as soon as the label is read, before inflation, since
        // nothing else is taken from it.
        typedArray.recycle();
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // the findViewById lookups below rely on.
        inflater.inflate(R.layout.search_autocomplete_view, this, true);

        closeButton = findViewById(R.id.search_closeIcon);
        loadingView = findViewById(R.id.search_loading);
        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.search_input);
        searchTextView = (TextView) findViewById(R.id.search_text);
        searchLabel = (TextView) findViewById(R.id.search_label);
        searchLabel.setText(label);
        displayLayout = findViewById(R.id.search_display_layout);
        editLayout = findViewById(R.id.search_edit_layout);

        // A threshold of 0, together with enoughToFilter always returning true, lets suggestions
        // appear while the input is still empty.
        autoCompleteTextView.setThreshold(0);
        autoCompleteTextView.setSearchAutoCompleteView(this);
        // The input does not save its own text; onSaveInstanceState stores it in SavedState
        // instead and puts it back only when the view was in edit mode.
        autoCompleteTextView.setSaveEnabled(false);
        AdapterView.OnItemClickListener defaultItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AutocompleteItem autocomplete = (AutocompleteItem) parent.getItemAtPosition(position);
                // The country code is taken now so an airport picked later in the dialog is built
                // with the chosen city's country.
                final String countryId = autocomplete.getCountryCode();
                // The picker opens only if all hold: an airport is required, the item is not a
                // default item, not the main default item, not an airport and does not have one.
                // For example, in a flight search a city with both airport flags false opens the
                // dialog, while an airport or a default item is selected at once.
                if (aiportRequired && (defaultAutocompleteItems == null || !defaultAutocompleteItems.contains(autocomplete))
                        && (mainDefaultAutocompleteItem == null || !autocomplete.equals(mainDefaultAutocompleteItem)) && !autocomplete.isAirport() && !autocomplete.isHasAirport()) {

                    AirportPickerDialogFragment fragment = AirportPickerDialogFragment.newInstance(autocomplete.getName(),
                        autocomplete.getGeoLocation());
                    fragment.setOnItemSelectedListener(new AirportPickerDialogFragment.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(Airport airport) {
                            onAutocompleteItemSelected(AutocompleteItem.createAirportAutocomplete(airport, countryId));
                        }
                    });
                    // getFragmentManager casts the context to FragmentActivity, so this view must
                    // be hosted in one for the dialog to show.
                    fragment.show(getFragmentManager(), AirportPickerDialogFragment.class.getSimpleName());
                } else {
                    onAutocompleteItemSelected(autocomplete);
                }
            }
        };

        autoCompleteTextView.setOnItemClickListener(defaultItemClickListener);
        // The input starts unfocusable so taps reach this view's performClick, which enters edit
        // mode; showEditView makes it focusable.
        autoCompleteTextView.setFocusable(false);
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while there is text; INVISIBLE rather than GONE
                // keeps its space in the layout.
                if (s != null && s.length() > 0) {
                    closeButton.setVisibility(VISIBLE);
                } else {
                    closeButton.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });

        // Clickable in display mode so a tap triggers performClick; showEditView turns this off
        // and hideEditView turns it back on.
        setClickable(true);
    }

    public void setProductType(ProductType productType) {
        // Each call builds a new use case and adapter and replaces the one bound to the input.
        AutocompleteUseCase autocompleteUseCase = new AutocompleteUseCase();
        autocompleteUseCase.setProductType(productType);
        autocompleteUseCase.setCitiesOnly(returnCitiesOnly);
        setAutocompleteUseCase(autocompleteUseCase);
        aiportRequired = ProductType.FLIGHT.equals(productType) && !returnCitiesOnly;
    }

    public void setReturnCitiesOnly(boolean returnCitiesOnly) {
        this.returnCitiesOnly = returnCitiesOnly;
    }

    public void setDefaultAutocompleteItems(List<AutocompleteItem> defaultAutocompleteItems) {
        // Stored even when no adapter exists yet, because setAdapter pushes the stored list into
        // any adapter set later.
        this.defaultAutocompleteItems = defaultAutocompleteItems;
        if (adapter != null) {
            adapter.setDefaultItems(defaultAutocompleteItems);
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

    public void setLabelText(int resourceId) {
        searchLabel.setText(resourceId);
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

    @Override
    public boolean performClick() {
        // super runs first so any click listener still fires; in display mode the click is then
        // treated as handled even if no listener was set.
        boolean result = super.performClick();
        if (!isEditMode()) {
            showEditView();
            result = true;
        }
        return result;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.editMode = isEditMode();
        // The input text is saved alongside the mode because the input itself has saving turned
        // off.
        ss.editText = autoCompleteTextView.getText().toString();
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState above.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // In display mode nothing is restored here, so an interrupted edit is only resumed when
        // the view was editing.
        if (ss.editMode) {
            autoCompleteTextView.setText(ss.editText);
            showEditView();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back while the input is on screen leaves edit mode and consumes the key; any other key,
        // or back in display mode, takes the default path.
        if (autoCompleteTextView.isShown() && keyCode == KeyEvent.KEYCODE_BACK) {
            hideEditView();
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    public void cancelEdit() {
        // A no-op in display mode, so calling it there does not clear or re-hide anything.
        if (isEditMode()) {
            hideEditView();
        }
    }

    protected void onAutocompleteItemSelected(AutocompleteItem autocomplete) {
        InputMethodManager inputMethodManager = getinputMethodManager();
        // The keyboard is hidden with the input's window token before the layouts swap.
        inputMethodManager.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
        searchTextView.setText(autocomplete.getName());
        if (onSelectionChangeListener != null) {
            // The listener gets the item before hideEditView clears the input.
            onSelectionChangeListener.onSelectionChange(autocomplete);
        }
        hideEditView();
    }

    protected FragmentManager getFragmentManager() {
        final FragmentActivity fragmentActivity = (FragmentActivity) getContext();
        return fragmentActivity.getSupportFragmentManager();
    }

    protected void setAutocompleteUseCase(AutocompleteUseCase autocompleteUseCase) {
        // Rebuilds the adapter around the given use case; setAdapter carries over the default
        // items and loading view.
        setAdapter(new SearchAutoCompleteAdapter(getContext(), autocompleteUseCase));
    }

    protected void setAdapter(SearchAutoCompleteAdapter adapter) {
        this.adapter = adapter;
        // The values stored so far are pushed in before the adapter is bound, so setters called
        // before setProductType still take effect.
        adapter.setDefaultItems(defaultAutocompleteItems);
        adapter.setMainDefaultItem(mainDefaultAutocompleteItem);
        adapter.setLoadingView(loadingView);
        autoCompleteTextView.setAdapter(adapter);
    }

    protected void hideEditView() {
        hideSoftInputIfNeeded();
        displayLayout.setVisibility(VISIBLE);
        editLayout.setVisibility(INVISIBLE);
        // Clearing the text and removing focusability means the next edit starts empty and further
        // taps go to this view again.
        autoCompleteTextView.setText(null);
        autoCompleteTextView.setFocusable(false);
        setClickable(true);
    }

    protected void showEditView() {
        // Focusability has to be restored before requestAutocompleteFocus, since an unfocusable
        // view cannot take focus and the keyboard would not open.
        autoCompleteTextView.setFocusable(true);
        autoCompleteTextView.setFocusableInTouchMode(true);
        editLayout.setVisibility(VISIBLE);
        displayLayout.setVisibility(INVISIBLE);
        setClickable(false);
        requestAutocompleteFocus();
        // Filtering is forced 250 ms later instead of now, on whatever text the input holds, empty
        // included.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                autoCompleteTextView.forcePerformFiltering();
            }
        }, 250);
    }

    protected void notifyOnEditModeChangeListener(boolean editMode) {
        if (onEditModeChangeListener != null) {
            onEditModeChangeListener.onEditModeChange(this, editMode);
        }
    }

    protected boolean isEditMode() {
        // Edit mode is read from the edit layout's visibility, so any code that changes that
        // visibility also changes the mode.
        return editLayout.getVisibility() == VISIBLE;
    }

    protected void onCloseClick() {
        clearAutoCompleteTextView();
    }

    protected void clearAutoCompleteTextView() {
        autoCompleteTextView.setText(null);
        // The loading indicator is hidden and the dropdown reopened right away, so clearing shows
        // suggestions again without new typing.
        loadingView.setVisibility(INVISIBLE);
        autoCompleteTextView.showDropDown();
    }

    private void requestAutocompleteFocus() {
        // The soft keyboard is asked for only if the focus request actually succeeded.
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
        // The keyboard is hidden only if the input method is active for the input, using this
        // view's window token.
        if (imm.isActive(autoCompleteTextView)) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Rows show the item's name with its icon on the left, bold for default items and normal
     * otherwise; convertItemToString also yields the name.
     */
    protected static class SearchAutoCompleteAdapter extends
        AbstractSearchAutoCompleteAdapter<AutocompleteItem, AbstractSearchAutoCompleteAdapter.DefaultAutocompleteViewHolder> {

        public SearchAutoCompleteAdapter(Context context,
                AbstractAutoCompleteUseCase<AutocompleteItem> autocompleteUseCase) {
            super(context, autocompleteUseCase);
        }

        @Override
        protected void fillHolderFromItem(AutocompleteItem item, DefaultAutocompleteViewHolder holder) {
            holder.label.setText(item.getName());
            holder.label.setCompoundDrawablesWithIntrinsicBounds(item.getIconResourceId(), 0, 0, 0);
            holder.label.setTypeface(null, isDefaultItem(item) ? Typeface.BOLD : Typeface.NORMAL);
        }

        @Override
        protected DefaultAutocompleteViewHolder createViewHolderFromConvertView(View convertView) {
            return createDefaultViewHolderFromConvertView(convertView);
        }

        @Override
        protected String convertItemToString(AutocompleteItem item) {
            return item.getName();
        }
    }

    protected static class AutocompleteHolder {

        protected TextView label;
    }

    /**
     * setSearchAutoCompleteView must be called before any focus or window focus change, because
     * those callbacks use the stored parent.
     */
    public static class AutoCompleteTextView extends android.widget.AutoCompleteTextView {

        private SearchAutoCompleteView searchAutoCompleteView;

        public void setSearchAutoCompleteView(SearchAutoCompleteView searchAutoCompleteView) {
            this.searchAutoCompleteView = searchAutoCompleteView;
        }

        public AutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public AutoCompleteTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public AutoCompleteTextView(Context context) {
            super(context);
        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            // The back key is caught here, before the keyboard consumes it. The first non-repeated
            // ACTION_DOWN is tracked and consumed so the matching ACTION_UP arrives tracked, and
            // that up, if not cancelled, leaves edit mode.
            boolean handled = super.onKeyPreIme(keyCode, event);
            if (!handled) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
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
            }
            return handled;
        }

        @Override
        public void onWindowFocusChanged(boolean hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
            // Losing window focus while shown leaves edit mode at once rather than through the
            // posted runnable.
            if (!hasWindowFocus && isShown()) {
                searchAutoCompleteView.hideEditView();
            }
        }

        @Override
        protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
            // Losing focus schedules the hide, and the edit-mode listener hears about every focus
            // change, gained or lost.
            if (!focused) {
                hideEditView();
            }
            searchAutoCompleteView.notifyOnEditModeChangeListener(focused);
        }

        /**
         * One runnable is created lazily and reused, so repeated hides post the same callback
         * instead of new ones.
         */
        private Runnable hideEditViewRunnable;

        private void hideEditView() {
            if (hideEditViewRunnable == null) {
                this.hideEditViewRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // Checked when the runnable runs, not when posted, so a view already
                        // hidden in the meantime is left alone.
                        if (isShown()) {
                            searchAutoCompleteView.hideEditView();
                        }
                    }
                };
            }
            // Posting defers the hide until the current key or focus event has been fully handled.
            post(hideEditViewRunnable);
        }

        /**
         * Left empty so a picked suggestion never writes its text into the input; the selection is
         * shown through the display text view instead.
         */
        @Override
        protected void replaceText(CharSequence text) {
        }

        public void forcePerformFiltering() {
            // Filters on the current text with key code 0, which enoughToFilter lets through even
            // when empty.
            performFiltering(getText().toString(), 0);
        }

        @Override
        public boolean enoughToFilter() {
            return true;
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // A hide still queued when the view leaves the window is dropped, and the field is
            // cleared so the next hide creates a new runnable.
            removeHideEditViewCallback();
        }

        private void removeHideEditViewCallback() {
            if (hideEditViewRunnable != null) {
                removeCallbacks(hideEditViewRunnable);
                this.hideEditViewRunnable = null;
            }
        }
    }

    public interface OnSelectionChangeListener {

        public void onSelectionChange(AutocompleteItem autocomplete);
    }

    public interface OnEditModeChangeListener {

        public void onEditModeChange(View view, boolean editMode);
    }

    /**
     * editMode is written as an int, 1 or 0, and then editText is written; the Parcel constructor
     * must read them back in the same order.
     */
    static class SavedState extends BaseSavedState {

        boolean editMode;
        String  editText;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            editMode = in.readInt() != 0;
            editText = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(editMode ? 1 : 0);
            out.writeString(editText);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild the state from a Parcel when the view is
         * restored.
         */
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

    public void setMainDefaultAutocompleteItem(AutocompleteItem mainDefaultAutocompleteItem) {
        // Like the default items, it is stored even when no adapter exists and is applied by
        // setAdapter later.
        this.mainDefaultAutocompleteItem = mainDefaultAutocompleteItem;
        if(adapter!=null){
            adapter.setMainDefaultItem(mainDefaultAutocompleteItem);
        }
    }
}
