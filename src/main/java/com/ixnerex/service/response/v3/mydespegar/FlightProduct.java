/*
 * Wraps one flight product from the response, made of an itinerary, charges, passengers and a
 * transaction code. transformToFlightReservation builds the domain FlightReservation from these
 * parts. The trip type decides whether availability holds a list of routes or a single
 * outbound/inbound itinerary. The static helpers convert each route into a domain Route and each
 * segment into a domain Segment.
 */
package com.ixnerex.service.response.v3.mydespegar;

import android.content.res.Resources;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.FlightAvailability;
import com.ixnerex.domain.flight.FlightAvailabilityMulti;
import com.ixnerex.domain.flight.Itinerary;
import com.ixnerex.domain.flight.Route;
import com.ixnerex.domain.flight.Segment;
import com.ixnerex.domain.flight.TripType;
import com.ixnerex.domain.mydespegar.flights.FlightReservation;
import com.ixnerex.account.domain.reservations.fulldetail.flights.Passenger;

import java.util.ArrayList;
import java.util.List;

public class FlightProduct {

    private String productType;

    private FlightItinerary flightItinerary;

    private FlightCharge flightCharge;

    private List<Passenger> passengers;

    private Long transactionCode;

    public FlightCharge getFlightCharge() {
        return flightCharge;
    }

    public void setFlightCharge(FlightCharge flightCharge) {
        this.flightCharge = flightCharge;
    }

    public List<Passenger> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<Passenger> passengers) {
        this.passengers = passengers;
    }

    public FlightItinerary getFlightItinerary() {
        return flightItinerary;
    }

    public void setFlightItinerary(FlightItinerary flightItinerary) {
        this.flightItinerary = flightItinerary;
    }

    public ProductType getProductType() {
        return ProductType.findByMyDespegarName(productType);
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * Only the first itinerary in the list is kept. A null or empty list leaves the current
     * itinerary unchanged.
     */
    public void setProducts(List<FlightItinerary> products) {
        if (products != null && !products.isEmpty()) {
            this.flightItinerary = products.get(0);
        }
    }

    /**
     * Returns null when no itinerary is set. Otherwise the itinerary needs a product id, a
     * resolvable type and at least one route.
     */
    public FlightReservation transformToFlightReservation() {
        if (flightItinerary == null) {
            return null;
        }

        FlightReservation reservation = new FlightReservation();
        reservation.setProductId(flightItinerary.getProductId().toString());
        // String.valueOf turns a null transaction code into the text "null" rather than failing.
        reservation.setTransactionCode(String.valueOf(this.transactionCode));

        // Charges are optional. Without them, neither the currency code nor the price info is set.
        if (flightCharge != null) {
            reservation.setCurrencyCode(flightCharge.getCurrency().getCode());
            reservation.setPriceInfo(flightCharge.transformToPriceInfo());
        }

        reservation.setPassengers(passengers);

        // The itinerary type is resolved twice here. Each call parses the stored string again.
        TripType tripType = flightItinerary.getItineraryType().getTripType();
        reservation.setItineraryType(flightItinerary.getItineraryType());
        FlightRoute firstRoute = flightItinerary.getFirstRoute();
        // Departure comes from the first segment of the first route. The last arrival comes from
        // the final segment of the last route.
        reservation.setDepartureDate(firstRoute.getFirtSegment().getDepartureDate());
        FlightSegment lastRouteLatsSegment = flightItinerary.getLastRoute().getLastSegment();
        reservation.setLastArrivalDate(lastRouteLatsSegment.getArrivalDate());
        reservation.setFirstRouteDepartureCityDescription(firstRoute.getFirtSegment().getDepartureCity().getDescription());
        reservation.setFirstRouteArrivalCityDescription(firstRoute.getLastSegment().getArrivalCity().getDescription());
        reservation.setArrivalCityCodes(flightItinerary.getArrivalCityCodes());

        
        List<FlightRoute> flightRoutes = flightItinerary.getFlightRoutes();
        // Trip types are compared by enum name. Multiple-destination trips convert every route
        // into one flat route list.
        if (TripType.MULTIPLE_DESTINATION.name().equals(tripType.name())) {
            FlightAvailabilityMulti flightAvailability = new FlightAvailabilityMulti();
            flightAvailability.setRoutes(transformToMultipleRoutes(flightRoutes));
            reservation.setFlightAvailability(flightAvailability);
        } else {
            FlightAvailability flightAvailability = new FlightAvailability();
            Itinerary itinerary = new Itinerary();
            itinerary.setOutbound(transformToRoute(flightRoutes.get(0)));
            if (TripType.ROUND_TRIP.name().equals(tripType.name())) {
                itinerary.setInbound(transformToRoute(flightRoutes.get(1)));
            }
            flightAvailability.setItineraries(Lists.newArrayList(itinerary));
            reservation.setFlightAvailability(flightAvailability);
        }
        return reservation;
    }

    protected static List<Route> transformToMultipleRoutes(List<FlightRoute> flightRoutes) {
        List<Route> routes = new ArrayList<Route>();
        for (FlightRoute flightRoute : flightRoutes) {
            routes.add(transformToRoute(flightRoute));
        }
        return routes;
    }

    /**
     * The duration is left null. The endpoints are the first segment's departure airport and the
     * last segment's arrival airport.
     */
    protected static Route transformToRoute(FlightRoute flightRoute) {
        Route route = new Route();
        route.setDuration(null);
        route.setFrom(flightRoute.getFirtSegment().getDepartureAirport().transformToAiport());
        route.setTo(flightRoute.getLastSegment().getArrivalAirport().transformToAiport());
        route.setSegments(transformToSegments(flightRoute.getFlightSegments()));
        return route;
    }

    /**
     * Application resources are fetched once per call and shared by every segment, so that cabin
     * descriptions can be resolved.
     */
    protected static List<Segment> transformToSegments(List<FlightSegment> flightSegments) {
        Resources resources = AppLibApplication.get().getResources();
        List<Segment> segments = new ArrayList<Segment>();
        for (FlightSegment flightSegment : flightSegments) {
            segments.add(flightSegment.transformToSegment(resources));
        }
        return segments;
    }

    public Long getTransactionCode() {
        return transactionCode;
    }

    public void setTransactionCode(Long transactionCode) {
        this.transactionCode = transactionCode;
    }


}
