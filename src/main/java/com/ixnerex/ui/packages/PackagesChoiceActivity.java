/*
 * Hosts the package choice list. start packs the configuration, search, night grouping and search
 * hash into the intent, and onCreate hands those extras as arguments to a new
 * PackagesChoiceFragment. When a package is picked, onPackageSelected either shows
 * PackagesDetailFragment next to the list on 10-inch landscape screens or launches
 * PackagesDetailActivity on other screens.
 */
package com.ixnerex.ui.packages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.packages.PackageItem;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.domain.packages.PackagesByNightGroup;
import com.gm.despegar.R;

import java.util.List;

public class PackagesChoiceActivity extends DespegarAbstractFragmentActivity {

	/**
	 * These extra keys become the choice fragment's arguments, because onCreate passes
	 * getIntent().getExtras() to it unchanged.
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch,
			PackagesByNightGroup packageByNightgroup, String searchHash) {
		Intent intent = new Intent(context, PackagesChoiceActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("packageSearchExtra", packageSearch);
		intent.putExtra("groupedByNightExtra", packageByNightgroup);
		intent.putExtra("searchHashExtra", searchHash);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.packages_flight_activity);
		// The fragment is added only on first creation. On recreation the fragment manager
		// restores the existing one, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			Fragment packagesFlightFragment = instanceFragment(PackagesChoiceFragment.class, getIntent()
					.getExtras());
			addFragment(packagesFlightFragment, R.id.packageFlightContainer, false);
		}
		setTitle(getString(R.string.selectPackageTitle));
	}

	/**
	 * Builds the detail fragment's arguments. The same search is stored under both
	 * "packageSearchExtra" and "packagesSearchExtra", searchHash is stored as a string and the
	 * other values as Serializable.
	 */
	private void changePackageDetailFragment(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch,
			String packageId, String clusterId, String searchHash, PackagesByNightGroup packagesByNightGroup,
			PackageItem packageItemSelected) {
		Bundle arguments = new Bundle();
		arguments.putSerializable("currentConfiguration", currentConfiguration);
		arguments.putSerializable("packageSearchExtra", packageSearch);
		arguments.putSerializable("clusterIdExtra", clusterId);
		arguments.putSerializable("packageIdExtra", packageId);
		arguments.putSerializable("groupedByNightExtra", packagesByNightGroup);
		arguments.putSerializable("packagesSearchExtra", packageSearch);
		arguments.putString("searchHashExtra", searchHash);
		arguments.putSerializable("packageItemSelected", packageItemSelected);
		Fragment packageDetails = instanceFragment(PackagesDetailFragment.class, arguments);
		// Replacing rather than adding swaps out any previously shown detail, so repeated
		// selections do not pile up fragments in the container.
		replaceFragment(packageDetails, R.id.packagesDetailsContainer, false);
	}

	public void onPackageSelected(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch,
			String packageId, String clusterId, String searchHash, PackagesByNightGroup packagesByNightGroup,
			PackageItem packageItemSelected) {
		if (ScreenUtils.is10InchesLand()) {
			changePackageDetailFragment(currentConfiguration, packageSearch, packageId, clusterId, searchHash,
					packagesByNightGroup, packageItemSelected);
			// The placeholder text is hidden once a detail fragment fills the side container.
			this.findView(R.id.textViewNoSelectedPackage).setVisibility(View.GONE);
		} else {
			PackagesDetailActivity.start(this, currentConfiguration, packageSearch, packageId, clusterId, searchHash,
					packagesByNightGroup, packageItemSelected);
		}
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_PACKAGE;
	}

}
