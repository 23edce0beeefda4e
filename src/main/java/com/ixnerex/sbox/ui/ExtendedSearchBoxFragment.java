/*
 * Base fragment for search boxes that open a date picker and distribution pickers, and that passes
 * the pickers' results back to subclasses. Start and end dates use separate request codes so
 * onActivityResult can tell them apart, because both return the date under the same extra key.
 * Successful results are unpacked and passed to the three abstract handlers.
 */
package com.ixnerex.sbox.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;

import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.application.SboxAppModule;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.ui.distribution.DistributionActivity;
import com.ixnerex.sbox.ui.distribution.RoomDistributionActivity;

import java.util.Date;

public abstract class ExtendedSearchBoxFragment<P extends SearchBoxContract.Presenter> extends SearchBoxFragment<P>
        implements SearchBoxContract.ExtendedView<P> {

    private static final int REQUEST_START_DATE = 1;
    private static final int REQUEST_END_DATE = 2;

    @Override
    public void startCalendarActivity(boolean isStart, Date selectedDate, Date minDate, Date maxDate) {
        // The request code records which end of the range is being picked, so one picker launch
        // serves both dates.
        CalendarPickerActivity.start(this, selectedDate, minDate, maxDate, isStart ? REQUEST_START_DATE : REQUEST_END_DATE, null);
    }

    protected void startRoomDistributionActivity(Distribution distribution) {
        // Uses the fixed room-distribution title, whereas startSimpleDistributionActivity lets the
        // caller choose the title.
        RoomDistributionActivity.startForResult(this, distribution, getProductType(), R.string.sboxDistributionRoomTitle);
    }

    protected void startSimpleDistributionActivity(Distribution distribution, @StringRes int titleResId) {
        DistributionActivity.startForResult(this, distribution, getProductType(), titleResId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            // 3 is the request code used by the distribution pickers
            if (requestCode == 3) {
                Distribution distribution = (Distribution) extras.get("distributionExtra");
                onDistributionRequestResult(distribution);
            } else if (requestCode == REQUEST_START_DATE) {
                Date startDate = (Date) extras.get("resultFromDateExtra");
                onStartDateRequestResult(startDate);
            } else if (requestCode == REQUEST_END_DATE) {
                Date endDate = (Date) extras.get("resultFromDateExtra");
                onEndDateRequestResult(endDate);
            }
        } else if (requestCode == REQUEST_START_DATE || requestCode == REQUEST_END_DATE) {
            // A non-OK result for either date request is tracked as the user closing the picker;
            // cancelled distribution requests are not tracked.
            SboxAppModule.get().getAnalyticsSender().trackDatepickerClose(getProductType());
        }
    }

    protected abstract void onDistributionRequestResult(Distribution distribution);

    protected abstract void onEndDateRequestResult(Date endDate);

    protected abstract void onStartDateRequestResult(Date startDate);
}
