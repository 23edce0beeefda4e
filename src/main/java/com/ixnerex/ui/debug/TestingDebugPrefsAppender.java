/*
 * Builds the "testing" section of a debug preference screen. It adds one category holding three
 * check boxes, four list choices and one free-text field. The check boxes take their defaults from
 * the application context's current flags. The lists and the text field store forced booking
 * responses as strings under fixed keys, so any code reading those keys sees whatever the tester
 * picked. Each preference is configured fully and then added to the category.
 */
package com.ixnerex.ui.debug;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.debug.PreferencesAppender;
import com.ixnerex.commons.collections.Lists;
import com.gm.despegar.R;

import java.util.List;

public class TestingDebugPrefsAppender implements PreferencesAppender {

    @Override
    public void initPreferences(Activity activity, PreferenceScreen preferenceScreen) {
        // The category is added to the screen before any child is added to it, so the children
        // attach to the screen's preference manager as they are added.
        PreferenceCategory testingCategory = new PreferenceCategory(activity);
        testingCategory.setTitle(R.string.testing);
        preferenceScreen.addPreference(testingCategory);

        CheckBoxPreference testingModeCheckBox = new CheckBoxPreference(activity);
        testingModeCheckBox.setKey("testingMode");
        testingModeCheckBox.setTitle(R.string.testingMode);
        testingModeCheckBox.setSummary(R.string.testingModeDescription);
        // A default value is only written when the key has no stored value yet, so once the box
        // has been saved, later changes to the application flag no longer show here.
        testingModeCheckBox.setDefaultValue(AndroidApplication.get().getDespegarApplicationContext().isTestingMode());
        testingCategory.addPreference(testingModeCheckBox);

        CheckBoxPreference cardValidationsCheckBox = new CheckBoxPreference(activity);
        cardValidationsCheckBox.setKey("checkoutValidationsEnabled");
        cardValidationsCheckBox.setTitle(R.string.checkoutValidationsEnabledTitle);
        cardValidationsCheckBox.setSummary(R.string.checkoutValidationsEnabledDescription);
        cardValidationsCheckBox.setDefaultValue(AndroidApplication.get().getDespegarApplicationContext()
                .isCheckoutValidationsEnabled());
        testingCategory.addPreference(cardValidationsCheckBox);

        CheckBoxPreference flightCCValidationsCheckBox = new CheckBoxPreference(activity);
        flightCCValidationsCheckBox.setKey("flightCcErrorMode");
        flightCCValidationsCheckBox.setTitle(R.string.flightCcErrorMode);
        flightCCValidationsCheckBox.setSummary(R.string.flightCcErrorModeDescription);
        flightCCValidationsCheckBox.setDefaultValue(AndroidApplication.get().getDespegarApplicationContext().isFlightCCErrorMode());
        testingCategory.addPreference(flightCCValidationsCheckBox);

        ListPreference hotelsBookingForcedResponse = new ListPreference(activity);
        hotelsBookingForcedResponse.setKey("hotelsBookingForcedResponse");
        hotelsBookingForcedResponse.setTitle(R.string.hotelsBookingForcedResponseTitle);
        hotelsBookingForcedResponse.setDialogTitle(R.string.hotelsBookingForcedResponseTitle);
        hotelsBookingForcedResponse.setSummary(R.string.hotelsBookingForcedResponseDescription);
        // Entries (the labels shown in the dialog) and entry values (the strings stored) are
        // parallel arrays of eight items each, matched by index. For example, picking
        // "FIX_CREDIT_CARD" at index 2 stores "RISK=ACCEPT|ONLINE_PAYMENT=CC_FIXABLE". Both lists
        // must keep the same length and order when options are added.
        List<CharSequence> entries = Lists.newArrayList();
        entries.add("NONE");
        entries.add("SUCCESS");
        entries.add("FIX_CREDIT_CARD");
        entries.add("NEW_CREDIT_CARD");
        entries.add("RISK_QUESTIONS");
        entries.add("RISK_REJECTED");
        entries.add("RISK_FIX_CREDIT_CARD");
        entries.add("RISK_NEW_CREDIT_CARD");
        hotelsBookingForcedResponse.setEntries(entries.toArray(new CharSequence[0]));
        List<CharSequence> values = Lists.newArrayList();
        values.add("NONE");
        values.add("RISK=ACCEPT|ONLINE_PAYMENT=CC_AUTHORIZED");
        values.add("RISK=ACCEPT|ONLINE_PAYMENT=CC_FIXABLE");
        values.add("RISK=ACCEPT|ONLINE_PAYMENT=CC_NEW");
        values.add("RISK=REVIEW");
        values.add("RISK=REJECT");
        values.add("RISK=REVIEW|ONLINE_PAYMENT=CC_FIXABLE");
        values.add("RISK=REVIEW|ONLINE_PAYMENT=CC_NEW");
        hotelsBookingForcedResponse.setEntryValues(values.toArray(new CharSequence[0]));
        testingCategory.addPreference(hotelsBookingForcedResponse);

        EditTextPreference enteredHotelsBookingForcedResponse = new EditTextPreference(activity);
        // This uses the same key as the list above, so both edit one stored string and the latest
        // edit wins. A typed value that is not one of the eight list values leaves the list with
        // no checked item.
        enteredHotelsBookingForcedResponse.setKey("hotelsBookingForcedResponse");
        enteredHotelsBookingForcedResponse.setTitle(R.string.hotelsBookingEnterForcedResponseTitle);
        enteredHotelsBookingForcedResponse.setDialogTitle(R.string.hotelsBookingEnterForcedResponseTitle);
        enteredHotelsBookingForcedResponse.setSummary(R.string.hotelsBookingEnterForcedResponseDescription);
        testingCategory.addPreference(enteredHotelsBookingForcedResponse);

        ListPreference packagesBookingFlightForcedResponse = new ListPreference(activity);
        packagesBookingFlightForcedResponse.setKey("packagesBookingFlightForcedResponse");
        packagesBookingFlightForcedResponse.setTitle(R.string.packagesBookingForcedResponseFlightTitle);
        packagesBookingFlightForcedResponse.setDialogTitle(R.string.packagesBookingForcedResponseFlightTitle);
        packagesBookingFlightForcedResponse.setSummary(R.string.packagesBookingForcedResponseFlightTitle);
        // A fresh list is built here, and the same list serves as both labels and values, so the
        // stored string equals the label shown, for example "OK".
        entries = Lists.newArrayList();
        entries.add("NONE");
        entries.add("OK");
        entries.add("ERROR");
        packagesBookingFlightForcedResponse.setEntries(entries.toArray(new CharSequence[0]));
        // Each toArray call returns its own array, so entries and entry values are separate arrays
        // with equal contents.
        packagesBookingFlightForcedResponse.setEntryValues(entries.toArray(new CharSequence[0]));
        testingCategory.addPreference(packagesBookingFlightForcedResponse);

        ListPreference packagesBookingHotelForcedResponse = new ListPreference(activity);
        packagesBookingHotelForcedResponse.setKey("packagesBookingHotelForcedResponse");
        packagesBookingHotelForcedResponse.setTitle(R.string.packagesBookingForcedResponseHotelTitle);
        packagesBookingHotelForcedResponse.setDialogTitle(R.string.packagesBookingForcedResponseHotelTitle);
        packagesBookingHotelForcedResponse.setSummary(R.string.packagesBookingForcedResponseHotelTitle);
        entries = Lists.newArrayList();
        entries.add("NONE");
        entries.add("OK");
        entries.add("ERROR");
        packagesBookingHotelForcedResponse.setEntries(entries.toArray(new CharSequence[0]));
        packagesBookingHotelForcedResponse.setEntryValues(entries.toArray(new CharSequence[0]));
        testingCategory.addPreference(packagesBookingHotelForcedResponse);

        ListPreference packagesBookingRiskForcedResponse = new ListPreference(activity);
        packagesBookingRiskForcedResponse.setKey("packagesBookingRiskForcedResponse");
        packagesBookingRiskForcedResponse.setTitle(R.string.packagesBookingForcedResponseRiskTitle);
        packagesBookingRiskForcedResponse.setDialogTitle(R.string.packagesBookingForcedResponseRiskTitle);
        packagesBookingRiskForcedResponse.setSummary(R.string.packagesBookingForcedResponseRiskTitle);
        // The risk list offers four options instead of three, but it still stores the label text
        // itself as its value.
        entries = Lists.newArrayList();
        entries.add("NONE");
        entries.add("ACCEPT");
        entries.add("REVIEW");
        entries.add("REJECT");
        packagesBookingRiskForcedResponse.setEntries(entries.toArray(new CharSequence[0]));
        packagesBookingRiskForcedResponse.setEntryValues(entries.toArray(new CharSequence[0]));
        testingCategory.addPreference(packagesBookingRiskForcedResponse);
    }

    /**
     * Reports this appender as enabled with a constant true.
     */
    @Override
    public Boolean isEnabled() {
        return true;
    }

}
