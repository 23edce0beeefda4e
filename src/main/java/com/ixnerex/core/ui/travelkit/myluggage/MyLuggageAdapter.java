/*
 * Binds each LuggageItem to a CustomCheckedTextView row showing its display name and whether the
 * shared Luggage marks it checked. No list is passed to the superclass here; MyLuggageFragment
 * fills and reorders the rows through replaceAll. Because the check state is read from the Luggage
 * on each bind, notifyDataSetChanged is enough after a toggle.
 */
package com.ixnerex.core.ui.travelkit.myluggage;

import android.app.Activity;
import android.view.View;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;
import com.ixnerex.travelkit.Util.TravelKitResouceLocator;

public class MyLuggageAdapter extends BaseHolderArrayAdapter<LuggageItem, MyLuggageAdapter.MyLuggageViewHolder> {

    private TravelKitResouceLocator coreResourceLocator;
    /**
     * Same Luggage instance the fragment edits; the adapter only reads check states from it.
     */
    private Luggage luggage;

    public MyLuggageAdapter(Activity context, int resource, Luggage luggage) {
        super(context, resource);
        this.luggage = luggage;
        this.coreResourceLocator = TravelKitAppModule.get().createResourceLocator();
    }

    @Override
    protected void fillHolderFromItem(LuggageItem item, MyLuggageViewHolder holder) {
        holder.customChecketTextView.setText(item.getDisplayName(coreResourceLocator));
        // Taken from the Luggage, not the row, so a recycled view never keeps another item's
        // state.
        holder.customChecketTextView.setChecked(luggage.isItemChecked(item));
    }

    @Override
    protected MyLuggageViewHolder createViewHolderFromConvertView(View convertView) {
        MyLuggageViewHolder holder = new MyLuggageViewHolder();
        holder.customChecketTextView = (CustomCheckedTextView) convertView.findViewById(R.id.luggageItem);
        return holder;
    }
    
    /**
     * Removes the row from the adapter only; the caller also removes the item from the Luggage.
     */
    public void deleteItem(LuggageItem luggageItem){
        remove(luggageItem);
    }
    
    public static class MyLuggageViewHolder {
        protected CustomCheckedTextView customChecketTextView;
    }
}
