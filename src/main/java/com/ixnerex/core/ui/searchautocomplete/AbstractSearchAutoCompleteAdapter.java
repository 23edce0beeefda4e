/*
 * Supplies autocomplete suggestions to an adapter view through its own Filter. The filter builds a
 * list that starts with an optional main default item. If the typed text is shorter than the
 * threshold, the stored default items follow. Otherwise the items come from running the
 * autocomplete use case synchronously on the filtering thread. An optional loading view is shown
 * while the use case runs and hidden when results are published. Use case failures go to the
 * application's exception handler, and subclasses render items through convertItemToString and
 * their own view holders.
 */
package com.ixnerex.core.ui.searchautocomplete;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import com.ixnerex.android.legacy.R;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.usecase.autocomplete.AbstractAutoCompleteUseCase;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class AbstractSearchAutoCompleteAdapter<ITEM, VIEWHOLDER> extends BaseHolderArrayAdapter<ITEM, VIEWHOLDER> {

	/**
	 * Minimum constraint length that triggers the use case; shorter input shows only the defaults.
	 */
	private final static int						DEFAULT_AUTOCOMPLETE_THRESHOLD	= 3;
	private AbstractAutoCompleteUseCase<ITEM>	autocompleteUseCase;
	private AutocompleteFilter						filter;
	private List<ITEM>								defaultItems;
	private View									loadingView;
	private int										threshold						= DEFAULT_AUTOCOMPLETE_THRESHOLD;
	private ITEM									mainDefaultItem;

	public AbstractSearchAutoCompleteAdapter(Context context, AbstractAutoCompleteUseCase<ITEM> autocompleteUseCase, int itemLayoutResId) {
		super(context, itemLayoutResId);
		this.autocompleteUseCase = autocompleteUseCase;
		// The listener is registered on the use case passed to this constructor.
		this.autocompleteUseCase.addListener(new DefaultUseCaseListener() {

			@Override
			public void onStartUseCase() {
				// empty
			}

			@Override
			public void onUpdateUseCase() {
				// empty
			}

			@Override
			public void onFinishFailedUseCase(AbstractException e) {
				// Marks the error so the error dialog does not navigate back, then reports it to
				// the application-wide exception handler on the current thread.
				DialogErrorDisplayer.markAsNotGoBackOnError(e);
				AbstractApplication.get().getExceptionHandler().uncaughtException(Thread.currentThread(), e);
			}

			@Override
			public void onFinishUseCase() {
				// empty
			}
		});
		this.filter = new AutocompleteFilter();
	}

	public AbstractSearchAutoCompleteAdapter(Context context, AbstractAutoCompleteUseCase<ITEM> autocompleteUseCase) {
		this(context, autocompleteUseCase, R.layout.search_autocomplete_item);
	}

	public void setAutocompleteUseCase(AbstractAutoCompleteUseCase<ITEM> autocompleteUseCase) {
		this.autocompleteUseCase = autocompleteUseCase;
	}

	/**
	 * Se usa para previos valores ingresados
	 * 
	 * @param defaultItems
	 */
	public void setDefaultItems(List<ITEM> defaultItems) {
		this.defaultItems = defaultItems;
	}

	@Override
	@NonNull
	public Filter getFilter() {
		return filter;
	}

	public void setLoadingView(View loadingView) {
		this.loadingView = loadingView;
	}

	/**
	 * Compared as constraint.length() < threshold. For example, with 3, "ab" shows the defaults
	 * and "abc" runs the use case; with 0, any non-null constraint runs it.
	 */
	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public void onDetached() {
		// Hides the loading view and cancels any queued show, so the view does not appear after
		// detaching.
		this.filter.hideLoadingViewVisiblility();
	}

	public void setMainDefaultItem(ITEM mainDefaultItem) {
		this.mainDefaultItem = mainDefaultItem;
	}

	protected static DefaultAutocompleteViewHolder createDefaultViewHolderFromConvertView(View convertView) {
		DefaultAutocompleteViewHolder vh = new DefaultAutocompleteViewHolder();
		vh.label = (TextView) convertView.findViewById(R.id.text);
		return vh;
	}

	protected ITEM getMainDefaultItem() {
		return this.mainDefaultItem;
	}

	protected List<ITEM> getDefaultItems() {
		return this.defaultItems;
	}

	protected abstract String convertItemToString(ITEM item);

	private class AutocompleteFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Runs on the Filter's worker thread, so the blocking use case call below does not
			// block the UI thread.
			FilterResults filterResults = new FilterResults();
			List<ITEM> autocompleteList = new ArrayList<ITEM>();

			// The main default item comes first whichever branch runs below.
			if (mainDefaultItem != null) {
				autocompleteList.add(mainDefaultItem);
			}

			if (constraint == null || constraint.length() < threshold) {
				// no hago llamada a api de suggests porque si es null viene un
				// ""
				if (defaultItems != null) {
					autocompleteList.addAll(defaultItems);
				}
			} else {
				// Posted to the view's thread because this method runs off the UI thread.
				showLoadingViewVisiblility();
				autocompleteUseCase.setSearch(constraint.toString());
				autocompleteUseCase.run();
				autocompleteList.addAll(autocompleteUseCase.getItems());
			}
			filterResults.values = autocompleteList;
			filterResults.count = autocompleteList.size();
			return filterResults;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread, so the view can be hidden directly. Any show still queued is
			// cancelled as well.
			hideLoadingViewVisiblility();
			// Non-empty results replace all items. Empty results clear the adapter and notify it
			// explicitly.
			if (results.count > 0) {
				replaceAll((List<ITEM>) results.values);
			} else {
				clear();
				notifyDataSetChanged();
			}
		}

		protected void showLoadingViewVisiblility() {
			if (loadingView != null) {
				loadingView.post(setLoadingViewVisible);
			}
		}

		protected void hideLoadingViewVisiblility() {
			if (loadingView != null) {
				// Removing the queued runnable stops a late show from making the view visible
				// after results have arrived.
				loadingView.removeCallbacks(setLoadingViewVisible);
				// INVISIBLE rather than GONE keeps the view's layout space.
				loadingView.setVisibility(View.INVISIBLE);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public CharSequence convertResultToString(Object resultValue) {
			// Gives the text placed in the field when a suggestion is picked; a null result gives
			// an empty string.
			return resultValue == null ? "" : convertItemToString((ITEM) resultValue);
		}

		/**
		 * A single shared instance, so removeCallbacks can cancel exactly the runnable that was
		 * posted.
		 */
		Runnable	setLoadingViewVisible	= new Runnable() {

											@Override
											public void run() {
												if (loadingView != null) {
													loadingView.setVisibility(View.VISIBLE);
												}
											}
										};
	}

	protected boolean isDefaultItem(ITEM item) {
		// Calls equals on the item, so the item must be non-null. It matches the main default or
		// any stored default by equals.
		return item.equals(this.mainDefaultItem) || (this.defaultItems != null && this.defaultItems.contains(item));
	}

	public static class DefaultAutocompleteViewHolder {

		public TextView	label;

	}

}
