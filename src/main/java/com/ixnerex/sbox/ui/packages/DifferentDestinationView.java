/*
 * Supplies an advanced-option row whose child is a SearchAutoCompleteView, inflated from
 * sbox_pkg_different_dest_picker and labelled with sboxPkgDifferentCity through the two overrides
 * the base class asks for. Each constructor runs init, which attaches an autocomplete adapter
 * built on a package-product use case set to the CITY type and calls setErrorGone(true) on the
 * child. The remaining public methods forward straight to the child, so PackagesSearchBoxFragment
 * works with this view and never with the child itself.
 */
package com.ixnerex.sbox.ui.packages;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.ui.AdvancedOptionView;
import com.ixnerex.sbox.ui.destination.AutoCompleteTextView;
import com.ixnerex.sbox.ui.destination.AutocompleteUseCase;
import com.ixnerex.sbox.ui.destination.SearchAutoCompleteAdapter;
import com.ixnerex.sbox.ui.destination.SearchAutoCompleteView;

import java.util.List;

public class DifferentDestinationView extends AdvancedOptionView<SearchAutoCompleteView> {

    private static final String CITY_TYPE = "CITY";

    public DifferentDestinationView(Context context) {
        super(context);
        init(context);
    }

    public DifferentDestinationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DifferentDestinationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called after super(...) in every constructor, so getChild() is only used once the base class
     * has been built, and all three constructor paths end with the same adapter and error setting.
     */
    private void init(Context context) {
        AutocompleteUseCase useCase = new AutocompleteUseCase(ProductType.PACKAGE);
        useCase.setType(CITY_TYPE);
        getChild().setAdapter(new SearchAutoCompleteAdapter(context, useCase));
        getChild().setErrorGone(true);
    }

    public void setDefaultAutocompleteItems(List<AutocompleteItem> defaultAutocompleteItems) {
        getChild().setDefaultAutocompleteItems(defaultAutocompleteItems);
    }

    public void setMainDefaultAutocompleteItem(AutocompleteItem mainDefaultAutocompleteItem) {
        getChild().setMainDefaultAutocompleteItem(mainDefaultAutocompleteItem);
    }

    public void setItem(AutocompleteItem item) {
        getChild().setItem(item);
    }

    /**
     * PackagesSearchBoxFragment.showErrors calls this on every error update, passing 0 when no
     * different-city flag matches.
     */
    public void showError(@StringRes int errorResId) {
        getChild().showError(errorResId);
    }

    public void hideError() {
        getChild().hideError();
    }

    public void setOnItemSelectedListener(AutoCompleteTextView.OnAutocompleteItemSelectedListener listener) {
        getChild().setOnItemSelectedListener(listener);
    }

    /**
     * Read by the fragment's isEditing, where any text in this field counts as the form being
     * edited.
     */
    public boolean isEmpty() {
        return getChild().isEmpty();
    }

    @Override
    @LayoutRes
    protected int getChildLayout() {
        return R.layout.sbox_pkg_different_dest_picker;
    }

    @Override
    @StringRes
    protected int getCheckBoxLabel() {
        return R.string.sboxPkgDifferentCity;
    }
}
