/*
 * Shows the user's currencies as rows with an editable amount each, and keeps every row converted
 * against the row being edited. CurrencyValuesUseCase loads the values through
 * refreshActionConnector; its completion rebuilds the rows and may start a forced refresh. Each
 * row's view is tagged with a CurrencyHolder, which the focus, long-click and text listeners use
 * to find the row's value. A long click stores the row's value in deletedCurrencyValue, the
 * context menu hands it to RemoveCurrencyValueUseCase, and this fragment's onFinishUseCase drops
 * the row. Both use cases are registered in onResume and unregistered in onPause, and new
 * currencies arrive through onActivityResult.
 */
package com.ixnerex.travelkit.ui.currencyconverter;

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

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.utils.FlagsResourcesLocator;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.ui.travelkit.currencyconverter.CurrencyValueEditText;
import com.ixnerex.core.ui.LastUpdateView;
import com.ixnerex.core.usecase.refresh.RefreshActionConnector;
import com.ixnerex.core.util.CoreUtils;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.travelkit.domain.currencies.CurrencyValue;
import com.ixnerex.travelkit.usecase.currencyconverter.CurrencyValuesUseCase;
import com.ixnerex.travelkit.usecase.currencyconverter.RemoveCurrencyValueUseCase;

import java.util.List;

public class CurrencyConverterFragment extends AbstractFragment {

    /**
     * onActivityResult only acts on results that carry this request code together with RESULT_OK.
     */
    public static final int REQUEST_CODE = 1;

    private FlagsResourcesLocator flagsResourcesLocator;

    private RemoveCurrencyValueUseCase removeCurrencyValueUseCase;

    private CurrencyValuesUseCase currencyValuesUseCase;

    private RefreshActionConnector refreshActionConnector;

    private ViewGroup containerView;

    /**
     * Set by either long-click listener before the context menu opens, then read when "remove" is
     * chosen and again when the removal finishes; it stays null until the first long click.
     */
    private CurrencyValue deletedCurrencyValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the use cases, their loaded values and deletedCurrencyValue on this instance
        // across configuration changes.
        setRetainInstance(true);

        flagsResourcesLocator = new FlagsResourcesLocator();

