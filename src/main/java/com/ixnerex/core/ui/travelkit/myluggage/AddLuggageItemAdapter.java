/*
 * Feeds the add-item search list with LuggageItem rows and filters them as the user types. Each
 * filter pass starts again from the list given to the constructor, narrows it word by word in
 * fillterLuggageItemsWith, and hands the result to replaceAll on the UI thread. When the typed
 * text is not blank and no remaining item has exactly that display name, a new LuggageItem built
 * from the text is put first, so the user can add something that is not listed.
 */
package com.ixnerex.core.ui.travelkit.myluggage;

import android.app.Activity;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;
import com.ixnerex.travelkit.Util.TravelKitResouceLocator;

import java.util.ArrayList;
import java.util.List;

public class AddLuggageItemAdapter extends BaseHolderArrayAdapter<LuggageItem, AddLuggageItemAdapter.AddLuggageViewHolder> {

    /**
     * Source list that every filter pass starts from; fillterLuggageItemsWith copies it before
     * narrowing.
     */
    private List<LuggageItem> luggageItems;
    /**
     * Resolves display names for binding rows, for matching typed words and for the exact-name
     * check.
     */
    private TravelKitResouceLocator coreResourceLocator;

    public AddLuggageItemAdapter(Activity activity, List<LuggageItem> luggageItems, int resource) {
        super(activity, resource, luggageItems);
        this.luggageItems = luggageItems;
        this.coreResourceLocator = TravelKitAppModule.get().createResourceLocator();
    }

    @Override
    protected void fillHolderFromItem(LuggageItem item, AddLuggageItemAdapter.AddLuggageViewHolder holder) {
        holder.luggageItemTextView.setText(item.getDisplayName(coreResourceLocator));
    }

    @Override
    protected AddLuggageViewHolder createViewHolderFromConvertView(View convertView) {
        AddLuggageViewHolder holder = new AddLuggageViewHolder();
        // android.R.id.text1 is the text view inside android.R.layout.simple_list_item_1, the row
        // layout AddLuggageItemFragment passes as resource.
        holder.luggageItemTextView = (TextView) findView(convertView, android.R.id.text1);
        return holder;
    }
    
    public static class AddLuggageViewHolder {
        protected TextView luggageItemTextView;
    }
    

    @Override
    public Filter getFilter() {
        // Under the Android Filter contract performFiltering runs on a worker thread and
        // publishResults on the UI thread, so only publishResults touches the adapter.
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                List<LuggageItem> matchedList = fillterLuggageItemsWith(constraint.toString());

                FilterResults results = new FilterResults();
                results.count = matchedList.size();
                results.values = matchedList;

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                 // The value is the list built in performFiltering, user-typed item included when
                 // one was added.
                 replaceAll((List<LuggageItem>) results.values);
            }
        };
        return filter;
    }

    /**
     * Typing "rain coat" gives the words RAIN and COAT; the first pass keeps names containing
     * RAIN, the second keeps only those that also contain COAT, so an item must contain every
     * word, in any order.
     */
    private List<LuggageItem> fillterLuggageItemsWith(String enteredText) {
        List<LuggageItem> matchedList = new ArrayList<LuggageItem>();
        matchedList.addAll(luggageItems);
        
        // Uppercased before splitting on single spaces, matching the uppercased names in
        // getMatchetEnteredText so case does not affect matching.
        String [] splittedEnteredText = enteredText.toUpperCase().split(" ");
        for (String text : splittedEnteredText) {
            matchedList = getMatchetEnteredText(text, matchedList);
        }
        
        // existItem compares the raw typed text with equals, so case counts here: typing
        // "umbrella" when only "Umbrella" is listed still puts a user item on top.
        if( StringUtils.isNotBlank(enteredText) && (matchedList.isEmpty() || !existItem(matchedList, enteredText)) ){
            // Built from the typed text as entered and inserted at index 0 so it is the first row.
            LuggageItem userItem = new LuggageItem(enteredText, true);
            matchedList.add(0,userItem);
        }
        
        return matchedList;
    }

    private boolean existItem(List<LuggageItem> matchedList, String enteredText) {
        boolean isExist = false;
        for (LuggageItem item : matchedList) {
            if ( item.getDisplayName(coreResourceLocator).equals(enteredText)){
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Returns a new list of the items whose uppercased, Sanitizer.plainString display name
     * contains the sanitized word; the input list is not changed.
     */
    private List<LuggageItem> getMatchetEnteredText(String enteredText, List<LuggageItem> matchedList) {
        List<LuggageItem> filteredList = new ArrayList<LuggageItem>();
   
        // Sanitized once, outside the loop, since the word is the same for every item.
        String sanitizedEnteredText = Sanitizer.plainString(enteredText);
        
        for (LuggageItem luggageItem : matchedList) {
            
            String luggageItemDisplayName = luggageItem.getDisplayName(coreResourceLocator);
            String sanitizedLuggageItem = Sanitizer.plainString(luggageItemDisplayName.toUpperCase());
            
            if ( sanitizedLuggageItem.contains(sanitizedEnteredText)){
                filteredList.add(luggageItem);
            }
        }
        
        return filteredList;
    }
}
