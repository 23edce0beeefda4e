/*
 * Keeps the package search being edited (origin, destination, trip dates, passenger distribution
 * and the advanced different-city and partial-stay options) and sits between the view and the base
 * search-box flow. Each change method writes to the search, redraws only the affected part of the
 * view, then calls onChange. onChange clears the initial-search flag and rechecks errors only when
 * some are already shown, so a flag can clear there but can only be added when validate runs.
 * updateView redraws everything, but only between start and stop. getState and restoreState carry
 * the search across recreation, and onLastSearchLoaded replaces the search only while it is still
 * untouched.
 */
package com.ixnerex.sbox.ui.packages;

import android.support.annotation.NonNull;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.application.SboxAppModule;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.domain.distribution.DistributionComposite;
import com.ixnerex.sbox.domain.distribution.SimpleDistribution;
import com.ixnerex.sbox.domain.packages.PackageSearch;
import com.ixnerex.sbox.repository.AbstractLastSearchStorage;
import com.ixnerex.sbox.repository.PackagesLastSearchStorage;
import com.ixnerex.sbox.ui.ExtendedSearchBoxPresenter;
import com.ixnerex.sbox.uri.DistributionUriSegmentGenerator;
import com.ixnerex.sbox.uri.PackageUriGenerator;

import java.util.Date;
import java.util.List;

public class PackagesSearchBoxPresenter extends ExtendedSearchBoxPresenter<PackageSearch, PackagesSearchBoxContract.View> implements PackagesSearchBoxContract.Presenter {

	/**
	 * Stays true until the first onChange; while it is true and no errors are set, hasInitialState
	 * lets a loaded last search replace the current one.
	 */
	private boolean initialSearch = true;
	private PackageSearch search;
	/**
	 * Bit mask from checkErrors, zero when there are no errors: 1 no origin, 2 no destination, 4
	 * origin equals destination, 8 no departure, 0x10 no return, 0x40 or 0x80 trip too short or
	 * too long, and 0x100 up to 0x2000 for the advanced options.
	 */
	private int errors;
	/**
	 * Gates updateView, so calls made before start or after stop change the search without
	 * touching the view.
	 */
	private boolean started = false;
	/**
	 * Remains null until onLastSearchLoaded or restoreState supplies it; updateView skips it while
	 * null.
	 */
	private List<AutocompleteItem> previouslySearchedCities;

	PackagesSearchBoxPresenter(@NonNull PackagesSearchBoxContract.View view, @NonNull PackagesLastSearchStorage lastSearchStorage) {
		super(ProductType.PACKAGE, view, lastSearchStorage);
		// The default has date search on and a composite distribution built from
		// SimpleDistribution(2).
		this.search = createDefaultPackageSearch();
	}

	@Override
	public void start() {
		super.start();
		this.started = true;
		// A full redraw here shows any search loaded or restored while the view was stopped.
		updateView();
	}

	@Override
	public void stop() {
		super.stop();
		this.started = false;
	}

	private void updateView() {
		if (started) {
			view.showDistribution(search.getDistribution());
			view.showLocations(search.getOrigin(), search.getDestination());
			view.showDates(search.getDepartureDate(), search.getReturnDate());
			// The distribution picker is enabled only for a dated search.
			view.setDistributionEnabled(search.isDatesSearch());
			if (previouslySearchedCities != null) {
				view.showPreviouslySearchedCities(previouslySearchedCities);
			}
			view.showAdvancedOptions(search.isAdvancedSearch());
			view.showDifferentDestination(search.isDifferentDestinationEnabled(), search.getDifferentCity());
			view.showPartialDates(search.isPartialStayEnabled(), search.getPartialStartDate(), search.getPartialEndDate());
			view.showErrors(errors);
		}
	}

	@Override
	public void changeDistribution(@NonNull Distribution distribution) {
		search.setDistribution(distribution);
		view.showDistribution(distribution);
		onChange();
	}

	@Override
	public void changeOrigin(@NonNull AutocompleteItem origin) {
		search.setOrigin(origin);
		view.showLocations(search.getOrigin(), search.getDestination());
		onChange();
	}

	@Override
	public void changeDestination(@NonNull AutocompleteItem destination) {
		search.setDestination(destination);
		view.showLocations(search.getOrigin(), search.getDestination());
		onChange();
	}

