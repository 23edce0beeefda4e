/*
 * Runs the round-trip search box, which can switch to a flight-plus-hotel package. The package
 * flag in the temporary storage picks either a flight URL generator or a package URL generator.
 * Validation combines the inherited single-route checks with package-only bits in errors[0]. The
 * handlers for route, return date, distribution and package changes re-run those package checks
 * and refresh the errors the view already shows. The date limits and the minimum trip length
 * depend on the target product, which is derived from the package flag.
 */
package com.ixnerex.sbox.ui.flights.presenters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.application.SboxAppModule;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.TripType;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.domain.flights.IRoute;
import com.ixnerex.sbox.repository.AbstractLastSearchStorage;
import com.ixnerex.sbox.repository.UnifiedSearch;
import com.ixnerex.sbox.ui.BaseContract;
import com.ixnerex.sbox.ui.flights.FlightsSearchboxPresenter;
import com.ixnerex.sbox.ui.flights.FlightsTemporarySearchStorage;
import com.ixnerex.sbox.ui.flights.contracts.FlightsRoundTripSearchBoxContract;
import com.ixnerex.sbox.uri.DistributionUriSegmentGenerator;
import com.ixnerex.sbox.uri.PackageUriGenerator;
import com.ixnerex.sbox.uri.RoundTripFlightResultUriGenerator;
import com.ixnerex.sbox.util.ProductTypeUtils;
import com.ixnerex.sbox.util.SearchTargetProductHelper;

import java.util.Date;
import java.util.List;

