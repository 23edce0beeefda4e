/*
 * Chooses a BannerLoader for the screen that hosts the banner, based on the fragment's concrete
 * class and, for some screens, on whether the device is a 10-inch tablet in landscape. List,
 * details and road-trip screens get a ListBannerLoader for their product. Profile screens on that
 * tablet layout get a BubbleBannerLoader. The home screen, the BannerFragment and the
 * booking-thanks screens each get their own loader. Any other fragment gets a DefaultBannerLoader,
 * which adds nothing.
 */
package com.ixnerex.ui.promotions;

import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.ui.car.CarDetailsFragment;
import com.ixnerex.ui.car.CarListFragment;
import com.ixnerex.ui.car.booking.CarBookingThanksFragment;
import com.ixnerex.ui.flight.FlightDetailsFragment;
import com.ixnerex.ui.flight.FlightListFragment;
import com.ixnerex.ui.flight.booking.FlightBookingThanksFragment;
import com.ixnerex.ui.home.HomeXLargeFragment;
import com.ixnerex.ui.hotel.HotelDetailsFragment;
import com.ixnerex.ui.hotel.HotelListFragment;
import com.ixnerex.ui.hotel.RoadTripsFragment;
import com.ixnerex.ui.hotel.booking.HotelBookingThanksFragment;
import com.ixnerex.ui.mydespegar.profile.ProfileDetailsFragment;
import com.ixnerex.ui.mydespegar.profile.ProfileEditionFragment;

public abstract class BannerLoaderFactory {

	public static BannerLoader createBannerLoader(Fragment fragment) {
		BannerLoader bannerLoader;
		// The checks use exact class equality, not instanceof, so a subclass of any listed
		// fragment falls through to DefaultBannerLoader.
		Class<?> fragmentClass = fragment.getClass();
		
		if(HotelListFragment.class.equals(fragmentClass) || HotelDetailsFragment.class.equals(fragmentClass) || RoadTripsFragment.class.equals(fragmentClass)){
			bannerLoader = new ListBannerLoader(ProductType.HOTEL);
		} else if(FlightListFragment.class.equals(fragmentClass) || (FlightDetailsFragment.class.equals(fragmentClass) && !ScreenUtils.is10InchesLand())){
			bannerLoader = new ListBannerLoader(ProductType.FLIGHT);
		} else if(CarListFragment.class.equals(fragmentClass) || CarDetailsFragment.class.equals(fragmentClass)){
			bannerLoader = new ListBannerLoader(ProductType.CAR);
		} else if(ProfileEditionFragment.class.equals(fragmentClass) && !ScreenUtils.is10InchesLand()){
			bannerLoader = new ListBannerLoader(ProductType.MY_DESPEGAR);
		} else if((ProfileEditionFragment.class.equals(fragmentClass) || ProfileDetailsFragment.class.equals(fragmentClass)) && ScreenUtils.is10InchesLand()){
			bannerLoader = new BubbleBannerLoader(ProductType.MY_DESPEGAR);
		} else if(HomeXLargeFragment.class.equals(fragmentClass)){
			bannerLoader = new HomeXLargeBannerLoader();
		} else if(BannerFragment.class.equals(fragmentClass)){
			// The BannerFragment supplies its own ordered list of product types, and the
			// daily-deals loader searches them in that order.
			bannerLoader = new DailyDeaslBannerLoader(((BannerFragment)fragment).getDiscountProductTypes());
		}  else if(HotelBookingThanksFragment.class.equals(fragmentClass)){
			bannerLoader = new ThanksBannerLoader(ProductType.HOTEL);
		}  else if(FlightBookingThanksFragment.class.equals(fragmentClass)){
			bannerLoader = new ThanksBannerLoader(ProductType.FLIGHT);
		}  else if(CarBookingThanksFragment.class.equals(fragmentClass)){
			bannerLoader = new ThanksBannerLoader(ProductType.CAR);
		} else {
			bannerLoader = new DefaultBannerLoader();
		}
		return bannerLoader;
	}

}
