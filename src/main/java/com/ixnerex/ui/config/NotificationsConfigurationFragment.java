/*
 * Shows three notification switches, for bookings, city guides and promotions. Each is stored as a
 * boolean preference keyed by its NotificationType name. Every switch starts from its stored
 * value, defaulting to true when none is stored, and writes back on each change. Tapping anywhere
 * on a row flips that row's switch, which fires the same save listener, so each preference is
 * persisted in one place. The up arrow is enabled except on large landscape tablets.
 */
package com.ixnerex.ui.config;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.notifications.NotificationType;
import com.gm.despegar.R;

public class NotificationsConfigurationFragment extends AbstractFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		// Except when is10InchesLand is true, home shows as up, and the hosting activity handles
		// it by finishing; getActionBar() must be non-null at this point.
		if (!ScreenUtils.is10InchesLand()) {
			getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.notifications_configuration_fragment, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Looked up in onViewCreated, after onCreateView has inflated the layout that findView
		// searches.
		LinearLayout bookingRow = (LinearLayout) findView(R.id.bookingRow);
		LinearLayout cityGuidesRow = (LinearLayout) findView(R.id.cityGuidesRow);
		LinearLayout promotionsRow = (LinearLayout) findView(R.id.promotionsRow);

		final CompoundButton bookingCompoundButton = (CompoundButton) findView(R.id.bookingButton);
		final CompoundButton cityGuidesCompoundButton = (CompoundButton) findView(R.id.cityGuidesButton);
		final CompoundButton promotionCompoundButton = (CompoundButton) findView(R.id.promotionButton);

		// Stored states are applied before any listener is attached, so loading them does not
		// trigger a save.
		bookingCompoundButton.setChecked(SharedPreferencesUtils.loadPreferenceAsBoolean(NotificationType.BOOKING_NOTIFICATIONS.getName(), Boolean.TRUE));
		cityGuidesCompoundButton.setChecked(SharedPreferencesUtils.loadPreferenceAsBoolean(NotificationType.CITY_GUIDES_NOTIFICATIONS.getName(), Boolean.TRUE));
		promotionCompoundButton.setChecked(SharedPreferencesUtils.loadPreferenceAsBoolean(NotificationType.PROMOTION_NOTIFICATIONS.getName(), Boolean.TRUE));

		bookingCompoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each change is persisted at once, so leaving the screen needs no separate save
				// step.
				SharedPreferencesUtils.savePreference(NotificationType.BOOKING_NOTIFICATIONS.getName(), Boolean.valueOf(isChecked));
			}
		});

		cityGuidesCompoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferencesUtils.savePreference(NotificationType.CITY_GUIDES_NOTIFICATIONS.getName(), Boolean.valueOf(isChecked));
			}
		});

		promotionCompoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferencesUtils.savePreference(NotificationType.PROMOTION_NOTIFICATIONS.getName(), Boolean.valueOf(isChecked));
			}
		});

		bookingRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setChecked with the opposite state raises onCheckedChanged, so a row tap is
				// saved by the listener above. For example, a stored false becomes true and is
				// saved as true.
				bookingCompoundButton.setChecked(!bookingCompoundButton.isChecked());
			}
		});

		cityGuidesRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cityGuidesCompoundButton.setChecked(!cityGuidesCompoundButton.isChecked());
			}
		});

		promotionsRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				promotionCompoundButton.setChecked(!promotionCompoundButton.isChecked());
			}
		});
	}

}
