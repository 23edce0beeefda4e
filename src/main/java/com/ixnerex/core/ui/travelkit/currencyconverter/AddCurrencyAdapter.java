/*
 * Shows currencies as a searchable list of rows, each with a description, an id and a country
 * flag. The list given at construction is kept in currencyAllList, and each filter run starts
 * again from it. The search text is upper-cased and split on spaces, and every word in turn
 * narrows the result, so a currency stays only if every word is found in its sanitized id or
 * description. publishResults hands the narrowed list to replaceAll, and a view holder created per
 * row view is filled for each item.
 */
package com.ixnerex.core.ui.travelkit.currencyconverter;

import android.app.Activity;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.util.CoreResourcesLocator;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class AddCurrencyAdapter extends BaseHolderArrayAdapter<Currency, AddCurrencyAdapter.CurrencyViewHolder>{

    private final static Logger LOGGER = LoggerUtils.getLogger(AddCurrencyAdapter.class);
    private CoreResourcesLocator resourcesLocator;
    /**
     * Source list that every filter run starts from, so deleting characters from the search widens
     * the results again instead of narrowing the last result further.
     */
    private List<Currency> currencyAllList;
    
    public AddCurrencyAdapter(Activity activity) {
       // Starts with an empty list, so any filter on it also yields an empty list.
       this(activity,new ArrayList<Currency>(0));
    }

    public AddCurrencyAdapter(Activity activity, List<Currency> items) {
        super(activity,R.layout.currency_add_list_row, items);
        currencyAllList=items;
        // Used for each row to turn the currency's country id into a flag image resource.
        resourcesLocator=CoreAndroidApplication.get().createResourceLocator();
    }

    /**
     * Narrows a copy of the full list one word at a time; for the text "us dol" the words are "US"
     * and "DOL", the first pass keeps currencies containing "US" and the second keeps only those
     * that also contain "DOL".
     */
    private List<Currency> fillterCurrenciesWith(String searchText) {
        List<Currency> currencyList=new ArrayList<Currency>();
        currencyList.addAll(currencyAllList);
                
        //split word by word to filter
        String[] splittedEnteredText = searchText.toUpperCase().split(" ");
        for(String text : splittedEnteredText){
            currencyList = getMatchetEnteredText(text,currencyList); 
        }                      
        return currencyList;
    }

    /**
     * Builds a new list, in input order, of the currencies whose id or description contains the
     * word, both sides passed through Sanitizer.plainString; the input list is left as it is.
     */
    private List<Currency> getMatchetEnteredText(String text, List<Currency> currencyList) {
        List<Currency> result = new ArrayList<Currency>();
        
        String sanitizedSearchText = Sanitizer.plainString(text);
        for (Currency currency : currencyList) {
           // Assumes every currency has a non-null id and description.
           String currencyId = Sanitizer.plainString(currency.getId().toUpperCase());
           String currencyDescription = Sanitizer.plainString(currency.getDescription().toUpperCase());
          
            if(currencyId.contains(sanitizedSearchText) || currencyDescription.contains(sanitizedSearchText)){
                result.add(currency);
            }
        }
        return result;
    }

    @Override
    public Filter getFilter(){
        // Android runs performFiltering on a worker thread and publishResults on the UI thread, so
        // the matching work stays off the UI thread.
        Filter filter = new Filter(){

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Expects a non-null constraint, since it calls toString on it.
                List<Currency> filteredCurrencies = fillterCurrenciesWith(constraint.toString());

                FilterResults results = new FilterResults();
                results.count = filteredCurrencies.size();
                results.values = filteredCurrencies;
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the displayed items with the filtered list, while currencyAllList keeps
                // the full set for the next search.
                replaceAll((List<Currency>)results.values);
            }
            
        };
        return filter;
    }
    
    @Override
    protected void fillHolderFromItem(Currency currency, CurrencyViewHolder viewHolder) {
        
        viewHolder.currencyName.setText(currency.getDescription());
        viewHolder.currencyId.setText(currency.getId());
        // Without a country id the flag image is cleared and a warning is logged.
        if(currency.getCountryId()==null){
            viewHolder.countryFlag.setImageDrawable(null);
            LOGGER.warn("no country id for currency: "+currency.getId());
        }else{
            // Only reached with a non-null country id, which is looked up through the resource
            // locator.
            viewHolder.countryFlag.setImageResource(resourcesLocator.getFlagResourceIdOrDefault(currency.getCountryId()));
        }
        
    }

    @Override
    protected CurrencyViewHolder createViewHolderFromConvertView(View convertView) {
        CurrencyViewHolder viewHolder = new CurrencyViewHolder();
        viewHolder.currencyName=(TextView) convertView.findViewById(R.id.currencyName);
        viewHolder.currencyId=(TextView) convertView.findViewById(R.id.currencyId);
        viewHolder.countryFlag=(ImageView) convertView.findViewById(R.id.image);
        return viewHolder;
    }

    public static class CurrencyViewHolder{

        protected TextView currencyName;
        protected TextView currencyId;
        protected ImageView countryFlag;
    }

}