	@Override
	public void changeDepartureDate(@NonNull Date departureDate) {
		search.setDepartureDate(departureDate);
		// Moving the departure can leave an older return date before the minimum return that
		// getMinSearchDate derives from the new departure; such a return is cleared rather than
		// kept.
		final Date returnDate = search.getReturnDate();
		if (returnDate != null) {
			Date minReturnDate = getMinSearchDate(false, departureDate);
			if (DateUtils.isBefore(returnDate, minReturnDate)) {
				search.setReturnDate(null);
			}
		}
		view.showDates(search.getDepartureDate(), search.getReturnDate());
		onChange();
	}

	@Override
	public void changeReturnDate(@NonNull Date returnDate) {
		search.setReturnDate(returnDate);
		view.showDates(search.getDepartureDate(), search.getReturnDate());
		onChange();
	}

	@Override
	public void setAdvancedOptionsEnabled(boolean enabled) {
		search.setAdvancedSearch(enabled);
		view.showAdvancedOptions(enabled);
		// On disable only the section's visibility changes; the different-city and partial-stay
		// values stay in the search.
		if (enabled) {
			view.showDifferentDestination(search.isDifferentDestinationEnabled(), search.getDifferentCity());
			view.showPartialDates(search.isPartialStayEnabled(), search.getPartialStartDate(), search.getPartialEndDate());
		}
		onChange();
	}

	@Override
	public void setDifferentDestinationEnabled(boolean enabled) {
		this.search.setDifferentDestinationEnabled(enabled);
		view.showDifferentDestination(search.isDifferentDestinationEnabled(), search.getDifferentCity());
		onChange();
	}

	@Override
	public void changeDifferentDestination(@NonNull AutocompleteItem destination) {
		search.setDifferentCity(destination);
		view.showDifferentDestination(search.isDifferentDestinationEnabled(), search.getDifferentCity());
		onChange();
	}

	@Override
	public void setPartialStayEnabled(boolean enabled) {
		this.search.setPartialStayEnabled(enabled);
		view.showPartialDates(search.isPartialStayEnabled(), search.getPartialStartDate(), search.getPartialEndDate());
		onChange();
	}

	@Override
	public void changePartialStartDate(@NonNull Date startDate) {
		this.search.setPartialStartDate(startDate);
		Date partialEndDate = this.search.getPartialEndDate();
		// This follows the same rule as changeDepartureDate: a partial end date that falls before
		// the minimum for the new start is cleared.
		if (partialEndDate != null){
			Date minEndDate = getMinSearchDate(false, startDate);
			if (DateUtils.isBefore(partialEndDate, minEndDate)){
				this.search.setPartialEndDate(null);
			}
		}
		view.showPartialDates(search.isPartialStayEnabled(), search.getPartialStartDate(), search.getPartialEndDate());
		onChange();
	}

	@Override
	public void changePartialEndDate(@NonNull Date endDate) {
		this.search.setPartialEndDate(endDate);
		view.showPartialDates(search.isPartialStayEnabled(), search.getPartialStartDate(), search.getPartialEndDate());
		onChange();
	}

	@Override
	public void setDateSearch(boolean enabled) {
		search.setDatesSearch(enabled);

		view.setDistributionEnabled(enabled);

		onChange();
	}

	@Override
	public void openCalendar(boolean isStart, boolean isPartial) {
		if (isPartial) {
			openPartialCalendar(isStart);
		} else {
			final Date startDate = search.getDepartureDate();
			// The departure date is always passed as the range start, so the return calendar is
			// bounded by it even when the return date is being picked.
			openCalendar(isStart, isStart ? search.getDepartureDate() : search.getReturnDate(), startDate);
		}
	}

	private void openPartialCalendar(boolean isStart) {
		final Date startDate = search.getPartialStartDate();
		Date selectedDate;
		if (isStart) {
			selectedDate = search.getPartialStartDate();
		} else {
			selectedDate = search.getPartialEndDate();
		}
		// The partial-stay range is clamped inside the trip. For example, if the computed minimum
		// is before the departure date, the minimum becomes the departure date. Likewise, a
		// maximum after the return date is lowered to the return date.
		Date minDate = getMinSearchDate(isStart, startDate);
		if (search.getDepartureDate() != null && DateUtils.isBefore(minDate, search.getDepartureDate())) {
			minDate = search.getDepartureDate();
		}
		Date maxDate = getMaxSearchDate(isStart, startDate);
		if (search.getReturnDate() != null && DateUtils.isAfter(maxDate, search.getReturnDate())) {
			maxDate = search.getReturnDate();
		}
		// With nothing selected yet, the calendar opens on the earliest allowed date.
		final Date initialDate = selectedDate == null ? minDate : selectedDate;
		SboxAppModule.get().getAnalyticsSender().trackSelectDatePicker(productType, isStart);
		view.startPartialCalendarActivity(isStart, initialDate, minDate, maxDate);
	}

