/*
 * Defines what the hotels module offers other modules: search intents, launches for reviews, price
 * alerts, sale details and maps, plus booking views, map markers, amenity icons and hotel lookups.
 * Callers get the implementation through get, which fetches the module registered under this
 * module's name, and can check isAvailable first.
 */
package com.ixnerex.hotels;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.IHotelAmenity;
import com.ixnerex.hotels.domain.IHotelBookingDetails;
import com.ixnerex.hotels.domain.IHotelInfo;
import com.ixnerex.shopping.api.PriceAlertGridFragmentProvider;
import com.google.android.gms.maps.model.BitmapDescriptor;

import java.util.Date;
import java.util.List;
import java.util.Set;

public abstract class HotelsApi extends ModuleApi implements PriceAlertGridFragmentProvider {

  public static HotelsApi get() {
    // Whatever is registered under "hotels" must be a HotelsApi, or this cast throws
    // ClassCastException.
    return (HotelsApi) ModuleApi.get(BuildConfig.MODULE_NAME);
  }

  /** Checks if this API is available. */
  public static Boolean isAvailable() {
    return ModuleApi.isAvailable(BuildConfig.MODULE_NAME);
  }

  /**
   * Supplies the recycler view type used to show hotels inside the given recycler fragment.
   */
  public abstract RecyclerViewType getHotelRecyclerViewType(AbstractRecyclerFragment fragment,
      Context context);

  /**
   * The selected flag chooses which marker icon is returned.
   */
  public abstract BitmapDescriptor getHotelMarker(boolean selected);

  /**
   * Three overloads build a search intent: from a destination, dates and coordinates; from a hotel
   * id, room type, search hash and tracking request; or with no criteria at all.
   */
  public abstract Intent createHotelSearchIntent(Context context, String destinationName, Date startDate, Date endDate,
      double latitud, double longitud);

  public abstract Intent createHotelSearchIntent(Context context, String hotelId, String roomType, String searchHash,
      String eventTrackerRequest);

  public abstract Intent createHotelSearchIntent(Context context);

  public abstract void startHotelReviewsActivity(Context context, String idHotel);

  public abstract void showAmenityDialog(Fragment fragment, List<IHotelAmenity> amenities);

  public abstract Drawable getAmenityDrawable(String idAmenity);

  /**
   * Ids come as a Set, so each hotel is asked for once.
   */
  public abstract List<IHotelInfo> getHotelsByIDs(Set<String> hotelsIds);

  public abstract void startHotelPriceAlertActivity(Fragment fragment);

  /**
   * Deprecated variant that also takes the current configuration; the overload below needs only
   * the context and booking details.
   */
  @Deprecated
  public abstract View getHotelBookingDetailsView(Context context, CurrentConfiguration configuration,
      IHotelBookingDetails hotelBookingDetails);

  public abstract View getHotelBookingDetailsView(Context context,
      IHotelBookingDetails hotelBookingDetails);

  public abstract void startLandingSalesHotelDetailsActivity(Fragment fragment, String salesId, CurrentConfiguration config, Date fromDate,
      Date toDate, Integer adultAmount, Integer childAmount);

  public abstract void startHotelMapActivity(Context context, CurrentConfiguration configuration,
      IHotelBookingDetails hotelBookingDetails);
}
