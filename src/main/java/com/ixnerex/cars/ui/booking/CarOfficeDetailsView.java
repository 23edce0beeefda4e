/*
 * A compound LinearLayout that inflates an office-details layout into itself and fills it with the
 * pick-up and drop-off office addresses, timetables and dates of a rental. Each constructor runs
 * init, which inflates the layout and caches the child views. The two-argument constructor first
 * reads a styled boolean, and init needs it already set because it decides whether the
 * provider-logo stub is inflated. After construction, updateView is the only public entry point.
 * It draws the logo when enabled and the pick-up section, then shows one combined section when
 * both locations are equal, or a separate drop-off section when they differ. Most optional rows
 * get an explicit VISIBLE or GONE on every call, so a reused view does not keep the previous
 * booking's rows.
 */
package com.ixnerex.cars.ui.booking;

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

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarRentalLocation;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.UIBuilder;

import java.util.Date;

public class CarOfficeDetailsView extends LinearLayout {

    private ImageView   providerImage;
    private TextView    providerName;

    /**
     * Stays false unless the XML attribute sets it. While false, providerImage and providerName
     * remain null and updateProviderLogo does nothing.
     */
    private boolean     showProviderLogo = false;

    private TextView    pickUpOfficeSubtitleText, pickUpOfficeAddress, pickUpOfficeTimetable, pickUpOfficeTimetableLabel,
                        pickUpOfficeDateInformation;
    private FrameLayout dropOffOfficeSubtitle;
    private TextView    dropOffOfficeAddress, dropOffOfficeTimetable, dropOffOfficeTimetableLabel;
    private View        greyUnderline;
    private View        dropOffOfficeInfo;
    private TextView    dropOffOfficeDateInformation;

    /**
     * This constructor never reads attributes, so a view built in code always has the provider
     * logo off.
     */
    public CarOfficeDetailsView(Context context) {
        super(context);
        init();
    }

    public CarOfficeDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute must be read before init(), because init checks showProviderLogo to decide
        // whether to inflate the logo stub. recycle() hands the TypedArray back once the value is
        // copied out.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.carCarOfficeDetailsView);
        showProviderLogo = attributes.getBoolean(R.styleable.carCarOfficeDetailsView_showProviderLogo, false);
        attributes.recycle();
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this LinearLayout and the
        // findViewById calls below can find them on this.
        inflater.inflate(R.layout.car_office_details, this, true);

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

        // The stub is inflated at most once, here, and the logo views are looked up inside the
        // inflated container rather than on this view.
        if (showProviderLogo) {
            ViewStub poviderLogoViewStub = (ViewStub) findViewById(R.id.providerLogoViewStub);
            View poviderLogoContainer = poviderLogoViewStub.inflate();
            providerImage = (ImageView) poviderLogoContainer.findViewById(R.id.providerImage);
            providerName = (TextView) poviderLogoContainer.findViewById(R.id.providerName);

        }
    }

    /**
     * carOffice and both of its locations are dereferenced, so they must be non-null. carProvider
     * is only used when the logo is enabled. A null date hides its date row instead of failing.
     */
    public void updateView(CarProvider carProvider, CarOffice carOffice, Date pickupDate, Date dropoffDate) {

        updateProviderLogo(carProvider);

        CarRentalLocation pickUpOffice = carOffice.getPickUpLocation();
        pickUpOfficeAddress.setText(pickUpOffice.getAddress());
        // The "\n" separator puts each timetable entry on its own line. A blank result hides both
        // the label and the text, so no empty heading is left.
        String carOfficeTimetableDescription = CarOffice.buildCarOfficeTimetable(pickUpOffice, getContext(), "\n");
        if (StringUtils.isNotBlank(carOfficeTimetableDescription)) {
            pickUpOfficeTimetable.setText(carOfficeTimetableDescription);
            pickUpOfficeTimetable.setVisibility(View.VISIBLE);
            pickUpOfficeTimetableLabel.setVisibility(View.VISIBLE);
        } else {
            pickUpOfficeTimetable.setVisibility(View.GONE);
            pickUpOfficeTimetableLabel.setVisibility(View.GONE);
        }
        if (pickupDate != null) {
            pickUpOfficeDateInformation.setText(buildFormattedDate(pickupDate));
            pickUpOfficeDateInformation.setVisibility(View.VISIBLE);
        } else {
            pickUpOfficeDateInformation.setVisibility(View.GONE);
        }

        CarRentalLocation dropOffOffice = carOffice.getDropOffLocation();
        // Equal locations switch to combined mode. The subtitle becomes the pick-up-and-drop-off
        // string, and the drop-off subtitle, info block and grey underline are all hidden.
        if (dropOffOffice.equals(pickUpOffice)) {
            pickUpOfficeSubtitleText.setText(R.string.carPickUpAndDropOffOffice);
            dropOffOfficeSubtitle.setVisibility(GONE);
            dropOffOfficeInfo.setVisibility(GONE);
            greyUnderline.setVisibility(GONE);
        } else {
            pickUpOfficeSubtitleText.setText(R.string.carPickUpOffice);
            UIBuilder.buildSubtitleView(getContext(), dropOffOfficeSubtitle, R.string.carDropOffOffice);
            dropOffOfficeAddress.setText(dropOffOffice.getAddress());

            // The drop-off timetable follows the same rule as pick-up: a blank result hides both
            // the label and the text.
            if (StringUtils.isNotBlank(CarOffice.buildCarOfficeTimetable(dropOffOffice, getContext(), "\n"))) {
                dropOffOfficeTimetable.setText(CarOffice.buildCarOfficeTimetable(dropOffOffice, getContext(), "\n"));
                dropOffOfficeTimetable.setVisibility(View.VISIBLE);
                dropOffOfficeTimetableLabel.setVisibility(View.VISIBLE);
            } else {
                dropOffOfficeTimetable.setVisibility(View.GONE);
                dropOffOfficeTimetableLabel.setVisibility(View.GONE);
            }

            dropOffOfficeSubtitle.setVisibility(VISIBLE);
            dropOffOfficeInfo.setVisibility(VISIBLE);
            greyUnderline.setVisibility(VISIBLE);
        }

        // This runs after either branch, so the drop-off date row visibility is set even when the
        // two offices are equal.
        if (dropoffDate != null) {
            dropOffOfficeDateInformation.setText(buildFormattedDate(dropoffDate));
            dropOffOfficeDateInformation.setVisibility(View.VISIBLE);
        } else {
            dropOffOfficeDateInformation.setVisibility(View.GONE);
        }

    }

    private void updateProviderLogo(CarProvider carProvider) {
        if (showProviderLogo) {
            String rentalImageResource = carProvider.getImageUrl();
            // The provider name is passed together with the image URL and both views, so the text
            // view has content to pair with the image.
            ImageLoaderUtils.displayImageWithTextViewOnFail(rentalImageResource, providerImage, providerName, carProvider.getName(), true, true);
        }
    }

    private String buildFormattedDate(Date date) {
        // The pattern gives the day without a leading zero, the abbreviated month, a four-digit
        // year, a dash, and 24-hour time. A space and the localized hours-unit string are then
        // appended.
        return DateUtils.format(date, "d MMM yyyy - HH:mm") + " " + getContext().getString(R.string.carHoursUnit);
    }

}
