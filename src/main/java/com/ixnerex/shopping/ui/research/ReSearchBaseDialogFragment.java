/*
 * Base dialog for editing a search and running it again. show() passes the search copy and an
 * optional configuration as arguments and sets the caller as target. Subclasses build the content
 * view from the search. Apply validates through ReSearchComponent when the content implements it,
 * writes the view into the model, calls the target's onReSearch, sends analytics and dismisses.
 * Invalid input keeps the dialog open. The search is saved across recreation after the view's
 * current values are written into it.
 */
package com.ixnerex.shopping.ui.research;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.utils.CopyUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.application.ShoppingAppModule;

import java.io.Serializable;

/**
 * {@link AlertDialogFragment} para el re-buscador de productos
 * 
 */
public abstract class ReSearchBaseDialogFragment<T extends Serializable> extends AlertDialogFragment {

    /**
     * Minimum height of the non-scrolling container, converted to pixels in createContentView.
     */
    private static final float  RESEARCH_ROW_MIN_HEIGHT_IN_DP = 65;
    private static final String SEARCH_EXTRA                  = "searchExtra";

    private T                   search;
    private View                contentView;
    private CurrentConfiguration currentConfiguration;

    /**
     * The dialog works on the object returned by CopyUtils.cloneSerializable rather than on the
     * caller's reference. The bound ensures the target can receive onReSearch.
     */
    public static <T extends Fragment & ReSearchListener<?>> void show(T targetFragment, Serializable search, CurrentConfiguration currentConfiguration,
            ReSearchBaseDialogFragment<?> reSearchBaseDialogFragment, String title) {
        FragmentManager fm = targetFragment.getActivity().getSupportFragmentManager();

        Serializable cloneSearch = CopyUtils.cloneSerializable(search);
        reSearchBaseDialogFragment.addParameter(SEARCH_EXTRA, cloneSearch);
        // When the configuration is null no argument is added, and onCreate then reads null.
        if (currentConfiguration != null) {
            reSearchBaseDialogFragment.addParameter("currentConfiguration", currentConfiguration);
        }
        reSearchBaseDialogFragment.setTargetFragment(targetFragment, 0);

        show(fm, reSearchBaseDialogFragment, title, null, targetFragment.getString(R.string.apply), targetFragment.getString(R.string.cancel), true, true, null, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Si se quita de memoria, se recupera el objeto
        if (savedInstanceState != null) {
            // The cast to T is unchecked and erased, so a search of the wrong type only fails
            // where a subclass uses it.
            search = (T) savedInstanceState.getSerializable(SEARCH_EXTRA);
        } else {
            search = (T) getArgument(SEARCH_EXTRA);
        }
        
        // The configuration always comes from the arguments, never from saved state.
        this.currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so fields such as contentView
        // persist.
        setRetainInstance(true);
        dialog.setCanceledOnTouchOutside(true);
        if (shouldSoftInputAdjustResize()) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mientras no se llame este metodo, el search contendra el estado inicial.
        if (contentView instanceof ReSearchComponent) {
            ((ReSearchComponent) contentView).updateModelFromView();
        }
        // Stores the possibly edited search, so unapplied edits survive recreation.
        outState.putSerializable(SEARCH_EXTRA, search);
    }

    @Override
    protected final View createContentView() {
        // The built view is kept in contentView for validation and saving. It is wrapped either in
        // a ScrollView or in a white, centered LinearLayout.
        contentView = createContentView(search, currentConfiguration);
        View view;
        if (addContentScrollView()) {
            ScrollView scrollView = new ScrollView(getActivity());
            scrollView.addView(contentView);
            view = scrollView;
        } else {
            LinearLayout contentViewContainer = new LinearLayout(getActivity());
            contentViewContainer.setBackgroundColor(getResources().getColor(R.color.white));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            contentViewContainer.setLayoutParams(params);
            // On a screen where one dp is two pixels, the 65 dp minimum becomes about 130 pixels.
            int minHeightInPixels = ScreenUtils.convertDpToPixel(RESEARCH_ROW_MIN_HEIGHT_IN_DP, getActivity());
            contentViewContainer.setMinimumHeight(minHeightInPixels);
            contentViewContainer.setGravity(Gravity.CENTER);
            contentViewContainer.addView(contentView);
            view = contentViewContainer;
        }
        return view;
    }
    
    @Override
    protected final void onPositiveClick() {
        // Runs the search and dismisses only when validation passes. Otherwise the dialog stays
        // open for correction.
        if (onApplyButtonReSearchClick()) {
            doResearch(search);
            dismiss();
        }
    }

    @Override
    protected boolean dismissOnPositivoButtonClick() {
        // Returning false leaves dismissal to onPositiveClick, which dismisses only after a valid
        // apply.
        return false;
    }

    /**
     * Se debe crear y construir la vista a mostrar
     * 
     * @param search
     * @param currentConfiguration 
     * 
     * @return vista a mostrar
     */
    protected abstract View createContentView(T search, CurrentConfiguration currentConfiguration);

    protected View getContentView() {
        return contentView;
    }

    protected abstract SearchType getSearchType();

    protected abstract AppModule getAppModule();

    /**
     * @return {@code true} si se realiza el re-search {@code false} en caso contrario
     */
    protected final boolean onApplyButtonReSearchClick() {
        // Content that is not a ReSearchComponent always passes. The model is updated only on
        // success, so invalid input never overwrites the search.
        if (contentView instanceof ReSearchComponent) {
            ReSearchComponent view = (ReSearchComponent) contentView;
            boolean validate = view.validate();
            if (validate) {
                view.updateModelFromView();
            }
            return validate;
        }
        return true;
    }

    /**
     * Subclass hook that picks the scrolling wrapper; it defaults to false.
     */
    protected boolean addContentScrollView() {
        return false;
    }
    
    /**
     * Subclass hook that enables resize-on-keyboard mode in onCreateDialog; it defaults to false.
     */
    protected boolean shouldSoftInputAdjustResize() {
        return false;
    }
    
    /**
     * The cast relies on show()'s ReSearchListener bound. Analytics is sent after the target
     * callback, with the module name and search type.
     */
    @SuppressWarnings("unchecked")
    protected void doResearch(T search) {
        ((ReSearchListener<T>) getTargetFragment()).onReSearch(search, getSearchType());
        ShoppingAppModule.get().getAnalyticsSender().trackReSearch(getAppModule().getName(), getSearchType());
    }
    
    public static interface ReSearchListener<T extends Serializable> {

        public void onReSearch(T search, SearchType searchType);

    }

    
    
}
