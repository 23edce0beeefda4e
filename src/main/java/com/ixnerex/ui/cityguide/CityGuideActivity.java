/*
 * Launches a screen that hosts a city guide fragment. It passes the current configuration as the
 * "currentConfiguration" intent extra. It shows a grid fragment on screens of seven inches or more
 * and a list fragment otherwise.
 */
package com.ixnerex.ui.cityguide;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;

import java.util.List;

public class CityGuideActivity extends DespegarFragmentContainerActivity {
	
	/**
	 * The extra key is the same one both city guide fragments pass to getArgument, so renaming it
	 * here means renaming it there too.
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, CityGuideActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		context.startActivity(intent);
	}
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		// The size check is made each time the container asks for the class, so the choice follows
		// ScreenUtils.is7InchesOrLarger at that moment.
		if(ScreenUtils.is7InchesOrLarger()) return CityGuideLargeFragment.class;
		return CityGuideFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}
	
}
