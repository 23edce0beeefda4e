/*
 * Time picker dialog for car search times that limits minutes to half-hour steps. show stores the
 * default hour, minutes and title in the arguments, and onCreate turns the minutes into a spinner
 * index. onCreateDialog builds a 24-hour TimePicker whose minute spinner shows only 00 and 30 when
 * that spinner can be found. onTimeChanged pins the picker to the saved values. Confirming calls a
 * static listener with the index scaled back to minutes, and onDestroy clears that listener.
 */
package com.ixnerex.cars.ui.search;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.ixnerex.cars.R;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.java.date.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CarPickerDialogFragment extends AbstractDialogFragment implements TimePicker.OnTimeChangedListener {

    private static final String TITLE_EXTRA = "title";
    /**
     * Static, so one listener is shared by every instance: the listener overload of show sets it
     * and any instance's onDestroy clears it.
     */
    private static TimePickerDialog.OnTimeSetListener onTimeSetListener;
    private static final String DEFAULT_HOUR = "defaultHour";
    private static final String DEFAULT_MINUTES = "defaultMinutes";
    private static final int TIME_PICKER_INTERVAL = 30;

    /**
     * True until the first onTimeChanged callback, which only re-applies the saved values.
     */
    private boolean firstCall = true;
    /**
     * True only when the minute spinner was restricted, and it decides whether the confirmed
     * minute is an index to scale.
     */
    private boolean minuteStepped;
    private int lastSavedHour;
    /**
     * Holds a spinner index of 0 or 1 when stepping works, and plain minutes otherwise.
     */
    private int lastSavedMinutes;
    private Integer titleResId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (savedInstanceState != null) {
            // On recreation the restored dialog is removed through removeFragment, and pending
            // transactions run at once. onDestroy has already cleared the static listener, so a
            // restored instance would have none to call.
            if (removeFragment(CarPickerDialogFragment.class)) {
                getFragmentManager().executePendingTransactions();
            }
        } else if (args != null) {
            lastSavedHour = (Integer) args.getSerializable(DEFAULT_HOUR);
            // Minutes become an index by integer division: 45 / 30 = 1, which shows as 30, and 15
            // gives 0, which shows as 00.
            lastSavedMinutes = ((Integer) args.getSerializable(DEFAULT_MINUTES)) / TIME_PICKER_INTERVAL;
            titleResId = (Integer) args.getSerializable(CarPickerDialogFragment.TITLE_EXTRA);
        }
    }

    public static CarPickerDialogFragment instance(Bundle arguments) {
        CarPickerDialogFragment instance = new CarPickerDialogFragment();
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (!firstCall) {
            // An hour change is kept only when the minute is unchanged in the same callback. For
            // example, with saved hour 14 and index 0, spinning the hour to 15 keeps 15, but a
            // callback bringing both 15 and index 1 keeps 14 and takes the new minute.
            if (lastSavedHour != hourOfDay && lastSavedMinutes == minute)
                lastSavedHour = hourOfDay;

            if (lastSavedMinutes != minute)
                lastSavedMinutes = minute;
        } else {
            firstCall = false;
        }
        // Setting both values back makes the picker show exactly the saved state after every
        // change.
        view.setCurrentHour(lastSavedHour);
        view.setCurrentMinute(lastSavedMinutes);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        final View view = inflate(R.layout.car_picker_dialog_fragment);

        dialogBuilder.setView(view);

        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.carTimePicker);

        timePicker.setOnTimeChangedListener(this);
        
        // Restrict the internal minute spinner to steps of TIME_PICKER_INTERVAL minutes
    	try {
       		// Finds the platform's internal minute spinner through reflection. Any failure is
       		// caught and logged, and the picker then keeps plain minutes.
       		NumberPicker mMinuteSpinner = (NumberPicker) timePicker.findViewById(Class.forName("com.android.internal.R$id").
            getField("minute").getInt(null));
            mMinuteSpinner.setMinValue(0);
            mMinuteSpinner.setMaxValue(1);
            List<String> displayedValues = new ArrayList<String>();
            // With an interval of 30 this yields 00 and 30, which matches the spinner range 0 to
            // 1.
            for(int i=0; i<60; i+=TIME_PICKER_INTERVAL) {
                displayedValues.add(String.format("%02d", i));
            }
            mMinuteSpinner.setDisplayedValues(displayedValues.toArray(new String[0]));         
            minuteStepped = true;
		} catch (Exception e) {
			e.printStackTrace();
			// Without the stepped spinner, the saved index is turned back into minutes, so a
			// default of 45 arrives here as 30.
			lastSavedMinutes *= TIME_PICKER_INTERVAL;
		}

        timePicker.setIs24HourView(true);

        dialogBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For example, index 1 with stepping confirms 30 minutes, while without stepping
                // the minute is passed as it is.
                onTimeSetListener.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute() * (minuteStepped ? TIME_PICKER_INTERVAL : 1));
            }
        });
        
        if (titleResId != null) {
            dialogBuilder.setTitle(titleResId);
        }        

        timePicker.setCurrentHour(lastSavedHour);
        timePicker.setCurrentMinute(lastSavedMinutes);
        dialogBuilder.setNegativeButton(getString(R.string.cancel), null);

        Dialog dialog = dialogBuilder.create();

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onTimeSetListener = null;
    }

    public static void show(Fragment targetFragment, Date defaultDate, Integer titleResId, TimePickerDialog.OnTimeSetListener listener) {
        onTimeSetListener = listener;
        // The listener overload always uses request code 1.
        show(targetFragment, defaultDate, titleResId, 1);
    }

    public static void show(Fragment targetFragment, Date defaultDate, Integer titleResId, int requestCode) {

        FragmentManager fm = targetFragment.getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DEFAULT_HOUR, DateUtils.getHour(defaultDate, true));
        bundle.putSerializable(DEFAULT_MINUTES, DateUtils.getMinute(defaultDate));
        bundle.putSerializable(CarPickerDialogFragment.TITLE_EXTRA, titleResId);

        CarPickerDialogFragment fragment = CarPickerDialogFragment.instance(bundle);

        fragment.setTargetFragment(targetFragment, requestCode);
        fragment.show(fm, CarPickerDialogFragment.class.getSimpleName());
    }

}
