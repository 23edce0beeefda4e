/*
 * A vertical pair of autocomplete fields, origin and destination, inflated from a layout. Each
 * field has its own use case and adapter. Choices in either field are sent to one
 * OnItemSelectedListener, tagged as origin or destination. The product type is set on both use
 * cases, while errors, chosen items and default lists are passed down to each field.
 */
package com.ixnerex.sbox.ui.destination;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.domain.AutocompleteItem;

import java.util.List;

public class DestinationPickerItem extends LinearLayout {

    private AutocompleteUseCase originUseCase;
    private AutocompleteUseCase destinationUseCase;
    private SearchAutoCompleteView originView;
    private SearchAutoCompleteView destinationView;
    private OnItemSelectedListener listener;

    public DestinationPickerItem(Context context) {
        super(context);
        init(context);
    }

    public DestinationPickerItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DestinationPickerItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.sbox_dest_picker, this);

        originView = (SearchAutoCompleteView) findViewById(R.id.sbox_origin);
        destinationView = (SearchAutoCompleteView) findViewById(R.id.sbox_destination);

        // Two separate use cases, so a search in one field never overwrites the other field's
        // search text or results.
        originUseCase = new AutocompleteUseCase();
        destinationUseCase = new AutocompleteUseCase();
        originView.setAdapter(new SearchAutoCompleteAdapter(getContext(), originUseCase));
        destinationView.setAdapter(new SearchAutoCompleteAdapter(getContext(), destinationUseCase));

        originView.setOnItemSelectedListener(new AutoCompleteTextView.OnAutocompleteItemSelectedListener() {
            @Override
            public void onItemSelected(AutocompleteItem item) {
                // The listener is read when an item is chosen, so a listener set after
                // construction still receives selections, and a null listener drops them.
                if (listener != null) {
                    listener.onOriginSelected(item);
                }
            }
        });

        destinationView.setOnItemSelectedListener(new AutoCompleteTextView.OnAutocompleteItemSelectedListener() {
            @Override
            public void onItemSelected(AutocompleteItem item) {
                if (listener != null) {
                    listener.onDestinationSelected(item);
                }
            }
        });
    }

    /**
     * The use case reads the product type when it executes, so the change applies from the next
     * search of each field.
     */
    public void setProductType(ProductType productType) {
        originUseCase.setProductType(productType);
        destinationUseCase.setProductType(productType);
    }

    /**
     * A resource id of 0 hides that field's error instead of showing one.
     */
    public void showError(@StringRes int originErrorMessage, @StringRes int destinationErrorMessage) {
        originView.showError(originErrorMessage);
        destinationView.showError(destinationErrorMessage);
    }

    public void setOrigin(AutocompleteItem origin) {
        originView.setItem(origin);
    }

    public void setDestination(AutocompleteItem destination) {
        destinationView.setItem(destination);
    }

    /**
     * The same list instance goes to both adapters.
     */
    public void setDefaultAutocompleteItems(List<AutocompleteItem> defaultAutocompleteItems) {
        originView.setDefaultAutocompleteItems(defaultAutocompleteItems);
        destinationView.setDefaultAutocompleteItems(defaultAutocompleteItems);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * True only when both fields have no text. If either field has text, the result is false.
     */
    public boolean isEmpty() {
        return originView.isEmpty() && destinationView.isEmpty();
    }

    public interface OnItemSelectedListener {
        void onOriginSelected(AutocompleteItem autocompleteItem);
        void onDestinationSelected(AutocompleteItem autocompleteItem);
    }
}
