/*
 * Exposes the home module to the other modules. Both start methods open HomeActivity in a new
 * task, and getNavigationView inflates the shared navigation layout with a page already selected.
 * The facade builds this class on top of the home app module.
 */
package com.ixnerex.home.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.core.ExtendedAppModule;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.home.HomeApi;
import com.ixnerex.home.HomeApiModuleFacade;
import com.ixnerex.home.R;
import com.ixnerex.home.ui.HomeActivity;
import com.ixnerex.home.ui.navigation.DespegarNavigationView;

/**
 * Implementación de la api concreta de este modulo, es la que se expone despues al resto de los modulos
 */
public class HomeApiImpl extends HomeApi {

	public HomeApiImpl(@NonNull ExtendedAppModule<HomeApiModuleFacade> appModule) {
		super(appModule);
	}
	
	/**
	 * Ignores the CurrentConfiguration argument and behaves exactly like the two-argument
	 * overload.
	 */
	@Deprecated
	@Override
	public void startHomeActivityInNewTask(Context context, CurrentConfiguration currentConfiguration, boolean forwardToLogin) {
		HomeActivity.startInNewTask(context, forwardToLogin);
	}

    @Override
    public void startHomeActivityInNewTask(Context context, boolean forwardToLogin) {
        HomeActivity.startInNewTask(context, forwardToLogin);
    }
    
    @Override
    public View getNavigationView(ViewGroup rootView, int navigationPageIndex){
    	// The layout is inflated without being attached (false), so the caller decides where to
    	// add the returned root. The index goes to the DespegarNavigationView found inside it, and
    	// the outer root, not the navigation view, is returned.
    	LayoutInflater inflater = (LayoutInflater) rootView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	ViewGroup root = (ViewGroup) inflater.inflate(R.layout.hom_navigation_view, rootView, false);
    	DespegarNavigationView navigationView = (DespegarNavigationView) root.findViewById(R.id.navigationView);
    	navigationView.setSelectedIndex(navigationPageIndex);
    	return root;
    }
}
