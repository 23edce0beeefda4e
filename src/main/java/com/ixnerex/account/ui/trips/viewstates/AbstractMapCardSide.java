/*
 * Renders the map face of a trip card. It sets up the footer like the detail side and obtains its
 * MapView from the subclass. The map has its own lifecycle: instantiateMap creates and resumes the
 * view and requests the GoogleMap asynchronously. onMapReady then centres the camera on the
 * subclass's position and adds a marker there. The detail button flips back to the default side
 * and destroys the map, so instantiateMap is needed again before the map is used.
 */
package com.ixnerex.account.ui.trips.viewstates;

import android.view.View;
import android.widget.Button;

import com.ixnerex.account.R;
import com.ixnerex.account.analytics.DashboardClusterActions;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.SideType;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public abstract class AbstractMapCardSide extends CardSide implements OnMapReadyCallback {

	protected Button detailButton;
	protected Button contactButton;
	protected Button mapButton;

	protected MapView map;


	@Override
	public SideType getSideType() {
		return SideType.VISASMAP;
	}


	@Override
	protected void findLayoutViews(View containerView) {
		this.contactButton = (Button) containerView.findViewById(R.id.contactButton);
		this.contactButton.setVisibility(View.GONE);

		this.detailButton = (Button) containerView.findViewById(R.id.detailButton);
		this.detailButton.setText(R.string.accTripFooterReady);

		this.mapButton = (Button) containerView.findViewById(R.id.visaMapButton);
		this.mapButton.setVisibility(View.GONE);
		// May be null; instantiateMap and destroyMap both skip a null map.
		this.map = this.getMapView(containerView);

	}


	@Override
	public void populateView(final ReservationItem reservationItem, final ClickCardListener clickCardListener, final AbstractFlipperRecyclerViewHolder abstractViewHolderSide, Integer minHeight) {
		if (reservationItem.getReservation().isPartial()) {
			return;
		}

		if (minHeight != null) {
			this.containerView.setMinimumHeight(minHeight);
		}

		detailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickCardListener.onCardClicked(AbstractMapCardSide.this, abstractViewHolderSide.defaultSide, false, abstractViewHolderSide.itemView);
				// The map is destroyed right after the flip is requested, so it must be set up
				// again with instantiateMap before the map is shown again.
				destroyMap();
			}
		});

		detailButton.setClickable(true);
		populateBody(reservationItem, clickCardListener, abstractViewHolderSide);
	}


	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Initialised before BitmapDescriptorFactory is used for the marker icon.
		MapsInitializer.initialize(this.context);

		// The camera ends centred on getLatLng at zoom 15, because the later animation takes over
		// from this zoom-10 one.
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(this.getLatLng(), 10);
		googleMap.animateCamera(update);

		// The map toolbar and the my-location button are turned off.
		googleMap.getUiSettings().setMapToolbarEnabled(false);
		googleMap.getUiSettings().setMyLocationButtonEnabled(false);

		googleMap.addMarker(new MarkerOptions()
								.position(this.getLatLng())
								.title(this.getMarketTitle())
								.icon(BitmapDescriptorFactory
								.fromResource(this.getMarkerResId())));
		googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(this.getLatLng(), 15));
	}


	@Override
	public DashboardClusterActions getActionType() {
		return DashboardClusterActions.MAP;
	}


	/**
	 * Passes no saved state to onCreate. The order matters: create, then resume, then request the
	 * map, whose callback is onMapReady on this side.
	 */
	public void instantiateMap() {
		if (map != null) {
			this.map.onCreate(null);
			this.map.onResume();
			this.map.getMapAsync(this);
		}
	}


	public void destroyMap() {
		if (map != null) {
			this.map.onDestroy();
		}
	}


	protected abstract void populateBody(final ReservationItem reservationItem, final ClickCardListener clickCardListener, final AbstractFlipperRecyclerViewHolder abstractViewHolderSide);
	protected abstract MapView getMapView(View containerView);
	/**
	 * Called three times per onMapReady, for both camera moves and the marker, so it should return
	 * the same point on each call.
	 */
	protected abstract LatLng getLatLng();
	/**
	 * Used as the marker's title.
	 */
	protected abstract String getMarketTitle();
	/**
	 * Drawable resource for the marker icon.
	 */
	protected abstract int getMarkerResId();

}
