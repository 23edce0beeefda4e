/*
 * Shows the configurable countries in an auto-fitting grid. Tapping a country sets its code on the
 * retained CountryConfigurationUseCase and executes it. On success the home activity is started
 * and this activity finished. On failure the grid selection goes back to the country of the
 * current site. The listener is registered in onResume and unregistered in onPause.
 */
package com.ixnerex.ui.config;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnerex.AppLibApplication;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.applib.R;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.loading.FragmentLoading;
import com.ixnerex.commons.loading.NonBlockingLoading;
import com.ixnerex.commons.ui.AutofitGridLayoutManager;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.usecase.CountryConfigurationUseCase;

import java.util.List;

public class CountryConfigurationGridFragment extends AbstractRecyclerFragment {

	private CountryConfigurationUseCase countryConfigurationUseCase;
	private AndroidUseCaseListener countryConfigurationUseCaseListener;

	public CountryConfigurationGridFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the instance retained, onCreate is not repeated when the activity is re-created, so
		// the use case and listener created here persist.
		setRetainInstance(true);

		countryConfigurationUseCase = new CountryConfigurationUseCase();
		countryConfigurationUseCaseListener = new AndroidUseCaseListener() {

			@Override
			public void onFinishUseCase() {
				// Starting home and finishing the activity are posted through executeOnUIThread
				// rather than run directly in the callback.
				CountryConfigurationGridFragment.this.executeOnUIThread(new Runnable() {
					@Override
					public void run() {
						CoreAndroidApplication.get().startHomeActivity(CountryConfigurationGridFragment.this.getActivity());
						CountryConfigurationGridFragment.this.getActivity().finish();
					}
				});
			}

			@Override
			public void onFinishFailedUseCase(final AbstractException abstractException) {
				CountryConfigurationGridFragment.this.executeOnUIThread(new Runnable() {
					@Override
					public void run() {
						// Re-marks the item whose code equals the current site, so the selection
						// moves back from the tapped country while the site is unchanged.
						checkSelectedItem();
					}
				});
				super.onFinishFailedUseCase(abstractException);
			}

			@Override
			public Boolean goBackOnError(AbstractException abstractException) {
				return false;
			}

			@Override
			protected FragmentIf getFragmentIf() {
				return CountryConfigurationGridFragment.this;
			}
		};
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		List<CountryType> countries = CountryType.getAllConfigurableCountryTypes();

		setAdapter(new RecyclerViewAdapter(new CountryRecyclerViewType() {
			@Override
			public boolean isSelectable() {
				return true;
			}

			@Override
			public void onItemSelected(CountryType item, View view) {
				// The same use case instance serves every tap; each selection overwrites the
				// country code before the use case executes again.
				countryConfigurationUseCase.setCountryCode(item.getCountryCode());
				UseCaseHelper.executeUseCase(countryConfigurationUseCase);
			}

			@Override
			public AbstractRecyclerFragment getAbstractRecyclerFragment() {
				return CountryConfigurationGridFragment.this;
			}
		}, countries));

		// Marks the current site's country as soon as the grid is built.
		checkSelectedItem();
	}

	private void checkSelectedItem() {
		String currentCountryCode = AppLibApplication.get().getSite();
		// A linear scan over all items; if no code matches, no selection is set, and if several
		// match, the last one wins.
		for (int i = 0; i < getAdapter().getItemCount(); i++) {
			boolean selected = ((CountryType) getAdapter().getItem(i)).getCountryCode().equals(currentCountryCode);
			if (selected) {
				getAdapter().setSelectedItemPosition(i);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister call in onPause, so the listener is attached only while the
		// fragment is resumed.
		UseCaseHelper.registerUseCase(countryConfigurationUseCase, countryConfigurationUseCaseListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		UseCaseHelper.unregisterUseCase(countryConfigurationUseCase, countryConfigurationUseCaseListener);
	}

	@Override
	@NonNull
	protected RecyclerView.LayoutManager createLayoutManager() {
		// The column width comes from the countryItemWidth dimension, converted to pixels.
		return new AutofitGridLayoutManager(getActivity(), ScreenUtils.convertDimenToPixel(R.dimen.countryItemWidth));
	}

	@Override
	public FragmentLoading getDefaultLoading() {
		NonBlockingLoading nonBlockingLoading = new NonBlockingLoading();
		// Returns a non-blocking loading, with false passed to
		// setIsNonBlockingLoadingDisplayedByDefault for this fragment.
		nonBlockingLoading.setIsNonBlockingLoadingDisplayedByDefault(false, this);
		return nonBlockingLoading;
	}
}
