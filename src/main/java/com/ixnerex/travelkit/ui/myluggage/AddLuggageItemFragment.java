/*
 * Picker that loads every luggage item, lists it with local search and returns the chosen one to
 * the caller. The loader use case is registered on each resume with UseCaseTrigger.ONCE and
 * unregistered on pause. When it finishes, the list adapter is set and loading is dismissed.
 * Picking an item puts it in the result intent under LUGGAGE_ITEM_ADDED with RESULT_OK and closes
 * the activity.
 */
package com.ixnerex.travelkit.ui.myluggage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractLocalSearchFragment;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;
import com.ixnerex.travelkit.usecase.myluggage.AllLuggageItemsLoaderUserCase;

public class AddLuggageItemFragment extends AbstractLocalSearchFragment<LuggageItem> {
    
    /**
     * Result-intent key under which the picked LuggageItem is returned.
     */
    public static final String LUGGAGE_ITEM_ADDED = "luggageItemAdded";
    
    private AddLuggageItemAdapter adapter;
    private AllLuggageItemsLoaderUserCase allLuggageItemsLoaderUserCase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        allLuggageItemsLoaderUserCase = new AllLuggageItemsLoaderUserCase();
    }

    @Override
    protected int getSearchTextResId() {
        return R.id.searchText;
    }

    @Override
    public void onResume() {
        super.onResume();
        UseCaseHelper.registerUseCase(this.allLuggageItemsLoaderUserCase, this, UseCaseTrigger.ONCE);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(this.allLuggageItemsLoaderUserCase, this);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        allLuggageItemsLoaderUserCase.markAsNotNotified();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kit_add_luggage_fragment, null);
    }

    @Override
    protected int getNoResultsResId() {
        return R.string.kitNoAutocompleteCurrencies;
    }

    @Override
    public void onItemSelected(LuggageItem luggageItem) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(LUGGAGE_ITEM_ADDED, luggageItem);
        // The result is set before finish so that it reaches the caller of startActivityForResult.
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The adapter is built only on the first completion; later completions re-attach
                // the same adapter and the list it was built with.
                if (adapter == null) {
                    adapter = new AddLuggageItemAdapter(getActivity(), allLuggageItemsLoaderUserCase.getLuggageItemList(), android.R.layout.simple_list_item_1);
                }

                setListAdapter(adapter);
                dismissLoading();
            }
        });
    }
}