public class FlightsRoundTripSearchBoxPresenter
    extends FlightsSearchboxPresenter<FlightsRoundTripSearchBoxContract.View>
    implements FlightsRoundTripSearchBoxContract.Presenter {

    /**
     * These are bits of errors[0] added on top of the inherited flags. 0x40 means the departure is
     * before the minimum anticipation date, 0x80 means a stay under one day, 0x100 means over 30
     * days, and 0x200 means more infants and babies than adults and teens.
     */
    private static final int PACKAGE_DURATION_ERROR = 0x40;
    private static final int PACKAGE_DURATION_NEGATIVE_ERROR = 0x80;
    private static final int PACKAGE_DURATION_MAX = 0x100;
    private static final int PACKAGE_DISTRIBUTION_BABIES_GREATER_THAN_ADULT = 0x200;

    public FlightsRoundTripSearchBoxPresenter(@NonNull final FlightsRoundTripSearchBoxContract.View view,
                                              @NonNull final FlightsTemporarySearchStorage temporaryRoundTripSearchStorage,
                                              @Nullable final BaseContract.BaseState restoredState,
                                              final AbstractLastSearchStorage<UnifiedSearch> searchStorage) {
        super(view, temporaryRoundTripSearchStorage, restoredState, searchStorage);
    }

    @NonNull
    @Override
    protected String buildSearchUrl() {
        List<? extends IRoute> routes = getTemporarySearchStorage().getRoutes();

        return getTemporarySearchStorage().isFlightPlusHotel() ? buildFlightPlusHotelUrl(routes) : buildFlightUrl(routes);
    }

    private String buildFlightUrl(List<? extends IRoute> routes) {
        RoundTripFlightResultUriGenerator uriGenerator = new RoundTripFlightResultUriGenerator();

        // Dates go into the flight URL only when date search is on; otherwise the URL carries just
        // the airports and the distribution.
        if (getTemporarySearchStorage().isDatesSearch()) {
            uriGenerator.setDate(routes.get(0).getDepartureDate());
            uriGenerator.setReturnDate(getTemporarySearchStorage().getReturnDate());
        }

        uriGenerator.setOrigin(routes.get(0).getOriginCode());
        uriGenerator.setDestination(routes.get(0).getDestinationCode());
        uriGenerator.setFlightDistribution(DistributionUriSegmentGenerator.buildFlightDistributionSegment(getTemporarySearchStorage().getDistribution()));

        return uriGenerator.build();
    }


    private String buildFlightPlusHotelUrl(List<? extends IRoute> routes) {
        IRoute route = routes.get(0);

        PackageUriGenerator uriGenerator = new PackageUriGenerator<>();

        uriGenerator.setOrigin(route.getOriginCode());
        uriGenerator.setDestination(route.getDestinationCode());

        Distribution distribution = getTemporarySearchStorage().getDistribution();

        // Check-in and check-out reuse the flight departure and return dates. The flight and hotel
        // distribution segments both come from the same Distribution.
        uriGenerator.setDate(route.getDepartureDate())
            .setReturnDate(getTemporarySearchStorage().getReturnDate())
            .setFlightDistribution(DistributionUriSegmentGenerator.buildPackageFlightDistributionSegment(distribution))
            .setHotelDistribution(DistributionUriSegmentGenerator.buildHotelDistributionSegment(distribution))
            .setCheckIn(route.getDepartureDate())
            .setCheckOut(getTemporarySearchStorage().getReturnDate());

        return uriGenerator.build();
    }

    @Override
    protected boolean validateInput(final int[] errors) {
        IRoute route = getTemporarySearchStorage().getRoutes().get(0);
        // errors[0] is first replaced by the inherited result, and then the package bits are ORed
        // in.
        errors[0] = validateSimpleSearchBox(errors, TripType.ROUNDTRIP, route);

        errors[0] |= validateDateForPackage();
        errors[0] |= validateDistributionForPackage();
        return errors[0] == 0;
    }

    /**
     * Recomputes only the 0x200 bit: it clears the bit, adds back a fresh result, and updates the
     * view only on a change. For example, with shown errors 0x201 and a distribution that now
     * passes, the view gets 0x001.
     */
    private void updateDistributionErrorsIfNeeded() {
        int currentErrors = getView().getLastErrors()[0];
        int updatedErrors = currentErrors;
        updatedErrors &= ~PACKAGE_DISTRIBUTION_BABIES_GREATER_THAN_ADULT;
        updatedErrors |= validateDistributionForPackage();

        if (currentErrors != updatedErrors) {
            getView().showErrors(new int[]{updatedErrors});
        }
    }

    private int validateDistributionForPackage() {
        int result = 0;

        Distribution distribution = getTemporarySearchStorage().getDistribution();

        if (getTemporarySearchStorage().isFlightPlusHotel()) {
            // For example, 1 adult and 0 teens against 1 infant and 1 baby gives 1 < 2, so the bit
            // is set. Outside a package the check is skipped.
            if (distribution.getAdultCount() + distribution.getTeenCount() < distribution.getInfantCount() + distribution.getBabiesCount()) {
                result |= PACKAGE_DISTRIBUTION_BABIES_GREATER_THAN_ADULT;
            }
        }
        return result;
    }

    private int validateDateForPackage() {
        int result = 0;

        IRoute route = getTemporarySearchStorage().getRoutes().get(0);
        Date from = route.getDepartureDate();
        Date to = getTemporarySearchStorage().getReturnDate();

        // The earliest departure allowed for the target product; a departure before it sets
        // PACKAGE_DURATION_ERROR.
        Date currentDate = ProductTypeUtils.getMinAnticipation(getCurrentConfiguration(), getTargetProductType());

        // Package date checks apply only to a package search with dates, and only once both dates
        // are set.
        if (getTemporarySearchStorage().isDatesSearch() && getTemporarySearchStorage().isFlightPlusHotel()) {
            if (from == null || to == null) {
                //sin ambas fechas no hay nada que validar
            } else {
                if (DateUtils.isAfter(currentDate, from)) {
                    result |= PACKAGE_DURATION_ERROR;
                }
                // A day difference below 1 sets the short-stay bit, and one above 30 sets the
                // maximum bit; from 1 to 30 both pass.
                if (DateUtils.differenceInDays(from, to).intValue() < 1) {
                    //1 nochecita
                    result |= PACKAGE_DURATION_NEGATIVE_ERROR;
                }
                if (DateUtils.differenceInDays(from, to).intValue() > 30) {
                    //máximo 30 días
                    result |= PACKAGE_DURATION_MAX;
                }
            }
        }

        return result;
    }

    @Override
    public void loadRoutes() {
        // Package visibility and room distribution are set up before the inherited route loading,
        // and the return date is shown after it.
        onFlightPlusHotelEnabled(getTemporarySearchStorage().isFlightPlusHotel());

        super.loadRoutes();

        getView().showReturnDate(getTemporarySearchStorage().getReturnDate());
    }

    @Override
    public void setDateSearch(final boolean datesSearch) {
        getTemporarySearchStorage().setDatesSearch(datesSearch);
    }

    @Override
    public void changeReturnDate(@Nullable Date returnDate) {
        // Only a picked date is tracked; clearing the date to null is not.
        if (returnDate != null) {
            SboxAppModule.get().getAnalyticsSender().trackDatepickerApply(PRODUCT_TYPE);
        }
        getTemporarySearchStorage().setReturnDate(returnDate);
    }

    private boolean showValidateDateForPackage() {
        return getTemporarySearchStorage().isFlightPlusHotel();
    }

    /**
     * Acts only when one of the three duration bits is already shown. It clears them all and adds
     * back only bits that still fail and were shown before, so this refresh never adds a new
     * duration error. For example, shown 0x140 with only the anticipation check still failing
     * becomes 0x40. When the package is off, all three bits are cleared.
     */
    private void updatePackageErrorsIfNeeded() {
        int currentErrors = getView().getLastErrors()[0];
        if ((currentErrors & (PACKAGE_DURATION_MAX | PACKAGE_DURATION_ERROR | PACKAGE_DURATION_NEGATIVE_ERROR)) != 0) {
            int updatedErrors = currentErrors;
            updatedErrors &= ~(PACKAGE_DURATION_MAX | PACKAGE_DURATION_ERROR | PACKAGE_DURATION_NEGATIVE_ERROR);
            if (showValidateDateForPackage()) {
                int packageErrors = validateDateForPackage();
                packageErrors &= currentErrors;
                updatedErrors |= packageErrors;
            }
            getView().showErrors(new int[]{updatedErrors});
        }
    }

    @Override
    public void onRoutesChanged(@NonNull final List<? extends IRoute> routes) {
        // Base handling runs first; then the shown duration errors are checked again against the
        // new routes.
        super.onRoutesChanged(routes);
        updatePackageErrorsIfNeeded();
    }

    @Override
    public void onReturnDateChanged(@Nullable Date newDate) {
        getView().showReturnDate(newDate);
        updatePackageErrorsIfNeeded();
    }

    @Override
    public void onDistributionChanged(@NonNull final Distribution distribution) {
        super.onDistributionChanged(distribution);
        updateDistributionErrorsIfNeeded();
    }

    @Override
    public void setFlightPlusHotelBundle(boolean flightPlusHotelEnabled) {
        getTemporarySearchStorage().setFlightPlusHotel(flightPlusHotelEnabled);
    }

    @Override
    public void onFlightPlusHotelEnabled(final boolean flightPlusHotelEnabled) {
        // With the feature off, the bundle is hidden and room distribution is disabled whatever
        // flag is passed. Both error refreshes run in either case, so bits tied to a package drop
        // away when it is turned off.
        if (!getTemporarySearchStorage().isFlightPlusHotelFeatureEnabled()) {
            getView().hideFlightPlusHotelBundle();
            getView().setRoomDistributionEnabled(false);
        } else {
            getView().showFlightPlusHotelBundle(flightPlusHotelEnabled);
            getView().setRoomDistributionEnabled(flightPlusHotelEnabled);
        }
        updatePackageErrorsIfNeeded();
        updateDistributionErrorsIfNeeded();
    }

    @Override
    public void openDistributionDialog(final Fragment fragment) {
        // A package opens the room distribution screen with the stored distribution; a flight-only
        // search uses the inherited dialog.
        if (getTemporarySearchStorage().isFlightPlusHotel()) {
            SboxAppModule.get().getAnalyticsSender().trackSelectDistributionPicker(PRODUCT_TYPE);
            getView().startRoomDistributionActivity(getTemporarySearchStorage().getDistribution());
        } else {
            super.openDistributionDialog(fragment);
        }
    }

    private ProductType getTargetProductType() {
        boolean isFlightPlusHotel = getTemporarySearchStorage().isFlightPlusHotel();
        return SearchTargetProductHelper.getTargetProduct(isFlightPlusHotel);
    }

    @Override
    protected Date getMinSearchDate() {
        return ProductTypeUtils.getMinAnticipation(getCurrentConfiguration(), getTargetProductType());
    }

    @Override
    protected Date getMaxSearchDate(boolean isForOriginDate) {
        // The overall search limit for the target product.
        Date searchDateLimit = getSearchDateLimt(getTargetProductType());

        IRoute route = getTemporarySearchStorage().getRoutes().get(0);
        Date originDate = route.getDepartureDate();

        Date tripLimit;
        // For the return date, when a departure is set, the limit is the departure plus the
        // product's trip duration limit, unless that falls after the overall limit. For example, a
        // departure on day D with a 30-day limit caps the return at D+30 if that is no later than
        // the search limit.
        if (!isForOriginDate && originDate != null) {
            tripLimit = DateUtils.addDays(originDate, ProductTypeUtils.getTripDurationLimit(getTargetProductType()));
            if (DateUtils.isBeforeEquals(tripLimit, searchDateLimit)) {
                return tripLimit;
            }
        }

        return searchDateLimit;
    }

    @Override
    protected int getTripMinDuration() {
        return ProductTypeUtils.getMinTripDuration(getTargetProductType());
    }

    @Override
    protected boolean isChooseAirportRequired(@NonNull final AutocompleteItem newValue) {
        // A package search never asks the user to choose an airport; a flight-only search leaves
        // that choice to the base rule.
        return !getTemporarySearchStorage().isFlightPlusHotel() && super.isChooseAirportRequired(newValue);
    }
}
