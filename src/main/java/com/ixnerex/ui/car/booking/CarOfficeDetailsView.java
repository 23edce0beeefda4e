/*
 * A compound layout that shows the pickup and dropoff offices of a car rental. Both constructors
 * end in init, which inflates car_office_details into this view and caches its children. The
 * attribute constructor first reads showProviderLogo, because init uses that flag to decide
 * whether to inflate the logo stub. updateView fills the pickup address, timetable and date. When
 * both locations are equal it collapses the dropoff section into the pickup one, and it always
 * sets the dropoff date line last.
 */
package com.ixnerex.ui.car.booking;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.car.CarProvider;
import com.ixnerex.cars.domain.CarRentalLocation;
import com.ixnerex.domain.car.Office;
import com.ixnerex.core.ui.UIBuilder;
import com.gm.despegar.R;

import java.util.Date;

public class CarOfficeDetailsView extends LinearLayout {

 private TextView pickUpOfficeSubtitleText;
    private TextView    pickUpOfficeAddress;
    private TextView    pickUpOfficeTimetable;
    private TextView    pickUpOfficeTimetableLabel;
    private TextView    pickUpOfficeDateInformation;
    private FrameLayout    dropOffOfficeSubtitle;
    private TextView    dropOffOfficeAddress;
    private TextView    dropOffOfficeTimetable;
    private TextView    dropOffOfficeTimetableLabel;
    private View        greyUnderline;
    private View        dropOffOfficeInfo;
    private TextView    dropOffOfficeDateInformation;

    private ImageView   providerImage;
    private TextView    providerName;
    /**
     * Only the attribute constructor can set this to true; while it is false, providerImage and
     * providerName stay null and updateProviderLogo does nothing.
     */
    private boolean     showProviderLogo = false;

    public CarOfficeDetailsView(Context context) {
        super(context);
        init();
    }