	@Override
	public void openDistributionDialog() {
		openDistributionDialog(search.getDistribution());
	}

	@Override
	protected boolean hasInitialState() {
		return initialSearch && errors == 0;
	}

	private void onChange() {
		initialSearch = false;
		updateErrorsIfNeeded();
	}

	/**
	 * The check can only drop flags, since it ANDs with the old mask. Example: errors 3 (1 and 2);
	 * the user picks an origin, checkErrors gives 2, 3 & 2 = 2, so the view is redrawn with one
	 * error. Nothing is shown while the mask is zero.
	 */
	private void updateErrorsIfNeeded() {
		if (errors != 0) {
			int updatedErrors = errors & checkErrors();
			if (errors != updatedErrors) {
				errors = updatedErrors;
				showErrors();
			}
		}
	}

	@Override
	protected boolean validate() {
		errors = checkErrors();
		return errors == 0;
	}

	@Override
	protected void showErrors() {
		view.showErrors(errors);
	}
	
	// Returns a bit mask with one flag per validation error
	private int checkErrors() {
		// This local shadows the field; the field is only set from the result by validate or
		// updateErrorsIfNeeded.
		int errors = 0;
		if (search.getOriginCode() == null) {
			errors |= 1;
		}
		if (search.getDestinationCode() == null) {
			errors |= 2;
		}
		// Requires a known origin, so 4 is never set together with 1.
		if (search.getOriginCode() != null && search.getOriginCode().equals(search.getDestinationCode())) {
			errors |= 4;
		}
		// Date checks and advanced checks run only for a dated search; an undated search can fail
		// only on 1, 2 and 4.
		if (search.isDatesSearch()) {
			final Date fromDate = search.getDepartureDate();
			final Date toDate = search.getReturnDate();

			if (fromDate == null) {
				errors |= 8;
			}
			if (toDate == null) {
				errors |= 0x10;
			}
			if (fromDate != null && toDate != null) {

				// Both bounds compare the day difference from departure to return against
				// getTripMinDuration and getTripMaxDuration.
				if (DateUtils.differenceInDays(fromDate, toDate).intValue() < getTripMinDuration()) {
					errors |= 0x40;
				}
				if (DateUtils.differenceInDays(fromDate, toDate).intValue() > getTripMaxDuration()) {
					errors |= 0x80;
				}
			}
			if (search.isAdvancedSearch()) {
				errors |= checkAdvancedErrors();
			}
		}

		return errors;
	}

	private int checkAdvancedErrors() {
		int errors = 0;
		if (search.isDifferentDestinationEnabled() && search.getDifferentCity() == null) {
			errors |= 0x2000;
		}
		if (search.isPartialStayEnabled()) {
			Date departureDate = search.getDepartureDate();
			Date returnDate = search.getReturnDate();
			Date hotelStartDate = search.getPartialStartDate();
			Date hotelEndDate = search.getPartialEndDate();

			// Both out-of-range cases share 0x1000. The else-if keeps a missing hotel date from
			// also being reported as out of range.
			if (hotelStartDate == null) {
				errors |= 0x100;
			} else if (departureDate != null && DateUtils.isBefore(hotelStartDate, departureDate)) {
				errors |= 0x1000;
			}
			if (hotelEndDate == null) {
				errors |= 0x200;
			} else if (returnDate != null && DateUtils.isAfter(hotelEndDate, returnDate)) {
				errors |= 0x1000;
			}
			if (hotelStartDate != null && hotelEndDate != null) {
				if (DateUtils.differenceInDays(hotelStartDate, hotelEndDate).intValue() < getTripMinDuration()) {
					errors |= 0x400;
				}
				if (DateUtils.differenceInDays(hotelStartDate, hotelEndDate).intValue() > getTripMaxDuration()) {
					errors |= 0x800;
				}
			}

		}
		return errors;
	}

	@Override
	protected void trackErrors() {
		// Only the first five flags are tracked; 8 and 16 send the same empty-datepicker event.
		if (isFlagSet(errors, 1)) {
			SboxAppModule.get().getAnalyticsSender().trackValidationAutocompleteEmpty(productType, true);
		}
		if (isFlagSet(errors, 2)) {
			SboxAppModule.get().getAnalyticsSender().trackValidationAutocompleteEmpty(productType, false);
		}
		if (isFlagSet(errors, 4)) {
			SboxAppModule.get().getAnalyticsSender().trackValidationAutocompleteEqual(productType);
		}
		if (isFlagSet(errors, 8)) {
			SboxAppModule.get().getAnalyticsSender().trackValidationDatepickerEmpty(productType);
		}
		if (isFlagSet(errors, 16)) {
			SboxAppModule.get().getAnalyticsSender().trackValidationDatepickerEmpty(productType);
		}
	}

