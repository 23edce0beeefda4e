/*
 * Builds the booked-car summary card: it inflates a layout chosen by getLayoutResourceId, caches
 * its child views once in init, and then fills them through separate setters for the category, the
 * rented car with its additionals, the cancellation notice and the provider and office details.
 * Several lookups are null-checked because a layout may leave those views out, so one class serves
 * more than one layout. The setters are independent and can be called in any order once the view
 * is constructed.
 */
package com.ixnerex.ui.car.booking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.car.Additional;
import com.ixnerex.domain.car.CarProvider;
import com.ixnerex.domain.car.CategoryGroup;
import com.ixnerex.domain.car.Office;
import com.ixnerex.domain.car.RentableCar;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.UIBuilder;
import com.ixnerex.ui.car.AdditionalsDescriptionActivity;
import com.ixnerex.ui.car.AdditionalsDescriptionFragment;
import com.ixnerex.ui.widgets.ExpandableView;
import com.gm.despegar.R;

import java.util.Date;
import java.util.List;

public class CarBookingDetailsView extends LinearLayout {

	private ImageView providerImage;
	private TextView providerName;
	private CarOfficeDetailsView carOfficeDetailsView;
	private ImageView carPicture;
	private TextView carCategoryGroupDescription;
	private TextView carModel;
	private CarSpecificationsView carSpecificationsView;
	private TextView cancelWithoutChargesView;
	private CarAdditionalContainerView carAdditionalContainerView;

	public CarBookingDetailsView(Context context) {
		super(context);
		init(context);
	}

	public CarBookingDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Runs from both constructors, so it calls the overridable getLayoutResourceId before any
	 * subclass constructor body has run; an override must therefore return a constant and not rely
	 * on subclass fields. Inflating with attachToRoot true places the layout's views directly
	 * under this vertical LinearLayout.
	 */
	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(getLayoutResourceId(), this, true);
		providerImage = (ImageView) findViewById(R.id.providerImage);
		providerName = (TextView) findViewById(R.id.providerName);
		carOfficeDetailsView = (CarOfficeDetailsView) findViewById(R.id.carOfficeDetailsView);

		FrameLayout carBookedSubtitle = (FrameLayout) findViewById(R.id.carBookedSubtitle);
		// The subtitle container is optional; layouts without it simply skip the subtitle.
		if (carBookedSubtitle != null) {
			UIBuilder.buildSubtitleView(getContext(), carBookedSubtitle, R.string.carBooked);
		}

		carPicture = (ImageView) findViewById(R.id.carPicture);
		carCategoryGroupDescription = (TextView) findViewById(R.id.carCategoryGroupDescription);
		carModel = (TextView) findViewById(R.id.carModel);
		carSpecificationsView = (CarSpecificationsView) findViewById(R.id.carSpecificationsView);

		cancelWithoutChargesView = (TextView) findViewById(R.id.cancelWithoutChargesTextView);

		carAdditionalContainerView = (CarAdditionalContainerView) findViewById(R.id.carAdditionalContainerView);

		ExpandableView carExpandableDetailSection = (ExpandableView) findViewById(R.id.carExpandableDetailSection);
		// When the layout has an expandable section, its header text swaps between the hide and
		// see-detail strings as it opens and closes. The header TextView is looked up once and
		// captured by the listener.
		if (carExpandableDetailSection != null) {

			final TextView expandableHeaderTitleTextView = (TextView) carExpandableDetailSection
					.findViewById(R.id.expandableHeaderTitle);
			carExpandableDetailSection.setOnExpandListener(new ExpandableView.OnExpandListener() {

				@Override
				public void onExpandView(ExpandableView expandableView) {
					expandableHeaderTitleTextView.setText(R.string.hideDetail);
				}

				@Override
				public void onCollapseView(ExpandableView expandableView) {
					expandableHeaderTitleTextView.setText(R.string.seeDetail);
				}
			});
		}
	}

	/**
	 * Subclasses override this to reuse all the binding logic with another layout, as long as that
	 * layout supplies the ids that are used without null checks.
	 */
	protected int getLayoutResourceId() {
		return R.layout.monolith_car_booking_details;
	}

	public void setCategoryGroup(CategoryGroup categoryGroup) {
		carCategoryGroupDescription.setText(categoryGroup.getDescription());
	}

	/**
	 * The fragment and configuration are only captured for the tooltip click. Each call replaces
	 * the earlier click listener, so the latest additionals list is the one shown.
	 */
	public void setRentableCar(final Fragment fragment, final CurrentConfiguration currentConfiguration,
			RentableCar rentableCar) {
		carModel.setText(rentableCar.getCar().getModel());

		ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(rentableCar.getCar().getPicture(), carPicture,
				R.drawable.car_default, true, true);

		carSpecificationsView.setCarSpecifications(rentableCar.getCar().getSpecifications());

		// Additionals are grouped first; a null or empty result hides both the additionals title
		// and its container, so stale items from an earlier call are not left on screen.
		final List<Additional> additionals = Additional.getGroupedAdditionals(rentableCar.getAdditionals(), getContext());
		if (additionals != null && additionals.size() > 0) {
			carAdditionalContainerView.setCarAdditionals(additionals);
			findViewById(R.id.toolTipAdditionals).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Large landscape screens show the description as a fragment on top of the
					// current screen; every other screen opens a separate activity with the same
					// list.
					if (ScreenUtils.is10InchesLand()) {
						AdditionalsDescriptionFragment.show(fragment, additionals);
					} else {
						AdditionalsDescriptionActivity.start(getContext(), currentConfiguration, additionals);
					}
				}
			});
			findViewById(R.id.additionalTitleContainer).setVisibility(View.VISIBLE);
			carAdditionalContainerView.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.additionalTitleContainer).setVisibility(View.GONE);
			carAdditionalContainerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing when the layout has no cancellation text view.
	 */
	public void showCancelWithoutChargesMessage(boolean shallShow) {
		if (cancelWithoutChargesView != null) {
			if (shallShow) {
				cancelWithoutChargesView.setVisibility(View.VISIBLE);

			} else {
				cancelWithoutChargesView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The provider image and name are both optional, but the office details view is used without a
	 * check, so every layout must contain it. The image loader also receives the name view and
	 * name text.
	 */
	public void updateView(CarProvider carProvider, Office office, Date pickupDate, Date dropoffDate) {
		if (providerImage != null) {
			String rentalImageResource = carProvider.getImageUrl();
			ImageLoaderUtils.displayImageWithTextViewOnFail(rentalImageResource, providerImage, providerName,
					carProvider.getName(), true, true);
		}

		if (providerName != null) {
			providerName.setText(carProvider.getName());
		}

		carOfficeDetailsView.updateView(carProvider, office, pickupDate, dropoffDate);
	}
}
