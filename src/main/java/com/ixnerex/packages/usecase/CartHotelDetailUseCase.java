/*
 * Loads the detail of a selected hotel from the Shapi service and converts its categorized
 * amenities into AmenityCategory lists. setSelectedHotelForm supplies the form before execution.
 * doExecute throws an error-code exception when the response has no hotel summary. The getters
 * return null until a response is held.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.booking.hotel.Amenity;
import com.ixnerex.packages.domain.booking.hotel.AmenityCategory;
import com.ixnerex.packages.domain.shapi.CategorizedAmenities;
import com.ixnerex.packages.domain.shapi.HotelItemDetail;
import com.ixnerex.packages.domain.shapi.HotelSummaryDetail;
import com.ixnerex.packages.domain.shapi.ShapiCartDetailResponse;
import com.ixnerex.packages.domain.shapi.TravelAssistanceItemDetail;
import com.ixnerex.packages.exception.ShapiErrorCode;
import com.ixnerex.packages.sail.domain.Form;
import com.ixnerex.packages.sail.domain.Link;

import java.util.List;

public class CartHotelDetailUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = 6873390432731607443L;
    private ShapiCartDetailResponse response;
    private Form hotelDetailForm;
    /**
     * Starts empty and keeps its previous content when a response has no categorized amenities.
     */
    private List<AmenityCategory> amenityCategories = Lists.newArrayList();

    @Override
    protected void doExecute() {
        this.response = PackagesAppModule.get().getShapiApiService().getHotel(hotelDetailForm);
        // A missing hotel item or summary is logged as a warning, then raised as a Shapi
        // hotel-unavailable error, so callers never get a response without a summary.
        if (getHotelSummary() == null) {
            CoreAndroidApplication.get().getExceptionHandler().logWarningException("Shapi returned a CartDetailResponse with no HOTEL item");
            throw new ErrorCodeException(ShapiErrorCode.SHAPI_HOTEL_ITEM_UNAVAILABLE_ERROR, "Shapi returned a CartDetailResponse with no HOTEL item");
        }

        // Amenities may be absent; categories are only built when the summary has them.
        if(response.getHotelItem().getSummary().getAmenities() != null) {
            createAmenitiesByCategory();
        }
    }

    public void setSelectedHotelForm(Form selectedHotelForm) {
        this.hotelDetailForm = selectedHotelForm;
    }

    public HotelItemDetail getHotelDetail() {
        return response != null ? response.getHotelItem() : null;
    }

    public TravelAssistanceItemDetail getTravelAssistanceDetail() {
        return response != null ? response.getTravelAssistanceItem() : null;
    }

    public HotelSummaryDetail getHotelSummary() {
        return getHotelDetail() != null ? getHotelDetail().getSummary() : null;
    }

    public ShapiCartDetailResponse getHotelDetailResponse() {
        return response;
    }

    public List<AmenityCategory> getAmenityCategories() {
        return amenityCategories;
    }

    public Link getRoomsLink() {
        return getHotelDetail() != null ? getHotelDetail().getRoomsLink() : null;
    }

    /**
     * Builds a new list, so a repeated execution replaces the categories instead of appending.
     * Each category copies its text, and each amenity copies its id and description into the
     * booking-side Amenity.
     */
    private void createAmenitiesByCategory() {
        List<CategorizedAmenities> categorizedAmenities = getHotelSummary().getAmenities().getCategorized();
        if (!Lists.isNullOrEmpty(categorizedAmenities)) {
            amenityCategories = Lists.newArrayList();
            for (CategorizedAmenities amenities : categorizedAmenities) {
                AmenityCategory amenityCategory = new AmenityCategory();
                amenityCategory.setCategoryName(amenities.getCategory().getText());
                List<Amenity> amenitiesToAdd = Lists.newArrayList();
                Amenity amenityToCreate;
                for (com.ixnerex.packages.domain.shapi.Amenity amenity : amenities.getAmenities()) {
                    amenityToCreate = new Amenity();
                    amenityToCreate.setDescription(amenity.getDescription());
                    amenityToCreate.setId(amenity.getId());
                    amenitiesToAdd.add(amenityToCreate);
                }
                amenityCategory.setItems(amenitiesToAdd);
                amenityCategories.add(amenityCategory);
            }
        }
    }
}
