/*
 * A labelled wrapper around the autocomplete input, with an underline and an error line below it.
 * The label and hint come from XML attributes. Any focus change hides the error and updates the
 * underline's focus state. Data setters pass straight through to the inner input. errorGone
 * decides whether a hidden error takes no space or keeps its space.
 */
package com.ixnerex.sbox.ui.destination;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.sbox.R;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.ui.UnderlineView;

import java.util.List;

public class SearchAutoCompleteView extends LinearLayout {

    private AutoCompleteTextView autoCompleteTextView;
    private TextView label;
    private UnderlineView underline;
    private TextView errorMessage;
    /**
     * False by default, so a hidden error is INVISIBLE and the view keeps the same height whether
     * or not an error shows.
     */
    private boolean errorGone;

    public SearchAutoCompleteView(Context context) {
        super(context);
        init(context, null);
    }

    public SearchAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SearchAutoCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.sbox_autocomplete_box, this);

        label = (TextView) findViewById(R.id.sbox_autocomplete_label);
        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.sbox_autocomplete_input);
        underline = (UnderlineView) findViewById(R.id.sbox_autocomplete_underline);
        errorMessage = (TextView) findViewById(R.id.sbox_autocomplete_error);

        // The single-argument constructor passes null here, so the label and hint keep the values
        // from the inflated layout.
        if (attrs != null) {
            TypedArray attributesArray = context.obtainStyledAttributes(attrs, R.styleable.sboxSearchAutoCompleteView);

            if (attributesArray.hasValue(R.styleable.sboxSearchAutoCompleteView_sboxAutocompleteLabel)) {
                label.setText(attributesArray.getString(R.styleable.sboxSearchAutoCompleteView_sboxAutocompleteLabel));
            }

            if (attributesArray.hasValue(R.styleable.sboxSearchAutoCompleteView_sboxAutocompleteHint)) {
                autoCompleteTextView.setHint(attributesArray.getString(R.styleable.sboxSearchAutoCompleteView_sboxAutocompleteHint));
            }

            // The typed array is recycled so it can be reused.
            attributesArray.recycle();
        }

        // Both gaining and losing focus hide the error, so an error shown by showError stays only
        // until the next focus change.
        autoCompleteTextView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hideError();
                underline.setFocused(hasFocus);
            }
        });
    }

    public void setAdapter(SearchAutoCompleteAdapter adapter) {
        autoCompleteTextView.setAdapter(adapter);
    }

    public void setDefaultAutocompleteItems(List<AutocompleteItem> defaultAutocompleteItems) {
        autoCompleteTextView.setDefaultAutocompleteItems(defaultAutocompleteItems);
    }

    public void setMainDefaultAutocompleteItem(AutocompleteItem mainDefaultAutocompleteItem) {
        autoCompleteTextView.setMainDefaultAutocompleteItem(mainDefaultAutocompleteItem);
    }

    public void setItem(AutocompleteItem item) {
        autoCompleteTextView.setCurrentItem(item);
    }

    /**
     * A non-zero id sets the message, shows it and marks the underline as in error. Zero hides the
     * message the same way hideError does and leaves the old text in place. For example,
     * showError(0) with errorGone true gives GONE.
     */
    public void showError(@StringRes int errorResId) {
        if (errorResId != 0) {
            errorMessage.setText(errorResId);
        }

        errorMessage.setVisibility(errorResId == 0 ? (errorGone ? GONE : INVISIBLE) : VISIBLE);
        underline.setError(errorResId != 0);
    }

    public void hideError() {
        errorMessage.setVisibility(errorGone ? GONE : INVISIBLE);
        underline.setError(false);
    }

    /**
     * Applies from the next showError or hideError call. The current visibility is not changed.
     */
    public void setErrorGone(boolean errorGone) {
        this.errorGone = errorGone;
    }

    public void setOnItemSelectedListener(AutoCompleteTextView.OnAutocompleteItemSelectedListener listener) {
        autoCompleteTextView.setOnAutocompleteItemSelectedListener(listener);
    }

    /**
     * Checks only the text length, not whether an item was chosen. A focused field is cleared on
     * focus, so it counts as empty until the user types.
     */
    public boolean isEmpty() {
        return autoCompleteTextView.length() == 0;
    }
}
