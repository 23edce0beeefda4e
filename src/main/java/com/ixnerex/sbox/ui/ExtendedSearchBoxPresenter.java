/*
 * Works out the allowed date range for the calendar picker, then opens that picker or the
 * distribution picker through the view and tracks each opening. For the start date the range runs
 * from the date ProductTypeUtils.getMinAnticipation returns to the search limit. For the end date
 * both bounds follow the chosen start date and the product's trip duration limits.
 */
package com.ixnerex.sbox.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.application.SboxAppModule;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.repository.AbstractLastSearchStorage;
import com.ixnerex.sbox.util.ProductTypeUtils;

import java.util.Date;

public abstract class ExtendedSearchBoxPresenter<T extends Identifiable, V extends SearchBoxContract.ExtendedView>
        extends SearchBoxPresenter<T, V> {

    public ExtendedSearchBoxPresenter(@NonNull ProductType productType, @NonNull V view, @NonNull AbstractLastSearchStorage<T> lastSearchStorage) {
        super(productType, view, lastSearchStorage);
    }

    protected void openCalendar(boolean isStart, @Nullable Date selectedDate, @Nullable Date startDate) {
        Date minDate = getMinSearchDate(isStart, startDate);
        Date maxDate = getMaxSearchDate(isStart, startDate);

        // With no date chosen yet, the picker opens on the earliest allowed day.
        Date defaultDate = selectedDate == null ? minDate : selectedDate;
        SboxAppModule.get().getAnalyticsSender().trackSelectDatePicker(productType, isStart);
        view.startCalendarActivity(isStart, defaultDate, minDate, maxDate);
    }

    protected void openDistributionDialog(@NonNull Distribution distribution) {
        SboxAppModule.get().getAnalyticsSender().trackSelectDistributionPicker(productType);
        view.startDistributionActivity(distribution);
    }

    @NonNull
    protected Date getMinSearchDate(boolean isStart, @Nullable Date startDate) {
        Date minDate = ProductTypeUtils.getMinAnticipation(getCurrentConfiguration(), productType);
        // For the end date the lower bound is the start date when one is known, otherwise the
        // earliest start date, plus the minimum trip duration; a start on the 10th with a minimum
        // of 2 days gives the 12th.
        if (!isStart) {
            if (startDate != null) {
                minDate = startDate;
            }
            minDate = getTripMinEndDate(minDate);
        }
        return minDate;
    }

    @NonNull
    protected Date getMaxSearchDate(boolean isStart, @Nullable Date startDate) {
        Date maxDate = getSearchDateLimit();
        if (!isStart && startDate != null) {
            maxDate = getTripMaxEndDate(startDate, maxDate);
        }
        return maxDate;
    }

    @NonNull
    protected Date getSearchDateLimit() {
        // Counts from today with the time removed, so the limit falls on a whole day whatever the
        // current time.
        Date normalizedToday = DateUtils.truncateTime(DateUtils.now());
        return DateUtils.addDays(normalizedToday, ProductTypeUtils.getDaysSearchLimit(productType));
    }

    @NonNull
    protected Date getTripMinEndDate(@NonNull Date startDate) {
        return DateUtils.addDays(startDate, getTripMinDuration());
    }

    @NonNull
    protected Date getTripMaxEndDate(@NonNull Date startDate, @NonNull Date maxDate) {
        Date durationSearchLimit = DateUtils.addDays(startDate, getTripMaxDuration());
        // Caps the end date at the overall search limit: with a 30-day maximum and a start 20 days
        // before the limit, the limit wins.
        if (!DateUtils.isBeforeEquals(durationSearchLimit, maxDate)) {
            durationSearchLimit = maxDate;
        }
        return durationSearchLimit;
    }

    protected int getTripMinDuration() {
        return ProductTypeUtils.getMinTripDuration(productType);
    }

    protected int getTripMaxDuration() {
        return ProductTypeUtils.getTripDurationLimit(productType);
    }
}
