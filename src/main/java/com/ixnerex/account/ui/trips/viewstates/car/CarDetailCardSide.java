/*
 * Fills the detail face of a car reservation card with the rental company's name and image, the
 * driver's full name and the list of insurances. findLayoutViews binds the views, and populateBody
 * reads the CarReservation and shows or hides each title and value pair according to whether its
 * data is present. populateBody hands the insurance text to fillInsurances.
 */
package com.ixnerex.account.ui.trips.viewstates.car;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.Pax;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.cars.CarReservation;
import com.ixnerex.account.domain.trips.cars.Company;
import com.ixnerex.account.domain.trips.cars.Insurance;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.viewstates.AbstractDetailCardSide;
import com.ixnerex.account.ui.trips.viewstates.ClickCardListener;
import com.ixnerex.commons.android.utils.ImageViewSize;
import com.ixnerex.commons.android.utils.ImageViewSizeUtils;
import com.ixnerex.core.util.ImageLoaderUtils;

import java.util.List;

public class CarDetailCardSide extends AbstractDetailCardSide {

    private TextView rentalTitle;
    private TextView rentalName;
    private ImageView rentalImage;
    private TextView driverTitle;
    private TextView driverName;
    private TextView insurancesTitle;
    private TextView insurancesName;

    @Override
    public void findLayoutViews(View containerView) {
        super.findLayoutViews(containerView);
        rentalTitle = (TextView) containerView.findViewById(R.id.carDetailRentalTitle);
        rentalName = (TextView) containerView.findViewById(R.id.carDetailRentalName);
        rentalImage = (ImageView) containerView.findViewById(R.id.carDetailRentalImage);
        driverTitle = (TextView) containerView.findViewById(R.id.carDetailDriverTitle);
        driverName = (TextView) containerView.findViewById(R.id.carDetailDriverName);
        insurancesTitle = (TextView) containerView.findViewById(R.id.catDetailInsurancesTitle);
        insurancesName = (TextView) containerView.findViewById(R.id.carDetailInsurances);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.acc_trip_car_detail_layout;
    }

    @Override
    public void populateBody(ReservationItem reservationItem, ClickCardListener clickCardListener,
            AbstractFlipperRecyclerViewHolder side) {

        // The unchecked cast requires a CarReservation. All three values are read up front, and
        // each may be null.
        List<Insurance> insurances = ((CarReservation) reservationItem).getInsurances();
        Pax driver = ((CarReservation) reservationItem).getDriver();
        Company company = ((CarReservation) reservationItem).getCompany();
        if (company != null) {
            rentalTitle.setVisibility(View.VISIBLE);
            rentalName.setText(company.getDescription());
            // The image view's size is measured first, so the image URL asks for an image scaled
            // to that width and height. The image is then displayed with no default placeholder.
            ImageViewSize imageSize = ImageViewSizeUtils.determineSize(rentalImage);
            String imageUrl = ImageLoaderUtils.buildImageURLWithSize(company.getImage(), imageSize.getWidth(), imageSize.getHeight());
            com.ixnerex.commons.android.utils.ImageLoaderUtils.displayImageWithoutDefault(imageUrl, rentalImage, true, true);
            rentalName.setVisibility(View.VISIBLE);
            rentalImage.setVisibility(View.VISIBLE);
        } else {
            rentalTitle.setVisibility(View.GONE);
            rentalName.setVisibility(View.GONE);
            rentalImage.setVisibility(View.GONE);
        }

        // The driver's title and name are shown or hidden together.
        if (driver != null) {
            driverTitle.setVisibility(View.VISIBLE);
            driverName.setText(driver.getFullName());
            driverName.setVisibility(View.VISIBLE);
        } else {
            driverTitle.setVisibility(View.GONE);
            driverName.setVisibility(View.GONE);
        }

        // A null list and an empty list are treated the same and hide both insurance views.
        boolean hasInsurances = (insurances != null && !insurances.isEmpty());
        if (hasInsurances) {
            fillInsurances(insurances);
        } else {
            insurancesTitle.setVisibility(View.GONE);
            insurancesName.setVisibility(View.GONE);
        }
    }

    /**
     * Requires a non-empty list. Each description is followed by a newline, so "A" and "B" give
     * the text "A\nB\n", including a trailing newline.
     */
    private void fillInsurances(List<Insurance> insurances) {
        insurancesTitle.setVisibility(View.VISIBLE);
        StringBuilder insurancesListed = new StringBuilder();
        for (Insurance insurance : insurances) {
            insurancesListed.append(insurance.getDescription());
            insurancesListed.append("\n");
        }
        insurancesName.setText(insurancesListed.toString());
        insurancesName.setVisibility(View.VISIBLE);
    }
}