    public CarOfficeDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CarOfficeDetailsView);
        // Index 0 is the first attribute of the CarOfficeDetailsView styleable, with false used
        // when the XML does not set it.
        showProviderLogo = attributes.getBoolean(0, false);
        // The typed array is recycled after the flag is read, before init runs.
        attributes.recycle();
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.car_office_details, this, true);
        pickUpOfficeSubtitleText = (TextView) findViewById(R.id.pickUpOfficeSubtitleText);
        pickUpOfficeAddress = (TextView) findViewById(R.id.pickUpOfficeAddress);
        pickUpOfficeTimetable = (TextView) findViewById(R.id.pickUpOfficeTimetable);
        pickUpOfficeTimetableLabel = (TextView) findViewById(R.id.pickUpOfficeTimetableLabel);
        pickUpOfficeDateInformation = (TextView) findViewById(R.id.pickUpOfficeDateInformation);
        dropOffOfficeSubtitle = (FrameLayout) findViewById(R.id.dropOffOfficeSubtitle);
        dropOffOfficeAddress = (TextView) findViewById(R.id.dropOffOfficeAddress);
        dropOffOfficeTimetable = (TextView) findViewById(R.id.dropOffOfficeTimetable);
        dropOffOfficeTimetableLabel = (TextView) findViewById(R.id.dropOffOfficeTimetableLabel);
        greyUnderline = findViewById(R.id.greyUnderline);
        dropOffOfficeInfo = findViewById(R.id.dropOffOfficeInfo);
        dropOffOfficeDateInformation = (TextView) findViewById(R.id.dropOffOfficeDateInformation);

        // The stub is inflated only when the flag is set, and the logo views are looked up inside
        // the inflated container rather than in this view.
        if (showProviderLogo){
            ViewStub providerLogoViewStub = (ViewStub) findViewById(R.id.providerLogoViewStub);
            View providerLogoContainer = providerLogoViewStub.inflate();
            providerImage = (ImageView) providerLogoContainer.findViewById(R.id.providerImage);
            providerName = (TextView) providerLogoContainer.findViewById(R.id.providerName);
        }
    }

    public void updateView(CarProvider carProvider, Office office, Date pickupDate, Date dropoffDate){

        // Runs first; it is a no-op when the logo was not inflated.
        updateProviderLogo(carProvider);

        CarRentalLocation pickUpOffice = office.getPickUpLocation();
        pickUpOfficeAddress.setText(pickUpOffice.getAddress());
        // Timetable entries are joined with newlines here; a blank result hides both the timetable
        // and its label instead of showing an empty section.
        String carOfficeTimetableDescription = Office.buildCarOfficeTimetable(pickUpOffice, getContext(), "\n");
        if (StringUtils.isNotBlank(carOfficeTimetableDescription)) {
            pickUpOfficeTimetable.setText(carOfficeTimetableDescription);
            pickUpOfficeTimetable.setVisibility(View.VISIBLE);
            pickUpOfficeTimetableLabel.setVisibility(View.VISIBLE);
        } else{
            pickUpOfficeTimetable.setVisibility(View.GONE);
            pickUpOfficeTimetableLabel.setVisibility(View.GONE);
        }

        // A null pickup date hides the date line rather than showing empty text.
        if(pickupDate != null){
            pickUpOfficeDateInformation.setText(buildFormattedDate(pickupDate));
            pickUpOfficeDateInformation.setVisibility(View.VISIBLE);
        } else{
            pickUpOfficeDateInformation.setVisibility(View.GONE);
        }

        CarRentalLocation dropOffOffice = office.getDropOffLocation();
        // dropOffOffice must be non-null for this equals call. When both locations match, the
        // pickup title changes to the combined pickup and dropoff text, and the dropoff subtitle,
        // info block and underline are hidden.
        if (dropOffOffice.equals(pickUpOffice)) {
            pickUpOfficeSubtitleText.setText(R.string.carPickUpAndDropOffOffice);
            this.dropOffOfficeSubtitle.setVisibility(View.GONE);
            this.dropOffOfficeInfo.setVisibility(View.GONE);
            greyUnderline.setVisibility(View.GONE);
        } else {
            pickUpOfficeSubtitleText.setText(R.string.carPickUpOffice);
            UIBuilder.buildSubtitleView(getContext(), this.dropOffOfficeSubtitle, R.string.carDropOffOffice);
            dropOffOfficeAddress.setText(dropOffOffice.getAddress());
            // Same blank rule as for pickup: without timetable text, both the dropoff timetable
            // and its label are hidden.
            if (StringUtils.isNotBlank(Office.buildCarOfficeTimetable(dropOffOffice, getContext(), "\n"))) {
                dropOffOfficeTimetable.setText(Office.buildCarOfficeTimetable(dropOffOffice, getContext(), "\n"));
                dropOffOfficeTimetable.setVisibility(View.VISIBLE);
                dropOffOfficeTimetableLabel.setVisibility(View.VISIBLE);
            } else{
                dropOffOfficeTimetable.setVisibility(View.GONE);
                dropOffOfficeTimetableLabel.setVisibility(View.GONE);
            }
            // Visibility is restored explicitly, so a view that earlier took the equal-locations
            // branch shows the dropoff section again on a later call.
            dropOffOfficeSubtitle.setVisibility(View.VISIBLE);
            dropOffOfficeInfo.setVisibility(View.VISIBLE);
            greyUnderline.setVisibility(View.VISIBLE);
        }

        // The dropoff date line is set after both branches, so it is updated whether or not the
        // dropoff section was collapsed above.
        if(dropoffDate != null){
            dropOffOfficeDateInformation.setText(buildFormattedDate(dropoffDate));
            dropOffOfficeDateInformation.setVisibility(View.VISIBLE);
        } else{
            dropOffOfficeDateInformation.setVisibility(View.GONE);
        }
    }

    private void updateProviderLogo(CarProvider carProvider) {
        if (showProviderLogo) {
            String rentalImageResource = carProvider.getImageUrl();
            // Passes the provider's image URL, the image view, the name view, the provider name
            // and two true flags to the image loader.
            ImageLoaderUtils.displayImageWithTextViewOnFail(rentalImageResource, this.providerImage, providerName, carProvider.getName(), true, true);
        }
    }

    private String buildFormattedDate(Date date) {
        // The date is formatted with a day without leading zero, an abbreviated month name, a
        // four-digit year and 24-hour time, followed by a space and the hoursUnit string.
        return DateUtils.format(date, "d MMM yyyy - HH:mm") + " " + getContext().getString(R.string.hoursUnit);
    }
}
