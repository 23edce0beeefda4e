/*
 * Loads points of interest around a hotel through the general API service, using a fixed radius
 * and result cap. Set the hotel id before running, then read getPoints afterwards.
 */
package com.ixnerex.usecase;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.AbstractApiUseCase;
import com.ixnerex.domain.places.PointOfInterest;
import com.ixnerex.service.ApiService;

import java.util.List;

public class PointsOfInterestUseCase extends AbstractApiUseCase<ApiService> {
	
	private static final long serialVersionUID = -9078022330841372046L;
	private static final int MAX_RESULTS = 200;
	/**
	 * Passed to getPointsOfInterest as the radius argument, alongside MAX_RESULTS as the cap.
	 */
	private static final int RADIUS = 30;

	private long hotelId;
	private List<PointOfInterest> points;
	
	public PointsOfInterestUseCase() {
		super(AndroidApplication.getApiService());
	}
	
	@Override
	protected void doExecute() {
		points = getApiService().getPointsOfInterest(hotelId, RADIUS, MAX_RESULTS);
	}

	public void setHotelId(long hotelId) {
		this.hotelId = hotelId;
	}

	public List<PointOfInterest> getPoints() {
		return points;
	}

}
