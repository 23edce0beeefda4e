/*
 * Round-trip flight search box, adding a return date and an optional flight-plus-hotel bundle to
 * the shared simple search box. A calendar pick is routed by returnDateSelected, which
 * openCalendar sets and the saved state keeps, either to the return date or to route 0. The add
 * and remove hotel buttons run a circular reveal and, once it ends, tell the presenter, toggle the
 * room tooltip and send analytics. Date and distribution errors are mapped from flag bits to
 * message resources, and clearing some of those bits redraws the errors.
 */
package com.ixnerex.sbox.ui.flights.fragments;

import android.animation.Animator;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.application.SboxAppModule;
import com.ixnerex.sbox.domain.TripType;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.ui.BaseContract;
import com.ixnerex.sbox.ui.distribution.RoomDistributionActivity;
import com.ixnerex.sbox.ui.flights.AbstractFlightsSimpleSearchBoxFragment;
import com.ixnerex.sbox.ui.flights.FlightsDistributionPickerItem;
import com.ixnerex.sbox.ui.flights.contracts.FlightsRoundTripSearchBoxContract;

import java.util.Date;

public class FlightsRoundTripSearchBoxFragment
        extends AbstractFlightsSimpleSearchBoxFragment<FlightsRoundTripSearchBoxContract.Presenter>
        implements FlightsRoundTripSearchBoxContract.View {

    private static final String DATE_STATE = "dateState";

    private ViewGroup bundleContainer;
    private ViewGroup addHotelContainer;
    private ViewGroup removeHotelContainer;
    private Button addHotelButton;
    private Button removeHotelButton;
    private ImageView hotelImage;
    /**
     * True when the calendar was last opened for the return date rather than for the first route's
     * departure.
     */
    private boolean returnDateSelected;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a date result received after recreation still goes to the field the calendar
        // was opened for.
        outState.putBoolean(DATE_STATE, returnDateSelected);
    }

    @Override
    protected void createPresenter(BaseContract.BaseState presenterState) {
        getFlightsSearchboxPresenterFactory().createRoundTripPresenter(this, presenterState);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.sbox_flg_simple_flight_search_content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restored only when there is saved state; a fresh view starts with the departure as the
        // target.
        if (savedInstanceState != null) {
            this.returnDateSelected = savedInstanceState.getBoolean(DATE_STATE);
        }

        this.hotelImage = findView(R.id.removeHotelImage);
        this.bundleContainer = findView(R.id.bundleContainer);
        this.addHotelContainer = findView(R.id.bundleAddHotelContainer);
        this.removeHotelContainer = findView(R.id.bundleRemoveHotelContainer);

        this.addHotelButton = (Button) view.findViewById(R.id.addHotelButton);
        this.addHotelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBundleButtonClick(true);
            }
        });

        this.removeHotelButton = (Button) view.findViewById(R.id.removeHotelButton);
        this.removeHotelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBundleButtonClick(false);
            }
        });

        getDistributionPicker().setReturnDateEnabled(true);
        // Each change of the dates checkbox is forwarded to the presenter as the date-search
        // setting.
        getDistributionPicker().setOnEnabledChangedListener(new FlightsDistributionPickerItem.OnDatesEnabledChangedListener() {
            @Override
            public void onChanged(boolean isEnabled) {
                getPresenter().setDateSearch(isEnabled);
            }
        });

    }

    /**
     * The bundle change is applied only after the animation ends; adding a hotel also scrolls to
     * the bottom.
     */
    private void onBundleButtonClick(final boolean isFlightPlusHotel) {
        startFlightPlusHotelBundleAnimation(isFlightPlusHotel, new BundleAnimationListener() {
            @Override
            public void onAnimationEnd() {
                changeFlightPlusHotelBundle(isFlightPlusHotel);
                if (isFlightPlusHotel) {
                    scrollDown();
                }
            }
        });
    }

    private void changeFlightPlusHotelBundle(boolean isFlightPlusHotel) {
        // Presenter first, then the picker's room tooltip, shown when a hotel is added and hidden
        // when it is removed, then one analytics event per direction.
        getPresenter().setFlightPlusHotelBundle(isFlightPlusHotel);
        getDistributionPicker().showRoomTooltip(isFlightPlusHotel);
        if (isFlightPlusHotel) {
            SboxAppModule.get().getAnalyticsSender().trackFlightsAddHotel();
        } else {
            SboxAppModule.get().getAnalyticsSender().trackFlightDeleteHotel();
        }
    }

    private interface BundleAnimationListener {
        void onAnimationEnd();
    }

    private void startFlightPlusHotelBundleAnimation(final boolean isFlightPlusHotel, final BundleAnimationListener animatorListener) {
        // Circular reveal needs API 21; older versions skip the animation and apply the change at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int maxRadius = bundleContainer.getWidth();
            int startRadius = 0;
            // The reveal centres on the hotel image's midpoint, e.g. an image at x 100 with width
            // 40 gives centerX 120, and its radius reaches the bundle container's width.
            int centerX = (int) hotelImage.getX() + hotelImage.getWidth() / 2;
            int centerY = (int) hotelImage.getY() + hotelImage.getHeight() / 2;
            Animator animator;
            if (isFlightPlusHotel) {
                // Adding a hotel makes the remove container visible and grows its reveal from
                // radius 0 to the bundle width.
                removeHotelContainer.setVisibility(View.VISIBLE);
                animator = ViewAnimationUtils.createCircularReveal(removeHotelContainer, centerX, centerY, startRadius, maxRadius);
            } else {
                // Shrinks the "remove hotel" container over the now visible "add hotel" one
                maxRadius = startRadius;
                // The radii are swapped: with a bundle 300 wide the reveal shrinks from 300 to 0.
                startRadius = bundleContainer.getWidth();
                addHotelContainer.setVisibility(View.VISIBLE);
                animator = ViewAnimationUtils.createCircularReveal(removeHotelContainer, centerX, centerY, startRadius, maxRadius);
            }
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animatorListener.onAnimationEnd();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } else {
            animatorListener.onAnimationEnd();
        }
    }

    @Override
    protected void clearDateErrors() {
        clearDepartureError();
        clearReturnError();
        clearPackageDateErrors();
    }

    private void clearPackageDateErrors() {
        // 448 is the sum of bits 64, 128 and 256, the bits getDateErrorMessage maps to the
        // anticipation, equal-dates and return-limit messages; errors are redrawn right after
        // clearing.
        clearAllFlags(448);
        showErrors();
    }

    @Override
    protected void showErrors() {
        super.showErrors();
        // The picker's distribution error is refreshed on every redraw, receiving 0 when no error
        // applies, and the screen scrolls to the bottom only when there is one.
        int distributionMessageError = getDistributionPickerError();
        getDistributionPicker().showDistributionError(distributionMessageError);
        if (distributionMessageError != 0) scrollDown();
    }

    private void scrollDown() {
        getScrollContainer().fullScroll(View.FOCUS_DOWN);
    }

    private int getDistributionPickerError() {
        // Only bit 512 is tested, giving the too-many-babies message or 0.
        return ((isFlagInMask(512))
                && isFlagSet(512))
                ? R.string.sboxErrorTooManyBabiesValidation : 0;
    }

    @Override
    protected int getDateErrorMessage() {
        // The empty-date group is checked first, so a set bit there returns before the 448 group
        // is looked at. Within each group the first matching case wins, and 24, the sum of 8 and
        // 16, is tested ahead of each of them.
        if (isFlagInMask(56)) {
            if (isFlagSet(24)) {
                return R.string.sboxErrorEmptyDatesRoundtrip;
            } else if (isFlagSet(16)) {
                return R.string.sboxErrorEmptyDateReturn;
            } else if ((isFlagSet(8))) {
                return R.string.sboxErrorEmptyDateDeparture;
            }
        }
        if (isFlagInMask(448)) {
            if (isFlagSet(64)) {
                return R.string.sboxErrorDateMinAnticipation;
            } else if (isFlagSet(128)) {
                return R.string.sboxErrorDepartureReturnDateEquals;
            } else if (isFlagSet(256)) {
                return R.string.sboxErrorReturnDateLimitReached;
            }
        }
        // 0 means no date message.
        return 0;
    }

    @Override
    protected TripType getTripType() {
        return TripType.ROUNDTRIP;
    }

    @Override
    public void openCalendar(boolean isFirstRouteSelected) {
        super.openCalendar(isFirstRouteSelected);
        // Opening for anything but the first route marks the return date as the target of the next
        // calendar result.
        this.returnDateSelected = !isFirstRouteSelected;
    }

    @Override
    protected void onDateRequestResult(Date date) {
        if (returnDateSelected) {
            getPresenter().changeReturnDate(date);
        } else {
            getPresenter().changeRouteDate(0, date);
        }
    }

    private void clearReturnError() {
        // 16 is the bit getDateErrorMessage maps to the empty return date message.
        clearAllFlags(16);
        showErrors();
    }

    @Override
    public void showReturnDate(@Nullable Date date) {
        // Does nothing while there is no picker yet.
        if (getDistributionPicker() == null) return;
        // A non-null date clears the empty-return error before the picker is updated; a null date
        // leaves errors alone.
        if (date != null) clearReturnError();
        getDistributionPicker().setReturnDate(date);
    }

    @Override
    public void hideFlightPlusHotelBundle() {
        this.bundleContainer.setVisibility(View.GONE);
    }

    @Override
    public void showFlightPlusHotelBundle(boolean isSelectedVisible) {
        // true shows the remove container and hides the add one, false the reverse; INVISIBLE
        // keeps both in layout.
        addHotelContainer.setVisibility(isSelectedVisible ? View.INVISIBLE : View.VISIBLE);
        removeHotelContainer.setVisibility(isSelectedVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setRoomDistributionEnabled(boolean enabled) {
        getDistributionPicker().setRoomDistributionEnabled(enabled);
        // Enabling room distribution hides the dates checkbox and forces date search on; disabling
        // shows the checkbox but leaves date search as it was.
        getDistributionPicker().setDatesCheckBoxVisible(!enabled);
        if (enabled) {
            getPresenter().setDateSearch(true);
        }
    }

    @Override
    public void startRoomDistributionActivity(Distribution distribution) {
        RoomDistributionActivity.startForResult(this, distribution, ProductType.FLIGHT, R.string.sboxDistributionRoomTitle);
    }
}
