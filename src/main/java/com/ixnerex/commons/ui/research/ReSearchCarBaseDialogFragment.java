/*
 * Car re-search dialogs open through this show, which fixes the title to the cars string and
 * passes the search, configuration and dialog instance on to the base show.
 */
package com.ixnerex.commons.ui.research;

import android.support.v4.app.Fragment;

import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.gm.despegar.R;

import java.io.Serializable;

public abstract class ReSearchCarBaseDialogFragment extends ReSearchBaseDialogFragment<CarSearch> {
	
	 public static <T extends Fragment & ReSearchListener<CarSearch>> void show(T targetFragment, Serializable search,
	            CurrentConfiguration currentConfiguration, ReSearchBaseDialogFragment<?> fragment) {
		 show(targetFragment, search, currentConfiguration, fragment, targetFragment.getString(R.string.cars));
	 }

}
