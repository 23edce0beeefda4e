/*
 * Adds three list preferences to the HTTP mocks debug screen, so a tester can choose which canned
 * response a flight, hotel or car booking returns. Each list is built from two parallel lists, the
 * labels shown and the values stored, matched by position. Each is stored under its own key. All
 * three go into the preferenceCategory inherited from the parent appender, after
 * super.initPreferences has run.
 */
package com.ixnerex.ui.debug;

import android.app.Activity;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;

import com.ixnerex.commons.android.debug.HttpMocksDebugPrefsAppender;
import com.ixnerex.commons.collections.Lists;
import com.gm.despegar.R;

import java.util.List;

public class AndroidHttpMocksDebugPrefsAppender extends HttpMocksDebugPrefsAppender {
    
    @Override
    public void initPreferences(Activity activity, PreferenceScreen preferenceScreen) {
        // The base mock preferences are set up before the booking mocks are appended.
        super.initPreferences(activity, preferenceScreen);
        
        ListPreference flightBookingMock = new ListPreference(activity);
        // A ListPreference stores the chosen entry value in shared preferences under this key, so
        // code that reads the mock response must use the same string.
        flightBookingMock.setKey("flightBookingMockResponse");
        flightBookingMock.setTitle(R.string.flightBookingResponseTitle);
        flightBookingMock.setDialogTitle(R.string.flightBookingResponseTitle);
        flightBookingMock.setSummary(R.string.flightBookingResponseDescription);
        // Labels shown in the dialog. Each must line up with the value at the same index in the
        // list below, and both lists hold 13 items.
        List<CharSequence> entries = Lists.newArrayList();
        entries.add("Status - Booking Success");
        entries.add("Status - ticketed");
        entries.add("Status - Booking Failed");
        entries.add("Status - Payment Failed (Cc max retries)");
        entries.add("Status - Cc Fixable");
        entries.add("Status - canceled");
        entries.add("Status - Cc New");
        entries.add("Risk Questions - risk: success");
        entries.add("Risk Questions - risk: riskRejected");
        entries.add("Risk Questions - risk: invalidServerResponse");
        entries.add("Risk Questions - risk: fixCreditCard");
        entries.add("Risk Questions - risk: newCreditCard");
        entries.add("Status - Invalid Server Response");
        // toArray with an empty array allocates a new array of the list's size.
        CharSequence[] bookingFlightsResponseEntries = entries.toArray(new CharSequence[] {});
        flightBookingMock.setEntries(bookingFlightsResponseEntries);
        
        List<CharSequence> values = Lists.newArrayList();
        // Matched to the labels by position. Index 1, "ticketed", pairs with "Status - ticketed",
        // and so on, so adding an option means inserting into both lists at the same position.
        values.add("");
        values.add("ticketed");
        values.add("bookingFailed");
        values.add("ccMaxRetriesError");
        values.add("ccFixable");
        values.add("canceled");
        values.add("ccNew");
        values.add("riskQuestionsSuccess");
        values.add("riskQuestionsRiskRejected");
        values.add("riskQuestionsInvalidServerResponse");
        values.add("riskQuestionsFixCreditCard");
        values.add("riskQuestionsNewCreditCard");
        values.add("invalidServerResponse");
        CharSequence[] flightBookingResponseEntryValues = values.toArray(new CharSequence[] {});
        flightBookingMock.setEntryValues(flightBookingResponseEntryValues);
        // preferenceCategory is inherited from HttpMocksDebugPrefsAppender.
        preferenceCategory.addPreference(flightBookingMock);
        
        
        
        ListPreference hotelBookingMock = new ListPreference(activity);
        hotelBookingMock.setKey("hotelBookingMockResponse");
        hotelBookingMock.setTitle(R.string.hotelBookingResponseTitle);
        hotelBookingMock.setDialogTitle(R.string.hotelBookingResponseTitle);
        hotelBookingMock.setSummary(R.string.hotelBookingResponseDescription);
        // The hotel list reuses the variables with fresh lists. It offers 10 options, the flight
        // labels without ticketed, canceled and the max-retries payment failure.
        entries = Lists.newArrayList();
        entries.add("Status - Booking Success");
        entries.add("Status - Booking Failed");
        entries.add("Status - Cc Fixable");
        entries.add("Status - Cc New");
        entries.add("Risk Questions - risk: success");
        entries.add("Risk Questions - risk: riskRejected");
        entries.add("Risk Questions - risk: invalidServerResponse");
        entries.add("Risk Questions - risk: fixCreditCard");
        entries.add("Risk Questions - risk: newCreditCard");
        
        entries.add("Status - Invalid Server Response");
        CharSequence[] bookingHotelsResponseEntries = entries.toArray(new CharSequence[] {});
        hotelBookingMock.setEntries(bookingHotelsResponseEntries);
        
        // These match the ten labels above by position. For example, "Status - Cc Fixable" at
        // index 2 stores "ccFixable".
        values = Lists.newArrayList();
        values.add("");
        values.add("bookingFailed");
        values.add("ccFixable");
        values.add("ccNew");
        values.add("riskQuestionsSuccess");
        values.add("riskQuestionsRiskRejected");
        values.add("riskQuestionsInvalidServerResponse");
        values.add("riskQuestionsFixCreditCard");
        values.add("riskQuestionsNewCreditCard");
        values.add("invalidServerResponse");
        CharSequence[] hotelBookingResponseEntryValues = values.toArray(new CharSequence[] {});
        hotelBookingMock.setEntryValues(hotelBookingResponseEntryValues);
        preferenceCategory.addPreference(hotelBookingMock);
        
        ListPreference carBookingMock = new ListPreference(activity);
        carBookingMock.setKey("carBookingMockResponse");
        carBookingMock.setTitle(R.string.carBookingResponseTitle);
        carBookingMock.setDialogTitle(R.string.carBookingResponseTitle);
        carBookingMock.setSummary(R.string.carBookingResponseDescription);
        // The car options use their own five labels, and every option stores a named value.
        entries = Lists.newArrayList();
        entries.add("booking: success (fenix response FINALIZED)");
        entries.add("booking: success (fenix response OFFLINE)");
        entries.add("booking: newCreditCard");
        entries.add("booking: riskQuestions");
        entries.add("booking: invalidServerResponse");
        CharSequence[] bookingCarsResponseEntries = entries.toArray(new CharSequence[] {});
        carBookingMock.setEntries(bookingCarsResponseEntries);
        
        // Five values matched by position. For example, "booking: riskQuestions" at index 3 stores
        // "riskQuestions".
        values = Lists.newArrayList();
        values.add("successFinalized");
        values.add("successOffline");
        values.add("newCreditCard");
        values.add("riskQuestions");
        values.add("invalidServerResponse");
        CharSequence[] carBookingResponseEntryValues = values.toArray(new CharSequence[] {});
        carBookingMock.setEntryValues(carBookingResponseEntryValues);
        preferenceCategory.addPreference(carBookingMock);
    }
}
