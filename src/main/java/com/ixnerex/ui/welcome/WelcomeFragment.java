/*
 * Shows the configurable countries as a grid; tapping one runs WelcomeUseCase to switch the site
 * to that country. When the use case finishes, the listener runs on the UI thread. If
 * ActivityRedirectHelper holds an original startup intent, that intent is replayed. Otherwise the
 * activity's ACTION_VIEW URI is routed through the app URI mapper using the freshly loaded
 * configuration, or, with no such URI, home is opened with login, and the activity is finished.
 * The use case and listener are created once in onCreate. The listener is registered in onResume
 * and unregistered in onPause.
 */
package com.ixnerex.ui.welcome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.ixnerex.ActivityRedirectHelper;
import com.ixnerex.AppLibApplication;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.applib.R;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.loading.FragmentLoading;
import com.ixnerex.commons.loading.NonBlockingLoading;
import com.ixnerex.commons.ui.AutofitGridLayoutManager;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.ui.config.CountryRecyclerViewType;

public class WelcomeFragment extends AbstractRecyclerFragment {

    private ActivityRedirectHelper activityRedirectHelper;
	private WelcomeUseCase welcomeUseCase;
	private AndroidUseCaseListener welcomeUseCaseListener;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Retaining the instance keeps the same use case and listener objects across configuration
        // changes such as rotation, so a country switch in progress keeps its state.
        setRetainInstance(true);
        
        activityRedirectHelper = new ActivityRedirectHelper(getActivity());

		welcomeUseCase = new WelcomeUseCase();

		welcomeUseCaseListener = new AndroidUseCaseListener() {
			@Override
			public void onFinishUseCase() {
				executeOnUIThread(new Runnable() {
					@Override
					public void run() {
						// In this branch the activity is not finished here; only the else branch
						// calls finish().
						if (activityRedirectHelper.hasOriginalStartupIntentExtra()){
							activityRedirectHelper.startOriginalStartupIntent(true);
						} 
						else {
							Intent intent = getActivity().getIntent();
	
					        Uri startupUri = intent.getData();
				        	// By this point doExecute has set getCurrentConfiguration(), so the
				        	// mapper receives the configuration of the country just chosen.
				        	if (startupUri != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
				        		AppLibApplication.get().getUriMapper().startActivityFromUri(getActivity(), welcomeUseCase.getCurrentConfiguration(), startupUri);
				        	} else {
				        		AppLibApplication.get().startHomeActivityWithLogin(getActivity());
				        	}
				        	// Removes the welcome activity once the next screen has been started.
				        	getActivity().finish();
						}
					}
				});
			}
			@Override
			protected FragmentIf getFragmentIf() {
				return WelcomeFragment.this;
			}
		};
	}

	@Override
	@NonNull
	protected RecyclerView.LayoutManager createLayoutManager() {
		// The grid's column width comes from the countryItemWidth dimension, converted to pixels.
		return new AutofitGridLayoutManager(getActivity(), ScreenUtils.convertDimenToPixel(R.dimen.countryItemWidth));
	}
	
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The host activity must be an AbstractFragmentActivity with a non-null support action
		// bar; otherwise the cast or afterInitAppBar fails.
		afterInitAppBar(((AbstractFragmentActivity) getActivity()).getSupportActionBar());
		
		setAdapter(new RecyclerViewAdapter(new CountryRecyclerViewType() {
			@Override
			public void onItemSelected(CountryType countryType, View view) {
				// Each tap overwrites the country code on the single shared use case before
				// running it. A second tap reuses the same instance with the new code.
				welcomeUseCase.setCountryCode(countryType.getCountryCode());

				UseCaseHelper.executeUseCase(welcomeUseCase);
			}
			
			@Override
			public AbstractRecyclerFragment getAbstractRecyclerFragment() {
				return WelcomeFragment.this;
			}
		} , CountryType.getAllConfigurableCountryTypes()));
	}
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	// Balanced by the unregister call in onPause, which uses the same use case and listener
    	// pair.
    	UseCaseHelper.registerUseCase(welcomeUseCase, welcomeUseCaseListener);
    }
    
    @Override
    public void onPause() {
    	super.onPause();

    	UseCaseHelper.unregisterUseCase(welcomeUseCase, welcomeUseCaseListener);
    }
    
    /**
     * Welcome has no up navigation and no title (the base screens have no app bar hook, so onViewCreated calls it).
     */
    private void afterInitAppBar(ActionBar appBar) {
    	appBar.setDisplayHomeAsUpEnabled(false);
    	appBar.setDisplayShowTitleEnabled(false);
    }
    
    @Override
    public FragmentLoading getDefaultLoading() {
    	NonBlockingLoading nonBlockingLoading = new NonBlockingLoading();
    	// The non-blocking loading indicator starts hidden by default for this fragment.
    	nonBlockingLoading.setIsNonBlockingLoadingDisplayedByDefault(false, this);
    	return nonBlockingLoading;
    }
    
}
