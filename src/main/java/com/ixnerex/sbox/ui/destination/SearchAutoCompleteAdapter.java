/*
 * Supplies the suggestion rows for an autocomplete field. Its filter always puts the main default
 * item first. It then adds the use case's search results when the typed text has at least three
 * characters, or otherwise the default items. The use case runs synchronously inside
 * performFiltering, which Filter calls off the main thread. Default items are drawn in bold. The
 * adapter listens to its use case only so that failures reach the application's exception handler.
 */
package com.ixnerex.sbox.ui.destination;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.domain.AutocompleteItem;

import java.util.LinkedList;
import java.util.List;

public class SearchAutoCompleteAdapter extends BaseHolderArrayAdapter<AutocompleteItem, SearchAutoCompleteAdapter.DefaultAutocompleteViewHolder> implements DefaultUseCaseListener {

    private List<AutocompleteItem> defaultItems;
    private AutocompleteItem mainDefaultItem;
    private AutocompleteUseCase autocompleteUseCase;
    private AutocompleteFilter filter;

    public SearchAutoCompleteAdapter(final Context context, final AutocompleteUseCase autocompleteUseCase) {
        super(context, R.layout.sbox_autocomplete_item);
        this.autocompleteUseCase = autocompleteUseCase;
        this.autocompleteUseCase.addListener(this);
        this.filter = new AutocompleteFilter();
    }

    /**
     * Called by AutoCompleteTextView on window attachment, and when this adapter is set on an
     * attached view.
     */
    public void onAttachedToWindow() {
        this.autocompleteUseCase.addListener(this);
    }

    public void onDetachedFromWindow() {
        this.autocompleteUseCase.removeListener(this);
    }


    @Override
    public void onStartUseCase() {
        // Nothing to do
    }

    @Override
    public void onUpdateUseCase() {
        // Nothing to do
    }

    /**
     * The error is marked so its dialog does not navigate back, then passed to the
     * application-wide handler as an uncaught exception on the current thread.
     */
    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        DialogErrorDisplayer.markAsNotGoBackOnError(abstractException);
        AbstractApplication.get().getExceptionHandler().uncaughtException(Thread.currentThread(), abstractException);
    }

    @Override
    public void onFinishUseCase() {
        // Nothing to do
    }

    public void setDefaultItems(List<AutocompleteItem> defaultItems) {
        this.defaultItems = defaultItems;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * For example, "pa" (2 characters) gives the main item plus the default items, and "par" gives
     * the main item plus the search results. A null constraint, or a short one with no defaults,
     * gives only the main item, or an empty list if that is also unset.
     */
    List<AutocompleteItem> getFilteredItems(CharSequence constraint) {

        List<AutocompleteItem> autocompleteList = new LinkedList<>();

        if (mainDefaultItem != null) {
            autocompleteList.add(mainDefaultItem);
        }

        if (constraint != null && constraint.length() >= 3) {
            autocompleteUseCase.setSearch(constraint.toString());
            // Blocks until the service returns. This is acceptable only because the filter calls
            // it on its worker thread.
            autocompleteUseCase.run();
            autocompleteList.addAll(autocompleteUseCase.getItems());
        } else if (defaultItems != null) {
            autocompleteList.addAll(defaultItems);
        }

        return autocompleteList;
    }

    public void setMainDefaultItem(AutocompleteItem mainDefaultItem) {
        this.mainDefaultItem = mainDefaultItem;
    }

    protected AutocompleteItem getMainDefaultItem() {
        return mainDefaultItem;
    }

    protected List<AutocompleteItem> getDefaultItems() {
        return defaultItems;
    }

    protected boolean isDefaultItem(AutocompleteItem item) {
        // The item must be non-null. It matches by equals, so an equal search result is also drawn
        // in bold.
        return item.equals(mainDefaultItem) || (defaultItems != null && defaultItems.contains(item));
    }

    @Override
    protected void fillHolderFromItem(AutocompleteItem item, DefaultAutocompleteViewHolder holder) {
        holder.label.setText(item.getName());
        // The icon goes on the left, and zero means no drawable on the other sides.
        holder.label.setCompoundDrawablesWithIntrinsicBounds(item.getIconResourceId(), 0, 0, 0);
        holder.label.setTypeface(null, isDefaultItem(item) ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    protected DefaultAutocompleteViewHolder createViewHolderFromConvertView(View convertView) {
        return new DefaultAutocompleteViewHolder(convertView);
    }

    static class DefaultAutocompleteViewHolder {

        public final TextView label;

        DefaultAutocompleteViewHolder(View view) {
            label = (TextView) view.findViewById(R.id.text);
        }
    }

    private class AutocompleteFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<AutocompleteItem> autocompleteList = getFilteredItems(constraint);
            results.values = autocompleteList;
            results.count = autocompleteList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // The whole list is replaced with the new results. An empty result clears the rows and
            // notifies, so the popup shows nothing.
            if (results.count > 0) {
                replaceAll((List<AutocompleteItem>) results.values);
            } else {
                clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The text written into the field when a row is chosen is the item's name. A null
            // value gives empty text.
            return resultValue == null ? "" : ((AutocompleteItem) resultValue).getName();
        }
    }
}
