/*
 * Binds reservation summaries into card rows for the reservations list, using one layout for every
 * product and a holder that caches its subviews. For each row, fillHolderFromItem first resets the
 * card to a default layout with cleanView. It then fills the parts shared by all products: the
 * state strip, the image and the reservation code. Finally it branches on product type to a hotel,
 * single-route flight or multi-route flight filler, which shows, hides and fills the
 * product-specific views. Rows bound by an adapter created with withAlpha set are faded.
 */
package com.ixnerex.account.ui.reservations.list;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.shortdetail.AbstractShortDetailReservation;
import com.ixnerex.account.domain.reservations.shortdetail.FlightShortDetailReservation;
import com.ixnerex.account.domain.reservations.shortdetail.HotelShortDetailReservation;
import com.ixnerex.account.domain.reservations.shortdetail.ShortDetailReservationState;
import com.ixnerex.account.ui.commons.FlightViewHelper;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.shopping.ShoppingApi;

import java.util.List;

public class ReservationListAdapter extends BaseHolderArrayAdapter<AbstractShortDetailReservation, ReservationListAdapter.ReservationHolder> {
    
    /**
     * Opacity applied to whole cards when withAlpha is set, where 1 is fully opaque and 0
     * invisible.
     */
    private final float ALPHA_VALUE = 0.6f;
    
    /**
     * Fixed for the adapter's lifetime, so every row it binds is treated the same way; the merge
     * adapter sets it for the past-reservations section.
     */
    private boolean withAlpha;

    public ReservationListAdapter(Activity activity, boolean withAlpha, List<AbstractShortDetailReservation> reservations) {
        super(activity, R.layout.acc_reservation_item, reservations);
        this.withAlpha = withAlpha;
    }
    
    @Override
    protected void fillHolderFromItem(AbstractShortDetailReservation item, ReservationHolder holder) {
        // Must come first: holders are reused for different reservations, and the fillers below
        // hide views and add children without undoing an earlier binding's changes. Without the
        // reset, a card reused from a multi-trip flight would keep its header hidden and keep its
        // route rows.
        cleanView(holder);
        
        updateReservationState(item, holder);
        
        updateReservationImage(item, holder);
        
        // Set for every product type, including unsupported ones, because it runs before the
        // switch.
        holder.despegarReservationCode.setText(String.format(getContext().getResources().getString(R.string.accReservationCode), item.getTransactionId()));

        // The casts rely on the product type matching the concrete class: a HOTEL item must be a
        // HotelShortDetailReservation and a FLIGHT item a FlightShortDetailReservation, or a
        // ClassCastException is thrown.
        switch (item.getProductType()) {
	        case HOTEL:
	        		fillHotelView((HotelShortDetailReservation) item, holder);
	        	break;
	        case FLIGHT:
		    	FlightShortDetailReservation flightReservation = (FlightShortDetailReservation) item;
		    	if (flightReservation.isMultiTrip()) {
		    		fillFlightMultiTripView(flightReservation, holder);
    			} else {
    				fillFlightSimpleView(flightReservation, holder);
    			}
	        	break;
			default:
			    // Unsupported types log a warning and return early, so their product-specific
			    // views stay as cleanView left them beside the shared state, image and code, and
			    // the card is not faded even when withAlpha is set.
			    AbstractApplication.get().getExceptionHandler().logWarningException("The reservation of " + item.getProductType().name() + "] is not supported");
			    return;
        }

        if (withAlpha) {
            holder.reservationView.setAlpha(ALPHA_VALUE);
        }

    }

