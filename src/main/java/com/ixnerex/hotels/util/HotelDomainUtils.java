/*
 * Static converters that turn hotel detail data (HotelSummary, RoomSummary, RoomOption,
 * HotelPrice) into the Mapi domain objects used for availability and checkout.
 * createHotelAvailabilityDetailMapi is the main entry point: it builds the hotel through
 * createHotelMapi and createCityMapi, records the selected bed option and room choices, and builds
 * one RoomPack per room option through getRoomPacks and getPriceMapi. Check-in and check-out
 * strings are parsed with the hour-minute pattern from HotelDateUtils. No state is kept; each call
 * creates new objects.
 */
package com.ixnerex.hotels.util;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.commons.Country;
import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.hotels.domain.BedOption;
import com.ixnerex.hotels.domain.BedOptionChoice;
import com.ixnerex.hotels.domain.CancellationPolicy;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.HotelMapi.CheckoutConditions;
import com.ixnerex.hotels.domain.HotelPrice;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.MealPlan;
import com.ixnerex.hotels.domain.RoomAvailability;
import com.ixnerex.hotels.domain.RoomPack;
import com.ixnerex.hotels.domain.details.HotelDestination;
import com.ixnerex.hotels.domain.details.HotelSummary;
import com.ixnerex.hotels.domain.rooms.RoomOption;
import com.ixnerex.hotels.domain.rooms.RoomSummary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class HotelDomainUtils {

    /**
     * Builds a minimal availability holding only a hotel whose id is the search's numeric hotel id
     * as decimal text, for example 123 becomes "123".
     */
    public static HotelAvailabilityMapi createHotelAvailabilityMapi(HotelSearch hotelSearch) {
        HotelMapi hotel = new HotelMapi();
        HotelAvailabilityMapi hotelAvailability = new HotelAvailabilityMapi();

        hotelSearch.setHotelId(hotelSearch.getHotelId());
        hotel.setId(Long.toString(hotelSearch.getHotelId()));

        hotelAvailability.setHotel(hotel);

        return hotelAvailability;
    }

    /**
     * Identity, stars, name, description and amenities are copied directly. Pictures, address,
     * rating, payment description and city are set only when the summary provides their source,
     * and the first picture becomes the main picture.
     */
    public static HotelMapi createHotelMapi(HotelSummary hotelSummary) {
        HotelMapi hotelMapi = new HotelMapi();
        hotelMapi.setId(hotelSummary.getHotelId());
        hotelMapi.setStars(hotelSummary.getHotelSummaryInfo().getStars());
        hotelMapi.setName(hotelSummary.getHotelSummaryInfo().getName());
        if (hotelSummary.hasPictures()) {
            hotelMapi.setMainPicture(hotelSummary.getHotelSummaryInfo().getPictures().get(0));
            hotelMapi.setPictures(hotelSummary.getHotelSummaryInfo().getPictures());
        }
        if (hotelSummary.getHotelSummaryInfo().getHotelLocation() != null) {
            hotelMapi.setAddress(hotelSummary.getHotelSummaryInfo().getHotelLocation().getAddress());
        }
        if (hotelSummary.getHotelRating() != null && hotelSummary.getHotelRating().hasRating()) {
            hotelMapi.setRating(hotelSummary.getHotelRating().getRating());
        }
        // The geo location is always built from the summary's latitude and longitude.
        GeoLocation geoLocation = new GeoLocation(hotelSummary.getHotelLatitude(), hotelSummary.getHotelLongitude());
        hotelMapi.setGeoLocation(geoLocation);
        hotelMapi.setDescription(hotelSummary.getHotelSummaryInfo().getDescription());
        hotelMapi.setAmenities(hotelSummary.getHotelSummaryInfo().getMainAmenities());
        if (hotelSummary.getHotelPrice() != null) {
            hotelMapi.setPaymentDescription(hotelSummary.getHotelPrice().getMessages().getPayment());
        }

        // A check-in or check-out time stays null in the conditions when its text does not parse
        // as HH:mm, because getTime returns null on a parse failure.
        CheckoutConditions checkoutConditions = new CheckoutConditions();
        checkoutConditions.setCheckInTime(getTime(hotelSummary.getHotelSummaryInfo().getCheckin()));
        checkoutConditions.setCheckOutTime(getTime(hotelSummary.getHotelSummaryInfo().getCheckout()));
        hotelMapi.setCheckoutConditions(checkoutConditions);
        if (hotelSummary.getHotelSummaryInfo().getHotelLocation() != null) {
            hotelMapi.setCity(createCityMapi(hotelSummary.getHotelSummaryInfo().getHotelLocation().getDestinationDetails()));
        }

        return hotelMapi;
    }

    /**
     * Copies the country's id, name and code and the city's name, code and id; the destination,
     * its country and its city must all be non-null.
     */
    public static CityMapi createCityMapi(HotelDestination hotelDestination) {
        CityMapi cityMapi = new CityMapi();
        Country country = new Country();
        country.setId(hotelDestination.getCountry().getId());
        country.setName(hotelDestination.getCountry().getName());
        country.setCode(hotelDestination.getCountry().getCode());
        cityMapi.setCountry(country);
        cityMapi.setName(hotelDestination.getCity().getName());
        cityMapi.setCode(hotelDestination.getCity().getCode());
        cityMapi.setId(hotelDestination.getCity().getId());

        return cityMapi;
    }

    public static HotelAvailabilityDetailMapi createHotelAvailabilityDetailMapi(HotelSummary hotelSummary, RoomSummary roomSummary, RoomOption roomSelection,
            boolean isMultipleRooms) {
        // Delegates with the room summary's room options and token.
        return createHotelAvailabilityDetailMapi(hotelSummary, roomSummary.getRoomOptions(), roomSummary.getToken(), roomSelection, isMultipleRooms);
    }

    public static HotelAvailabilityDetailMapi createHotelAvailabilityDetailMapi(HotelSummary hotelSummary, List<RoomOption> roomOptions, String token,
            RoomOption roomSelection,
            boolean isMultipleRooms) {
        HotelAvailabilityDetailMapi hotelAvailabilityDetailMapi = new HotelAvailabilityDetailMapi();
        hotelAvailabilityDetailMapi.setToken(token);
        hotelAvailabilityDetailMapi.setHotel(HotelDomainUtils.createHotelMapi(hotelSummary));
        // With multiple rooms, each detail room option that has a selected bed option adds one
        // choice keyed by its room reference; a single room adds at most one choice, taken from
        // the selection itself. References must be integer text, because Integer.parseInt throws
        // NumberFormatException otherwise.
        if (isMultipleRooms) {
            List<BedOptionChoice> choices = new ArrayList<BedOptionChoice>();
            List<RoomOption> detailRoomOptions = roomSelection.getDetailRoomOptions();
            for (RoomOption option : detailRoomOptions) {
                if (option.getBedOptionSelected() != null) {
                    choices.add(new BedOptionChoice(Integer.parseInt(option.getRoomInfo().getReference()), option.getBedOptionSelected().getChoice()));
                }
            }
            hotelAvailabilityDetailMapi.setSelectedBedOptionChoices(choices);
        } else {
            BedOption bedOption = roomSelection.getBedOptionSelected();
            if (bedOption != null) {
                BedOptionChoice bedOptionChoice = new BedOptionChoice(Integer.parseInt(roomSelection.getRoomInfo().getReference()), bedOption.getChoice());
                hotelAvailabilityDetailMapi.setSelectedBedOptionChoice(bedOptionChoice);
            }
        }
        // Room choices come only from the selection, while room packs are built from every room
        // option.
        hotelAvailabilityDetailMapi.setSelectedRoomChoices(roomSelection.getRoomChoice().getChoices());

        hotelAvailabilityDetailMapi.setRoomPacks(getRoomPacks(roomOptions, isMultipleRooms, roomSelection.getRoomsSummaryName()));
        return hotelAvailabilityDetailMapi;
    }

    /**
     * Parses text such as 14:30 through a Calendar into hour 14 and minute 30, and returns null
     * when parsing fails.
     */
    private static CheckoutConditions.HotelTime getTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(HotelDateUtils.CHECKOUT_CONDITIONS_TIME_FORMAT);
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            return null;
        }
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);
        CheckoutConditions.HotelTime hotelTime = new CheckoutConditions.HotelTime();
        hotelTime.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        hotelTime.setMinute(calendar.get(Calendar.MINUTE));
        return hotelTime;
    }

    /**
     * Creates one RoomPack per option, each holding exactly one RoomAvailability; with multiple
     * rooms every pack gets the shared summary name instead of the room's own name.
     */
    private static List<RoomPack> getRoomPacks(List<RoomOption> roomOptions, boolean isMultipleRooms, String multipleRoomsName) {
        List<RoomPack> roomPacks = new ArrayList<RoomPack>();
        for (RoomOption room : roomOptions) {
            RoomPack roomPack = new RoomPack();
            if (!isMultipleRooms) {
                roomPack.setName(room.getRoomInfo().getName());
            } else {
                roomPack.setName(multipleRoomsName);
            }
            List<RoomAvailability> roomAvailabilityList = new ArrayList<RoomAvailability>();
            RoomAvailability roomAvailability = new RoomAvailability();
            MealPlan mealPlan = new MealPlan();
            mealPlan.setCode(room.getRoomChoice().getMealPlan().getId());
            mealPlan.setDescription(room.getRoomChoice().getMealPlan().getName());
            roomAvailability.setMealPlan(mealPlan);
            roomAvailability.setPrice(getPriceMapi(room.getRoomChoice().getHotelPrice()));
            List<String> roomChoices = new ArrayList<String>();
            // Copied into a new list, so the availability does not hold the option's own choice
            // list.
            roomChoices.addAll(room.getRoomChoice().getChoices());
            roomAvailability.setChoices(roomChoices);
            CancellationPolicy cancellationPolicy = new CancellationPolicy();
            cancellationPolicy.setStatus(room.getRoomChoice().getCancellationPolicy().getStatus());
            cancellationPolicy.setPenaltyDescription(room.getRoomChoice().getCancellationPolicy().getDescription());
            // The full and the short penalty description both receive the same policy text.
            cancellationPolicy.setPenaltyShortDescription(room.getRoomChoice().getCancellationPolicy().getDescription());
            roomAvailability.setCancellationPolicy(cancellationPolicy);
            roomAvailabilityList.add(roomAvailability);
            roomPack.setRoomAvailabilities(roomAvailabilityList);
            roomPacks.add(roomPack);
        }
        return roomPacks;
    }

    /**
     * Only the mask is copied into the currency info; the promo type and discount percentage are
     * set only when the price has a promo.
     */
    private static PriceMapi getPriceMapi(HotelPrice hotelPrice) {
        PriceMapi price = new PriceMapi();
        CurrencyInfo currencyInfo = new CurrencyInfo();
        currencyInfo.setMask(hotelPrice.getMask());
        price.setCurrency(currencyInfo);
        price.setFinalPrice(hotelPrice.isFinalPrice());
        price.setCommercialPolicyDescription(hotelPrice.getMessages().getTaxes());
        if (hotelPrice.getPromo() != null) {
            price.setPromoType(hotelPrice.getPromo().getPromoType().getId());
            price.setDiscountPercentage(hotelPrice.getPromo().getDiscount());
        }

        return price;
    }

    /**
     * Map keys become choice strings, for example {2="Double"} yields one option with choice "2"
     * and description "Double". A null or empty map yields an empty list, and the order follows
     * the map's iteration order.
     */
    public static List<BedOption> buildBedOptionList(Map<Integer, String> bedOptions) {
        List<BedOption> bedOptionList = new ArrayList<>();
        if (!Maps.isNullOrEmpty(bedOptions)) {
            for (Map.Entry<Integer, String> entry : bedOptions.entrySet()) {
                BedOption bedOption = new BedOption();
                bedOption.setChoice(entry.getKey().toString());
                bedOption.setDescription(entry.getValue());
                bedOptionList.add(bedOption);
            }
        }
        return bedOptionList;
    }
}
