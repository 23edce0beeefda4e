/*
 * Shows a grey header summarising a destination-service search in up to four sections: destination
 * city and country, guest count, chosen date and time, and a price disclaimer. Which sections
 * start visible comes from XML attributes read in the two-argument constructor; init then inflates
 * the layout, looks up every child view and hides the sections whose flags are false. Callers fill
 * the sections with the update methods, attach click listeners per section, and call validate to
 * show inline alerts. The date and guest validator texts and alert icons are shown by validate and
 * hidden again by the matching update method.
 */
package com.ixnerex.ticketstours.ui.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.Schedule;

public class DestinationServiceSearchHeaderView extends LinearLayout  {

    
    /**
     * Child views looked up once in init; every later method assumes init has run and the layout
     * contains these ids.
     */
    private TextView destinationCity;
    private TextView destinationCountry;
    private TextView priceDisclaimer;
    private TextView guestsCount;
    private TextView dateCount;
    private TextView passangerValidator;
    private TextView dateValidator;
    private LinearLayout destinationLayout;
    private LinearLayout passengersLayout;
    private LinearLayout dateLayout;
    private ImageView alertPassengerIcon;
    private ImageView alertDateIcon;
    
    /**
     * Section visibility flags; only the attribute constructor sets them, so with the one-argument
     * constructor they stay false and init hides all four sections.
     */
    private boolean showDestinationServiceLayout;
    private boolean showPassengersLayout;
    private boolean showDestinationPriceDisclaimer;
    private boolean showDateLayout;
    
    public DestinationServiceSearchHeaderView(Context context) {
        super(context);
        init(context);
    }