    /**
     * The state supplies the label, the color and the icon, and the icon also depends on the
     * product type. The same resource id is read as a color for the label text and applied as the
     * strip background, so it has to name a color resource for getColor to succeed.
     */
    private void updateReservationState(AbstractShortDetailReservation item, ReservationHolder holder) {
    	ShortDetailReservationState reservationRepresentation = item.getState();
    	holder.reservationStateHeader.setText(reservationRepresentation.getDescriptionId());
    	holder.reservationStateHeader.setTextColor(getContext().getResources().getColor(reservationRepresentation.getBackgroundResId()));
    	holder.reservationStateView.setBackgroundResource(reservationRepresentation.getBackgroundResId());
    	holder.reservationStateIcon.setImageResource(reservationRepresentation.getProductStateIconId(item.getProductType()));
   	}
    
    /**
     * Undoes the fillers' visibility changes and child additions. It shows the header, image, date
     * views and product code that the multi-trip and one-way paths hide, and hides the caption and
     * multi-trip containers. It also removes previously added route rows and star views so they do
     * not pile up on a reused card. Text contents are not cleared here; each filler sets the texts
     * it shows.
     */
    private void cleanView(ReservationHolder holder) {
        holder.reservationHeader.setVisibility(View.VISIBLE);
        holder.reservationImage.setVisibility(View.VISIBLE);
        holder.reservationMultiTripView.removeAllViews();
        holder.reservationMultiTripView.setVisibility(View.GONE);
        holder.reservationCaptionView.setVisibility(View.GONE);
        holder.reservationDateView.setVisibility(View.VISIBLE);
        holder.reservationFinalDateView.setVisibility(View.VISIBLE);
        holder.productReservationCode.setVisibility(View.VISIBLE);
        holder.stars.removeAllViews();
        holder.stars.setVisibility(View.GONE);
    }
    
    /**
     * A null address hides only the caption text, while the caption container stays visible.
     */
    private void fillHotelView(HotelShortDetailReservation hotelReservation, ReservationHolder holder) {
        holder.reservationHeader.setText(hotelReservation.getHotelName());
        holder.reservationCaptionView.setVisibility(View.VISIBLE);
        String hotelAddress = hotelReservation.getHotelAddress();
        if (hotelAddress != null) {
        	holder.reservationCaption.setVisibility(View.VISIBLE);
        	holder.reservationCaption.setText(hotelReservation.getHotelAddress());
        } else {
        	holder.reservationCaption.setVisibility(View.GONE);
        }
        
        // Stars are added only when the shopping module is available; otherwise the rating area
        // stays hidden. cleanView has already removed any star view from an earlier binding.
        if (ShoppingApi.isAvailable()) {
        	holder.stars.addView(ShoppingApi.get().getStarRatingView(getContext(), hotelReservation.getHotelStars(), ShoppingApi.StarSize.SMALL));
        	holder.stars.setVisibility(View.VISIBLE);
        } else {
        	holder.stars.setVisibility(View.GONE);
        }
        
        holder.reservationInitialDateHeader.setText(R.string.accHotelReservationInitialDateHeader);
        holder.reservationInitialDate.setText(hotelReservation.getCheckinDate());
        // Checkin and checkout times use the same format string, each passed as its only format
        // argument.
        holder.reservationInitialTime.setText(String.format(getContext().getResources().getString(R.string.accHotelReservationTime), hotelReservation.getCheckinTime()));
        
        holder.reservationFinalDateHeader.setText(R.string.accHotelReservationFinalDateHeader);
        holder.reservationFinalDate.setText(hotelReservation.getCheckoutDate());
        holder.reservationFinalTime.setText(String.format(getContext().getResources().getString(R.string.accHotelReservationTime), hotelReservation.getCheckoutTime()));
        
        holder.productReservationCode.setText(String.format(getContext().getResources().getString(R.string.accHotelReservationCode), hotelReservation.getPnr()));
    }
    