        refreshActionConnector = new RefreshActionConnector() {

            @Override
            public Boolean goBackOnError(AbstractException e) {
                // Returns true only for a load that was not forced through onRefresh, so a failed
                // user-started refresh gives false.
                return !currencyValuesUseCase.getForceRefresh();
            }

            @Override
            public void onFinishUseCase() {
                CurrencyConverterFragment.this.executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        // The refresh below starts only when the finished run was not forced,
                        // nothing is running and the use case reports its data as not yet updated;
                        // the rows are drawn from the current values in either case.
                        if ((!currencyValuesUseCase.getForceRefresh()) && (!currencyValuesUseCase.isInProgress()) &&
                                (!currencyValuesUseCase.isAlreadyUpdated())) {
                            CurrencyConverterFragment.this.onRefresh();
                        }
                        loadCurrencyValues();
                        // Makes onPrepareOptionsMenu run again, so the add item appears once the
                        // currencies are available.
                        CurrencyConverterFragment.this.getActivity().supportInvalidateOptionsMenu();
                        refreshActionConnector.stopLoading();
                    }
                });
            }

            @Override
            public void onClick() {
                CurrencyConverterFragment.this.onRefresh();
            }

            @Override
            protected FragmentIf getFragmentIf() {
                return CurrencyConverterFragment.this;
            }
        };

        removeCurrencyValueUseCase = new RemoveCurrencyValueUseCase();
        currencyValuesUseCase = new CurrencyValuesUseCase();
        currencyValuesUseCase.setCountryCode(CoreAndroidApplication.get().getSite());

        setHasOptionsMenu(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        currencyValuesUseCase.markAsNotNotified();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout is not attached to container here.
        return inflater.inflate(R.layout.kit_currency_converter_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerView = findView(R.id.currenciesContainer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader reports to refreshActionConnector, while removals report to this fragment's
        // own onStartUseCase/onFinishUseCase.
        UseCaseHelper.registerUseCase(currencyValuesUseCase, refreshActionConnector, UseCaseTrigger.ONCE);
        UseCaseHelper.registerUseCase(removeCurrencyValueUseCase, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(currencyValuesUseCase, refreshActionConnector);
        UseCaseHelper.unregisterUseCase(removeCurrencyValueUseCase, this);
    }

    /**
     * Rebuilds all rows only when there are values; with an empty list the existing rows stay.
     * Every value, the first included, is recomputed from the first value before its row is added,
     * so the first row acts as the reference. The last-update date is refreshed in both cases.
     */
    private void loadCurrencyValues() {
        if (!currencyValuesUseCase.getCurrencyValues().isEmpty()) {
            containerView.removeAllViews();

            CurrencyValue currencyValueReference = currencyValuesUseCase.getCurrencyValues().get(0);
            for (CurrencyValue currencyValue : currencyValuesUseCase.getCurrencyValues()) {
                currencyValue.updateValueFromCurrencyValue(currencyValueReference);
                addCurrencyToView(currencyValue);
            }
        }

        LastUpdateView lastUpdateView = findView(R.id.lastUpdateLayout);
        lastUpdateView.updateDate(currencyValuesUseCase.getLastUpdateDate());
    }

    private void updateCurrencies(CurrencyValue modifiedCurrency) {
        // Rows whose id matches the edited value are skipped, so the field the user is typing in
        // is never rewritten.
        for (int i = 0; i < containerView.getChildCount(); i++) {
            CurrencyHolder holder = (CurrencyHolder) containerView.getChildAt(i).getTag();
            if (!modifiedCurrency.getId().equals(holder.currencyValue.getId())) {
                modifyText(holder, modifiedCurrency);
            }
        }
    }

    @SuppressWarnings("boxing")
    private void modifyText(CurrencyHolder holder, CurrencyValue modifiedCurrency) {
        // Recomputes this row's quantity from modifiedCurrency, then shows it through
        // CoreUtils.truncateDecimal.
        holder.currencyValue.updateValueFromCurrencyValue(modifiedCurrency);
        updateEditText(holder, CoreUtils.truncateDecimal(holder.currencyValue.getQuantity()));
    }

    /**
     * The watcher is detached during setText so that afterTextChanged does not fire and spread the
     * change to the other rows again, which would loop between fields.
     */
    private void updateEditText(CurrencyHolder holder, String newText) {
        holder.editText.removeTextChangedListener(holder.textWatcher);
        holder.editText.setText(newText);
        holder.editText.addTextChangedListener(holder.textWatcher);
    }

    @SuppressWarnings("boxing")
    private void addCurrencyToView(CurrencyValue currencyValue) {
        LinearLayout currencyView = (LinearLayout) inflate(R.layout.kit_currency_list_row);
        TextView currencyName = (TextView) currencyView.findViewById(R.id.currencyName);
        TextView currencyId = (TextView) currencyView.findViewById(R.id.currencyId);
        ImageView countryFlag = (ImageView) currencyView.findViewById(R.id.image);
        CurrencyValueEditText quantity = (CurrencyValueEditText) currencyView.findViewById(R.id.quantity);

        currencyName.setText(currencyValue.getCurrency().getDescription());
        currencyId.setText(currencyValue.getId());
        countryFlag.setImageResource(flagsResourcesLocator.getFlagResourceIdOrDefault(
                currencyValue.getCurrency().getCountryId()));

        // The text is set before the watcher is attached, so filling the row does not trigger
        // updateCurrencies.
        quantity.setText(CoreUtils.truncateDecimal(currencyValue.getQuantity()));

        CustomTextWatcher textWatcher = new CustomTextWatcher(currencyValue);
        quantity.addTextChangedListener(textWatcher);

        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                String text = ((CurrencyValueEditText) v).getText().toString();
                // When the field loses focus while blank or holding only ".", its value is
                // recomputed from the first value and written back, so an abandoned edit never
                // leaves an empty row.
                if ((!hasFocus) && (StringUtils.isBlank(text) || ".".equals(text))) {
                    // The quantity field sits two levels below the row LinearLayout that holds the
                    // CurrencyHolder tag.
                    LinearLayout currencyView = ((LinearLayout) v.getParent().getParent());
                    CurrencyHolder currencyHolder = (CurrencyHolder) currencyView.getTag();
                    modifyText(currencyHolder, getCurrencyValueReference());
                }
                // Focus clears the field without the watcher, so the stored quantity and the other
                // rows stay as they were until a number is typed.
                if (hasFocus) {
                    LinearLayout currencyView = ((LinearLayout) v.getParent().getParent());
                    CurrencyHolder currencyHolder = (CurrencyHolder) currencyView.getTag();
                    updateEditText(currencyHolder, "");
                }
            }
        };

        quantity.setOnFocusChangeListener(listener);

        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                CurrencyHolder holder = (CurrencyHolder) v.getTag();
                // Returns false so the long click is not consumed and the context menu registered
                // on the row still opens.
                deletedCurrencyValue = holder.currencyValue;
                return false;
            }
        };

        currencyView.setOnLongClickListener(onLongClickListener);

        View.OnLongClickListener editTextLongClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Long clicks on the amount field reach the row through its grandparent and record
                // the same value as a long click on the row.
                View parent = (View) v.getParent().getParent();
                CurrencyHolder holder = (CurrencyHolder) parent.getTag();
                deletedCurrencyValue = holder.currencyValue;
                return false;
            }
        };

        quantity.setOnLongClickListener(editTextLongClickListener);

        CurrencyHolder currencyHolder = new CurrencyHolder();
        currencyHolder.editText = quantity;
        currencyHolder.textWatcher = textWatcher;
        currencyHolder.currencyValue = currencyValue;

        currencyView.setTag(currencyHolder);

        // Each row gets the remove context menu built in onCreateContextMenu.
        registerForContextMenu(currencyView);

        containerView.addView(currencyView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.remove_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        // Only starts the removal; the row and the stored value are dropped in onFinishUseCase
        // once the use case completes.
        if (item.getItemId() == R.id.removeItem) {
            removeCurrencyValueUseCase.setCurrencyValue(deletedCurrencyValue);
            UseCaseHelper.executeUseCase(removeCurrencyValueUseCase);
            result = true;
        }
        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.kit_currency_converter_menu, menu);
        refreshActionConnector.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.addCurrency:
                ((OnAddCurrencyItemListener) getActivity()).onAddCurrencyItem(currencyValuesUseCase.getCurrencies());
                result = true;
        }
        return result;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The add item is shown only after the loader has produced a currency list.
        menu.findItem(R.id.addCurrency).setVisible(currencyValuesUseCase.getCurrencies() != null);
    }

    private void addCurrency(CurrencyValue currencyValue) {
        // A value the use case already contains is ignored, so a currency is never added twice. A
        // new one is recomputed from the first row, stored in the use case, appended as a row and
        // reported to analytics.
        if (!currencyValuesUseCase.containCurrencyValue(currencyValue)) {
            CurrencyValue currencyValueReference = getCurrencyValueReference();
            currencyValue.updateValueFromCurrencyValue(currencyValueReference);
            currencyValuesUseCase.addCurrencyValue(currencyValue);
            addCurrencyToView(currencyValue);

            TravelKitAppModule.get().getAnalyticsSender().trackAddCurrency(currencyValue.getId());
        }
    }

    /**
     * Returns the first loaded value, or null when none are loaded.
     */
    private CurrencyValue getCurrencyValueReference() {
        CurrencyValue currencyValueReference;
        if (!currencyValuesUseCase.getCurrencyValues().isEmpty()) {
            currencyValueReference = currencyValuesUseCase.getCurrencyValues().get(0);
        } else {
            currencyValueReference = null;
        }
        return currencyValueReference;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == REQUEST_CODE) && (resultCode == Activity.RESULT_OK)) {

            // The new currency is read from the "addNewCurrency" serializable extra; a missing
            // extra gives null and nothing is added.
            CurrencyValue currencyValue = (CurrencyValue) data.getSerializableExtra("addNewCurrency");

            if (currencyValue != null) {
                addCurrency(currencyValue);
            }
        }
    }

    @Override
    public void onStartUseCase() {
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                // Removes only the first row whose id matches the removed value, then drops that
                // value from the loader's list so later rebuilds leave it out.
                for (int i = 0; i < containerView.getChildCount(); i++) {
                    View each = containerView.getChildAt(i);
                    CurrencyHolder holder = (CurrencyHolder) each.getTag();
                    if (deletedCurrencyValue.getId().equals(holder.currencyValue.getId())) {
                        containerView.removeView(each);
                        break;
                    }
                }
                currencyValuesUseCase.removeCurrencyValue(deletedCurrencyValue);
            }
        });
    }

    @Override
    public Boolean goBackOnError(AbstractException e) {
        // A failed removal never navigates back.
        return false;
    }

    /**
     * Marks the next run as forced before executing it; goBackOnError and onFinishUseCase of the
     * connector read this flag.
     */
    public void onRefresh() {
        currencyValuesUseCase.setForceRefresh(true);
        UseCaseHelper.executeUseCase(currencyValuesUseCase);
    }

    /**
     * Implemented by the host activity, which receives the loaded currencies when the add item is
     * chosen.
     */
    public interface OnAddCurrencyItemListener {

        void onAddCurrencyItem(List<Currency> currencies);
    }

    /**
     * Ties a row to its value, amount field and watcher, so updateEditText can detach that exact
     * watcher while writing.
     */
    private class CurrencyHolder {

        public CurrencyValue currencyValue;
        public CurrencyValueEditText editText;
        public CustomTextWatcher textWatcher;
    }

    /**
     * One instance per row, bound to that row's value; it pushes each valid edit into the value
     * and then to the other rows.
     */
    private class CustomTextWatcher implements TextWatcher {

        private CurrencyValue currencyValue;

        CustomTextWatcher(CurrencyValue currencyValue) {
            this.currencyValue = currencyValue;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // do nothing
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            String enteredText = s.toString();
            // Blank text and a lone "." are skipped because Double.valueOf would throw on them;
            // "12.5" sets the quantity to 12.5 and rewrites every other row from it.
            if (StringUtils.isNotBlank(enteredText) && !".".equals(enteredText)) {
                currencyValue.setQuantity(Double.valueOf(enteredText));
                updateCurrencies(currencyValue);
            }
        }
    }

}