    public DestinationServiceSearchHeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        
        final TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.tktDestinationServiceSearchHeaderView);
        // Defaults when the attribute is absent: destination and disclaimer shown, guests and date
        // hidden.
        this.showDestinationServiceLayout = styledAttributes.getBoolean(R.styleable.tktDestinationServiceSearchHeaderView_showDestinationService, true);
        this.showPassengersLayout = styledAttributes.getBoolean(R.styleable.tktDestinationServiceSearchHeaderView_showPassengers, false);
        this.showDestinationPriceDisclaimer = styledAttributes.getBoolean(R.styleable.tktDestinationServiceSearchHeaderView_showDestinationPriceDisclaimer, true);
        this.showDateLayout = styledAttributes.getBoolean(R.styleable.tktDestinationServiceSearchHeaderView_showDate, false);
        // Recycling returns the TypedArray to the framework pool, so it is done only after all
        // four values are read.
        styledAttributes.recycle();
        
        // init must run after the flags are set, because it reads them to decide which sections to
        // hide.
        init(context);
    }
    
    private void init(final Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Inflating with this as root and attach set to true adds the layout's children straight
        // into this LinearLayout.
        inflater.inflate(R.layout.tkt_research_header, this, true);
        
        setOrientation(VERTICAL);
        
        setBackgroundResource(R.color.grey11);
        
        this.destinationLayout = (LinearLayout) findViewById(R.id.destinationServiceReSearchDestinationLayout);
        this.destinationCity = (TextView) findViewById(R.id.destinationCity);
        this.destinationCountry = (TextView) findViewById(R.id.destinationCountry);
        this.dateValidator = (TextView) findViewById(R.id.dateValidator);
        this.passangerValidator = (TextView) findViewById(R.id.passangerValidator);
        this.alertPassengerIcon = (ImageView) findViewById(R.id.alertPassengerIcon);
        this.alertDateIcon = (ImageView) findViewById(R.id.alertDateIcon);
        if (!showDestinationServiceLayout) {
            this.destinationLayout.setVisibility(View.GONE);
        }
        
        this.passengersLayout = (LinearLayout) findViewById(R.id.destinationServiceReSearchPassengersLayout);
        this.guestsCount = (TextView) findViewById(R.id.guestsCount);
        if (!showPassengersLayout) {
            this.passengersLayout.setVisibility(View.GONE);
        }
        
        this.dateLayout = (LinearLayout) findViewById(R.id.destinationServiceReSearchDateLayout);
        this.dateCount = (TextView) findViewById(R.id.dateCount);
        if (!showDateLayout) {
            this.dateLayout.setVisibility(View.GONE);
        }
        
        this.priceDisclaimer = (TextView) findViewById(R.id.priceDisclaimer);
        if (!showDestinationPriceDisclaimer) {
            this.priceDisclaimer.setVisibility(View.GONE);
        }
        
        if (!showDateLayout) {
            this.dateLayout.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * Shows the date section after construction, and records it in the flag as well.
     */
    public void showSearchDate() {
        showDateLayout = true;
        dateLayout.setVisibility(View.VISIBLE);
    }
    
    public void updateView(final DestinationServiceSearch destinationServiceSearch) {
        this.destinationCity.setText(destinationServiceSearch.getCity().getName());
        this.destinationCountry.setText(destinationServiceSearch.getCity().getCountryName());
    }
    
    /**
     * Builds the guest summary from the adult count and the number of minor ages, e.g. 2 adults
     * and 1 minor gives "2 <adults plural> - 1 <minors plural>".
     */
    public void updatePassengersView(DestinationServiceSearch carToursSearch){
        final StringBuilder builder = new StringBuilder();
        final int adultCount = carToursSearch.getAdultCount();
        final int childCount = carToursSearch.getMinorsAges().size();
        
        builder.append(adultCount);
        builder.append(" ");
        // getQuantityString picks the plural form that matches the count, so the word agrees with
        // the number.
        builder.append(this.getResources().getQuantityString(R.plurals.tktAdults, adultCount));
        
        // The minors part is left out when no minor ages are present, giving only "2 <adults
        // plural>".
        if (childCount != 0) {
            builder.append(" ");
            builder.append("-");
            builder.append(" ");
            builder.append(childCount);
            builder.append(" ");
            builder.append(this.getResources().getQuantityString(R.plurals.tktMinors, childCount));
        }
        this.guestsCount.setText(builder.toString());
        // Italic marks a filled-in value; the hint text in updateDatesView is set back to normal
        // style.
        this.guestsCount.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
        // A filled-in guest count hides any alert that an earlier validate call showed.
        this.passangerValidator.setVisibility(View.GONE);
        this.alertPassengerIcon.setVisibility(View.GONE);
    }
    
    public void updateDatesView(DestinationServiceSearch carToursSearch) {
        // With no date, the section shows the selection prompt instead of a value and keeps any
        // validator alert as it is.
        if (carToursSearch.getSelectedDate() == null) {
            this.dateCount.setText(R.string.tktDateSelection);
            this.dateCount.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        } else {
        	StringBuilder builder = new StringBuilder();
        	final String selectedDate = CoreDateUtils.formatFormLabel(carToursSearch.getSelectedDate());
        	Schedule schedule = carToursSearch.getSchedule();

        	builder.append(selectedDate);
        	// The schedule time is appended only when one exists, giving "<formatted
        	// date>/<time>", otherwise just the date.
        	if(schedule != null) { 
        		builder.append("/");
        		builder.append(schedule.getTime());
        	}
            this.dateCount.setText(builder.toString());
            this.dateCount.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
            this.dateValidator.setVisibility(View.GONE);
            this.alertDateIcon.setVisibility(View.GONE);
        }
     
    }
    
    public void setOnDestinationClickListener(final OnClickListener onClickListener) {
        this.destinationLayout.setOnClickListener(onClickListener);
    }
    
    /**
     * Setting the listener also re-enables the section, undoing an earlier
     * disablePassengersLayout.
     */
    public void setOnPassengersClickListener(final OnClickListener onClickListener) {
        this.passengersLayout.setOnClickListener(onClickListener);
        this.passengersLayout.setEnabled(true);
    }
    
    public void disablePassengersLayout() {
        this.passengersLayout.setEnabled(false);
    }
    
    public void enablePassengersLayout() {
        this.passengersLayout.setEnabled(true);
    }
    
    public void setOnDateClickListener(final OnClickListener onClickListener) {
        this.dateLayout.setOnClickListener(onClickListener);
    }
    
    /**
     * Runs both checks so each failing section shows its alert; a later failing check overwrites
     * errorMsg, and the result depends only on whether either check assigned one.
     */
    public boolean validate(DestinationServiceSearch carToursSearch) {
        
        String errorMsg = null;
        
        // A missing date counts as an error only for tour searches.
        if (carToursSearch.isTour() && carToursSearch.getSelectedDate() == null) {
            errorMsg = this.getResources().getString(R.string.tktDateSelection);
            dateValidator.setVisibility(View.VISIBLE);
            dateValidator.setText(errorMsg);
            alertDateIcon.setVisibility(View.VISIBLE);
        } 
        // Zero adults shows the guest alert, while the minor count is not checked.
        if (carToursSearch.getAdultCount() == 0){
            errorMsg = this.getResources().getString(R.string.tktGuestsSelection);
            passangerValidator.setVisibility(View.VISIBLE);
            alertPassengerIcon.setVisibility(View.VISIBLE);
        }
        return StringUtils.isBlank(errorMsg);
    }

}
