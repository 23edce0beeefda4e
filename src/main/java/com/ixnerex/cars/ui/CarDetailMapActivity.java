/*
 * Hosts CarDetailMapFragment to show one rental office on a map, with a menu item that opens
 * street view at the office's coordinates. The fragment registers a back-press listener here, and
 * the activity calls it just before its normal back handling.
 */
package com.ixnerex.cars.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarOfficeProvider;
import com.ixnerex.commons.android.ui.maps.StreetViewActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;

import java.util.List;

public class CarDetailMapActivity extends DespegarFragmentContainerActivity {

	public interface OnBackPressedListener {
		public void doBack();
	}

	/**
	 * Set by the hosted fragment when its view is created. It stays null until then, and in that
	 * case a back press only does the default handling.
	 */
	private OnBackPressedListener onBackPressedListener;

	/**
	 * The "office" and "dropOff" extra keys match the OFFICE and DROP_OFF constants that the
	 * fragment reads as arguments.
	 */
	public static void start(Context context, CarOfficeProvider carOfficeProvider, boolean isDropOff) {
		Intent intent = new Intent(context, CarDetailMapActivity.class);
		intent.putExtra("office", carOfficeProvider);
		intent.putExtra("dropOff", isDropOff);
		context.startActivity(intent);

	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CarDetailMapFragment.class;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.car_deatil_map_menu, menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Street view uses the latitude and longitude of the office passed in the "office" extra.
		if (item.getItemId() == R.id.streetViewMenu) {
			CarOfficeProvider carOfficeProvider = getExtra("office");
			StreetViewActivity.start(this, carOfficeProvider.getCarGeolocation().getLatitude(),
					carOfficeProvider.getCarGeolocation().getLongitude());
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return CarAppModule.PRODUCTS_CARS;
	}

	/**
	 * The listener runs before super.onBackPressed, so its tracking call happens before the
	 * activity handles the back press.
	 */
	public void onBackPressed() {
		if (onBackPressedListener != null) {
			onBackPressedListener.doBack();
		}
		super.onBackPressed();
	}

	public OnBackPressedListener getOnBackPressedListener() {
		return onBackPressedListener;
	}

	public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
		this.onBackPressedListener = onBackPressedListener;
	}
}
