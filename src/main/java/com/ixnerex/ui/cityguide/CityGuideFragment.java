/*
 * Shows city guides as a list. On resume it runs a city guide use case. When the use case
 * finishes, it builds a CityGuideAdapter from the use case's list on the UI thread and hides the
 * loading indicator. Tapping an item opens the guide's app or offers to download it, and analytics
 * records which of the two happened. The fragment is retained across configuration changes, so the
 * use case object and the loaded configuration outlive the activity instance.
 */
package com.ixnerex.ui.cityguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ExternalAppsUtils;
import com.ixnerex.domain.cityguide.CityGuide;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.usecase.cityguide.CityGuideUseCase;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.gm.despegar.R;

public class CityGuideFragment extends AbstractListFragment<CityGuide> {

	private CityGuideUseCase cityGuideUseCase;
	private CurrentConfiguration currentConfiguration;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		this.currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		cityGuideUseCase = new CityGuideUseCase();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the XML root's layout parameters are not resolved
		// against any container.
		return inflater.inflate(R.layout.city_guide_fragment, null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPauseUseCase in onPause, with this fragment passed as the listener whose
		// onFinishUseCase receives the result.
		onResumeUseCase(cityGuideUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(cityGuideUseCase, this);
	}

	@Override
	public void onFinishUseCase() {
		// The completion callback may arrive off the main thread, so building the adapter and
		// dismissing the loading view are posted through executeOnUIThread.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// A fresh adapter is built on each completion and replaces whatever the list
				// showed before.
				CityGuideAdapter cityGuideAdapter = new CityGuideAdapter(getActivity(), cityGuideUseCase.getCityGuideList(),currentConfiguration);
				setListAdapter(cityGuideAdapter);
				dismissLoading();
			}
		});
	}

	@Override
	public void onItemSelected(CityGuide cityGuide) {
		// A true result from launchOrDownloadApp is tracked as an open and false as a download,
		// both keyed by getCityIata().
		if(ExternalAppsUtils.launchOrDownloadApp(this.getActivity(), cityGuide.getPackageName())){
			DespegarAnalyticsSender.get().trackOpenCityGuide(cityGuide.getCityIata());
		}else{
			DespegarAnalyticsSender.get().trackDownloadCityGuide(cityGuide.getCityIata());
		}
	}
	
}