	@Override
	protected String buildSearchUrl() {
		final PackageUriGenerator packageUriGenerator = new PackageUriGenerator<>().setOrigin(search.getOriginCode()).setDestination(search.getDestinationCode());
		// An undated search builds a URL from origin and destination codes only; dates,
		// distribution, hotel code and check-in and check-out are added only here.
		if (search.isDatesSearch()) {
			final Distribution distribution = search.getDistribution();
			packageUriGenerator.setDate(search.getDepartureDate()).setReturnDate(search.getReturnDate())
			.setFlightDistribution(DistributionUriSegmentGenerator.buildPackageFlightDistributionSegment(distribution))
			.setHotelDistribution(DistributionUriSegmentGenerator.buildHotelDistributionSegment(distribution))
			.setHotelCode(search.getDifferentCityCode())
			.setCheckIn(search.getPartialStartDate())
			.setCheckOut(search.getPartialEndDate());
		}
		return packageUriGenerator.build();
	}

	@Override
	protected void storeSearch(@NonNull AbstractLastSearchStorage<PackageSearch> lastSearchStorage) {
		lastSearchStorage.storeSearch(search);
	}

	@Override
	public void onLastSearchLoaded(PackageSearch search, AutocompleteItem defaultOrigin, List<AutocompleteItem> previouslySearchedCities) {
		this.previouslySearchedCities = previouslySearchedCities;
		// The last search is applied only if the user has not changed anything and is not editing.
		// A null search only sets the default origin. Otherwise just the city suggestions are
		// refreshed.
		if (hasInitialState() && !this.view.isEditing()) {
			if (search != null) {
				updateSearch(search);
			} else {
				this.search.setOrigin(defaultOrigin);
			}
			updateView();
		} else {
			view.showPreviouslySearchedCities(previouslySearchedCities);
		}
	}

	@Override
	public PackagesSearchBoxContract.State getState() {
		// The error mask is saved with the search so a restored view shows the same flags.
		return new PackagesSearchBoxState(search, errors, previouslySearchedCities);
	}

	@Override
	public void restoreState(PackagesSearchBoxContract.State state) {
		if (state != null) {
			// errors is assigned after updateSearch, so the recheck inside onChange runs against
			// the old mask, and the saved mask then replaces it as is.
			updateSearch(state.getCurrentSearch());
			errors = state.getCurrentErrorMessages();
			this.previouslySearchedCities = state.getPreviouslySearchedCities();
		}
	}

	private void updateSearch(@NonNull PackageSearch search) {
		// Outdated dates are cleared before the search is adopted. onChange then marks the state
		// as changed, so a later last-search load will not overwrite it.
		sanitize(search);
		this.search = search;
		onChange();
	}

	private void sanitize(@NonNull PackageSearch search) {
		final Date departureDate = search.getDepartureDate();
		// The minimum departure is derived from the stored departure itself; hotel check-in is
		// checked against the same minimum, even when there is no departure.
		final Date minDepartureDate = getMinSearchDate(true, departureDate);
		if (departureDate != null && DateUtils.isBefore(departureDate, minDepartureDate)) {
			search.setDepartureDate(null);
		}
		final Date hotelCheckinDate = search.getPartialStartDate();
		if (hotelCheckinDate != null && DateUtils.isBefore(hotelCheckinDate, minDepartureDate)) {
			search.setPartialStartDate(null);
		}
		final Date returnDate = search.getReturnDate();
		if (returnDate != null) {
			// This uses the departure as read before sanitizing, even if it was just cleared
			// above; check-out is only checked when a return date exists.
			Date minReturnDate = getMinSearchDate(false, departureDate);
			if (DateUtils.isBefore(returnDate, minReturnDate)) {
				search.setReturnDate(null);
			}
			final Date hotelCheckoutDate = search.getPartialEndDate();
			if (hotelCheckoutDate != null && DateUtils.isBefore(hotelCheckoutDate, minReturnDate)) {
				search.setPartialEndDate(null);
			}
		}
	}

	private PackageSearch createDefaultPackageSearch() {
		final PackageSearch packageSearch = new PackageSearch();
		packageSearch.setDatesSearch(true);
		packageSearch.setDistribution(new DistributionComposite(new SimpleDistribution(2)));
		return packageSearch;
	}

}
