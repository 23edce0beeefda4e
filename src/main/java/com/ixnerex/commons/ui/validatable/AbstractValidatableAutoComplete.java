/*
 * Validatable view around an AutoCompleteTextView. It exposes the text view's click listener and
 * adapter and lets callers replace the text without filtering.
 */
package com.ixnerex.commons.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;

import com.ixnerex.commons.android.utils.AndroidUtils;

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
    
    /**
     * Narrows the type of the inherited inner view. The inner view must be an
     * AutoCompleteTextView, or every caller here fails with ClassCastException.
     */
    @Override
    protected AutoCompleteTextView getInnerView() {
        return (AutoCompleteTextView) super.getInnerView();
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getInnerView().setOnItemClickListener(listener);
    }

    public <A extends ListAdapter & Filterable> void setAdapter(A adapter) {
        getInnerView().setAdapter(adapter);
    }
    
    public void setNewText(String newText){
        AutoCompleteTextView autoCompleteTextView = getInnerView();
        // The adapter must be an ArrayAdapter or null. A null adapter is simply detached and then
        // set back.
        @SuppressWarnings("unchecked")
        ArrayAdapter<T> arrayAdapter = (ArrayAdapter<T>) autoCompleteTextView.getAdapter();
        // Detach the adapter so setting the text does not trigger filtering
        autoCompleteTextView.setAdapter((ArrayAdapter<?>) null);
        autoCompleteTextView.setText(newText);
        // Reattaching the same adapter instance restores filtering for later typing.
        autoCompleteTextView.setAdapter(arrayAdapter);
        
        // The soft keyboard is hidden after each programmatic text change.
        AndroidUtils.hideSoftInput(this);
    }
    
}
