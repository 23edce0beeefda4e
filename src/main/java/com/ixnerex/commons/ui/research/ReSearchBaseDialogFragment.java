/*
 * Base dialog for editing a search and handing the result back to the fragment that opened it.
 * show puts a cloned search and an optional configuration into the fragment's parameters, sets the
 * caller as target fragment and opens the dialog with apply and cancel buttons. onCreate reads the
 * search back, and createContentView asks the subclass for the editing view. Apply validates that
 * view, copies its values into the search and calls the target's onReSearch with the subclass's
 * SearchType, then dismisses.
 */
package com.ixnerex.commons.ui.research;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ScrollView;

import com.ixnerex.analytics.SearchType;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.utils.CopyUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.gm.despegar.R;

import java.io.Serializable;

public abstract class ReSearchBaseDialogFragment<T extends Serializable> extends AlertDialogFragment {

    /**
     * The target fragment must implement this, since doResearch casts getTargetFragment to it.
     */
    public interface ReSearchListener<T extends Serializable> {
        public void onReSearch(T search, SearchType searchType);
    }
    
    private static final String SEARCH_EXTRA = "searchExtra";
    
    private T search;
    private CurrentConfiguration currentConfiguration; 
    private View contentView;

    public static <T extends Fragment & ReSearchListener<?>> void show(T targetFragment, Serializable search, 
    		CurrentConfiguration currentConfiguration, ReSearchBaseDialogFragment<?> fragment, String title) {
        FragmentManager fm = targetFragment.getActivity().getSupportFragmentManager();
        Serializable cloneSearch = CopyUtils.cloneSerializable(search);
        // This literal matches SEARCH_EXTRA, the key that onCreate and onSaveInstanceState read
        // and write.
        fragment.addParameter("searchExtra", cloneSearch);
        
        // The dates and passengers dialogs pass null here; only the location and cities dialogs
        // supply a configuration.
        if (currentConfiguration != null) {
            fragment.addParameter("currentConfiguration", currentConfiguration);
        }
        // This target is the fragment that doResearch later casts to ReSearchListener.
        fragment.setTargetFragment(targetFragment, 0);
        
        show(fm, fragment, title, null,
        		targetFragment.getString(R.string.apply), 
        		targetFragment.getString(R.string.cancel),
                true, true, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved search is used, because onSaveInstanceState wrote the view's
        // edits into it. The argument holds only the search as it was first shown.
        if (savedInstanceState != null) {
            search = (T) savedInstanceState.getSerializable("searchExtra");
        } else {
            search = (T) getArgument("searchExtra");
        }
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Retaining the instance keeps the search and contentView fields across configuration
        // changes.
        setRetainInstance(true);
        dialog.setCanceledOnTouchOutside(true);
        if (shouldSoftInputAdjustResize()) {
            dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        
        return dialog;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Unapplied edits in the view are copied into the search before it is saved, so a
        // recreated dialog shows them again.
        if (contentView instanceof ReSearchComponent) { 
            ((ReSearchComponent) contentView).updateModelFromView();
        }
        outState.putSerializable(SEARCH_EXTRA, search);
    }

    @Override
    protected final View createContentView() {
        // The unwrapped subclass view is stored, so getContentView and validation see it even when
        // it sits inside a ScrollView.
        this.contentView = createContentView(search, currentConfiguration);
        View view;
        if (addContentScrollView()) {
            ScrollView scrollView = new ScrollView(getActivity());
            scrollView.addView(contentView);
            view = scrollView;
        } else {
            view = contentView;
        }
        return view;
    }
    
	@Override
    protected final void onPositiveClick() {
        // Dismissal happens only after validation passes. With invalid input the method returns
        // and the dialog stays open.
        if (onApplyButtonReSearchClick()) {
            doResearch(search);
            this.dismiss();
        }
    }

    @Override
    protected boolean dismissOnPositivoButtonClick() {
        return false;
    }
    
    protected View getContentView() {
        return contentView;
    }

    /**
     * A content view that is not a ReSearchComponent counts as valid and leaves the search
     * unchanged. A component's values go into the model only when validate returns true.
     */
    protected final boolean onApplyButtonReSearchClick(){
        boolean valid = true;
        View view = contentView;
        if (view instanceof ReSearchComponent) {
            ReSearchComponent compound = (ReSearchComponent) view;
            valid = compound.validate();
            if (valid) {
                compound.updateModelFromView();
            }
        }
        return valid;
    }
    
    protected boolean addContentScrollView(){
    	return false;
    }
    
    protected boolean shouldSoftInputAdjustResize(){
    	return false;
    }
    
    /**
     * The default passes the edited search to the target fragment set in show. That fragment must
     * implement ReSearchListener, or the cast fails.
     */
    protected void doResearch(T search) {
    	@SuppressWarnings("unchecked")
		ReSearchListener<T> listener = (ReSearchListener<T>) getTargetFragment();
        listener.onReSearch(search, getSearchType());
    }
    
    /**
     * Called from createContentView with the current search; the configuration is null for dialogs
     * opened without one.
     */
    protected abstract View createContentView(T search, CurrentConfiguration currentConfiguration);

    protected abstract SearchType getSearchType();

}
