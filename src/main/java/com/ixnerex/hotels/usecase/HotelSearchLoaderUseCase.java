package com.ixnerex.hotels.usecase;

import android.support.annotation.Nullable;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.repository.sqlite.HotelSearchRepository;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;

/**
 * Loads the stored default hotel search for the configuration, along with the latest searched
 * cities the shopping base loads. getHotelSearch stays null until the use case has run, or when
 * nothing is stored.
 */
public class HotelSearchLoaderUseCase extends ShoppingSearchLoaderUseCase {

	private static final long serialVersionUID = -6624430590218227340L;

	private CurrentConfiguration currentConfiguration;

	private HotelSearch hotelSearch;

	@Override
	protected void innerExecute() {
		hotelSearch = HotelSearchRepository.getDefaultHotelSearch(currentConfiguration);
	}

	public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}

	@Nullable
	public HotelSearch getHotelSearch() {
		return hotelSearch;
	}
}