    /**
     * A missing image shows the default city drawable. Otherwise the request is the image base, a
     * slash and a size string derived from the two dimension resources and the activity, so a base
     * B and size S request B/S. The cast relies on the adapter's context being the activity passed
     * to the constructor.
     */
    private void updateReservationImage(AbstractShortDetailReservation reservation, ReservationHolder holder) {
        
        String reservationImage = reservation.getImage();
        
        if (reservationImage != null) {
            String imageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(getContext().getResources().getDimension(R.dimen.accDestinationImageWidth),
                                                                                           getContext().getResources().getDimension(R.dimen.accDestinationImageHeight),
                                                                                           (Activity) getContext());
            
            ImageLoaderUtils.displayImage(reservationImage + "/" + imageSize,
                                          holder.reservationImage,
                                          R.drawable.acc_background_default_city,
                                          null, true, true);
        } else {
            holder.reservationImage.setImageResource(R.drawable.acc_background_default_city);
        }
    }
    
    /**
     * Hides the single-route header, the whole date block, the image and the product code, then
     * inflates one row per route into the multi-trip container. Numbering starts at 1 and is
     * passed as a string, so three routes get 1, 2 and 3. An empty route list leaves the container
     * visible but empty.
     */
    private void fillFlightMultiTripView(FlightShortDetailReservation flightReservation, ReservationHolder holder) {
        holder.reservationHeader.setVisibility(View.GONE);
        holder.reservationDateView.setVisibility(View.GONE);
        holder.reservationImage.setVisibility(View.GONE);
        holder.productReservationCode.setVisibility(View.GONE);
        
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        int routeNumber = 1;
        for (FlightShortDetailReservation.Route route : flightReservation.getMultiTripRoutes()) {
            
            // Inflated without a parent, so the root layout parameters from the XML are ignored,
            // and addView below gives the row the container's default ones.
            View multiTripItem = layoutInflater.inflate(R.layout.acc_flight_multitrip_reservation_item, null);
            
            TextView routeNumberHeader = (TextView) multiTripItem.findViewById(R.id.routeNumber);
            routeNumberHeader.setText(String.format(getContext().getResources().getString(R.string.accReservationMultiTripRoute), Integer.toString(routeNumber)));
            
            TextView routeHeader = (TextView) multiTripItem.findViewById(R.id.routeName);
            // Each route header combines that route's own cities with the reservation's overall
            // itinerary type.
            routeHeader.setText(FlightViewHelper.buildFlightViewHeader(getContext(), route.getDepartureCityName(), route.getArrivalCityName(), flightReservation.getItineraryType()));
            
            TextView routeDetail = (TextView) multiTripItem.findViewById(R.id.routeInfo);
            routeDetail.setText(String.format(getContext().getResources().getString(R.string.accReservationMultiTripRouteInfo), route.getDepartureDate(), route.getDepartureAirportCode(), route.getDepartureTime()));
            
            holder.reservationMultiTripView.addView(multiTripItem);
            
            routeNumber++;
        }
        holder.reservationMultiTripView.setVisibility(View.VISIBLE);
    }

    private void fillFlightSimpleView(FlightShortDetailReservation flightReservation, ReservationHolder holder) {
        // The header always shows the outbound route's cities.
        holder.reservationHeader.setText(FlightViewHelper.buildFlightViewHeader(getContext(), flightReservation.getDepartureRoute().getDepartureCityName(), flightReservation.getDepartureRoute().getArrivalCityName(), flightReservation.getItineraryType()));
        holder.reservationCaptionView.setVisibility(View.GONE);
        
        holder.reservationInitialDateHeader.setText(R.string.accFlightOut);
        FlightShortDetailReservation.Route departureRoute = flightReservation.getDepartureRoute();
		holder.reservationInitialDate.setText(departureRoute.getDepartureDate());
        holder.reservationInitialTime.setText(String.format(getContext().getResources().getString(R.string.accFlightReservationAirportTime), departureRoute.getDepartureAirportCode(), departureRoute.getDepartureTime()));
        
        // Round trips fill the second date block with the return route's departure; one-way
        // flights hide it, and cleanView shows it again for the next binding.
        if (flightReservation.isRoundTrip()) {
            holder.reservationFinalDateHeader.setText(R.string.accFlightIn);
            FlightShortDetailReservation.Route returnRoute = flightReservation.getReturnRoute();
			holder.reservationFinalDate.setText(returnRoute.getDepartureDate());
            holder.reservationFinalTime.setText(String.format(getContext().getResources().getString(R.string.accFlightReservationAirportTime), returnRoute.getDepartureAirportCode(), returnRoute.getDepartureTime()));
        } else {
            holder.reservationFinalDateView.setVisibility(View.GONE);
        }
        
        holder.productReservationCode.setText(String.format(getContext().getResources().getString(R.string.accFlightReservationCode), flightReservation.getPnr()));
    }

