/*
 * Lets the user pick or type a luggage item and returns it to the calling activity. The list comes
 * from AllLuggageItemsLoaderUserCase, registered on resume and released on pause; when it
 * finishes, onFinishUseCase builds an AddLuggageItemAdapter whose filter is driven by the search
 * text field. Picking a row puts the item in the result Intent under LUGGAGE_ITEM_ADDED, sets
 * RESULT_OK and finishes the activity.
 */
package com.ixnerex.core.ui.travelkit.myluggage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.fragment.AbstractLocalSearchFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;
import com.ixnerex.core.usecase.myluggage.AllLuggageItemsLoaderUserCase;

public class AddLuggageItemFragment extends AbstractLocalSearchFragment<LuggageItem> {

    /**
     * Extra key that MyLuggageFragment.onActivityResult reads back with getSerializableExtra.
     */
    public static final String LUGGAGE_ITEM_ADDED = "luggageItemAdded";
    private AddLuggageItemAdapter adapter;
    private AllLuggageItemsLoaderUserCase allLuggageItemsLoaderUserCase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so the use case and the list it loaded survive activity recreation.
        setRetainInstance(true);
        this.allLuggageItemsLoaderUserCase = new AllLuggageItemsLoaderUserCase();
    }

    @Override
    protected int getSearchTextResId() {
        return R.id.searchText;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the listener, with the ONCE trigger passed to FragmentHelper.
        onResumeUseCase(allLuggageItemsLoaderUserCase, this, FragmentHelper.UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(allLuggageItemsLoaderUserCase, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        allLuggageItemsLoaderUserCase.markAsNotNotified();
        // The adapter was built with the old activity, so it is dropped and onFinishUseCase builds
        // a new one for the next activity.
        adapter = null;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.add_luggage_fragment, null);
    }

    @Override
    protected int getNoResultsResId() {
        return R.string.noAutocompleteCurrencies;
    }

    @Override
    public void onItemSelected(LuggageItem luggageItem) {
        Intent returnIntent = new Intent();
        // The item travels as an extra, and the receiver reads it with getSerializableExtra.
        returnIntent.putExtra(LUGGAGE_ITEM_ADDED,luggageItem);
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                
                // Built once per attached activity, from the loaded list. Later finishes of the use case reuse it
                // instead of rebuilding it, and this runs on the UI thread because it touches
                // views.
                if ( adapter == null) {
                    adapter = new AddLuggageItemAdapter(getActivity(), allLuggageItemsLoaderUserCase.getLuggageItemList(), android.R.layout.simple_list_item_1);
                }
                
                // Set on every finish, since after recreation the list view can be a new one.
                setListAdapter(adapter);
                dismissLoading();
            }
        });
    }
}
