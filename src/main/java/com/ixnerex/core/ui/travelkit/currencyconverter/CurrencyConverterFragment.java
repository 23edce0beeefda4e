/*
 * Shows the user's currencies as rows in which editing the amount in one row recalculates every
 * other row. CurrencyValuesUseCase loads the values, first from cache and then fresh, through
 * refreshActionConnector, and loadCurrencyValues rebuilds the rows against the first value. Each
 * row's tag holds a CurrencyHolder that links its edit text, its watcher and its CurrencyValue.
 * Typing runs CustomTextWatcher, then updateCurrencies, then modifyText on the other rows. A long
 * press records deletedCurrencyValue, the context menu runs RemoveCurrencyValueUseCase, and
 * onFinishUseCase drops the row. Adding goes through the activity and returns in onActivityResult.
 */
package com.ixnerex.core.ui.travelkit.currencyconverter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.travelkit.domain.currencies.CurrencyValue;
import com.ixnerex.core.ui.LastUpdateView;
import com.ixnerex.core.usecase.currencyconverter.CurrencyValuesUseCase;
import com.ixnerex.core.usecase.currencyconverter.RemoveCurrencyValueUseCase;
import com.ixnerex.core.usecase.refresh.RefreshActionConnector;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.ixnerex.core.util.CoreUtils;

import java.util.List;

public class CurrencyConverterFragment extends AbstractFragment {

    /**
     * onActivityResult acts only on results that carry this request code together with RESULT_OK.
     */
    public static final int REQUEST_CODE = 1;
    