    @Override
    protected ReservationHolder createViewHolderFromConvertView(View convertView) {
        ReservationHolder holder = new ReservationHolder();
        
        holder.reservationView = (CardView) convertView.findViewById(R.id.cardView);
        
        holder.reservationStateIcon = (ImageView) convertView.findViewById(R.id.reservationStateIcon);
        holder.reservationStateHeader = (TextView) convertView.findViewById(R.id.reservationStateHeader);
        holder.reservationStateView = convertView.findViewById(R.id.reservationColor);
        
        holder.reservationHeader = (TextView) convertView.findViewById(R.id.reservationHeader);
        
        holder.reservationCaptionView = (ViewGroup) convertView.findViewById(R.id.reservationCaptionView);
        holder.reservationCaption = (TextView) convertView.findViewById(R.id.reservationCaption);
        holder.stars = (FrameLayout) convertView.findViewById(R.id.rating);
        
        holder.reservationMultiTripView = (ViewGroup) convertView.findViewById(R.id.reservationMultiTripView);
        
        holder.reservationImage = (ImageView) convertView.findViewById(R.id.reservationImage);
        
        holder.reservationDateView = (ViewGroup) convertView.findViewById(R.id.reservationDateView); 
        holder.reservationInitialDateHeader = (TextView) convertView.findViewById(R.id.reservationInitialDateHeader);
        holder.reservationInitialDate = (TextView) convertView.findViewById(R.id.reservationInitialDate);
        holder.reservationInitialTime = (TextView) convertView.findViewById(R.id.reservationInitialTime);
        
        holder.reservationFinalDateView = (ViewGroup) convertView.findViewById(R.id.reservationFinalDateView);
        holder.reservationFinalDateHeader = (TextView) convertView.findViewById(R.id.reservationFinalDateHeader);
        holder.reservationFinalDate = (TextView) convertView.findViewById(R.id.reservationFinalDate);
        holder.reservationFinalTime = (TextView) convertView.findViewById(R.id.reservationFinalTime);
        
        holder.productReservationCode = (TextView) convertView.findViewById(R.id.productReservationCode);
        holder.despegarReservationCode = (TextView) convertView.findViewById(R.id.despegarReservationCode);
        
        return holder;
    }

    /**
     * Plain cache of the card's subviews; its private fields are still reachable from the
     * enclosing adapter, as Java allows for nested classes.
     */
    public static class ReservationHolder {
        private CardView reservationView;
        
        private ImageView reservationStateIcon;
        private TextView reservationStateHeader;
        private View reservationStateView;

        private TextView reservationHeader;
        
        private ViewGroup reservationCaptionView;
        private TextView reservationCaption;

        private FrameLayout stars;
        
        /**
         * Container for the inflated per-route rows, which cleanView empties before each binding.
         */
        private ViewGroup reservationMultiTripView;
        
        private ImageView reservationImage;
        private ViewGroup reservationDateView;
        private TextView reservationInitialDateHeader;
        private TextView reservationInitialDate;
        private TextView reservationInitialTime;
        
        private ViewGroup reservationFinalDateView;
        private TextView reservationFinalDateHeader;
        private TextView reservationFinalDate;
        private TextView reservationFinalTime;
        
        private TextView productReservationCode;
        private TextView despegarReservationCode;
    }

}
