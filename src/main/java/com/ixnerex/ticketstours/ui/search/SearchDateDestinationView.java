/*
 * Lets the user pick a date and, when the selected modality has schedules, a time slot for a
 * destination service. init binds the search model and service, looks up the views, sets up the
 * schedule spinner and copies the model's date and schedule into the view. The picked date comes
 * back through updatePickUpDateView from the calendar screen opened by a row click, and the
 * spinner stores the chosen schedule; both stay pending until updateModelFromView writes them to
 * the model. validate checks the pending values and shows a dialog when they are incomplete.
 */
package com.ixnerex.ticketstours.ui.search;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.Modality;
import com.ixnerex.ticketstours.domain.Schedule;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SearchDateDestinationView extends RelativeLayout implements ReSearchComponent {

    /**
     * Length in days of the fallback calendar range when the modality lists no available dates.
     */
    private static final int DEFAULT_DAYS_CALENDAR_TO_SHOW = 60;
    
    /**
     * Pending date and schedule edited by the view and written to the model only in
     * updateModelFromView.
     */
    private Date tempPickUpDate;
    private DestinationServiceSearch destinationServiceSearch;
    private TextView selectedDate;
    private Spinner pickUpHourSpinner;
    /**
     * Id of the spinner's chosen schedule; validate treats null as no time chosen when schedules
     * exist.
     */
    private String selectedTimeHourOptionChoice;
    private LinearLayout searchRowTime;
    private Schedule selectedSchedule;
    private boolean hasScheduleSelection;
    protected Fragment parentFragment;
    private LinearLayout searchRowMonths;
    private DestinationService destinationService;


    public SearchDateDestinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getResourceLayoutId(), this, true);

    }

    private int getResourceLayoutId() {
        return R.layout.tkt_date_search_view;
    }

    public SearchDateDestinationView(Context context) {
        this(context, null);
    }

    @Override
    public void updateModelFromView() {
        // Copies the pending values as they stand, so a null date or schedule clears the model's
        // values.
        destinationServiceSearch.setSchedule(selectedSchedule);
        destinationServiceSearch.setSelectedDate(tempPickUpDate);
    }
    
    private void updateViewFromModel(){
        tempPickUpDate = this.destinationServiceSearch.getSelectedDate();
        selectedSchedule = this.destinationServiceSearch.getSchedule();
        updateView();
    }

    private void updateView() {
        selectedDate.setText(CoreDateUtils.formatFormLabel(tempPickUpDate));
        if (selectedSchedule != null){
            // The modality is looked up again from the model's selected modality id so the spinner
            // index matches its schedule list.
            Modality selectedModality = destinationService.getModality(this.destinationServiceSearch.getSelectedModalityId());
            int index = selectedModality.getSchedules().indexOf(selectedSchedule);
            // indexOf returns -1 when the saved schedule is not in the list, which this check
            // excludes.
            if (index > 0){
                pickUpHourSpinner.setSelection(index);
            }
        }    
    
    }

    public void init(Fragment parentFragment, DestinationServiceSearch destinationServiceSearch, DestinationService destinationService) {
        this.parentFragment = parentFragment;
        this.destinationServiceSearch = destinationServiceSearch;
        this.destinationService = destinationService;
        
        // Views are looked up here rather than in the constructor, and this must happen before
        // initScheduleView and updateViewFromModel, which use them.
        searchRowMonths = (LinearLayout) findViewById(R.id.searchRowMonths);
        searchRowMonths.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onSearchMonthsClick();

            }

        });

        selectedDate = (TextView) findViewById(R.id.selectedDate);
        
        searchRowTime = (LinearLayout) findViewById(R.id.searchRowTime);
        pickUpHourSpinner = (Spinner) findViewById(R.id.pickUpHourSpinner);
        initScheduleView();

        updateViewFromModel();
    }

    /**
     * Opens the single-selection calendar bounded by the modality's date range, for example with
     * available dates the upper bound is its max date plus one day.
     */
    private void onSearchMonthsClick() {
        Modality selectedModality = destinationService.getModality(this.destinationServiceSearch.getSelectedModalityId());

        Date minAvailableDate;
        Date maxAvailableDate; 
        if (selectedModality.hasAvailableDates()){
             minAvailableDate = selectedModality.getMinAvailableDate();
             Calendar cal = Calendar.getInstance();
             cal.setTime(selectedModality.getMaxAvailableDate());
             cal.add(Calendar.DATE, 1);
             maxAvailableDate = cal.getTime();
        } else {
            // Without available dates the range starts tomorrow and ends
            // DEFAULT_DAYS_CALENDAR_TO_SHOW days later: if tomorrow is day D, the bound is D + 60.
            minAvailableDate = DateUtils.tomorrow();
            Calendar cal = Calendar.getInstance();
            cal.setTime(DateUtils.tomorrow());
            cal.add(Calendar.DATE, DEFAULT_DAYS_CALENDAR_TO_SHOW);
            maxAvailableDate = cal.getTime();
        }
        
        ArrayList<Date> availableDates = selectedModality.getAvailableDates();
        CalendarPickerActivity.start(parentFragment, 
                minAvailableDate, null, minAvailableDate, maxAvailableDate, CalendarPickerView.SelectionMode.SINGLE, null, null, null, 2, R.string.calendarHotelNoSelection,availableDates);

    }
    
    /**
     * Decides whether a time choice is needed: with schedules the time row shows a spinner over
     * the modality's schedule list, otherwise the row is hidden and validate skips the time check.
     */
    private void initScheduleView(){
        Modality selectedModality = destinationService.getModality(this.destinationServiceSearch.getSelectedModalityId());
        if (selectedModality.hasSchedules()){
            List<Schedule>scheduleList = selectedModality.getSchedules();
            hasScheduleSelection = true;
            searchRowTime.setVisibility(View.VISIBLE);
            pickUpHourSpinner.setVisibility(View.VISIBLE);
            ArrayAdapter<Schedule> adapter = new ArrayAdapter<Schedule>(getContext(), android.R.layout.simple_spinner_item, android.R.id.text1, scheduleList);
            adapter.setDropDownViewResource(R.layout.multiline_spinner_item);
            pickUpHourSpinner.setAdapter(adapter);
            pickUpHourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Both the id and the schedule are kept: the id drives validate, the schedule
                    // is written to the model.
                    selectedTimeHourOptionChoice = ((Schedule)parent.getItemAtPosition(position)).getId();
                    selectedSchedule = ((Schedule)parent.getItemAtPosition(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            
        } else {
            hasScheduleSelection = false;
            searchRowTime.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for the date returned by the calendar screen; it updates only the label and the
     * pending date.
     */
    public void updatePickUpDateView(Date pickUpDate) {
        tempPickUpDate = pickUpDate;
        selectedDate.setText(CoreDateUtils.formatFormLabel(tempPickUpDate));
    }

    @Override
    public boolean validate() {
        String msg = null;
        // Fails when no date is pending, or when schedules exist and none has been chosen in the
        // spinner.
        if (tempPickUpDate == null || (hasScheduleSelection && selectedTimeHourOptionChoice == null)) {
            msg = getResources().getString(R.string.tktPleaseSelectADate);
        }
        if (StringUtils.isNotBlank(msg)) {
            final DialogFragment newFragment = MessageDialogFragment.newInstance(msg);
            newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
            return false;
        } else {
            return true;
        }
    }
}