    private CoreResourcesLocator resourcesLocator;
    private CurrencyValuesUseCase currencyValuesUseCase;
    private RemoveCurrencyValueUseCase removeCurrencyValueUseCase;
    private ViewGroup containerView;
    private RefreshActionConnector refreshActionConnector;
    /**
     * Set by the long-click listeners before the context menu opens, then read by
     * onContextItemSelected and by onFinishUseCase once the removal finishes.
     */
    private CurrencyValue deletedCurrencyValue;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);
        
        // Receives the callbacks of CurrencyValuesUseCase and handles the refresh action, while
        // this fragment itself receives the removal use case's callbacks.
        refreshActionConnector = new RefreshActionConnector() {
            @Override
            public Boolean goBackOnError(com.ixnerex.commons.java.exception.AbstractException exception) {
                return currencyValuesUseCase.getLoadFromCache();
            }
            
            @Override
            public void onFinishFailedUseCase(AbstractException exception) {
                // A failure that came neither from the cache pass nor from a forced refresh is
                // only logged and the loading indicator stopped, while the other failures fall
                // through to the default handling.
                if(!currencyValuesUseCase.getLoadFromCache() && !currencyValuesUseCase.getForceRefresh()){
                    AbstractApplication.get().getExceptionHandler().logHandledException(exception);
                    refreshActionConnector.stopLoadingOnUIThread();
                }else{
                    super.onFinishFailedUseCase(exception);
                }
            }
            
            @Override
            public void onFinishUseCase() {
                executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cache first, then network: after the rows are drawn from cached values
                        // the flag is cleared and the use case runs again, and that second
                        // completion sees the flag false and does not loop.
                        loadCurrencyValues();
                        refreshActionConnector.stopLoading();
                        if(currencyValuesUseCase.getLoadFromCache()){
                            currencyValuesUseCase.setLoadFromCache(false);
                            executeUseCase(currencyValuesUseCase);
                        }
                    }
                });
            }
            
            @Override
            protected FragmentIf getFragmentIf() {
                return CurrencyConverterFragment.this;
            }

            @Override
            public void onClick() {
                // A user refresh forces a fresh load and skips the cache pass.
                currencyValuesUseCase.setForceRefresh(true);
                currencyValuesUseCase.setLoadFromCache(false);
                executeUseCase(CurrencyConverterFragment.this.currencyValuesUseCase);       
            }
        };
        
        resourcesLocator = CoreAndroidApplication.get().createResourceLocator();
        
        removeCurrencyValueUseCase = new RemoveCurrencyValueUseCase();
        
        currencyValuesUseCase = new CurrencyValuesUseCase();
        currencyValuesUseCase.setCountryCode(CoreAndroidApplication.get().getCountryCode());
        
        setHasOptionsMenu(true);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        currencyValuesUseCase.markAsNotNotified();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.currency_converter_fragment, null);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerView = (ViewGroup) findView(R.id.currenciesContainer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The values use case reports to refreshActionConnector and the removal use case reports
        // to this fragment, and onPause releases both in the same pairing.
        onResumeUseCase(currencyValuesUseCase, refreshActionConnector, FragmentHelper.UseCaseTrigger.ONCE);
        onResumeUseCase(removeCurrencyValueUseCase,this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(currencyValuesUseCase, refreshActionConnector);
        onPauseUseCase(removeCurrencyValueUseCase, this);
    }
    
    @Override
    public void onFinishUseCase() {
    
        // Runs when the removal use case finishes; it drops the first row whose id matches
        // deletedCurrencyValue and then removes the value from the values use case's list.
        executeOnUIThread(new Runnable() {
    
            @Override
            public void run() {
                for (int i = 0; i < containerView.getChildCount(); i++) {
                    View childView = containerView.getChildAt(i);
                    CurrencyHolder holder = (CurrencyHolder) childView.getTag();
                    if(deletedCurrencyValue.getId().equals(holder.currencyValue.getId())){
                        containerView.removeView(childView);
                        break;
                    }
                }
                
                currencyValuesUseCase.removeCurrencyValue(deletedCurrencyValue);   
                dismissLoading();
            }
        });
    }

    @Override
    public Boolean goBackOnError(AbstractException exception) {
        return false;
    }
    
    private void loadCurrencyValues() {
        // With no values the existing rows are kept and only the last update date is refreshed.
        if(!currencyValuesUseCase.getCurrencyValues().isEmpty()){
            containerView.removeAllViews();
            // The first value is the reference, and each value, the first included, is brought
            // into line with it via updateValueFromCurrencyValue before its row is added.
            CurrencyValue currencyValueReference = currencyValuesUseCase.getCurrencyValues().get(0);
            for(CurrencyValue currencyValue : currencyValuesUseCase.getCurrencyValues()){
                currencyValue.updateValueFromCurrencyValue(currencyValueReference);
                addCurrencyToView(currencyValue);
            }
        }
        LastUpdateView viewGroup = (LastUpdateView)this.findView(R.id.lastUpdateLayout);
        viewGroup.updateDate(currencyValuesUseCase.getLastUpdateDate());
        
    }
    
    /**
     * The row that was just edited is skipped so its own text is not overwritten while the user
     * types.
     */
    private void updateCurrencies(CurrencyValue modifiedCurrencyValue){
        for (int i = 0; i < containerView.getChildCount(); i++) {
            View childView = containerView.getChildAt(i);

            CurrencyHolder holder = (CurrencyHolder) childView.getTag();
            
            if(modifiedCurrencyValue.getId().equals(holder.currencyValue.getId())){
                continue;
            }
            
            modifyText(holder,modifiedCurrencyValue);
        }
    }
    
    private void modifyText(CurrencyHolder holder,CurrencyValue modifiedCurrencyValue) {
        holder.currencyValue.updateValueFromCurrencyValue(modifiedCurrencyValue);
        // The recomputed quantity is shown through CoreUtils.truncateDecimal.
        updateEditText(holder,CoreUtils.truncateDecimal(holder.currencyValue.getQuantity()));
    }
    
    /**
     * The watcher is detached during setText, otherwise the programmatic change would fire
     * afterTextChanged, which calls updateCurrencies again and sets off a new round of updates
     * across the rows.
     */
    private void updateEditText(CurrencyHolder holder,String text){
        holder.editText.removeTextChangedListener(holder.textWatcher);
        holder.editText.setText(text);
        holder.editText.addTextChangedListener(holder.textWatcher);
    }
    
    private void addCurrencyToView(CurrencyValue currencyValue) {
        LinearLayout linearLayout = (LinearLayout)inflate(R.layout.currency_list_row);

        TextView currencyName = (TextView) linearLayout.findViewById(R.id.currencyName);
        TextView currencyId = (TextView) linearLayout.findViewById(R.id.currencyId);
        ImageView countryFlag = (ImageView) linearLayout.findViewById(R.id.image);
        CurrencyValueEditText currencyQuantity = (CurrencyValueEditText)linearLayout.findViewById(R.id.quantity);
        
        currencyName.setText(currencyValue.getCurrency().getDescription());
        currencyId.setText(currencyValue.getId());
        countryFlag.setImageResource(resourcesLocator.getFlagResourceIdOrDefault(currencyValue.getCurrency().getCountryId()));
        // The text is set before the watcher is attached, so filling a new row does not start an
        // update of the others.
        currencyQuantity.setText(CoreUtils.truncateDecimal(currencyValue.getQuantity()));
        
        CustomTextWatcher textWatcher = new CustomTextWatcher(currencyValue);
        currencyQuantity.addTextChangedListener(textWatcher);
        currencyQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = ((CurrencyValueEditText)v).getText().toString();
                // When the field loses focus while blank or holding only ".", the row is refilled
                // from the first currency value so it never stays empty.
                if (!hasFocus && (StringUtils.isBlank(text) || ".".equals(text))) {
                    // The edit text sits two levels below the row layout that carries the holder
                    // tag, so this code depends on that layout nesting.
                    LinearLayout parentLayout = (LinearLayout) v.getParent().getParent();
                    CurrencyHolder holder = (CurrencyHolder) parentLayout.getTag();
                    modifyText(holder,getCurrencyValueReference());
                }
                
                if (hasFocus) {
                    LinearLayout parentLayout = (LinearLayout) v.getParent().getParent();
                    CurrencyHolder holder = (CurrencyHolder) parentLayout.getTag();
                    // Clearing on focus goes through updateEditText, so the empty text does not
                    // reach the watcher.
                    updateEditText(holder,"");
                }
            }
        });
        
        linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				CurrencyHolder holder = (CurrencyHolder)v.getTag();
				deletedCurrencyValue = holder.currencyValue;				
				// Returning false leaves the long click unhandled, so the view still opens the
				// context menu registered below.
				return false;
			}
		});
        
        currencyQuantity.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {

				// The quantity field has its own long-click listener, so it finds its row two
				// levels up in order to record the value to delete.
				View parentLayout = (View) v.getParent().getParent();
                CurrencyHolder holder = (CurrencyHolder) parentLayout.getTag();
				deletedCurrencyValue = holder.currencyValue;	
				
				return false;
			}
		});
        
        CurrencyHolder holder = new CurrencyHolder();
        holder.editText = currencyQuantity;
        holder.textWatcher = textWatcher;
        holder.currencyValue = currencyValue;
        linearLayout.setTag(holder);
       
        
        // The context menu opened from any row offers removal of deletedCurrencyValue.
        registerForContextMenu(linearLayout);
        
        containerView.addView(linearLayout);
    }
    
    @Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);		
		 MenuInflater inflater = getActivity().getMenuInflater();
         inflater.inflate(R.menu.remove_menu, menu);
	}
    
    @Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == R.id.removeItem) {
	    	 removeCurrencyValueUseCase.setCurrencyValue(deletedCurrencyValue);
	    	 executeUseCase(removeCurrencyValueUseCase);
	    	 handled=true;
		}
		return handled;
	}
    
    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.currency_converter_menu, menu);
        refreshActionConnector.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == R.id.addCurrency) {
                // The host activity must implement OnAddCurrencyItemListener or this cast throws.
                OnAddCurrencyItemListener listener = (OnAddCurrencyItemListener)getActivity();
                listener.onAddCurrencyItem(currencyValuesUseCase.getCurrencies());
                handled=true;
        }
        
        
        return handled;
    }
    
    private void addCurrency(CurrencyValue currencyValue){
        // A currency already in the list is ignored, so a duplicate adds no row.
        if(!currencyValuesUseCase.containCurrencyValue(currencyValue)){
            CurrencyValue currencyValueReference = getCurrencyValueReference();
            currencyValue.updateValueFromCurrencyValue(currencyValueReference);
            currencyValuesUseCase.addCurrencyValue(currencyValue);
            addCurrencyToView(currencyValue);
            TravelKitAppModule.get().getAnalyticsSender().trackAddCurrency(currencyValue.getId());
        }
    }
    
    private CurrencyValue getCurrencyValueReference(){
        // Returns null when the list is empty, and otherwise the first value, which every row is
        // calculated against.
        return currencyValuesUseCase.getCurrencyValues().isEmpty() ? null : currencyValuesUseCase.getCurrencyValues().get(0);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK){
            // The value comes back as the Serializable extra that AddCurrencyFragment puts under
            // ADD_NEW_CURRENCY.
            CurrencyValue currencyValue = (CurrencyValue)data.getSerializableExtra(AddCurrencyFragment.ADD_NEW_CURRENCY);
            if(currencyValue!=null){
                addCurrency(currencyValue);
            }
        }
    }
    
    public interface OnAddCurrencyItemListener{
        void onAddCurrencyItem(List<Currency> currencyValues);
    }
    
    /**
     * Stored as each row's tag, so the listeners can find the row's edit text, watcher and value.
     */
    private class CurrencyHolder{
    
        public CurrencyValueEditText editText;
        public CustomTextWatcher textWatcher;
        public CurrencyValue currencyValue;
    }
    
    private class CustomTextWatcher implements TextWatcher{
    
        private CurrencyValue currencyValue;
        
        CustomTextWatcher(CurrencyValue currencyValue) {
            this.currencyValue=currencyValue;
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    
        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // A blank text or a lone "." is skipped because Double.valueOf would throw on it, and
            // the others keep their amounts until a number is entered.
            if(StringUtils.isNotBlank(text) && !".".equals(text)){
                currencyValue.setQuantity(Double.valueOf(text));
                updateCurrencies(currencyValue);
            }
        }    
    }
    
}
